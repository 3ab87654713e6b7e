/*
 * Holds one notification's fields, and only data_json may be null.
 */
package com.valnevia.data.remote.dto

data class NotificationDto(
    val id: Int,
    val title: String,
    val body: String,
    val data_json: String?,
    val is_read: Boolean,
    val created_at: String
)
