/*
 * Builds the app's dialogs: progress dialogs for a parking facility gate unlock, plus warning,
 * neutral, accept-or-deny and error dialogs, all inside AlertDialog, and ParkoDialog instances
 * made from ParkoDialogType. The builders that inflate a view binding fill in its texts and hide
 * views whose content is null or blank. They create the dialog before wiring any button that has
 * to dismiss it, because that listener needs the dialog reference. The create methods return an
 * unshown dialog for the caller to show, while showWarningDialog, showAcceptOrDenyDialog and
 * showErrorDialog show it themselves. The object keeps no state between calls.
 */
package no.evralia.cardboard.utils.messages

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import no.evralia.cardboard.databinding.GenericAcceptOrDenyDialogViewBinding
import no.evralia.cardboard.databinding.NeutralDialogViewBinding
import no.evralia.cardboard.databinding.ParkoErrorDialogBinding
import no.evralia.cardboard.databinding.ProgressDialogLayoutBinding
import no.evralia.cardboard.utils.setGone
import no.evralia.cardboard.utils.setVisible
import no.evralia.cardboard.view.dialogs.ParkoDialog
import no.evralia.cardboard.view.dialogs.ParkoDialogType
import no.evralia.parko.fredrikstad.R

object DialogFactoryV2 {

    /**
     * Shows a message with no progress bar and no cancel button, and it is not cancelable, so the
     * back key cannot close it; the caller must show it and dismiss it.
     */
    @JvmStatic
    fun createParkingFacilityGateUnlockSuccessDialog(context: Context): AlertDialog {
        return createGenericProgressDialog(
            context,
            title = context.getString(R.string.progress_dialog_facility_gate_unlock_success_title),
            body = context.getString(R.string.progress_dialog_facility_gate_unlock_success_welcome_in),
            showProgress = false,
            cancelable = false
        )
    }

    /**
     * Shows the title with a progress bar and no body. The cancel button only runs onCancel and
     * does not dismiss the dialog, so closing it is up to the caller.
     */
    @JvmStatic
    fun createParkingFacilityGateUnlockProgressDialog(context: Context, onCancel: () -> Unit): AlertDialog {
        return createGenericProgressDialog(
            context,
            title = context.getString(R.string.progress_dialog_facility_gate_unlock_progress_title),
            body = null,
            showProgress = true,
            cancelable = true,
            onCancel = onCancel
        )
    }





    /**
     * A body that is null or blank (for example "  ") hides the body view. showProgress toggles
     * the progress bar, and cancelable controls both back-key cancelling and whether the cancel
     * button is shown.
     */
    private fun createGenericProgressDialog(
        context: Context,
        title: CharSequence,
        body: CharSequence?,
        showProgress: Boolean,
        cancelable: Boolean,
        onCancel: (() -> Unit)? = null,
    ): AlertDialog {
        val builder = AlertDialog.Builder(context)
        val binding = ProgressDialogLayoutBinding.inflate(LayoutInflater.from(context), null, false)

        builder.setView(binding.root)

        binding.progressDialogTitle.text = title

        if (body.isNullOrBlank()) {
            binding.progressDialogBodyText.visibility = View.GONE
        } else {
            binding.progressDialogBodyText.visibility = View.VISIBLE
            binding.progressDialogBodyText.text = body
        }

        if (showProgress) {
            binding.progressDialogProgressBar.visibility = View.VISIBLE
        } else {
            binding.progressDialogProgressBar.visibility = View.GONE
        }


        // setCancelable goes on the builder, so create() carries it into the dialog. The same flag
        // then decides below whether the cancel button appears, which means a non-cancelable
        // dialog has no in-layout control that closes it.
        val dialog = builder.setCancelable(cancelable).create()

        if (cancelable) {
            binding.dialogCancelButton.visibility = View.VISIBLE
            binding.dialogCancelButton.setOnClickListener {
                onCancel?.invoke()
            }
        } else {
            binding.dialogCancelButton.visibility = View.GONE
        }
        return dialog
    }

    /**
     * Shows at once with the given positive label. The negative button, labelled with
     * R.string.cancel, has no listener and only dismisses.
     */
    fun showWarningDialog(
        context: Context,
        message: String,
        positiveButtonText: String,
        listener: DialogInterface.OnClickListener
    ) {
        createWarningDialog(context, message, positiveButtonText, listener).show()
    }

