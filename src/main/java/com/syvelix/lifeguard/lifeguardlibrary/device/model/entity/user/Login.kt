package com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.user

data class Login(
    val email: String,
    val password: String
)
