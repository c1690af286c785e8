/*
 * Shows a feedback form built from the FeedbackService read out of FeedbackServiceStore and
 * prefilled with the last stored email address, then sends the submitted form on a background
 * task. The form fragment calls onValidFormSubmitted, which cancels any earlier send and starts a
 * new SendFeedbackTask. That task saves the first field value that looks like an email address and
 * posts the form through FeedbackFacade. Back on the main thread it either hands the error to
 * ErrorHandler or confirms the send and closes the screen. emailAddressStore is assigned while the
 * fragment is built in onCreate and is later written by the task, so onCreate must run before any
 * send.
 */
package no.evralia.cardboard.feedback;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tortevio.aquarius_http.exception.RequestExecutorException;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import no.evralia.cardboard.databinding.SendFeedbackLayoutBinding;
import no.evralia.cardboard.feedback.comm.FeedbackFacade;
import no.evralia.cardboard.firebaseanalytics.FbAnalytics;
import no.evralia.cardboard.input.InputForm;
import no.evralia.cardboard.input.InputFormDefinition;
import no.evralia.cardboard.input.InputFormFragment;
import no.evralia.cardboard.input.InputFormHandler;
import no.evralia.cardboard.login.services.client.FeedbackService;
import no.evralia.cardboard.login.services.client.store.FeedbackServiceStore;
import no.evralia.cardboard.main.history.details.EmailAddressStore;
import no.evralia.cardboard.utils.error.ErrorHandler;
import no.evralia.cardboard.utils.messages.DialogFactory;
import no.evralia.parko.fredrikstad.R;

public class SendFeedbackActivity extends AppCompatActivity implements InputFormHandler {
    private SendFeedbackLayoutBinding binding;

    public static Intent createLaunchIntent(final Context context) {
        return new Intent(context, SendFeedbackActivity.class);
    }

    private InputFormFragment inputFormFragment;
    /**
     * Keeps the most recently started send so that a resubmit or onDestroy can cancel it. The
     * reference is not cleared when the task finishes, and cancelling a finished task has no
     * effect.
     */
    private SendFeedbackTask feedbackTask;
    /**
     * Assigned in getStoredEmailAddress during onCreate. SendFeedbackTask writes to it from its
     * background thread.
     */
    private EmailAddressStore emailAddressStore;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.binding = SendFeedbackLayoutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        configureToolbar();

