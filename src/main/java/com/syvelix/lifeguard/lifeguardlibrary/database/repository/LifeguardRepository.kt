/*
 * Puts the app database's ten DAOs behind one repository object and adds three calls that go to
 * DeviceService instead of the database. Insert, update, delete and delete-all calls each hand
 * their entity to a new private AsyncTask, whose doInBackground calls the matching DAO method, so
 * these calls return at once and the write happens later on a background thread. Most reads call a
 * DAO directly on the calling thread. Some getAll methods instead return a list or LiveData
 * captured in the constructor. The queued writes and the direct reads run on different threads, so
 * a read made just after a write call may not see that write yet.
 */
package com.syvelix.lifeguard.lifeguardlibrary.database.repository

import android.app.Application
import android.os.AsyncTask
import androidx.lifecycle.LiveData
import com.syvelix.lifeguard.lifeguardlibrary.database.AppDatabase
import com.syvelix.lifeguard.lifeguardlibrary.database.daos.DeviceCertDao
import com.syvelix.lifeguard.lifeguardlibrary.database.daos.DeviceDao
import com.syvelix.lifeguard.lifeguardlibrary.database.daos.DeviceLogDao
import com.syvelix.lifeguard.lifeguardlibrary.database.daos.DeviceTargetDao
import com.syvelix.lifeguard.lifeguardlibrary.database.daos.NotificationDao
import com.syvelix.lifeguard.lifeguardlibrary.database.daos.NotificationDetailsDao
import com.syvelix.lifeguard.lifeguardlibrary.database.daos.NotificationTroubleDao
import com.syvelix.lifeguard.lifeguardlibrary.database.daos.PoolModeDao
import com.syvelix.lifeguard.lifeguardlibrary.database.daos.ScheduleDao
import com.syvelix.lifeguard.lifeguardlibrary.database.daos.UsersDao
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
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.Device
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.Status
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.targets.ChTarget
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.user.User
import com.syvelix.lifeguard.lifeguardlibrary.device.presenter.DeviceService
import com.syvelix.lifeguard.lifeguardlibrary.utils.Debug
import com.syvelix.lifeguard.lifeguardlibrary.utils.LifeGuardCallback
import com.google.gson.Gson
import java.util.concurrent.CountDownLatch

/**
 * Takes an Application only to reach its application context for the database singleton. Its only
 * state is the DAOs and the lists and LiveData loaded in init.
 */
class LifeguardRepository(application: Application) {

    private val deviceCertDao: DeviceCertDao
    private val deviceDao: DeviceDao
    private val deviceLogDao: DeviceLogDao
    private val notificationDao: NotificationDao
    private val deviceTargetDao: DeviceTargetDao
    private val poolModeDao: PoolModeDao
    private val scheduleDao: ScheduleDao
    private val usersDao: UsersDao
    private val notificationDetailsDao: NotificationDetailsDao
    private val notificationTroubleDao: NotificationTroubleDao

    /**
     * The two LiveData fields are the objects the DAOs return. What observers of getAllDeviceCert
     * and getAllDeviceTarget see after construction depends on the DAO's emissions, not on this
     * class.
     */
    private val allDeviceCertData: LiveData<List<DeviceCertEntity>>
    /**
     * The plain List fields are filled once in init and never reassigned, except allPoolModeData.
     * They show the tables as they were when the repository was built.
     */
    private val allDeviceData: List<DeviceEntity>
    private val allDeviceLogData: List<DeviceLogEntity>
    private val allNotificationData: List<NotificationEntity>
    private val allDeviceTargetData: LiveData<List<DeviceTargetEntity>>
    /**
     * Declared var so getAllPoolMode can replace it with a new query result on each call.
     */
    private var allPoolModeData: List<PoolModeEntity>
    private val allScheduleData: List<ScheduleEntity>
    private val allUsersData: List<UsersEntity>
    private val allNotificationTroubleData: List<NotificationTroubleEntity>
    private val allNotificationDetailsData: List<NotificationDetailsEntity>

