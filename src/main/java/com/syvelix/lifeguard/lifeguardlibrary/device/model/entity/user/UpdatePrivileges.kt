/*
 * Pairs a user id with a privledgelevel, both carried as plain strings.
 */
package com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.user

data class UpdatePrivileges(val userId:String, val privledgelevel: String)
