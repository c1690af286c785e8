/*
 * Persists a FeedbackService through the SynchronizedClientServiceStore hooks: simple fields go to
 * the inherited sharedPrefs, and input field definitions go to an InputFieldDefinitionStore under
 * the FEEDBACK category. The stored enabled flag gates reading, so get returns a service only
 * while it is true. A null service only switches that flag off; the other stored values stay but
 * are not read.
 */
package no.evralia.cardboard.login.services.client.store;

import android.content.Context;

import java.util.List;

import no.evralia.cardboard.input.InputFieldUsageCategory;
import no.evralia.cardboard.input.field.InputFieldDefinitionStore;
import no.evralia.cardboard.login.services.client.ClientService;
import no.evralia.cardboard.login.services.client.FeedbackService;

public class FeedbackServiceStore extends SynchronizedClientServiceStore {

    /**
     * Holds the FEEDBACK input field definitions; save replaces them and get reads them all back.
     */
    private final InputFieldDefinitionStore definitionStore = new InputFieldDefinitionStore();

    public FeedbackServiceStore(Context context) {
        super(context);
    }

    @Override
    protected Object getStaticSynchronizeLock() {
        // A string literal is the same interned object for every instance, so all
        // FeedbackServiceStore objects share this lock.
        return "FeedbackServiceStore:STATIC_LOCK";
    }

    private static final String KEY_FEEDBACK_DESCRIPTION = "KEY_FEEDBACK_DESCRIPTION";
    private static final String KEY_FEEDBACK_TITLE = "KEY_FEEDBACK_TITLE";
    private static final String KEY_FEEDBACK_SERVICE_ENABLED = "KEY_FEEDBACK_SERVICE_ENABLED";
    private static final String KEY_FEEDBACK_PARKING_SERVICE_ID = "KEY_FEEDBACK_PARKING_SERVICE_ID";

    @Override
    protected void synchronizedSave(ClientService service) {
        final FeedbackService feedbackService = (FeedbackService) service;

        // Runs before the null check, so old FEEDBACK definitions are deleted even when saving
        // null, and a non-null save never mixes old and new definitions.
        clearDefinitions();

        if (feedbackService != null) {

            setParkingServiceId(KEY_FEEDBACK_PARKING_SERVICE_ID, feedbackService.parkingServiceId);

            setFeedbackDescription(feedbackService.description);
            setFeedbackTitle(feedbackService.title);
            // Each setter makes its own edit and applies it, so these are separate writes, not one
            // atomic edit.
            setServiceEnabledOrDisabled(feedbackService.enabled);

            saveInputFields(feedbackService.parkingServiceId, feedbackService.inputFieldDefinitions);
        } else {
            // Disabling is enough: synchronizedGet checks this flag first and returns null without
            // reading the older keys.
            setServiceEnabledOrDisabled(false);
        }

    }

    @Override
    protected ClientService synchronizedGet() {
        ClientService clientService = null;

        if (getServiceEnabledOrDisabled()) {
            final FeedbackService feedbackService = new FeedbackService();

            feedbackService.parkingServiceId = getParkingServiceIdByKey(KEY_FEEDBACK_PARKING_SERVICE_ID);
            feedbackService.description = getFeedbackDescription();
            feedbackService.title = getFeedbackTitle();

            feedbackService.inputFieldDefinitions = getInputFieldDefinitions();

            // Always true, since only an enabled stored flag reaches this branch.
            feedbackService.enabled = true;

            clientService = feedbackService;
        }
        return clientService;
    }

    //Revealing return type
    @Override
    public FeedbackService get() {
        return  (FeedbackService) super.get();
    }

    private void setFeedbackDescription(String description) {
        sharedPrefs.edit().putString(KEY_FEEDBACK_DESCRIPTION, description).apply();
    }

    private String getFeedbackDescription() {
        return sharedPrefs.getString(KEY_FEEDBACK_DESCRIPTION, null);
    }

    private void setFeedbackTitle(String title) {
        sharedPrefs.edit().putString(KEY_FEEDBACK_TITLE, title).apply();
    }

    private String getFeedbackTitle() {
        return sharedPrefs.getString(KEY_FEEDBACK_TITLE, null);
    }

    private void setServiceEnabledOrDisabled(boolean enabledOrDisabled) {
        sharedPrefs.edit().putBoolean(KEY_FEEDBACK_SERVICE_ENABLED, enabledOrDisabled).apply();
    }

    private boolean getServiceEnabledOrDisabled() {
        return sharedPrefs.getBoolean(KEY_FEEDBACK_SERVICE_ENABLED, false);
    }


    private void saveInputFields(String parkingServiceId, List inputFields) {
        definitionStore.saveAll(inputFields, parkingServiceId, InputFieldUsageCategory.FEEDBACK);
    }
    private List getInputFieldDefinitions() {
        return definitionStore.getAllByCategory(InputFieldUsageCategory.FEEDBACK);
    }

    private void clearDefinitions() {
        definitionStore.deleteAllByCategory(InputFieldUsageCategory.FEEDBACK);
    }
}
