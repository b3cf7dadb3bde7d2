/*
 * Wraps one ad element around a single child view picked by viewType at construction: 1 is a text
 * view, 2 a progress bar, 3 a countdown, and any other value, such as 0, an image view. Every
 * override branches on that same number and casts view back to the matching class, so viewType and
 * view must stay paired. render fills the view from the element resource and style and then
 * reports to renderListener, while applyBackground draws the text background. onProgress and
 * startTimer feed the progress and countdown views, and pause, resume and release stop or restart
 * the countdown's tick task.
 */
package app.ad.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.ad.data.AdRepository
import app.ad.element.AdElement
import app.ad.event.EventSink
import app.ad.model.AdElementResource
import app.ad.model.Base64Source
import app.ad.model.ResourceSource
import app.ad.model.UrlImageSource
import app.ad.model.UrlSource
import app.ad.render.BorderSpec
import app.ad.render.RenderOptions
import app.ad.state.ElementState
import app.callback.CallbackAdapter
import app.wrapper.CallbackWrapper
import app.image.AdImageLoader
import app.process.AppInfoCache
import app.image.ImageSource
import app.image.RoundedBoxDrawable
import app.scheduling.Tasks
import app.util.Dimensions
import com.google.android.material.datepicker.d
import com.moloco.sdk.internal.publisher.f0_2

class AdComponentView : AdElement {
    /**
     * Fixed at construction; it picks the child view and every branch below, which is why the
     * casts in the overrides hold.
     */
    val viewType: Int
    /**
     * Created once in the constructor; its concrete class is the one chosen for viewType.
     */
    val view: View

    constructor(
        context: Context,
        model: Any?,
        repository: AdRepository,
        resource: AdElementResource?,
        options: RenderOptions?,
        state: ElementState?,
        eventSink: EventSink?,
        viewType: Int
    ) : super(context, model, repository, resource, options, state, eventSink) {
        this.viewType = viewType
        when (viewType) {
            1 -> {
                view = TextView(context)
            }

            2 -> {
                view = ProgressBarView(context)
            }

            3 -> {
                val countdown = CountdownView(context)
                // The countdown gets a listener built around this element so its callbacks reach
                // back here.
                countdown.setListener(CallbackWrapper(this))
                view = countdown
            }

            else -> {
                view = ImageView(context)
            }
        }
    }

    /**
     * Only the progress bar takes playback progress; every other type drops it.
     */
    override fun onProgress(position: Long, duration: Long, fraction: Float) {
        when (viewType) {
            2 -> (view as ProgressBarView).onProgress(position, duration, fraction)
            else -> return
        }
    }

    /**
     * value must parse as a whole number, so "15" starts a run with duration 15, while null, "" or
     * "1.5" only report an error and leave the countdown untouched.
     */
    override fun startTimer(value: String?) {
        when (viewType) {
            3 -> {
                val countdown = view as CountdownView
                val seconds: Int? = if (!TextUtils.isEmpty(value)) {
                    try {
                        Integer.parseInt(value)
                    } catch (e: Exception) {
                        null
                    }
                } else {
                    null
                }
                if (seconds == null) {
                    f0_2.j(null, "Can't obtain time to start")
                } else {
                    countdown.setDuration(seconds)
                    // The finished flag and elapsed time are reset and startedAt is stamped from
                    // the monotonic clock before starting, so the run counts from now even if it
                    // ran before.
                    countdown.finished.set(false)
                    val progress = countdown.progress
                    progress.elapsed = 0L
                    progress.startedAt = SystemClock.elapsedRealtime()
                    countdown.startCountdown()
                }
            }

            else -> return
        }
    }

