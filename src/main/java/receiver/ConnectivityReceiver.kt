package receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Build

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
 * The value of kind picks the branch, and target must be the type that branch casts to. Any other
 * type throws ClassCastException.
 */
class ConnectivityReceiver(val target: Any?, val kind: Int) :
    BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        when (kind) {
            0 -> {
                val mediaAppSystemService = target as MediaAppSystemService
                mediaAppSystemService.handler.post(yi_2(mediaAppSystemService, 29))
            }

            1 -> {
                val downloadMediator = target as DownloadMediator
                val dl = downloadMediator.executor as Executor
                dl.execute(DispatchTask(16, this, context))
            }

            2 -> {
                // When registering for a sticky broadcast, the last stored intent is delivered at
                // once. Skipping it means only changes after registration reach the wrapper.
                if (!isInitialStickyBroadcast) {
                    val lifecycleWrapper = target as LifecycleWrapper
                    lifecycleWrapper.handleBroadcast()
                }
            }

            3 -> {
                // The first sticky delivery is skipped here too, so only later intents update the
                // tracker.
                if (!isInitialStickyBroadcast) {
                    val tracker = target as AudioCapabilitiesTracker
                    tracker.onCapabilitiesChanged(
                        AudioCapabilitiesReader.fromIntent(context, intent, tracker.audioAttributes, tracker.routedDevice)
                    )
                }
            }

            4 -> {
                val networkEventCallback = target as NetworkStateObserver
                val cm = context.getSystemService("connectivity") as ConnectivityManager?
                // stays 0 when the service is missing or the network state may not be read
                var networkEvent = 0
                if (cm != null) {
                    var activeNetwork: NetworkInfo? = null
                    var readable = true
                    try {
                        // Reading the active network can throw SecurityException without
                        // network-state permission. In that case networkEvent stays 0.
                        activeNetwork = cm.activeNetworkInfo
                    } catch (ignored: SecurityException) {
                        readable = false
                    }
                    if (readable) {
                        if (activeNetwork != null && activeNetwork.isConnected) {
                            val networkType = activeNetwork.type
                            // Types 0, 4 and 5 are ConnectivityManager's mobile, mobile DUN and
                            // mobile HIPRI, so the value comes from the telephony subtype.
                            if (networkType == 0 || networkType == 4 || networkType == 5) {
                                val networkSubtype = activeNetwork.subtype
                                networkEvent = when (networkSubtype) {
                                    1, 2 -> 3  // 2G
                                    3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 14, 15, 17 -> 4  // 3G
                                    13 -> 5  // 4G
                                    18 -> 2  // iwlan
                                    // Subtype 20 counts as 5G only from Android Q on. Earlier
                                    // releases report 0.
                                    20 -> if (MediaUtil.sdkInt >= Build.VERSION_CODES.Q) 9 else 0  // 5G
                                    else -> 6
                                }
                            } else if (networkType == 6) {
                                networkEvent = 5  // WiMAX
                            } else if (networkType == 1) {
                                networkEvent = 2  // WIFI
                            } else if (networkType == 9) {
                                networkEvent = 7  // Ethernet
                            } else {
                                networkEvent = 8  // OTHERS
                            }
                        } else {
                            networkEvent = 1  // NO_NETWORK
                        }
                    }
                }
                // From Android S on, a result of 5 is passed to NetworkOverrideHelper rather than
                // published directly.
                if (MediaUtil.sdkInt >= Build.VERSION_CODES.S && networkEvent == 5) {
                    NetworkOverrideHelper.refineNetworkType(context, networkEventCallback)
                } else {
                    NetworkStateObserver.updateNetworkType(networkEvent, networkEventCallback)
                }
            }

            else -> {
                // The receiver unregisters itself before delivering, so it delivers true to the
                // callback at most once.
                context.unregisterReceiver(this)
                ResultDispatcher.deliver(true, target as PendingCallback)
            }
        }
    }
}
