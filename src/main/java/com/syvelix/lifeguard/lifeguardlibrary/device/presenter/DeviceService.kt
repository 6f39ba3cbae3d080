package com.syvelix.lifeguard.lifeguardlibrary.device.presenter

import android.util.Log

import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.AddSchedules
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.ChModes
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.Device
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.Status
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.UserDevice
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.UserIp
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.certificate.Certificate
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.certificate.DeleteCertResponse
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.heatpump.APINVHeatPump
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
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.user.UpdateToken
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.user.User
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.user.invite.InviteAccept
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.user.invite.InviteRequest
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.user.invite.InviteRsponse
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.user.pwd.PwdRequest
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.user.pwd.PwdResponse
import com.syvelix.lifeguard.lifeguardlibrary.device.model.repository.DeviceRepositoryProvider
import com.syvelix.lifeguard.lifeguardlibrary.utils.Debug
import com.syvelix.lifeguard.lifeguardlibrary.utils.LifeGuardCallback
import com.syvelix.lifeguard.lifeguardlibrary.utils.LifeGuardDeviceCallback
import com.syvelix.lifeguard.lifeguardlibrary.utils.okHttpClientGETBuilder
import com.syvelix.lifeguard.lifeguardlibrary.utils.okHttpClientPOSTBuilder
import com.syvelix.lifeguard.lifeguardlibrary.utils.retrofit
import com.google.gson.Gson

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.concurrent.CountDownLatch

import org.json.JSONObject

/**
 * The private constructor prevents instances. Every entry point lives in the companion object and
 * is called as DeviceService.method(...).
 */
class DeviceService private constructor(){
    companion object {
        /**
         * Holds the subscription of every request started here, shared by all calls because the
         * class has no instances. Finished subscriptions are not removed automatically; the
         * container keeps each one until it is cleared or disposed.
         */
        private var compositeDisposable = CompositeDisposable()

        /**
         * registers a device
         *
         * @param serialNumber the serial number of the device to be registered
         * @param block callback receiving the result
         */
        fun deviceRegister(serialNumber: String, block: LifeGuardCallback<Device, Throwable>) {

            // This call has no subscribeOn, so the subscription happens on the caller's thread.
            // Every callback arrives on a computation thread, not the main thread, so callers that
            // update views must switch threads themselves.
            val deviceRegisterDisposable: Disposable = DeviceRepositoryProvider.provideDeviceRepository(retrofit(okHttpClientGETBuilder()))
                .deviceRegister(serialNumber)
                .observeOn(Schedulers.computation())
                .subscribe(
                    { device ->
                        block.onSuccess(device)
                    },
                    { error ->
                        block.onError(error)
                    },
                    {
                        block.onComplete()
                    }
                )
            // This stream is not moved to another scheduler, so it may already have finished
            // before this add. Adding a subscription that is already disposed is accepted by
            // CompositeDisposable.
            compositeDisposable.add(deviceRegisterDisposable)
        }

        /**
         * gets certificate of a device
         *
         * @param serialNumber the serial number of the device to get certificate of
         * @param block callback receiving the result
         */
        fun getDeviceCertificate(serialNumber: String, block: LifeGuardCallback<Certificate, Throwable>) {

            // Each call builds a new OkHttp client, Retrofit instance and repository, and nothing
            // is reused between requests. The request is subscribed on the IO scheduler and
            // callbacks are delivered on the Android main thread, so block may touch the UI. Every
            // method below that has this scheduler pair behaves the same way.
            val getDeviceCertificateDisposable: Disposable = DeviceRepositoryProvider.provideDeviceRepository(retrofit(okHttpClientGETBuilder()))
                .getDeviceCertificate(serialNumber)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { certificate ->
                        block.onSuccess(certificate)
                    },
                    { error ->
                        block.onError(error)
                    },
                    {
                        // RxJava ends a stream with either onError or onComplete, never both.
                        // block.onComplete therefore follows only a successful stream, and on
                        // failure block gets onError alone.
                        block.onComplete()
                    }
                )
            compositeDisposable.add(getDeviceCertificateDisposable)
        }

