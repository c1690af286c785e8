package no.evralia.cardboard.beacon.domain

import java.io.Serializable

/**
 * App credentials for Estimote.
 */
data class EstimoteConfiguration(
        val appId: String,
        val appToken: String) : Serializable
