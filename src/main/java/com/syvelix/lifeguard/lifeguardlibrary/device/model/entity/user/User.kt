/*
 * Models a user record that Gson reads and writes by the exact JSON keys in each SerializedName,
 * so renaming a Kotlin property leaves its wire key unchanged. Every property is declared
 * non-null. Gson fills fields by reflection, though, so a key missing from the JSON can still
 * leave a field null at runtime. Timestamps stay as raw strings and are never parsed here.
 */
package com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.user

import com.google.gson.annotations.SerializedName

/**
 * Only token and refreshToken are var, so those two can be swapped on an existing instance. Since
 * the data class equals and hashCode cover all 28 properties, changing either token also changes
 * the hash of an instance already stored in a hash-based set or map.
 */
data class User
(
        @SerializedName("allowsnotifications")
        val allowsnotifications: Boolean,
        @SerializedName("city")
        val city: String,
        @SerializedName("country")
        val country: String,
        @SerializedName("createdAt")
        val createdAt: String,
        @SerializedName("deviceId")
        val deviceId: Int,
        @SerializedName("email")
        val email: String,
        @SerializedName("firstname")
        val firstname: String,
        @SerializedName("id")
        val id: Int,
        @SerializedName("isInvited")
        val isInvited: Boolean,
        @SerializedName("isadmin")
        val isadmin: Boolean,
        @SerializedName("isdisabled")
        val isdisabled: Boolean,
        @SerializedName("islifeguard")
        val islifeguard: Boolean,
        @SerializedName("language")
        val language: String,
        @SerializedName("lastname")
        val lastname: String,
        @SerializedName("lifedevicetargets")
        val lifedevicetargets: String,
        @SerializedName("lifepoolmode")
        val lifepoolmode: String,
        @SerializedName("lifeshedules")
        val lifeshedules: String,
        @SerializedName("marketingmaterialok")
        val marketingmaterialok: Boolean,
        @SerializedName("notifications")
        val notifications: String,
        @SerializedName("organisationid")
        val organisationid: Int,
        @SerializedName("password")
        val password: String,
        @SerializedName("privledgelevel")
        val privledgelevel: String,
        @SerializedName("pushToken")
        val pushToken: String,
        @SerializedName("token")
        var token: String,
        @SerializedName("refreshToken")
        var refreshToken: String,
        @SerializedName("updatedAt")
        val updatedAt: String,
        @SerializedName("updatesok")
        val updatesok: Boolean,
        @SerializedName("userId")
        val userId: Int
)
