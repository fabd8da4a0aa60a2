// Plain stand-in for the billing library's log messages (a billing service is not rebuilt): logger
// data with a response code, a log event and its builder, and the library's warning log.
package com.google.android.gms.internal.play_billing

import android.util.Log

data class zzku(val responseCode: Int = 0) {
    fun zzn() = zzks(responseCode)
}

class zzks(private var responseCode: Int) {
    fun zza(code: Int) {
        responseCode = code
    }

    fun zzf() = zzku(responseCode)
}

data class zzjz(val name: String)

data class zzkd(val name: String)

data class zzlq(val name: String)

data class zzlk(val loggerData: zzku?, val event: zzjz?, val metrics: zzkd?, val flow: zzlq?) {
    companion object {
        @JvmStatic
        fun zzc() = zzli()
    }
}

class zzli {
    private var loggerData: zzku? = null
    private var event: zzjz? = null
    private var metrics: zzkd? = null
    private var flow: zzlq? = null

    fun zzo(data: zzku) { loggerData = data }
    fun zza(event: zzjz) { this.event = event }
    fun zzm(metrics: zzkd) { this.metrics = metrics }
    fun zzp(flow: zzlq?) { this.flow = flow }
    fun zzf() = zzlk(loggerData, event, metrics, flow)
}

object zze {
    @JvmStatic
    fun zzm(tag: String, message: String, t: Throwable) {
        Log.w(tag, message, t)
    }
}
