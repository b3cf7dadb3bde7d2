/*
 * Draws a bitmap into the drawable's bounds through a BitmapShader, placed by an
 * ImageView.ScaleType, with optional rounded corners and a stroked border. onBoundsChange copies
 * the bounds into viewBounds, and updateMatrix derives the shader matrix and the border rectangle
 * and marks the shader dirty. The next draw rebuilds the shader before painting. Fill and border
 * share one rectangle, inset by half the border width, and the border colour follows a
 * ColorStateList through onStateChange.
 */
package app.image

import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.widget.ImageView.ScaleType
import math.ScaleMath
import kotlin.math.min

/** A bitmap [Drawable] with optionally rounded corners and a border. */
class RoundedImageDrawable(private val bitmap: Bitmap) : Drawable() {

    /**
     * Radius for every rounded corner; at 0 both corner helpers return at once and drawRoundRect
     * draws a plain rectangle.
     */
    private var cornerRadius = 0F
    /**
     * Half of this is inset from each fitted rect so the centred stroke stays inside it; at 0 draw
     * strokes no border.
     */
    private var borderWidth = 0F

    // Rects used for canvas drawing:
    private val viewBounds = RectF()
    private val destBounds = RectF()
    private val bitmapWidth = bitmap.width
    private val bitmapHeight = bitmap.height
    /**
     * Whole bitmap in its own pixels; the source of every setRectToRect.
     */
    private val bitmapRect = RectF().apply { set(0F, 0F, bitmapWidth.toFloat(), bitmapHeight.toFloat()) }

    //// DRAWABLE SETTINGS
    private val bitmapPaint = Paint().apply { style = Paint.Style.FILL; isAntiAlias = true }
    /**
     * Rect the border stroke is centred on and the target the shader matrix fills; destBounds is
     * always set equal to it.
     */
    private val borderRect = RectF()
    private val borderPaint = Paint().apply { style = Paint.Style.STROKE; isAntiAlias = true }
    private val shaderMatrix = Matrix()
    private val tempRect = RectF()
    /**
     * Both modes are CLAMP, so draw always installs shaderMatrix as the local matrix, and pixels
     * past the bitmap edge repeat its edge colour.
     */
    private val tileModeX = Shader.TileMode.CLAMP
    private val tileModeY = Shader.TileMode.CLAMP
    /**
     * Set whenever shaderMatrix changes, so the next draw builds a new BitmapShader with the
     * current matrix.
     */
    private var shaderDirty = true
    /**
     * Corner flags in the order upper left, upper right, bottom right, bottom left; a false entry
     * gets a square corner patched in after the round rect is drawn.
     */
    private val roundedSides = booleanArrayOf(true, true, true, true)


