/*
 * Checks MixedHandler's static decoders directly on JSON input: orientation sets become
 * ActivityInfo constants, overlay names keep their order and repeats, and a UI mode becomes its
 * int. In overlay styles, missing or null keys give null or 0, and unknown names throw
 * NoSuchFieldException.
 */
package app.platform

import android.content.pm.ActivityInfo
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import platformchannel.SystemUiOverlay
import style.SystemChromeStyle

@RunWith(RobolectricTestRunner::class)
class DecodingTest {
    private val handler = MixedHandler(12)

    /**
     * Prefixes each short name with "DeviceOrientation." and decodes the list as one set.
     */
    private fun orientation(vararg names: String) =
        MixedHandler.parseDeviceOrientations(handler, JSONArray(names.map { "DeviceOrientation.$it" }))

    @Test
    fun orientationSets() {
        // A mixed set with landscapeLeft first and portraitUp second is expected to give
        // LANDSCAPE.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, orientation("landscapeLeft", "portraitUp"))
        // An empty list gives UNSPECIFIED.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, orientation())
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT, orientation("portraitUp", "portraitDown"))
        assertEquals(
            ActivityInfo.SCREEN_ORIENTATION_FULL_USER,
            orientation("portraitUp", "landscapeLeft", "portraitDown", "landscapeRight")
        )
    }

    @Test(expected = NoSuchFieldException::class)
    fun unknownOrientationThrows() {
        orientation("portraitUp", "sideways")
    }

    @Test
    fun overlaysKeepRepeatedNames() {
        val names = JSONArray(listOf("SystemUiOverlay.top", "SystemUiOverlay.bottom", "SystemUiOverlay.top"))
        assertEquals(
            listOf(SystemUiOverlay.TOP_OVERLAYS, SystemUiOverlay.BOTTOM_OVERLAYS, SystemUiOverlay.TOP_OVERLAYS),
            MixedHandler.parseSystemUiOverlays(handler, names)
        )
    }

    @Test
    fun mode() {
        assertEquals(3, MixedHandler.parseSystemUiMode(handler, "SystemUiMode.immersiveSticky"))
    }

    @Test
    fun styleWithMissingAndNullKeys() {
        val style = JSONObject("""{"statusBarColor": 255, "statusBarIconBrightness": "Brightness.dark", "systemNavigationBarColor": null}""")
        // dark becomes 2, as in the Brightness stub. An absent brightness is 0, and absent or null
        // colors and contrast flags are null.
        assertEquals(SystemChromeStyle(255, 2, null, null, 0, null, null), MixedHandler.parseSystemUiOverlayStyle(handler, style))
    }

    @Test(expected = NoSuchFieldException::class)
    fun unknownBrightnessThrows() {
        // Brightness.dim has no mapping, so the decoder throws.
        MixedHandler.parseSystemUiOverlayStyle(handler, JSONObject("""{"statusBarIconBrightness": "Brightness.dim"}"""))
    }
}
