/*
 * Draws a gray, round-capped arc in a fixed square whose side is 100dp converted to pixels. After
 * startAnimation, a repeating ValueAnimator steps an angle from 0 to 360 every 1.5 seconds. Each
 * update stores the angle in sweepAngle and invalidates the drawable so draw repaints it.
 * stopAnimation pauses the animator and removes its update listener, so a later startAnimation no
 * longer changes the angle.
 */
package android.app

import android.content.DensityUtils
import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable
import com.android.content.advertise.AdvertiseSdk

class SpinnerDrawable : Drawable() {

    val strokeWidth: Float =
        DensityUtils.dp2px(3f).toFloat()
    @JvmField val size: Int =
        DensityUtils.dp2px(100f)
    /**
     * The bounds are inset by strokeWidth (3dp). The paint stroke is twice that (6dp) and is
     * centred on the arc, so it reaches exactly the edge of the drawable.
     */
    val arcBounds: RectF =
        RectF(strokeWidth, strokeWidth, size - strokeWidth, size - strokeWidth)
    val paint: Paint = Paint()
    var animator: ValueAnimator = ValueAnimator.ofInt(0, 360)
        .apply {
            repeatCount = ValueAnimator.INFINITE
            duration = 1500L
            addUpdateListener { animation ->
                sweepAngle = animation.animatedValue as Int
                invalidateSelf()
            }
        }
    var sweepAngle: Int = 0

    init {
        paint.apply {
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            isAntiAlias = true
            color = Color.GRAY
            strokeWidth = this@SpinnerDrawable.strokeWidth + this@SpinnerDrawable.strokeWidth
        }
    }

    fun startAnimation() {
        animator.start()
    }

    fun stopAnimation() {
        animator.apply {
            pause()
            removeAllUpdateListeners()
            removeAllListeners()
        }
    }

    override fun draw(canvas: Canvas) {
        canvas.drawColor(Color.TRANSPARENT)
        // The start angle moves with the sweep. At 90 the arc starts at 180 and spans 90 degrees,
        // and at 0 nothing is drawn.
        canvas.drawArc(
            arcBounds,
            (90f + sweepAngle) % 360,
            sweepAngle + 0f,
            false,
            paint
        )
    }

    /**
     * Alpha and color filter requests are ignored, and opacity is always reported as translucent.
     */
    override fun setAlpha(alpha: Int) {
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

    override fun getIntrinsicHeight(): Int {
        return size
    }

    override fun getIntrinsicWidth(): Int {
        return size
    }
}
