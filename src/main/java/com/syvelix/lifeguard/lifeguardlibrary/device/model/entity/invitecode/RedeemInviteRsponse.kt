/*
 * Holds a device record that Gson fills from JSON, each property bound to its key through
 * @field:SerializedName. That annotation target puts the name on the backing field, which is where
 * Gson reads and writes. Nested schedules and an optional Certificate arrive as typed objects,
 * while createdAt and updatedAt stay as raw strings.
 */
package com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.invitecode

import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.Schedule
import com.google.gson.annotations.SerializedName
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.certificate.Certificate

/**
 * Only heatPump and certData are declared nullable. Gson sets fields directly rather than through
 * the constructor, so a key missing from the JSON leaves its field at the JVM default: null for
 * objects, 0 for numbers and false for booleans.
 */
data class RedeemInviteRsponse(

	@field:SerializedName("id")
	val id: Int,

	@field:SerializedName("filtrationPump")
	val filtrationPump: Int,

	@field:SerializedName("cellOutput")
	val cellOutput: Int,

	@field:SerializedName("acidPump")
	val acidPump: Boolean,

	@field:SerializedName("heatPump")
	val heatPump: String?,

	@field:SerializedName("orpTarget")
	val orpTarget: Int,

	@field:SerializedName("tempTarget")
	val tempTarget: Double,

	@field:SerializedName("phTarget")
	val phTarget: Double,

	@field:SerializedName("serialNumber")
	val serialNumber: String,

	@field:SerializedName("token")
	val token: String,

	@field:SerializedName("registered")
	val registered: Boolean,

	@field:SerializedName("certArn")
	val certArn: String,

	@field:SerializedName("certData")
	val certData: Certificate?,

	@field:SerializedName("firmwareVersion")
	val firmwareVersion: String,

	@field:SerializedName("isConnected")
	val isConnected: Boolean,

	@field:SerializedName("io")
	val io: Int,

	@field:SerializedName("poolSize")
	val poolSize: Int,

	@field:SerializedName("nipperCell")
	val nipperCell: Int,

	@field:SerializedName("brand")
	val brand: Int,

	@field:SerializedName("schedules")
	val schedules: List<Schedule>,

	@field:SerializedName("modes")
	val modes: List<String>,

	@field:SerializedName("createdAt")
	val createdAt: String,

	@field:SerializedName("updatedAt")
	val updatedAt: String,
)
