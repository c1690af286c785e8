/*
 * Drives the parking-facility screens under Robolectric: a registered user logs in and opens the
 * facility map from the drawer, and from there the facility list, detail screens, the shop page
 * and the photo viewer. Small helpers find the list's RecyclerView rows by title and click
 * floating action buttons by their text. The tests check availability texts and search, which
 * screen a facility opens depending on whether it has a position, the markers on the shadowed map,
 * and that position updates stop once the map is closed. Each test gets its own AppDriver, which
 * tearDown stops.
 */
package no.evralia.cardboard.parkingfacility;

import static no.evralia.cardboard.AppDriver.click;
import static no.evralia.cardboard.AppDriver.clickInDrawer;
import static no.evralia.cardboard.AppDriver.follow;
import static no.evralia.cardboard.AppDriver.nextIntent;
import static no.evralia.cardboard.AppDriver.open;
import static no.evralia.cardboard.AppDriver.type;
import static no.evralia.cardboard.AppDriver.waitUntil;
import static no.evralia.cardboard.AppDriver.reachable;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;
import java.util.List;

import no.evralia.cardboard.AppDriver;
import no.evralia.cardboard.StartupActivity;
import no.evralia.cardboard.login.LoginActivity;
import no.evralia.cardboard.main.MainActivity;
import no.evralia.cardboard.main.parkingfacility.ParkingFacilityMapActivity;
import no.evralia.cardboard.main.parkingfacility.ParkingFacilityNoLocationDetailsActivity;
import no.evralia.cardboard.main.parkingfacility.SelectParkingFacilityActivity;
import no.evralia.cardboard.main.parkingfacility.imageViewer.ImageViewerActivity;
import no.evralia.cardboard.permit.PermitPageActivity;
import no.evralia.cardboard.utils.location.LocationProviderWithStaticLocation;
import no.evralia.cardboard.view.action_button.ParkoFloatingActionButton;
import no.evralia.parko.fredrikstad.R;
import no.evralia.standin.ShadowFusedLocationApi;
import no.evralia.standin.ShadowGoogleApiAvailability;
import no.evralia.standin.ShadowGoogleApiClient;
import no.evralia.standin.ShadowSupportMapFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ParkingFacilityTest {

    private static final String PHONE = "+4791234567";
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
    }

    @After
    public void tearDown() throws Exception {
        app.stop();
    }

    /** Logs a returning user in and opens the facility map from the drawer. */
    private ParkingFacilityMapActivity openMap() {
        // The account is registered first so logIn leads to MainActivity, which follow waits for.
        app.server.registeredAccount(PHONE);
        MainActivity main = follow(app.logIn(PHONE), MainActivity.class);
        clickInDrawer(main, R.id.menuItemFacilityShop);
        return follow(main, ParkingFacilityMapActivity.class);
    }

    private SelectParkingFacilityActivity openList() {
        ParkingFacilityMapActivity map = openMap();
        clickAction(map, map.getString(R.string.parking_zone_map_list_button_text));
        SelectParkingFacilityActivity list = follow(map, SelectParkingFacilityActivity.class);
        // Five rows mark the list as loaded; the search test treats this count as the whole list.
        waitUntil("the list", () -> rowTitles(list).size() == 5);
        return list;
    }

    private static void clickAction(Activity activity, String text) {
        // Only the first visible button whose text matches is clicked, and the click goes to its
        // inner actionButtonLayout.
        for (ParkoFloatingActionButton button : AppDriver.all(activity.getWindow().getDecorView(), ParkoFloatingActionButton.class)) {
            if (text.equals(button.getText()) && button.getVisibility() == View.VISIBLE) {
                reachable(((ViewGroup) button).findViewById(R.id.actionButtonLayout)).performClick();
                return;
            }
        }
        // Fails the test when no visible button has that text.
        throw new AssertionError("no action " + text);
    }

    private static List<String> rowTitles(Activity list) {
        RecyclerView recycler = list.findViewById(R.id.select_zone_recyclerview);
        List<String> titles = new ArrayList<>();
        // Only children attached to the RecyclerView are read, so rows that are not laid out are
        // not found.
        for (int i = 0; i < recycler.getChildCount(); i++) {
            TextView title = recycler.getChildAt(i).findViewById(R.id.parking_facility_list_item_title);
            // Children without a title view are skipped.
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    private static View row(Activity list, String title) {
        RecyclerView recycler = list.findViewById(R.id.select_zone_recyclerview);
        for (int i = 0; i < recycler.getChildCount(); i++) {
            TextView view = recycler.getChildAt(i).findViewById(R.id.parking_facility_list_item_title);
            // contentEquals compares against the CharSequence itself, so styled text matches as
            // well.
            if (view != null && title.contentEquals(view.getText())) {
                return recycler.getChildAt(i);
            }
        }
        // The message lists the titles that were visible, to show what the list held.
        throw new AssertionError("no row " + title + " in " + rowTitles(list));
    }

    private static String subtitle(Activity list, String title) {
        return ((TextView) row(list, title).findViewById(R.id.parking_facility_list_item_subtitle)).getText().toString();
    }

    @Test
    public void listShowsLiveAvailabilityAndSearchMatchesTheStartOfAWord() {
        SelectParkingFacilityActivity list = openList();
        String free = list.getString(R.string.parking_facility_availabilty_info_sub_title);
        // The subtitle is the free-places format filled with the live count: 45 for Sentrum P-hus
        // and 0 for Stasjonen P-hus.
        assertEquals(String.format(free, 45), subtitle(list, "Sentrum P-hus"));
        assertEquals(String.format(free, 0), subtitle(list, "Stasjonen P-hus"));
        // No live count: the address is shown instead.
        assertEquals("Voldportgata 2, 1632 Gamle Fredrikstad", subtitle(list, "Gamlebyen Parkering"));

        SearchView search = list.findViewById(R.id.searchBar);
        // "par" matches "Gamlebyen Parkering" at the start of its second word regardless of case,
        // while "Kirkeparken Garasje", which has "par" inside a word, is left out.
        search.setQuery("par", false);
        waitUntil("the search result", () -> rowTitles(list).size() == 1);
        assertEquals(List.of("Gamlebyen Parkering"), rowTitles(list));
        // An empty query brings back all five rows.
        search.setQuery("", false);
        waitUntil("the whole list", () -> rowTitles(list).size() == 5);
    }

    @Test
    @Config(shadows = {ShadowGoogleApiAvailability.class, ShadowSupportMapFragment.class})
    public void facilitiesOpenByLocationAndAnOfferOpensItsShopPage() {
        SelectParkingFacilityActivity list = openList();
        reachable(row(list, "Kirkeparken Garasje")).performClick();
        // Kirkeparken Garasje opens the details screen for facilities without a position, which
        // shows 28 free of 40.
        ParkingFacilityNoLocationDetailsActivity details = follow(list, ParkingFacilityNoLocationDetailsActivity.class);
        assertEquals("Kirkeparken Garasje", ((TextView) details.findViewById(R.id.parkingFacilityName)).getText().toString());
        assertEquals(details.getString(R.string.parking_facility_availabilty_capacity_info, 28, 40),
                ((TextView) details.findViewById(R.id.parkingFacilityAvailabilityCapacityInfo)).getText().toString());
        RecyclerView products = details.findViewById(R.id.parkingFacilityProductsList);
        waitUntil("the offer", () -> products.getChildCount() == 1);
        // The facility's single offer leads to PermitPageActivity, with extras that name a
        // shop/permits path.
        reachable(products.getChildAt(0)).performClick();
        Intent shop = nextIntent(details);
        assertEquals(PermitPageActivity.class.getName(), shop.getComponent().getClassName());
        assertTrue(shop.getExtras().toString(), shop.getExtras().toString().contains("shop/permits"));

        // Sentrum P-hus opens the map instead, and the list finishes.
        reachable(row(list, "Sentrum P-hus")).performClick();
        ParkingFacilityMapActivity map = follow(list, ParkingFacilityMapActivity.class);
        assertTrue(list.isFinishing());
        // The sheet may show before the map has loaded and bound the facility; wait for its name.
        TextView name = map.findViewById(R.id.parkingFacilityName);
        waitUntil("the facility's sheet", () -> name.isShown() && "Sentrum P-hus".contentEquals(name.getText()));
        // The sheet shows 45 free of 320.
        assertEquals(map.getString(R.string.parking_facility_availabilty_capacity_info, 45, 320),
                ((TextView) map.findViewById(R.id.parkingFacilityAvailabilityCapacityInfo)).getText().toString());
    }

    @Test
    @Config(shadows = {ShadowGoogleApiAvailability.class, ShadowSupportMapFragment.class, ShadowGoogleApiClient.class, ShadowFusedLocationApi.class})
    public void theMapStopsFollowingThePositionOnceClosed() {
        AppDriver.standAt(59.2181, 10.9298);
        app.server.registeredAccount(PHONE);
        MainActivity main = follow(app.logIn(PHONE), MainActivity.class);
        clickInDrawer(main, R.id.menuItemFacilityShop);
        // The map is built through an ActivityController so that the test can drive its lifecycle.
        ActivityController<ParkingFacilityMapActivity> map = Robolectric.buildActivity(ParkingFacilityMapActivity.class, nextIntent(main)).setup();
        waitUntil("the position", () -> LocationProviderWithStaticLocation.getStaticLocation() != null);

        // After the map is destroyed, a new position does not reach the static location, which
        // stays at 59.2181.
        map.pause().stop().destroy();
        AppDriver.standAt(59.2100, 10.9400);
        ShadowLooper.idleMainLooper();
        assertEquals(59.2181, LocationProviderWithStaticLocation.getStaticLocation().getLatitude(), 1e-9);
    }

    @Test
    @Config(shadows = {ShadowGoogleApiAvailability.class, ShadowSupportMapFragment.class})
    public void theMapShowsTheFacilitiesWithAPositionAndItsMarkersOpenTheirSheets() {
        ParkingFacilityMapActivity map = openMap();
        ShadowSupportMapFragment.DeviceMap device = ((ShadowSupportMapFragment) Shadow.extract(
                map.getSupportFragmentManager().findFragmentById(R.id.mapFragment))).map;
        // There are five markers, and Kirkeparken Garasje, which opened the no-position screen, is
        // not among them.
        waitUntil("the markers", () -> device.markers.size() == 5);
        List<String> titles = new ArrayList<>();
        device.markers.forEach(marker -> titles.add(marker.marker().getTitle()));
        assertEquals(List.of("Sentrum P-hus", "Stasjonen P-hus", "Gamlebyen Parkering", "Nygaardsgata 5", "Stasjonsplassen"), titles);

        device.tap(device.markers.get(0));
        waitUntil("the facility's sheet", () -> map.findViewById(R.id.parkingFacilityName).isShown());
        assertEquals("Sentrum P-hus", ((TextView) map.findViewById(R.id.parkingFacilityName)).getText().toString());
        assertEquals(map.getString(R.string.parking_facility_availabilty_capacity_info, 45, 320),
                ((TextView) map.findViewById(R.id.parkingFacilityAvailabilityCapacityInfo)).getText().toString());

        // The fourth marker, Nygaardsgata 5, opens the handicap facility sheet with two photos.
        device.tap(device.markers.get(3));
        GridView photos = map.findViewById(R.id.handicapFacilityImagesGrid);
        waitUntil("the photos", () -> photos.isShown() && photos.getChildCount() == 2);
        assertEquals("Nygaardsgata 5", ((TextView) map.findViewById(R.id.handicapFacilityName)).getText().toString());
        // Clicking position 1, the second photo, opens the viewer on that photo: two pages, with
        // item 1 current.
        photos.performItemClick(reachable(photos.getChildAt(1)), 1, 1);

        ImageViewerActivity viewer = follow(map, ImageViewerActivity.class);
        ViewPager2 pager = viewer.findViewById(R.id.viewPager);
        assertEquals(2, pager.getAdapter().getItemCount());
        assertEquals(1, pager.getCurrentItem());
    }
}