    init {
        // getInstance returns a nullable database, and the !! throws NullPointerException if it is
        // null. Because database is a val, it is smart-cast to non-null after that, so the later
        // DAO lookups need no further checks.
        val database = AppDatabase.getInstance(application.applicationContext)
        deviceCertDao = database!!.DeviceCertDao()
        deviceDao = database.DeviceDao()
        deviceLogDao = database.DeviceLogDao()
        notificationDao = database.DeviceNotificationDao()
        deviceTargetDao = database.DeviceTargetDao()
        poolModeDao = database.PoolModeDao()
        scheduleDao = database.ScheduleDao()
        usersDao = database.UsersDao()
        notificationDetailsDao = database.NotificationDetailsDao()
        notificationTroubleDao = database.NotificationTroubleDao()


        // Each query runs synchronously on whichever thread builds the repository, one per table,
        // before the constructor returns. Building a repository therefore reads every table it
        // snapshots.
        allDeviceCertData = deviceCertDao.getAll()
        allDeviceData = deviceDao.getAll()
        allDeviceLogData = deviceLogDao.getAll()
        allNotificationData = notificationDao.getAll()
        allDeviceTargetData = deviceTargetDao.getAll()
        allPoolModeData = poolModeDao.getAll()
        allScheduleData = scheduleDao.getAll()
        allUsersData = usersDao.getAll()
        allNotificationTroubleData = notificationTroubleDao.getAll()
        allNotificationDetailsData = notificationDetailsDao.getAll()
    }


    // deviceCerts methods
    fun insertDeviceCert(deviceCertEntity: DeviceCertEntity) {
        // A new task is built on every call because an AsyncTask instance can be executed only
        // once. AsyncTask requires execute() to be called from the main thread. It returns
        // immediately, so this method cannot report whether the insert succeeded.
        DeviceCertInsert(deviceCertDao).execute(deviceCertEntity)
    }

    fun updateDeviceCert(deviceCertEntity: DeviceCertEntity) {
        DeviceCertUpdate(deviceCertDao).execute(deviceCertEntity)
    }

    fun deleteDeviceCert(deviceCertEntity: DeviceCertEntity) {
        DeviceCertDelete(deviceCertDao).execute(deviceCertEntity)
    }

    fun deleteAllDeviceCert() {
        // The name matches both this public method and a nested task class. Passing a
        // DeviceCertDao selects the class constructor. Called with no argument, it would resolve
        // to this method and recurse.
        deleteAllDeviceCert(deviceCertDao).execute()
    }

    fun getDeviceCert(certId: Int): LiveData<DeviceCertEntity> {
        // Direct DAO call that returns a LiveData. The entity reaches callers through observation,
        // not through the returned object itself.
        return deviceCertDao.findByDeviceId(certId)
    }

    fun getAllDeviceCert(): LiveData<List<DeviceCertEntity>> {
        // Returns the same LiveData object captured in init on every call.
        return allDeviceCertData
    }


    // Device methods
    fun insertDevice(deviceEntity: DeviceEntity) {
        DeviceInsert(deviceDao).execute(deviceEntity)
    }

    fun updateDevice(deviceEntity: DeviceEntity) {
        DeviceUpdate(deviceDao).execute(deviceEntity)
    }

    fun deleteDevice(deviceEntity: DeviceEntity) {
        DeviceDelete(deviceDao).execute(deviceEntity)
    }

    fun deleteAllDevice() {
        // Resolves to the nested deleteAllDevice class because of the DeviceDao argument, the same
        // way as in deleteAllDeviceCert.
        deleteAllDevice(deviceDao).execute()
    }

    fun getDevice(deviceId: Int): LiveData<DeviceEntity> {
        return deviceDao.findByDeviceId(deviceId)
    }

    /**
     * Overload told apart from getDevice(Int) by its String parameter. It queries synchronously
     * and returns plain data, not LiveData. A null from the DAO passes straight through.
     */
    fun getDevice(serialNubmer:String): DeviceEntity? {
        return deviceDao.findByDeviceSerialNumber(serialNubmer)
    }
    /**
     * Re-queries the table on every call, so devices inserted or deleted afterwards are reflected.
     */
    fun getAllDevice(): List<DeviceEntity> {
        return deviceDao.getAll()
    }

