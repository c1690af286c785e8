package no.evralia.cardboard.permit;

import static no.evralia.cardboard.AppDriver.dialogTexts;
import static no.evralia.cardboard.AppDriver.find;
import static no.evralia.cardboard.AppDriver.returnResult;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.ProgressBar;

import java.lang.reflect.Method;
import java.util.Map;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import no.evralia.cardboard.main.MainActivity;
import no.evralia.cardboard.main.product.permit.edit.PermitEditActivity;
import no.evralia.cardboard.view.SlideToUnlockWidget;
import no.evralia.parko.fredrikstad.R;
import no.evralia.standin.ProductsBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Permit cards on home and their actions. */
@RunWith(RobolectricTestRunner.class)
public class PermitCardTest extends PermitJobs {

    @Test
    public void editsThePlateOfAPermitAndCancelsIt() {
        ProductsBackend.Permit permit = products.issuedPermit(account(), "resident-b-month", Map.of("regNo", "AB12345"));
        MainActivity main = home();
        await("the permit card", () -> withText(main, "Change plate") != null);

        clickText(main, "Change plate");
        PermitEditActivity edit = formOf(openNext(main, PermitEditActivity.class));
        pickPlate(edit, "CD67890");
        clickText(edit, edit.getString(R.string.confirm));
        returnResult(main, requests.get(edit), edit);
        assertEquals("CD67890", permit.form.get("regNo"));

        clickText(main, "Cancel");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await("the cancelled card", () -> withText(main, "Delete") != null);
        assertTrue(permit.cancelled);
    }

    @Test
    public void unlockingAGateFromTooFarAwayShowsTheServersText() throws Exception {
        products.issuedPermit(account(), "bike-station-month", Map.of());
        MainActivity main = home();
        await("the unlock slider", () -> find(main.getWindow().getDecorView(), SlideToUnlockWidget.class) != null);

        slide(find(main.getWindow().getDecorView(), SlideToUnlockWidget.class));
        await("the gate list", () -> main.getSupportFragmentManager().findFragmentByTag("BikeGateListDialogFragment") != null);
        DialogFragment gates = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("BikeGateListDialogFragment");
        await("the gates", () -> withText(gates.requireDialog().getWindow().getDecorView(), "North gate") != null);
        clickIn(withText(gates.requireDialog().getWindow().getDecorView(), "North gate"));

        await("the server's text", () -> dialogTexts() != null
                && dialogTexts().contains("You are too far from North gate. Go within 50 metres of it and try again."));
    }

    /** Drags the slider to the end, as the user's finger does. */
    private static void slide(SlideToUnlockWidget widget) throws Exception {
        ProgressBar seekBar = widget.findViewById(R.id.unlockView);
        Method setProgress = ProgressBar.class.getDeclaredMethod("setProgressInternal", int.class, boolean.class, boolean.class);
        setProgress.setAccessible(true);
        setProgress.invoke(seekBar, 100, true, false);
    }
}
