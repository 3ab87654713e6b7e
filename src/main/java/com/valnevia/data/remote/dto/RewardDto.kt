/*
 * One reward: id, key, title, description, point value, icon, and whether it has been earned.
 */
package com.valnevia.data.remote.dto

data class RewardDto(
    val id: Int, val key: String, val title: String, val description: String,
    val points: Int, val icon: String, val earned: Boolean
)