    /**
     * FIT cases map bitmapRect into viewBounds with the matching ScaleToFit, inset the result,
     * then refit the matrix to the inset rect. Example for FIT_CENTER: a 200x100 bitmap in a
     * 100x100 view scales by 0.5 to 0..100 x 25..75. A 4 px border insets that to 2..98 x 27..73,
     * and the bitmap is stretched to that 96x46 rect.
     */
    private fun updateMatrix() {
        when (scaleType) {
            ScaleType.FIT_CENTER -> {
                borderRect.set(bitmapRect)
                shaderMatrix.setRectToRect(bitmapRect, viewBounds, Matrix.ScaleToFit.CENTER)
                shaderMatrix.mapRect(borderRect)
                borderRect.inset(borderWidth / 2, borderWidth / 2)
                shaderMatrix.setRectToRect(bitmapRect, borderRect, Matrix.ScaleToFit.FILL)
            }
            ScaleType.FIT_START -> {
                borderRect.set(bitmapRect)
                shaderMatrix.setRectToRect(bitmapRect, viewBounds, Matrix.ScaleToFit.START)
                shaderMatrix.mapRect(borderRect)
                borderRect.inset(borderWidth / 2, borderWidth / 2)
                shaderMatrix.setRectToRect(bitmapRect, borderRect, Matrix.ScaleToFit.FILL)
            }
            ScaleType.FIT_END -> {
                borderRect.set(bitmapRect)
                shaderMatrix.setRectToRect(bitmapRect, viewBounds, Matrix.ScaleToFit.END)
                shaderMatrix.mapRect(borderRect)
                borderRect.inset(borderWidth / 2, borderWidth / 2)
                shaderMatrix.setRectToRect(bitmapRect, borderRect, Matrix.ScaleToFit.FILL)
            }
            // Fills the inset view bounds, ignoring the bitmap's aspect ratio.
            ScaleType.FIT_XY -> {
                borderRect.set(viewBounds)
                borderRect.inset(borderWidth / 2, borderWidth / 2)
                shaderMatrix.reset()
                shaderMatrix.setRectToRect(bitmapRect, borderRect, Matrix.ScaleToFit.FILL)
            }
            // Keeps the bitmap at its own size and only translates it by offsets from
            // ScaleMath.computeOffset on the inset size and the bitmap size.
            ScaleType.CENTER -> {
                borderRect.set(viewBounds)
                borderRect.inset(borderWidth / 2, borderWidth / 2)
                shaderMatrix.reset()
                shaderMatrix.setTranslate(
                    ScaleMath.computeOffset(borderRect.width(), bitmapWidth, .5f, .5f),
                    ScaleMath.computeOffset(borderRect.height(), bitmapHeight, .5f, .5f)
                )
            }
            ScaleType.CENTER_CROP -> {
                borderRect.set(viewBounds)
                borderRect.inset(borderWidth / 2, borderWidth / 2)
                shaderMatrix.reset()
                var dx = 0F
                var dy = 0F
                val scale: Float
                // Cross-multiplied aspect test: 200x100 against 100x100 gives 20000 > 10000, so
                // the bitmap scales by height (1.0) and only dx is computed for the horizontal
                // overflow.
                if ((bitmapWidth * borderRect.height()) > (borderRect.width() * bitmapHeight)) {
                    scale = borderRect.height() / bitmapHeight.toFloat() //scale by height
                    dx = androidx.compose.animation.core.c_2.a(bitmapWidth, scale, borderRect.width(), .5f)
                } else {
                    scale = borderRect.width() / bitmapWidth.toFloat() //scale by width
                    dy = androidx.compose.animation.core.c_2.a(bitmapHeight, scale, borderRect.height(), .5f)
                }
                shaderMatrix.setScale(scale, scale)
                // Offsets are rounded by adding 0.5 and truncating toward zero (12.4 to 12, 12.6
                // to 13), then moved in by half the border.
                shaderMatrix.postTranslate(
                    (dx + 0.5f).toInt() + borderWidth / 2,
                    (dy + 0.5f).toInt() + borderWidth / 2
                )
            }
            ScaleType.CENTER_INSIDE -> {
                shaderMatrix.reset()
                // Scale is 1 when the bitmap fits; otherwise the smaller ratio makes both sides
                // fit, so a 400x200 bitmap in a 100x100 view gets min(0.25, 0.5) = 0.25.
                val scale = if (bitmapWidth <= viewBounds.width() && bitmapHeight <= viewBounds.height()) { // Image is smaller than view. No need to fit it.
                    1.0f
                } else { // Either horizontally or vertically the image needs to be scaled down.
                    min(viewBounds.width() / bitmapWidth, viewBounds.height() / bitmapHeight)
                }
                // Centring offset plus 0.5: for that example dx = 0.5 and dy = (100 - 50) * 0.5 +
                // 0.5 = 25.5.
                val dx = (viewBounds.width() - bitmapWidth * scale) * .5f + .5f
                val dy = (viewBounds.height() - bitmapHeight * scale) * .5f + .5f
                shaderMatrix.setScale(scale, scale)
                shaderMatrix.postTranslate(dx, dy)
                // compute the border rect
                borderRect.set(bitmapRect)
                // As in the FIT cases, the placed bitmap becomes the border rect and the matrix is
                // then refit to its inset.
                shaderMatrix.mapRect(borderRect)
                borderRect.inset(borderWidth / 2, borderWidth / 2)
                shaderMatrix.setRectToRect(bitmapRect, borderRect, Matrix.ScaleToFit.FILL)
            }
            // Remaining scale types are handled like FIT_CENTER
            else -> {
                borderRect.set(bitmapRect)
                shaderMatrix.setRectToRect(bitmapRect, viewBounds, Matrix.ScaleToFit.CENTER)
                shaderMatrix.mapRect(borderRect)
                borderRect.inset(borderWidth / 2, borderWidth / 2)
                shaderMatrix.setRectToRect(bitmapRect, borderRect, Matrix.ScaleToFit.FILL)
            }
        }
        // The fill shares the border rect, and the dirty flag makes the next draw pick up the new
        // matrix.
        destBounds.set(borderRect)
        shaderDirty = true
    }

