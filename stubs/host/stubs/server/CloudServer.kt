// Stand-in for the app's cloud service (API.BASE_URL with the paths of lifeguardlibrary/utils/API.kt), the
// country look-up (API.GET_IP_URL) and the Nirvana heat-pump host (API.BASE_URL_SDK): one HTTP server on
// 127.0.0.1 whose state lives in memory and changes with each request. Point the app at baseUrl, ipUrl and
// sdkUrl. Tests and the other stand-ins seed and read that state through the public members.
package stubs.server

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.KeyPairGenerator
import java.util.Base64
import java.util.UUID
import kotlin.math.abs
import kotlin.random.Random

class CloudServer(port: Int = 0) {
    /** A refused request, answered with [status] and a JSON error body. */
    private class Fail(val status: Int, message: String) : Exception(message)

    private val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    private val gson = Gson()
    private val rootCa = KeyPairGenerator.getInstance("EC").generateKeyPair()

    val baseUrl get() = "http://127.0.0.1:${http.address.port}/"
    val ipUrl get() = "${baseUrl}json"
    val sdkUrl get() = "$baseUrl$SDK"
    /** The country that the look-up reports for every caller. */
    var country = "AU"
    /** When the last request was answered. */
    @Volatile private var answeredAt = 0L
    /** The app's loads have settled: nothing was answered for half a second. */
    val settled get() = System.currentTimeMillis() - answeredAt > 500

    val accounts = mutableListOf<Account>()
    val devices = mutableListOf<Device>()
    val notifications = mutableListOf<Notification>()
    val errorTexts = mutableListOf<ErrorText>()
    val logs = mutableListOf<LogEntry>()
    val invites = mutableListOf<Invite>()
    /** Invite code to the id of the account that made it. */
    val inviteCodes = mutableMapOf<Int, Int>()
    /** Heat pump MAC address to its parameters (spaPower, polPower, spaTemp, polTemp, currentTemp, FC_Flag, PS_Flag). */
    val heatPumps = mutableMapOf<String, MutableMap<String, String>>()
    /** E-mail to the PIN that user/v2/reset sent there. */
    private val pins = mutableMapOf<String, String>()

    fun start(): CloudServer {
        http.createContext("/") { handle(it) }
        http.start()
        return this
    }

    fun stop() = http.stop(0)

    // Entry points for tests and other stand-ins.

    @Synchronized
    fun addAccount(email: String, password: String, firstname: String = "", lastname: String = ""): Account =
        Account(accounts.size + 1, email, password, firstname, lastname, false, country.lowercase()).also { accounts += it }

    /** A controller already in service (online), linked to the accounts of [emails]: the first as ADMIN. */
    @Synchronized
    fun addDevice(serialNumber: String, vararg emails: String): Device {
        val d = device(serialNumber) ?: Device(devices.size + 1, serialNumber).also { devices += it }
        d.isConnected = true
        emails.forEach { link(account(it)!!, d) }
        return d
    }

    /** What the controller does once it has joined Wi-Fi with the settings it was given. */
    @Synchronized
    fun setOnline(serialNumber: String, online: Boolean = true) {
        changed(device(serialNumber)!!).isConnected = online
    }

    @Synchronized
    fun addNotification(serialNumber: String, errorId: Int, type: String, value: String = "", setpoint: String = "",
                        createdAt: String = now()): Notification =
        Notification(notifications.size + 1, device(serialNumber)!!.id, errorId, type, value, setpoint, "", createdAt)
            .also { notifications += it }

    @Synchronized
    fun addErrorText(errorId: Int, language: String, title: String, subtitle: String = "", message: String = "",
                     troubleshooting: List<String> = emptyList(), type: String = "", imageName: String = "") {
        errorTexts += ErrorText(errorId, language, title, subtitle, message, troubleshooting, type, imageName)
    }

    @Synchronized
    fun addLog(serialNumber: String, date: String, ph: Double, orp: Int, salinity: Int) {
        logs += LogEntry(device(serialNumber)!!.id, date, ph, orp, salinity)
    }

    @Synchronized
    fun addHeatPump(mac: String, poolTemp: Int = 28, currentTemp: Int = 26, on: Boolean = true) {
        val power = if (on) "1" else "0"
        heatPumps[mac] = linkedMapOf("spaPower" to power, "polPower" to power, "spaTemp" to "$poolTemp",
            "polTemp" to "$poolTemp", "currentTemp" to "$currentTemp", "FC_Flag" to "1", "PS_Flag" to "0")
    }

