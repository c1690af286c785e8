/*
 * Drives the app's product waitlist against the test server and data prepared by the PermitJobs
 * base class. One test joins a product's queue from the shop, finds the reservation in the list
 * and leaves it. The other seeds a reservation with an offer on the server, follows the home card
 * to accept it, and then declines it. Each step waits on the screen or on the server's reservation
 * count before the next one, because the app's requests finish asynchronously.
 */
package no.evralia.cardboard.permit;

import static no.evralia.cardboard.AppDriver.click;
import static no.evralia.cardboard.AppDriver.enterText;
import static no.evralia.cardboard.AppDriver.dialogTexts;
import static no.evralia.cardboard.AppDriver.open;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.util.Map;

import no.evralia.cardboard.input.field.InputFieldLayout;
import no.evralia.cardboard.login.services.client.store.WaitlistServiceStore;
import no.evralia.cardboard.main.MainActivity;
import no.evralia.cardboard.main.product.configuration.ProductConfigurationActivity;
import no.evralia.cardboard.waitlist.view.JoinWaitlistActivity;
import no.evralia.cardboard.waitlist.view.WaitlistReservationsActivity;
import no.evralia.parko.fredrikstad.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The product waitlist: join from the shop, list, leave. */
@RunWith(RobolectricTestRunner.class)
public class WaitlistTest extends PermitJobs {

    @Test
    public void joinsTheWaitlistOfASoldOutProductListsItAndLeavesIt() {
        MainActivity main = home();
        PermitPageActivity shop = openShop(main);
        // The shop's product list loads from the server, so the test waits for the item before
        // clicking it.
        await("the bike hotel", () -> withText(shop, "Bike hotel") != null);
        clickText(shop, "Bike hotel");
        clickText(shop, shop.getString(R.string.action_button_text_continue));
        // On this product, continuing leads to the join-waitlist screen instead of a purchase.
        JoinWaitlistActivity join = openNext(shop, JoinWaitlistActivity.class);

        // The registration number goes in through the input field's text entry. Continue is
        // pressed only after the progress view is GONE, which means the product has loaded.
        click(join, InputFieldLayout.class);
        enterText(join, "AB12345");
        await("the product", () -> join.findViewById(R.id.joinWaitlistProgress).getVisibility() == View.GONE);
        clickText(join, join.getString(R.string.action_button_text_continue));
        // Being number 1 in the queue shows that no other reservation was held for this product.
        await("the receipt", () -> dialogTexts() != null && dialogTexts().contains("You are number 1 in the queue for Bike hotel."));

        WaitlistReservationsActivity list = open(WaitlistReservationsActivity.class);
        await("the reservation", () -> withText(list, "Bike hotel - Station") != null);
        clickText(list, list.getString(R.string.waitlist_card_leave));
        // Leaving is checked on both sides: the server's count drops to zero and the card
        // disappears from the list.
        await("the empty list", () -> products.reservationCount() == 0 && withText(list, "Bike hotel - Station") == null);

        // A waitlist service saved as gone no longer reads back.
        WaitlistServiceStore store = new WaitlistServiceStore(main);
        // The non-null read shows that the join flow itself stored a waitlist service.
        assertNotNull(store.get());
        store.save(null);
        assertNull(store.get());
    }

    @Test
    public void anOfferOnHomeOpensTheProductToBuyAndDecliningItEndsTheReservation() {
        // The reservation and its offer are seeded on the server before home opens, so the first
        // load already carries the offer card.
        products.reservedPlace(account(), "bike-hotel-year", Map.of("regNo", "AB12345"));
        products.offerNextPlace("bike-hotel-year");
        MainActivity main = home();
        String offers = main.getString(R.string.waitlist_offer_card_button_text);
        await("the offer card", () -> withText(main, offers) != null);
        clickText(main, offers);
        WaitlistReservationsActivity list = openNext(main, WaitlistReservationsActivity.class);

        await("the offer", () -> withText(list, list.getString(R.string.accept)) != null);
        clickText(list, list.getString(R.string.accept));
        ProductConfigurationActivity product = openNext(list, ProductConfigurationActivity.class);
        await("the product", () -> withText(product, "Bike hotel") != null);
        // The server's request log shows that accepting fetched the product's variant.
        assertTrue(app.server.requests().contains("GET variant"));

        // Decline is clicked on the list screen, which is still alive beneath the product screen,
        // so both answers target the same offer.
        clickText(list, list.getString(R.string.decline));
        await("the offer to go", () -> products.reservationCount() == 0 && withText(list, "Bike hotel - Station") == null);
    }
}