    // Device Log methods
    fun insertDeviceLog(deviceLogEntity: DeviceLogEntity) {
        DeviceLogInsert(deviceLogDao).execute(deviceLogEntity)
    }

    fun updateDeviceLog(deviceLogEntity: DeviceLogEntity) {
        DeviceLogUpdate(deviceLogDao).execute(deviceLogEntity)
    }

    fun deleteDeviceLog(deviceLogEntity: DeviceLogEntity) {
        DeviceLogDelete(deviceLogDao).execute(deviceLogEntity)
    }

    fun deleteAllDeviceLog() {
        deleteAllDeviceLog(deviceLogDao).execute()
    }

    fun getDeviceLogByKey(key: String): DeviceLogEntity? {
        // Synchronous lookup on the calling thread. A null from the DAO reaches the caller
        // unchanged.
        return deviceLogDao.fiindLogByKey(key)
    }

    fun getDeviceLogsByDate(date: String): List<DeviceLogEntity> {
        return deviceLogDao.findLogsByDate(date)
    }

    fun getAllDeviceLog(): List<DeviceLogEntity> {
        // Unlike getAllDevice, this returns the snapshot taken in init, so logs inserted after
        // construction are not in it.
        return allDeviceLogData
    }

    // Notification Methods
    fun insertNotification(notificationEntity: NotificationEntity) {
        NotificationInsert(notificationDao).execute(notificationEntity)
    }

    fun updateNotification(notificationEntity: NotificationEntity) {
        NotificationUpdate(notificationDao).execute(notificationEntity)
    }

    fun deleteNotification(notificationEntity: NotificationEntity) {
        NotificationDelete(notificationDao).execute(notificationEntity)
    }

    fun deleteAllNotification() {
        deleteAllNotification(notificationDao).execute()
    }

    fun getNotification(notificationId: Int): NotificationEntity? {
        return notificationDao.findByNotifyId(notificationId)
    }

    fun getNotifycount(condition: Boolean): Int {
        // The count runs synchronously with the given flag. It is not queued behind pending
        // AsyncTask writes, so a notification whose insert task has not run yet is not counted.
        return notificationDao.getNotifyCount(condition)
    }

    fun setNotifyCondition(id: Int, condition: Boolean) {
        // Writes on the calling thread rather than through an AsyncTask. It can therefore run
        // before an insertNotification queued just before it has reached the table.
        return notificationDao.setNotifyCondition(id, condition)
    }

    /**
     * Re-queries the table on every call, so notifications inserted afterwards are in it.
     */
    fun getAllNotification(): List<NotificationEntity> {
        return notificationDao.getAll()
    }

    // Device Target Methods
    fun insertDeviceTarget(deviceTargetEntity: DeviceTargetEntity) {
        DeviceTargetInsert(deviceTargetDao).execute(deviceTargetEntity)
    }

    fun updateDeviceTarget(deviceTargetEntity: DeviceTargetEntity) {
        DeviceTargetUpdate(deviceTargetDao).execute(deviceTargetEntity)
    }

    fun deleteDeviceTarget(deviceTargetEntity: DeviceTargetEntity) {
        DeviceTargetDelete(deviceTargetDao).execute(deviceTargetEntity)
    }

    fun deleteAllDeviceTarget() {
        deleteAllDeviceTarget(deviceTargetDao).execute()
    }

    fun getDeviceTarget(serialNumber: String): LiveData<DeviceTargetEntity> {
        // Keyed by serial number rather than an int id. Like getDeviceCert, it hands back the
        // DAO's LiveData.
        return deviceTargetDao.findBySerialNumber(serialNumber)
    }

    fun getAllDeviceTarget(): LiveData<List<DeviceTargetEntity>> {
        return allDeviceTargetData
    }

    // Pool Mode Methods
    fun insertPoolMode(poolModeEntity: PoolModeEntity) {
        PoolModeInsert(poolModeDao).execute(poolModeEntity)
    }

    fun updatePoolMode(poolModeEntity: PoolModeEntity) {
        PoolModeUpdate(poolModeDao).execute(poolModeEntity)
    }

