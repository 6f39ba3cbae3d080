/*
 * Custom RelativeLayout holding one WheelColumn of values over a horizontal highlight strip. Every
 * constructor chains into the four-argument one, which adds the strip first and the wheel second,
 * so the wheel is drawn on top. getClk, setVal and setScrl forward to the wheel.
 */
package com.syvelix.lifeguard.android.utils

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import android.widget.TextView
import com.syvelix.lifeguard.android.R

class ChlorinationSetpoint : RelativeLayout {
    private val pumpspeed: WheelColumn
    /**
     * Property initializers run before the constructor body, so density and labels are ready when
     * the wheel and strip are built.
     */
    private val density = context?.resources?.displayMetrics?.density
    /**
     * 21 entries, it*5 for it = 0..20: "0" to "100" in steps of 5.
     */
    private val labels = Array(21) { (it*5).toString() }

    fun getClk(): String {
        return pumpspeed.getVal()
    }

    fun setScrl(s: WheelScrollListener) {
        pumpspeed.setScrol(s)
    }


    fun setVal(s:String){
        pumpspeed.setVal(s)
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
        pumpspeed = WheelColumn(getContext(), labels)
        val tv1 = TextView(context)
        tv1.setBackgroundResource(R.drawable.bg1)

        var h = dpi2Pixel(200)
        // Strip height is 200dp / 5 + 10 px; at density 2.0 that is 400/5+10 = 90 px, close to one
        // wheel row, since WheelColumn makes each row a fifth of its height.
        val lp =LayoutParams(LayoutParams.MATCH_PARENT,h!!/5+10).apply {
            addRule(CENTER_VERTICAL)
        }
        addView(tv1, lp)

        // Width 100 px is replaced in onSizeChanged; height 0 with top and bottom alignment
        // stretches the wheel to this layout's full height.
        val lp2  = LayoutParams(100,0).apply {
            addRule(ALIGN_PARENT_TOP)
            addRule(ALIGN_PARENT_BOTTOM)
            addRule(CENTER_HORIZONTAL)
        }
        addView(pumpspeed, lp2 )
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The wheel takes one tenth of the layout width, e.g. 72 px when the layout is 720 px
        // wide.
        pumpspeed.layoutParams.width=w/10
    }

    fun dpi2Pixel(dpi: Int): Int? {
        // The !! throws if density could not be read from the context at construction.
        return (dpi*density!!).toInt()
    }
}