    /**
     * Paints the bitmap back as square patches at corners flagged false, filling what
     * drawRoundRect left empty. The loop only checks that some side is rounded and the radius is
     * non-zero, and the patches are drawn once. With all flags true nothing is drawn.
     */
    private fun drawCorners(canvas: Canvas) {
        for (corner in roundedSides) {
            if (!corner) continue
            if (cornerRadius == 0F) return // no corners to round!
            val left = destBounds.left
            val top = destBounds.top
            val right = left + destBounds.width()
            val bottom = top + destBounds.height()
            val radius = cornerRadius
            // Draws square boxes over the corners that are not rounded.
            // Upper left if not rounded
            if (!roundedSides[0]) {
                tempRect.set(left, top, left + radius, top + radius)
                canvas.drawRect(tempRect, bitmapPaint)
            }
            // Upper right if not rounded
            if (!roundedSides[1]) {
                tempRect.set(right - radius, top, right, top + radius)
                canvas.drawRect(tempRect, bitmapPaint)
            }
            // Bottom right if not rounded
            if (!roundedSides[2]) {
                tempRect.set(right - radius, bottom - radius, right, bottom)
                canvas.drawRect(tempRect, bitmapPaint)
            }
            // Bottom left if not rounded
            if (!roundedSides[3]) {
                tempRect.set(left, bottom - radius, left + radius, bottom)
                canvas.drawRect(tempRect, bitmapPaint)
            }
            break // the corners are drawn once, on the first rounded side found.
        }

    }

    /**
     * Border counterpart of drawCorners: each corner flagged false gets two straight lines along
     * its edges, some extended by half the stroke width at the corner end.
     */
    private fun drawBorderCorners(canvas: Canvas) {
        for (corner in roundedSides) {
            if (!corner) continue
            if (cornerRadius == 0F) return
            val left = destBounds.left
            val top = destBounds.top
            val right = left + destBounds.width()
            val bottom = top + destBounds.height()
            val radius = cornerRadius
            val offset = borderWidth / 2
            // Draws straight border lines along the corners that are not rounded.
            if (!roundedSides[0]) {
                canvas.drawLine(left - offset, top, left + radius, top, borderPaint)
                canvas.drawLine(left, top - offset, left, top + radius, borderPaint)
            }
            if (!roundedSides[1]) {
                canvas.drawLine(right - radius - offset, top, right, top, borderPaint)
                canvas.drawLine(right, top - offset, right, top + radius, borderPaint)
            }
            if (!roundedSides[2]) {
                canvas.drawLine(right - radius - offset, bottom, right + offset, bottom, borderPaint)
                canvas.drawLine(right, bottom - radius, right, bottom, borderPaint)
            }
            if (!roundedSides[3]) {
                canvas.drawLine(left - offset, bottom, left + radius, bottom, borderPaint)
                canvas.drawLine(left, bottom - radius, left, bottom, borderPaint)
            }
            return
        }
    }

