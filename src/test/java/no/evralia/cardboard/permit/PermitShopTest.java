/*
 * Robolectric tests of the shop flow from home to a finished order. Each test starts with a
 * registered card that userHasACard adds, which runs after the superclass setUp, because JUnit
 * runs a superclass's @Before methods first, so app already exists. Free products are ordered
 * straight away. Paid ones go to the provider's page and become permits only once the backend
 * marks the payment complete and the return link arrives again. Other tests cover cancelling an
 * unpaid order by going back, terms that must be accepted before ordering, picking one of two
 * cards, and the add-method sheet surviving a rebuilt screen. summaryChoosingACard and sheet are
 * shared by the card tests.
 */
package no.evralia.cardboard.permit;

import static no.evralia.cardboard.AppDriver.nextIntent;
import static no.evralia.cardboard.AppDriver.dialogTexts;
import static no.evralia.cardboard.AppDriver.find;
import static no.evralia.cardboard.AppDriver.reachable;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;

import java.util.concurrent.TimeUnit;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import no.evralia.cardboard.AppDriver;
import no.evralia.cardboard.main.product.summary.ui.PaymentSummaryActivity;
import no.evralia.cardboard.main.MainActivity;
import no.evralia.cardboard.main.payment.add.AddPaymentOptionActivity;
import no.evralia.cardboard.main.product.configuration.ProductConfigurationActivity;
import no.evralia.cardboard.view.datepicker.DatePickerInputFieldLayout;
import no.evralia.parko.fredrikstad.R;
import no.evralia.standin.PaymentBackend;
import no.evralia.standin.ProductsBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import androidx.appcompat.app.AlertDialog;

/** The permit shop: browsing pages, buying free and paid products. */
@RunWith(RobolectricTestRunner.class)
public class PermitShopTest extends PermitJobs {

    @Test
    public void browsesToAFreeProductAndBuysIt() {
        MainActivity main = home();
        PermitPageActivity shop = openShop(main);
        ProductConfigurationActivity product = openProduct(shop, "Visitor card");
        pickPlate(product, "AB12345");
        PaymentSummaryActivity summary = toSummary(product);

        // A free product is ordered from the summary with no provider step.
        clickText(summary, "Order");
        // Either outcome ends the wait: the summary finishing, or any dialog showing.
        await("the receipt", () -> summary.isFinishing() || dialogTexts() != null);
        // Lets two seconds of main looper time pass, so posted delayed work runs before the
        // results are handed back down.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        backHome(main, shop, product, summary);

        // The account's first permit on the backend must be the visitor variant.
        assertEquals("visitor-24h", products.permits(app.server.account(PHONE)).get(0).variantId());
        await("the permit card", () -> withText(main, "Visitor card - All zones") != null);
    }

    @Test
    public void aPaidProductStaysUnpaidUntilTheProviderConfirmsItThenItsCardShows() {
        MainActivity main = home();
        PermitPageActivity shop = openShop(main);
        ProductConfigurationActivity product = selectAndContinue(shop, "Resident permits", "Zone B - Gamlebyen");
        pickPlate(product, "AB12345");
        PaymentSummaryActivity summary = toSummary(product);
        String orderId = buyAndGoToTheProvider(summary);

        // Returns before the backend has the payment, so the server reports it incomplete and no
        // permit exists yet.
        returnFromProvider(summary, orderId);
        await("the server's answer", () -> dialogTexts() != null && dialogTexts().contains("The payment was not completed."));
        assertTrue(products.permits(account()).isEmpty());

        // Marks the order paid on the backend, then delivers the same return link to the summary
        // again.
        products.completePayment(orderId);
        returnFromProvider(summary, orderId);
        await("the receipt", () -> summary.isFinishing() || dialogTexts().contains("Zone B - Gamlebyen is ready."));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        backHome(main, shop, product, summary);
        await("the permit card", () -> withText(main, "Zone B - Gamlebyen - Zone B") != null);
        // The backend order must end COMPLETED once the card is on home.
        assertEquals(ProductsBackend.OrderState.COMPLETED, products.order(orderId).state);
    }

    @Test
    public void goingBackFromAnUnpaidOrderCancelsIt() {
        MainActivity main = home();
        ProductConfigurationActivity product = selectAndContinue(openShop(main), "Resident permits", "Zone B - Gamlebyen");
        pickPlate(product, "AB12345");
        PaymentSummaryActivity summary = toSummary(product);
        String orderId = buyAndGoToTheProvider(summary);

        // Going back while the order awaits payment. The backend state is polled until it reads
        // CANCELLED, and the summary must then be finishing.
        summary.onBackPressed();
        await("the order to be cancelled", () -> products.order(orderId).state == ProductsBackend.OrderState.CANCELLED);
        assertTrue(summary.isFinishing());
    }