        addInputFormFragment();
        FbAnalytics.logShowFeedback(this);
    }

    private void addInputFormFragment() {
        // FeedbackServiceStore is read here and again in determineToolbarTitle, so the form fields
        // and the title come from two separate reads.
        final InputFormDefinition inputFormDefinition = createInputFormDefinition(new FeedbackServiceStore(this).get());
        inputFormFragment = InputFormFragment.
            getInstanceForFeedbackActivity(inputFormDefinition, getStoredEmailAddress());

        addFragment(inputFormFragment);
    }

    private String getStoredEmailAddress() {
        emailAddressStore = new EmailAddressStore(this);

        return emailAddressStore.getEmailAddress();
    }

    private void addFragment(final InputFormFragment inputFormFragment) {
        final FragmentManager fragmentManager = getSupportFragmentManager();
        final FragmentTransaction transaction = fragmentManager.beginTransaction();

        // replace removes any fragment already in the container, so it only ever holds this form.
        transaction.replace(R.id.fragment_container_layout, inputFormFragment);
        transaction.commit();
    }

    private InputFormDefinition createInputFormDefinition(FeedbackService feedbackService) {
        InputFormDefinition inputFormDefinition = new InputFormDefinition();
        inputFormDefinition.description = feedbackService.description;
        inputFormDefinition.fieldDefinitions = feedbackService.inputFieldDefinitions;
        inputFormDefinition.submitText = getString(R.string.send_feedback_submit_text);

        return inputFormDefinition;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Only the toolbar's home/up item is handled, and it closes the screen. Returning false
        // leaves every other item unhandled.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroying the screen cancels any send in flight, so its result callbacks do not touch a
        // destroyed activity.
        cancelSendFeedbackTask();
    }

    @Override
    public void onValidFormSubmitted(final InputForm inputForm) {
        executeSendFeedbackTask(inputForm);
    }

    private void configureToolbar() {
        binding.toolbar.setToolbarTitle(determineToolbarTitle());
    }

    private String determineToolbarTitle() {
        final FeedbackService feedbackService = new FeedbackServiceStore(this).get();

        final String title;
        // A service without its own title falls back to the generic feedback menu label.
        if (feedbackService.title != null) {
            title = feedbackService.title;
        } else {
            title = getString(R.string.menu_feedback);
        }
        return title;
    }

    private void executeSendFeedbackTask(final InputForm form) {
        // Cancelling first means a quick second submit does not leave two sends running whose
        // results would both show a dialog or finish the screen.
        cancelSendFeedbackTask();
        feedbackTask = new SendFeedbackTask();
        feedbackTask.execute(form);
    }

    private void cancelSendFeedbackTask() {
        if (feedbackTask != null) {
            // Passing true lets AsyncTask interrupt the worker thread. After cancellation
            // onPostExecute is not called, so no result reaches the screen.
            feedbackTask.cancel(true);
        }
    }

    private class SendFeedbackTask extends AsyncTask<InputForm, Void, String> {
        /**
         * Carries a failure from doInBackground to onPostExecute. Only RequestExecutorException is
         * caught and stored; any other exception is not caught here.
         */
        private Exception exception;
        private final ErrorHandler errorHandler;
        private FeedbackFacade feedbackFacade;

        SendFeedbackTask() {
            errorHandler = new ErrorHandler(SendFeedbackActivity.this);
            feedbackFacade = new FeedbackFacade(SendFeedbackActivity.this);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            inputFormFragment.showProgress();
        }

        @Override
        protected String doInBackground(final InputForm... forms) {
            try {
                // Only the first form is used; executeSendFeedbackTask always passes exactly one.
                final InputForm form = forms[0];
                // The email is stored before the network call, so it is kept even when the send
                // fails.
                storeValidEmailAddress(form);
                return feedbackFacade.sendFeedback(form);
            } catch (final RequestExecutorException e) {
                this.exception = e;
            }
            // A null return alone is ambiguous, because a successful reply can also carry no
            // message. onPostExecute therefore decides between success and failure by checking
            // exception, not this value.
            return null;
        }

        private void storeValidEmailAddress(final InputForm form) {
            final Map<String, String> formFields = form.getFormFields();
            // The loop stops at the first email-like value in the map's iteration order. If
            // several fields match, only that one is stored.
            for (final Map.Entry<String, String> formField : formFields.entrySet()) {
                final String formFieldValue = formField.getValue();
                final boolean isFormFieldEmpty = TextUtils.isEmpty(formFieldValue);

                if (!isFormFieldEmpty && isValidEmailAddress(formFieldValue)) {
                    emailAddressStore.setEmailAddress(formFieldValue);
                    break;
                }
            }
        }

        private boolean isValidEmailAddress(final String maybeEmailAddress) {
            final String EMAIL_PATTERN = "^[a-zA-Z0-9.!#$%&'*+/=?^_`{|}~-]+@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\])|(([a-zA-Z\\-0-9]+\\.)+[a-zA-Z]{2,}))$";

            Pattern pattern = Pattern.compile(EMAIL_PATTERN);
            Matcher matcher = pattern.matcher(maybeEmailAddress);

            return matcher.matches();
        }

        @Override
        protected void onPostExecute(final String message) {
            super.onPostExecute(message);

            inputFormFragment.hideProgress();

            // No stored exception means the send succeeded, and only then is the send logged to
            // analytics.
            if (exception == null) {
                handleResponse(message);
                FbAnalytics.logDoSendFeedback(SendFeedbackActivity.this);
            } else {
                errorHandler.handleError(exception);
            }
        }

        private void handleResponse(final String message) {
            // A server message is shown in a dialog that closes the screen when dismissed. Without
            // a message, a short toast is shown and the screen closes at once.
            if (message != null) {
                showFeedbackSentDialog(message);
            } else {
                Toast.makeText(
                    SendFeedbackActivity.this,
                    getString(R.string.send_feedback_sent),
                    Toast.LENGTH_SHORT
                ).show();
                finish();
            }
        }

        private void showFeedbackSentDialog(final String message) {
            DialogFactory.createSimpleDialog(
                SendFeedbackActivity.this,
                getString(R.string.send_feedback_sent),
                message,
                (dialog1, which) -> finish()
            ).show();
        }
    }
}
