/*
 * Routes several unrelated platform tasks through one class, picking its behaviour from the
 * integer `kind` and keeping the working objects in the untyped `secondary` and `primary` fields.
 * Each secondary constructor fixes a kind and puts specific types into those two fields. Each
 * instance method then casts the fields back to the types it expects. The handler kinds cover a
 * share channel, a cross-process file lock, biometric storage callbacks, billing logging, an
 * operation state holder and the text-input and platform method channels. The companion parsers
 * turn JSON arguments from the platform channel into Android orientation constants, overlay lists,
 * UI modes and chrome styles.
 */
package app.platform

import android.animation.Animator
import android.animation.AnimatorSet
import android.content.Context
import android.content.pm.ActivityInfo
import android.hardware.biometrics.BiometricPrompt
import android.util.Log
import android.view.animation.Animation
import androidx.lifecycle.MutableLiveData

import billing.LogTransport
import binding.PluginBinding
import bridge.ChannelBridge
import callbacks.DispatchListener

import com.google.android.gms.internal.play_billing.zze
import com.google.android.gms.internal.play_billing.zzjz
import com.google.android.gms.internal.play_billing.zzkd
import com.google.android.gms.internal.play_billing.zzks
import com.google.android.gms.internal.play_billing.zzku
import com.google.android.gms.internal.play_billing.zzli
import com.google.android.gms.internal.play_billing.zzlk
import com.google.android.gms.internal.play_billing.zzlq

import dart.Messenger
import destination.Destinations
import dev.fluttercommunity.plus.share.SharePlusPendingIntent
import encoding.Encoding
import enums.EnumOrdinals
import future.ResultFuture
import handlers.ChannelCallHandler
import host.HostPlugin
import host.HostState
import invocation.MethodCall
import messaging.MethodCallHandler
import messaging.MethodCodec
import operation.FailureState
import operation.Operation
import operation.SuccessState
import platformchannel.Brightness
import platformchannel.MethodResult
import platformchannel.SystemUiOverlay
import securestorage.AuthCallback
import securestorage.SecureStorage
import share.ShareResultManager
import state.OperationState
import style.SystemChromeStyle
import support.MethodChannel
import support.Share
import sync.LockRegistry
import transform.PayloadTransformer
import transport.TransportRuntime

import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.nio.channels.FileChannel
import java.nio.channels.FileLock
import java.nio.channels.OverlappingFileLockException
import java.util.concurrent.locks.ReentrantLock

import util.Strings

import org.json.JSONArray
import org.json.JSONObject

/**
 * Every instance method casts `primary` and `secondary` without checking `kind`, so calling a
 * method on a handler built by a constructor for another kind throws ClassCastException.
 */
