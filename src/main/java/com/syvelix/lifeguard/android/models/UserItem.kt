/*
 * Holds one user's id, email, names, an admin flag and userPrivledgelevel as a string.
 */
package com.syvelix.lifeguard.android.models

class UserItem (
        var id: Int,
        var email: String,
        var firstName: String,
        var lastName: String,
        var isAdmin: Boolean,
        var userPrivledgelevel: String
)
