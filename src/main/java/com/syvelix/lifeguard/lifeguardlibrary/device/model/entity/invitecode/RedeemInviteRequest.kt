package com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.invitecode

data class RedeemInviteRequest(
    val code: String
)
