/*
 * Runs a bound Android service that finds a BLE peripheral by name, connects to it through
 * RxAndroidBle, and lets a bound client write Wi-Fi SSID, password and reset commands and read the
 * Wi-Fi status. scanBleDevices looks for a device whose name contains a signature, then hands it
 * to connectToDevice. connectToDevice builds one shared connection observable, discovers services
 * and stores each known characteristic in its lateinit field. The send and read methods each run a
 * single operation on that shared connection and pass the result, on the main thread, to a stored
 * listener. All subscriptions go into connectionDisposable, and onDestroy ends the connection by
 * emitting on disconnectTriggerSubject.
 */
package com.syvelix.lifeguard.android.utils.Bluetooth

import android.app.PendingIntent
import android.app.Service
import android.bluetooth.BluetoothGattCharacteristic
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.util.Log
import com.syvelix.lifeguard.android.MyApplication
import com.syvelix.lifeguard.android.ScanReceiver
import com.jakewharton.rx.ReplayingShare
import com.syvelix.lifeguard.android.utils.isConnected
import com.syvelix.lifeguard.android.utils.toHex
import com.syvelix.lifeguard.lifeguardlibrary.utils.Debug
import com.polidea.rxandroidble2.RxBleConnection
import com.polidea.rxandroidble2.RxBleDevice
import com.polidea.rxandroidble2.exceptions.BleScanException
import com.polidea.rxandroidble2.scan.ScanResult
import com.polidea.rxandroidble2.scan.ScanSettings
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import java.util.UUID

/**
 * Clients get this instance through LocalBinder after binding. The write and read methods need
 * connectToDevice to have finished discovery first, because the characteristic fields are lateinit
 * and throw if read before they are assigned.
 */
class BluetoothService : Service() {
    var mBinder: IBinder = LocalBinder()
    /**
     * Lower part of the standard Bluetooth base UUID. uuidFromShortCode16 appends it, and the
     * missing-characteristics log strips it off again.
     */
    val baseBluetoothUuidPostfix = "0000-1000-8000-00805f9b34fb"
    // - Variables ----------------------------------------------------------------------------------
    inner class LocalBinder : Binder() {
        val bluetoothInstance: BluetoothService
            get() = this@BluetoothService
    }
    private val rxBleClient = MyApplication.rxBleClient
    /**
     * Set by scanBleDevices when a device name matches. The read and write paths and isConnected
     * check it before doing anything.
     */
    private var bleDevice: RxBleDevice? = null
    /**
     * The characteristic fields are assigned during discovery in connectToDevice, when the upper
     * 64 bits of a characteristic UUID match one of the rx UUIDs.
     */
    private lateinit var serialCharacteristic: BluetoothGattCharacteristic
    private lateinit var wifiConnectedCharacteristic: BluetoothGattCharacteristic
    private lateinit var wifiCharacteristic: BluetoothGattCharacteristic
    private lateinit var passwordCharacteristic: BluetoothGattCharacteristic
    private lateinit var wifiResetCharacteristic: BluetoothGattCharacteristic
    private var writeSucess = 3
    /**
     * Full advertised name of the matched device. The connection-error handler rescans with it,
     * and it still matches because the scan only tests whether the name contains the text.
     */
    var deviceName : String = ""

    private lateinit var rxSerialNumberUUID: UUID
    private lateinit var rxWifiSSIDUUID: UUID
    private lateinit var rxWifiPasswordUUID: UUID
    private lateinit var rxWifiConnectedUUID: UUID
    private lateinit var rxResetUUID: UUID
    /**
     * UUIDs of the required characteristics not yet seen during discovery. An empty list means the
     * SSID, password and reset characteristics were all found.
     */
    var requiredCharacteristics = mutableListOf<UUID>()
    /**
     * Goes up once per match, so a repeated match would count twice, while removing a UUID that is
     * already gone from the list changes nothing.
     */
    var requiredCharacteristicsFound = 0

