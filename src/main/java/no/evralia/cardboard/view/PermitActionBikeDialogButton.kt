/*
 * Binds a permit action to this view: bindViews puts the action's name on the label and hooks the
 * background's click. The dialog is built only when the click comes, from whatever message was
 * bound.
 */
package no.evralia.cardboard.view

import android.app.Dialog
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import no.evralia.cardboard.databinding.PermitActionDialogButtonBinding
import no.evralia.cardboard.main.product.permit.PermitAction
import no.evralia.cardboard.main.product.permit.PermitDialogMessage
import no.evralia.cardboard.utils.messages.DialogFactory

/**
 * Round dialog button on bike parking permit cards. It shows the action's name and, on click,
 * opens the permit's dialog message itself; without a message the click does nothing.
 */
class PermitActionBikeDialogButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with attachToParent set to true, so the layout's views become children of this
     * ConstraintLayout and the binding is ready before any bind call.
     */
    private val binding: PermitActionDialogButtonBinding =
        PermitActionDialogButtonBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Each call replaces both the label and the click listener, so a view bound again never shows
     * an earlier message.
     */
    fun bindViews(action: PermitAction, dialogMessage: PermitDialogMessage?) {
        binding.permitActionDialogButton.text = action.name
        // The listener sits on the background view, not on the labelled button view.
        binding.permitActionDialogDrawableBackground.setOnClickListener {
            dialogMessage?.let { showDialog(it) }
        }
    }

    /**
     * A new dialog is built on every click, so nothing about a dialog is kept between clicks.
     */
    private fun showDialog(dialogMessage: PermitDialogMessage) {
        var dialog: Dialog? = null
        // The close callback captures the variable, which holds the dialog by the time it runs.
        dialog = DialogFactory.createPermitActionDialog(
            context, dialogMessage.title, dialogMessage.bigContent, dialogMessage.smallContent
        ) {
            dialog?.dismiss()
        }
        dialog?.show()
    }
}
