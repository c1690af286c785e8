/*
 * Robolectric tests that put permits on the products backend, log in to home, and drive the permit
 * cards' actions the way a user would: changing the plate, cancelling and deleting, opening the
 * free-places and rules dialogs and the payment list, and unlocking bike gates by sliding. Each
 * step waits through the inherited await, which moves the main looper on a frame at a time. The
 * tests then check either the screen or what the backend recorded, such as the permit's form, its
 * cancelled flag or the gates it opened. The unlock tests share one path: chooseGate calls slide
 * to complete the slider, waits for the gate list dialog, then clicks the named gate.
 */
package no.evralia.cardboard.permit;

import static no.evralia.cardboard.AppDriver.dialogTexts;
import static no.evralia.cardboard.AppDriver.find;
import static no.evralia.cardboard.AppDriver.nextIntent;
import static no.evralia.cardboard.AppDriver.returnResult;
import static no.evralia.cardboard.AppDriver.reachable;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;
import android.widget.ProgressBar;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import no.evralia.cardboard.AppDriver;
import no.evralia.cardboard.main.MainActivity;
import no.evralia.cardboard.main.home.DataUpdaterViewModel;
import no.evralia.cardboard.main.payment.PaymentListActivity;
import no.evralia.cardboard.main.product.permit.Permit;
import no.evralia.cardboard.main.product.permit.edit.PermitEditActivity;
import no.evralia.cardboard.main.product.permit.view.PermitCardViewUtils;
import no.evralia.cardboard.view.SlideToUnlockWidget;
import no.evralia.cardboard.transport.TUnlockActionMode;
import no.evralia.parko.fredrikstad.R;
import no.evralia.standin.ProductsBackend;
import no.evralia.standin.ShadowFusedLocationApi;
import no.evralia.standin.ShadowGoogleApiAvailability;
import no.evralia.standin.ShadowGoogleApiClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Permit cards on home and their actions. */
@RunWith(RobolectricTestRunner.class)
public class PermitCardTest extends PermitJobs {

    @Test
    public void editsThePlateOfAPermitCancelsItAndDeletesIt() {
        // The returned object is the backend's own record of the permit, so the plate and cancel
        // assertions below read what the app actually sent.
        ProductsBackend.Permit permit = products.issuedPermit(account(), "resident-b-month", Map.of("regNo", "AB12345"));
        MainActivity main = home();
        await("the permit card", () -> withText(main, "Change plate") != null);

        clickText(main, "Change plate");
        // openNext fails unless home's last intent targets PermitEditActivity, then starts that
        // screen. formOf waits for its vehicle picker, which pickPlate needs in order to click.
        PermitEditActivity edit = formOf(openNext(main, PermitEditActivity.class));
        pickPlate(edit, "CD67890");
        clickText(edit, edit.getString(R.string.confirm));
        // Hands the edit screen's result back to home together with the intent home opened it
        // with, as the system would when the screen finishes.
        returnResult(main, requests.get(edit), edit);
        assertEquals("CD67890", permit.form.get("regNo"));
        // Home fetches the permits again after the edit; a cancel answered before that fetch would be overwritten by it.
        LiveData<List<Permit>> fetched = new ViewModelProvider(main.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container))
                .get(DataUpdaterViewModel.class).getUpdatedPermits();
        // Polls the LiveData rather than the screen, and matches the first permit's plate values
        // against the new plate.
        await("the permits fetched again", () -> fetched.getValue() != null
                && String.valueOf(PermitCardViewUtils.INSTANCE.buildRegNumberValues(fetched.getValue().get(0).inputFieldDefinitions)).contains("CD67890"));

