/*
 * Gson reads the "sent" flag of the userInvite reply into this.
 */
package com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.user.invite

import com.google.gson.annotations.SerializedName

data class InviteRsponse(
  @SerializedName("sent")
  val sent: Boolean
)
