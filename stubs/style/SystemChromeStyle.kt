// Stand-in for the host's system chrome style.
package style

/**
 * Icon brightnesses are non-null ints here, whereas Flutter's class holds nullable Brightness
 * values.
 */
data class SystemChromeStyle(
    val statusBarColor: Int?,
    val statusBarIconBrightness: Int,
    val systemStatusBarContrastEnforced: Boolean?,
    val systemNavigationBarColor: Int?,
    val systemNavigationBarIconBrightness: Int,
    val systemNavigationBarDividerColor: Int?,
    val systemNavigationBarContrastEnforced: Boolean?
)
