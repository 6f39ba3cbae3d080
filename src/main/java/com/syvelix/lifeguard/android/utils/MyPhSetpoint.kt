/*
 * Builds a two-column picker with a fixed first column holding only "7   ." and a second column
 * offering "0" to "8". A density-scaled background band sits behind both columns. The clk getter
 * concatenates the two selections without adding anything between them. setVal logs its inputs and
 * presets both columns. setScrl shares one listener between the two columns. Each column is
 * resized to a tenth of the view's width whenever the size changes.
 */
package com.syvelix.lifeguard.android.utils

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.syvelix.lifeguard.android.R
import com.syvelix.lifeguard.lifeguardlibrary.utils.Debug

class MyPhSetpoint : RelativeLayout {

    /**
     * This array has a single entry, so the hour column offers no choice.
     */
    private val hourValues = arrayOf("7   .")
    /**
     * Yields the strings "0" through "8".
     */
    private val minuteValues = Array(9, {i -> i.toString()})
    private val density = resources?.displayMetrics?.density
    private val hour = WheelColumn(context, this.hourValues)
    private val min = WheelColumn(context, this.minuteValues)

    constructor(context: Context) : this(context, null, 0, 0) {}
    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0, 0) {}
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : this(context, attrs, defStyle, 0) {}

    constructor(context: Context?, attrs: AttributeSet?, defStyle1: Int, defStyle2: Int) : super(context, attrs, defStyle1, defStyle2) {
        val bg = TextView(context)
        bg.setBackgroundResource(R.drawable.bg1)
        // The !! unwraps the nullable return of dpi2Pixel. At density 1.5 the band is 300 / 5 + 10
        // = 70 px tall.
        this.addView(bg, object : android.widget.RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpi2Pixel(200)!! / 5 + 10) {
            init {
                addRule(CENTER_VERTICAL)
            }
        })

        this.addView(this.min, object : android.widget.RelativeLayout.LayoutParams(100, 0) {
            init {
                this.addRule(ALIGN_PARENT_TOP)
                this.addRule(ALIGN_PARENT_BOTTOM)
                this.addRule(CENTER_HORIZONTAL)
            }
        })


        this.addView(this.hour, object : android.widget.RelativeLayout.LayoutParams(100, 0) {
            init {
                this.addRule(ALIGN_PARENT_TOP)
                this.addRule(ALIGN_PARENT_BOTTOM)
                // The hour column is positioned by a rule that references min's id, and it spans
                // the parent's full height.
                this.addRule(LEFT_OF, this@MyPhSetpoint.min.id)
            }
        })
    }

    val clk: String
        get() {
            // No separator is added here, because the hour entry already ends with "."; for
            // example, "7   ." plus "4" gives "7   .4".
            return this.hour.`val` + this.min.`val`
        }

    fun setScrl(eventBack: WheelScrollListener?) {
        this.hour.setScrol(eventBack)
        this.min.setScrol(eventBack)
    }

    fun setVal(h: String, m: String) {
        // Logs the requested values before setting them.
        Debug.e("--setVal--", "---h--" + h + "-m-" + m)
        this.hour.setVal(h)
        this.min.setVal(m)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Both columns share one width; for example, 1080 px / 10 gives 108 each.
        val w1 = w / 10
        this.hour.getLayoutParams().width = w1
        this.min.getLayoutParams().width = w1
    }

    fun dpi2Pixel(dpi: Int): Int? {
        // The declared nullable type is only unwrapped by the constructor's !!.
        return (dpi.toFloat() * this.density!!).toInt()
    }
}
