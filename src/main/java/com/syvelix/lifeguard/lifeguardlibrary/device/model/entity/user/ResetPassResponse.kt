package com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.user

/**
 * The reply to a password update; callers read nothing from it.
 */
class ResetPassResponse