    /**
     * The first rounded side picks the path: round-rect fill, border stroke if borderWidth > 0,
     * then corner patches; with no rounded side, plain rects are drawn instead.
     */
    override fun draw(canvas: Canvas) { // recreate the BitmapShader after the matrix has changed
        if (shaderDirty) {
            val shader = BitmapShader(bitmap, tileModeX, tileModeY)
            if (tileModeX == Shader.TileMode.CLAMP && tileModeY == Shader.TileMode.CLAMP) shader.setLocalMatrix(
                shaderMatrix
            )
            bitmapPaint.shader = shader
            shaderDirty = false
        }
        var cornersDrawn = false
        for (corner in roundedSides) {
            if (corner && borderWidth > 0F) {
                val radius = cornerRadius
                canvas.drawRoundRect(destBounds, radius, radius, bitmapPaint) // inner
                canvas.drawRoundRect(borderRect, radius, radius, borderPaint) // border
                drawCorners(canvas)
                drawBorderCorners(canvas)
                cornersDrawn = true
                break
            } else if (corner && borderWidth <= 0F) {
                val radius = cornerRadius
                canvas.drawRoundRect(destBounds, radius, radius, bitmapPaint) // inner
                drawCorners(canvas)
                cornersDrawn = true
                break
            }
        }
        if (!cornersDrawn) { // no rounded corners
            canvas.drawRect(destBounds, bitmapPaint) // inner
            if (borderWidth > 0F) canvas.drawRect(borderRect, borderPaint) // border
        }
    }

    /**
     * Alpha, colour filter, dither and filtering change only bitmapPaint, so the border keeps its
     * own colour and opacity; each setter invalidates to request a redraw.
     */
    override fun setAlpha(alpha: Int) {
        bitmapPaint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(cf: ColorFilter?) {
        bitmapPaint.colorFilter = cf
        invalidateSelf()
    }

    override fun setDither(dither: Boolean) {
        bitmapPaint.isDither = dither
        invalidateSelf()
    }

    override fun setFilterBitmap(filter: Boolean) {
        bitmapPaint.isFilterBitmap = filter
        invalidateSelf()
    }

    override fun getIntrinsicWidth() = bitmapWidth
    override fun getIntrinsicHeight() = bitmapHeight
    override fun getOpacity() = PixelFormat.TRANSLUCENT
    override fun getAlpha() = bitmapPaint.alpha
    override fun getColorFilter() = bitmapPaint.colorFilter
    private var borderColor = ColorStateList.valueOf(Color.TRANSPARENT)
    private var scaleType = DEFAULT_SCALE_TYPE

    /**
     * Looks up the border colour for the new state, with 0 (transparent) when the list has no
     * match; returns true only when the colour changed.
     */
    override fun onStateChange(state: IntArray): Boolean { // Stateful ColorStateLists supported
        val newColor = borderColor.getColorForState(state, 0)
        if (borderPaint.color != newColor) {
            borderPaint.color = newColor
            return true
        }
        return super.onStateChange(state)
    }

    /**
     * Until the first bounds change, viewBounds, borderRect and destBounds stay empty.
     */
    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        viewBounds.set(bounds)
        updateMatrix()
    }

    override fun isStateful() = borderColor.isStateful

    /**
     * Kotlin runs initialisers and init blocks in declaration order, so borderColor and
     * borderWidth are set by now; this applies the colour for the current state and the stroke
     * width.
     */
    init {
        borderPaint.color = borderColor.getColorForState(state, 0)
        borderPaint.strokeWidth = borderWidth
    }

    companion object {
        private val DEFAULT_SCALE_TYPE = ScaleType.FIT_CENTER
    }
}
