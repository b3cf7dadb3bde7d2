/*
 * One broadcast receiver class serves several unrelated owners: the kind given at construction
 * picks the behaviour, and target is cast to the type that kind expects. Kinds 0 and 1 pass the
 * broadcast on to other work, as a post to a handler or a task on an executor. Kinds 2 and 3 skip
 * the sticky intent replayed at registration and forward only later broadcasts. Kind 4 turns the
 * active network into an integer event for a network observer, and any other kind unregisters
 * itself and delivers a true result once.
 */
package receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Build
import android.telephony.TelephonyManager

import audio.AudioCapabilitiesReader
import audio.AudioCapabilitiesTracker

import callbacks.PendingCallback

import com.tencent.bugly.proguard.yi_2

import dispatch.DispatchTask

import lifecycle.LifecycleWrapper

import media.MediaUtil
import media.NetworkOverrideHelper
import media.NetworkStateObserver

import playback.DownloadMediator

import results.ResultDispatcher

import java.util.concurrent.Executor

/**
 * target is untyped, and each kind casts it to a different class, so kind and target must match.
 * For example, kind 3 needs an AudioCapabilitiesTracker, and a mismatch throws ClassCastException
 * inside onReceive.
 */
class ConnectivityReceiver(val target: Any?, val kind: Int) :
    BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        when (kind) {
            0 -> {
                val mediaAppSystemService = target as MediaAppSystemService
                // The posted runnable runs on the handler's looper thread rather than inside
                // onReceive itself.
                mediaAppSystemService.handler.post(yi_2(mediaAppSystemService, 29))
            }

            1 -> {
                val downloadMediator = target as DownloadMediator
                val executor = downloadMediator.executor as Executor
                // The task gets both this receiver and the context, and the mediator's executor
                // decides the thread it runs on.
                executor.execute(DispatchTask(16, this, context))
            }

            2 -> {
                // isInitialStickyBroadcast is true for the intent the system replays at
                // registration, so only broadcasts that arrive later reach the wrapper.
                if (!isInitialStickyBroadcast) {
                    val lifecycleWrapper = target as LifecycleWrapper
                    lifecycleWrapper.handleBroadcast()
                }
            }

            3 -> {
                if (!isInitialStickyBroadcast) {
                    val tracker = target as AudioCapabilitiesTracker
                    // The new capabilities are built from the intent together with the tracker's
                    // current audio attributes and routed device.
                    tracker.onCapabilitiesChanged(
                        AudioCapabilitiesReader.fromIntent(context, intent, tracker.audioAttributes, tracker.routedDevice)
                    )
                }
            }

            4 -> {
                val networkEventCallback = target as NetworkStateObserver
                // The nullable cast means a missing connectivity service leaves the event at 0.
                val cm = context.getSystemService("connectivity") as ConnectivityManager?
                // stays 0 when the service is missing or the network state may not be read
                var networkEvent = 0
                if (cm != null) {
                    var activeNetwork: NetworkInfo? = null
                    var readable = true
                    // Reading the active network can throw SecurityException when network state
                    // may not be read; it is caught so that the receiver reports 0 instead of
                    // crashing.
                    try {
                        activeNetwork = cm.activeNetworkInfo
                    } catch (ignored: SecurityException) {
                        readable = false
                    }
                    if (readable) {
                        // A null or disconnected network gives 1.
                        if (activeNetwork != null && activeNetwork.isConnected) {
                            val networkType = activeNetwork.type
                            if (networkType == ConnectivityManager.TYPE_MOBILE
                                || networkType == ConnectivityManager.TYPE_MOBILE_DUN
                                || networkType == ConnectivityManager.TYPE_MOBILE_HIPRI
                            ) {
                                val networkSubtype = activeNetwork.subtype
                                // Subtypes map to the codes shown; for example HSPA gives 4, and
                                // any subtype not listed falls to 6.
                                networkEvent = when (networkSubtype) {
                                    TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE -> 3  // 2G
                                    TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_CDMA, TelephonyManager.NETWORK_TYPE_EVDO_0,
                                    TelephonyManager.NETWORK_TYPE_EVDO_A, TelephonyManager.NETWORK_TYPE_1xRTT, TelephonyManager.NETWORK_TYPE_HSDPA,
                                    TelephonyManager.NETWORK_TYPE_HSUPA, TelephonyManager.NETWORK_TYPE_HSPA, TelephonyManager.NETWORK_TYPE_IDEN,
                                    TelephonyManager.NETWORK_TYPE_EVDO_B, TelephonyManager.NETWORK_TYPE_EHRPD, TelephonyManager.NETWORK_TYPE_HSPAP,
                                    TelephonyManager.NETWORK_TYPE_TD_SCDMA -> 4  // 3G
                                    TelephonyManager.NETWORK_TYPE_LTE -> 5  // 4G
                                    TelephonyManager.NETWORK_TYPE_IWLAN -> 2  // iwlan
                                    // NR reports 9 only on API 29 and above; below that it reports
                                    // 0, the same code as an unreadable state.
                                    TelephonyManager.NETWORK_TYPE_NR -> if (MediaUtil.sdkInt >= Build.VERSION_CODES.Q) 9 else 0  // 5G
                                    else -> 6
                                }
                            } else if (networkType == ConnectivityManager.TYPE_WIMAX) {
                                networkEvent = 5  // WiMAX
                            } else if (networkType == ConnectivityManager.TYPE_WIFI) {
                                networkEvent = 2  // WIFI
                            } else if (networkType == ConnectivityManager.TYPE_ETHERNET) {
                                networkEvent = 7  // Ethernet
                            } else {
                                networkEvent = 8  // OTHERS
                            }
                        } else {
                            networkEvent = 1  // NO_NETWORK
                        }
                    }
                }
                // On API 31 and above, an event of 5, which comes from either LTE or WiMAX, goes
                // to the override helper with the observer instead of being set directly. Every
                // other value, including 0, goes straight to updateNetworkType.
                if (MediaUtil.sdkInt >= Build.VERSION_CODES.S && networkEvent == 5) {
                    NetworkOverrideHelper.refineNetworkType(context, networkEventCallback)
                } else {
                    NetworkStateObserver.updateNetworkType(networkEvent, networkEventCallback)
                }
            }

            else -> {
                // The receiver unregisters before delivering, so this branch fires at most once
                // per registration.
                context.unregisterReceiver(this)
                ResultDispatcher.deliver(true, target as PendingCallback)
            }
        }
    }
}
