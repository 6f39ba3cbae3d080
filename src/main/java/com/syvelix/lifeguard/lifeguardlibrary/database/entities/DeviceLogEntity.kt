/*
 * Room entity for DeviceLog_Table, where each row stores one pH, ORP and salinity reading under
 * its date text, which is also the primary key.
 */
package com.syvelix.lifeguard.lifeguardlibrary.database.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.ProbeType

@Entity(tableName = "DeviceLog_Table")
class DeviceLogEntity(
    @PrimaryKey(autoGenerate = false)
    var log_date : String,
    var log_ph : Double,
    var log_orp : Int,
    var log_salinity : Int
) {

    /**
     * Converts the stored reading to Float; for example, a log_orp of 700 gives 700.0f. Any type
     * without a stored column, such as WATER_TEMP, yields NaN, which is unequal to every number,
     * NaN included.
     */
    fun valueForType(type: ProbeType): Float {
        return when (type) {
            ProbeType.PH -> this.log_ph.toFloat()
            ProbeType.ORP -> this.log_orp.toFloat()
            ProbeType.SALINITY -> this.log_salinity.toFloat()
            else -> Float.NaN
        }
    }
}