    /**
     * Only text views get the custom background; every other type takes the parent's handling.
     */
    override fun applyBackground(view: View?, background: d?) {
        when (viewType) {
            1 -> {
                val textView = this.view as TextView
                val textStyle = style
                val cornerRadius = textStyle.cornerRadius
                var fillColor = 0
                // The style's corner radius is in dp and is converted to pixels; with no radius
                // the corners stay square.
                val radiusPx: Int = if (cornerRadius != null) {
                    Dimensions.dpToPx(context, cornerRadius)
                } else {
                    0
                }
                val textColor = textStyle.textColor
                val border: BorderSpec?
                if (textStyle.hasBorder == true && textColor != null) {
                    val borderWidth = textStyle.borderWidth
                    val widthPx: Int? = if (borderWidth != null) {
                        Dimensions.dpToPx(context, borderWidth)
                    } else {
                        null
                    }
                    border = if (widthPx != null && widthPx > 0) {
                        BorderSpec(widthPx, textColor, 10)
                    } else {
                        null
                    }
                } else {
                    border = null
                }
                // A supplied background is handed to d.h with the computed radius and border;
                // otherwise a rounded drawable is built here from the style.
                if (background != null) {
                    d.h(background, scope, textView, radiusPx, border, null, 48)
                } else {
                    val drawable = RoundedBoxDrawable()
                    val backgroundColor = textStyle.backgroundColor
                    // Without a style background color the fill stays 0, which as an ARGB color is
                    // fully transparent.
                    if (backgroundColor != null) {
                        fillColor = backgroundColor
                    }
                    val state = drawable.state
                    val colors = ColorStateList.valueOf(fillColor)
                    // The gradient is cleared so the solid fill state applies, and the paint color
                    // is set too so both agree before invalidation.
                    state.gradient = null
                    state.fillColor = colors
                    state.refresh()
                    drawable.paint.setColor(fillColor)
                    drawable.invalidateSelf()
                    drawable.setCornerRadius(radiusPx)
                    if (border != null) {
                        val width = border.width
                        RoundedBoxDrawable.setStroke(drawable, width, border.color)
                        // Padding equals the border width on each side, with 2 dp moved from top
                        // to bottom; at width 6 px and density 2 (2 dp = 4 px) this gives left 6,
                        // top 2, right 6, bottom 10.
                        textView.setPadding(
                            width,
                            width - Dimensions.dpToPx(context, 2.0f),
                            width,
                            Dimensions.dpToPx(context, 2.0f) + width
                        )
                    }
                    textView.setBackground(drawable)
                }
            }

            else -> super.applyBackground(view, background)
        }
    }

