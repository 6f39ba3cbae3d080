/*
 * Declares the device and user operations the library exposes. Each takes an optional input entity
 * plus a LifeGuardCallback and returns nothing, so every result or failure reaches the caller only
 * through that callback. The methods fall into three groups: account actions (login, auth,
 * invites, passwords, push token, deletion), device reads (device, status, users, notifications,
 * logs, certificates) and device changes that hand back a Device. The error type is Throwable in
 * every method.
 */
package com.syvelix.lifeguard.lifeguardlibrary.device.presenter

import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.AddSchedules
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.ChModes
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.Device
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.Status
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.UserDevice
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.certificate.Certificate
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.certificate.DeleteCertResponse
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
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.user.UpdateToken
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.user.User
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.user.invite.InviteAccept
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.user.invite.InviteRequest
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.user.invite.InviteRsponse
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.user.pwd.PwdRequest
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.user.pwd.PwdResponse
import com.syvelix.lifeguard.lifeguardlibrary.utils.LifeGuardCallback

/**
 * LifeGuardCallback declares both type parameters as in, so a callback written for a supertype of
 * the result, such as LifeGuardCallback<Any, Throwable>, can be passed to any method here.
 */
interface IDeviceService {

    fun userInvite(inviteRequest: InviteRequest, block: LifeGuardCallback<InviteRsponse, Throwable>)
    /**
     * Login yields OutputCreateUser, the same type as createUser, so one callback type can handle
     * both sign-in and registration results.
     */
    fun userLogin(login: Login, block: LifeGuardCallback<OutputCreateUser, Throwable>)
    fun userAuth(inputAuthUser: InputAuthUser, block: LifeGuardCallback<OutputAuthUser, Throwable>)
    fun resetUserPwd(pwdRequest: PwdRequest, block: LifeGuardCallback<PwdResponse, Throwable>)
    fun acceptInvite(inviteAccept: InviteAccept, block: LifeGuardCallback<User, Throwable>)
    fun updatePushToken(updateToken: UpdateToken, block: LifeGuardCallback<User, Throwable>)
    fun resetUserPassword(resetPass: ResetPass, block: LifeGuardCallback<ResetPassResponse, Throwable>)
    /**
     * This call and the device reads below take no user or device identifier, so whatever they act
     * on has to be resolved inside the implementation.
     */
    fun deleteUserAndData(block: LifeGuardCallback<DeleteUserResponse, Throwable>)
    fun getDevice(block: LifeGuardCallback<Device, Throwable>)
    fun getDeviceStatus(block: LifeGuardCallback<Status, Throwable>)
    fun getDeviceUsers(block: LifeGuardCallback<List<User>, Throwable>)
    fun getDeviceNotification(block: LifeGuardCallback<List<Notification>, Throwable>)
    fun getDeviceLog(block: LifeGuardCallback<List<Log2>, Throwable>)
    /**
     * Certificate fetch, registration and certificate deletion are the only calls keyed by an
     * explicit serial number string.
     */
    fun getDeviceCertificate(serialNumber: String, block: LifeGuardCallback<Certificate, Throwable>)
    fun deviceRegister(serialNumber: String, block: LifeGuardCallback<Notification, Throwable>)
    fun getDeviceNotificationData(notifyInput: NotifyInput, block: LifeGuardCallback<List<ErrorMessage>, Throwable>)
    fun deleteDeviceCert(serialNumber: String, block: LifeGuardCallback<DeleteCertResponse, Throwable>)
    /**
     * Unlike getDeviceNotification, this reports a single Notification rather than a list.
     */
    fun getReadNotification(block: LifeGuardCallback<Notification, Throwable>)
    /**
     * This call, the three device changes after it and addUserDevice all report a Device, so a
     * caller can refresh its device state from any of them.
     */
    fun updateDevice(update: Update, block: LifeGuardCallback<Device, Throwable>)
    fun deviceChangeTargets(changeTarget: ChTarget, block: LifeGuardCallback<Device, Throwable>)
    fun changeModeDevice(changeModes: ChModes, block: LifeGuardCallback<Device, Throwable>)
    fun addEditSchedules(addSchedules: AddSchedules, block: LifeGuardCallback<Device, Throwable>)
    fun createUser(inputUser: InputCreateUser, block: LifeGuardCallback<OutputCreateUser, Throwable>)
    fun addUserDevice(userDevice: UserDevice, block: LifeGuardCallback<Device, Throwable>)
    fun detachUser(block: LifeGuardCallback<DetachUserResponse, Throwable>)
}