        /**
         * deletes certificates associated to a device
         *
         * @param serialNumber the serial number of the device to delete certificates of
         * @param block callback receiving the result
         */
        fun deleteDeviceCert(serialNumber: String, block: LifeGuardCallback<DeleteCertResponse, Throwable>) {

            // The DeleteCertResponse is passed to block unchanged.
            val deleteDeviceCertDisposable: Disposable = DeviceRepositoryProvider.provideDeviceRepository(retrofit(okHttpClientGETBuilder()))
                .deleteDeviceCert(serialNumber)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { response ->
                        block.onSuccess(response)
                    },
                    { error ->
                        block.onError(error)
                    },
                    {
                        block.onComplete()
                    }
                )
            compositeDisposable.add(deleteDeviceCertDisposable)
        }

        /**
         * gets the current status of a device
         *
         * @param serialNumber the serial number of the device to get status of
         * @param block callback receiving the result
         */
        fun getDeviceStatus(serialNumber: String, block: LifeGuardCallback<Status, Throwable>) {

            // serialNumber is sent as given. No blank or format check is done before the request.
            val getStatusDisposable: Disposable = DeviceRepositoryProvider.provideDeviceRepository(retrofit(okHttpClientGETBuilder()))
                .getDeviceStatus(serialNumber)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { status ->
                        block.onSuccess(status)
                    },
                    { error ->
                        block.onError(error)
                    },
                    {
                        block.onComplete()
                    }
                )
            compositeDisposable.add(getStatusDisposable)
        }

        /**
         * gets a device object
         *
         * @param block callback receiving the device
         */
        fun getDevice(block: LifeGuardCallback<Device, Throwable>){
            // This overload and the next differ only in callback type, and Kotlin picks one by the
            // static type of block. Only the LifeGuardDeviceCallback version also passes an error
            // code.
            val getDevicesDisposable: Disposable = DeviceRepositoryProvider.provideDeviceRepository(retrofit(okHttpClientGETBuilder()))
                .getDevice()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { returnedDevice ->
                        block.onSuccess(returnedDevice)
                    },
                    { error ->
                        block.onError(error)
                    },
                    {
                        block.onComplete()
                    }
                )

            compositeDisposable.add(getDevicesDisposable)

        }

        /**
         * gets a device object
         *
         * @param block callback receiving the device, or the error together with its "code" field
         */
        fun getDevice(block: LifeGuardDeviceCallback<Device, Throwable>){
            // The error code comes from turning the Throwable into JSON with Gson and reading its
            // top-level "code" field. optString returns a default instead of throwing when that
            // field is absent, so every error still reaches block.onError.
            val getDevicesDisposable: Disposable = DeviceRepositoryProvider.provideDeviceRepository(retrofit(okHttpClientGETBuilder()))
                .getDevice()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { returnedDevice ->
                        block.onSuccess(returnedDevice)
                    },
                    { error ->
                        block.onError(error, JSONObject(Gson().toJson(error).toString()).optString("code"))
                    },
                    {
                        block.onComplete()
                    }
                )

            compositeDisposable.add(getDevicesDisposable)

        }

        /**
         * gets all users associated with a device
         *
         * @param serialNumber  the serial number of the device
         * @param block         callback receiving the list of users associated to the device
         */
        fun getDeviceUsers(
            serialNumber: String,
            block: LifeGuardCallback<List<User>, Throwable>
        ) {
            // An empty device still yields an empty list through onSuccess, provided the
            // repository emits one.
            val getDevicesDisposable: Disposable = DeviceRepositoryProvider.provideDeviceRepository(retrofit(okHttpClientGETBuilder()))
                .getDeviceUsers(serialNumber)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { returnedUsers ->
                        block.onSuccess(returnedUsers)
                    },
                    { error ->
                        block.onError(error)
                    },
                    {
                        block.onComplete()
                    }
                )
            compositeDisposable.add(getDevicesDisposable)
        }

        /**
         * updates settings of the device
         *
         * @param update  is the new setting to be updated
         * @param block   callback receiving the updated device
         */
        fun updateDevice(update: Update, block: LifeGuardCallback<Device, Throwable>) {

            // Update is sent as given, and block receives the Device from the response, not the
            // input.
            val updateDisposable: Disposable = DeviceRepositoryProvider.provideDeviceRepository(retrofit(okHttpClientPOSTBuilder(true)))
                .updateDevice(update)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { updatedData ->
                        block.onSuccess(updatedData)
                    },
                    { error ->
                        block.onError(error)
                    },
                    {
                        block.onComplete()
                    }
                )
            compositeDisposable.add(updateDisposable)
        }

        /**
         * Sends the ChTarget and passes the updated Device back through block, on the same threads
         * as updateDevice.
         */
        fun deviceChangeTargets(changeTarget: ChTarget, block: LifeGuardCallback<Device, Throwable>) {

            val chTDisposable: Disposable = DeviceRepositoryProvider.provideDeviceRepository(retrofit(okHttpClientPOSTBuilder(true)))
                .deviceChangeTargets(changeTarget)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { returnedChTar ->
                        block.onSuccess(returnedChTar)
                    },
                    { error ->
                        block.onError(error)
                    },
                    {
                        block.onComplete()
                    }
                )
            compositeDisposable.add(chTDisposable)
        }

        /**
         * Sends the ChModes and passes the updated Device back through block, on the same threads
         * as updateDevice.
         */
        fun changeModeDevice(changeModes: ChModes, block: LifeGuardCallback<Device, Throwable>) {

            val changeModeDisposable: Disposable = DeviceRepositoryProvider.provideDeviceRepository(retrofit(okHttpClientPOSTBuilder(true)))
                .changeModeDevice(changeModes)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { returnedMode ->
                        block.onSuccess(returnedMode)
                    },
                    { error ->
                        block.onError(error)
                    },
                    {
                        block.onComplete()
                    }
                )
            compositeDisposable.add(changeModeDisposable)
        }


        /**
         * Sends the schedules and passes the updated Device to block. The request, the response
         * and any error are each logged as Gson JSON.
         */
        fun addEditSchedules(
            addSchedules: AddSchedules,
            block: LifeGuardCallback<Device, Throwable>)
        {
            val mListNew = ArrayList<Any>()

            // The whole AddSchedules payload is serialized to JSON on the caller's thread before
            // the request is built. That cost grows with the size of the schedule list.
            Debug.e("---addEditSchedules----","addSchedules"+ Gson().toJson(addSchedules))

            val addSchedulesDisposable: Disposable = DeviceRepositoryProvider.provideDeviceRepository(retrofit(okHttpClientPOSTBuilder(true)))
                .addEditSchedules(addSchedules)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { returnedData ->

                        Debug.e("---addEditSchedules----","onSuccess"+ Gson().toJson(returnedData))
                        block.onSuccess(returnedData)
                    },
                    { error ->
                        Debug.e("---addEditSchedules----","onError"+  Gson().toJson(error))

                        // The Throwable was logged just above as Gson JSON. block still gets the
                        // original error, not that text.
                        block.onError(error)
                    },
                    {
                        block.onComplete()
                    }
                )
            compositeDisposable.add(addSchedulesDisposable)
        }


        /**
         * gets data for all notifications of a device
         *
         * @param serialNumber  is the serial number of the device
         * @param block         callback receiving the list of notifications for the device
         */
        fun getDeviceNotification(serialNumber: String, block: LifeGuardCallback<List<Notification>, Throwable>) {

            // The list of notifications is passed to block exactly as emitted.
            val notifiedDisposable: Disposable = DeviceRepositoryProvider.provideDeviceRepository(retrofit(okHttpClientGETBuilder()))
                .getDeviceNotification(serialNumber)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { notifiedData ->
                        block.onSuccess(notifiedData)
                    },
                    { error ->
                        block.onError(error)
                    },
                    {
                        block.onComplete()
                    }
                )
            compositeDisposable.add(notifiedDisposable)
        }

        /**
         * gets a list of ErrorMessage detailing the notifications of a device
         *
         * @param language
         * @param notifyInput
         * @param block     callback receiving the list of ErrorMessage
         */
        fun getDeviceNotificationData(language: String, notifyInput: NotifyInput, block: LifeGuardCallback<List<ErrorMessage>, Throwable>) {

            // language is passed ahead of notifyInput in the repository call. The result is a list
            // of ErrorMessage, not Notification.
            val notificationDisposable: Disposable = DeviceRepositoryProvider.provideDeviceRepository(retrofit(okHttpClientPOSTBuilder(true)))
                .getDeviceNotificationData(language, notifyInput)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { notifiedData ->
                        block.onSuccess(notifiedData)
                    },
                    { error ->
                        block.onError(error)
                    },
                    {
                        block.onComplete()
                    }
                )
            compositeDisposable.add(notificationDisposable)
        }

        /**
         * gets a list of all logs associated with a device
         *
         * @param serialNumber  the serial number of the device
         * @param block         callback receiving the list of logs for the device
         */
        fun getDeviceLog(serialNumber: String, block: LifeGuardCallback<List<Log2>, Throwable>) {

            // The list of Log2 entries is passed to block exactly as emitted.
            val logsDisposable: Disposable = DeviceRepositoryProvider.provideDeviceRepository(retrofit(okHttpClientGETBuilder()))
                .getDeviceLog(serialNumber)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { logs ->
                        block.onSuccess(logs)
                    },
                    { error ->
                        block.onError(error)
                    },
                    {
                        block.onComplete()
                    }
                )
            compositeDisposable.add(logsDisposable)
        }

        /**
         * sets a notification to read
         *
         * @param id     the id of the notification
         * @param block  callback receiving the [Notification]
         */
        fun getReadNotification(
            id: Int,
            block: LifeGuardCallback<Notification, Throwable>
        ) {
            // The id is sent as given. The Notification in the response reaches block.
            val readDisposable: Disposable = DeviceRepositoryProvider.provideDeviceRepository(retrofit(okHttpClientGETBuilder()))
                .getReadNotification(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { notification ->
                        block.onSuccess(notification)
                    },
                    { error ->
                        block.onError(error)
                    },
                    {
                        block.onComplete()
                    }
                )
            compositeDisposable.add(readDisposable)
        }

        /**
         * Create an user in the backend
         *
         * @param inputUser     inputCreateUser object containing the necessary information to create an user
         * @param block         callback receiving the user created
         */
        fun createUser(
            inputUser: InputCreateUser,
            block: LifeGuardCallback<OutputCreateUser, Throwable>
        ) {
            // createUser, userAuth and the heat-pump status and temperature calls build their
            // client with false. Most other POST calls pass true, so keep each flag as it is when
            // copying a call.
            val createUserDisposable: Disposable = DeviceRepositoryProvider.provideDeviceRepository(retrofit(okHttpClientPOSTBuilder(false)))
                .createUser(inputUser)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { user ->
                        block.onSuccess(user)
                    },
                    { error ->
                        block.onError(error)
                    },
                    {
                        block.onComplete()
                    }
                )
            compositeDisposable.add(createUserDisposable)
        }

        /**
         * Logs in with a Login and returns the same OutputCreateUser type as createUser. Unlike
         * userAuth, no tokens are copied onto a nested user here, so callers get the response
         * exactly as parsed.
         */
        fun userLogin(login: Login, block: LifeGuardCallback<OutputCreateUser, Throwable>){
            val loginUserDisposable: Disposable = DeviceRepositoryProvider.provideDeviceRepository(retrofit(okHttpClientPOSTBuilder(true)))
                .userLogin(login)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {user ->
                        block.onSuccess(user)
                    },
                    {
                        error ->
                        block.onError(error)
                    },
                    {
                        block.onComplete()
                    }
                )
            compositeDisposable.add(loginUserDisposable)
        }

        /**
         * Authenticates the user in the backend
         *
         * @param inputAuthUser     InputAuthUser object containing the necessary information to authenticate an user
         * @param block             callback receiving the outputAuthUser object containing the user and tokens
         */
        fun userAuth(inputAuthUser: InputAuthUser, block: LifeGuardCallback<OutputAuthUser, Throwable>) {

            Debug.e("-------","----inputAuthUser----")

                    // The tokens arrive beside the user, not inside it.
                    val authenticateUserDisposable: Disposable = DeviceRepositoryProvider.provideDeviceRepository(retrofit(okHttpClientPOSTBuilder(false)))
                        .userAuth(inputAuthUser)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            { user ->
                                // copy the tokens onto the returned user object
                                val token = user.token
                                val resfreshToken = user.refreshToken
                                user.user.token = token
                                user.user.refreshToken = resfreshToken
                                // This must stay after the copy above; calling it earlier would
                                // hand out a user without tokens.
                                block.onSuccess(user)
                            },
                            { error ->
                                block.onError(error)
                            },
                            {
                                block.onComplete()
                            }
                        )
                    compositeDisposable.add(authenticateUserDisposable)
        }

        /**
         * Creates a new invitation for a user id
         *
         * @param inviteRequest InviteRequest object containing the necessary information to create a new invitation
         * @param block         callback receiving the inviteRsponse object
         */
        fun userInvite(inviteRequest: InviteRequest, block: LifeGuardCallback<InviteRsponse, Throwable>) {
            // The InviteRsponse in the response is passed straight through to block.
            val userInviteDisposable: Disposable = DeviceRepositoryProvider.provideDeviceRepository(retrofit(okHttpClientPOSTBuilder(true)))
                .userInvite(inviteRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { rsponse ->
                        block.onSuccess(rsponse)
                    },
                    { error ->
                        block.onError(error)
                    },
                    {
                        block.onComplete()
                    }
                )
            compositeDisposable.add(userInviteDisposable)
        }

        /**
         * Changes privilege of a user with a userId to either be an administrator or have user
         * level privileges
         *
         * @param userId the userId of the user you wish to change privileges of
         * @param newIsAdmin whether the new user privilege should be admin or user
         * @param block      callback receiving the updated user
         */
        fun userChangePrivilege(userId: Int, newIsAdmin: Boolean, block: LifeGuardCallback<User, Throwable>) {
            // userId and newIsAdmin are passed to the repository unchanged. The User passed to
            // block is the one in the response.
            val userChangePrivCall: Disposable = DeviceRepositoryProvider.provideDeviceRepository(retrofit(okHttpClientPOSTBuilder(true)))
                .changeUserPrivileges(userId, newIsAdmin)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        // it is the User emitted by the repository.
                        block.onSuccess(it)
                    },
                    {
                        // it is the Throwable from the stream.
                        block.onError(it)
                    },
                    {
                        block.onComplete()
                    }
                )
            compositeDisposable.add(userChangePrivCall)
        }

        /**
         * Adds a user to a device
         *
         * @param userDevice UserDevice object containing the necessary information to add an user
         * to a device
         * @param block           callback receiving the Device
         */
        fun addUserDevice(userDevice: UserDevice, block: LifeGuardCallback<Device, Throwable>) {
            // block receives the Device in the response, not the UserDevice that was sent.
            val addUserDeviceDisposable: Disposable = DeviceRepositoryProvider.provideDeviceRepository(retrofit(okHttpClientPOSTBuilder(true)))
                .addUserDevice(userDevice)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { device ->
                        block.onSuccess(device)
                    },
                    { error ->
                        block.onError(error)
                    },
                    {
                        block.onComplete()
                    }
                )
            compositeDisposable.add(addUserDeviceDisposable)
        }

        /**
         * Updates a user that has accepted an invitation
         *
         * @param inviteAccept a InviteAccept object containing the necessary information to accept user in the backend
         * @param block callback receiving the user object
         */
        fun acceptInvite(inviteAccept: InviteAccept, block: LifeGuardCallback<User, Throwable>) {
            // The updated User from the response is passed straight through to block.
            val userInviteDisposable: Disposable = DeviceRepositoryProvider.provideDeviceRepository(retrofit(okHttpClientPOSTBuilder(true)))
                .acceptInvite(inviteAccept)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { user ->
                        block.onSuccess(user)
                    },
                    { error ->
                        block.onError(error)
                    },
                    {
                        block.onComplete()
                    }
                )
            compositeDisposable.add(userInviteDisposable)
        }

        /**
         * Updates a user with a push token
         *
         * @param updateToken UpdateToken object containing the push token of the user
         * @param block callback receiving the updated user
         */
        fun updatePushToken(updateToken: UpdateToken, block: LifeGuardCallback<User, Throwable>) {
            // The push token in updateToken is sent as given, and the updated User from the
            // response reaches block.
            val updatePushDisposable: Disposable = DeviceRepositoryProvider.provideDeviceRepository(retrofit(okHttpClientPOSTBuilder(true)))
                .updatePushToken(updateToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { updated ->
                        block.onSuccess(updated)
                    },
                    { error ->
                        block.onError(error)
                    },
                    {
                        block.onComplete()
                    }
                )
            compositeDisposable.add(updatePushDisposable)
        }

        /**
         * Requests a password reset for a user
         *
         * @param pwdRequest a pwdRequest object containing information to request a password reset
         * @param block callback receiving the PwdResponse object
         */
        fun resetUserPwd(pwdRequest: PwdRequest, block: LifeGuardCallback<PwdResponse, Throwable>) {
            // PwdRequest asks for a reset; resetUserPassword below carries out a reset with
            // ResetPass. The two calls use different payload and response types.
            val userPwdDisposable: Disposable = DeviceRepositoryProvider.provideDeviceRepository(retrofit(okHttpClientPOSTBuilder(true)))
                .resetUserPwd(pwdRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { response ->
                        block.onSuccess(response)
                    },
                    { error ->
                        block.onError(error)
                    },
                    {
                        block.onComplete()
                    }
                )
            compositeDisposable.add(userPwdDisposable)
        }

        /**
         * Resets the password of a user
         *
         * @param resetPass a resetPass object containing information to reset user password
         * @param block callback receiving the ResetPassResponse
         */
        fun resetUserPassword(resetPass: ResetPass, block: LifeGuardCallback<ResetPassResponse, Throwable>) {
            // ResetPassResponse is passed to block unchanged.
            val userPasswordDisposable: Disposable = DeviceRepositoryProvider.provideDeviceRepository(retrofit(okHttpClientPOSTBuilder(true)))
                .resetUserPassword(resetPass)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { response ->
                        block.onSuccess(response)
                    },
                    { error ->
                        block.onError(error)
                    },
                    {
                        block.onComplete()
                    }
                )
            compositeDisposable.add(userPasswordDisposable)
        }

        /**
         * Deletes a user and their data out of the backend
         *
         * @param id a user id for the user that you want to delete
         * @param block           callback receiving the DeleteUserResponse
         */
        fun deleteUserandData(id: Int, block: LifeGuardCallback<DeleteUserResponse, Throwable>) {
            // Deleting the user and their data runs through the GET client builder, like detaching
            // a user below.
            val deleteDisposable: Disposable = DeviceRepositoryProvider.provideDeviceRepository(retrofit(okHttpClientGETBuilder()))
                .deleteUserAndData(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { response ->
                        block.onSuccess(response)
                    },
                    { error ->
                        block.onError(error)
                    },
                    {
                        block.onComplete()
                    }
                )
            compositeDisposable.add(deleteDisposable)
        }

        /**
         * Detaches a user
         *
         * @param id a user id for the user that you want to detach
         * @param block callback receiving the DetachUserResponse
         */
        fun detachUser(id: Int, block: LifeGuardCallback<DetachUserResponse, Throwable>) {
            // The DetachUserResponse is passed straight through to block.
            val detachDisposable: Disposable = DeviceRepositoryProvider.provideDeviceRepository(retrofit(okHttpClientGETBuilder()))
                .detachUser(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { response ->
                        block.onSuccess(response)
                    },
                    { error ->
                        block.onError(error)
                    },
                    {
                        block.onComplete()
                    }
                )
            compositeDisposable.add(detachDisposable)
        }

        /**
         * Get invite code for the current user
         *
         * @param block callback receiving the UserCode
         */
        fun getInviteCode(block: LifeGuardCallback<UserCode, Throwable>){
            // No input is sent. The code returned is for whoever the request is made as.
            val getCodeDisposable: Disposable = DeviceRepositoryProvider.provideDeviceRepository(retrofit(okHttpClientGETBuilder()))
                .getInviteCode()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { code ->
                        block.onSuccess(code)
                    },
                    { error ->
                        block.onError(error)
                    },
                    {
                        block.onComplete()
                    }
                )
            compositeDisposable.add(getCodeDisposable)
        }

        /**
         * Sends an invite email
         *
         * @param emailInviteRequest an emailInviteRequest object containing information to request inviting others
         * through email
         * @param block callback receiving the Emailinvite
         */
        fun userEmailInvite(emailInviteRequest: EmailInviteRequest, block: LifeGuardCallback<Emailinvite, Throwable>) {
            // The request is sent as given, and the Emailinvite in the response reaches block.
            val emailDisposable: Disposable = DeviceRepositoryProvider.provideDeviceRepository(retrofit(okHttpClientPOSTBuilder(true)))
                .userEmailInvite(emailInviteRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { emailinvite ->
                        block.onSuccess(emailinvite)
                    },
                    { error ->
                        block.onError(error)
                    },
                    {
                        block.onComplete()
                    }
                )
            compositeDisposable.add(emailDisposable)
        }

        /**
         * Redeems an invitation
         *
         * @param redeemInviteRequest RedeemInviteRequest object containing the necessary information to redeem an invitation
         * @param block         callback receiving the redeemInviteRsponse object
         */
        fun userRedeemInvite(redeemInviteRequest: RedeemInviteRequest, block: LifeGuardCallback<RedeemInviteRsponse, Throwable>) {
            // The RedeemInviteRsponse is passed straight through to block.
            val userInviteDisposable: Disposable = DeviceRepositoryProvider.provideDeviceRepository(retrofit(okHttpClientPOSTBuilder(true)))
                .userRedeemInvite(redeemInviteRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { rsponse ->
                        block.onSuccess(rsponse)
                    },
                    { error ->
                        block.onError(error)
                    },
                    {
                        block.onComplete()
                    }
                )
            compositeDisposable.add(userInviteDisposable)
        }

        /**
         * Takes no input. block receives the UserIp from the response.
         */
        fun getUserIp(block: LifeGuardCallback<UserIp, Throwable>){
            val ipDisposable: Disposable = DeviceRepositoryProvider.provideDeviceRepository(retrofit(okHttpClientPOSTBuilder(true)))
                .getUserIp()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { ip ->
                        block.onSuccess(ip)
                    },
                    { error ->
                        block.onError(error)
                    },
                    {
                        block.onComplete()
                    }
                )
            compositeDisposable.add(ipDisposable)
        }

        /**
         * This private overload takes the raw callback, and the public overload below reaches it
         * with the MAC address as cardId. Both share a name and first parameter type, and Kotlin
         * tells them apart by the second parameter.
         */
        private fun nirvanaGetPumpStatus(cardId: String, block: LifeGuardCallback<ArrayList<HeatPumpData>, Throwable>) {
            val pumpStatDisposable: Disposable = DeviceRepositoryProvider.provideDeviceRepository(retrofit(okHttpClientPOSTBuilder(false)))
                .nirvanaGetPumpStatus(cardId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { stat ->
                        block.onSuccess(stat)
                    },
                    { error ->
                        block.onError(error)
                    },
                    {
                        block.onComplete()
                    }
                )
            compositeDisposable.add(pumpStatDisposable)
        }

        /**
         * Retrieves the status of a heat pump
         *
         * @param macAddress MAC Address of heat pump of interest
         * @param completion called with the heat pump status or the error
         */
        fun nirvanaGetPumpStatus(macAddress: String, completion: (APINVHeatPump?, Throwable?) -> Unit){
            // latch handed to the callback that handles the pump status result
            val latch = CountDownLatch(1)
            // The latch starts at 1 and is handed to PumpStatusCallback together with completion.
            // This method never awaits it, so it returns before the status arrives, and the result
            // reaches completion only through that callback.
            nirvanaGetPumpStatus(macAddress, NirvanaPumpStatusCallback(latch, completion))
        }

        /**
         * Set target temperature of a heat pump
         *
         * @param macAddress            MAC Address of heat pump of interest
         * @param temperature           Temperature to set
         * @param block                on completion, returns a boolean indicating success or error
         */
        fun nirvanaSetTemperature(macAddress: String, temperature: Int, block: LifeGuardCallback<Boolean, Throwable>) {

            // Any successful emission is reported as true and the response body is only logged.
            // false is never passed, so failure is visible only through onError. The temperature
            // is sent as given, with no range enforced here.
            val setTemperatureDisposable: Disposable = DeviceRepositoryProvider.provideDeviceRepository(retrofit(okHttpClientPOSTBuilder(false)))
                .nirvanaChangeTemperatureSetpoint(macAddress, temperature)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        // The raw response is logged with android.util.Log directly, not through
                        // Debug as elsewhere in this file.
                        Log.d("Device Service", "Nirvana Set Temp Response: $it")
                        block.onSuccess(true)
                                         },
                    { error -> block.onError(error) },
                    { block.onComplete() }
                )
            compositeDisposable.add(setTemperatureDisposable)
        }

        /**
         * Registers a heat pump from the request and passes the ConnectHeatPumpData in the
         * response to block.
         */
        fun registerHeatPump(connectHeatPumpReq: ConnectHeatPumpReq, block: LifeGuardCallback<ConnectHeatPumpData, Throwable>) {


            // The whole request is serialized to JSON and logged on the caller's thread before the
            // request starts, on every call.
            Debug.e("-----","---registerHeatPump---"+ Gson().toJson(connectHeatPumpReq))


                // Unlike the status and temperature calls, heat-pump registration builds its
                // client with true.
                val registerHeatPumpDisposable: Disposable = DeviceRepositoryProvider.provideDeviceRepository(retrofit(okHttpClientPOSTBuilder(true)))
                        .registerHeatPump(connectHeatPumpReq)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                { data ->

                                    block.onSuccess(data)
                                },
                                { error -> block.onError(error) },
                                { block.onComplete() }
                        )
                compositeDisposable.add(registerHeatPumpDisposable)
            }
    }
}
