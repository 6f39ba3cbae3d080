/*
 * Declares the HTTP calls the library makes to its backend as a Retrofit service interface, and a
 * factory that turns a configured Retrofit into an implementation. Callers get an instance from
 * create, then call a method with a full or relative URL and, for POST and PUT, a body object. The
 * Retrofit instance's converter turns that object into the request body and the JSON reply into
 * the declared type. Every Flowable here is cold: nothing is sent until subscription, and each
 * subscription sends a new request.
 */
package com.syvelix.lifeguard.lifeguardlibrary.device.model.repository

import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.AddSchedules
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.ChModes
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.Device
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.Status
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.UserDevice
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.UserIp
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.certificate.Certificate
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.certificate.DeleteCertResponse
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.heatpump.ChangeNirvanaTemperatureRequest
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.heatpump.ConnectHeatPumpData
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.heatpump.ConnectHeatPumpReq
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.heatpump.HeatPumpData
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.invitecode.EmailInviteRequest
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.invitecode.Emailinvite
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.invitecode.RedeemInviteRequest
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.invitecode.RedeemInviteRsponse
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.invitecode.UserCode
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.notification.ErrorMessage
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.notification.Log2
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.notification.Notification
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.notification.NotifyInput
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.targets.ChTarget
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.updata.Update
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.user.DeleteUserResponse
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.user.DetachUserResponse
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.user.InputAuthUser
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.user.InputCreateUser
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.user.Login
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.user.OutputAuthUser
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.user.OutputCreateUser
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.user.ResetPass
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.user.ResetPassResponse
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.user.UpdatePrivileges
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.user.UpdateToken
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.user.User
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.user.invite.InviteAccept
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.user.invite.InviteRequest
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.user.invite.InviteRsponse
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.user.pwd.PwdRequest
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.user.pwd.PwdResponse

import io.reactivex.Flowable

import java.util.ArrayList

import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query
import retrofit2.http.Url

interface DeviceApiService {
  /**
   * The reply type is the same OutputCreateUser that createUser returns, so login and sign-up
   * results can be handled alike.
   */
  @POST
  fun userLogin(@Url url: String,@Body login: Login) : Flowable<OutputCreateUser>

  @GET
  fun getReadNotification(@Url url: String) :Flowable<Notification>

  /**
   * Returns a Call, not a Flowable, so the caller chooses between a blocking execute() and an
   * asynchronous enqueue. A Call runs once, so clone it to retry.
   */
  @POST
  fun userAuthSync(@Url url: String,@Body inputAuthUser: InputAuthUser) : Call<OutputAuthUser>

  /**
   * Sends the same request as userAuthSync, but through the Rx adapter. An HTTP error status
   * reaches the subscriber as onError, not as a value.
   */
  @POST
  fun userAuth(@Url url: String,@Body inputAuthUser: InputAuthUser) : Flowable<OutputAuthUser>

  @GET
  fun getDevice(@Url url: String) : Flowable<Device>

  @GET
  fun getDeviceStatus(@Url url: String) : Flowable<Status>

  @GET
  fun getDeviceNotification(@Url url: String) : Flowable<List<Notification>>

  /**
   * Uses POST even though it fetches data, because the NotifyInput filter travels in the body.
   */
  @POST
  fun getDeviceNotificationData(@Url url: String, @Body notifyInput: NotifyInput) : Flowable<List<ErrorMessage>>

  @GET
  fun getDeviceLog(@Url url: String) : Flowable<List<Log2>>

  /**
   * Sends no body, so whatever identifies the user must already be in the URL.
   */
  @GET
  fun detachUser(@Url url: String) : Flowable<DetachUserResponse>

  /**
   * Like detachUser, this GET sends no body, and the target is named only by the URL.
   */
  @GET
  fun deleteUserAndData(@Url url: String) : Flowable<DeleteUserResponse>

