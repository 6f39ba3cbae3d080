/*
 * Presents a single WheelColumn of the digits 0 to 9, centred over a vertically centred background
 * band. getClk returns the selected digit as a string, and setScrl attaches a scroll listener.
 */
package com.syvelix.lifeguard.android.utils

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.syvelix.lifeguard.android.R

public class PumpSetpoint : RelativeLayout {

    private val digits = arrayOf("0", "1", "2", "3", "4", "5", "6", "7", "8", "9")

    private val density: Float?
    private val pump : WheelColumn

    constructor(context: Context) : this(context, null, 0, 0) {
    }

    constructor(context: Context, attrs: AttributeSet): this(context, attrs, 0, 0) {
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : this(context, attrs, defStyleAttr, 0) {
    }

    /**
     * A null context leaves density null, and the !! in dpi2Pixel then throws during construction.
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        density = context?.resources?.displayMetrics?.density
        pump = WheelColumn(context, digits)
        val div = TextView(context)
        div.setBackgroundResource(R.drawable.bg1)
        val d = this.dpi2Pixel(BLK_HEIGHT)
        // Band height: at density 2.0, 200 × 2.0 = 400 px, giving 400 / 5 + 10 = 90 px.
        var das = d!!/5 +10
        this.addView(div, object: RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, das){
            init{
                this.addRule(CENTER_VERTICAL)
            }
        })

        // Starts LIST_WIDTH (100 px) wide and stretches from top to bottom. onSizeChanged later
        // resets the width.
        this.addView(pump, object: RelativeLayout.LayoutParams(LIST_WIDTH, 0){
            init{
                this.addRule(ALIGN_PARENT_TOP)
                this.addRule(ALIGN_PARENT_BOTTOM)
                this.addRule(CENTER_HORIZONTAL)
            }
        })

        val params2 = object: RelativeLayout.LayoutParams(LIST_WIDTH, 0){
            init{
                this.addRule(ALIGN_PARENT_TOP)
                this.addRule(ALIGN_PARENT_BOTTOM)
                this.addRule(LEFT_OF, pump.id)
            }
        }
    }

    public fun getClk() : String {
        return  pump.`val`
    }

    fun setScrl(s: WheelScrollListener) {
        pump.scrol = s
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The column takes a tenth of the view's width, so 720 px gives 72 px.
        pump.layoutParams.width = w/10
    }

    fun dpi2Pixel(dpi : Int) : Int?{
        return  (dpi * density!!).toInt()
    }

    /**
     * Property initializers run before the secondary constructor body, so both values are ready
     * when it reads them.
     */
    internal val LIST_WIDTH = 100
    internal val BLK_HEIGHT = 200

}
