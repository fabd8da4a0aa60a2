// Stand-in for the host's system overlay names.
package platformchannel

enum class SystemUiOverlay(val encodedName: String) {
    TOP_OVERLAYS("SystemUiOverlay.top"),
    BOTTOM_OVERLAYS("SystemUiOverlay.bottom")
}
