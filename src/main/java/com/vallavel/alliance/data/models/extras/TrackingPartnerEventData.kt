/*
 * Serializable event data: a target name plus optional string parameters.
 */
package com.vallavel.alliance.data.models.extras

import java.io.Serializable

data class TrackingPartnerEventData(
    val transform_to: String,
    val params: Map<String, String>? = null
) : Serializable
