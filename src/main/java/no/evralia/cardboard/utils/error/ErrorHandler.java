/*
 * Turns exceptions into user-facing dialogs, choosing the dialog by exception type. Unauthorized
 * errors get a dialog whose button logs the user out, and an outdated protocol gets a
 * non-cancelable update dialog. User-deletion failures get a dialog built from the exception's own
 * message. Anything else is recorded in Crashlytics when it has a message and then shown as a
 * generic error dialog. Text for the unauthorized and generic cases comes from
 * ErrorMessageResolver, which calls back into isUnauthorized here. A separate static method
 * installs a process-wide RxJava error handler.
 */
package no.evralia.cardboard.utils.error;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.tortevio.aquarius_http.exception.OutdatedProtocolVersionException;
import com.tortevio.aquarius_http.exception.UnauthorizedException;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.plugins.RxJavaPlugins;

import java.io.IOException;

import no.evralia.cardboard.login.comm.ReAuthException;
import no.evralia.cardboard.privacy.domain.DeleteUserException;
import no.evralia.cardboard.privacy.domain.UserPendingDeletionException;
import no.evralia.cardboard.utils.Action;
import no.evralia.cardboard.utils.LogoutManager;
import no.evralia.cardboard.utils.messages.DialogFactoryV2;
import no.evralia.parko.fredrikstad.R;

public class ErrorHandler {

    private final Context context;
    private final ErrorMessageResolver messageResolver;

    public ErrorHandler(Context context) {
        this.context = context;
        this.messageResolver = new ErrorMessageResolver(context);
    }

    /**
     * True exactly for the exception types that handleError routes to the logout or forced-update
     * dialogs rather than a plain error dialog.
     */
    public boolean actionRequired(Exception e) {
        return isUnauthorized(e) || isOutdatedProtocol(e);
    }

    /**
     * Package-private and static so ErrorMessageResolver applies the same test; both
     * UnauthorizedException and ReAuthException count as unauthorized.
     */
    static boolean isUnauthorized(Exception e) {
        return e instanceof UnauthorizedException || e instanceof ReAuthException;
    }

    private boolean isOutdatedProtocol(Exception e) {
        return e instanceof OutdatedProtocolVersionException;
    }

    /**
     * Passes null for both actions, which createErrorDismissListener turns into null listeners.
     */
    public Dialog handleError(Exception exception) {
        return handleError(exception, null);
    }

    public Dialog handleError(Exception exception, Action errorDialogDismissAction) {
        return handleError(exception, errorDialogDismissAction, null);
    }

    /**
     * The checks run in this order, and the first match picks the dialog; the returned dialog is
     * already shown by the method that builds it.
     */
    public Dialog handleError(Exception exception, Action errorDialogDismissAction, Action secondaryAction) {
        Log.w("ErrorHandler", "handleError: ", exception);

        if (isUnauthorized(exception)) {
            return showUnauthorizedDialog(getErrorMessage(exception));
        } else if (isOutdatedProtocol(exception)) {
            // The cast holds because isOutdatedProtocol has just matched this type; the upgrade
            // URL may be empty, which showForceUpdateDialog handles.
            return showForceUpdateDialog(((OutdatedProtocolVersionException) exception).getUpgradeURL());
        } else if (isDeleteUserException(exception)) {
            return showUserDeletionErrorDialog(exception);
        } else {
            // Exceptions with a null or empty message are still shown to the user but are not
            // recorded in Crashlytics.
            if (!TextUtils.isEmpty(exception.getMessage())) {
                FirebaseCrashlytics.getInstance().recordException(exception);
            }
            // A null action yields a null listener, and that null is passed on unchanged to
            // DialogFactoryV2.
            View.OnClickListener dismissListener = createErrorDismissListener(errorDialogDismissAction);
            View.OnClickListener secondaryDismissListener = createErrorDismissListener(secondaryAction);
            return DialogFactoryV2.showErrorDialog(context, getErrorMessage(exception), dismissListener, secondaryDismissListener);
        }
    }

