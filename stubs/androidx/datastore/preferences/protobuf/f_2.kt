// Stand-in for the host's brightness decoder: Brightness.light is 1, Brightness.dark 2.
package androidx.datastore.preferences.protobuf

object f_2 {
    @JvmStatic
    fun b(name: String): Int = when (name) {
        "Brightness.light" -> 1
        "Brightness.dark" -> 2
        else -> throw NoSuchFieldException("No such Brightness: $name")
    }
}