    fun deletePoolMode(poolModeEntity: PoolModeEntity) {
        PoolModeDelete(poolModeDao).execute(poolModeEntity)
    }

    fun deleteAllPoolMode() {
        // This task class starts with a capital letter, so unlike most delete-all calls here its
        // name does not match the public method's.
        DeleteAllPoolMode(poolModeDao).execute()
    }

    fun getPoolMode(poolId: String): PoolModeEntity? {
        return poolModeDao.findBySerialNumber(poolId)
    }

    fun getPoolModeByName(mode: String): PoolModeEntity? {
        return poolModeDao.findByName(mode)
    }

    fun getAllPoolMode(): List<PoolModeEntity> {
        // Re-queries on each call and stores the result in the field before returning it. This is
        // the only read that refreshes one of the init-time fields.
        allPoolModeData = poolModeDao.getAll()
        return allPoolModeData
    }

    // Schedule Methods
    fun insertSchedule(scheduleEntity: ScheduleEntity) {
        ScheduleInsert(scheduleDao).execute(scheduleEntity)
    }

    fun updateSchedule(scheduleEntity: ScheduleEntity) {
        ScheduleUpdate(scheduleDao).execute(scheduleEntity)
    }

    fun deleteSchedule(scheduleEntity: ScheduleEntity) {
        ScheduleDelete(scheduleDao).execute(scheduleEntity)
    }

    fun deleteAllSchedule() {
        deleteAllSchedule(scheduleDao).execute()
    }

    fun getSchedule(id: Int): ScheduleEntity? {
        return scheduleDao.findById(id)
    }

    fun getMaxScheduleId(): Int {
        return scheduleDao.getMaxId()
    }

    fun getAllSchedule(): List<ScheduleEntity> {
        // Snapshot from construction, so schedules inserted afterwards, including ones whose id
        // came from getMaxScheduleId, are not in it.
        return allScheduleData
    }

    // Users Methods
    fun insetUser(user: User) {
        // Copies the User into a UsersEntity by constructor position. This argument order must
        // match UsersEntity's parameter order, because swapping two parameters of the same type
        // would still compile but fill the wrong columns. The local val shadows the parameter, so
        // from here on user means the entity.
        val user = UsersEntity(
            user.id,
            user.firstname,
            user.lastname,
            user.email,
            user.userId,
            user.password,
            user.country,
            user.city,
            user.language,
            user.deviceId,
            user.createdAt,
            user.updatedAt,
            user.updatesok,
            user.allowsnotifications,
            user.isInvited,
            user.isadmin,
            user.isdisabled,
            user.islifeguard,
            user.lifedevicetargets,
            user.lifepoolmode,
            user.lifeshedules,
            user.marketingmaterialok,
            user.notifications,
            user.organisationid,
            user.privledgelevel,
            user.pushToken,
            user.refreshToken,
            user.token)
        // Queues the insert like every other write, so the method returns before the row exists.
        insertUsers(user)
    }

    fun insertUsers(usersEntity: UsersEntity) {
        // The task reads only params[0], so each call stores exactly one entity.
        UsersInsert(usersDao).execute(usersEntity)
    }

    fun updateUsers(usersEntity: UsersEntity) {
        UsersUpdate(usersDao).execute(usersEntity)
    }

    fun deleteUsers(usersEntity: UsersEntity) {
        UsersDelete(usersDao).execute(usersEntity)
    }

    fun deleteAllUsers() {
        deleteAllUsers(usersDao).execute()
    }

    fun getUserById(userId: Int): UsersEntity? {
        return usersDao.findByUserId(userId)
    }

    fun getUserByEmail(email: String): UsersEntity? {
        return usersDao.findByEmail(email)
    }

    fun updateUserAccess(userId: Int, access: Boolean): Unit {
        // Runs on the calling thread, unlike updateUsers, which is queued as an AsyncTask. The two
        // kinds of update are therefore not ordered against each other.
        usersDao.updateUserAccess(userId, access)
    }

    fun updateUserNotify(email: String, access: Boolean): Unit {
        // Matches the row by email rather than by id, and is also synchronous.
        usersDao.updateUserNotify(email, access)
    }

