// Stand-in for the records of the app's cloud service and of the Nirvana heat-pump host (see CloudServer).
// Each class is serialized by Gson as the service sends it: property names are the JSON keys of the app's
// model classes (lifeguardlibrary/device/model/entity); @Transient fields are kept by the server only.
package stubs.server

import java.time.Instant

internal fun now(): String = Instant.now().toString()

/** An account; serialized as the app's User. */
class Account(
    val id: Int,
    val email: String,
    @Transient var secret: String,
    val firstname: String,
    val lastname: String,
    val marketingmaterialok: Boolean,
    val country: String
) {
    val userId = id
    /** The service never sends a password back; the app's User still needs the key. */
    val password = ""
    var deviceId = 0
    var isadmin = false
    var privledgelevel = "USER"
        set(value) {
            field = value
            isadmin = value == "ADMIN" || value == "SUPER"
        }
    var isInvited = false
    var allowsnotifications = false
    var pushToken = ""
    @Transient var pushDeviceType = ""
    var language = "en"
    var token = ""
    var refreshToken = ""
    @Transient var tokenExpired = false
    val createdAt = now()
    var updatedAt = createdAt
}

/** A pool controller; serialized as the app's Device. The readings are what the controller last reported. */
class Device(val id: Int, val serialNumber: String) {
    val token = java.util.UUID.randomUUID().toString()
    var isConnected = false
    var registered = false
    var firmwareVersion = "4.0.0"
    var region: Int? = null
    var saltStatus = 0
    var poolSize: Int? = null
    var phTarget = 7.4
    var orpTarget = 650
    @Transient var salinityTarget = 2750
    var tempTarget = 28.0
    var cellOutput = 50
    var boostDuration = 24
    var backwashDuration = 120
    var isVsdPumpConnected = false
    var vsdPumpSpeed = 10
    var acidPump = false
    var filtrationPump = 1
    var heatPump: String? = null
    /** Eight '0'/'1' flags; 4 to 7 tell whether the pH, ORP, salinity and temperature probes are connected. */
    var io = "00001111"
    var modes = listOf<String>()
    var schedules = listOf<Schedule>()
    var certArn: String? = null
    var certData: Certificate? = null
    val createdAt = now()
    var updatedAt = createdAt
    @Transient var ph = 0.0
    @Transient var orp = 0
    @Transient var salinity = 0
    @Transient var temp = 0
    /** 1 while water flows past the probes; readings mean nothing otherwise. */
    @Transient var flow = 0
}

class Schedule(val days: String, val on: Int, val off: Int, val speed: Int)

class Certificate(val RootCA: String, val certificateArn: String, val certificatePem: String, val keyPair: KeyPair)

class KeyPair(val PrivateKey: String, val PublicKey: String)

/** A notification of a device; serialized as the app's Notification. */
class Notification(
    val id: Int,
    val DeviceId: Int,
    val errorId: Int,
    val type: String,
    val value: String,
    val setpoint: String,
    val action: String,
    val createdAt: String
) {
    var isRead = false
    /** The id of the account that read it, "" while unread. */
    var UserId = ""
    var updatedAt = createdAt
}

/** The text of an error in one language; serialized as the app's ErrorMessage, whose id is the error id. */
class ErrorText(
    val id: Int,
    @Transient val language: String,
    val title: String,
    val subtitle: String,
    val message: String,
    val troubleshooting: List<String>,
    val type: String,
    val imageName: String
)

/** A device log entry; serialized as the app's Log2. */
class LogEntry(@Transient val deviceId: Int, val date: String, val ph: Double, val orp: Int, val salinity: Int)

/** An invitation sent by user/invite or user/email-invite. */
class Invite(val email: String, val deviceId: Int, val code: Int?, val language: String?)
