/*
 * Shows one WheelColumn of water temperatures from 15 to 39, centred over a vertically centred
 * background band. setVal and getClk write and read its selected string, and setScrl attaches a
 * listener.
 */
package com.syvelix.lifeguard.android.utils

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.syvelix.lifeguard.android.R

public class MyWaterTempSetpoint : RelativeLayout {
    private val temps = Array(25, {i -> ""})

    private val density: Float?
    private val pumpspeed : WheelColumn

    constructor(context: Context) : this(context, null, 0, 0) {
    }

    constructor(context: Context, attrs: AttributeSet): this(context, attrs, 0, 0) {
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : this(context, attrs, defStyleAttr, 0) {
    }

    /**
     * Needs a non-null context, otherwise density is null and dpi2Pixel throws.
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        // Temperatures 15..39
        for (i in 0..24) {
            // Index 0 holds "15" and index 24 holds "39", filling every slot of the 25-entry
            // array.
            temps[i] = (i + 15).toString()
        }
        density = context?.resources?.displayMetrics?.density
        pumpspeed = WheelColumn(context, temps)

        val div = TextView(context)
        div.setBackgroundResource(R.drawable.bg1)
        val d = this.dpi2Pixel(BLK_HEIGHT)
        // At density 2.0, 200 × 2.0 = 400 px, so the band is 400 / 5 + 10 = 90 px high.
        var das = d!!/5 +10
        this.addView(div, object: RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, das){
            init{
                this.addRule(CENTER_VERTICAL)
            }
        })

        this.addView(pumpspeed, object: RelativeLayout.LayoutParams(100, 0){
            init{
                this.addRule(ALIGN_PARENT_TOP)
                this.addRule(ALIGN_PARENT_BOTTOM)
                this.addRule(CENTER_HORIZONTAL)
            }
        })
    }

    public fun getClk() : String {
        return pumpspeed.`val`
    }
    fun setScrl(s: WheelScrollListener) {
        pumpspeed.scrol = s
    }

    fun setVal(s: String) {
        pumpspeed.`val` = s
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Replaces the initial 100 px width with a tenth of the view's width, so 1080 px gives 108
        // px.
        pumpspeed.layoutParams.width = w/10
    }

    fun dpi2Pixel(dpi : Int) : Int?{
        return  (dpi * density!!).toInt()
    }

    internal val BLK_HEIGHT = 200
}
