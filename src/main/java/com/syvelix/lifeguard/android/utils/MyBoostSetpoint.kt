/*
 * Builds a picker with a single WheelColumn that offers the hour choices "6", "12", "18" and "24",
 * centered over a background band. The band's height is set from the screen density when the view
 * is built. The column's width follows this view's width on every size change. The val getter,
 * setVal and setScrl all delegate to that column.
 */
package com.syvelix.lifeguard.android.utils

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.syvelix.lifeguard.android.R

class MyBoostSetpoint : RelativeLayout {
    private val hourValues = arrayOf("6", "12", "18", "24")
    /**
     * Null when resources is unavailable. It is initialized before the constructor body, which
     * needs it through dpi2Pixel.
     */
    private val density = resources?.displayMetrics?.density
    private val durationInHours = WheelColumn(context, this.hourValues)

    constructor(context: Context) : this(context, null, 0, 0) {}
    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0, 0) {}
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : this(context, attrs, defStyle, 0) {}

    constructor(context: Context?, attrs: AttributeSet?, defStyle1: Int, defStyle2: Int) : super(context, attrs, defStyle1, defStyle2) {
        val bg = TextView(context)
        bg.setBackgroundResource(R.drawable.bg1)
        // At density 3.0, dpi2Pixel(200) gives 600, so the band is 600 / 5 + 10 = 130 px tall.
        this.addView(bg, object : android.widget.RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpi2Pixel(200) / 5 + 10) {
            init {
                addRule(CENTER_VERTICAL)
            }
        })

        // Aligning to both the top and bottom of the parent overrides the 0 height and makes the
        // column as tall as the parent.
        this.addView(this.durationInHours, object : android.widget.RelativeLayout.LayoutParams(100, 0) {
            init {
                this.addRule(ALIGN_PARENT_TOP)
                this.addRule(ALIGN_PARENT_BOTTOM)
                this.addRule(CENTER_HORIZONTAL)
            }
        })

    }

    val `val`: String
        get() {
            return this.durationInHours.`val`
        }

    fun setScrl(eventBack: WheelScrollListener?) {
        this.durationInHours.setScrol(eventBack)
    }

    fun setVal(`val`: String) {
        this.durationInHours.setVal(`val`)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Width becomes w / 10 with integer division; for example, 725 px gives 72.
        this.durationInHours.getLayoutParams().width = w / 10
    }

    fun dpi2Pixel(dpi: Int): Int {
        // The float product is truncated, not rounded.
        return (dpi.toFloat() * this.density!!).toInt()
    }
}
