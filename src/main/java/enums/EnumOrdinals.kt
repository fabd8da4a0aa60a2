/*
 * values(3) gives [1, 2, 3]; ordinal subtracts one, so value 3 gives ordinal 2.
 */
package enums

/** Enum constants are stored as the ints 1..n. */
object EnumOrdinals {
    @JvmStatic
    fun values(n: Int): IntArray = IntArray(n) { it + 1 }

    @JvmStatic
    fun ordinal(value: Int): Int = value - 1
}
