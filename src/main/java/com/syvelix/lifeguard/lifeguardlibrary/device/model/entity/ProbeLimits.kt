/*
 * Fixed probe limits kept as companion constants: error bounds, warning values or multipliers,
 * ideal levels and graph axis bounds for pH, ORP, temperature and salt. The class holds no state;
 * every value is read directly from the companion.
 */
package com.syvelix.lifeguard.lifeguardlibrary.device.model.entity

class ProbeLimits {
    companion object {
        //Typical Maximum Error
        val PH_MAX_ERROR:Double = 8.0
        /**
         * ORP bounds are Int literals converted to Double, while temperature and salt bounds stay
         * Int, so comparisons that mix them need explicit conversion.
         */
        val ORP_MAX_ERROR:Double = 780.toDouble()
        val TEMP_MAX_ERROR:Int = 40
        val SALT_MAX_ERROR:Int = 4500

        //Typical Maximum Warn
        val PH_MAX_WARN_MULTIPLIER:Double = 0.5
        val ORP_MAX_WARN_MULTIPLIER:Int = 15
        val TEMP_MAX_WARN:Int = 40
        val SALT_MAX_WARN:Int = 3500

        //Typical Minimum Error
        val PH_MIN_ERROR:Double = 7.0
        val ORP_MIN_ERROR:Double = 400.toDouble()
        val TEMP_MIN_ERROR:Int = 10
        val SALT_MIN_ERROR:Int = 1200

        //Typical Minimum Warn
        val PH_MIN_WARN_MULTIPLIER:Double = -0.5
        val ORP_MIN_WARN_MULTIPLIER:Int = -15
        val TEMP_MIN_WARN:Int = 5
        val SALT_MIN_WARN:Int = 1500

        val SALT_IDEALLEVEL:Int = 3200
        val FLOW_IDEALLEVEL:Int = 60


        //Graph Min/Max
        val PH_GRAPH_MIN:Double = 6.5
        /**
         * Graph bounds are separate from the error bounds; the salt axis spans 1000 to 8000, while
         * its error bounds are 1200 to 4500.
         */
        val PH_GRAPH_MAX:Double = 8.2
        val ORP_GRAPH_MIN:Double = 500.0
        val ORP_GRAPH_MAX:Double = 850.0
        val TEMP_GRAPH_MIN:Double = 10.0
        val TEMP_GRAPH_MAX:Double = 40.0
        val SALT_GRAPH_MIN:Double = 1000.0
        val SALT_GRAPH_MAX:Double = 8000.0
    }
}
