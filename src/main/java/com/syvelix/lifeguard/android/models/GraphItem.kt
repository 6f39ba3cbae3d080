/*
 * Holds one chart series for a probe: its type, a list of MPAndroidChart bar entries, a set point
 * and a salt status.
 */
package com.syvelix.lifeguard.android.models

import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.ProbeType
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.SaltStatus
import com.github.mikephil.charting.data.BarEntry

import java.util.ArrayList

/**
 * As a data class it gets value equality and copy(), but copy() shares the same data list rather
 * than duplicating it.
 */
data class GraphItem (
    var id: Int,
    var type: ProbeType,
    var data: ArrayList<BarEntry>,
    var setPoint: Double,
    var saltStatus: SaltStatus
)
