package no.evralia.cardboard.main;

/**
 * Standard items are reported by position, custom items by their url.
 */
public interface MenuClickListener {
    void onMenuItemClick(int position);

    void onCustomMenuItemClick(String url);
}