class MixedHandler(
    @JvmField val kind: Int, 
    @JvmField var secondary: Any?,
    @JvmField var primary: Any?
) : PlatformHandler, Operation, LockRegistry, MethodCallHandler, AuthCallback {

    companion object {
         /**
          * A single value shared by every instance and every kind; it starts as null.
          */
         @JvmField
         var sharedHolder: HostState? = null

        @JvmStatic
        fun parseDeviceOrientations(handler: MixedHandler, array: JSONArray): Int {
             // Collects one bit per requested orientation, so duplicates in the array change
             // nothing because OR is idempotent.
             var resultMask = 0
             // Holds the bit of the first recognized entry: it is copied from the mask right after
             // that entry's bit is ORed into an empty mask. It breaks ties for mixed sets below.
             var firstOrientationBit = 0
             for (index in 0 until array.length()) {
                 val deviceOrientationName = array.getString(index)
                 var recognized = false
                 // Linear search of the four names; the inner loop stops at the first match.
                 for (value in EnumOrdinals.values(4)) {
                    val deviceOrientation = when (value) {
                        1 -> "DeviceOrientation.portraitUp"
                        2 -> "DeviceOrientation.portraitDown"
                        3 -> "DeviceOrientation.landscapeLeft"
                        4 -> "DeviceOrientation.landscapeRight"
                        else -> throw NullPointerException()
                    }
                    if (deviceOrientation == deviceOrientationName) {
                        recognized = true
                        // Each requested orientation sets its own bit in the mask.
                        when (EnumOrdinals.ordinal(value)) {
                            0 -> resultMask = resultMask or 1
                            1 -> resultMask = resultMask or 4
                            2 -> resultMask = resultMask or 2
                            3 -> resultMask = resultMask or 8
                        }
                        if (firstOrientationBit == 0) {
                            firstOrientationBit = resultMask
                        }
                        break
                    }
                }
                 // One unknown name aborts the whole parse with NoSuchFieldException, and no
                 // partial mask is returned.
                 if (!recognized) {
                    throw NoSuchFieldException(Strings.concat("No such DeviceOrientation: ", deviceOrientationName))
                }
             }
            // An empty array leaves the mask at 0 and yields UNSPECIFIED, not PORTRAIT.
            if (resultMask == 0) {
                return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            }
            // Handle incongruous sets of orientations.
            var orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            // Single bits 2, 4 and 8 map directly to fixed orientations. Mask 1 matches no branch
            // and keeps the PORTRAIT default.
            if (resultMask == 2) orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            else if (resultMask == 3 || resultMask == 6 || resultMask == 7 || resultMask == 9 || resultMask == 12 || resultMask == 13 || resultMask == 14) {
                // Example: entries with bits 2 then 4 give mask 6 and first bit 2, so the result
                // is LANDSCAPE. If the first bit is 1, none of these branches match and PORTRAIT
                // stays.
                if (firstOrientationBit == 2) {
                    // Landscape to the left, which happens to be what Android naively chooses as landscape
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                } else if (firstOrientationBit == 4) {
                    // Flipped Portrait
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                } else if (firstOrientationBit == 8) {
                    // Landscape to the right, reverse from what Android naively chooses as landscape
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                }
            } else if (resultMask == 4) orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
            else if (resultMask == 5) orientation = ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT
            else if (resultMask == 8) orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
            else if (resultMask == 10) {
                // Mask 10 is bits 2 and 8 together, and 5 is bits 1 and 4, so each pair becomes a
                // sensor-driven user orientation on one axis.
                orientation = ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE
            } else if (resultMask == 11) orientation = ActivityInfo.SCREEN_ORIENTATION_USER
            else if (resultMask == 15) orientation = ActivityInfo.SCREEN_ORIENTATION_FULL_USER
            // Mask 11 (three bits) gives USER and mask 15 (all four) gives FULL_USER.
            return orientation
         }

        @JvmStatic
        fun parseSystemUiOverlays(handler: MixedHandler, array: JSONArray): kotlin.collections.ArrayList<SystemUiOverlay> {
             // An empty array returns an empty list. A name given twice is added twice.
             val overlays = kotlin.collections.ArrayList<SystemUiOverlay>()
             for (i in 0 until array.length()) {
                 val value = array.getString(i)
                 var recognized = false
                 for (overlay in SystemUiOverlay.values()) {
                     // Matches on the enum's encoded string, not its Kotlin name. A recognized
                     // overlay with an ordinal above 1 sets `recognized` but adds nothing.
                     if (overlay.encodedName == value) {
                         when (overlay.ordinal) {
                             0 -> {
                                overlays.add(SystemUiOverlay.TOP_OVERLAYS)
                             }
                             1 -> {
                                overlays.add(SystemUiOverlay.BOTTOM_OVERLAYS)
                             }
                         }
                         recognized = true
                         break
                     }
                 }
                 if (!recognized) {
                    throw NoSuchFieldException(Strings.concat("No such SystemUiOverlay: ", value))
                }
             }
            return overlays
        }

        @JvmStatic
        fun parseSystemUiMode(handler: MixedHandler, mode: String): Int {
            // Maps the matched ordinal 0, 1 or 2 to 1, 2 or 3, and any later ordinal to 4.
            var result = 0
            var recognized = false
            for (value in EnumOrdinals.values(4)) {
                val systemUiMode = when (value) {
                    1 -> "SystemUiMode.leanBack"
                    2 -> "SystemUiMode.immersive"
                    3 -> "SystemUiMode.immersiveSticky"
                    4 -> "SystemUiMode.edgeToEdge"
                    else -> throw NullPointerException()
                }
                if (systemUiMode == mode) {
                    recognized = true
                    when (EnumOrdinals.ordinal(value)) {
                        0 -> result = 1
                        1 -> result = 2
                        2 -> result = 3
                        else -> result = 4
                    }
                    break
                }
            }
            // An unrecognized mode throws instead of falling back to 0.
            if (!recognized) {
                throw NoSuchFieldException(Strings.concat("No such SystemUiMode: ", mode))
            }
            return result
        }

        @JvmStatic
        fun parseSystemUiOverlayStyle(handler: MixedHandler, `object`: JSONObject): SystemChromeStyle {
            // org.json's isNull is true both for a missing key and for JSON null, so absent colors
            // and booleans become null.
            val statusBarColor = if (!`object`.isNull("statusBarColor")) `object`.getInt("statusBarColor") else null

            // A missing brightness becomes 0 rather than null, unlike the color and boolean
            // fields.
            val statusBarIconBrightness = if (!`object`.isNull("statusBarIconBrightness")) {
                Brightness.fromValue(`object`.getString("statusBarIconBrightness"))
            } else 0

            val systemStatusBarContrastEnforced = if (!`object`.isNull("systemStatusBarContrastEnforced")) {
                `object`.getBoolean("systemStatusBarContrastEnforced")
            } else null

            val systemNavigationBarColor = if (!`object`.isNull("systemNavigationBarColor")) {
               `object`.getInt("systemNavigationBarColor")
            } else null

            val systemNavigationBarIconBrightness = if (!`object`.isNull("systemNavigationBarIconBrightness")) {
                Brightness.fromValue(`object`.getString("systemNavigationBarIconBrightness"))
            } else 0

            val systemNavigationBarDividerColor = if (!`object`.isNull("systemNavigationBarDividerColor")) {
                `object`.getInt("systemNavigationBarDividerColor")
            } else null

            val systemNavigationBarContrastEnforced = if (!`object`.isNull("systemNavigationBarContrastEnforced")) {
                `object`.getBoolean("systemNavigationBarContrastEnforced")
            } else null

            // The argument order must match SystemChromeStyle's constructor; two fields swapped
            // here would still compile when they share a type.
            return SystemChromeStyle(
                statusBarColor, statusBarIconBrightness, systemStatusBarContrastEnforced, systemNavigationBarColor, systemNavigationBarIconBrightness, systemNavigationBarDividerColor, systemNavigationBarContrastEnforced
            )
        }

        @JvmStatic
        fun acquireCrossProcessLock(context: Context): MixedHandler? {
            var channel: FileChannel? = null
            var lock: FileLock? = null
            try {
                // The lock file lives in the app's private files directory, so only processes of
                // this app contend for it.
                val lockFile = File(context.filesDir, "generatefid.lock")
                channel = RandomAccessFile(lockFile, "rw").channel
                // FileChannel.lock() blocks until it holds an exclusive lock across processes. The
                // same JVM asking again for an overlapping lock gets OverlappingFileLockException.
                lock = channel.lock()
                // Success returns kind 8 with the lock in `secondary` and the channel in
                // `primary`, the layout that releaseLock expects.
                return MixedHandler(8, lock, channel)
            } catch (t: Throwable) {
                // Only IO failures, Errors and overlap failures are logged and turned into a null
                // result; any other throwable propagates from here.
                if (t !is IOException && t !is Error && t !is OverlappingFileLockException) {
                    throw t
                }
                Log.e("CrossProcessLock", "encountered error while creating and acquiring the lock, ignoring", t)
            }

            // Cleanup only runs on the failure path. It undoes whatever step succeeded before the
            // error, and null-safe calls skip steps that never ran.
            try {
                lock?.release()
            } catch (ignored: IOException) {
            }
            try {
                channel?.close()
            } catch (ignored: IOException) {
            }
            return null
        }

        @JvmStatic
        fun fromPluginBinding(binding: PluginBinding): MixedHandler {
            val registrar = Registrar.of(binding.owner())
            // Kind 0 keeps the binding in `secondary` and the registrar in `primary`.
            return MixedHandler(0, binding, registrar)
        }

         @JvmStatic
         fun createTextEditingState(text: String, selectionBase: Int, selectionExtent: Int, composingBase: Int, composingExtent: Int): HashMap<String, Any> {
             // Builds the five-key map sent as editing state. The integers are boxed, and no range
             // check is made on the selection or composing offsets.
             val state = HashMap<String, Any>()
            state.put("text", text)
            state.put("selectionBase", selectionBase)
            state.put("selectionExtent", selectionExtent)
            state.put("composingBase", composingBase)
            state.put("composingExtent", composingExtent)
            return state
         }

        private fun createBillingLogger(context: Context): LogTransport {
            // Any failure while setting up the transport only sets `disabled`, so the
            // billing-logger constructor never throws from this step.
            val logger = LogTransport(3)
            try {
                TransportRuntime.initialize(context)
                val transportFactory = TransportRuntime.getInstance().newFactory(Destinations.DEFAULT)
                val eventEncoder = Encoding("proto")
                logger.transport = transportFactory.getTransport("PLAY_BILLING_LIBRARY", eventEncoder, PayloadTransformer(14))
            } catch (t: Throwable) {
                logger.disabled = true
            }
            return logger
        }
    }

    /**
     * Kind 10 pairs the logger (`secondary`) with the base logger data (`primary`) that every
     * billing log call attaches.
     */
    constructor(context: Context, loggerData: zzku) : this(10, createBillingLogger(context), loggerData)

    /**
     * Kind 2 keeps the described object in `secondary` and an empty list of "key=value" strings in
     * `primary` for appendKeyValue and toString.
     */
    constructor(target: Any?) : this(2, target, kotlin.collections.ArrayList<String>())

    constructor(share: Share, manager: ShareResultManager) : this(11, manager, share)

    /**
     * The listener is attached after delegation, so `this` is fully built when the bridge gets it.
     */
    constructor(plugin: HostPlugin, bridge: ChannelBridge) : this(7, bridge, plugin) {
        (secondary as ChannelBridge).listener = DispatchListener(this, 14)
    }

    /**
     * The value parameters are passed in swapped order to the primary constructor, so
     * `primaryValue` still ends up in `primary`. `flag` is not read.
     */
    constructor(primaryValue: Any?, secondaryValue: Any?, type: Int, flag: Boolean) : this(type, secondaryValue, primaryValue)

    /**
     * Type 12 gets a map and a lock. Any other type gets a future and a live-data holder, and the
     * initial state is posted right away, which needs both fields already set by delegation.
     */
    constructor(type: Int) : this(type, if (type == 12) LinkedHashMap<Any, Any>() else ResultFuture(), if (type == 12) ReentrantLock() else MutableLiveData<OperationState?>()) {
        if (type != 12) {
            handleEvent(Operation.INITIAL_STATE)
        }
    }

    constructor(animation: Animation) : this(1, null, animation)

    /**
     * Kind 1 from an Animator wraps it in a new AnimatorSet held in `secondary`, leaving `primary`
     * null.
     */
    constructor(animator: Animator) : this(1, AnimatorSet(), null) {
        (secondary as AnimatorSet).play(animator)
    }

    constructor(messenger: Messenger, channelKind: Int) : this(channelKind, null, null) {
        // Kind 5 selects the text-input channel and its call-handler code 11. Every other kind
        // gets the platform channel and code 8.
        val channel = if (channelKind == 5) "flutter/textinput" else "flutter/platform"
        val methodChannel = MethodChannel(20, messenger, MethodCodec.INSTANCE, channel)
        primary = methodChannel
        methodChannel.setMethodCallHandler(ChannelCallHandler(this, if (channelKind == 5) 11 else 8))
    }

    /**
     * Forwards to the callback held in `primary`, as onSuccess does after its own work.
     */
    override fun onError(e: Exception) {
        (primary as AuthCallback).onError(e)
    }

    override fun onMethodCall(call: MethodCall, result: MethodResult) {
        val pluginInstance = secondary as ShareResultManager
        val arguments = call.arguments
        // Non-map arguments throw before any share state is touched, so a pending earlier call is
        // left alone.
        val args = if (arguments is Map<*, *>) arguments else throw IllegalArgumentException("Map arguments expected")
        // If the previous call is marked done, the flag is cleared and the new result stored.
        // Otherwise the previous result is first answered with the unavailable string, so every
        // stored result gets exactly one reply.
        if (pluginInstance.callbackDone.compareAndSet(true, false)) {
            SharePlusPendingIntent.result = ""
            pluginInstance.callbackDone.set(false)
            pluginInstance.callback = result
        } else {
            pluginInstance.callback?.success("dev.fluttercommunity.plus/share/unavailable")
            SharePlusPendingIntent.result = ""
            pluginInstance.callbackDone.set(false)
            pluginInstance.callback = result
        }
        try {
            if (call.method == "share") {
                (primary as Share).share(args)
            } else {
                // Any method other than "share" is reported as not implemented, but the result has
                // already been stored as the pending callback.
                result.notImplemented()
            }
            return
        } catch (t: Throwable) {
            // On failure the call is marked done and the stored callback cleared before reporting
            // the error, so a later call will not answer this result a second time.
            pluginInstance.callbackDone.set(true)
            pluginInstance.callback = null
            result.error("Share failed", t.message, t)
            return
        }
    }

    override fun toString(): String {
        return when (kind) {
            // Kind 2 prints the simple class name of `secondary` and then the entries. Example:
            // entries "id=5" and "x=a" give "Foo{id=5, x=a}". A null `secondary` throws here.
            2 -> {
                val sb = StringBuilder(100)
                sb.append(secondary!!.javaClass.simpleName)
                sb.append('{')
                val items = primary as kotlin.collections.ArrayList<String>
                val count = items.size
                for (i in 0 until count) {
                    sb.append(items[i])
                    if (i < count - 1) {
                        sb.append(", ")
                    }
                }
                sb.append('}')
                sb.toString()
            }
            else -> super.toString()
        }
    }

    /**
     * Example: key "id" with value 5 appends "id=5". A null value appends "id=null" because
     * toString on a nullable receiver returns "null".
     */
    fun appendKeyValue(value: Any?, key: String) {
        (primary as ArrayList<String>).add(Strings.join(key, "=", value.toString()))
    }

    /**
     * Every state is posted to the live data. postValue delivers it to observers later on the main
     * thread, and only success or failure completes the future.
     */
    fun handleEvent(event: OperationState?) {
        val future = secondary as ResultFuture
        (primary as MutableLiveData<OperationState?>).postValue(event)
        if (event is SuccessState) {
            future.complete(event)
        } else if (event is FailureState) {
            future.fail(event.error)
        }
    }

    /**
     * Releases the lock before closing its channel. If release throws, the close is skipped and
     * only a log line remains.
     */
    fun releaseLock() {
        try {
            (secondary as FileLock).release()
            (primary as FileChannel).close()
        } catch (e: IOException) {
            Log.e("CrossProcessLock", "encountered error while releasing, ignoring", e)
        }
    }

    override fun onSuccess(o: Any?) {
        // The authenticated cipher is read from the result's crypto object. A missing object
        // throws inside the try below and is reported through onError.
        val result = o as BiometricPrompt.AuthenticationResult
        val callback = primary as AuthCallback
        try {
            val storage = secondary as SecureStorage
            // Rebuild the storage cipher from the authenticated cipher
            storage.storageCipher = storage.cipherFactory.createCipher(storage.appContext, result.cryptoObject.cipher)
            Log.d("FlutterSecureStorage", "Biometric authentication succeeded")
        } catch (e: Exception) {
            Log.e("FlutterSecureStorage", "Failed to initialize storage cipher after authentication", e)
            callback.onError(e)
            return
        }
        // Reached only when the cipher was rebuilt, so the callback gets exactly one of onError or
        // onSuccess.
        callback.onSuccess(null)
    }

    fun logBillingEvent(billingEvent: zzjz?) {
        // A null event is dropped silently. Otherwise the record combines the stored logger data
        // with the event, and any failure is logged rather than thrown.
        billingEvent ?: return 
        try {
            val logger = secondary as LogTransport
            val builder: zzli = zzlk.zzc()
            val loggerData = primary as zzku
            builder.zzo(loggerData)
            builder.zza(billingEvent)
            logger.send(builder.zzf() as zzlk)
        } catch (t: Throwable) {
            zze.zzm("BillingLogger", "Unable to log.", t)
        }
    }

    fun logBillingEventWithResponse(billingEvent: zzjz?, i: Int) {
        try {
            // Rebuilds the stored logger data with the given int and keeps the rebuilt copy in
            // `primary`, so later log calls on this instance carry it too. If this step throws,
            // the event is not logged.
            val builder = (primary as zzku).zzn() as zzks
            builder.zza(i)
            primary = builder.zzf() as zzku
            logBillingEvent(billingEvent)
        } catch (t: Throwable) {
            zze.zzm("BillingLogger", "Unable to log.", t)
        }
    }

    fun logBillingMetrics(metrics: zzkd?) {
        // Follows the same path as logBillingEvent but attaches metrics; a null argument returns
        // before building anything.
        metrics ?: return 
        try {
            val logger = secondary as LogTransport
            val builder: zzli = zzlk.zzc()
             val loggerData = primary as zzku
            builder.zzo(loggerData)
            builder.zzm(metrics)
            logger.send(builder.zzf() as zzlk)
        } catch (t: Throwable) {
            zze.zzm("BillingLogger", "Unable to log.", t)
        }
    }

    /**
     * Unlike the other log methods, this one has no early return for a null argument and passes
     * `flow` to the builder as given.
     */
    fun logBillingFlow(flow: zzlq?) {
        try {
            val logger = secondary as LogTransport
            val builder: zzli = zzlk.zzc()
            val loggerData = primary as zzku
            builder.zzo(loggerData)
            builder.zzp(flow)
            logger.send(builder.zzf() as zzlk)
        } catch (t: Throwable) {
            zze.zzm("BillingLogger", "Unable to log.", t)
        }
    }

}
