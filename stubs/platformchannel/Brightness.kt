// Stand-in for the host's brightness names, decoded to ints: Brightness.light is 1, Brightness.dark 2.
package platformchannel

object Brightness {
    @JvmStatic
    fun fromValue(encodedName: String): Int = when (encodedName) {
        "Brightness.light" -> 1
        "Brightness.dark" -> 2
        else -> throw NoSuchFieldException("No such Brightness: $encodedName")
    }
}
