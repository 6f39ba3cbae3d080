/*
 * Room entity for DeviceCert_Table, holding one device's certificate material as nullable text
 * columns and linking it to a device through DeviceCert_deviceId. Its primary key is generated by
 * Room.
 */
package com.syvelix.lifeguard.lifeguardlibrary.database.entities

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

@Entity(tableName = "DeviceCert_Table")
class DeviceCertEntity(
    @PrimaryKey(autoGenerate = true)
    var DeviceCert_id: Int,
    var DeviceCert_deviceId: Int,
    var DeviceCert_RootCA: String?,
    var DeviceCert_certificateArn: String?,
    var DeviceCert_certificatePem: String?,
    var DeviceCert__privateKey: String?,
    var DeviceCert_publicKey: String?
) {

    @Ignore
    constructor(
        deviceId: Int,
        RootCA: String,
        certificateArn: String,
        certificatePem: String,
        privateKey: String,
        publicKey: String) : this(0, deviceId, RootCA, certificateArn, certificatePem, privateKey, publicKey)

}
