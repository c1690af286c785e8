/*
 * Checks two local stores under Robolectric. The first is vehicles kept through GreenDao by
 * VehicleStore after an account is saved. The second is email addresses kept in a JSON file by
 * EmailAddressesStore.
 */
package no.evralia.cardboard.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import no.evralia.cardboard.login.account.AccountDetails;
import no.evralia.cardboard.login.account.AccountPersistor;
import no.evralia.cardboard.main.history.email.EmailAddressesStore;
import no.evralia.cardboard.main.vehicle.Vehicle;
import no.evralia.cardboard.main.vehicle.store.VehicleStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    @Test
    public void vehiclesRoundTripThroughGreenDao() {
        // An account is saved first, so the vehicle store runs with a logged-in account.
        new AccountPersistor(RuntimeEnvironment.getApplication()).save(new AccountDetails(7L, "token", "refresh", "service"));
        VehicleStore store = new VehicleStore();
        store.add(new Vehicle("1", 1L, "Car", "AB 12345", "#FF0000", "grey"));
        // The registration number differs from the first only in case and a trailing space.
        store.add(new Vehicle("2", 2L, "Van", "ab 12345 ", "#00FF00", null));

        List<Vehicle> vehicles = store.getVehicles();
        // Only one vehicle remains, the later "Van" with id "2". So the store treats both numbers
        // as the same vehicle, and a lookup by "AB 12345" finds it.
        assertEquals(1, vehicles.size());
        assertEquals("Van", vehicles.get(0).name);
        assertEquals("2", store.findFirstVehicleByRegNumber("AB 12345").getId());
        // Closes the database so the next test starts on a fresh session.
        GreenDaoSessionProvider.uninitialize();
    }

    @Test
    public void jsonFileDaoSavesAndReads() {
        EmailAddressesStore store = new EmailAddressesStore(RuntimeEnvironment.getApplication());
        // An empty store gives null, not an empty list.
        assertNull(store.getAll());
        store.save(Arrays.asList("a@example.com", "b@example.com"));
        assertEquals(Arrays.asList("a@example.com", "b@example.com"), store.getAll());
        // After an empty list is saved, getFirst has nothing to return and gives null.
        store.save(Collections.emptyList());
        assertNull(store.getFirst());
    }
}
