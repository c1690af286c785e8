/*
 * Groups permit page elements under a title as one Serializable value.
 */
package no.evralia.cardboard.main.parkingfacility.domain

import java.io.Serializable

import no.evralia.cardboard.permit.domain.PermitPageElement

data class FacilityProductOffer(val title: String, val products: List<PermitPageElement>) : Serializable
