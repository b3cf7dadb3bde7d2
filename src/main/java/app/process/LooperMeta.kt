/*
 * Monitor metadata holding looper parameters as JSON, plus thread id and name.
 */
package app.process

import com.tencent.rmonitor.base.meta.MonitorMeta
import org.json.JSONObject

data class LooperMeta(
    val looperParams: JSONObject?,
    val threadId: String?,
    val threadName: String?
) : MonitorMeta()