    fun showWarningDialog(
        context: Context,
        message: String,
        listener: DialogInterface.OnClickListener
    ) {
        // Same as the overload above, but the positive button uses the R.string.ok label.
        createWarningDialog(context, message, context.getString(R.string.ok), listener).show()
    }

    /**
     * Uses the AlertDialogStyle theme and the standard title, message and buttons rather than a
     * custom view. Both buttons dismiss the dialog, and the positive one also calls listener.
     */
    private fun createWarningDialog(
        context: Context,
        message: String,
        positiveButtonText: String,
        listener: DialogInterface.OnClickListener
    ): AlertDialog {
        return AlertDialog.Builder(context, R.style.AlertDialogStyle)
            .setTitle(context.getString(R.string.warning_title))
            .setMessage(message)
            .setNegativeButton(context.getString(R.string.cancel), null)
            .setPositiveButton(positiveButtonText, listener)
            .setCancelable(true)
            .create()
    }

    /**
     * A null or blank title hides the title view, while the message is always shown. The dialog
     * keeps the builder's default cancelable setting, so the back key or an outside touch can also
     * close it.
     */
    fun createNeutralDialog(
        context: Context,
        title: String?,
        message: String,
        onClose: (() -> Unit)?
    ): AlertDialog {
        val binding = NeutralDialogViewBinding.inflate(LayoutInflater.from(context), null, false)
        binding.neutralDialogContent.text = message
        if (title.isNullOrBlank()) {
            binding.neutralDialogTitle.setVisible(false)
        } else {
            binding.neutralDialogTitle.setVisible(true)
            binding.neutralDialogTitle.text = title
        }
        val dialog = AlertDialog.Builder(context)
            .setView(binding.root)
            .create()
        // onClose runs from the dismiss listener, so the button only dismisses
        binding.closeButton.setOnClickListener {
            dialog.dismiss()
        }
        // Every way of dismissing the dialog, whether the button, the back key or an outside
        // touch, ends here, so onClose runs once per dismissal.
        dialog.setOnDismissListener {
            onClose?.invoke()
        }
        return dialog
    }


    /**
     * Shows the dialog before returning it, so the caller can dismiss it later. A null icon or a
     * null or blank title hides that view.
     */
    @JvmStatic
    fun showAcceptOrDenyDialog(
        context: Context,
        icon: Drawable?,
        title: String?,
        message: String,
        onAcceptText: String,
        onDenyText: String,
        onAccept: () -> Unit,
        onDeny: (() -> Unit)? = null
    ): AlertDialog {

        val binding = GenericAcceptOrDenyDialogViewBinding.inflate(LayoutInflater.from(context), null, false)

        // Icon
        if (icon == null) {
            binding.acceptOrDenyDialogIcon.setGone()
        } else {
            binding.acceptOrDenyDialogIcon.setVisible()
            binding.acceptOrDenyDialogIcon.setImageDrawable(icon)
        }

        // Title
        if (title.isNullOrBlank()) {
            binding.acceptOrDenyDialogTitle.setGone()
        } else {
            binding.acceptOrDenyDialogTitle.setVisible()
            binding.acceptOrDenyDialogTitle.text = title
        }

        // Message
        binding.acceptOrDenyDialogContent.text = message


        val dialog = AlertDialog.Builder(context)
            .setView(binding.root)
            .setCancelable(true)
            .create()

        binding.acceptOrDenyDialogAcceptButton.text = onAcceptText
        // The dialog is dismissed first and onAccept runs after. A back press or outside touch
        // closes the dialog without calling either callback.
        binding.acceptOrDenyDialogAcceptButton.setOnClickListener {
            dialog.dismiss()
            onAccept()
        }

        binding.acceptOrDenyDialogDenyButton.text = onDenyText
        // onDeny is optional; when it is null, this button only dismisses the dialog.
        binding.acceptOrDenyDialogDenyButton.setOnClickListener {
            dialog.dismiss()
            onDeny?.invoke()
        }

        dialog.show()
        return dialog
    }


    /**
     * Builds an Info with only the neutral button text set and the positive and negative texts
     * null. cancelable is applied to the returned ParkoDialog.
     */
    @JvmStatic
    fun createParkoDialogNeutral(title: String?, body: String, neutralButtonText: String, drawableId: Int?, cancelable: Boolean): ParkoDialog {
        return ParkoDialog.getInstance(createParkoDialogInfoObject(title, body, null, neutralButtonText, null, drawableId)).also {
            it.setCancelable(cancelable)
        }
    }

