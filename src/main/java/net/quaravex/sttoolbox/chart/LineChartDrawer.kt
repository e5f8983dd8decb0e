/*
 * Draws a multi-series line chart on a Canvas, taking all data, colors and label text from a
 * Delegate. The constructor reads the x values, the y division values and every series once, so
 * later data changes need a new instance. Each draw first derives the chart rectangle from the
 * canvas clip bounds and label sizes. It then draws x labels, grid lines with y labels, and
 * finally the lines and points inside that rectangle. One Paint is shared and reconfigured by
 * every step.
 */
package net.quaravex.sttoolbox.chart

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF

import androidx.core.content.ContextCompat

import kotlin.math.roundToInt

import net.quaravex.sttoolbox.R
import net.quaravex.sttoolbox.core.DimenUtils

class LineChartDrawer(context: Context, delegate: Delegate) {

    interface Delegate {
        // データ
        fun bpLineChartDrawerNumberOfCharts(sender: LineChartDrawer): Int
        /**
         * A null entry leaves a gap: no point is drawn for it and no segment joins it to its
         * neighbours.
         */
        fun bpLineChartDrawerGetYValuesAtChartIndex(sender: LineChartDrawer, chartIndex: Int): List<Float?>
        fun bpLineChartDrawerGetChartColorAt(sender: LineChartDrawer, index: Int): Int

        // x軸データ
        fun bpLineChartDrawerGetXValues(sender: LineChartDrawer): List<Float>
        fun bpLineChartDrawerGetXAxisStringAt(sender: LineChartDrawer, index: Int): String

        // y軸データ
        fun bpLineChartDrawerGetYAxisDivisionValues(sender: LineChartDrawer): List<Float>
        /**
         * The formatted text is used both for drawing y labels and for measuring the left margin.
         */
        fun bpLineChartDrawerGetYAxisFormatValue(sender: LineChartDrawer, value: Float): String
    }

    companion object {
        // マージン関係
        val YAxisTextRightMarginDp: Float = 8f
        val XAxisTextTopMarginDp: Float = 8f

        val AxisTextSizeSP: Float = 11f

        val StrokeWidthDP: Float = 3f
        val CircleWidthDP: Float = 3f
    }

    private var delegate: Delegate = delegate
    private val paint: Paint = Paint()
    private var chartCanvasRect: RectF = RectF()
    private var canvasRect: RectF = RectF()

    private var xValues: List<Float> = listOf()
    /**
     * Holds one y list per chart index, in delegate order; each list lines up with xValues by
     * position.
     */
    private val yValuesForChartIndex: MutableList<List<Float?>> = mutableListOf()

    private var yAxisDivisionValues: List<Float> = listOf()
    /**
     * Taken as the first and last division value; index 0 is drawn at the bottom and the last at
     * the top.
     */
    private var yAxisMinValue: Float
    private var yAxisMaxValue: Float

    // マージンなど設定値
    private var axisTextSize: Float
    /**
     * Height of "999" at the axis text size; it reserves space above the chart and is the height
     * of the x label row below it.
     */
    private val axisTextHeight: Float
    private val xAxisTextTopMargin: Float
    private val yAxisTextRightMargin: Float
    var strokeWidth: Float
    var lineCircleWidth: Float

    init {
        // サイズの設定
        axisTextSize = DimenUtils.sp2px(context, AxisTextSizeSP)

        val bounds = Rect()
        paint.textSize = axisTextSize
        paint.getTextBounds("999", 0, 3, bounds)
        axisTextHeight = bounds.height().toFloat()

        xAxisTextTopMargin = DimenUtils.dp2px(context, XAxisTextTopMarginDp)
        yAxisTextRightMargin = DimenUtils.dp2px(context, YAxisTextRightMarginDp)
        strokeWidth = DimenUtils.dp2px(context, StrokeWidthDP)
        lineCircleWidth = DimenUtils.dp2px(context, CircleWidthDP)

        // データの設定
        xValues = delegate.bpLineChartDrawerGetXValues(this)
        yAxisDivisionValues = delegate.bpLineChartDrawerGetYAxisDivisionValues(this)
        // The delegate must return at least one division value, since first() throws on an empty
        // list.
        yAxisMinValue = yAxisDivisionValues.first()
        yAxisMaxValue = yAxisDivisionValues.last()
        for (i in 0..delegate.bpLineChartDrawerNumberOfCharts(this) - 1) {
            yValuesForChartIndex.add(delegate.bpLineChartDrawerGetYValuesAtChartIndex(this, i))
        }
    }