    /** The session token stops working; the refresh token still renews it through user/auth. */
    @Synchronized
    fun expireToken(email: String) {
        account(email)!!.tokenExpired = true
    }

    /** The PIN that the reset e-mail would carry. */
    @Synchronized
    fun resetPin(email: String): String? = pins[email.lowercase()]

    @Synchronized
    fun account(email: String) = accounts.find { it.email.equals(email, ignoreCase = true) }

    @Synchronized
    fun device(serialNumber: String) = devices.find { it.serialNumber == serialNumber }

    // Requests.

    private inner class Request(exchange: HttpExchange) {
        val method: String = exchange.requestMethod
        val path = exchange.requestURI.path.trim('/')
        val query = exchange.requestURI.query.orEmpty().split('&').associate { it.substringBefore('=') to it.substringAfter('=') }
        val remote: String = exchange.remoteAddress.address.hostAddress
        val body: JsonObject = exchange.requestBody.reader().readText()
            .let { if (it.isBlank()) JsonObject() else JsonParser.parseString(it).asJsonObject }
        private val token = exchange.requestHeaders.getFirst("Authorization").orEmpty()
        /** The signed-in caller: a missing, unknown or expired token is a 401, which the app renews. */
        val me: Account by lazy {
            accounts.find { token.isNotEmpty() && it.token == token && !it.tokenExpired } ?: throw Fail(401, "Unauthorized")
        }
        val arg get() = path.substringAfterLast('/')

        /** Whether this is [route], "METHOD path", where a final "*" stands for the last path segment. */
        fun on(route: String): Boolean {
            val call = "$method $path"
            return if (route.endsWith("*")) call.startsWith(route.dropLast(1)) && '/' !in call.substring(route.length - 1)
            else call == route
        }

        fun field(key: String, from: JsonObject = body): JsonElement =
            from.get(key)?.takeUnless { it.isJsonNull } ?: throw Fail(400, "$key is required")
        fun string(key: String) = field(key).asString
        fun int(key: String) = field(key).asInt
    }

    private fun handle(exchange: HttpExchange) {
        val (status, answer) = try {
            200 to synchronized(this) { route(Request(exchange)) }
        } catch (fail: Fail) {
            fail.status to mapOf("statusCode" to fail.status, "message" to fail.message)
        } catch (e: Exception) {
            e.printStackTrace()
            500 to mapOf("statusCode" to 500, "message" to e.toString())
        }
        val bytes = gson.toJson(answer).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
        answeredAt = System.currentTimeMillis()
    }

    private fun route(r: Request): Any = when {
        r.on("GET json") -> mapOf("status" to "success", "countryCode" to country, "query" to r.remote)
        r.on("GET ${SDK}findAllParametersByCardId/*") -> pumpParameters(r.arg)
        r.on("PUT ${SDK}sendCommand/*") -> pumpCommand(r)

        r.on("POST user/register") -> register(r)
        r.on("POST user/signin") -> {
            val a = account(r.string("email"))?.takeIf { it.secret == r.string("password") }
                ?: throw Fail(400, "Invalid e-mail or password")
            session(issue(a))
        }
        r.on("POST user/auth") -> {
            val a = accounts.find { it.id == r.int("userId") && it.refreshToken == r.string("refreshToken") }
                ?: throw Fail(401, "Invalid refresh token")
            session(issue(a)) + ("statusCode" to 200)
        }
        r.on("POST user/v2/reset") -> {
            val a = account(r.string("email")) ?: throw Fail(404, "No account for this e-mail")
            pins[a.email.lowercase()] = "%06d".format(Random.nextInt(1_000_000))
            mapOf("success" to true)
        }
        r.on("POST user/v2/update/password") -> {
            val a = account(r.string("email")) ?: throw Fail(404, "No account for this e-mail")
            if (pins[a.email.lowercase()] != r.string("ofl")) throw Fail(400, "Invalid code")
            pins -= a.email.lowercase()
            a.secret = r.string("password")
            mapOf("success" to true)
        }
        else -> signedIn(r)
    }

