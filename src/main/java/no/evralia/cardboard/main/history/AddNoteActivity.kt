/*
 * Lets the user edit the note for one item and save it through the history facade. Callers build
 * the launch intent with the item id and any existing text, and the screen opens with that text
 * filled in and the field focused. Tapping the Done button sends the field's contents on an IO
 * thread. On success the screen returns RESULT_OK with the saved text and closes; on failure it
 * shows a dialog and stays open. The pending call is cancelled in onDestroy.
 */
package no.evralia.cardboard.main.history

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.WindowManager
import androidx.core.content.ContextCompat
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import no.evralia.cardboard.databinding.AddNoteBinding
import no.evralia.cardboard.main.history.comm.HistoryFacade
import no.evralia.cardboard.utils.messages.DialogFactory
import no.evralia.cardboard.view.action_button.ParkoFloatingActionButton
import no.evralia.cardboard.view.action_button.ParkoRoundedActionButton
import no.evralia.columbia.transport.TBaseResponse
import no.evralia.columbia.transport.TResultCode
import no.evralia.parko.fredrikstad.R

@AndroidEntryPoint
class AddNoteActivity : Hilt_AddNoteActivity() {

    companion object {
        private const val EXTRA_ID = "EXTRA_ID"
        /**
         * The same key carries the starting text in and the saved text back out in the result
         * intent.
         */
        private const val EXTRA_NOTE_TEXT = "EXTRA_NOTE_TEXT"

        /**
         * A null text is allowed; onCreate turns it into an empty string, so the field starts
         * blank.
         */
        fun createLaunchIntent(context: Context, id: String, text: String?): Intent {
            val result = Intent(context, AddNoteActivity::class.java)
            result.putExtra(EXTRA_ID, id)
            result.putExtra(EXTRA_NOTE_TEXT, text)
            return result
        }
    }

    @Inject
    lateinit var historyFacade: HistoryFacade
    /**
     * Holds the latest update call so onDestroy can cancel it.
     */
    private var disposable: Disposable? = null
    private lateinit var binding: AddNoteBinding
    private lateinit var noteId: String
    private lateinit var noteText: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = AddNoteBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A missing extra falls back to an empty string rather than leaving the lateinit field
        // unset.
        noteId = intent.getStringExtra(EXTRA_ID) ?: ""
        noteText = intent.getStringExtra(EXTRA_NOTE_TEXT) ?: ""
        if (noteText.isNotEmpty()) binding.editText.setText(noteText)

        window.decorView.setBackgroundColor(Color.WHITE)
        configureActionContentContainer()
        // Resizes the window when the keyboard opens, so the layout shrinks above it instead of
        // being covered.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        binding.editText.requestFocus()
    }

    private fun updateNote(itemId: String, userNote: String) {
        // The facade call runs on the IO scheduler, and the result comes back on the main thread,
        // where setResult, finish and dialogs must run. An exception thrown by the call goes to
        // the error handler.
        disposable = Observable.fromCallable { historyFacade.updateUserNote(itemId, userNote) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { result: TBaseResponse ->
                    if (result.resultCode == TResultCode.SUCCESS) {
                        // The result carries the text that was sent, not a value read back from
                        // the server.
                        val returnIntent = Intent()
                        returnIntent.putExtra(EXTRA_NOTE_TEXT, userNote)
                        setResult(Activity.RESULT_OK, returnIntent)
                        finish()
                    } else {
                        // A non-success code shows the response's own message and keeps the screen
                        // open so the user can try again.
                        showErrorMessage(getString(R.string.error_title), result.errorMessage)
                    }
                },
                { error -> showErrorMessage(getString(R.string.error_title), error.localizedMessage ?: error.toString()) },
            )
    }

    override fun onDestroy() {
        super.onDestroy()
        // A call still running must not finish or show a dialog on the destroyed screen.
        disposable?.dispose()
    }

    private fun showErrorMessage(title: String, message: String) {
        val handler =
            DialogInterface.OnClickListener { dialog: DialogInterface, id: Int -> dialog.dismiss() }
        val dialog = DialogFactory.createSimpleDialog(this, title, message, handler)
        dialog.show()
    }

    private fun configureActionContentContainer() {
        val backActionButton = ParkoFloatingActionButton(this)
        backActionButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_btn_back_brand))
        backActionButton.setText(getString(R.string.back))
        // Going back saves nothing, and the result stays at the default RESULT_CANCELED.
        backActionButton.setClickListener { onBackPressed() }

        val mapsButton = ParkoRoundedActionButton(this)
        mapsButton.setText(
            getString(R.string.done).uppercase(),
        )
        mapsButton.setTextColor(R.color.white)
        mapsButton.setBackground(R.drawable.rectangle_ripple_brand)
        // The text is read when the button is tapped, so whatever is in the field at that moment
        // is sent, including an empty string.
        mapsButton.setClickListener { updateNote(noteId, binding.editText.text.toString()) }

        binding.actionContentContainer.addOrUpdateFloatingAction(backActionButton)
        binding.actionContentContainer.addRoundedActionButton(mapsButton)
    }
}
