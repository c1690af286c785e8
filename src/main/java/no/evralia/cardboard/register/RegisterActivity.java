/*
 * Shows a registration form built from the stored register service's field definitions, sends it
 * on an AsyncTask, and on success launches StartupActivity and finishes. onCreate has to load the
 * service first, because the form definition reads its fields and validateSetup throws if the
 * service or its parkingServiceId is missing. If the service declares no required fields, onResume
 * submits an empty form right away with the form hidden; otherwise the user submits through
 * onValidFormSubmitted. The task calls executeRegisterRequestInBackground on its worker thread and
 * hands the returned exception, or null, to onPostRegisterRequest on the main thread. A new
 * submission or onPause cancels any running task first.
 */
package no.evralia.cardboard.register;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import no.evralia.cardboard.R;
import no.evralia.cardboard.StartupActivity;
import no.evralia.cardboard.firebaseanalytics.FbAnalytics;
import no.evralia.cardboard.input.InputForm;
import no.evralia.cardboard.input.InputFormDefinition;
import no.evralia.cardboard.input.InputFormFragment;
import no.evralia.cardboard.input.InputFormHandler;
import no.evralia.cardboard.login.account.AccountPersistor;
import no.evralia.cardboard.login.services.register.RegisterService;
import no.evralia.cardboard.login.services.register.RegisterServiceStore;
import no.evralia.cardboard.utils.error.ErrorHandler;

public class RegisterActivity extends AppCompatActivity implements InputFormHandler, RegisterTaskCallbacks {

    private RegisterService registerService;
    private RegisterTask registerTask;
    private InputFormFragment inputFormFragment;
    private ErrorHandler errorHandler;

    /**
     * True only when a token is stored and no active service id is set. A successful
     * RegisterRequest stores the active service id, which makes this false from then on.
     */
    public static boolean shouldRegister(Context context) {
        AccountPersistor accountPersistor = new AccountPersistor(context);
        return !accountPersistor.hasActiveServiceId() && accountPersistor.hasToken();
    }

