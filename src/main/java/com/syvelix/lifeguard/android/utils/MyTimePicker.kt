/*
 * Builds a 12-hour time selector from three WheelColumn children (hour, minutes, and AM/PM, the
 * last held in sec) over a vertically centred background band. Callers read and write the time
 * through clk, which joins the three column values into one string or splits such a string back
 * into them. setScrl shares one listener among all three columns.
 */
package com.syvelix.lifeguard.android.utils

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.NumberPicker
import android.widget.RelativeLayout
import com.syvelix.lifeguard.android.R

class MyTimePicker : RelativeLayout {
    private val density: Float?
    private val hours = arrayOf("12", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11")
    private val minutes: Array<String> =
            Array(60, {i -> String.format("%02d", i)})
    private val amPm = arrayOf("AM", "PM")

    private val hour : WheelColumn
    private val min : WheelColumn
    private val sec : WheelColumn
    lateinit var ampm : NumberPicker

    constructor(context: Context) : this(context, null, 0, 0) {
    }

    constructor(context: Context, attrs: AttributeSet): this(context, attrs, 0, 0) {
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : this(context, attrs, defStyleAttr, 0) {
    }

    /**
     * A null context leaves density null, so the !! in dpi2Pixel throws before any child is added.
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        density = context?.resources?.displayMetrics?.density
        hour = WheelColumn(context, hours)
        min = WheelColumn(context, minutes)
        sec = WheelColumn(context, amPm)

        val div = RelativeLayout(context)
        div.setBackgroundResource(R.drawable.bg1)
        val d = this.dpi2Pixel(BLK_HEIGHT)
        // Band height: at density 2.0, 300 × 2.0 = 600 px, then 600 / 5 + 10 = 130 px.
        var das = d!!/5 +10
        this.addView(div, object: RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, das){
            init{
                this.addRule(CENTER_VERTICAL)
            }
        })

        this.addView(min, object: RelativeLayout.LayoutParams(LIST_WIDTH, 0){
            init{
                this.addRule(ALIGN_PARENT_TOP)
                this.addRule(ALIGN_PARENT_BOTTOM)
                this.addRule(CENTER_HORIZONTAL)
            }
        })

        // AM/PM goes to the right of the centred minutes column, and hour goes to its left.
        this.addView(sec, object: RelativeLayout.LayoutParams(LIST_WIDTH, 0){
            init{
                this.addRule(ALIGN_PARENT_TOP)
                this.addRule(ALIGN_PARENT_BOTTOM)
                this.addRule(RIGHT_OF, min.id)
            }
        })

        this.addView(hour, object: RelativeLayout.LayoutParams(LIST_WIDTH, 0){
            init{
                this.addRule(ALIGN_PARENT_TOP)
                this.addRule(ALIGN_PARENT_BOTTOM)
                this.addRule(LEFT_OF, min.id)
            }
        })
    }

    // Time in the form "h:mm AM" / "h:mm PM"; a leading zero on the hour is dropped when set
    public var clk : String
    get() {
        return hour.`val` + ":" + min.`val` + " " + sec.`val`
    }
    set(clk) {
        // Anything not ending in " AM" counts as PM. For example, "09:05 PM" gives hour "9", min
        // "05" and sec "PM". A string without a colon throws.
        val ampm = if (clk.endsWith(" AM")) "AM" else "PM"
        val time = clk.substring(0, clk.length - 3)
        val hhmm = time.split(":")
        val hh = hhmm[0]
        val hf = hh.substring(0,1)
        hour.`val` = if (hf == "0") hh.substring(1) else hh
        min.`val` = hhmm[1]
        sec.`val` = ampm
    }

    fun setScrl(s: WheelScrollListener) {
        hour.scrol = s
        min.scrol = s
        sec.scrol = s
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        var p = hour.layoutParams
        // Each column gets 28% of the new width, so 1000 px gives 280 px.
        p.width = w*28/100
        min.layoutParams.width = w*28/100
        sec.layoutParams.width = w*28/100
    }

    fun dpi2Pixel(dpi : Int) : Int?{
        return  (dpi * density!!).toInt()
    }

    /**
     * Property initializers run before secondary constructor bodies, so these values are already
     * set when the constructor reads them.
     */
    internal val BLK_HEIGHT = 300
    internal val LIST_WIDTH = 300

}
