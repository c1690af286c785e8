/*
 * Configures a static image card from a drawable resource, with public fields holding alpha state
 * that other code reads and writes.
 */
package no.evralia.cardboard.main.home.config;

import android.view.View;

public class ImageCardConfig extends CardViewListConfig{
    public final int drawableResource;
    public boolean adjustAlpha;
    public float currentAlpha = 1f;
    public View alphaView;

    public ImageCardConfig(int drawableResource) {
        this.drawableResource = drawableResource;
        // Alpha adjustment starts enabled, and currentAlpha starts fully opaque at 1f.
        adjustAlpha = true;
    }

    /**
     * Image cards report themselves as static, unlike the base class default of false.
     */
    @Override
    public boolean isStatic() {
        return true;
    }
}