    public static Intent createLaunchIntent(final Context context) {
        return new Intent(context, RegisterActivity.class);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register);
        errorHandler = new ErrorHandler(this);
        setRegisterService();
        addInputFragment();
        FbAnalytics.logShowUserRegistrationForm(this);
    }

    /**
     * Must run before addInputFragment, which reads registerService. A null service or an empty
     * parkingServiceId throws IllegalStateException, which ends onCreate.
     */
    private void setRegisterService() {
        registerService = new RegisterServiceStore(this).get();
        validateSetup();
    }

    private void validateSetup() {
        if (registerService == null)
            throw new IllegalStateException("Can not register without a register service.");

        if (TextUtils.isEmpty(registerService.parkingServiceId))
            throw new IllegalStateException("Can not register without a parking service id.");
    }

    private void addInputFragment() {
        inputFormFragment = InputFormFragment.getInstance(createInputFormDefinition(), null);
        addFragment(inputFormFragment);
    }

    private InputFormDefinition createInputFormDefinition() {
        InputFormDefinition definition = new InputFormDefinition();
        definition.description = getDescription();
        definition.fieldDefinitions = registerService.inputFieldDefinitions;
        definition.priceCents = 0;
        definition.submitText = getString(no.evralia.parko.fredrikstad.R.string.register_submit);
        definition.progressText = getString(no.evralia.parko.fredrikstad.R.string.register_progress);
        return definition;
    }

    /**
     * Picks the text by the same test onResume uses to choose between submitting at once and
     * waiting for input, so the text matches what happens next.
     */
    private String getDescription() {
        return hasRequiredInputFields()
                ? getString(no.evralia.parko.fredrikstad.R.string.register_description_with_fields)
                : getString(no.evralia.parko.fredrikstad.R.string.register_description_without_fields);
    }

    public void addFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // replace rather than add, so whatever fragment is already in the container is swapped out
        // and only one form is shown.
        fragmentTransaction.replace(no.evralia.parko.fredrikstad.R.id.fragment_container_layout, fragment);
        fragmentTransaction.commit();
    }

    private boolean hasRequiredInputFields() {
        // The null check matters only before setRegisterService runs; after onCreate,
        // validateSetup has ensured a service is present.
        return registerService != null && registerService.hasRequiredFields();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so returning without required fields sends the empty form again.
        // With required fields it clears any progress left by a task that onPause cancelled, since
        // a cancelled task never reaches onPostRegisterRequest.
        if (!hasRequiredInputFields())
            registerWithEmptyForm();
        else
            hideProgress();
    }

    private void registerWithEmptyForm() {
        // Cancel first so only one task at a time can end in onPostRegisterRequest.
        cancelPermitUpdateTask();
        // true hides the submit button and description, because there is nothing for the user to
        // fill in.
        executeUpdateRequest(new InputForm.InputFormBuilder().build(), true);
    }

    @Override
    public void onValidFormSubmitted(final InputForm inputForm) {
        cancelPermitUpdateTask();
        executeUpdateRequest(inputForm, false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // AsyncTask does not call onPostExecute for a cancelled task, so no navigation or error
        // handling happens for a request started before the pause.
        cancelPermitUpdateTask();
    }

    private void cancelPermitUpdateTask() {
        if (registerTask != null)
            registerTask.cancel(true);
    }

    private void executeUpdateRequest(InputForm inputForm, boolean hideForm) {
        showProgress(hideForm);
        // Replaces the reference to the earlier task, which the callers have already cancelled.
        registerTask = new RegisterTask(this);
        registerTask.execute(inputForm);
    }

    @Override
    public Exception executeRegisterRequestInBackground(final InputForm inputForm) {
        try {
            RegisterRequest registerRequest = new RegisterRequest(this, registerService.parkingServiceId);
            registerRequest.execute(inputForm);
            return null;
        } catch (Exception e) {
            return e;
        }
    }

    @Override
    public void onPostRegisterRequest(final Exception e) {
        if (e != null) {
            // For AlreadyRegisteredException, the callback passed here gives the error to
            // handleError again with a second callback. That one clears the stored token, which
            // makes shouldRegister false, then starts StartupActivity and finishes.
            errorHandler.handleError(e, () -> {
                if (e instanceof AlreadyRegisteredException) {
                    errorHandler.handleError(e, () -> {
                        new AccountPersistor(RegisterActivity.this).setToken(null);
                        startActivity(StartupActivity.createLaunchIntent(this));
                        finish();
                    });
                }
            });
            // Runs right after handleError is called, whatever it does with the callbacks, so the
            // submit button and description come back for another try.
            hideProgress();
        } else {
            onRegisterSuccess();
        }
    }

    private void showProgress(boolean hideForm) {
        // Only the automatic empty-form submission hides the form parts; a user submission keeps
        // them visible under the progress indicator.
        if (hideForm) {
            inputFormFragment.hideSubmitButton();
            inputFormFragment.hideDescription();
        }

        inputFormFragment.showProgress();
    }

    private void hideProgress() {
        inputFormFragment.showSubmitButton();
        inputFormFragment.showDescription();
        inputFormFragment.hideProgress();
    }

    /**
     * Reached only when the request returned without an exception. By then RegisterRequest has
     * already stored the active service id.
     */
    private void onRegisterSuccess() {
        FbAnalytics.logDoRegisterUser(this);
        startActivity(StartupActivity.createLaunchIntent(this));
        finish();
    }

    /**
     * A static nested class, so its only link to the activity is the callbacks field.
     */
    private static class RegisterTask extends AsyncTask<InputForm, Void, Exception> {
        private final RegisterTaskCallbacks callbacks;

        RegisterTask(final RegisterTaskCallbacks callbacks) {
            this.callbacks = callbacks;
        }

        @Override
        protected Exception doInBackground(final InputForm... inputForm) {
            // executeUpdateRequest always passes exactly one form, so only the first element is
            // read.
            return callbacks.executeRegisterRequestInBackground(inputForm[0]);
        }

        @Override
        protected void onPostExecute(final Exception e) {
            // Runs on the main thread, and only when the task was not cancelled.
            callbacks.onPostRegisterRequest(e);
        }
    }
}
