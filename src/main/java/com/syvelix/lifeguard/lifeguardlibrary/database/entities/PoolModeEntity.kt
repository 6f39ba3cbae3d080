/*
 * Stores the mode string set for a device serial number, keyed on a generated id.
 */
package com.syvelix.lifeguard.lifeguardlibrary.database.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The short constructor sets id 0 so Room generates the key.
 */
@Entity(tableName = "pool_mode")
class PoolModeEntity (
	@PrimaryKey(autoGenerate = true) @ColumnInfo(name = "poolMode_id") var poolMode_id: Int,
	@ColumnInfo(name = "poolMode_serialnumber") var poolMode_serialnumber: String,
	@ColumnInfo(name = "poolMode_mode") var poolMode_mode: String
) { constructor(serialnumber: String, mode:String):
	this(0, serialnumber, mode) }
