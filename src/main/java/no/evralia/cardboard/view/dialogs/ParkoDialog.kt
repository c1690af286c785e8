/*
 * Shows one of two ParkoDialogType variants, which travels as a Parcelable in the arguments
 * bundle. onCreateDialog inflates the binding, resolves the click listener, fills the views for
 * the variant and wraps them in an AlertDialog. onResume then makes the window background
 * transparent and sets its width. The binding exists only from onCreateDialog until onDestroy, so
 * setLoading and the configure methods must run within that span.
 */
package no.evralia.cardboard.view.dialogs

import android.app.AlertDialog
import android.app.Dialog
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.DialogFragment

import no.evralia.cardboard.databinding.ParkoDialogBinding
import no.evralia.cardboard.utils.setGone
import no.evralia.cardboard.utils.setVisible

class ParkoDialog : DialogFragment() {
    companion object {
        /**
         * The listener stays null here, so onCreateDialog looks for one on the parent fragment and
         * then on the activity.
         */
        fun getInstance(dialogType: ParkoDialogType) = ParkoDialog().apply {
            arguments = Bundle().apply {
                putParcelable("KEY_DATA", dialogType)
            }
        }

        /**
         * The listener is held in a plain field, not in the arguments bundle, so a fragment
         * recreated by the system takes its listener from the parent fragment or activity instead.
         */
        fun getInstance(dialogType: ParkoDialogType, onButtonClickListeners: OnDialogButtonClickListener?) =
                ParkoDialog().apply {
                    arguments = Bundle().apply {
                        putParcelable("KEY_DATA", dialogType)
                    }
                    buttonClickListeners = onButtonClickListeners
                }
    }

    /**
     * It may still be null after onCreateDialog, and then button clicks do nothing because of the
     * safe calls.
     */
    var buttonClickListeners: OnDialogButtonClickListener? = null

    private var _binding: ParkoDialogBinding? = null
    /**
     * Throws if read before onCreateDialog or after onDestroy.
     */
    private val binding get() = _binding!!

    /**
     * Only onNeutralClick has no default body, so every implementer must supply it.
     */
    interface OnDialogButtonClickListener {
        fun onPositiveClick(tag: String?) {}
        fun onNeutralClick(tag: String?)
        fun onNegativeClick(tag: String?) {}
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        _binding = ParkoDialogBinding.inflate(layoutInflater)
        // The fallback runs only when no listener was set, so one passed to getInstance takes
        // precedence over the parent fragment and the activity.
        if (buttonClickListeners == null) {
            buttonClickListeners = parentFragment as? OnDialogButtonClickListener
                    ?: activity as? OnDialogButtonClickListener
        }

        (arguments?.getParcelable("KEY_DATA") as? ParkoDialogType).run {
            // Missing arguments, or a value that is not Info or Loading, reach the else branch and
            // crash the dialog creation.
            when (this) {
                is ParkoDialogType.Info -> configureInfoDialog(this)
                is ParkoDialogType.Loading -> configureLoadingDialog(this)
                else -> throw IllegalStateException("No data to show in dialog")
            }
        }

        // The inflated layout is the whole content, and AlertDialog's own buttons are not used.
        return AlertDialog.Builder(requireActivity())
                .setView(binding.root)
                .create()
    }

    override fun onResume() {
        super.onResume()
        // Run on every resume, because the dialog's window is available by then and its layout is
        // applied each time.
        configureDialogShape()
    }

    private fun configureDialogShape() {
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        dialog?.window?.let {
            val displaySize = Point().apply {
                it.windowManager.defaultDisplay.getSize(this)
            }

            // The width is 81% of the display width, truncated. For example, a width of 1080 px
            // gives 874.8, which becomes 874. The height wraps the content.
            it.setLayout((displaySize.x * 0.81).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    /**
     * Only the title, the top spinner and the cancel flag are applied, and the buttons are hidden.
     */
    private fun configureLoadingDialog(loading: ParkoDialogType.Loading) {
        binding.parkoDialogTitle.setTextOrHide(loading.title)
        binding.topProgressBar.setVisible()
        binding.parkoDialogButtonsContainer.setGone()
        isCancelable = loading.cancellable
    }

    private fun configureInfoDialog(info: ParkoDialogType.Info) {
        isCancelable = info.cancellable

        binding.parkoDialogTitle.setTextOrHide(info.title)
        binding.parkoDialogContent.setTextOrHide(info.body)

        // Each button is shown only when its text is non-null. A click passes this fragment's tag,
        // so one listener can tell several dialogs apart.
        info.positiveButtonText?.let { buttonText ->
            binding.parkoPositiveButton.apply {
                text = buttonText
                setOnClickListener { buttonClickListeners?.onPositiveClick(this@ParkoDialog.tag) }
                setVisible()
            }
        } ?: run { binding.parkoPositiveButton.setGone() }

        info.neutralButtonText?.let { buttonText ->
            binding.parkoNeutralButton.apply {
                text = buttonText
                setOnClickListener { buttonClickListeners?.onNeutralClick(this@ParkoDialog.tag) }
                setVisible()
            }
        } ?: run { binding.parkoNeutralButton.setGone() }

        info.negativeButtonText?.let { buttonText ->
            binding.parkoNegativeButton.apply {
                text = buttonText
                setOnClickListener { buttonClickListeners?.onNegativeClick(this@ParkoDialog.tag) }
                setVisible()
            }
        } ?: run { binding.parkoNegativeButton.setGone() }

        info.iconRes?.let { iconRes ->
            binding.parkoDialogIcon.apply {
                setImageDrawable(AppCompatResources.getDrawable(requireContext(), iconRes))
                setVisible()
            }
        } ?: run { binding.parkoDialogIcon.setGone() }
    }

    /**
     * Swaps the buttons for the progress view while loading, and swaps them back when loading
     * ends.
     */
    fun setLoading(isLoading: Boolean) {
        binding.dialogProgress.setVisible(isLoading)
        binding.parkoDialogButtonsContainer.setVisible(!isLoading)
    }

    /**
     * A null text hides the view with GONE, while an empty string still shows it.
     */
    private fun TextView.setTextOrHide(newText: String?) {
        newText?.run {
            text = newText
            setVisible()
        } ?: run { setGone() }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleared in onDestroy rather than in onDestroyView, so the binding lives as long as the
        // fragment.
        _binding = null
    }
}
