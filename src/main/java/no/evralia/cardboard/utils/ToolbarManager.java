/*
 * Removes a toolbar's shadow by setting its elevation to zero through ViewCompat.
 */
package no.evralia.cardboard.utils;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

public class ToolbarManager {
    public static void setDefaultElevation(Toolbar toolbar) {
        ViewCompat.setElevation(toolbar, 0);
    }

}
