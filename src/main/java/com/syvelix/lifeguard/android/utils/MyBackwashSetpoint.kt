/*
 * Builds a picker with a single WheelColumn that offers the minute choices "2" to "5", centered
 * over a horizontal background band. The band's height comes from the screen density in the
 * constructor. The column's width is recomputed from this view's width whenever its size changes.
 * The val getter, setVal and setScrl each pass straight through to that one column.
 */
package com.syvelix.lifeguard.android.utils

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.syvelix.lifeguard.android.R

class MyBackwashSetpoint : RelativeLayout {

    /**
     * Null when resources is unavailable. Property initializers run before the constructor body,
     * so this is already set when dpi2Pixel is first called there.
     */
    private val density = resources?.displayMetrics?.density
    private val minuteValues = arrayOf("2", "3", "4", "5")
    private val durationInMinutes = WheelColumn(context, this.minuteValues)

    constructor(context: Context) : this(context, null, 0, 0) {}
    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0, 0) {}
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : this(context, attrs, defStyle, 0) {}

    constructor(context: Context?, attrs: AttributeSet?, defStyle1: Int, defStyle2: Int) : super(context, attrs, defStyle1, defStyle2) {
        val bg = TextView(context)
        bg.setBackgroundResource(R.drawable.bg1)

        // Band height example: at density 2.0, dpi2Pixel(200) is 400, so the band is 400 / 5 + 10
        // = 90 px tall and centered vertically.
        this.addView(bg, object : android.widget.RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpi2Pixel(200) / 5 + 10) {
            init {
                addRule(CENTER_VERTICAL)
            }
        })

        // The height of 0 does not stick: aligning to both parent edges stretches the column to
        // the full height. The width of 100 holds only until onSizeChanged replaces it.
        this.addView(this.durationInMinutes, object : android.widget.RelativeLayout.LayoutParams(100, 0) {
            init {
                this.addRule(ALIGN_PARENT_TOP)
                this.addRule(ALIGN_PARENT_BOTTOM)
                this.addRule(CENTER_HORIZONTAL)
            }
        })

    }

    val `val`: String
        get() {
            return this.durationInMinutes.`val`
        }

    fun setScrl(eventBack: WheelScrollListener?) {
        this.durationInMinutes.setScrol(eventBack)
    }

    fun setVal(`val`: String) {
        this.durationInMinutes.setVal(`val`)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The column takes a tenth of the width; for example, 1080 px gives 108 px.
        this.durationInMinutes.getLayoutParams().width = w / 10
    }

    fun dpi2Pixel(dpi: Int): Int {
        // The cast truncates toward zero, so density 1.5 with 3 dp gives 4 px.
        return (dpi.toFloat() * this.density!!).toInt()
    }
}
