/*
 * Holds one user's record as a plain data class: identity, contact, location, account flags,
 * schedule and mode strings, and tokens. It has no behaviour of its own beyond the members Kotlin
 * generates.
 */
package com.syvelix.lifeguard.lifeguardlibrary.database.entities

/**
 * Only user_id, user_email and user_password are non-null, and every other field may be null.
 * Equality, hashCode and copy cover every property, and all are var, so reassigning any field
 * changes the hash.
 */
data class UsersEntity
(
               var user_id                 : Int
,    var user_firstname   :String?
,    var user_lastname    :String?
,    var user_email       :String
,    var user_userId      :Int?
,  var user_password    :String
,    var user_country     :String?
,    var user_city        :String?
,    var user_languaget   :String?
,    var user_deviceId    :Int?
,    var user_createdAt   :String?
,    var user_updatedAt   :String?
,    var user_updatesok    : Boolean?
,    var user_allowsnotifications :Boolean?
,    var user_isInvited             :Boolean?
,    var user_isadmin               :Boolean?
,    var user_isdisabled            :Boolean?
,    var user_islifeguard           :Boolean?
,    var user_lifedevicetargets :String?
,    var user_lifepoolmode      :String?
,    var user_lifeshedules      :String?
,    var user_marketingmaterialok :Boolean?
,    var user_notifications       :String?
,    var user_organisationid      :Int?
,    var user_privledgelevel      :String?
,    var user_pushToken           :String?
,    var user_refreshToken        :String?
,    var user_loginToken             :String?

)
