/*
 * Builds a two-column picker: hour offers "5" to "8", and min offers "00" to "90" in steps of ten.
 * Both columns sit over a background band whose height depends on the screen density. The clk
 * getter joins the two selections into one string, and setVal presets both columns at once.
 * setScrl hands the same listener to both columns, so scrolling either one reaches it. Each size
 * change gives both columns a fourteenth of the width.
 */
package com.syvelix.lifeguard.android.utils

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.syvelix.lifeguard.android.R
import com.syvelix.lifeguard.lifeguardlibrary.utils.Debug

class MyOrpSetpoint : RelativeLayout {
    /**
     * Index i maps to i + 5, giving "5", "6", "7", "8".
     */
    private val hourValues = Array(4, { i -> (i + 5).toString()})
    /**
     * Each digit gets a "0" appended: "00", "10", …, "90".
     */
    private val minuteValues = Array(10, {i -> i.toString() + "0"})
    /**
     * Initialized before the constructor body, which reads it through dpi2Pixel.
     */
    private val density = resources?.displayMetrics?.density
    private val hour = WheelColumn(context, this.hourValues)
    private val min = WheelColumn(context, this.minuteValues)

    constructor(context: Context) : this(context, null, 0, 0) {}
    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0, 0) {}
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : this(context, attrs, defStyle, 0) {}

    constructor(context: Context?, attrs: AttributeSet?, defStyle1: Int, defStyle2: Int) : super(context, attrs, defStyle1, defStyle2) {
        val bg = TextView(context)
        bg.setBackgroundResource(R.drawable.bg1)
        // The !! only unwraps the nullable return type of dpi2Pixel. At density 2.0 the band is
        // 400 / 5 + 10 = 90 px tall.
        this.addView(bg, object : android.widget.RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpi2Pixel(200)!! / 5 + 10) {
            init {
                addRule(CENTER_VERTICAL)
            }
        })

        this.addView(this.min, object : android.widget.RelativeLayout.LayoutParams(80, 0) {
            init {
                this.addRule(ALIGN_PARENT_TOP)
                this.addRule(ALIGN_PARENT_BOTTOM)
                this.addRule(CENTER_HORIZONTAL)
            }
        })


        this.addView(this.hour, object : android.widget.RelativeLayout.LayoutParams(80, 0) {
            init {
                this.addRule(ALIGN_PARENT_TOP)
                this.addRule(ALIGN_PARENT_BOTTOM)
                // The hour column is placed by a rule that refers to min's id. Both columns fill
                // the parent's height.
                this.addRule(LEFT_OF, this@MyOrpSetpoint.min.id)
            }
        })

    }

    val clk: String
        get() {
            // For example, hour "7" and min "30" give "7 . 30".
            return this.hour.`val` + " . " + this.min.`val`
        }

    fun setScrl(eventBack: WheelScrollListener?) {
        this.hour.setScrol(eventBack)
        this.min.setScrol(eventBack)
    }

    fun setVal(h: String, m: String) {
        // Logs both inputs before they are applied.
        Debug.e("--setVal--", "---h--" + h + "-m-" + m)
        this.hour.setVal(h)
        this.min.setVal(m)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Both columns get the same width; for example, 1400 px / 14 gives 100 px each.
        val w1 = w / 14
        this.hour.getLayoutParams().width = w1
        this.min.getLayoutParams().width = w1
    }

    fun dpi2Pixel(dpi: Int): Int? {
        // The declared type is nullable, but the function returns a value whenever density is
        // non-null.
        return (dpi.toFloat() * this.density!!).toInt()
    }
}
