/*
 * Reads the custom menu service from ClientServicesStore once, at construction; a null service
 * means the client has no custom menu.
 */
package no.evralia.cardboard.custom_menu;

import android.content.Context;

import no.evralia.cardboard.login.services.client.CustomMenuService;
import no.evralia.cardboard.login.services.client.store.ClientServicesStore;

class CustomMenuFacade {

    private CustomMenuService customMenuService;

    CustomMenuFacade(final Context context) {
        customMenuService = new ClientServicesStore(context).getCustomMenuService();
    }

    CustomMenuService getCustomMenuService() {
        return customMenuService;
    }

    boolean hasCustomMenu() {
        return (customMenuService != null);
    }
}
