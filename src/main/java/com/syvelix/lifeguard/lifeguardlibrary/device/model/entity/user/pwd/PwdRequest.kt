package com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.user.pwd

data class PwdRequest(
    val email: String
)
