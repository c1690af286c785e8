/*
 * Static helpers that set an ActionBar's title and turn its up/home button on or off; configure
 * applies both steps to the same bar.
 */
package no.evralia.cardboard.utils;

import androidx.appcompat.app.ActionBar;

public class ActionBarManager {

    public static void configure(ActionBar actionBar, String title, boolean enableBackButton) {
        setTitle(actionBar, title);
        enableBackButton(actionBar, enableBackButton);

    }

    public static void setTitle(ActionBar actionBar, String title) {
        // A null title is shown as empty text instead of being passed to the bar.
        title = title == null ? "" : title;
        actionBar.setTitle(title);
    }

    private static void enableBackButton(ActionBar actionBar, boolean enable) {
        actionBar.setDisplayHomeAsUpEnabled(enable);
        actionBar.setHomeButtonEnabled(enable);
    }
}
