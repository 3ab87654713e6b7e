/*
 * Holds an optional latest app version code and an optional home banner list.
 */
package com.valnevia.data.remote.dto

data class ValneViaInfoDto(
    val latest_app_version_code: Int? = null,
    val home_banners: List<HomeBannerDto>? = null
)
