/*
 * Sits between Android UI code and the local tables. It hands each entity type's insert, update,
 * delete and lookups straight to LifeguardRepository, and fills those tables from DeviceService
 * replies. Most list getters return snapshots held in fields, while keyed lookups go to the
 * repository on each call. The push methods share one flow: ask DeviceService, then, inside the
 * success callback, keep entries inside a date window and insert those whose key is not yet
 * stored. pushNotifications and pushNotificationsDemo both end by passing the collected error ids
 * to pushNotificationDetails, which loads localized texts and troubleshooting steps and then calls
 * the refreshed lambda from onComplete.
 */
package com.syvelix.lifeguard.lifeguardlibrary.database.viewmodel

import android.app.Activity
import android.app.Application
import android.view.View
import android.widget.TextView

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData

import com.syvelix.lifeguard.lifeguardlibrary.database.entities.DeviceCertEntity
import com.syvelix.lifeguard.lifeguardlibrary.database.entities.DeviceEntity
import com.syvelix.lifeguard.lifeguardlibrary.database.entities.DeviceLogEntity
import com.syvelix.lifeguard.lifeguardlibrary.database.entities.DeviceTargetEntity
import com.syvelix.lifeguard.lifeguardlibrary.database.entities.NotificationDetailsEntity
import com.syvelix.lifeguard.lifeguardlibrary.database.entities.NotificationEntity
import com.syvelix.lifeguard.lifeguardlibrary.database.entities.NotificationTroubleEntity
import com.syvelix.lifeguard.lifeguardlibrary.database.entities.PoolModeEntity
import com.syvelix.lifeguard.lifeguardlibrary.database.entities.ScheduleEntity
import com.syvelix.lifeguard.lifeguardlibrary.database.entities.UsersEntity
import com.syvelix.lifeguard.lifeguardlibrary.database.repository.LifeguardRepository
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.Device
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.notification.ErrorMessage
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.notification.Log2
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.notification.Notification
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.notification.NotifyInput
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.targets.ChTarget
import com.syvelix.lifeguard.lifeguardlibrary.device.presenter.DeviceService
import com.syvelix.lifeguard.lifeguardlibrary.utils.LifeGuardCallback
import com.syvelix.lifeguard.lifeguardlibrary.utils.SharedUtils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.concurrent.CountDownLatch

class LifeguardViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Nullable only by declaration: init assigns it, and getAllDeviceCert returns whatever the
     * repository gave at that point.
     */
    private var allDeviceCertData: LiveData<List<DeviceCertEntity>>? = null
    /**
     * The lateinit lists are all assigned in init, so their getters cannot hit an
     * uninitialized-property error once construction has finished.
     */
    private lateinit var allDeviceData: List<DeviceEntity>
    /**
     * Nullable like allNotificationTroubleData, so getAllDeviceLog passes the nullable type on to
     * its callers.
     */
    private var allDeviceLogData: List<DeviceLogEntity>? = null
    private lateinit var allNotificationData: List<NotificationEntity>
    private var allDeviceTargetData: LiveData<List<DeviceTargetEntity>>? = null
    private lateinit var allPoolModeData: List<PoolModeEntity>
    private lateinit var allScheduleData: List<ScheduleEntity>
    private lateinit var allUsersData: List<UsersEntity>
    private lateinit var allNotificationDetailsData: List<NotificationDetailsEntity>
    private var allNotificationTroubleData: List<NotificationTroubleEntity>? = null

    /**
     * Must stay above the init block. Kotlin runs property initializers and init blocks in source
     * order, and init reads this repository, so moving it below init would leave it uninitialized
     * when init runs.
     */
    private val lifeguardRepository: LifeguardRepository = LifeguardRepository(application)


    /**
     * Every table is read once at construction. The two LiveData fields follow later changes, but
     * the plain lists stay the snapshot taken here; only getAllPoolMode and getAllNotification read
     * the table again.
     */
    init {
        allDeviceCertData = lifeguardRepository.getAllDeviceCert()
        allDeviceData = lifeguardRepository.getAllDevice()
        allDeviceLogData = lifeguardRepository.getAllDeviceLog()
        allNotificationData = lifeguardRepository.getAllNotification()
        allDeviceTargetData = lifeguardRepository.getAllDeviceTarget()
        allPoolModeData = lifeguardRepository.getAllPoolMode()
        allScheduleData = lifeguardRepository.getAllSchedule()
        allUsersData = lifeguardRepository.getAllUsers()
        allNotificationDetailsData = lifeguardRepository.getAllNotificationDetails()
        allNotificationTroubleData = lifeguardRepository.getAllNotificationTrouble()
    }

    /**
     * Each entity type has its own insert, update and delete overloads. Kotlin picks one by the
     * argument's static type, and each only forwards to the matching repository call.
     */
    fun insert(note: DeviceCertEntity) {
        lifeguardRepository.insertDeviceCert(note)
    }

    fun update(note: DeviceCertEntity) {
        lifeguardRepository.updateDeviceCert(note)
    }

    fun delete(note: DeviceCertEntity) {
        lifeguardRepository.deleteDeviceCert(note)
    }

    fun deleteAllcert() {
        lifeguardRepository.deleteAllDeviceCert()
    }

    /**
     * Goes to the repository on every call instead of using the cached allDeviceCertData field.
     */
    fun getDeviceCert(certId: Int): LiveData<DeviceCertEntity> {
        return lifeguardRepository.getDeviceCert(certId)
    }

    fun getAllDeviceCert(): LiveData<List<DeviceCertEntity>>? {
        return allDeviceCertData
    }

    fun insert(note: DeviceEntity) {
        lifeguardRepository.insertDevice(note)
    }

    fun update(note: DeviceEntity) {
        lifeguardRepository.updateDevice(note)
    }

    fun delete(note: DeviceEntity) {
        lifeguardRepository.deleteDevice(note)
    }

    fun deleteAllDevice() {
        lifeguardRepository.deleteAllDevice()
    }

    fun getDevice(deviceId: Int): LiveData<DeviceEntity> {
        return lifeguardRepository.getDevice(deviceId)
    }

    /**
     * Overload by serial number. It returns null when the repository finds no row, and checkDevice
     * uses that null to choose between insert and update.
     */
    fun getDevice(serialNubmer: String): DeviceEntity? {
        return lifeguardRepository.getDevice(serialNubmer)
    }

    /**
     * Returns the list read in init. Rows added later through insert or checkDevice do not appear
     * here until a new view model is built.
     */
    fun getAllDevice(): List<DeviceEntity> {
        return allDeviceData
    }

    fun insert(note: DeviceLogEntity) {
        lifeguardRepository.insertDeviceLog(note)
    }

    fun update(note: DeviceLogEntity) {
        lifeguardRepository.updateDeviceLog(note)
    }

    fun delete(note: DeviceLogEntity) {
        lifeguardRepository.deleteDeviceLog(note)
    }

    fun deleteAllDeviceLog() {
        lifeguardRepository.deleteAllDeviceLog()
    }

    fun getAllDeviceLog(): List<DeviceLogEntity>? {
        return allDeviceLogData
    }

    fun getDeviceLogsByDate(startDate: String): List<DeviceLogEntity> {
        return lifeguardRepository.getDeviceLogsByDate(startDate)
    }

    /**
     * Looks a log up by its full date string. pushDeviceLog uses that string as the key to skip
     * logs already stored.
     */
    fun getDeviceLogByKey(key: String): DeviceLogEntity? {
        return lifeguardRepository.getDeviceLogByKey(key)
    }

    fun insert(note: NotificationEntity) {
        lifeguardRepository.insertNotification(note)
    }

    fun update(note: NotificationEntity) {
        lifeguardRepository.updateNotification(note)
    }

    fun delete(note: NotificationEntity) {
        lifeguardRepository.deleteNotification(note)
    }

    fun deleteAllNotification() {
        lifeguardRepository.deleteAllNotification()
    }

    fun getNotification(notificationId: Int): NotificationEntity? {
        return lifeguardRepository.getNotification(notificationId)
    }

    fun getNotifyCount(notify: Boolean): Int {
        return lifeguardRepository.getNotifycount(notify)
    }

    fun setNotifyCondition(id: Int, notify: Boolean) {
        return lifeguardRepository.setNotifyCondition(id, notify)
    }

    /**
     * Reads the table again and replaces the cached field. Unlike most list getters, it therefore
     * reflects rows inserted by pushNotifications.
     */
    fun getAllNotification(): List<NotificationEntity> {
        allNotificationData = lifeguardRepository.getAllNotification()
        return allNotificationData
    }

    fun insert(note: DeviceTargetEntity) {
        lifeguardRepository.insertDeviceTarget(note)
    }

    fun update(note: DeviceTargetEntity) {
        lifeguardRepository.updateDeviceTarget(note)
    }

    fun delete(note: DeviceTargetEntity) {
        lifeguardRepository.deleteDeviceTarget(note)
    }

    fun deleteAllDeviceTarget() {
        lifeguardRepository.deleteAllDeviceTarget()
    }

    fun getDeviceTarget(serialNumber: String): LiveData<DeviceTargetEntity> {
        return lifeguardRepository.getDeviceTarget(serialNumber)
    }

    fun getAllDeviceTarget(): LiveData<List<DeviceTargetEntity>>? {
        return allDeviceTargetData
    }

    fun insert(note: PoolModeEntity) {
        lifeguardRepository.insertPoolMode(note)
    }

    fun update(note: PoolModeEntity) {
        lifeguardRepository.updatePoolMode(note)
    }

    fun delete(note: PoolModeEntity) {
        lifeguardRepository.deletePoolMode(note)
    }

    fun deleteAllPoolMode() {
        lifeguardRepository.deleteAllPoolMode()
    }

    fun getPoolMode(poolModeId: String): PoolModeEntity? {
        return lifeguardRepository.getPoolMode(poolModeId)
    }

    fun getPoolModeByName(mode: String): PoolModeEntity? {
        return lifeguardRepository.getPoolModeByName(mode)
    }

    /**
     * Re-reads the table like getAllNotification, so modes rewritten by checkDevice show up here.
     */
    fun getAllPoolMode(): List<PoolModeEntity> {
        allPoolModeData = lifeguardRepository.getAllPoolMode()
        return allPoolModeData
    }

    fun insert(note: ScheduleEntity) {
        lifeguardRepository.insertSchedule(note)
    }

    fun update(note: ScheduleEntity) {
        lifeguardRepository.updateSchedule(note)
    }

    fun delete(note: ScheduleEntity) {
        lifeguardRepository.deleteSchedule(note)
    }

    fun deleteAllSchedule() {
        lifeguardRepository.deleteAllSchedule()
    }

    fun getSchedule(scheduleId: Int): ScheduleEntity? {
        return lifeguardRepository.getSchedule(scheduleId)
    }

    fun getMaxScheduleId(): Int {
        return lifeguardRepository.getMaxScheduleId()
    }

    /**
     * Returns the init snapshot. checkDevice rewrites the schedules, but this list keeps the rows
     * read at construction.
     */
    fun getAllSchedule(): List<ScheduleEntity> {
        return allScheduleData
    }

    fun insert(note: UsersEntity) {
        lifeguardRepository.insertUsers(note)
    }

    fun update(note: UsersEntity) {
        lifeguardRepository.updateUsers(note)
    }

    fun delete(note: UsersEntity) {
        lifeguardRepository.deleteUsers(note)
    }

    fun deleteAllUsers() {
        lifeguardRepository.deleteAllUsers()
    }

    fun getUserById(usersId: Int): UsersEntity? {
        return lifeguardRepository.getUserById(usersId)
    }

    fun getUsersByEmail(email: String): UsersEntity? {
        return lifeguardRepository.getUserByEmail(email)
    }

    fun updateUserAccess(userId: Int, canAccess: Boolean) {
        lifeguardRepository.updateUserAccess(userId, canAccess)
    }

    fun updateUserNotify(userId: String, notifyAccess: Boolean) {
        lifeguardRepository.updateUserNotify(userId, notifyAccess)
    }

    fun getAllUsers(): List<UsersEntity> {
        return allUsersData
    }

    fun insert(note: NotificationDetailsEntity) {
        lifeguardRepository.insertNotificationDetails(note)
    }

    fun update(note: NotificationDetailsEntity) {
        lifeguardRepository.updateNotificationDetails(note)
    }

    fun delete(note: NotificationDetailsEntity) {
        lifeguardRepository.deleteNotificationDetails(note)
    }

    fun deleteAllNotificationDetails() {
        lifeguardRepository.deleteAllNotificationDetails()
    }

    /**
     * Keyed by notification id and language together. pushNotificationDetails inserts a details
     * row only when this returns null.
     */
    fun getNotificationDetails(notificationId: Int, language: String): NotificationDetailsEntity? {
        return lifeguardRepository.getNotificationDetails(notificationId, language)
    }

    fun getAllNotificationDetails(): List<NotificationDetailsEntity> {
        return allNotificationDetailsData
    }

    fun insert(note: NotificationTroubleEntity) {
        lifeguardRepository.insertNotificationTrouble(note)
    }

    fun update(note: NotificationTroubleEntity) {
        lifeguardRepository.updateNotificationTrouble(note)
    }

    fun delete(note: NotificationTroubleEntity) {
        lifeguardRepository.deleteNotificationTrouble(note)
    }

    fun deleteAllNotificationTrouble() {
        lifeguardRepository.deleteAllNotificationTrouble()
    }

    /**
     * Can return several rows, including repeated step texts, which pushNotificationDetails counts
     * and thins out.
     */
    fun getNotificationTrouble(
        notificationId: Int,
        language: String
    ): List<NotificationTroubleEntity> {
        return lifeguardRepository.getNotificationTrouble(notificationId, language)
    }

    fun getAllNotificationTrouble(): List<NotificationTroubleEntity>? {
        return allNotificationTroubleData
    }

    //api calls--------------------
    fun getDevice(): Device? {
        // Returns the device model from the repository, not a DeviceEntity row; a null result
        // passes straight through.
        return lifeguardRepository.getDevice()
    }

    /**
     * Hands the target values to the repository unchanged; the local DeviceTargetEntity table is
     * not written here.
     */
    fun chgangeTargetDevice(targets: ChTarget) {
        lifeguardRepository.changeTargetDevice(targets)
    }


    /**
     * Fetches the device's log history and stores readings from the last 31 days that are not yet
     * in the table. Nothing is returned, and all the work happens inside the callback.
     */
    fun pushDeviceLog(serialNubmer: String) {
        val signal = CountDownLatch(1)
        lateinit var returnList: List<Log2>
        // Cutoff date string 31 days back. Plain string comparison works because both sides use
        // the fixed-width yyyy-MM-dd shape, so lexical order matches date order.
        val date30 = calculateDate(31)
        val date = calculateDate(0)
        DeviceService.getDeviceLog(serialNubmer, object : LifeGuardCallback<List<Log2>, Throwable> {
            override fun onSuccess(result: List<Log2>) {
                signal.countDown()
                this@LifeguardViewModel.let { returnList = result }
                //looop thru and add to db
                var myList = returnList
                // For an empty reply, 0..size-1 is an empty range, so no rows are written.
                for (i in 0..myList.size - 1) {
                    // Keeps the first ten characters, the yyyy-MM-dd part. A date string shorter
                    // than ten characters would make substring throw.
                    var daycom = myList[i].date.substring(0, 10)

                    // Example: if the cutoff is the 1st of a month, a log dated the 1st or later
                    // passes, since equal strings satisfy >=.
                    if (daycom >= date30) {
                        // check if device exsasts
                        var device = getDeviceLogByKey(myList[i].date)

                        // Only missing keys are inserted; logs already stored are never updated
                        // from the server reply.
                        if (device == null) {
                            //create

                            var log = DeviceLogEntity(
                                myList[i].date,
                                myList[i].ph,
                                myList[i].orp,
                                myList[i].salinity
                            )
                            insert(log)

                        }
                    }

                }
            }


            override fun onError(error: Throwable) {
                signal.countDown()
            }

            override fun onComplete() {
                signal.countDown()
                System.out.print("complete")
                var mylist = getAllDeviceLog()
            }

        })

    }

    //push notifications to local db then
    fun pushNotifications(serialNubmer: String, txtNotificationCount: TextView, myactivity:Activity, refreshed: () -> Unit = {}) {
        // Fetches the device's notifications, stores those from the last seven days, shows the
        // unread count in txtNotificationCount, and then loads texts for their error ids.
        val signal = CountDownLatch(1)
        lateinit var returnList: List<Notification>
        //Get the last 7 days
        var cnt = 0
       // Collects the errorId of every notification inside the window, whether newly stored or
       // not, and keeps repeats.
       var myErrorList = ArrayList<Int>()
        DeviceService.getDeviceNotification(serialNubmer, object : LifeGuardCallback<List<Notification>, Throwable> {
            override fun onSuccess(result: List<Notification>) {
                signal.countDown()
                this@LifeguardViewModel.let { returnList = result }

                // Seven days back. Example: on the 10th of a month this gives the 3rd, and the
                // comparison below keeps createdAt dates from the 3rd on.
                var date7 = calculateDate(7)

                //looop thru and add to db
                var notificationList = returnList
                for (i in 0..notificationList.size - 1) {
                    var daycom = notificationList[i].createdAt.substring(0, 10)
                    //get the last 7 days
                    if (daycom >= date7) {
                        //set cnt
                        if (!notificationList[i].isRead) {
                            // Counts every unread notification in the window, including ones
                            // already in the table, so the badge follows the server's read flags
                            // rather than the number of new inserts.
                            cnt++
                        }
                        // Looked up by the server's notification id. An existing row is left as it
                        // is, so a read flag changed later on the server is not copied here.
                        var notifyentity = getNotification(notificationList[i].id)

                        if (notifyentity == null) {
                            var notifyentity = NotificationEntity(
                                notificationList[i].id,
                                notificationList[i].deviceId,
                                notificationList[i].action,
                                notificationList[i].createdAt,
                                notificationList[i].errorId,
                                notificationList[i].isRead,
                                notificationList[i].type,
                                notificationList[i].value,
                                notificationList[i].setpoint,
                                notificationList[i].createdAt
                            )
                            insert(notifyentity)
                        }
                        myErrorList.add(notificationList[i].errorId)
                    }
                }
                //insure that a notification bubble appears
                if(cnt > 0){
                    // runOnUiThread is used because a TextView may only be changed on the main
                    // thread. The count is shown when at least one unread item exists and hidden
                    // otherwise.
                    myactivity!!.runOnUiThread(java.lang.Runnable {
                        txtNotificationCount.setText(cnt.toString())
                        txtNotificationCount.visibility = View.VISIBLE
                    })
                }else{
                    // INVISIBLE rather than GONE keeps the badge's space in the layout.
                    myactivity!!.runOnUiThread(java.lang.Runnable {
                        txtNotificationCount.visibility = View.INVISIBLE
                    })
                }
                // Reversed in place before the call, so the error ids go out in the opposite order
                // from the server list.
                myErrorList.reverse()
                // Called only from onSuccess, so details load only after a successful reply. The
                // onError path never reaches refreshed.
                this@LifeguardViewModel.pushNotificationDetails(myErrorList, refreshed)
            }

            override fun onError(error: Throwable) {
                signal.countDown()
            }

            override fun onComplete() {
                signal.countDown()
                System.out.print("complete")
            }

        })
    }

    /**
     * Builds sample notifications locally instead of asking DeviceService, then stores them and
     * loads their details like pushNotifications does. It never changes the badge.
     */
    fun pushNotificationsDemo(serialNubmer: String, txtNotificationCount: TextView, myactivity:Activity, refreshed: () -> Unit = {}) {
        val signal = CountDownLatch(1)
        var myErrorList = ArrayList<Int>()
        var myNotifications = ArrayList<Notification>()

        // x runs from 1001 to 1019, so the do-while builds 19 notifications. Each is dated six
        // days back at midnight, which always falls inside the seven-day window checked below.
        var x = 1001
        do {
            var tmpNotification = Notification(x - 1000,"PH_WARN",x,"fix",false, "7.4","7.4" , dateStrFromDaysAgo(6)+"T00:00:00",dateStrFromDaysAgo(6)+"T00:00:00",123,"")
            myNotifications.add(tmpNotification)
            x++
        }while (x<1020)

        var date7 = calculateDate(7)

        //looop thru and add to db
        var notificationList = myNotifications
        for (i in 0..notificationList.size - 1) {
            var daycom = notificationList[i].createdAt.substring(0, 10)
            //get the last 7 days
            if (daycom >= date7) {
                // unread demo notifications are not counted
                if (!notificationList[i].isRead) {
                }
                var notifyentity = getNotification(notificationList[i].id)

                if (notifyentity == null) {
                    var notifyentity = NotificationEntity(
                        notificationList[i].id,
                        notificationList[i].deviceId,
                        notificationList[i].action,
                        notificationList[i].createdAt,
                        notificationList[i].errorId,
                        notificationList[i].isRead,
                        notificationList[i].type,
                        notificationList[i].value,
                        notificationList[i].setpoint,
                        notificationList[i].createdAt
                    )
                    insert(notifyentity)
                }
                // Every sample in the window adds its errorId, stored or not, so
                // pushNotificationDetails gets the full list on each run.
                myErrorList.add(notificationList[i].errorId)
            }
        }

        myErrorList.reverse()
        this@LifeguardViewModel.pushNotificationDetails(myErrorList, refreshed)

    }

    /** refreshed runs on the main thread once the texts have come and their rows are queued for insertion. */
    fun pushNotificationDetails(myErrorList: ArrayList<Int>, refreshed: () -> Unit = {}){
        val signal = CountDownLatch(1)
        lateinit var returnList: List<ErrorMessage>
        // NotifyInput wraps the error id list unchanged, repeats included.
        var ninput = NotifyInput(myErrorList)

        // Takes the language from the stored preference, with en as the fallback, and lowercases
        // it, so details and trouble rows are keyed by lowercase codes. The !! throws if getPref
        // returns null.
        var language = SharedUtils.getPref("language","en")!!
        language = language.toLowerCase()

        // All trouble rows, for every notification and language, are cleared before the request is
        // sent, so the steps rebuilt from the reply replace the old ones. If the request fails, no
        // steps are written back.
        deleteAllNotificationTrouble()
        // Create a map to track added troubleshooting steps
        val addedTroubleshootingSteps = mutableMapOf<Int, MutableList<String>>()
        DeviceService.getDeviceNotificationData(language,ninput, object : LifeGuardCallback<List<ErrorMessage>, Throwable> {
            override fun onSuccess(result: List<ErrorMessage>) {
                signal.countDown()
                this@LifeguardViewModel.let { returnList = result }
                //loop thru and add to db

                for (i in 0..returnList.size - 1) {
                    var myId = returnList[i].id

                    // A details row is written only when none exists for this id and language, so
                    // texts already stored are not refreshed from the reply.
                    var myNotificationDetails = getNotificationDetails(myId,language)
                    if (myNotificationDetails == null) {
                        var entity = NotificationDetailsEntity(
                            myId,
                            language,
                            returnList[i].type,
                            returnList[i].title,
                            returnList[i].imageName,
                            returnList[i].message,
                            returnList[i].subtitle
                        )
                        insert(entity)
                    }

                    //now loop thru detalis add to insert

                   var notificationTroubleList = getNotificationTrouble(myId,language)
                    // Step texts already in the table for this id and language; they are counted
                    // to find texts stored more than once.
                    val troubleNames = notificationTroubleList.map { it.notification_trouble }
                    // Count occurrences of each trouble message
                    val troubleCounts = troubleNames.groupingBy { it }.eachCount()

                    // Example: stored texts A, A, A and B give counts A=3 and B=1, so A is a
                    // duplicate with count 3 and the loop below issues two deletes for it.
                    val duplicateTroubles = troubleCounts.filter { it.value > 1 }
                    //clear out any duplictes
                    // Delete all but one occurrence of each duplicate NotificationTrouble entry
                    duplicateTroubles.forEach { (trouble, count) ->
                        if (count > 1) {
                            // Each delete call gets a new entity built from id, language and the
                            // text, not one of the rows read above; which row goes depends on how
                            // the repository matches that entity.
                            repeat(count-1) {
                                troubleNames.firstOrNull { it == trouble }?.let {
                                    delete(NotificationTroubleEntity(myId, language, it))
                                }
                            }
                        }
                    }
                    // Only texts counted as duplicates in the table are skipped. Every other step
                    // is inserted unless addedTroubleshootingSteps already holds it for this id.
                    for (j in 0..returnList[i].troubleshooting.size-1) {
                        val mytrouble = returnList[i].troubleshooting[j]
                        if (!duplicateTroubles.keys.contains(mytrouble)) {
                            //add trouble
                            if (addedTroubleshootingSteps[myId]?.contains(mytrouble) != true) {
                                var myTroubleDetails =
                                    NotificationTroubleEntity(returnList[i].id, language, mytrouble)
                                insert(myTroubleDetails)
                                // Add the troubleshooting step to the map
                                if (addedTroubleshootingSteps.containsKey(myId)) {
                                    addedTroubleshootingSteps[myId]?.add(mytrouble)
                                } else {
                                    addedTroubleshootingSteps[myId] = mutableListOf(mytrouble)
                                }
                            }
                        }
                    }

                }
            }

            override fun onError(error: Throwable) {
                signal.countDown()
            }

            override fun onComplete() {
                signal.countDown()
                System.out.print("complete")
                // refreshed is tied to onComplete, not onSuccess, so it runs only when
                // DeviceService reports completion.
                refreshed()
            }

        })
    }

    //readNotification
    fun readNotification(not_Id: Int) {
        // Sends the read request for one notification id through DeviceService. This method
        // changes no local rows and returns nothing to the caller.
        val signal = CountDownLatch(1)
        var returnList: Notification? = null
        DeviceService.getReadNotification(not_Id, object : LifeGuardCallback<Notification, Throwable> {
            override fun onSuccess(result: Notification) {
                signal.countDown()
                this@LifeguardViewModel.let { returnList = result }
            }

            override fun onError(error: Throwable) {
                signal.countDown()
            }

            override fun onComplete() {
                System.out.print("complete")
                signal.countDown()
            }

        })
    }

    /**
     * Fetches the device and mirrors it into the local tables. The device row is inserted or
     * updated by serial number, then its modes and schedules are written again.
     */
    fun checkDevice() {
        val signal = CountDownLatch(1)
        lateinit var returnDevice: Device
        DeviceService.getDevice(object : LifeGuardCallback<Device, Throwable> {
            override fun onSuccess(result: Device) {
                signal.countDown()
                this@LifeguardViewModel.let { returnDevice = result }
                //looop thru and add to db
                var myList = returnDevice
                //DeviceEntity
                var device = DeviceEntity(
                    myList.id!!,
                    myList.serialNumber!!,
                    myList.acidPump,
                    myList.cellOutput,
                    myList.certArn,
                    myList.createdAt,
                    myList.filtrationPump,
                    myList.firmwareVersion,
                    myList.heatPump,
                    myList.orpTarget,
                    myList.phTarget,
                    myList.registered,
                    myList.tempTarget,
                    0,
                    myList.token,
                    myList.isConnected,
                    myList.poolSize,
                    myList.nipperCell,
                    myList.updatedAt,
                    myList.saltStatus,
                    myList.region,
                    myList.vsdDefaultPumpSpeed,
                    myList.isPumpVSD,
                    myList.boostDuration,
                    myList.backwashDuration
                )


                // check if device exsasts
                var mydevice = getDevice(myList.serialNumber!!)
                // Inserts when no row has this serial number and updates otherwise. Both branches
                // need a non-null id and serialNumber, since the !! calls above throw otherwise.
                if (mydevice == null) {
                    //create
                    insert(device)

                } else {
                    //update
                    update(device)
                    // Only the update branch clears pool modes and schedules, and it clears them
                    // for every device before they are rewritten below; the insert branch clears
                    // nothing.
                    deleteAllPoolMode()
                    deleteAllSchedule()
                }

                // Each mode string becomes one row keyed by the serial number; 0 until size skips
                // the loop for an empty list.
                for (i in 0 until myList.modes.size) {
                    var mode = PoolModeEntity(myList.serialNumber!!, myList.modes[i])
                    insert(mode)
                }

                var sch = myList.schedules
                var i = sch.size
                if (i > 0) {
                    // Schedule ids are the list index, from 0 to size-1, so a device with three
                    // schedules gets ids 0, 1 and 2. The i > 0 check only skips the empty case,
                    // which the range would skip anyway.
                    for (y in 0..i - 1) {
                        var sched = ScheduleEntity(
                            y,
                            myList.serialNumber!!,
                            myList.schedules[y].days,
                            myList.schedules[y].on,
                            myList.schedules[y].off,
                            myList.schedules[y].speed
                        )
                        insert(sched)
                    }
                }
            }

            override fun onError(error: Throwable) {
                signal.countDown()
                System.out.print("complete")
            }

            override fun onComplete() {
                signal.countDown()
                System.out.print("complete")

            }

        })
    }

    /**
     * Formats today and parses it back, which drops the time of day, so counting starts from
     * midnight in the default time zone. For 0 or a negative value, 1..down is empty and today's
     * date is returned.
     */
    fun calculateDate(down: Int): String {
        val format = SimpleDateFormat("yyyy-MM-dd")
        var date = format.parse(format.format(Date()).toString())
        val calendar = Calendar.getInstance()
        calendar.time = date!!

        for (i in 1..down) {
            // Steps back one calendar day, so days of 23 or 25 hours still land on the
            // previous date.
            calendar.add(Calendar.DAY_OF_MONTH, -1)
        }
        val dateString = format.format(calendar.time);
        return dateString
    }

    /**
     * True only for the exact uppercase strings ADMIN and SUPER. Null, empty, lowercase admin or
     * any other level gives false.
     */
    fun isUserAdmin(level: String?): Boolean{
        var myrteuser = false
        if(level != null && level.length !=0){
            if(level == "ADMIN" || level == "SUPER"){
                //admin level
                myrteuser = true
            }
        }
        return myrteuser
    }

    /**
     * Same result as calculateDate, computed in a single step instead of a loop.
     */
    fun dateStrFromDaysAgo(daysAgo: Int): String {
        // Unlike calculateDate, a negative daysAgo moves forward in time, since the add uses
        // -daysAgo directly; for example, -2 gives the day after tomorrow.
        val format = SimpleDateFormat("yyyy-MM-dd")
        val date = format.parse(format.format(Date()).toString())
        // Steps back whole calendar days, so days of 23 or 25 hours still land on the right date.
        val calendar = Calendar.getInstance()
        calendar.time = date!!
        calendar.add(Calendar.DAY_OF_MONTH, -daysAgo)
        val newDate = calendar.time
        return format.format(newDate)
    }

}
