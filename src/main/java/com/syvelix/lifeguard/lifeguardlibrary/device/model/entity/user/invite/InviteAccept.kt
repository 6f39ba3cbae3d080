/*
 * Request body for acceptInvite: the accept flag plus a user id.
 */
package com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.user.invite

data class InviteAccept (

        val accepted : Boolean,
        val userId : String
)
