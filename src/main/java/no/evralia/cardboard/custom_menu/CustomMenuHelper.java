/*
 * At construction, asks CustomMenuFacade whether a custom menu service exists and, only if it
 * does, loads the CustomMenu from it. addCustomItemsToMenu then turns each custom item into a
 * DrawerMenuItem with its text and a URL click listener. It appends that view to the layout unless
 * an equal item is already a child.
 */
package no.evralia.cardboard.custom_menu;

import android.content.Context;
import android.widget.LinearLayout;

import no.evralia.cardboard.main.DrawerMenuItem;
import no.evralia.cardboard.main.MenuClickListener;

public class CustomMenuHelper {

    private Context context;
    private MenuClickListener menuClickListener;
    private boolean hasCustomMenu;
    private CustomMenuFacade facade;
    private CustomMenu customMenu;

    public CustomMenuHelper(final Context context, final MenuClickListener menuClickListener) {
        this.context = context;
        this.menuClickListener = menuClickListener;
        facade = new CustomMenuFacade(context);
        initCustomMenu();
    }

    private void initCustomMenu() {
        hasCustomMenu = facade.hasCustomMenu();
        if (hasCustomMenu) {
            initCustomMenuFromFacade();
        }
    }

    public boolean getHasCustomMenu() {
        return hasCustomMenu;
    }

    private void initCustomMenuFromFacade() {
        customMenu = facade.getCustomMenuService().getCustomMenu();
    }

    /**
     * Precondition: call only when getHasCustomMenu() is true; otherwise customMenu is null and
     * the loop throws NullPointerException.
     */
    public void addCustomItemsToMenu(final LinearLayout linearLayout) {
        for (final CustomMenuItem menuItem : customMenu.getMenuItems()) {
            final DrawerMenuItem drawerMenuItem = new DrawerMenuItem(context);
            drawerMenuItem.setMenuText(menuItem.getText());
            drawerMenuItem.setCustomMenuClickListener(menuItem.getUrl(), menuClickListener);

            boolean menuAlreadyDefined = false;
            for (int i = 0; i < linearLayout.getChildCount(); i++) {
                // The cast assumes every existing child is a DrawerMenuItem; any other view type
                // throws ClassCastException.
                final DrawerMenuItem currentItem = (DrawerMenuItem) linearLayout.getChildAt(i);
                // Duplicates are judged by DrawerMenuItem.equals against all current children,
                // including items appended earlier in this loop. As a result, calling the method
                // twice does not add the same entries again.
                if (currentItem.equals(drawerMenuItem)) {
                    menuAlreadyDefined = true;
                }
            }
            if (!menuAlreadyDefined) {
                linearLayout.addView(drawerMenuItem);
            }
        }

    }
}