    @Test
    public void aPaidProductWithTermsIsOrderedOnlyOnceTheTermsAreAccepted() {
        MainActivity main = home();
        ProductConfigurationActivity product = selectAndContinue(openShop(main), "Resident permits", "Zone A - Sentrum");
        pickPlate(product, "AB12345");
        // Opens the date field's picker and accepts its preset date. The wait below then looks for
        // the availability request in the server's log.
        reachable(find(product.getWindow().getDecorView(), DatePickerInputFieldLayout.class)).performClick();
        reachable(((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE)).performClick();
        await("the availability", () -> app.server.requests().contains("POST orders/info"));
        PaymentSummaryActivity summary = toSummary(product);
        await("the card chosen", () -> summary.findViewById(R.id.selectedPaymentOption).hasOnClickListeners());

        clickText(summary, "Buy");
        await("the terms", () -> dialogTexts() != null && dialogTexts().contains(summary.getString(R.string.product_purchase_agreement_title)));
        // No acquire request may have gone out while the terms dialog is still open.
        assertFalse(app.server.requests().contains("POST permits/acquire"));
        // Accepting the terms sends the order, and the provider intent's orderId shows that the
        // order is awaiting payment.
        reachable(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE)).performClick();
        String orderId = nextIntent(summary).getData().getQueryParameter("orderId");
        assertEquals(ProductsBackend.OrderState.AWAITING_PAYMENT, products.order(orderId).state);
    }

    @Test
    public void oneOfTwoCardsIsPickedInTheOrderSummarysSheet() {
        // Adds a second card, so the account has two: userHasACard already added the first.
        PaymentBackend.Option mastercard = PaymentBackend.of(app.server).registeredCard(account(), "5555555555554444", "03/37");
        PaymentSummaryActivity summary = summaryChoosingACard();
        View[] sheet = new View[1];
        // sheet[0] is set inside the lambda on each poll, and the wait also needs the "Payment
        // card" entry to be visible.
        await("the payment sheet", () -> (sheet[0] = sheet(summary, "PaymentOptionListBottomSheet")) != null && withText(sheet[0], "Payment card") != null);
        clickIn(withText(sheet[0], "Payment card"));
        // Picks the shown text ending in 4444, the card added above. orElseThrow fails the test if
        // no such text is shown.
        TextView card = AppDriver.all(sheet[0], TextView.class).stream()
                .filter(text -> text.isShown() && text.getText().toString().endsWith("4444")).findFirst().orElseThrow();
        clickIn(card);

        String orderId = buyAndGoToTheProvider(summary);
        // The order must carry the chosen card's reference id rather than the first card's.
        assertEquals(mastercard.referenceId, products.order(orderId).paymentOptionId);
    }

    @Test
    public void theSummarysMethodsSheetStillAnswersAfterTheScreenIsRebuilt() {
        PaymentBackend.of(app.server).registeredCard(account(), "5555555555554444", "03/37");
        PaymentSummaryActivity summary = summaryChoosingACard();
        View[] sheet = new View[1];
        await("the payment sheet", () -> (sheet[0] = sheet(summary, "PaymentOptionListBottomSheet")) != null);
        clickIn(sheet[0].findViewById(R.id.addOptionButton));
        await("the methods sheet", () -> sheet(summary, "AddPaymentOptionBottomSheet") != null);

        // recreate() destroys and rebuilds the activity as a configuration change would, and get()
        // returns the new instance.
        PaymentSummaryActivity rebuilt = (PaymentSummaryActivity) controllers.get(summary).recreate().get();
        // The methods sheet is looked up on the rebuilt instance, whose fragment manager restores
        // it.
        await("the methods sheet rebuilt", () -> (sheet[0] = sheet(rebuilt, "AddPaymentOptionBottomSheet")) != null);
        clickIn(withText(sheet[0], "Payment card"));
        // The restored sheet must still start AddPaymentOptionActivity from the rebuilt screen.
        assertEquals(AddPaymentOptionActivity.class.getName(), nextIntent(rebuilt).getComponent().getClassName());
    }

    /** Orders a resident permit up to the summary and asks it for the choice of card. */
    private PaymentSummaryActivity summaryChoosingACard() {
        ProductConfigurationActivity product = selectAndContinue(openShop(home()), "Resident permits", "Zone B - Gamlebyen");
        pickPlate(product, "AB12345");
        PaymentSummaryActivity summary = toSummary(product);
        // Reads the label from the summary's own resources, so the text match follows the app's
        // string.
        String choose = summary.getString(R.string.summary_page_select_payment_option);
        await("the choice of card", () -> withText(summary, choose) != null);
        clickText(summary, choose);
        return summary;
    }

    /** The sheet the summary shows under this tag, once it is on screen. */
    private static View sheet(PaymentSummaryActivity summary, String tag) {
        DialogFragment sheet = (DialogFragment) summary.getSupportFragmentManager().findFragmentByTag(tag);
        // Returns the dialog's decor view only when the fragment exists and its dialog is showing.
        // Otherwise it returns null, so await keeps polling.
        return sheet != null && sheet.getDialog() != null && sheet.getDialog().isShowing() ? sheet.getDialog().getWindow().getDecorView() : null;
    }

    /** The user has a card registered with the payment provider. */
    @Before
    public void userHasACard() {
        // Every test in this class starts with this one card on the account.
        PaymentBackend.of(app.server).registeredCard(account(), "4242424242424242", "12/39");
    }
}
