/*
 * Builds a picker with a single WheelColumn that offers the speed choices "2", "4", "6", "8" and
 * "10", centered over a background band. The band's height scales with screen density when the
 * view is constructed. The column's width is reset to a tenth of this view's width on each size
 * change. Reads go through clk, while presets and scroll listeners go through setVal and setScrl
 * to the column.
 */
package com.syvelix.lifeguard.android.utils

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.syvelix.lifeguard.android.R

class MyPumpSetpoint : RelativeLayout {

    /**
     * Even values from 2 to 10.
     */
    private val speedValues = arrayOf("2", "4", "6", "8", "10")
    private val density = resources?.displayMetrics?.density
    private val pumpspeed = WheelColumn(context, this.speedValues)

    constructor(context: Context) : this(context, null, 0, 0) {}
    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0, 0) {}
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : this(context, attrs, defStyle, 0) {}

    constructor(context: Context?, attrs: AttributeSet?, defStyle1: Int, defStyle2: Int) : super(context, attrs, defStyle1, defStyle2) {
        val bg = TextView(context)
        bg.setBackgroundResource(R.drawable.bg1)
        // At density 2.0 the band is 400 / 5 + 10 = 90 px tall, centered vertically.
        this.addView(bg, object : android.widget.RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpi2Pixel(200)!! / 5 + 10) {
            init {
                addRule(CENTER_VERTICAL)
            }
        })

        // The 0 height is replaced by stretching the column between the parent's top and bottom
        // edges.
        this.addView(this.pumpspeed, object : android.widget.RelativeLayout.LayoutParams(100, 0) {
            init {
                this.addRule(ALIGN_PARENT_TOP)
                this.addRule(ALIGN_PARENT_BOTTOM)
                this.addRule(CENTER_HORIZONTAL)
            }
        })

    }

    val clk: String
        get() {
            return this.pumpspeed.`val`
        }

    fun setScrl(eventBack: WheelScrollListener?) {
        this.pumpspeed.setScrol(eventBack)
    }
    fun setVal(`val`: String) {
        this.pumpspeed.setVal(`val`)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // For example, 900 px gives a column 90 px wide.
        this.pumpspeed.getLayoutParams().width = w / 10
    }

    fun dpi2Pixel(dpi: Int): Int? {
        // The float product is truncated; at density 2.625, 200 dp gives 525 px.
        return (dpi.toFloat() * this.density!!).toInt()
    }
}
