/*
 * Client service of type CUSTOM_MENU that wraps a custom menu given at construction and returns it
 * unchanged from getCustomMenu.
 */
package no.evralia.cardboard.login.services.client;

import no.evralia.cardboard.custom_menu.CustomMenu;

public class CustomMenuService extends ClientService {

    private CustomMenu customMenu;

    public CustomMenuService(CustomMenu customMenu) {
        super(ClientServiceType.CUSTOM_MENU);
        this.customMenu = customMenu;
    }

    public CustomMenu getCustomMenu() {
        return customMenu;
    }
}
