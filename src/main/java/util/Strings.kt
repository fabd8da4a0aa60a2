/*
 * Concatenates its arguments in order, so join("a", "b", "c") gives "abc".
 */
package util

object Strings {
    @JvmStatic
    fun concat(a: String, b: String): String = a + b

    @JvmStatic
    fun join(a: String, b: String, c: String): String = a + b + c
}
