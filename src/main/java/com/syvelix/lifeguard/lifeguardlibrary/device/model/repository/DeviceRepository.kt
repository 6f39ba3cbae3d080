/*
 * Turns calls that take domain arguments into calls on DeviceApiService by choosing an endpoint
 * address from the API constants. Each method forwards to exactly one service method. Most
 * GET-style reads build the full address by appending a serial number, id or language to a base
 * value. Most writes instead pass the address and a request object as separate arguments. Every
 * result comes back as the service's Flowable without caching, retries, scheduling or error
 * mapping, so subscribers choose threads and handle failures. The repository keeps no state beyond
 * the injected service, and the shown code needs no call order.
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
import com.syvelix.lifeguard.lifeguardlibrary.utils.API

import io.reactivex.Flowable

/**
 * Holds only the service passed in, so all behaviour of a call, such as HTTP verb, body encoding
 * and parsing, comes from the matching DeviceApiService declaration.
 */
class DeviceRepository(private val deviceApiService: DeviceApiService) {

    /**
     * The serial number goes to the service as its own argument and is not concatenated, so where
     * it lands in the request is set by the service declaration.
     */
    fun deviceRegister(serialNumber : String):Flowable<Device>{
        return deviceApiService.deviceRegister(API.GET_DEVICE_REGISTER_URL.value, serialNumber)
    }

    fun getDeviceCertificate(serialNumber: String):Flowable<Certificate>{
        return deviceApiService.getDeviceCertificate(API.GET_DEVICE_CETRIFICATE_URL.value, serialNumber)
    }

    fun deleteDeviceCert(serialNumber: String):Flowable<DeleteCertResponse>{
        return deviceApiService.deleteDeviceCert(API.GET_DEVICE_DELETE_CERT_URL.value, serialNumber)
    }

    /**
     * The serial is joined to the base value by plain string concatenation, with no separator or
     * URL encoding added. The base value must therefore already end where the serial belongs. For
     * example, a base ending in a slash plus "ABC123" ends the address with "/ABC123". An empty
     * serial leaves the bare base address.
     */
    fun getDeviceStatus(serialNumber: String):Flowable<Status>{
        return deviceApiService.getDeviceStatus(API.GET_DEVICE_STATUS_URL.value + serialNumber)
    }

    fun getDevice():Flowable<Device>{
        return deviceApiService.getDevice(API.GET_DEVICE_URL.value)
    }

    /**
     * The address is built the same way as for the status call, and the body is parsed as a list
     * of users.
     */
    fun getDeviceUsers(serialNumber: String):Flowable<List<User>>{
        return deviceApiService.getDeviceUsers(API.GET_DEVICE_USERS_URL.value + serialNumber)
    }

    fun updateDevice(update: Update):Flowable<Device>{
        return deviceApiService.updateDevice(API.POST_DEVICE_UPDATE_URL.value, update)
    }

    fun deviceChangeTargets(changeTarget: ChTarget):Flowable<Device>{
        return deviceApiService.deviceChangeTargets(API.POST_DEVICE_CHANGE_TARGET_URL.value, changeTarget)
    }

    fun changeModeDevice(changeModes: ChModes):Flowable<Device>{
        return deviceApiService.changeModeDevice(API.POST_DEVICE_CHANGE_MODE_URL.value, changeModes)
    }

    fun addEditSchedules(addSchedules: AddSchedules):Flowable<Device>{
        return deviceApiService.addEditSchedules(API.POST_ADD_EDIT_SCHEDULES_URL.value, addSchedules)
    }

    fun getDeviceNotification(serialNumber: String):Flowable<List<Notification>>{
        return deviceApiService.getDeviceNotification(API.GET_DEVICE_NOTIFICATION_URL.value + serialNumber)
    }

    /**
     * Mixes both styles: the language code is appended to the address, while notifyInput is passed
     * as a separate argument to the service.
     */
    fun getDeviceNotificationData(language: String, notifyInput: NotifyInput):Flowable<List<ErrorMessage>>{
        return deviceApiService.getDeviceNotificationData(API.GET_DEVICE_NOTIFICATION_DATA_URL.value+ language, notifyInput)
    }

    fun getDeviceLog(serialNumber: String):Flowable<List<Log2>>{
        return deviceApiService.getDeviceLog(API.GET_DEVICE_LOG_URL.value + serialNumber)
    }

    /**
     * The Int id becomes text through concatenation, so 42 gives the base followed by "42" and -1
     * gives the base followed by "-1".
     */
    fun getReadNotification(id:Int):Flowable<Notification>{
        return deviceApiService.getReadNotification(API.GET_READ_NOTIFICATION_URL.value + id)
    }

    fun createUser(inputUser: InputCreateUser):Flowable<OutputCreateUser>{
        return deviceApiService.createUser(API.POST_USER_CREATE_URL.value, inputUser)
    }

    /**
     * Login is parsed into the same OutputCreateUser type that createUser returns, so callers can
     * read both results the same way.
     */
    fun userLogin(ligin:Login):Flowable<OutputCreateUser>{
        return deviceApiService.userLogin(API.POST_USER_LOGIN_URL.value, ligin)
    }

