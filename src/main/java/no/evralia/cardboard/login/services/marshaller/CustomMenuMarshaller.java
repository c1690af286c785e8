/*
 * Converts a transport custom menu into a domain CustomMenu, copying each transport item's text
 * and url into a CustomMenuItem in the same order.
 */
package no.evralia.cardboard.login.services.marshaller;

import java.util.ArrayList;

import no.evralia.cardboard.custom_menu.CustomMenu;
import no.evralia.cardboard.custom_menu.CustomMenuItem;
import no.evralia.cardboard.transport.TClientServiceCustomMenu;
import no.evralia.cardboard.transport.TCustomMenuItem;

class CustomMenuMarshaller {

	static CustomMenu toDomain(TClientServiceCustomMenu transport) {
		// Both transport and its items array must be non-null; the for-each loop throws
		// NullPointerException on a null array.
		return new CustomMenu(domainifyCustomMenuItems(transport.items));
	}

	private static ArrayList<CustomMenuItem> domainifyCustomMenuItems(TCustomMenuItem[] items) {
		ArrayList<CustomMenuItem> customMenuItems = new ArrayList<>();
		// An empty array gives a menu with an empty item list.
		for (TCustomMenuItem item : items) {
			 CustomMenuItem menuItem = domainifyMenuItem(item);
			customMenuItems.add(menuItem);
		}
		return customMenuItems;
	}

	private static CustomMenuItem domainifyMenuItem(TCustomMenuItem item) {
		return new CustomMenuItem(item.text, item.url);
	}

}
