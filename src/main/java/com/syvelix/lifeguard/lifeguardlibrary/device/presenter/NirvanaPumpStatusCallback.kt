/*
 * Turns a list of heat pump parameter readings into one APINVHeatPump, hands it to a completion
 * lambda and counts down a latch so a waiting thread can resume. Each entry is matched by
 * parameter name and copied into the matching pump field. An empty list becomes an error instead
 * of a pump.
 */
package com.syvelix.lifeguard.lifeguardlibrary.device.presenter

import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.heatpump.APINVHeatPump
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.heatpump.HeatPumpData
import com.syvelix.lifeguard.lifeguardlibrary.utils.Debug
import com.syvelix.lifeguard.lifeguardlibrary.utils.LifeGuardCallback

import java.util.ArrayList
import java.util.concurrent.CountDownLatch

class NirvanaPumpStatusCallback(
    val lock: CountDownLatch,
    val completion: (APINVHeatPump?, Throwable?) -> Unit
    ) : LifeGuardCallback<ArrayList<HeatPumpData>, Throwable> {
    /**
     * The coded variant only runs the interface's empty default, so it neither calls completion
     * nor counts down the latch.
     */
    override fun onError(error: Throwable, code: String) {
        super.onError(error, code)
    }

    override fun onSuccess(result: ArrayList<HeatPumpData>) {
        // The latch is released before the pump is built and before completion runs, so a waiting
        // thread can resume first.
        lock.countDown()
        val pump = APINVHeatPump()
        if (result.size >0 ) {
            for (data in result) {
                // Every entry overwrites id, so the last entry's card id wins; a null anywhere in
                // this chain throws.
                pump.id = data.pieceID!!.cardID!!.cardId!!
                when (data.parameterId!!.parameterName) {
                    "spaPower" -> {
                        // spaPower and polPower both write isOn, so whichever comes later in the
                        // list decides it: spaPower 1 followed by polPower 0 leaves it false.
                        pump.isOn = data.parameterId!!.parameterValue as String == "1"
                    }
                    "FC_Flag" -> {

                        var temp = data.parameterId!!.parameterValue
                        // The flag may arrive as a Boolean or as a String. The string 0 gives
                        // false and any other string gives true; any other type leaves isInC
                        // unchanged.
                        when (temp) {
                            is Boolean -> {
                                pump.isInC = temp
                            }
                            is String -> {
                                val flag = data.parameterId!!.parameterValue as String
                                pump.isInC = flag != "0"
                            }
                            else -> {}
                        }

                    }
                    "spaTemp" -> {
                        pump.spaTemp = data.parameterId!!.parameterValue as String

                    }
                    "polPower" -> {
                        pump.isOn = data.parameterId!!.parameterValue as String == "1"

                    }
                    "polTemp" -> {
                        pump.poolTemp = data.parameterId!!.parameterValue as String
                    }
                    "PS_Flag" -> {
                        // Only the string 0 selects pool; any other value selects spa.
                        pump.mode = if (data.parameterId!!.parameterValue as String == "0") APINVHeatPump.HeatPumpMode.pool else APINVHeatPump.HeatPumpMode.spa

                    }
                    "currentTemp" -> {
                        pump.currentTemp = data.parameterId!!.parameterValue as String
                    }
                    else -> {
                        Debug.e("---skipped---  "+data.parameterId!!.parameterName+" : "+ data.parameterId!!.parameterValue )
                    }
                }
            }
            completion(pump,null)
        } else {
            completion(null, Error("Something went wrong, please try again, or contact our support center"))

        }
    }

    /**
     * Here completion runs before the latch is released, the reverse of the order on the success
     * path.
     */
    override fun onError(error: Throwable) {
        error.printStackTrace()
        completion(null, error)
        lock.countDown()
    }

    override fun onComplete() {
        System.out.print("complete")

    }

}