    private fun prepareDraw(context: Context, canvas: Canvas) {
        // x軸のサイズ
        val xAxisTextHeight = axisTextHeight + xAxisTextTopMargin
        // x軸の最後の値
        val bounds = Rect()
        // Reset clears the stroke width and color left by the previous draw; the text size set
        // next is also what calcChartMarginLeft measures with.
        paint.reset()
        paint.textSize = axisTextSize
        // Half the width of the last x label is kept free on the right; "999" is measured when
        // there are no x values.
        val lastXLabel = if (xValues.size > 0) {
            delegate.bpLineChartDrawerGetXAxisStringAt(this, xValues.size - 1)
        } else {
            "999"
        }
        paint.getTextBounds(
            lastXLabel,
            0,
            lastXLabel.length,
            bounds
        )
        val offsetX: Int = bounds.width() / 2

        canvasRect = RectF(canvas.clipBounds)
        // The left edge fits the widest y label, the top leaves one label height, and the bottom
        // leaves the x label row plus its margin.
        chartCanvasRect = RectF(
            calcChartMarginLeft(),
            axisTextHeight,
            canvasRect.right - offsetX,
            canvasRect.bottom - xAxisTextHeight
        )
    }
    /**
     * prepareDraw must run first because every drawing step reads chartCanvasRect.
     */
    fun draw(context: Context, canvas: Canvas) {
        prepareDraw(context, canvas)

        drawXAxis(canvas)
        drawYAxis(context, canvas)
        drawLineChart(context, canvas)
    }

    fun drawXAxis(canvas: Canvas) {
        val bounds = Rect()
        paint.color = Color.BLACK
        paint.textSize = axisTextSize
        paint.getTextBounds(
            "999",
            0,
            3,
            bounds
        )

        // X軸の表示用のサイズを取得
        val y = chartCanvasRect.bottom + bounds.height() + xAxisTextTopMargin
        val xValuesSize = xValues.size

        for (i in 0 until xValuesSize) {
            // Each label is centered in one of xValues.size equal slots: with width 400 and four
            // values the centers sit at left plus 50, 150, 250 and 350.
            val x = chartCanvasRect.left + ((i * chartCanvasRect.width()) / xValues.size) + (chartCanvasRect.width() / xValues.size)/2

            // グラフのデータを取得
            val label = delegate.bpLineChartDrawerGetXAxisStringAt(this, i)
            // テキストのサイズを取得
            if (label.length > 0) {
                val xGraphLabelRect = Rect()
                paint.getTextBounds(label, 0, label.length, xGraphLabelRect)
                val xGraphLabelWidth = xGraphLabelRect.width()

                canvas.drawText(label, (x - (xGraphLabelWidth / 2f)), y, paint)
            }
        }
    }

    fun drawYAxis(context: Context, canvas: Canvas) {
        // YAxisの大きさ等算出
        val width = chartCanvasRect.width()
        val height = chartCanvasRect.height()

        // YAxisの値からRectを算出
        for ((index, value) in yAxisDivisionValues.withIndex()) {
            val strValue = delegate.bpLineChartDrawerGetYAxisFormatValue(this, value)
            // Index 0 sits on the bottom edge, the last on the top edge, and the others evenly
            // between, rounded to whole pixels; five values with height 200 and top 10 put index 1
            // at 10 + 0.75 × 200 = 160.
            val y = ((if (index == 0) {
                        height
                    } else if (index == yAxisDivisionValues.size - 1) {
                        0f
                    } else {
                        (1f - (index.toFloat() / (yAxisDivisionValues.size - 1))) * height
                    }) + chartCanvasRect.top).roundToInt().toFloat()

            //背景のグレーの線を描画
            // 線を引く色を指定
            paint.color = ContextCompat.getColor(context, R.color.st_separator)
            paint.strokeWidth = 1f
            // Four floats make one horizontal segment across the chart width.
            canvas.drawLines(
                mutableListOf(
                    chartCanvasRect.left,
                    y,
                    chartCanvasRect.left + width - 1f,
                    y
                ).toFloatArray(), paint
            )

            // 文字の描画
            paint.color = Color.BLACK
            paint.textSize = axisTextSize
            val labelBounds = Rect()
            paint.getTextBounds(
                strValue,
                0,
                strValue.length,
                labelBounds
            )
            val textHeight = labelBounds.height().toFloat()
            // The label ends yAxisTextRightMargin left of the chart and is vertically centered on
            // its grid line.
            canvas.drawText(
                strValue,
                chartCanvasRect.left - labelBounds.width() - yAxisTextRightMargin,
                y + (textHeight / 2),
                paint
            )
        }
    }