    /**
     * Snapshot from construction. The device service methods below query the users table instead.
     */
    fun getAllUsers(): List<UsersEntity> {
        return allUsersData
    }

    // Notification Details Methods
    fun insertNotificationDetails(notificationDetailsEntity: NotificationDetailsEntity) {
        NotificationDetailsInsert(notificationDetailsDao).execute(notificationDetailsEntity)
    }

    fun updateNotificationDetails(notificationDetailsEntity: NotificationDetailsEntity) {
        NotificationDetailsUpdate(notificationDetailsDao).execute(notificationDetailsEntity)
    }

    fun deleteNotificationDetails(notificationDetailsEntity: NotificationDetailsEntity) {
        NotificationDetailsDelete(notificationDetailsDao).execute(notificationDetailsEntity)
    }

    fun deleteAllNotificationDetails() {
        deleteAllNotificationDetails(notificationDetailsDao).execute()
    }

    fun getNotificationDetails(notificationId: Int, lang: String): NotificationDetailsEntity? {
        // Both the id and the language string go to the DAO lookup. Null passes through when that
        // pair matches nothing.
        return notificationDetailsDao.findByNotifyId(notificationId, lang)
    }

    fun getAllNotificationDetails(): List<NotificationDetailsEntity> {
        return allNotificationDetailsData
    }

    // Notification Trouble Methods
    fun insertNotificationTrouble(notificationTroubleEntity: NotificationTroubleEntity) {
        NotificationTroubleInsert(notificationTroubleDao).execute(notificationTroubleEntity)
    }

    fun updateNotificationTrouble(notificationTroubleEntity: NotificationTroubleEntity) {
        NotificationTroubleUpdate(notificationTroubleDao).execute(notificationTroubleEntity)
    }

    fun deleteNotificationTrouble(notificationTroubleEntity: NotificationTroubleEntity) {
        NotificationTroubleDelete(notificationTroubleDao).execute(notificationTroubleEntity)
    }

    fun deleteAllNotificationTrouble() {
        DeleteAllNotificationTrouble(notificationTroubleDao).execute()
    }

    fun getNotificationTrouble(notificationId: Int, lang: String): List<NotificationTroubleEntity> {
        // Uses the same id and language pair as getNotificationDetails but returns a List. Several
        // trouble rows can therefore belong to one notification, and the return type is never
        // null.
        return notificationTroubleDao.findByNotifyId(notificationId, lang)
    }

    fun getAllNotificationTrouble(): List<NotificationTroubleEntity> {
        // Snapshot from construction, like getAllNotificationDetails.
        return allNotificationTroubleData
    }

    // Device service methods
    fun getDeviceStaus(serialNubmer: String): Status {
        // Indexing element 0 throws IndexOutOfBoundsException when no user is stored, so this
        // method requires at least one stored user.
        usersDao.getAll()[0].user_pushToken
        // Created before the request so the callback has a variable to overwrite. The positional
        // zero, empty-string and false arguments must follow the order of Status's constructor.
        var status = Status(0.0, 0, 0.0, 0, 0, "", "", "", false, false, false, false, 0)
        DeviceService.getDeviceStatus(serialNubmer, object : LifeGuardCallback<Status, Throwable> {
            override fun onSuccess(result: Status) {
                // Only onSuccess replaces the value. onError and onComplete leave the default in
                // place.
                status = result
            }

            override fun onComplete() {}

            override fun onError(error: Throwable) {}
        })
        // Returns the default status unless the callback has already delivered a result
        return status
    }

    /**
     * Takes no arguments, so unlike the two overloads above it asks DeviceService rather than the
     * local table. It returns the Device model type instead of DeviceEntity.
     */
    fun getDevice(): Device? {
        val lock = CountDownLatch(1)
        var device: Device? = null
        DeviceService.getDevice(object : LifeGuardCallback<Device, Throwable> {
            override fun onSuccess(result: Device) {
                device = result
                // Every callback path counts the latch down. With a count of 1, the first one to
                // run releases it, and later countDown calls leave it at zero.
                lock.countDown()
            }

            override fun onError(error: Throwable) {
                lock.countDown()
            }

            override fun onComplete() {
                lock.countDown()
            }
        })
        return device
    }

