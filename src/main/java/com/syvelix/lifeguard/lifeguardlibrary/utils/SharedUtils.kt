/*
 * Keeps the library's settings in one private SharedPreferences file and wraps its typed reads and
 * writes; the constants are the key names callers pass as pref. Every setter edits the single
 * sharedPref and calls apply(), so the next getter sees the value at once while the disk write
 * runs in the background. Getters return the stored value or the given default when the key is
 * absent.
 */
package com.syvelix.lifeguard.lifeguardlibrary.utils

import android.content.Context
import android.content.SharedPreferences

import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.ProbeType

object SharedUtils {
    const private val PREF_NAME = "lifeguard"
    /**
     * The file is readable only by this app.
     */
    private var PRIVATE_MODE = Context.MODE_PRIVATE

    const val HEATPUMP_HOMEID = "heatpump_homeid"

    const val TOKEN = "Token"
    const val SERIALNUMBER = "SerialNumber"
    const val GRAPHTYPE = "graphType"
    const val DAYS = "days"
    const val SCHEDULES = "schedules"
    const val  NOTIFICATIONID = "notificationId"
    const val AUTH_TOKEN = "auth_token"
    const val REFRESH_TOKEN = "refresh_token"
    const val EMAIL = "email"
    const val LANGUAGE = "language"
    const val USER_COUNTRY = "user_country"
    const val USER_ID = "user_id"
    const val AQUARK = "aquark"
    const val  DEBUG_BASE_URL = "debug_base_url"
    const val  DEMO  = "demo_type"

    /**
     * Created on first access to SharedUtils, so LGApplication.appContext must already be usable
     * by then.
     */
    val sharedPref: SharedPreferences =
        LGApplication.appContext.getSharedPreferences(PREF_NAME, PRIVATE_MODE)

    fun setPref(c: Context, pref: String, value: String) {
        with(sharedPref.edit()) {
            putString(pref, value)
            apply()
        }
    }
    fun setPref(pref: String, value: String) {
        with(sharedPref.edit()) {
            putString(pref, value)
            apply()
        }
    }
    /**
     * The default is null here, so a missing key yields null; reading a key saved with another
     * type, such as an Int, throws ClassCastException.
     */
    fun getPref(pref: String, value: String? = null): String? = sharedPref.getString(pref, value)
    fun getPref(c: Context, pref: String, value: String): String? = sharedPref.getString(pref, value)

    fun setPref(c: Context, pref: String, value: Float) {
        with(sharedPref.edit()) {
            putFloat(pref, value)
            apply()
        }
    }
    fun getPref(c: Context, pref: String, value: Float): Float? = sharedPref.getFloat(pref, value)

    fun setPref(c: Context, pref: String, value: Boolean) {
        with(sharedPref.edit()) {
            putBoolean(pref, value)
            apply()
        }
    }
    fun getPref(c: Context, pref: String, value: Boolean): Boolean = sharedPref.getBoolean(pref, value)
    fun getPref(pref: String, value: Boolean): Boolean = sharedPref.getBoolean(pref, value)

    fun setPref(c: Context, pref: String, value: Int) {
        with(sharedPref.edit()) {
            putInt(pref, value)
            apply()
        }
    }
    fun getPref(c: Context, pref: String, value: Int): Int = sharedPref.getInt(pref, value)


    fun setPref(c: Context, pref: String, value: Long) {
        with(sharedPref.edit()) {
            putLong(pref, value)
            apply()
        }
    }
    /**
     * Stores only value.value as a string, so the matching getter below has to map that string
     * back to an entry.
     */
    fun setPref(c: Context, pref: String, value: ProbeType) {
        with(sharedPref.edit()) {
            putString(pref, value.value)
            apply()
        }
    }

    // Unknown stored values fall back to ORP
    fun getPref(c: Context, pref: String, value: ProbeType): ProbeType = when (sharedPref.getString(pref, value.value)) {
            // A missing key returns value.value, so a default of PH yields PH; a default outside
            // these four entries also ends as ORP.
            ProbeType.ORP.value -> ProbeType.ORP
            ProbeType.PH.value -> ProbeType.PH
            ProbeType.SALINITY.value -> ProbeType.SALINITY
            ProbeType.WATER_TEMP.value -> ProbeType.WATER_TEMP
            else -> ProbeType.ORP
        }
    fun getPref(c: Context, pref: String, value: Long): Long = sharedPref.getLong(pref, value)
    fun delPref(c: Context, pref: String) {
        with(sharedPref.edit()) {
            remove(pref)
            apply()
        }
    }
    /**
     * Removes every key in the file, tokens and user settings included.
     */
    fun delPref(c: Context) {
        with(sharedPref.edit()) {
            clear()
            apply()
            commit()
        }
    }

    fun setUserCountry(c: Context, country: String) {
        setPref(c, USER_COUNTRY, country)
    }
    /**
     * Falls back to an empty string when no country was saved, so the !! does not throw for a
     * missing key.
     */
    fun getUserCountry(c: Context): String {
        return getPref(c, USER_COUNTRY, "")!!
    }

}