    /**
     * Shows the exception's own message, falling back to error_unknown when it is empty.
     * UserPendingDeletionException gets no title, while other DeleteUserException types get the
     * deletion-failed title. If building either dialog throws, the stack trace is printed and a
     * plain dialog with the resolver's message is shown instead.
     */
    private Dialog showUserDeletionErrorDialog(Exception exception) {
        try {
            String errorMsg;
            if (!TextUtils.isEmpty(exception.getMessage())) {
                errorMsg = exception.getMessage();
            } else {
                errorMsg = context.getString(R.string.error_unknown);
            }

            if (exception instanceof UserPendingDeletionException) {
                return DialogFactoryV2.showErrorDialog(context, null, errorMsg, null);
            } else {
                return DialogFactoryV2.showErrorDialog(context, context.getString(R.string.privacy_dialog_deletion_failed_error_title), errorMsg, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when the try block threw.
        return DialogFactoryV2.showErrorDialog(context, getErrorMessage(exception), null);
    }

    private boolean isDeleteUserException(Exception e) {
        return e instanceof DeleteUserException;
    }

    /**
     * Wraps the Action so that a click runs it; null in gives null out.
     */
    private View.OnClickListener createErrorDismissListener(Action errorDialogDismissAction) {
        View.OnClickListener errorDialogDismissListener;
        if (errorDialogDismissAction != null) {
            errorDialogDismissListener = view -> errorDialogDismissAction.execute();
        } else {
            errorDialogDismissListener = null;
        }
        return errorDialogDismissListener;
    }

    /**
     * The click listener handed to the dialog calls LogoutManager.logOut with this handler's
     * context.
     */
    private Dialog showUnauthorizedDialog(String errorMsg) {
        View.OnClickListener logOutClickListener = view -> {
            LogoutManager.logOut(context);
        };
        return DialogFactoryV2.showErrorDialog(context, errorMsg, logOutClickListener);
    }

    /**
     * The dialog is not cancelable, so it can only be closed through its button. With a non-empty
     * URL, the button opens that URL; with a null or empty one, it is a plain OK button with no
     * listener. The dialog is created, shown and returned here.
     */
    private Dialog showForceUpdateDialog(String upgradeURL) {
        AlertDialog.Builder d = new AlertDialog.Builder(context);
        AlertDialog.Builder updateDialog = d.setTitle(R.string.error_forced_update_title)
                .setMessage(R.string.error_forced_update_message)
                .setCancelable(false);

        if (!TextUtils.isEmpty(upgradeURL)) {
            updateDialog.setPositiveButton(R.string.error_forced_update_accept, (dialogInterface, which) -> openExternalURL(upgradeURL));
        } else {
            updateDialog.setPositiveButton(android.R.string.ok, null);
        }
        Dialog dialog = updateDialog.create();
        dialog.show();
        return dialog;
    }

    /**
     * Opens the URL through an ACTION_VIEW intent started from the stored context.
     */
    private void openExternalURL(String upgradeURL) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(upgradeURL));
        context.startActivity(browserIntent);
    }

    private String getErrorMessage(Exception error) {
        return messageResolver.getErrorMessage(error);
    }

    /**
     * Replaces whatever global RxJava error handler was set before. It unwraps
     * UndeliverableException to its cause and drops I/O errors and interruptions.
     * NullPointerException, IllegalArgumentException and IllegalStateException go to the current
     * thread's uncaught-exception handler, and anything else is only logged.
     */
    public static void configureRxJavaErrorHandler() {

        RxJavaPlugins.setErrorHandler(e -> {
            if (e instanceof UndeliverableException) {
                // If the cause is null, none of the instanceof checks below match, so it falls
                // through to the log line.
                e = e.getCause();
            }

            // I/O failures and interruptions are ignored
            if ((e instanceof IOException)) {
                return;
            }
            if (e instanceof InterruptedException) {
                return;
            }
            if ((e instanceof NullPointerException) || (e instanceof IllegalArgumentException)) {
                Thread.UncaughtExceptionHandler uncaughtExceptionHandler = Thread.currentThread().getUncaughtExceptionHandler();
                // With no uncaught-exception handler set, the error is dropped silently.
                if (uncaughtExceptionHandler != null) {
                    uncaughtExceptionHandler.uncaughtException(Thread.currentThread(), e);
                }
                return;
            }
            if (e instanceof IllegalStateException) {
                Thread.UncaughtExceptionHandler uncaughtExceptionHandler = Thread.currentThread().getUncaughtExceptionHandler();
                if (uncaughtExceptionHandler != null) {
                    uncaughtExceptionHandler.uncaughtException(Thread.currentThread(), e);
                }
                return;
            }
            // All remaining types, including a null cause, end here and are only logged as a
            // warning.
            Log.w("RxJavaErrorHandler", "Undeliverable exception received, not sure what to do", e);
        });
    }

}
