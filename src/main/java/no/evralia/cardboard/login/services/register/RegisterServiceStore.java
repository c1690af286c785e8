/*
 * Stores the register service in two places: the parking service id and enabled flag go to shared
 * preferences, while the input field definitions go to the definition store under the REGISTER
 * category. Saving and loading run through the parent's synchronized hooks, guarded by a lock
 * object this class supplies. When reading, the enabled flag alone decides whether a stored
 * service exists.
 */
package no.evralia.cardboard.login.services.register;

import android.content.Context;

import java.util.List;

import no.evralia.cardboard.input.InputFieldUsageCategory;
import no.evralia.cardboard.input.field.InputFieldDefinition;
import no.evralia.cardboard.input.field.InputFieldDefinitionStore;
import no.evralia.cardboard.login.services.client.ClientService;
import no.evralia.cardboard.login.services.client.store.SynchronizedClientServiceStore;

public class RegisterServiceStore extends SynchronizedClientServiceStore {

    private static final String KEY_REGISTER_PARKING_SERVICE_ID = "KEY_REGISTER_PARKING_SERVICE_ID";
    private static final String KEY_REGISTER_SERVICE_ENABLED = "KEY_REGISTER_SERVICE_ENABLED";

    private final InputFieldDefinitionStore definitionStore = new InputFieldDefinitionStore();

    public RegisterServiceStore(Context context) {
        super(context);
    }

    @Override
    protected Object getStaticSynchronizeLock() {
        // A string literal is interned, so every instance returns the same object and all of them
        // share one lock.
        return "RegisterServiceStore:STATIC_LOCK";
    }

    @Override
    public void synchronizedSave(final ClientService clientService) {
        RegisterService registerService = (RegisterService) clientService;
        // Existing REGISTER definitions are dropped first, so a save replaces the set rather than
        // merging it, and a null service leaves none behind.
        clearDefinitions();

        if (registerService != null) {
            setParkingServiceId(KEY_REGISTER_PARKING_SERVICE_ID, registerService.parkingServiceId);
            setServiceEnabledOrDisabled(registerService.enabled);
            saveInputFields(registerService.parkingServiceId, registerService.inputFieldDefinitions);
        } else {
            // On null only the flag is cleared and the stored parking service id stays, but
            // synchronizedGet ignores it while the flag is false.
            setServiceEnabledOrDisabled(false);
        }
    }

    @Override
    public ClientService synchronizedGet() {
        // A disabled service reads as null even if other data remains; a store never saved also
        // gives null, because the flag defaults to false.
        if (getServiceEnabledOrDisabled()) {
            RegisterService registerService = new RegisterService();
            registerService.parkingServiceId = (getParkingServiceIdByKey(KEY_REGISTER_PARKING_SERVICE_ID));
            registerService.inputFieldDefinitions = getInputFieldDefinitions();
            // Always true here, since a disabled store returns null instead of a service.
            registerService.enabled = true;

            return registerService;
        }

        return null;
    }

    @Override
    public RegisterService get() {
        // Narrows the parent's result to RegisterService so callers need no cast.
        return (RegisterService) super.get();
    }

    private void clearDefinitions() {
        definitionStore.deleteAllByCategory(InputFieldUsageCategory.REGISTER);
    }

    private void setServiceEnabledOrDisabled(boolean on) {
        sharedPrefs.edit().putBoolean(KEY_REGISTER_SERVICE_ENABLED, on).apply();
    }

    private boolean getServiceEnabledOrDisabled() {
        return sharedPrefs.getBoolean(KEY_REGISTER_SERVICE_ENABLED, false);
    }

    private void saveInputFields(final String parkingServiceId, final List<InputFieldDefinition> inputFieldDefinitions) {
        definitionStore.saveAll(inputFieldDefinitions, parkingServiceId, InputFieldUsageCategory.REGISTER);
    }

    private List<InputFieldDefinition> getInputFieldDefinitions() {
        return definitionStore.getAllByCategory(InputFieldUsageCategory.REGISTER);
    }
}
