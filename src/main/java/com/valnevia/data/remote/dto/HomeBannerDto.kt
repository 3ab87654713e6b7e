/*
 * One home banner entry; sort_order defaults to zero when not supplied.
 */
package com.valnevia.data.remote.dto

data class HomeBannerDto(
    val id: Int,
    val title: String,
    val subtitle: String,
    val emoji: String,
    val sort_order: Int = 0
)
