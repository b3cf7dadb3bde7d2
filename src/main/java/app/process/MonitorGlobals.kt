/*
 * Process-wide mutable monitor state: app context, preferences, config, user and URL metadata, a
 * shared batch map, a batching editor, and flags.
 */
package app.process

import android.annotation.SuppressLint
import android.app.Application
import android.content.SharedPreferences
import com.tencent.bugly.common.meta.UserMeta
import com.tencent.bugly.proguard.d2_2
import com.tencent.bugly.proguard.l7
import app.config.ReportConfig
import app.storage.BatchEditor
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicBoolean

var application: Application? = null

var preferences: SharedPreferences? = null

var reportConfig: ReportConfig? = null

/**
 * monitor 配置元信息
 * */
val userMeta: UserMeta = l7.e()


val urlMeta: UrlMeta = UrlMeta(
    d2_2.b(),
    "",
    d2_2.a()
)

val batchMap = JSONObject()

/**
 * This initialiser runs just after preferences is set to null, so the editor it passes in starts
 * as null.
 */
@SuppressLint("CommitPrefEdits")
var spEditorCache = BatchEditor(
    preferences?.edit(),
    20
)

var isEnabled: Boolean? = true

val initialized = AtomicBoolean(false)
