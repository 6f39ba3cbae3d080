/*
 * Mutable holder for one notification record, where only title and message may be null and both
 * timestamps stay as strings.
 */
package com.syvelix.lifeguard.android.models

/**
 * Being a plain class, two instances compare by identity, not by field values.
 */
class NotificationItem (
        var id: Int,
        var deviceId: Int,
        var action: String,
        var type: String,
        var title: String?,
        var message: String?,
        var isRead: Boolean,
        var createdAt: String,
        var updatedAt: String,
        var errorId: Int
)
