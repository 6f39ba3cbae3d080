// Stands in for the pool controller as the app meets it over Bluetooth LE, on Robolectric's Bluetooth shadows:
// switched on near the phone, it advertises its serial as its name to the phone's scans, takes a GATT connection
// and offers the characteristics FF01 (serial), FF02 (Wi-Fi name), FF03 (reset), FF04 (Wi-Fi password) and
// FF05 (Wi-Fi connected). The name and password come as UTF-8 text; a reset (the byte 1) restarts it: it drops
// the link and, if the name and password it holds open the Wi-Fi in its reach, it reports online to the cloud.
package stubs.controller

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattCharacteristic.PERMISSION_READ
import android.bluetooth.BluetoothGattCharacteristic.PERMISSION_WRITE
import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_READ
import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_WRITE
import android.bluetooth.BluetoothGattService
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import org.robolectric.Shadows.shadowOf
import stubs.server.CloudServer
import java.util.UUID

class Controller(val serial: String, private val cloud: CloudServer, private val address: String = "00:11:22:33:44:55") {
    /** The Wi-Fi in the controller's reach, its name to its password; none while null. */
    @Volatile var wifi: Pair<String, String>? = null
    /** The Wi-Fi name and password last written to it, and how often it was reset. */
    @Volatile var ssid = ""
        private set
    @Volatile var password = ""
        private set
    @Volatile var resets = 0
        private set

    private val connected = characteristic("FF05", PROPERTY_READ).apply { value = byteArrayOf(0) }

    init {
        // Made at the factory: the cloud knows the serial, no user has it yet, and it is offline.
        cloud.addDevice(serial)
        cloud.setOnline(serial, false)
    }

    /** Switched on near the phone: from now on the phone's Bluetooth scans see it, under its serial. */
    fun switchOn(): Controller {
        val adapter = BluetoothAdapter.getDefaultAdapter()
        val device = adapter.getRemoteDevice(address)
        shadowOf(device).setName(serial)
        shadowOf(device).setGattConnectionInterceptor { accept(it) }
        val name = serial.toByteArray()
        val advertisement = byteArrayOf((name.size + 1).toByte(), 0x09) + name
        shadowOf(adapter.bluetoothLeScanner).addScanResult(ScanResult(device, ScanRecord.parseFromBytes(advertisement), -50, 0))
        return this
    }

    private fun accept(gatt: BluetoothGatt) {
        val shadow = shadowOf(gatt)
        val app = shadow.gattCallback
        shadow.setGattCallback(object : BluetoothGattCallback() {
            override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) =
                app.onConnectionStateChange(gatt, status, newState)
            override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) = app.onServicesDiscovered(gatt, status)
            override fun onCharacteristicRead(gatt: BluetoothGatt, c: BluetoothGattCharacteristic, value: ByteArray, status: Int) =
                app.onCharacteristicRead(gatt, c, value, status)
            override fun onCharacteristicWrite(gatt: BluetoothGatt, c: BluetoothGattCharacteristic, status: Int) {
                app.onCharacteristicWrite(gatt, c, status)
                received(gatt, c)
            }
        })
        shadow.addDiscoverableService(BluetoothGattService(uuid("FF00"), BluetoothGattService.SERVICE_TYPE_PRIMARY).apply {
            addCharacteristic(characteristic("FF01", PROPERTY_READ).apply { value = serial.toByteArray() })
            listOf("FF02", "FF03", "FF04").forEach { addCharacteristic(characteristic(it, PROPERTY_WRITE)) }
            addCharacteristic(connected)
        })
        gatt.connect()
    }

    private fun received(gatt: BluetoothGatt, c: BluetoothGattCharacteristic) {
        when (c.uuid) {
            uuid("FF02") -> ssid = String(c.value, Charsets.UTF_8)
            uuid("FF04") -> password = String(c.value, Charsets.UTF_8)
            uuid("FF03") -> if (c.value.contentEquals(byteArrayOf(1))) {
                resets++
                shadowOf(gatt).notifyDisconnection(address)
                val joined = wifi == ssid to password
                connected.value = byteArrayOf(if (joined) 1 else 0)
                if (joined) cloud.setOnline(serial)
            }
        }
    }

    private fun characteristic(code: String, property: Int) =
        BluetoothGattCharacteristic(uuid(code), property, if (property == PROPERTY_READ) PERMISSION_READ else PERMISSION_WRITE)

    private fun uuid(code: String) = UUID.fromString("0000$code-0000-1000-8000-00805f9b34fb")
}