    private fun signedIn(r: Request): Any = when {
        r.on("GET device/me") -> deviceOf(r.me) ?: throw Fail(404, "No device is linked to this account")
        r.on("GET device/status/*") -> status(deviceFor(r.me, r.arg))
        r.on("GET device/users/*") -> deviceFor(r.me, r.arg).let { d -> accounts.filter { it.deviceId == d.id } }
        r.on("GET device/register") -> {
            val serial = r.query["serialNumber"] ?: throw Fail(400, "serialNumber is required")
            val d = device(serial) ?: Device(devices.size + 1, serial).also { devices += it }
            if (d.certData == null) certify(d)
            changed(d).apply { registered = true }
        }
        r.on("GET device/cert") -> deviceFor(r.me, r.query["serialNumber"].orEmpty()).let { it.certData ?: certify(it) }
        r.on("GET device/delete-certs") -> {
            val d = deviceFor(r.me, r.query["serialNumber"].orEmpty())
            mapOf("deleted" to (d.certData != null)).also { d.certData = null; d.certArn = null }
        }
        r.on("POST device/update") -> {
            val d = deviceFor(r.me, r.string("serialNumber"))
            val p = r.field("parameters").asJsonObject
            d.acidPump = r.field("acidPump", p).asBoolean
            d.firmwareVersion = r.field("firmawareVersion", p).asString
            if (!r.field("heatPump", p).asBoolean) d.heatPump = null
            changed(d)
        }
        r.on("POST device/change-target") -> changeTargets(deviceFor(r.me, r.string("serialNumber")), r.field("targets").asJsonObject)
        r.on("POST device/v2/change-mode") ->
            changed(deviceFor(r.me, r.string("serialNumber"))).apply { modes = r.field("modes").asJsonArray.map { it.asString } }
        r.on("POST device/edit-schedules") -> changed(deviceFor(r.me, r.string("serialNumber"))).apply {
            schedules = r.field("schedules").asJsonArray.map { gson.fromJson(it, Schedule::class.java) }
        }
        r.on("POST device/register/heatpump") -> {
            val d = deviceOf(r.me) ?: throw Fail(404, "No device is linked to this account")
            changed(d).apply { heatPump = (r.body.get("cardId") ?: r.field("uid")).asString }
        }

        r.on("GET notification/notifications/*") -> deviceFor(r.me, r.arg).let { d -> notifications.filter { it.DeviceId == d.id } }
        r.on("POST notification/errors/*") -> r.field("ids").asJsonArray.map { it.asInt }.distinct().mapNotNull { id ->
            errorTexts.find { it.id == id && it.language == r.arg } ?: errorTexts.find { it.id == id && it.language == "en" }
        }
        r.on("GET notification/logs/*") -> deviceFor(r.me, r.arg).let { d -> logs.filter { it.deviceId == d.id } }
        r.on("GET notification/read-notification/*") -> {
            val n = notifications.find { it.id == r.arg.toInt() && it.DeviceId == r.me.deviceId }
                ?: throw Fail(404, "Unknown notification")
            n.apply { isRead = true; UserId = "${r.me.id}"; updatedAt = now() }
        }

        r.on("POST user/add-device") -> {
            if (r.string("userId") != "${r.me.id}") throw Fail(403, "Devices can only be added to your own account")
            val serial = r.string("serialNumber")
            val d = device(serial) ?: Device(devices.size + 1, serial).also { devices += it }
            link(r.me, d)
            d
        }
        r.on("POST user/add-push") -> r.me.apply {
            pushToken = r.string("pushToken")
            pushDeviceType = r.string("deviceType")
            allowsnotifications = r.field("allow").asBoolean
            updatedAt = now()
        }
        r.on("POST user/update-privledges") -> {
            val a = colleague(r.me, r.string("userId").toInt())
            if (!r.me.isadmin) throw Fail(403, "Only an admin can change privileges")
            a.apply { privledgelevel = r.string("privledgelevel"); updatedAt = now() }
        }
        r.on("GET user/detach-device/*") -> {
            val a = colleague(r.me, r.arg.toInt())
            if (a != r.me && !r.me.isadmin) throw Fail(403, "Only an admin can remove other users")
            a.apply { deviceId = 0; privledgelevel = "USER"; updatedAt = now() }
            mapOf("removed" to true)
        }
        r.on("GET user/delete/*") -> {
            if (r.arg.toInt() != r.me.id) throw Fail(403, "Only your own account can be deleted")
            accounts -= r.me
            inviteCodes.values.remove(r.me.id)
            mapOf("deleted" to true)
        }
        r.on("POST user/invite") -> {
            val d = deviceOf(r.me)?.takeIf { it.id == r.int("deviceId") } ?: throw Fail(403, "This device is not linked to this account")
            invites += Invite(r.string("inviteEmail"), d.id, null, null)
            mapOf("sent" to true)
        }
        r.on("POST user/update/invite") -> {
            val a = accounts.find { "${it.id}" == r.string("userId") } ?: throw Fail(404, "Unknown user")
            if (a != r.me) throw Fail(403, "Only your own invitation can be answered")
            val invite = invites.find { it.email.equals(a.email, ignoreCase = true) } ?: throw Fail(404, "No invitation")
            invites -= invite
            if (r.field("accepted").asBoolean) link(a, devices.first { it.id == invite.deviceId })
            a
        }
        r.on("GET user/invite-code") -> {
            deviceOf(r.me) ?: throw Fail(404, "No device is linked to this account")
            val code = inviteCodes.entries.find { it.value == r.me.id }?.key
                ?: generateSequence { Random.nextInt(100_000, 1_000_000) }.first { it !in inviteCodes }
            inviteCodes[code] = r.me.id
            mapOf("code" to code)
        }
        r.on("POST user/email-invite") -> {
            val code = r.string("code").toIntOrNull()
            if (code == null || inviteCodes[code] != r.me.id) throw Fail(400, "Invalid invite code")
            invites += Invite(r.string("email"), r.me.deviceId, code, r.string("language"))
            mapOf("success" to true)
        }
        r.on("POST user/redeem-invite") -> {
            val inviter = accounts.find { it.id == inviteCodes[r.string("code").toIntOrNull()] }
            val d = inviter?.let { deviceOf(it) } ?: throw Fail(404, "Unknown invite code")
            if (r.me.deviceId != d.id) link(r.me, d).isInvited = true
            d
        }
        else -> throw Fail(404, "No route for ${r.method} /${r.path}")
    }