    fun changeTargetDevice(targets: ChTarget) {
        var device: Device? = null
        // Same precondition as getDeviceStaus: this throws if no user is stored.
        usersDao.getAll()[0].user_pushToken
        // Serializes the whole ChTarget to JSON with Gson and logs it at error level before
        // sending it.
        Debug.e("-------", "chTarget" + Gson().toJson(targets))
        DeviceService.deviceChangeTargets(targets, object : LifeGuardCallback<Device, Throwable> {
            override fun onSuccess(result: Device) {
                device = result
            }

            override fun onComplete() {}

            override fun onError(error: Throwable) {}
        })
    }


    /**
     * Every nested task below follows this pattern. The DAO is passed in at construction,
     * doInBackground makes one DAO call on a background thread, and it returns null because
     * nothing goes back to the main thread. Tasks started with execute() run one at a time, in
     * submission order, on AsyncTask's default serial executor.
     */
    private class DeviceCertInsert(private val dao: DeviceCertDao) : AsyncTask<DeviceCertEntity, Void, Void>() {
        override fun doInBackground(vararg params: DeviceCertEntity): Void? {
            // Only the first vararg is used, so any extra entities passed to execute are dropped.
            dao.insert(params[0])
            return null
        }
    }

    private class DeviceCertUpdate(private val dao: DeviceCertDao) : AsyncTask<DeviceCertEntity, Void, Void>() {
        override fun doInBackground(vararg params: DeviceCertEntity): Void? {
            dao.update(params[0])
            return null
        }
    }

    private class DeviceCertDelete(private val dao: DeviceCertDao) : AsyncTask<DeviceCertEntity, Void, Void>() {
        override fun doInBackground(vararg params: DeviceCertEntity): Void? {
            dao.delete(params[0])
            return null
        }
    }

    /**
     * Takes Void parameters because deleting every row needs no input, and it is started with a
     * bare execute().
     */
    private class deleteAllDeviceCert(private val dao: DeviceCertDao) : AsyncTask<Void, Void, Void>() {
        override fun doInBackground(vararg params: Void): Void? {
            dao.deleteAll()
            return null
        }
    }

    /**
     * Same structure as DeviceCertInsert, but it writes to the device table through DeviceDao.
     */
    private class DeviceInsert(private val dao: DeviceDao) : AsyncTask<DeviceEntity, Void, Void>() {
        override fun doInBackground(vararg params: DeviceEntity): Void? {
            dao.insert(params[0])
            return null
        }
    }

    private class DeviceUpdate(private val dao: DeviceDao) : AsyncTask<DeviceEntity, Void, Void>() {
        override fun doInBackground(vararg params: DeviceEntity): Void? {
            dao.update(params[0])
            return null
        }
    }

    private class DeviceDelete(private val dao: DeviceDao) : AsyncTask<DeviceEntity, Void, Void>() {
        override fun doInBackground(vararg params: DeviceEntity): Void? {
            dao.delete(params[0])
            return null
        }
    }

    /**
     * Shares its name with the public deleteAllDevice method and is reached only through the
     * constructor call that passes a DeviceDao.
     */
    private class deleteAllDevice(private val dao: DeviceDao) : AsyncTask<Void, Void, Void>() {
        override fun doInBackground(vararg params: Void): Void? {
            dao.deleteAll()
            return null
        }
    }

    private class DeviceLogInsert(private val dao: DeviceLogDao) : AsyncTask<DeviceLogEntity, Void, Void>() {
        override fun doInBackground(vararg params: DeviceLogEntity): Void? {
            dao.insert(params[0])
            return null
        }
    }

    private class DeviceLogUpdate(private val dao: DeviceLogDao) : AsyncTask<DeviceLogEntity, Void, Void>() {
        override fun doInBackground(vararg params: DeviceLogEntity): Void? {
            dao.update(params[0])
            return null
        }
    }

    private class DeviceLogDelete(private val dao: DeviceLogDao) : AsyncTask<DeviceLogEntity, Void, Void>() {
        override fun doInBackground(vararg params: DeviceLogEntity): Void? {
            dao.delete(params[0])
            return null
        }
    }

