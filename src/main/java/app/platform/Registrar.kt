/*
 * Wraps an owner; of is the only way to build one.
 */
package app.platform

/** The registrar of a plugin binding's owner. */
class Registrar private constructor(val owner: Any) {

    companion object {
        @JvmStatic
        fun of(owner: Any): Registrar = Registrar(owner)
    }
}