    // State changes.

    private fun register(r: Request): Map<String, Any> {
        if (account(r.string("email")) != null) throw Fail(409, "An account with this e-mail exists")
        if (r.string("password").isEmpty()) throw Fail(400, "password is required")
        val a = Account(accounts.size + 1, r.string("email"), r.string("password"), r.string("firstname"), r.string("lastname"),
            r.field("ismarketingok").asBoolean, country.lowercase())
        accounts += a
        return session(issue(a))
    }

    private fun issue(a: Account): Account = a.apply {
        token = UUID.randomUUID().toString()
        refreshToken = UUID.randomUUID().toString()
        tokenExpired = false
    }

    private fun session(a: Account) = mapOf("token" to a.token, "refreshToken" to a.refreshToken, "user" to a)

    /** Links [a] to [d]: the first user of a device is its admin, later ones are users. */
    private fun link(a: Account, d: Device): Account = a.apply {
        privledgelevel = if (accounts.none { it.deviceId == d.id && it != a }) "ADMIN" else "USER"
        deviceId = d.id
        updatedAt = now()
    }

    private fun deviceOf(a: Account) = devices.find { it.id == a.deviceId }

    private fun deviceFor(me: Account, serialNumber: String): Device {
        val d = device(serialNumber) ?: throw Fail(404, "Unknown serial number $serialNumber")
        if (me.deviceId != d.id) throw Fail(403, "Device $serialNumber is not linked to this account")
        return d
    }

    /** Another user of the caller's device. */
    private fun colleague(me: Account, id: Int): Account =
        accounts.find { it.id == id && it.deviceId == me.deviceId && me.deviceId != 0 } ?: throw Fail(404, "Unknown user $id")

    private fun changed(d: Device) = d.apply { updatedAt = now() }

    private fun changeTargets(d: Device, t: JsonObject): Device {
        fun has(key: String) = t.get(key)?.isJsonNull == false
        if (has("ph")) d.phTarget = t["ph"].asDouble
        if (has("orp")) d.orpTarget = t["orp"].asInt
        if (has("salinity")) d.salinityTarget = t["salinity"].asInt
        if (has("temp")) d.tempTarget = t["temp"].asDouble
        if (has("cell")) d.cellOutput = t["cell"].asInt
        if (has("isVsdPumpConnected")) d.isVsdPumpConnected = t["isVsdPumpConnected"].asBoolean
        if (has("vsdPumpSpeed")) d.vsdPumpSpeed = t["vsdPumpSpeed"].asInt
        if (has("boostDuration")) d.boostDuration = t["boostDuration"].asInt
        if (has("backwashDuration")) d.backwashDuration = t["backwashDuration"].asInt
        val probes = listOf("phConnected", "orpConnected", "salinityConnected", "tempConnected")
            .map { if (has(it) && t[it].asBoolean) '1' else '0' }
        d.io = d.io.take(4) + probes.joinToString("")
        return changed(d)
    }

