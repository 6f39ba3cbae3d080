/*
 * Request body for userInvite: a device id and two email addresses.
 */
package com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.user.invite

data class InviteRequest (

        val deviceId: Int,
        val inviteEmail: String,
        val userEmail: String


)
