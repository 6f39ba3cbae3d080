/*
 * Groups an email address, a code and a language as strings.
 */
package com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.invitecode

data class EmailInviteRequest(
    val email : String,
    val code : String,
    val language : String
)