    private fun certify(d: Device): Certificate {
        val keys = KeyPairGenerator.getInstance("EC").generateKeyPair()
        fun pem(kind: String, bytes: ByteArray) =
            "-----BEGIN $kind-----\n${Base64.getMimeEncoder().encodeToString(bytes)}\n-----END $kind-----\n"
        d.certArn = "arn:stub:iot:certificate/${UUID.nameUUIDFromBytes(keys.public.encoded)}"
        // Not a signed X.509 certificate: it carries the device's public key, and nothing in the app parses it.
        return Certificate(pem("PUBLIC KEY", rootCa.public.encoded), d.certArn!!, pem("CERTIFICATE", keys.public.encoded),
            KeyPair(pem("PRIVATE KEY", keys.private.encoded), pem("PUBLIC KEY", keys.public.encoded))).also { d.certData = it }
    }

    /** The readings against the targets, with the app's warning and error thresholds (WarningThresholds, ErrorThresholds). */
    private fun status(d: Device): Map<String, Any> {
        fun connected(probe: Int) = d.io.getOrNull(4 + probe) == '1'
        fun level(probe: Int, value: Double, target: Double, warning: Double, error: Double): String {
            // Rounded to the readings' precision, so that a deviation equal to a threshold is not past it.
            val deviation = Math.round(abs(value - target) * 100) / 100.0
            return when {
                !connected(probe) || d.flow != 1 -> ""
                deviation > error -> "ERROR"
                deviation > warning -> "WARN"
                else -> "NORMAL"
            }
        }
        return mapOf(
            "cellOutput" to d.cellOutput.toDouble(),
            "ph" to if (connected(0)) d.ph else -9999.0,
            "orp" to if (connected(1)) d.orp else -9999,
            "salinity" to if (connected(2)) d.salinity else -9999,
            "temp" to if (connected(3)) d.temp else -9999,
            "phError" to level(0, d.ph, d.phTarget, 0.2, 0.3),
            "orpError" to level(1, d.orp.toDouble(), d.orpTarget.toDouble(), 15.0, 300.0),
            "saltError" to level(2, d.salinity.toDouble(), d.salinityTarget.toDouble(), 300.0, 800.0),
            "phConnected" to connected(0), "orpConnected" to connected(1),
            "salinityConnected" to connected(2), "tempConnected" to connected(3),
            "flow" to d.flow
        )
    }

    // Heat-pump host.

    private fun pumpParameters(mac: String) = heatPumps[mac].orEmpty().entries.mapIndexed { i, (name, value) ->
        mapOf(
            "parameterId" to mapOf("parameterID" to "$i", "parameterName" to name, "parameterValue" to value),
            "pieceID" to mapOf("pieceID" to "$mac/0", "cardID" to mapOf("cardId" to mac)),
            "piecesParameterPK" to mapOf("parameterID" to "$i", "pieceID" to "$mac/0")
        )
    }

    /** Applies a SetHeating command, "mode:POL|SPA,spaTemp:T,polTemp:T", and answers the pump's new settings. */
    private fun pumpCommand(r: Request): String {
        val pump = heatPumps[r.arg] ?: throw Fail(404, "Unknown card ${r.arg}")
        if (r.string("cmdName") != "SetHeating") throw Fail(400, "Unknown command ${r.string("cmdName")}")
        r.string("cmdValue").split(',').map { it.substringBefore(':') to it.substringAfter(':') }.forEach { (key, value) ->
            when (key) {
                "mode" -> pump["PS_Flag"] = if (value == "SPA") "1" else "0"
                "spaTemp", "polTemp" -> pump[key] = value
                else -> throw Fail(400, "Unknown setting $key")
            }
        }
        return listOf("PS_Flag", "spaTemp", "polTemp").joinToString(",") { "$it:${pump[it]}" }
    }

    companion object {
        /** The path of the heat-pump host, under which API.BASE_URL_SDK points. */
        const val SDK = "heatpump/"
    }
}

/** Runs the stand-in by hand: the optional argument is the port (default: a free one). */
fun main(args: Array<String>) {
    val server = CloudServer(args.firstOrNull()?.toInt() ?: 0).start()
    println("Cloud service ${server.baseUrl}, country look-up ${server.ipUrl}, heat-pump host ${server.sdkUrl}")
}
