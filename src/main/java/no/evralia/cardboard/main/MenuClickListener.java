package no.evralia.cardboard.main;

/**
 * Standard items are reported by their menu item id, custom items by their url.
 */
public interface MenuClickListener {
    void onMenuItemClick(int menuItemId);

    void onCustomMenuItemClick(String url);
}
