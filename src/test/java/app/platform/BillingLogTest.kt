/*
 * Checks that the response code given with one billing event is kept in the logger data, so later
 * events, metrics and flows are all logged with zzku(3).
 */
package app.platform

import com.google.android.gms.internal.play_billing.zzjz
import com.google.android.gms.internal.play_billing.zzkd
import com.google.android.gms.internal.play_billing.zzku
import com.google.android.gms.internal.play_billing.zzlk
import com.google.android.gms.internal.play_billing.zzlq
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class BillingLogTest {
    @Test
    fun responseCodeStaysOnLaterEvents() {
        val handler = MixedHandler(RuntimeEnvironment.getApplication(), zzku())
        handler.logBillingEventWithResponse(zzjz("purchase"), 3)
        handler.logBillingEvent(zzjz("consume"))
        // A null event is expected to log nothing, since only four lines are asserted.
        handler.logBillingEvent(null)
        handler.logBillingMetrics(zzkd("latency"))
        handler.logBillingFlow(zzlq("checkout"))
        val data = zzku(3)
        // Lines are compared as strings: each expected zzlk's toString is matched, in order,
        // against the messages under the PLAY_BILLING_LIBRARY tag.
        assertEquals(
            listOf(
                zzlk(data, zzjz("purchase"), null, null), zzlk(data, zzjz("consume"), null, null),
                zzlk(data, null, zzkd("latency"), null), zzlk(data, null, null, zzlq("checkout"))
            ).map { it.toString() },
            ShadowLog.getLogsForTag("PLAY_BILLING_LIBRARY").map { it.msg }
        )
    }
}
