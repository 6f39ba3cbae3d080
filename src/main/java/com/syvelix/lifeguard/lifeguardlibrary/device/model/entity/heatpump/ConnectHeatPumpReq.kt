package com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.heatpump

/**
 * An Aquark pump is registered by its uid, a Nirvana pump by its card id and uid.
 */
class ConnectHeatPumpReq {
    var uid: String? = null
    var cardId: String? = null
}