    /**
     * Maps each value to y = top + (1 − (value − min) / (max − min)) × height; with min 0, max 20,
     * value 5, height 200 and top 10 that gives 160. Points use the same slot centers as the x
     * labels.
     */
    fun drawLineChart(context: Context, canvas: Canvas) {
        val yAxisValueRange = yAxisMaxValue - yAxisMinValue

        // chartのサイズを取得
        paint.strokeWidth = strokeWidth

        val width = chartCanvasRect.width()
        val height = chartCanvasRect.height()
        val offsetWidth = chartCanvasRect.width() / xValues.size

        // 折れ線グラフを取得
        for (j in 0..yValuesForChartIndex.size - 1) {
            val chartList = mutableListOf<Float>()
            val circleRectList = mutableListOf<PointF>()

            for ((index, value) in yValuesForChartIndex[j].withIndex()) {
                if (value == null) {
                    continue
                }

                val x = (chartCanvasRect.left + ((index.toFloat() / xValues.size) * width) + (offsetWidth / 2))
                // 高さ分の値を算出
                val heightValue = ((value - yAxisMinValue) / yAxisValueRange)
                // 高さを算出
                val y = (chartCanvasRect.top + (1f - heightValue) * height)

                // 円形の箇所を計算する。
                circleRectList.add(
                        PointF(
                                x,
                                y
                        )
                )

                // A segment is added only when the next value is non-null, so a null ends the line
                // there while its neighbours still get points.
                if (index < yValuesForChartIndex[j].size - 1) {
                    // 次の高さの値を取れていたら折れ線グラフを求める。
                    if (yValuesForChartIndex[j][index + 1] != null) {
                        // 次のヘイト分を算出
                        val nextHeightValue = ((yValuesForChartIndex[j][index + 1]!! - yAxisMinValue) / yAxisValueRange)
                        // 残りだかを算出
                        val nextY = (chartCanvasRect.top + (1f - nextHeightValue) * height)
                        // 最後以外の箇所のRectを計算する
                        chartList.add(
                                x//left
                        )

                        chartList.add(
                                y//top
                        )

                        // Adding one slot width reaches the next value's slot center.
                        chartList.add(x + (offsetWidth))

                        chartList.add(
                                nextY//Bottom
                        )
                    }
                }
            }

            // 線を引いてから丸を描画する。
            // 色を取得
            val color = delegate.bpLineChartDrawerGetChartColorAt(this, j)

            // 折れ線グラフを描画
            paint.reset()
            paint.color = color
            paint.strokeWidth = strokeWidth
            canvas.drawLines(chartList.toFloatArray(), paint)

            // 円形のグラフを描画
            paint.reset()
            paint.color = color
            paint.strokeWidth = lineCircleWidth
            for (rect in circleRectList) {
                // lineCircleWidth is used as the circle radius.
                canvas.drawCircle(rect.x, rect.y, lineCircleWidth, paint)
            }
        }
    }

    /**
     * Returns the widest formatted y label plus yAxisTextRightMargin, measured with the paint's
     * current text size, which prepareDraw sets before calling it.
     */
    fun calcChartMarginLeft(): Float {
        // Y軸の最大の幅を算出
        var leftMargin = 0f
        for (value in yAxisDivisionValues) {
            val strValue = delegate.bpLineChartDrawerGetYAxisFormatValue(this, value)
            val labelBounds = Rect()
            paint.getTextBounds(
                strValue,
                0,
                strValue.length,
                labelBounds
            )
            if (leftMargin < (labelBounds.width() + yAxisTextRightMargin)) {
                leftMargin = labelBounds.width() + yAxisTextRightMargin
            }
        }
        return leftMargin
    }

}
