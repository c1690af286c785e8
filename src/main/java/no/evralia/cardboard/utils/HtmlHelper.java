/*
 * Converts an HTML string to a styled Spanned, choosing the Html API that exists on the running
 * platform version.
 */
package no.evralia.cardboard.utils;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

public class HtmlHelper {
    public static Spanned fromHtml(String html) {
        Spanned result;
        // From Android N the overload taking a flag is used in legacy mode; older versions only
        // offer the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            //noinspection deprecation
            result = Html.fromHtml(html);
        }
        return result;
    }
}
