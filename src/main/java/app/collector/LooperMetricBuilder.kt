/*
 * Builds a looper_metric ReportData. A JSON object from lf.a, seeded with the application, two
 * category strings and the user meta, gets both launch ids, an attributes object and the caller's
 * body. The result is wrapped with the user's uin.
 */
package app.collector

import app.process.MonitorGlobals
import com.tencent.bugly.common.reporter.data.ReportData
import com.tencent.bugly.proguard.lf
import org.json.JSONException
import org.json.JSONObject

object LooperMetricBuilder {

    /**
     * 获取looper性能的上报对象
     */
    @JvmStatic
    @Throws(JSONException::class)
    fun buildLooperMetricReport(
        launchID: String,
        processLaunchID: String,
        body: JSONObject?
    ): ReportData {
        val attributes = lf.a(lf.T)

        val application = MonitorGlobals.application
        val userMeta = MonitorGlobals.userMeta
        val looperMetricBuilder = lf.a(application, "looper", "looper_metric", userMeta)
        looperMetricBuilder.put("launch_id", launchID)

        looperMetricBuilder.put("process_launch_id", processLaunchID)

        looperMetricBuilder.put("Attributes", attributes)

        // A null body goes to JSONObject.put, which removes the Body key instead of storing null.
        looperMetricBuilder.put("Body", body)

        return ReportData(
            userMeta.uin,
            1,
            "looper_metric",
            looperMetricBuilder
        )
    }

}
