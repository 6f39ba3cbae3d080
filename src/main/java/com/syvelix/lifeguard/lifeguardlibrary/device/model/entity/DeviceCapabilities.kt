/*
 * Default firmware capability checks built on a "major.minor.patch" version string. firmwareInts
 * parses it, returning null for a missing version or a part count other than three, and each check
 * falls back to its default on null.
 */
package com.syvelix.lifeguard.lifeguardlibrary.device.model.entity

interface DeviceCapabilities {
    val firmwareVersion: String?

    fun firmwareInts(): IntArray? {
        val version = firmwareVersion ?: return null
        // A non-numeric part makes toInt throw rather than return null.
        return version.split(".")
            .map { it.toInt() }
            .toIntArray()
            .takeIf { it.size == 3 }
    }

    fun numberSchedulesAvailable(): Int {
        // Major 4 or higher allows 4 schedules; else, or unparsable, 2.
        val versions = firmwareInts() ?: return 2
        return if (versions[0] >= 4) return 4 else 2
    }

    fun isDayOfWeekSchedulingAvailable(): Boolean {
        val versions = firmwareInts() ?: return false
        return versions[0] >= 4
    }

    fun firmwareSupportsScheduling(): Boolean {
        val versions = firmwareInts() ?: return false
        // True for 1.3 and later, e.g. "1.2.9" false, "2.0.0" true.
        return if (versions[0] == 1 && versions[1] >= 3) {
            true
        } else versions[0] >= 2
    }

    fun firmwareSupportsVSDPump(): Boolean {
        val versions = firmwareInts() ?: return false
        return if (versions[0] == 1 && versions[1] >= 3) {
            true
        } else versions[0] >= 2
    }
}
