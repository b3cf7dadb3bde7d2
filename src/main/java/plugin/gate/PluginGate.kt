/*
 * Each check looks the plugin name up in PluginRegistry again, and an unknown plugin makes every
 * check return false. isSampled first requires the plugin's count to be under its limit, then
 * draws a random number against its sample rate.
 */
package plugin.gate

import registry.PluginRegistry

/**
 * Per-plugin sampling gate.
 */
object PluginGate {
    /** Whole days since the Unix epoch, taken once when the gate is loaded. */
    @JvmField
    val epochDay: Long = currentEpochDay()

    private fun currentEpochDay(): Long {
        // Integer division truncates, so 2.5 days of milliseconds gives 2.
        val rawEpoch = System.currentTimeMillis() / MILLIS_PER_DAY
        val days = rawEpoch.toFloat()
        return Math.rint(days.toDouble()).toFloat().toLong()
    }

    fun isEnabled(pluginName: String): Boolean {
        return PluginRegistry.find(pluginName)?.config?.enabled ?: false
    }

    fun isUnderLimit(pluginName: String): Boolean {
        val entry = PluginRegistry.find(pluginName) ?: return false
        // Strict comparison, so a limit of 3 passes only counts 0 to 2.
        return entry.count < entry.config.limit
    }

    fun isSampled(pluginName: String): Boolean {
        if (!isUnderLimit(pluginName)) return false
        val config = PluginRegistry.find(pluginName)
        val rate = config?.config?.sampleRate ?: 0.0f
        // Math.random lies in [0, 1), so a rate of 0 never samples and a rate of 1 or more always
        // samples.
        return Math.random() < rate
    }

    private const val MILLIS_PER_DAY = 86_400_000L
    const val ZERO = 0
}
