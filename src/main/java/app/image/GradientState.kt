/*
 * Holds the shape, color, stroke, size and gradient settings that drawables built from it share,
 * all as public fields. The color-array constructor turns each int color into a ColorStateList and
 * then derives the opacity flags. The copy constructor duplicates the arrays and the padding but
 * shares the color lists. newDrawable gives this same state to each GradientStateDrawable. The
 * opacity flags are recomputed only by updateOpacity, so a caller who changes colors, shape or
 * radii needs to call it again.
 */
package app.image

import android.content.res.ColorStateList
import android.graphics.BlendMode
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Build

class GradientState : Drawable.ConstantState {
    @JvmField
    var mChangingConfigurations: Int = 0
    @JvmField
    var mShape: Int = 0
    /**
     * This is the only field that cannot change after construction; each constructor sets it.
     */
    @JvmField
    val mOrientation: Int
    @JvmField
    var mSolidColors: ColorStateList? = null
    @JvmField
    var mStrokeColors: ColorStateList? = null
    @JvmField
    var mGradientColors: Array<ColorStateList?>? = null
    @JvmField
    var mPositions: FloatArray? = null
    @JvmField
    var mStrokeWidth: Int = -1
    @JvmField
    var mRadius: Float = 0.0f
    @JvmField
    var mRadiusArray: FloatArray? = null
    @JvmField
    var mPadding: Rect? = null
    @JvmField
    var mWidth: Int = -1
    @JvmField
    var mHeight: Int = -1
    @JvmField
    var mInnerRadiusRatio: Float = 3.0f
    @JvmField
    var mThicknessRatio: Float = 9.0f
    @JvmField
    var mInnerRadius: Int = -1
    @JvmField
    var mThickness: Int = -1
    @JvmField
    var mDither: Boolean = false
    @JvmField
    var mCenterX: Float = 0.5f
    @JvmField
    var mCenterY: Float = 0.5f
    @JvmField
    var mGradientRadius: Float = 0.5f
    @JvmField
    var mGradient: Int = 0
    @JvmField
    var mOpaqueOverBounds: Boolean = false
    @JvmField
    var mOpaqueOverShape: Boolean = false
    @JvmField
    var mTint: ColorStateList? = null
    /**
     * BlendMode exists only from API 29 (Q), so on older devices this stays null, and the copy
     * constructor carries that null over.
     */
    @JvmField
    var mBlendMode: BlendMode? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) BlendMode.SRC_IN else null

    constructor(orientation: Int, colors: IntArray?) : super() {
        mOrientation = orientation
        var gradientColors: Array<ColorStateList?>?
        if (colors != null) {
            gradientColors = mGradientColors
            if (gradientColors == null || gradientColors.size != colors.size) {
                gradientColors = arrayOfNulls(colors.size)
            }
            // Each int becomes a ColorStateList with a single default color, in the same order, so
            // [0xFFFF0000, 0x800000FF] gives a two-entry array.
            for (index in colors.indices) {
                gradientColors[index] = ColorStateList.valueOf(colors[index])
            }
        } else {
            // A null color array leaves no gradient colors, and solid colors are cleared too, so
            // updateOpacity then leaves both opacity flags false.
            gradientColors = null
        }
        mGradientColors = gradientColors
        mSolidColors = null
        // This runs while mShape and the radii still hold their defaults, so colors that are all
        // opaque make both flags true here.
        updateOpacity()
    }

    /**
     * Array and Rect fields are duplicated, so later edits to their contents in the copy leave the
     * original alone. The ColorStateList objects, including those inside the cloned gradient
     * array, are shared by reference.
     */
    constructor(originalGradientState: GradientState) : super() {
        mChangingConfigurations = originalGradientState.mChangingConfigurations
        mShape = originalGradientState.mShape
        mOrientation = originalGradientState.mOrientation
        mSolidColors = originalGradientState.mSolidColors
        mStrokeColors = originalGradientState.mStrokeColors
        if (originalGradientState.mGradientColors != null) {
            mGradientColors = originalGradientState.mGradientColors!!.clone()
        }
        if (originalGradientState.mPositions != null) {
            mPositions = originalGradientState.mPositions!!.clone()
        }
        mStrokeWidth = originalGradientState.mStrokeWidth
        mRadius = originalGradientState.mRadius
        if (originalGradientState.mRadiusArray != null) {
            mRadiusArray = originalGradientState.mRadiusArray!!.clone()
        }
        if (originalGradientState.mPadding != null) {
            mPadding = Rect(originalGradientState.mPadding!!)
        }
        mWidth = originalGradientState.mWidth
        mHeight = originalGradientState.mHeight
        mInnerRadiusRatio = originalGradientState.mInnerRadiusRatio
        mThicknessRatio = originalGradientState.mThicknessRatio
        mInnerRadius = originalGradientState.mInnerRadius
        mThickness = originalGradientState.mThickness
        mDither = originalGradientState.mDither
        mCenterX = originalGradientState.mCenterX
        mCenterY = originalGradientState.mCenterY
        mGradientRadius = originalGradientState.mGradientRadius
        mGradient = originalGradientState.mGradient
        mOpaqueOverBounds = originalGradientState.mOpaqueOverBounds
        mOpaqueOverShape = originalGradientState.mOpaqueOverShape
        mTint = originalGradientState.mTint
        mBlendMode = originalGradientState.mBlendMode
    }

    /**
     * Each call makes a new drawable around this same state object, so all such drawables see any
     * change to its fields.
     */
    override fun newDrawable(): Drawable {
        return GradientStateDrawable(this)
    }

    /**
     * Starts from the stored mask and ORs in the masks of the stroke, solid and tint lists,
     * treating a missing list as 0; gradient color lists are not included.
     */
    override fun getChangingConfigurations(): Int {
        var changingConfigurations = mChangingConfigurations

        changingConfigurations = changingConfigurations or (mStrokeColors?.changingConfigurations ?: 0)
        changingConfigurations = changingConfigurations or (mSolidColors?.changingConfigurations ?: 0)
        changingConfigurations = changingConfigurations or (mTint?.changingConfigurations ?: 0)

        return changingConfigurations
    }

    fun updateOpacity() {
        // Both flags are cleared first, so with neither gradient nor solid colors they stay false.
        mOpaqueOverBounds = false
        mOpaqueOverShape = false
        val gradientColors = mGradientColors
        if (gradientColors != null || mSolidColors != null) {
            // Whether any gradient color has an alpha below fully opaque.
            val hasTranslucentColor: Boolean? = gradientColors?.any { color ->
                color != null && (color.defaultColor shr 24 and 0xff) != 255
            }
            // The check is null when only solid colors are set, which counts as opaque without
            // reading their alpha. For gradient colors, 0x80FFFFFF has alpha 0x80 = 128 and so
            // counts as translucent, while null entries are skipped.
            if (hasTranslucentColor != true) {
                mOpaqueOverShape = true
                // Covering the whole bounds also needs a rectangle (shape 0) with square corners:
                // no radius and no per-corner array.
                mOpaqueOverBounds = mShape == 0 && mRadius <= 0.0f && mRadiusArray == null
            }
        }
    }
}