    fun userAuth(inputAuthUser: InputAuthUser):Flowable<OutputAuthUser>{
        return deviceApiService.userAuth(API.POST_USER_AUTH_URL.value, inputAuthUser)
    }

    fun userInvite(inviteRequest: InviteRequest):Flowable<InviteRsponse>{
        return deviceApiService.userInvite(API.POST_USER_INVITE_URL.value, inviteRequest)
    }

    fun addUserDevice(userDevice: UserDevice):Flowable<Device>{
        return deviceApiService.addUserDevice(API.POST_USER_ADD_DEVICE_URL.value, userDevice)
    }

    fun acceptInvite(inviteAccept: InviteAccept):Flowable<User>{
        return deviceApiService.acceptInvite(API.POST_ACCEPT_INVITE_URL.value, inviteAccept)
    }

    fun updatePushToken(updateToken: UpdateToken):Flowable<User>{
        return deviceApiService.updatePushToken(API.POST_UPDATE_PUSH_TOKEN_URL.value, updateToken)
    }

    /**
     * This and resetUserPassword use different endpoint constants, request types and response
     * types; the choice depends on which request object the caller holds.
     */
    fun resetUserPwd(pwdRequest: PwdRequest):Flowable<PwdResponse>{
        return deviceApiService.resetUserPwd(API.POST_RESET_USER_PWD_URL.value, pwdRequest)
    }

    fun resetUserPassword(resetPass: ResetPass):Flowable<ResetPassResponse>{
        return deviceApiService.resetUserPassword(API.POST_USER_RESET_PASSWORD_URL.value, resetPass)
    }

    /**
     * The id is appended to the address and no body is sent, so the endpoint is chosen only by the
     * id in the path.
     */
    fun deleteUserAndData(id: Int):Flowable<DeleteUserResponse>{
        return deviceApiService.deleteUserAndData(API.GET_DELETE_USER_AND_DATA_URL.value + id)
    }

    fun detachUser(id: Int):Flowable<DetachUserResponse>{
        return deviceApiService.detachUser(API.GET_DETACH_USER_URL.value + id)
    }

    fun getInviteCode():Flowable<UserCode>{
        return deviceApiService.getInviteCode(API.GET_INVITE_CODE_URL.value)
    }

    fun userEmailInvite(emailInviteRequest: EmailInviteRequest):Flowable<Emailinvite>{
        return deviceApiService.userEmailInvite(API.POST_EMAIL_INVITE_URL.value, emailInviteRequest)
    }

    /**
     * The repository name differs from the service method it calls, redeemInvite; the request
     * object is passed apart from the address.
     */
    fun userRedeemInvite(redeemInviteRequest: RedeemInviteRequest):Flowable<RedeemInviteRsponse>{
        return deviceApiService.redeemInvite(API.GET_REDEEM_INVITE_URL.value, redeemInviteRequest)
    }

    fun getUserIp():Flowable<UserIp>{
        return deviceApiService.getIp(API.GET_IP_URL.value)
    }

    fun registerHeatPump(connectHeatPumpReq: ConnectHeatPumpReq):Flowable<ConnectHeatPumpData>{
        return deviceApiService.registerHeatPump(API.REGISTER_HEATPUMP_URL.value,connectHeatPumpReq)
    }

    /**
     * Maps the flag to a role string, true to "ADMIN" and false to "USER". The numeric id is sent
     * as its decimal text, so user 7 with true sends UpdatePrivileges("7", "ADMIN").
     */
    fun changeUserPrivileges(userId: Int, newIsAdmin: Boolean):Flowable<User> {
        val role = if (newIsAdmin) {
            "ADMIN"
        }else{
            "USER"
        }
        return deviceApiService.updateUserPrivileges(API.POST_UPDATE_USER_PRIVILEGES.value, UpdatePrivileges(userId.toString(), role))
    }

    /**
     * Unlike the other calls, the address is built from three parts: the SDK base, the
     * find-all-parameters path and the card id. For example, a card id "C1" is appended after that
     * path. The result type is ArrayList rather than List.
     */
    fun nirvanaGetPumpStatus(cardId: String): Flowable<ArrayList<HeatPumpData>> {
        return deviceApiService.nirvanaFindAllParametersByCardId(API.BASE_URL_SDK.value + API.FIND_ALLPARAMETERS_BY_CARDID.value + cardId)
    }

    /**
     * The temperature is wrapped in a request object sent apart from the address, while uid is
     * appended after the SDK base and command path. The response comes back as a raw String, so
     * the caller must interpret it.
     */
    fun nirvanaChangeTemperatureSetpoint(uid: String, temperature: Int):Flowable<String> {
        val request = ChangeNirvanaTemperatureRequest(temperature)

        return deviceApiService.nirvanaChangeTemperatureSetpoint(
            API.BASE_URL_SDK.value + API.SEND_NIRVANA_COMMAND.value + uid, request)
    }
}
