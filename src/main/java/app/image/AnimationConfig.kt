package app.image

import android.animation.TimeInterpolator
import android.view.animation.DecelerateInterpolator

/**
 * 动画配置
 */
data class AnimationConfig(
        /**
         * 动画时间（毫秒）
         */
        val durationMs: Long = 200L,
        /**
         * 插补器
         */
        val interpolator: TimeInterpolator = DecelerateInterpolator()
)