        clickText(main, "Cancel");
        // The cancel confirmation is the latest AlertDialog, and its positive button confirms it.
        reachable(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE)).performClick();
        // A visible Delete is taken as the sign that the card has redrawn as cancelled. The
        // backend's flag is asserted after that.
        await("the cancelled card", () -> withText(main, "Delete") != null);
        assertTrue(permit.cancelled);

        clickText(main, "Delete");
        reachable(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE)).performClick();
        // withText skips views that are not VISIBLE, so the wait ends once no visible Delete is
        // left.
        await("the card to go", () -> withText(main, "Delete") == null);
        assertTrue(products.permits(account()).isEmpty());
    }

    @Test
    @Config(qualifiers = "h1280dp")
    public void theCardsShowTheServersCountAndThePermitsRulesAndOpenThePaymentList() {
        products.issuedPermit(account(), "resident-a-month", Map.of("regNo", "AB12345"));
        products.issuedPermit(account(), "bike-station-month", Map.of());
        MainActivity main = home();
        await("the cards", () -> withText(main, "Free places") != null && withText(main, "Rules") != null);

        clickText(main, "Free places");
        // dialogTexts() can be null before any dialog has shown, hence the null check before
        // contains.
        await("the free places", () -> dialogTexts() != null && dialogTexts().contains("free places right now"));
        // The action dialog's big content field must hold the count the server sent.
        assertEquals("1", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.permitActionDialogBigContent)).getText().toString());
        // Closes the free-places dialog before tapping Rules, so the next dialog text check meets
        // the rules dialog.
        clickIn(ShadowDialog.getLatestDialog().findViewById(R.id.permitActionDialogCloseButton));
        clickText(main, "Rules");
        await("the rules", () -> dialogTexts() != null && dialogTexts().contains("Bikes left over 30 days are removed."));

        clickText(main, "Payment");
        // Only the intent that home started is checked; the payment list screen itself is not
        // launched.
        assertEquals(PaymentListActivity.class.getName(), nextIntent(main).getComponent().getClassName());
    }

    @Test
    public void aPermitWithoutAnEndShowsNoDetails() {
        // Clears the backend permit's end after issuing it, so the app fetches a permit with no
        // expiry.
        products.issuedPermit(account(), "visitor-24h", Map.of("regNo", "AB12345")).expiresAt = null;
        MainActivity main = home();
        await("the permit card", () -> withText(main, "Visitor card - All zones") != null);
        // The details container must be GONE, not merely empty.
        assertEquals(View.GONE, main.findViewById(R.id.permitCardDetailsContainer).getVisibility());
    }

    @Test
    public void unlocksTheChosenGateButAGateTooFarAwayShowsTheServersText() throws Exception {
        ProductsBackend.Permit permit = products.issuedPermit(account(), "bike-station-month", Map.of());
        MainActivity main = home();
        // find searches main's whole view tree, so the slider may sit anywhere inside the card.
        await("the unlock slider", () -> find(main.getWindow().getDecorView(), SlideToUnlockWidget.class) != null);

        // The server refuses North gate, and the app must show the server's own text in a dialog.
        chooseGate(main, "North gate");
        await("the server's text", () -> dialogTexts() != null
                && dialogTexts().contains("You are too far from North gate. Go within 50 metres of it and try again."));
        // Dismisses the refusal through its deny button, so the next slide starts with no dialog
        // open.
        AppDriver.click(ShadowDialog.getLatestDialog().findViewById(R.id.permissionDialogDenyButton));

        chooseGate(main, "South gate");
        // Success is read from the backend, where the permit records the ids of the gates it
        // opened.
        await("the gate to open", () -> permit.openedGates.contains("rack-south"));
    }

    @Test
    @Config(shadows = {ShadowGoogleApiAvailability.class, ShadowGoogleApiClient.class, ShadowFusedLocationApi.class})
    public void thePositionBasedUnlockSendsTheDevicesPositionAndOpensTheGateOnlyNearIt() throws Exception {
        // The unlock mode is set on the server before home() loads, so the app picks up the mode
        // from the server.
        app.server.unlockActionMode = TUnlockActionMode.POSITION_BASED;
        ProductsBackend.Permit permit = products.issuedPermit(account(), "bike-station-month", Map.of());
        MainActivity main = home();
        await("the unlock slider", () -> find(main.getWindow().getDecorView(), SlideToUnlockWidget.class) != null);

        // The first position is one the server judges too far from North gate.
        AppDriver.standAt(59.2120, 10.9502);
        chooseGate(main, "North gate");
        await("the server's refusal", () -> dialogTexts() != null && dialogTexts().contains("You are too far from North gate."));
        AppDriver.click(ShadowDialog.getLatestDialog().findViewById(R.id.permissionDialogDenyButton));

        // Moves about 300 m south (0.0027° of latitude is about 0.0027 × 111 km). From here the
        // same gate opens.
        AppDriver.standAt(59.2093, 10.9503);
        chooseGate(main, "North gate");
        await("the gate to open", () -> permit.openedGates.contains("rack-north"));
    }

    /** Slides to unlock and picks the gate from the list that opens. */
    private void chooseGate(MainActivity main, String gate) throws Exception {
        // The gate list appears only after the slider completes, so the slide comes first.
        slide(find(main.getWindow().getDecorView(), SlideToUnlockWidget.class));
        // A one-element array lets the polling lambda keep the row it found, since a lambda can
        // capture only effectively final locals.
        View[] row = new View[1];
        await("the gate list", () -> {
            // The fragment is looked up again on every poll because it may not exist yet, or its
            // dialog may not be showing yet.
            DialogFragment gates = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("BikeGateListDialogFragment");
            return gates != null && gates.getDialog() != null && gates.getDialog().isShowing()
                    && (row[0] = withText(gates.getDialog().getWindow().getDecorView(), gate)) != null;
        });
        // clickIn climbs from the matched text to the nearest parent that takes clicks, because a
        // row's label is often not clickable itself.
        clickIn(row[0]);
    }

    /** Drags the slider to the end, as the user's finger does. */
    private static void slide(SlideToUnlockWidget widget) throws Exception {
        ProgressBar seekBar = widget.findViewById(R.id.unlockView);
        // The method is static, so it calls AppDriver.waitUntil directly instead of the instance
        // method await.
        AppDriver.waitUntil("the slider", seekBar::isShown);
        reachable(seekBar);
        // setProgressInternal is a private ProgressBar method that takes progress, fromUser and
        // animate, so it has to be reached by reflection.
        Method setProgress = ProgressBar.class.getDeclaredMethod("setProgressInternal", int.class, boolean.class, boolean.class);
        setProgress.setAccessible(true);
        // Resets to 0 without the fromUser flag, then jumps to 100 with fromUser true, the way a
        // finger's drag reports a change.
        setProgress.invoke(seekBar, 0, false, false);
        setProgress.invoke(seekBar, 100, true, false);
    }
}
