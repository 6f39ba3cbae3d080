/*
 * Pairs a numeric id with a description string; both fields are mutable.
 */
package com.syvelix.lifeguard.android.models

class NotifyItem (
    var id: Int,
    var description: String
)
