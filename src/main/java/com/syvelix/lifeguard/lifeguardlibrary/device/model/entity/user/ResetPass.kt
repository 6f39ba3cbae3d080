/*
 * Groups an email, an ofl value and a password into one immutable record.
 */
package com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.user

data class ResetPass(
        val email: String, val ofl: String, val password: String
)