    /**
     * Shared connection stream built in connectToDevice. Reads and writes take its first value
     * instead of opening a new connection.
     */
    private lateinit var connectionObservable: Observable<RxBleConnection>
    private val connectionDisposable = CompositeDisposable()
    /**
     * Emitting here ends the connection through takeUntil in connectToDevice.
     */
    private val disconnectTriggerSubject = PublishSubject.create<Unit>()
    var mBounded = false

    private var instanceCount = 0

    /**
     * Last signature passed to scanBleDevices; rescan reuses it.
     */
    var deviceSignature : String? = null
    private var scanDisposable : Disposable? = null
    /**
     * The running scan. The scan disposes it itself on the first name match, or disposeScan
     * disposes it.
     */
    var diposeableScan : Disposable? = null
    private var callbackIntent : PendingIntent? = null


    // - Compnanion object --------------------------------------------------------------------------
    companion object {
        val TAG = "BluetoothService"
        fun newInstance(context: Context) = Intent(
            context,
            BluetoothService::class.java
        )
    }

    // - Callback interfaces ------------------------------------------------------------------------
    interface ReadListener { fun fail(); fun success(value: ByteArray) }
    /**
     * Read listener used once: it is cleared after a successful read, but kept after a failure.
     */
    var mReadListener: ReadListener? = null
    interface WriteListener { fun writeFail(); fun writeSuccess()  }
    var mWriteListener: WriteListener? = null
    interface ResetListener { fun success()  }
    var mresetListener: ResetListener? = null
    interface ConnectSuccessListener {
        fun connectedWithAllCharacteristics()
    }
    var mConnectListener: ConnectSuccessListener? = null

    // - Lifecycle methods --------------------------------------------------------------------------
    override fun onCreate() {

        super.onCreate()

        Log.d(TAG, "OnCreate() started")

        // Example: "FF02" becomes 0000FF02-0000-1000-8000-00805f9b34fb.
        rxSerialNumberUUID = uuidFromShortCode16("FF01")
        rxWifiSSIDUUID = uuidFromShortCode16("FF02")
        rxResetUUID = uuidFromShortCode16("FF03")
        rxWifiPasswordUUID = uuidFromShortCode16("FF04")
        rxWifiConnectedUUID = uuidFromShortCode16("FF05")

        // Must run after the UUIDs above are assigned, because it puts them into the required
        // list.
        resetCharacteristicCount()
    }

    override fun onBind(intent: Intent): IBinder? {
        Log.d(TAG, "onBind() started")

        // Each bind replaces callbackIntent with a new PendingIntent.
        configureResultList()

        mBounded = true
        instanceCount++

        Log.d(TAG, "instance count " + instanceCount.toString() + " " )

        return mBinder
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.d(TAG, "onDestroy()")
        disposeScan()
        // Ends the shared connection before the disposables are cleared.
        disconnectTriggerSubject.onNext(Unit)
        // A disposed CompositeDisposable also disposes anything added to it later, so reads or
        // writes started after this point are cancelled at once.
        connectionDisposable.dispose()
    }

    fun stopBluetoothService()
    {
        stopService(Intent(this, BluetoothService::class.java))
    }

    fun sendPassword(password: String, writeListener : WriteListener)
    {
        Log.d(TAG, "sendPassword()")
        // The bytes are encoded by WritingDataFormat. The write result comes back later through
        // onWriteSuccess or onWriteFailure.
        val buffer = WritingDataFormat.setPasswordData(password)
        performWrite(buffer, passwordCharacteristic)
        // observeOn posts the result to the main thread, so when this runs on the main thread the
        // listener is stored before its callback can run.
        mWriteListener = writeListener
    }

    fun sendSSID(ssid: String, writeListener: WriteListener)
    {
        Log.d(TAG, "sendSSID")
        val buffer = WritingDataFormat.setSSIDData(ssid)
        performWrite(buffer, wifiCharacteristic)
        mWriteListener = writeListener
    }

