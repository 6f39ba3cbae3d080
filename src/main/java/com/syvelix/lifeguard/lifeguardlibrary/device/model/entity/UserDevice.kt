/*
 * Value pairing a device serial number with a user id string.
 */
package com.syvelix.lifeguard.lifeguardlibrary.device.model.entity

data class UserDevice (
    val serialNumber:String,
    val userId:String
){

}
