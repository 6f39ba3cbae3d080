package com.syvelix.lifeguard.lifeguardlibrary.device.model.entity

/**
 * value is a var on a shared enum constant, so changing it affects every user of that probe type.
 * For WATER_TEMP it also differs from displayName.
 */
enum class ProbeType(var value: String) {
    WATER_TEMP("Water Temp"),
    ORP("ORP"),
    SALINITY("Salinity"),
    PH("pH");

    val graphDataRange: DataRange
        get() = when (this) {
            PH -> GraphRanges.PH
            ORP -> GraphRanges.ORP
            SALINITY -> GraphRanges.SALINITY
            WATER_TEMP -> GraphRanges.WATER_TEMPERATURE
        }

    val displayName: String
        get() = when (this) {
            PH -> "pH"
            ORP -> "ORP"
            SALINITY -> "Salinity"
            WATER_TEMP -> "Water Temperature"
        }

    val warningThreshold: Double
        get() = when (this) {
            PH -> WarningThresholds.PH
            ORP -> WarningThresholds.ORP
            SALINITY -> WarningThresholds.SALINITY
            WATER_TEMP -> WarningThresholds.WATER_TEMPERATURE
        }

    /**
     * Returns the error range of the probe. This is different from the graph range.
     * The salt status is only required for salinity.
     */
    fun errorRange(saltStatus: SaltStatus?) = when (this) {
        PH -> ErrorRanges.PH
        ORP -> ErrorRanges.ORP
        SALINITY -> {
            if (saltStatus!! == SaltStatus.NORMAL) {
                ErrorRanges.SALINITY_NORMAL
            } else {
                ErrorRanges.SALINITY_LOW_SALT
            }
        }
        WATER_TEMP -> ErrorRanges.WATER_TEMPERATURE
    }

    /**
     * Returns the DataRange that should be used to display data for this probe
     *
     * @param data the data to display on the graph or line
     * @param setpoint the target value for this probe (even if this is 0)
     */
    fun dataRangeFor(data: Array<Double>, setpoint: Double): DataRange {
        val graphRange = graphDataRange

        // if the data is empty or its maximum is not positive then use the graph's upper bound
        val lowerBound = graphRange.lowerBound

        val maxValue = data.maxOrNull() ?: graphRange.upperBound
        val upperBound = if (maxValue <= 0.0) graphRange.upperBound else maxValue
        // The lower bound is always the graph's and the upper never exceeds the graph's, but both
        // widen to include the setpoint. With a graph range of 6.5–8.2, data [7.1, 7.4] and
        // setpoint 8.5, the result is 6.5–8.5.
        return DataRange(
            minOf(maxOf(lowerBound, graphRange.lowerBound), setpoint),
            maxOf(minOf(upperBound, graphRange.upperBound), setpoint)
        )
    }

    /**
     * Returns the status level for the specified value
     *
     * @param value the value to return the level for
     * @param setpoint the target value
     * @param saltStatus For salinity, the target range is much wider in low salt mode
     */
    fun status(value: Double, setpoint: Double, saltStatus: SaltStatus): StatusLevel {
        //If value is outside of the error range, return ERROR
        if (!errorRange(saltStatus).withinBounds(value)) {
            // Checked before the setpoint, so an out-of-range value is ERROR whatever the
            // setpoint.
            return StatusLevel.ERROR
        }
        //If value deviates from the setpoint by more than the warning threshold, return WARNING
        var valueRelativeToSetpoint = Math.abs(Math.abs(value)-Math.abs(setpoint))


        // Strict comparison: ORP 700 against setpoint 715 differs by exactly 15 and stays NORMAL,
        // while 716 is WARNING.
        if (valueRelativeToSetpoint > warningThreshold) {
            return StatusLevel.WARNING
        }
        return StatusLevel.NORMAL
    }

    /**
     * Returns the worst status level from the specified list of values
     *
     * @param data the data that will be reported on
     * @param setpoint the target value
     * @param saltStatus For salinity, the target range is much wider in low salt mode
     */
    fun maxStatus(data: Array<Double>, setpoint: Double, saltStatus: SaltStatus): StatusLevel {
        // Empty data yields NORMAL. Zero readings are skipped even where zero lies outside the
        // error range.
        var maxLevel = StatusLevel.NORMAL

        for (value in data) {
            // unknown values should show the lowest severity
            val level = if (value == 0.0) StatusLevel.NORMAL else status(value, setpoint, saltStatus)
            if (level.sortOrder > maxLevel.sortOrder) {
                maxLevel = level
            }
        }

        return maxLevel
    }
}
