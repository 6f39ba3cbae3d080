/*
 * Stores one on/off schedule entry per row for a device serial number and turns it into the model
 * Schedule.
 */
package com.syvelix.lifeguard.lifeguardlibrary.database.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.Schedule

@Entity(tableName = "schedule")
class ScheduleEntity (
	@PrimaryKey(autoGenerate = true) @ColumnInfo(name = "schedule_id") var schedule_id: Int,
	@ColumnInfo(name = "schedule_serialNumber") var schedule_serialNumber: String,
	@ColumnInfo(name = "schedule_days") var schedule_days: String,
	@ColumnInfo(name = "schedule_on") var schedule_on: Int,
	@ColumnInfo(name = "schedule_off") var schedule_off: Int,
	@ColumnInfo(name = "schedule_pumpspeed") var schedule_pumpspeed: Int) {

	/**
	 * Copies days, on, off and pump speed in that order; the row id and serial number are left out
	 * of the result.
	 */
	fun toSchedule(): Schedule {
		return Schedule(schedule_days, schedule_on, schedule_off, schedule_pumpspeed)
	}
}
