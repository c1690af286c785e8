/*
 * Lists the host operations a permit page relies on. These cover moving to the next page by id,
 * selecting elements and purchasing, and supplying UI resources such as availability text and
 * category icons. They also cover logging clicks to analytics and handling errors, where
 * handleError receives an Action together with the throwable.
 */
package no.evralia.cardboard.permit;

import android.graphics.drawable.Drawable;

import no.evralia.cardboard.permit.domain.Availability;
import no.evralia.cardboard.permit.domain.PermitCategoryType;
import no.evralia.cardboard.permit.domain.PermitPageElement;
import no.evralia.cardboard.utils.Action;

public interface PermitPageActivityCallbacks {

    void startLoadingNextPageFromNetwork(String nextPageId);

    void onPermitPageElementSelected(PermitPageElement elementSelected);

    void startPlayingNextPageAnimation();

    void showMapButton(boolean show);

    CharSequence getElementAvailabilityText(Availability availability);

    void onClickActionTypePurchase(String path);

    Drawable getIconForCategory(PermitCategoryType categoryType);

    void logUserClickToAnalytics(PermitPageElement permitPageElement);

    void handleError(Throwable throwable, Action action);
}
