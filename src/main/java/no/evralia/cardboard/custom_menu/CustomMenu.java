/*
 * Serializable holder for the custom drawer menu items; the package-private getter returns the
 * same list it was given.
 */
package no.evralia.cardboard.custom_menu;

import java.io.Serializable;
import java.util.ArrayList;

public class CustomMenu implements Serializable {

    private ArrayList<CustomMenuItem> menuItems;

    public CustomMenu(final ArrayList<CustomMenuItem> menuItems) {
        this.menuItems = menuItems;
    }

    ArrayList<CustomMenuItem> getMenuItems() {
        return menuItems;
    }

}
