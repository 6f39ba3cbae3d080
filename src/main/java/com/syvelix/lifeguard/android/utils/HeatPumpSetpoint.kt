/*
 * Custom RelativeLayout offering a two-option wheel, "Fast" or "Quiet", over a highlight strip.
 * All constructors chain into the four-argument one, which creates the WheelColumn, adds the strip
 * and then the wheel so the wheel draws above it. getClk returns the wheel's current option, and
 * setScrl registers the listener the wheel calls while scrolling. The wheel's width tracks one
 * tenth of this layout's width.
 */
package com.syvelix.lifeguard.android.utils

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import android.widget.TextView
import com.syvelix.lifeguard.android.R

class HeatPumpSetpoint : RelativeLayout {
    private val pump: WheelColumn
    private val density = context?.resources?.displayMetrics?.density
    /**
     * Two options only; WheelColumn pads them with two empty rows above and two below.
     */
    private val labels = arrayOf("Fast", "Quiet")

    fun getClk(): String {
        return pump.getVal()
    }

    fun setScrl(s: WheelScrollListener) {
        pump.setScrol(s)
    }

    constructor(context: Context) : this(context, null, 0, 0)
    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0, 0)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : this(
        context,
        attrs,
        defStyle,
        0
    )
    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyle: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyle, defStyleRes) {

        // WheelColumn turns the two labels into six rows, so only two scroll positions put a label
        // in the middle row.
        pump = WheelColumn(getContext(), labels)
        val tv1 = TextView(context)
        tv1.setBackgroundResource(R.drawable.bg1)

        // Strip height is 150dp / 5 + 10 px; at density 3.0 that is 450/5+10 = 100 px.
        val h = dpi2Pixel(150)
        val lp =LayoutParams(LayoutParams.MATCH_PARENT,h!!/5+10).apply {
            addRule(CENTER_VERTICAL)
        }
        addView(tv1,lp)

        // Height 0 with top and bottom alignment makes the wheel fill the layout vertically; the
        // 100 px width is overwritten in onSizeChanged.
        val lp2  = LayoutParams(100,0).apply {
            addRule(ALIGN_PARENT_TOP)
            addRule(ALIGN_PARENT_BOTTOM)
            addRule(CENTER_HORIZONTAL)
        }
        addView(pump, lp2)
        val lp3  = LayoutParams(100,0).apply {
            addRule(ALIGN_PARENT_TOP)
            addRule(ALIGN_PARENT_BOTTOM)
            addRule(LEFT_OF, pump.id)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Wheel width is w/10, e.g. 108 px for a 1080 px wide layout.
        pump.layoutParams.width=w/10
    }


    fun dpi2Pixel(dpi: Int): Int? {
        // Throws if the context gave no display density at construction.
        return (dpi*density!!).toInt()
    }
}
