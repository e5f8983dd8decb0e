/*
 * Draws a circle centered in the view with a fill paint and a stroke paint, both of which start
 * fully transparent. The XML constructor reads fill color, stroke color and stroke width from
 * STCircleView attributes, and the setters change the paints afterwards. onDraw sizes the circle
 * from the shorter side, then draws the fill and paints the stroke over it.
 */
package net.quaravex.sttoolbox.view.general

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import net.quaravex.sttoolbox.R

/**
 * Circle
 * 塗りつぶしor枠線のみ
 * サイズは狭い方に揃える
 */
class CircleView : View {

    constructor(context: Context) : super(context) {
        setupDefaultPaint()
        commonInit()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setupDefaultPaint()

        val styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.STCircleView)
        // Each color is applied only when the attribute is present, so the transparent default
        // from setupDefaultPaint stays otherwise.
        if (styledAttributes.hasValue(R.styleable.STCircleView_circleFillColor)) {
            fillPaint.color = styledAttributes.getColor(R.styleable.STCircleView_circleFillColor, 0)
        }
        if (styledAttributes.hasValue(R.styleable.STCircleView_circleStrokeColor)) {
            strokePaint.color = styledAttributes.getColor(R.styleable.STCircleView_circleStrokeColor, 0)
        }
        // The width is read as a float and falls back to 1.0 when the attribute is absent.
        strokePaint.strokeWidth = styledAttributes.getFloat(R.styleable.STCircleView_circleStrokeWidth, 1.0f)
        styledAttributes.recycle()

        commonInit()

    }

    private fun setupDefaultPaint() {
        fillPaint.style = Paint.Style.FILL
        fillPaint.color = 0x00000000 // 色なし
        strokePaint.style = Paint.Style.STROKE
        strokePaint.color = 0x00000000 // 色なし
        strokePaint.strokeWidth = 1.0f
    }

    private fun commonInit() {
        // Clears the skip-drawing flag so the framework calls onDraw for this view.
        setWillNotDraw(false)
        invalidate()
    }

    private val fillPaint: Paint = Paint()
    private val strokePaint: Paint = Paint()

    /**
     * Each color setter calls invalidate so the new color shows on the next frame.
     */
    public fun setFillColor(color: Int) {
        fillPaint.color = color
        invalidate()
    }

    public fun setFillColorResId(colorResId: Int) {
        setFillColor(ContextCompat.getColor(context, colorResId))
    }

    public fun setStrokeColor(color: Int) {
        strokePaint.color = color
        invalidate()
    }

    public fun setStrokeColorResId(colorResId: Int) {
        setStrokeColor(ContextCompat.getColor(context, colorResId))
    }

    /**
     * Only the paint changes here; the new width appears on the next draw.
     */
    public fun setStrokeWidth(width: Float) {
        strokePaint.strokeWidth = width
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Fill
        val radius = if (width < height) width.toFloat() / 2.0f else height.toFloat() / 2.0f
        // For a 100x60 view the radius is 30 and the center is (50, 30), so the fill touches the
        // top and bottom edges.
        canvas.drawCircle(width.toFloat() / 2.0f, height.toFloat() / 2.0f, radius, fillPaint)

        // Stroke
        canvas.drawCircle(width.toFloat() / 2.0f, height.toFloat() / 2.0f, radius - strokePaint.strokeWidth, strokePaint)
    }

}