    final override fun render() {
        when (viewType) {
            0 -> {
                val element = resource
                // The src field is tried first and rendered is reported at once, before the source
                // or content loads below start.
                loadImage(AppInfoCache.parseSource(element.src))
                renderListener.onRendered(this)
                val wrapper = element.sourceWrapper
                var fallback: ImageSource? = null
                // A wrapped source decides the next load: a URL source, a Base64 source, or an
                // error for any other class.
                val source: ResourceSource? = if (wrapper != null) {
                    wrapper.target as ResourceSource?
                } else {
                    null
                }
                if (source != null) {
                    if (source is UrlSource) {
                        val rawUrl = source.url
                        // A blank URL becomes null, and fallback is still null here, so nothing is
                        // loaded.
                        val url = if (rawUrl.isBlank()) null else rawUrl
                        loadImage(if (url != null) UrlImageSource(url) else fallback)
                    } else if (source is Base64Source) {
                        loadImage(AppInfoCache.sourceOf(source.data))
                    } else {
                        val message = "Invalid resource type (" + source.javaClass.simpleName +
                            "), it should be Base64ResourceSource or UrlResourceSource"
                        // Unsupported source classes are reported to the element's own error
                        // listener rather than thrown.
                        f0_2.j(element.errorListener, message)
                    }
                } else {
                    // Plain content: data source first, then Base64, then a URL
                    var content = element.content
                    // Without a wrapped source, content is tried as a parsed source, then decoded
                    // and wrapped, then used as a URL if it is not blank; null or blank content
                    // that fails the first two steps loads nothing.
                    var image = AppInfoCache.parseSource(content)
                    if (image == null) {
                        if (content == null) {
                            image = null
                        } else {
                            image = AppInfoCache.sourceOf(ImageSource.decode(content))
                        }
                        if (image == null) {
                            if (content != null) {
                                if (content.isBlank()) {
                                    content = null
                                }
                                if (content != null) {
                                    fallback = UrlImageSource(content)
                                }
                            }
                        } else {
                            fallback = image
                        }
                    } else {
                        fallback = image
                    }
                    loadImage(fallback)
                }
            }

            1 -> {
                // Each style value is applied only when present, so missing fields keep the
                // TextView defaults.
                val textView = view as TextView
                textView.setText(resource.text)
                val textStyle = style
                val textColor: Number? = textStyle.textColor
                if (textColor != null) {
                    textView.setTextColor(textColor.toInt())
                }

                val textSize = textStyle.textSize
                // Sizes of zero or below are ignored; a positive size is taken in dp.
                if (textSize != null && textSize > 0.0f) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize)
                }

                val fontWeight = textStyle.fontWeight
                if (fontWeight != null) {
                    // The weight only selects a style of the default typeface.
                    textView.setTypeface(Typeface.create(Typeface.DEFAULT, fontWeight.typefaceStyle))
                }

                val maxLines = textStyle.maxLines
                // A maxLines of zero or below leaves the line limit unchanged.
                if (maxLines != null && maxLines > 0) {
                    textView.setMaxLines(maxLines)
                }

                val lineSpacing = textStyle.lineSpacing
                val lineSpacingPx: Number? = if (lineSpacing != null) {
                    Dimensions.dpToPx(context, lineSpacing)
                } else {
                    null
                }
                if (lineSpacingPx != null) {
                    // Spacing is added as extra pixels per line with a multiplier of 1, so only
                    // the gap changes.
                    textView.setLineSpacing(lineSpacingPx.toInt().toFloat(), 1.0f)
                }

                // Vertically centered, horizontal alignment from the style
                textView.setGravity(textStyle.alignment.gravity or Gravity.CENTER_VERTICAL)
                // The shadow uses a 1 dp blur radius and a 1 dp offset both right and down.
                val shadowColor: Number? = textStyle.shadowColor
                if (shadowColor != null) {
                    val color = shadowColor.toInt()
                    val offset = Dimensions.dpToPx(context, 1.0f).toFloat()
                    textView.setShadowLayer(Dimensions.dpToPx(context, 1.0f).toFloat(), offset, offset, color)
                }

                // Extra font top and bottom padding is dropped so text size and gravity alone set
                // the layout.
                textView.setIncludeFontPadding(false)
                renderListener.onRendered(this)
            }

            // Progress and countdown views have nothing to fill here; their content comes later
            // through onProgress and startTimer.
            2 -> renderListener.onRendered(this)
            else -> renderListener.onRendered(this)
        }
    }

    /**
     * For a countdown, resume restarts ticking and notifies directly, without calling the parent's
     * resume.
     */
    override fun resume() {
        when (viewType) {
            3 -> {
                (view as CountdownView).startCountdown()
                notifyResumed()
            }

            else -> super.resume()
        }
    }

    override fun pause() {
        when (viewType) {
            3 -> {
                // The parent pause runs first; then the countdown is marked not running and its
                // pending tick task is cancelled and cleared so the field holds no cancelled task.
                super.pause()
                val countdown = view as CountdownView
                countdown.progress.running = false
                val task = countdown.tickTask
                if (task != null) {
                    Tasks.cancel(task)
                    countdown.tickTask = null
                }
            }

            else -> super.pause()
        }
    }

    /**
     * The casts match the classes made in the constructor for each viewType.
     */
    final override fun contentView(): View {
        when (viewType) {
            0 -> return view as ImageView
            1 -> return view as TextView
            2 -> return view as ProgressBarView
            else -> return view as CountdownView
        }
    }

    /**
     * Release stops the countdown like pause and also drops its callback; other types do nothing
     * and skip the parent's release.
     */
    override fun release() {
        when (viewType) {
            3 -> {
                val countdown = view as CountdownView
                countdown.progress.running = false
                val task = countdown.tickTask
                if (task != null) {
                    Tasks.cancel(task)
                    countdown.tickTask = null
                }
                countdown.callback = null
            }

            else -> return
        }
    }

    /**
     * A null source is ignored; otherwise loading runs in this element's scope with an adapter
     * built around this element for the result.
     */
    fun loadImage(source: ImageSource?) {
        if (source != null) {
            (imageLoader as AdImageLoader).load(source, scope, CallbackAdapter(this, 8))
        }
    }
}