    /**
     * Same shape as deleteAllDeviceCert. It runs in the serial queue, so it runs after any log
     * inserts queued before it.
     */
    private class deleteAllDeviceLog(private val dao: DeviceLogDao) : AsyncTask<Void, Void, Void>() {
        override fun doInBackground(vararg params: Void): Void? {
            dao.deleteAll()
            return null
        }
    }

    private class NotificationInsert(private val dao: NotificationDao) : AsyncTask<NotificationEntity, Void, Void>() {
        override fun doInBackground(vararg params: NotificationEntity): Void? {
            dao.insert(params[0])
            return null
        }
    }

    private class NotificationUpdate(private val dao: NotificationDao) : AsyncTask<NotificationEntity, Void, Void>() {
        override fun doInBackground(vararg params: NotificationEntity): Void? {
            dao.update(params[0])
            return null
        }
    }

    private class NotificationDelete(private val dao: NotificationDao) : AsyncTask<NotificationEntity, Void, Void>() {
        override fun doInBackground(vararg params: NotificationEntity): Void? {
            dao.delete(params[0])
            return null
        }
    }

    /**
     * Clears the notification table in the background. The getAllNotification results a caller
     * already holds are not changed.
     */
    private class deleteAllNotification(private val dao: NotificationDao) : AsyncTask<Void, Void, Void>() {
        override fun doInBackground(vararg params: Void): Void? {
            dao.deleteAll()
            return null
        }
    }

    private class DeviceTargetInsert(private val dao: DeviceTargetDao) : AsyncTask<DeviceTargetEntity, Void, Void>() {
        override fun doInBackground(vararg params: DeviceTargetEntity): Void? {
            dao.insert(params[0])
            return null
        }
    }

    private class DeviceTargetUpdate(private val dao: DeviceTargetDao) : AsyncTask<DeviceTargetEntity, Void, Void>() {
        override fun doInBackground(vararg params: DeviceTargetEntity): Void? {
            dao.update(params[0])
            return null
        }
    }

    private class DeviceTargetDelete(private val dao: DeviceTargetDao) : AsyncTask<DeviceTargetEntity, Void, Void>() {
        override fun doInBackground(vararg params: DeviceTargetEntity): Void? {
            dao.delete(params[0])
            return null
        }
    }

    private class deleteAllDeviceTarget(private val dao: DeviceTargetDao) : AsyncTask<Void, Void, Void>() {
        override fun doInBackground(vararg params: Void): Void? {
            dao.deleteAll()
            return null
        }
    }

    private class PoolModeInsert(private val dao: PoolModeDao) : AsyncTask<PoolModeEntity, Void, Void>() {
        override fun doInBackground(vararg params: PoolModeEntity): Void? {
            dao.insert(params[0])
            return null
        }
    }

    private class PoolModeUpdate(private val dao: PoolModeDao) : AsyncTask<PoolModeEntity, Void, Void>() {
        override fun doInBackground(vararg params: PoolModeEntity): Void? {
            dao.update(params[0])
            return null
        }
    }

    private class PoolModeDelete(private val dao: PoolModeDao) : AsyncTask<PoolModeEntity, Void, Void>() {
        override fun doInBackground(vararg params: PoolModeEntity): Void? {
            dao.delete(params[0])
            return null
        }
    }

    /**
     * Capitalized, unlike its siblings, which keeps its name distinct from deleteAllPoolMode. It
     * still clears the table through the DAO.
     */
    private class DeleteAllPoolMode(private val dao: PoolModeDao) : AsyncTask<Void, Void, Void>() {
        override fun doInBackground(vararg params: Void): Void? {
            dao.deleteAll()
            return null
        }
    }

    private class ScheduleInsert(private val dao: ScheduleDao) : AsyncTask<ScheduleEntity, Void, Void>() {
        override fun doInBackground(vararg params: ScheduleEntity): Void? {
            dao.insert(params[0])
            return null
        }
    }

