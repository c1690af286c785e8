/*
 * Converts a nullable page response from the transport layer into the domain PermitPage. The
 * public entry point maps the page fields and then each section. A section's shop action is mapped
 * once and stamped on every element in that section. When there is more than one section, each
 * section's element list starts with a header element that carries the section title.
 */
package no.evralia.cardboard.permit.comm

import no.evralia.cardboard.permit.domain.Availability
import no.evralia.cardboard.permit.domain.PermitPage
import no.evralia.cardboard.permit.domain.PermitPageElement
import no.evralia.cardboard.permit.domain.PermitPageElementAction
import no.evralia.cardboard.permit.domain.PermitPageSection
import no.evralia.cardboard.transport.TPermitPageElement
import no.evralia.cardboard.transport.TPermitPageResponse
import no.evralia.cardboard.transport.TPermitPageSection
import no.evralia.cardboard.transport.TPermitShopAction

object PermitPageMarshaller {

    /**
     * A null response gives a null page instead of an exception, so callers must handle a missing
     * page.
     */
    fun toDomain(response: TPermitPageResponse?): PermitPage? {
        response ?: return null
        return PermitPage(
            title = response.title,
            subtitle = response.subtitle,
            description = response.description,
            sections = toDomain(response.sections),
            searchable = response.searchable,
            showMapButton = response.showMapButton
        )
    }

    private fun toDomain(sections: Array<TPermitPageSection>?): List<PermitPageSection>? {
        // Elvis binds tighter than the comparison, so this reads (size ?: 0) > 1: null or one
        // section gives false, and three sections give true.
        val isMultipleSections = sections?.size ?: 0 > 1
        return sections?.map {
            toDomain(it, isMultipleSections)
        }
    }

    private fun toDomain(section: TPermitPageSection, isMultipleSections: Boolean) = PermitPageSection(
        section.title,
        toDomain(section.action),
        toDomain(section, section.action, isMultipleSections)
    )

    /**
     * A null or empty element array yields a null list rather than an empty one, so such a section
     * gets no header element either.
     */
    private fun toDomain(section: TPermitPageSection, action: TPermitShopAction, isMultipleSections: Boolean): List<PermitPageElement>? {
        val elements = section.elements ?: return null
        if (elements.isEmpty()) return null
        val permitPageElementAction = toDomain(action)
        return mutableListOf<PermitPageElement>().apply {
            // The header goes first, so with two sections the list for one holding 2 elements is
            // [header, element, element].
            if (isMultipleSections) {
                add(sectionHeader(section.title))
            }
            addAll(elements.map { element ->
                toDomain(
                    element,
                    permitPageElementAction
                )
            })
        }
    }

    /**
     * The `when` is exhaustive over the enum with no else branch, so adding a transport action
     * fails to compile until it is mapped here.
     */
    private fun toDomain(action: TPermitShopAction): PermitPageElementAction = when (action) {
        TPermitShopAction.PURCHASE -> PermitPageElementAction.PURCHASE
        TPermitShopAction.SELECT -> PermitPageElementAction.SELECT
        TPermitShopAction.NEXT_PAGE -> PermitPageElementAction.NEXT_PAGE
    }

    /**
     * All other fields stay at their null defaults, so code reading elements must check isHeader
     * before using price, path or action.
     */
    private fun sectionHeader(title: String) = PermitPageElement(title = title, isHeader = true)

    fun toDomain(transport: TPermitPageElement, action: PermitPageElementAction): PermitPageElement = PermitPageElement(
        category = PermitCategoryMarshaller.toPermitCategoryType(transport.category),
        title = transport.title,
        subtitle = transport.subtitle,
        priceCents = transport.priceCents,
        description = transport.description,
        path = transport.path,
        availability = transport.availability?.let { Availability.toDomain(it) },
        action = action
    )
}
