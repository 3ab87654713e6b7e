/*
 * Wraps a single integer total of points.
 */
package com.valnevia.data.remote.dto

data class PointsDto(val total_points: Int)
