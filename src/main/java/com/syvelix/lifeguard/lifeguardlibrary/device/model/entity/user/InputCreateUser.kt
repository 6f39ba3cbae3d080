/*
 * Collects the email, password, names and marketing consent for creating a user.
 */
package com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.user

data class InputCreateUser(
    val email: String,
    val password: String,
    val ismarketingok: Boolean,
    val firstname: String,
    val lastname: String
)
