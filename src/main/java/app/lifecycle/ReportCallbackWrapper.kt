/*
 * Wraps an outer report callback so that each send outcome first updates the ReportManager status
 * store and result records, then notifies the inner callback. The report data and callback are
 * held either directly or through WeakReference, and unwrap resolves them on each outcome. On
 * failure, the data's ReportStrategy decides whether retries remain. If none remain, the failure
 * is final; otherwise the data is queued again, either at once or after an exponential delay on
 * the ReportManager handler.
 */
package app.lifecycle

import android.os.SystemClock
import com.tencent.bugly.common.reporter.IReporter
import com.tencent.bugly.common.reporter.data.ReportData
import com.tencent.bugly.common.reporter.data.ReportStrategy
import app.adapter.TaskRunnable
import app.config.ReportStatus
import app.log.LogPrinter
import app.report.ReportManager
import app.report.ReportTask
import java.lang.ref.WeakReference
import kotlin.math.pow

/**
 * The fields are typed Any so the same slots can hold either the objects themselves or their
 * WeakReference wrappers; startTime is an uptime-millis mark used to compute reportCost.
 */
class ReportCallbackWrapper private constructor(
    val reportData: Any,
    val callback: Any?,
    var startTime: Long
) : IReporter.ReportCallback {

    constructor(reportData: ReportData, callback: IReporter.ReportCallback?, startTime: Long) :
        this(reportData as Any, callback as Any?, startTime)

    /**
     * Passing 0 for startTime means reportCost on this path equals the whole uptime rather than
     * the send duration.
     */
    constructor(reportData: WeakReference<*>, callback: WeakReference<*>) : this(reportData, callback, 0L)

    // Reads through a WeakReference wrapper when the weak-reference constructor stored one.
    private fun unwrap(value: Any?): Any? = if (value is WeakReference<*>) value.get() else value

    override fun onSuccess(responseCode: Int, cost: Int) {
        val reportCost = SystemClock.uptimeMillis() - startTime
        if (LogPrinter.errorEnabled) {
            LogPrinter.v(TAG, "reportInternal-onSuccess with $reportData")
        }
        // The response code is stored as SENT before the result is recorded and the inner callback
        // is told.
        ReportManager.statusStore.updateStatus(responseCode, ReportStatus.SENT)
        (unwrap(reportData) as ReportData?)?.let { ReportManager.recordResult(it, true, true, 0, cost, reportCost) }
        val callbackInner = unwrap(callback) as IReporter.ReportCallback?
        callbackInner?.onSuccess(responseCode, cost)
    }

    override fun onBlocked(errorCode: Int) {
        if (LogPrinter.errorEnabled) {
            LogPrinter.v(TAG, "reportInternal-onBlocked with $reportData")
        }
        // A blocked send is also stored as SENT, but unlike onSuccess no result is recorded.
        ReportManager.statusStore.updateStatus(errorCode, ReportStatus.SENT)
        val callbackInner = unwrap(callback) as IReporter.ReportCallback?
        callbackInner?.onBlocked(errorCode)
    }

    override fun onFailure(errorCode: Int, errorMsg: String, responseCode: Int, cost: Int) {
        val callbackInner = unwrap(callback) as IReporter.ReportCallback?
        // Report data already collected leaves nothing to record or retry: a final failure.
        val reportDataInner = unwrap(reportData) as ReportData?
        if (reportDataInner == null) {
            callbackInner?.onFailure(errorCode, errorMsg, responseCode, cost)
            return
        }
        val reportCost = SystemClock.uptimeMillis() - startTime
        if (LogPrinter.debugEnabled) {
            LogPrinter.d(TAG,
                "reportInternal-onFailure with {errorCode: $errorCode, errorMsg: $errorMsg, reportData: $reportDataInner}")
        }
        ReportManager.statusStore.updateStatus(responseCode, ReportStatus.SENT_FAIL)
        val reportStrategy = reportDataInner.reportStrategy
        val retryTimes = reportStrategy.retryTimes
        // These two codes use up the whole retry budget at once, so the check below always finds
        // zero retries left.
        if (errorCode == 600 || errorCode == 700) {
            if (LogPrinter.errorEnabled) {
                LogPrinter.v(TAG, "oom or other error happen, do not retry with $reportDataInner")
            }
            reportStrategy.alreadyRetryTimes = retryTimes
        }
        // For example, retryTimes 3 with alreadyRetryTimes 1 gives 2 retries left; zero or a
        // negative value means none.
        val canRetryTimes = retryTimes - reportStrategy.alreadyRetryTimes
        if (LogPrinter.errorEnabled) {
            LogPrinter.v(TAG, "can retry $canRetryTimes times with $reportDataInner")
        }
        if (canRetryTimes <= 0) {
            if (LogPrinter.errorEnabled) {
                LogPrinter.v(TAG, "no chance to retry with $reportDataInner")
            }
            // A final failure is recorded with the retry flag false, and only then does the inner
            // callback learn of it.
            ReportManager.recordResult(reportDataInner, false, false, errorCode, cost, reportCost)
            callbackInner?.onFailure(errorCode, errorMsg, responseCode, cost)
            return
        }
        // The count is raised before scheduling so the backoff delay below is based on the new
        // count.
        reportStrategy.alreadyRetryTimes = reportStrategy.alreadyRetryTimes + 1
        when (reportStrategy.retryStrategy) {
            ReportStrategy.RetryStrategy.RETRY_IMMEDIATELY -> {
                if (LogPrinter.errorEnabled) {
                    LogPrinter.v(TAG, "retry immediately with $reportDataInner")
                }
                ReportManager.retryReportQueue.offer(ReportTask(reportDataInner.reportStrategy.priority, reportDataInner, callbackInner))
            }
            ReportStrategy.RetryStrategy.RETRY_BACKOFF -> {
                // The delay doubles per attempt from one minute: a count of 1 waits 60000 ms, 2
                // waits 120000 ms, and 3 waits 240000 ms.
                val delayTime = (2.0.pow((reportStrategy.alreadyRetryTimes - 1).toDouble()) * 60000).toLong()
                if (LogPrinter.errorEnabled) {
                    LogPrinter.v(TAG, "retry backoff with $reportDataInner $delayTime" + "ms later")
                }
                ReportManager.handler.postDelayed(TaskRunnable(26, reportDataInner, callbackInner),
                    delayTime)
            }
            else -> {}
        }
        // Every strategy branch, including the empty one, ends here with the retry flag set, and
        // the inner callback is not notified on this path.
        ReportManager.recordResult(reportDataInner, false, true, errorCode, cost, reportCost)
    }

    companion object {
        private const val TAG = "RMonitor_report"
    }
}