  /**
   * Retrofit adds serialNumber as an encoded query parameter, using & if the URL already has a
   * query. The Kotlin type makes it non-null.
   */
  @GET
  fun deviceRegister(@Url url: String, @Query("serialNumber") serialNumber : String) : Flowable<Device>

  @POST
  fun updateDevice(@Url url: String, @Body update: Update) : Flowable<Device>

  @POST
  fun addUserDevice(@Url url: String,@Body userDevice : UserDevice) : Flowable<Device>

  @POST
  fun updateUserPrivileges(@Url url: String,@Body updatePrivileges: UpdatePrivileges) : Flowable<User>

  @POST
  fun deviceChangeTargets(@Url url: String,@Body changeTarget: ChTarget) : Flowable<Device>

  @POST
  fun changeModeDevice(@Url url: String,@Body changeModes: ChModes) : Flowable<Device>

  @POST
  fun updatePushToken(@Url url: String,@Body updateToken: UpdateToken) : Flowable<User>

  @POST
  fun createUser(@Url url: String,@Body inputCreateUser: InputCreateUser) : Flowable<OutputCreateUser>

  @GET
  fun getInviteCode(@Url url: String) : Flowable<UserCode>

  @GET
  fun getDeviceUsers(@Url url: String) : Flowable<List<User>>

  @POST
  fun acceptInvite(@Url url: String,@Body inviteAccept: InviteAccept) : Flowable<User>

  @POST
  fun userInvite(@Url url: String,@Body inviteRequest: InviteRequest) : Flowable<InviteRsponse>

  @POST
  fun userEmailInvite(@Url url: String,@Body emailInviteRequest: EmailInviteRequest) : Flowable<Emailinvite>

  @POST
  fun redeemInvite(@Url url: String,@Body redeemInviteRequest: RedeemInviteRequest) : Flowable<RedeemInviteRsponse>

  /**
   * The serial number goes in the query string, as with deviceRegister.
   */
  @GET
  fun getDeviceCertificate(@Url url: String,@Query("serialNumber") serialNumber : String) : Flowable<Certificate>

  @GET
  fun deleteDeviceCert(@Url url: String,@Query("serialNumber") serialNumber : String) : Flowable<DeleteCertResponse>

  @GET
  fun getIp(@Url url: String) : Flowable<UserIp>

  @POST
  fun registerHeatPump(@Url url: String,@Body connectHeatPumpReq : ConnectHeatPumpReq) : Flowable<ConnectHeatPumpData>

  /**
   * Declared with java.util.ArrayList, so callers get a mutable list.
   */
  @GET
  fun nirvanaFindAllParametersByCardId(@Url url: String) : Flowable<ArrayList<HeatPumpData>>

  /**
   * The only PUT here. Its String reply must be something the configured converter can turn into a
   * String.
   */
  @PUT
  fun nirvanaChangeTemperatureSetpoint(@Url url: String,@Body changeTemperatureRequest: ChangeNirvanaTemperatureRequest) :Flowable<String>

  /**
   * Sends a PwdRequest and reads back a single success flag. The call below sends a different body
   * and reply type.
   */
  @POST
  fun resetUserPwd(@Url url: String,@Body pwdRequest: PwdRequest): Flowable<PwdResponse>

  @POST
  fun resetUserPassword(@Url url: String,@Body resetPass : ResetPass) :Flowable<ResetPassResponse>

  /**
   * Returns the Device, as the other device-changing calls do, so callers can refresh their copy
   * from the reply.
   */
  @POST
  fun addEditSchedules(@Url url: String,@Body addSchedules: AddSchedules) :Flowable<Device>





  /**
   * The companion is named Factory, but callers can still write DeviceApiService.create(retrofit).
   */
  companion object Factory {
    // Retrofit builds a proxy for the interface. Unless the instance validates eagerly, a method
    // whose annotations or return type it cannot handle fails only when that method is first
    // called.
    fun create(retrofit: Retrofit): DeviceApiService = retrofit.create(DeviceApiService::class.java)
  }
}
