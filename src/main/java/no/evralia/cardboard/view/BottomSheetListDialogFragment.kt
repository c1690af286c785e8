/*
 * A base for bottom-sheet dialogs built on the shared list layout. Subclasses choose the element
 * type T and report picks through the DialogCallback listener. The binding exists only between
 * onCreateView and onDestroyView, and both the dialog and getTheme use the bottom-sheet theme.
 */
package no.evralia.cardboard.view

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import no.evralia.cardboard.databinding.DialogListBottomSheetBinding
import no.evralia.parko.fredrikstad.R

abstract class BottomSheetListDialogFragment<T> : BottomSheetDialogFragment() {
    private var _binding: DialogListBottomSheetBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because the backing field is null
     * outside that window.
     */
    val binding
        get() = _binding!!

    /**
     * Must be assigned before any code reads it; otherwise the lateinit access throws.
     */
    lateinit var listener: DialogCallback<T>

    interface DialogCallback<T> {
        fun onBottomDialogItemClicked(data: T)
        // Has an empty default body, so implementers only have to handle item clicks.
        fun onBottomDialogClose() {}
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogListBottomSheetBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext(), theme)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun getTheme(): Int = R.style.BottomSheetDialogTheme
}
