/*
 * Room entity for Device_Table, holding one pool device's settings and status. Most columns are
 * nullable, so an unset value reads as null. The primary key is generated by Room, and the serial
 * number is the lookup that DeviceDao offers besides the id. The entity also maps a probe type to
 * the matching stored target.
 */
package com.syvelix.lifeguard.lifeguardlibrary.database.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.ProbeType

@Entity(tableName = "Device_Table")
class DeviceEntity(
    @PrimaryKey(autoGenerate = true)
    var device_Id: Int,
    var device_serialNumber: String,
    var device_acidPump: Boolean?,
    var device_cellOutput: Int?,
    var device_certArn: String?,
    var device_createdAt: String?,
    var device_filtrationPump: Int?,
    var device_firmwareVersion: String?,
    var device_heatPump: String?,
    var device_orpTarget: Int?,
    var device_phTarget: Double?,
    var device_registered: Boolean?,
    var device_tempTarget: Double?,
    var device_salinityTarget: Int?,
    var device_token: String?,
    @ColumnInfo(defaultValue = "0")
    var device_isconnected: Boolean?,
    var poolSize: Int?,
    var nipperCell: Int?,
    var device_updatedAt: String?,
    var saltStatus: Int?,
    var region: Int?,
    var vsdPumpSpeed: Int?,
    var isVsdPumpConnected: Boolean?,
    var boostDuration: Int?,
    var backwashDuration: Int?) {

    /**
     * A when expression with no else must cover every ProbeType value, so adding a probe type
     * stops this from compiling until a branch is added. The integer targets are widened to
     * Double; for example, an orpTarget of 650 returns 650.0. A null column stays null.
     */
    fun targetForProbeType(probeType: ProbeType): Double? = when (probeType) {
        ProbeType.PH -> this.device_phTarget
        ProbeType.ORP -> this.device_orpTarget?.toDouble()
        ProbeType.SALINITY -> this.device_salinityTarget?.toDouble()
        ProbeType.WATER_TEMP -> this.device_tempTarget
    }

}
