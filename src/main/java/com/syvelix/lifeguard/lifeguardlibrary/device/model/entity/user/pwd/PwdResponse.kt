/*
 * Gson reads the "success" flag of the resetUserPwd reply into this.
 */
package com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.user.pwd

import com.google.gson.annotations.SerializedName

data class PwdResponse(
  @SerializedName("success")
  val success: Boolean
)
