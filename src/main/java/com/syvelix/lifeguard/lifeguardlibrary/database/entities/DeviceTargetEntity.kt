/*
 * Stores one row of target readings for a device serial number (orp, ph, salinity and temperature)
 * as a Room table, with pH held as a Double and the other targets as whole numbers.
 */
package com.syvelix.lifeguard.lifeguardlibrary.database.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The short constructor passes 0 for the generated key, so Room assigns the id on insert; nothing
 * here makes the serial number unique, so one serial number may have several rows.
 */
@Entity(tableName = "device_target")
data class DeviceTargetEntity (
	@PrimaryKey(autoGenerate = true) @ColumnInfo(name = "deviceTarget_id") var deviceTarget_id: Int,
	@ColumnInfo(name = "deviceTarget_serialNumber") var deviceTarget_serialNumber: String,
	@ColumnInfo(name = "deviceTarget_orp") var deviceTarget_orp: Int,
	@ColumnInfo(name = "deviceTarget_ph") var deviceTarget_ph: Double,
	@ColumnInfo(name = "deviceTarget_salinity") var deviceTarget_salinity:Int,
	@ColumnInfo(name = "deviceTarget_temp") var deviceTarget_temp: Int
) { constructor(serialNumber: String, orp:Int, ph:Double, salinity: Int, temp: Int):
		this(0, serialNumber, orp, ph, salinity, temp) }