    /**
     * Sets the positive text and an optional negative text, and leaves the neutral text null.
     */
    fun createParkoDialogWithChoice(title: String?, body: String, positiveButtonText: String, negativeButtonText: String?, drawableId: Int?): ParkoDialog {
        return ParkoDialog.getInstance(createParkoDialogInfoObject(title, body, positiveButtonText, null, negativeButtonText, drawableId))
    }

    fun createParkoDialog(dialogType: ParkoDialogType): ParkoDialog {
        return ParkoDialog.getInstance(dialogType)
    }

    /**
     * The arguments are passed by position to the Info constructor in this order: title, body,
     * positive, neutral, negative, then drawableId.
     */
    private fun createParkoDialogInfoObject(title: String?, body: String, positiveButtonText: String?, neutralButtonText: String?, negativeButtonText: String?, drawableId: Int?): ParkoDialogType.Info {
        return ParkoDialogType.Info(title, body, positiveButtonText, neutralButtonText, negativeButtonText, drawableId)
    }

    /**
     * Shows the dialog only when an Activity context is neither finishing nor destroyed; otherwise
     * it returns the dialog unshown. A context that is not an Activity is shown without the check.
     */
    @JvmStatic
    fun showErrorDialog(context: Context, title: String?, message: String, listener: View.OnClickListener?): Dialog {
        val dialog = createErrorDialog(context, title, message, listener)
        if (context is Activity) {
            if (!context.isFinishing && !context.isDestroyed) {
                dialog.show()
            }
        } else {
            dialog.show()
        }
        return dialog
    }

    /**
     * Uses the R.string.error_title text as the title and has no retry button.
     */
    @JvmStatic
    fun showErrorDialog(context: Context, message: String, listener: View.OnClickListener?): Dialog {
        val dialog = createErrorDialog(context, context.getString(R.string.error_title), message, listener)
        if (context is Activity) {
            if (!context.isFinishing && !context.isDestroyed) {
                dialog.show()
            }
        } else {
            dialog.show()
        }
        return dialog
    }

    /**
     * Like the overload above, but a non-null onRetry makes the retry button visible.
     */
    @JvmStatic
    fun showErrorDialog(context: Context, message: String, listener: View.OnClickListener?, onRetry: View.OnClickListener?): Dialog {

        val dialog = createErrorDialog(context, context.getString(R.string.error_title), message, listener, onRetry)
        if (context is Activity) {
            if (!context.isFinishing && !context.isDestroyed) {
                dialog.show()
            }
        } else {
            dialog.show()
        }
        return dialog
    }

    /**
     * Passes a null retry listener, so the retry button stays hidden.
     */
    private fun createErrorDialog(context: Context, title: String?, message: String, listener: View.OnClickListener?): AlertDialog {
        return createErrorDialog(context, title, message, listener, null)
    }

    /**
     * The dialog is not cancelable, so the back key and outside touches do nothing; only the close
     * button dismisses it.
     */
    private fun createErrorDialog(context: Context, title: String?, message: String, closeListener: View.OnClickListener?, retryListener: View.OnClickListener?): AlertDialog {
        val binding = ParkoErrorDialogBinding.inflate(LayoutInflater.from(context))
        val dialog = AlertDialog.Builder(context, R.style.AlertDialogStyle).setCancelable(false).setView(binding.root).create()

        if (title.isNullOrBlank()) {
            binding.errorTitle.setGone()
        } else {
            binding.errorTitle.text = title
            binding.errorTitle.setVisible()
        }

        binding.errorContent.text = message

        if (closeListener == null) {
            binding.closeButton.setOnClickListener {
                dialog.dismiss()
            }
        } else {
            // closeListener runs first, then the dialog is dismissed.
            binding.closeButton.setOnClickListener { view: View ->
                closeListener.onClick(view)
                dialog.dismiss()
            }
        }

        // The retry listener is attached unchanged and does not dismiss the dialog, so the dialog
        // stays open after a retry unless the listener closes it.
        if (retryListener == null) {
            binding.retryButton.setGone()
        } else {
            binding.retryButton.setOnClickListener(retryListener)
            binding.retryButton.setVisible()
        }
        return dialog
    }
}