    fun resetLifeguard(resetListener: ResetListener)
    {
        Log.d(TAG, "resetLifeguard()")
        val buffer = WritingDataFormat.setResetWifi()
        performWrite(buffer, wifiResetCharacteristic)
        // The write result never calls this listener. It is only invoked from the error handler in
        // connectToDevice, when the connection fails or drops.
        mresetListener = resetListener
    }

    fun readWifiStatus(readListener: ReadListener)
    {
        Log.d(TAG, "readWifiStatus()")
        mReadListener = readListener
        // If the device is not connected, nothing is read and the listener is never called.
        onReadClick(wifiConnectedCharacteristic)
    }

    fun isConnected(): Boolean = bleDevice?.isConnected() ?: false

    fun uuidFromShortCode16(shortCode16: String): UUID {
        return UUID.fromString("0000${shortCode16}-" + baseBluetoothUuidPostfix)
    }

        // - Read from our bluetooth peripheral, using Rx wrapped over android bluetooth
    private fun onReadClick(characteristic: BluetoothGattCharacteristic) {
        Log.d(TAG, "OnReadClick $characteristic")
        // Reads only go out while bleDevice reports connected.
        if (bleDevice?.isConnected()!!) {
            // ReplayingShare replays the current connection, so firstOrError reuses it instead of
            // connecting again.
            val disposable = connectionObservable.firstOrError()
                .flatMap { connection ->
                    connection.readCharacteristic(
                        characteristic
                    )
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ bytes ->
                    Log.v("$TAG st", String(bytes))
                    Log.v(TAG, bytes.toHex().toString())
                    // Clearing the listener after success means one read answers one caller.
                    mReadListener?.success(bytes)
                    mReadListener = null
                }, this::onReadFailure)

            connectionDisposable.add(disposable)
        }
    }

        // - Write to our peripheral, using Rx wrapped over android bluetooth
    private fun performWrite(
        bytesToWrite: ByteArray,
        characteristic: BluetoothGattCharacteristic
    ) {
        // Writes only go out while bleDevice reports connected. Otherwise the call does nothing.
        if (bleDevice?.isConnected()!!) {
            val disposable = connectionObservable
                .firstOrError()
                .flatMap { connection ->
                    connection.writeCharacteristic(characteristic, bytesToWrite)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    onWriteSuccess() },
                            this::onWriteFailure)
            connectionDisposable.add(disposable)
        }
    }

    public fun connectToDevice(device: RxBleDevice)
    {
        Log.d(TAG, "connectToDevice()")
        // Clears the progress of any earlier discovery before the new connection starts.
        resetCharacteristicCount()
        // establishConnection(false) connects directly rather than using autoConnect. takeUntil
        // lets onDestroy end it, and ReplayingShare lets later readers and writers share this one
        // connection.
        val scanSubscription = device
            .establishConnection(false)
            .takeUntil(disconnectTriggerSubject)
            .compose(ReplayingShare.instance())

        connectionObservable = scanSubscription
        // Counts every characteristic in every service, but is only used for the summary log.
        var characteristicsFound = 0
        // Discovery runs again for each connection the shared stream emits, and its handler below
        // runs once per discovery result.
        val disposable: Disposable = connectionObservable
            .flatMapSingle(RxBleConnection::discoverServices)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { Debug.e(TAG, "Connected") }
            .subscribe({ rxBleDeviceServices ->
                rxBleDeviceServices.bluetoothGattServices.forEach { service ->
                    service.characteristics.forEach { characteristic: BluetoothGattCharacteristic ->
                        characteristicsFound++
                        when (characteristic.uuid.mostSignificantBits)
                        {
                            // Only the upper 64 bits are compared. They hold the short code, so
                            // the lower half of the UUID is never checked.
                            rxSerialNumberUUID.mostSignificantBits ->
                            {
                                Log.d(TAG, "Got Characteristic UUID: " + characteristic.uuid + " rxSerialNumber")
                                serialCharacteristic = characteristic
                                // The serial number is read right away. Its result goes to
                                // whatever mReadListener is set at that moment.
                                onReadClick(characteristic)
                            }
                            rxWifiConnectedUUID.mostSignificantBits ->
                            {
                                Log.d(TAG, "Got Characteristic UUID: " + characteristic.uuid + " rxWiFiConnected")
                                // The Wi-Fi status characteristic is stored but is not one of the
                                // required ones.
                                wifiConnectedCharacteristic = characteristic
                            }
                            rxWifiPasswordUUID.mostSignificantBits ->
                            {
                                requiredCharacteristicsFound++
                                requiredCharacteristics.remove(rxWifiPasswordUUID)
                                Log.d(
                                    TAG,
                                    "Got Characteristic UUID: " + characteristic.uuid + " rxWifiPassword, we now have $requiredCharacteristicsFound required characteristics"
                                )
                                passwordCharacteristic = characteristic
                            }
                            rxWifiSSIDUUID.mostSignificantBits ->
                            {
                                requiredCharacteristicsFound++
                                requiredCharacteristics.remove(rxWifiSSIDUUID)
                                Log.d(
                                    TAG,
                                    "Got Characteristic UUID: " + characteristic.uuid + " rxWiFiSSID, we now have $requiredCharacteristicsFound required characteristics"
                                )
                                wifiCharacteristic = characteristic
                            }
                            rxResetUUID.mostSignificantBits ->
                            {
                                requiredCharacteristicsFound++
                                requiredCharacteristics.remove(rxResetUUID)
                                Log.d(
                                    TAG,
                                    "Got Characteristic UUID: " + characteristic.uuid + " rxReset, we now have $requiredCharacteristicsFound required characteristics"
                                )
                                wifiResetCharacteristic = characteristic
                            }
                            else ->
                            {
                                Log.d(TAG, "Got Characteristic UUID: " + characteristic.uuid )
                            }
                        }
                    }
                }

                //missing required characteristics
                if (requiredCharacteristics.size == 0)
                {
                    // Called after each discovery result in which all three required
                    // characteristics have been seen.
                    mConnectListener?.connectedWithAllCharacteristics()
                }
                var missingCharsString = ""
                if (requiredCharacteristics.isNotEmpty())
                {
                    // Example: a missing password UUID 0000ff04-0000-1000-8000-00805f9b34fb loses
                    // its postfix, is uppercased to 0000FF04, then has 0000 removed, which gives "
                    // Missing FF04".
                    missingCharsString = " Missing "+requiredCharacteristics.joinToString(", ").replace("-$baseBluetoothUuidPostfix", "").uppercase().replace("0000","")
                }



                // Prints "all" when exactly three were counted, otherwise the raw count, for
                // example 2.
                val foundString = if (requiredCharacteristicsFound == 3) { "all" } else { requiredCharacteristicsFound }
                Log.d(TAG, "We got $foundString required characteristics, from $characteristicsFound total, in ${rxBleDeviceServices.bluetoothGattServices.size} services.${missingCharsString}")
            }, {
                // A connection error tells the reset listener that the reset succeeded and, if a
                // device had been matched, starts a new scan by deviceName.
                Debug.e(TAG, "Connection error: " + it)
                mresetListener?.success()
                if (bleDevice != null)
                {
                    scanBleDevices(deviceName)
                }
            }, { Debug.e(TAG, "no update") })
        connectionDisposable.add(disposable)
    }

    fun resetCharacteristicCount() {
        // Rebuilds the list with a fresh mutable list instead of clearing it, so the list always
        // starts with the same three required UUIDs.
        requiredCharacteristics = mutableListOf(rxWifiSSIDUUID, rxWifiPasswordUUID, rxResetUUID)
        requiredCharacteristicsFound = 0
    }

    /**
     * Ready once at least three required matches have been counted, whether or not they were three
     * different UUIDs.
     */
    fun isBleCharsReady() : Boolean = requiredCharacteristicsFound >= 3

    fun rescan() {
        // Does nothing until scanBleDevices has stored a signature.
        deviceSignature?.let { signature ->
            Log.d(TAG, "Rescanning to find '$signature'")
            // Stops the current scan first, so two scans do not run at once.
            disposeScan()
            scanBleDevices(signature)
        }
    }

    fun scanBleDevices(deviceSignature: String?) {
        Log.d(TAG, "scanBleDevices() - connect to signature: ${deviceSignature ?: "NULL"}")
        // A null signature stops here, before deviceSignature is overwritten.
        if (deviceSignature == null) {
            Log.d(TAG, "scanBleDevices() - Device was null")
            return
        }

        val permissions = rxBleClient.recommendedScanRuntimePermissions
        Debug.e(TAG, "Must permissions: $permissions")
        this.deviceSignature = deviceSignature
        // Scanning is only started on API 26 or later. Older versions only log a message.
        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.O) {
            try {
                val settings = ScanSettings.Builder()
                    .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                    .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
                    .build()

                // Low-latency mode with all matches reports every advertisement, and each one is
                // checked by name.
                diposeableScan = rxBleClient.scanBleDevices(settings).subscribe(
                    { scanResult : ScanResult ->
                        scanResult.bleDevice?.let { device ->
                            if (device.name != null) {
                                Log.d(TAG, "Found device: ${device.name}")

                                // Substring match: a signature of "abc" matches a device named
                                // "xabcy".
                                if (device.name.toString().contains(deviceSignature)) {
                                    Log.d(
                                        TAG,
                                        "scanBleDevices() - Found device with signature $deviceSignature"
                                    )
                                    // bleDevice is set before connecting so that isConnected and
                                    // the read and write paths can see it.
                                    bleDevice = scanResult.bleDevice
                                    scanResult.bleDevice?.let { connectToDevice(it) }
                                    // Stops scanning after the first matching device.
                                    diposeableScan?.dispose()
                                    deviceName = device.name.toString()
                                }
                            }
                        }
                    },
                    { error: Throwable ->
                        Debug.e(TAG, error.getLocalizedMessage())
                    }
                )
                Log.d(TAG, "start scan")
            }
            catch (e: BleScanException) {
                Log.d(TAG, "Failed to start background scan" + e)
            }
        }
        else {
            Log.d(TAG, "Background scanning requires at least API 26");
        }
    }

    fun disposeScan() {
        // scanDisposable is only nulled; the scan that runs is the one in diposeableScan.
        scanDisposable = null
        diposeableScan?.dispose()
        diposeableScan = null
    }

    private fun onReadFailure(throwable: Throwable)
    {
        Debug.e(TAG,"Read error: " + throwable)
        // The listener stays set after a failure, so the next successful read also reaches it.
        mReadListener?.fail()
    }

    private fun onWriteSuccess() {
        Debug.e(TAG,"Write success")
        mWriteListener?.writeSuccess()
        mWriteListener = null
    }

    private fun onWriteFailure(throwable: Throwable) {
        Debug.e(TAG,"Write error: " + throwable)
        writeSucess = 0
        // Each write result goes to the listener once, and then the listener is cleared.
        mWriteListener?.writeFail()
        mWriteListener = null
    }

    private fun configureResultList() {
        Log.d(TAG, "configureResultList()")
        // Builds the PendingIntent from ScanReceiver using the service's base context.
        callbackIntent = ScanReceiver.newPendingIntent(baseContext)
    }

    fun String.toBool(): Boolean {
        // Only the exact text "01" counts as true; "1", "001" and empty text are all false.
        return this == "01"
    }
}