    private class ScheduleUpdate(private val dao: ScheduleDao) : AsyncTask<ScheduleEntity, Void, Void>() {
        override fun doInBackground(vararg params: ScheduleEntity): Void? {
            dao.update(params[0])
            return null
        }
    }

    private class ScheduleDelete(private val dao: ScheduleDao) : AsyncTask<ScheduleEntity, Void, Void>() {
        override fun doInBackground(vararg params: ScheduleEntity): Void? {
            dao.delete(params[0])
            return null
        }
    }

    private class deleteAllSchedule(private val dao: ScheduleDao) : AsyncTask<Void, Void, Void>() {
        override fun doInBackground(vararg params: Void): Void? {
            dao.deleteAll()
            return null
        }
    }

    /**
     * The insert task that insetUser reaches by way of insertUsers.
     */
    private class UsersInsert(private val dao: UsersDao) : AsyncTask<UsersEntity, Void, Void>() {
        override fun doInBackground(vararg params: UsersEntity): Void? {
            dao.insert(params[0])
            return null
        }
    }

    private class UsersUpdate(private val dao: UsersDao) : AsyncTask<UsersEntity, Void, Void>() {
        override fun doInBackground(vararg params: UsersEntity): Void? {
            dao.update(params[0])
            return null
        }
    }

    private class UsersDelete(private val dao: UsersDao) : AsyncTask<UsersEntity, Void, Void>() {
        override fun doInBackground(vararg params: UsersEntity): Void? {
            dao.delete(params[0])
            return null
        }
    }

    /**
     * Clears the users table in the background. Once it has run, getDeviceStaus and
     * changeTargetDevice throw on their first-user lookup until a user is inserted again.
     */
    private class deleteAllUsers(private val dao: UsersDao) : AsyncTask<Void, Void, Void>() {
        override fun doInBackground(vararg params: Void): Void? {
            dao.deleteAll()
            return null
        }
    }

    private class NotificationDetailsInsert(private val dao: NotificationDetailsDao) : AsyncTask<NotificationDetailsEntity, Void, Void>() {
        override fun doInBackground(vararg params: NotificationDetailsEntity): Void? {
            dao.insert(params[0])
            return null
        }
    }

    private class NotificationDetailsUpdate(private val dao: NotificationDetailsDao) : AsyncTask<NotificationDetailsEntity, Void, Void>() {
        override fun doInBackground(vararg params: NotificationDetailsEntity): Void? {
            dao.update(params[0])
            return null
        }
    }

    private class NotificationDetailsDelete(private val dao: NotificationDetailsDao) : AsyncTask<NotificationDetailsEntity, Void, Void>() {
        override fun doInBackground(vararg params: NotificationDetailsEntity): Void? {
            dao.delete(params[0])
            return null
        }
    }

    private class deleteAllNotificationDetails(private val dao: NotificationDetailsDao) : AsyncTask<Void, Void, Void>() {
        override fun doInBackground(vararg params: Void): Void? {
            dao.deleteAll()
            return null
        }
    }

    private class NotificationTroubleInsert(private val dao: NotificationTroubleDao) : AsyncTask<NotificationTroubleEntity, Void, Void>() {
        override fun doInBackground(vararg params: NotificationTroubleEntity): Void? {
            dao.insert(params[0])
            return null
        }
    }

    private class NotificationTroubleUpdate(private val dao: NotificationTroubleDao) : AsyncTask<NotificationTroubleEntity, Void, Void>() {
        override fun doInBackground(vararg params: NotificationTroubleEntity): Void? {
            dao.update(params[0])
            return null
        }
    }

    private class NotificationTroubleDelete(private val dao: NotificationTroubleDao) : AsyncTask<NotificationTroubleEntity, Void, Void>() {
        override fun doInBackground(vararg params: NotificationTroubleEntity): Void? {
            dao.delete(params[0])
            return null
        }
    }

    /**
     * Capitalized like DeleteAllPoolMode, and empties the notification trouble table through its
     * DAO.
     */
    private class DeleteAllNotificationTrouble(private val dao: NotificationTroubleDao) : AsyncTask<Void, Void, Void>() {
        override fun doInBackground(vararg params: Void): Void? {
            dao.deleteAll()
            return null
        }
    }

}
