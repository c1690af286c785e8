/*
 * Lets the user type an email address or pick one from a stored list, then returns it to the
 * caller as the activity result. Every path ends in onEmailSelected: the keyboard's Done action,
 * the Done button and a tap on a list row. A valid address is saved to EmailAddressesStore and
 * sent back with RESULT_OK under the key "EXTRA_TEXT_CONTENT". An invalid one shows a dialog and
 * reopens the keyboard. The stored list loads lazily once, and a text-change subscription runs
 * until onDestroy disposes it.
 */
package no.evralia.cardboard.main.history

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.Patterns
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.appbar.AppBarLayout
import com.jakewharton.rxbinding3.widget.textChanges
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import no.evralia.cardboard.databinding.EmailInputActivityBinding
import no.evralia.cardboard.main.history.email.EmailAddressesStore
import no.evralia.cardboard.main.history.email.EmailListAdapter
import no.evralia.cardboard.main.history.email.EmailListListener
import no.evralia.cardboard.utils.messages.DialogFactory
import no.evralia.cardboard.view.action_button.ParkoFloatingActionButton
import no.evralia.cardboard.view.action_button.ParkoRoundedActionButton
import no.evralia.parko.fredrikstad.R
import java.util.Locale

/**
 * Acts as the EmailListListener for its own adapter, so list taps come back through
 * onEmailContentClicked.
 */
class EmailInputActivity : AppCompatActivity(), EmailListListener {
    /**
     * Holds the text-change subscription from initTextChangeObserver. It stays null until onCreate
     * runs.
     */
    private var disposable: Disposable? = null
    private lateinit var binding: EmailInputActivityBinding
    private val emailAddressesStore: EmailAddressesStore by lazy { EmailAddressesStore(this) }
    /**
     * Touching the adapter first forces emailList to load, and that in turn creates the store.
     */
    private val emailListAdapter: EmailListAdapter by lazy { EmailListAdapter(this, emailList) }
    /**
     * Read from the store once per activity instance. Addresses saved later in this session do not
     * show up here.
     */
    private val emailList: List<String> by lazy { emailAddressesStore.getEmails() }


    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        binding = EmailInputActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window.decorView.setBackgroundColor(Color.WHITE)
        initTextChangeObserver()
        configureActionContentContainer()
        configureEmailList()
        binding.emailInputContainer.setOnClickListener { showSoftKeyboardForInput() }
        binding.emailEditText.setOnEditorActionListener{  _, actionid, _ ->
            if(actionid == EditorInfo.IME_ACTION_DONE){
                // Routed through the same validation as a list tap, so typed and picked addresses
                // follow one path.
                onEmailContentClicked(binding.emailEditText.text.toString())
            }
            // Returning false does not consume the action, so the editor still does its default
            // Done handling.
            false
        }
        binding.yellowHintView.setOnClickListener { showSoftKeyboardForView(binding.emailEditText) }
        // INVISIBLE hides the list without removing it, so the layout keeps its space.
        if (emailList.isEmpty()) binding.emailListContainer.visibility = View.INVISIBLE
        val params = binding.appBarLayout.layoutParams as (CoordinatorLayout.LayoutParams)
        // Installs a default behavior when the layout has none, so the drag callback below always
        // has a target.
        if (params.behavior == null) params.behavior = AppBarLayout.Behavior()
        val behavior = params.behavior as (AppBarLayout.Behavior)
        behavior.setDragCallback(object : AppBarLayout.Behavior.DragCallback() {
            override fun canDrag(appBarLayout: AppBarLayout): Boolean {
                // Dragging the app bar is allowed only while the list is scrolled away from its
                // top.
                return binding.emailsRecyclerView.canScrollVertically(-1).or(binding.emailsRecyclerView.canScrollVertically(-1))
            }
        })
        // Hide the action buttons while the soft keyboard takes up the screen
        binding.container.viewTreeObserver.addOnGlobalLayoutListener {
            // Example: a 2000 px root with a 1400 px container gives a diff of 600. That exceeds
            // 240 (12%), so the buttons hide.
            val heightDiff = binding.container.rootView.height - binding.container.height
            if (heightDiff > binding.container.rootView.height * 0.12) {
                binding.actionContentContainer.visibility = View.GONE
            } else {
                binding.actionContentContainer.visibility = View.VISIBLE
            }
        }
        binding.emailEditText.requestFocus()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the text-change subscription so it no longer updates views of a destroyed
        // activity.
        disposable?.dispose()
    }

    override fun onEmailContentClicked(email: String) {
        onEmailSelected(email)
    }

    companion object {
        fun createLaunchIntent(context: Context, intent: String?): Intent {
            val launchIntent = Intent(context, EmailInputActivity::class.java)
            launchIntent.putExtra("EXTRA_TEXT_CONTENT", intent)
            return launchIntent
        }
    }

    private fun showSoftKeyboardForInput() {
        showSoftKeyboardForView(binding.emailEditText)
    }

    private fun configureEmailList() {
        val layoutManager = LinearLayoutManager(this)
        binding.emailsRecyclerView.layoutManager = layoutManager
        binding.emailsRecyclerView.adapter = emailListAdapter
        binding.emailsRecyclerView.setOnTouchListener { _: View, _: MotionEvent -> onRecyclerTouched() }
    }

    private fun initTextChangeObserver() {
        // The hint view shows only while the field is empty and hides as soon as any character is
        // typed.
        disposable = binding.emailEditText.textChanges()
                .map { text: CharSequence ->
                    if (text.isEmpty()) {
                        binding.yellowHintView.visibility = View.VISIBLE
                    } else {
                        binding.yellowHintView.visibility = View.GONE
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe()
    }

    private fun configureActionContentContainer() {
        val backButton = ParkoFloatingActionButton(this)
        backButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_btn_back_brand))
        backButton.setText(getString(R.string.back))
        // Back leaves without calling setResult, so the caller gets no email extra.
        backButton.setClickListener { onBackPressed() }
        val nextButton = ParkoRoundedActionButton(this)
        nextButton.setText(getString(R.string.done).uppercase(Locale.getDefault()))
        nextButton.setTextColor(R.color.white)
        nextButton.setBackground(R.drawable.rectangle_ripple_brand)
        // Sends the field's current text through the same validation as the keyboard's Done
        // action.
        nextButton.setClickListener { onEmailSelected(binding.emailEditText.text.toString()) }
        binding.actionContentContainer.addOrUpdateFloatingAction(backButton)
        binding.actionContentContainer.addRoundedActionButton(nextButton)
    }

    private fun onEmailSelected(email: String) {
        if (isValidEmail(email)) {
            // Saved before finishing, so the address is in the stored list the next time this
            // screen opens.
            emailAddressesStore.addOrUpdateEmail(email)
            finishWithEmailAsResult(email)
        } else {
            showInvalidEmailMessageDialog()
        }
    }

    private fun showInvalidEmailMessageDialog() {
        // The dialog has an empty title. Dismissing it refocuses the field so the user can correct
        // the entry.
        DialogFactory.createSimpleDialog(this, "", getString(R.string.register_error_invalid_email)) { dialog, _ ->
            dialog.dismiss()
            showSoftKeyboardForInput()
        }.show()
    }

    private fun finishWithEmailAsResult(email: String) {
        val bundle = Bundle()
        // Uses the same key as the launch extra in createLaunchIntent.
        bundle.putString("EXTRA_TEXT_CONTENT", email)
        val intent = Intent()
        intent.putExtras(bundle)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    private fun onRecyclerTouched(): Boolean {
        hideSoftKeyboard()
        // Returning false leaves the touch unconsumed, so the list still scrolls after the
        // keyboard hides.
        return false
    }

    private fun hideSoftKeyboard() {
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.hideSoftInputFromWindow(binding.emailEditText.windowToken, 0)
    }

    private fun showSoftKeyboardForView(editText: View) {
        // Focus is requested first so the input method has a focused view to attach the keyboard
        // to.
        editText.requestFocus()
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
    }

    private fun isValidEmail(target: CharSequence?): Boolean {
        // Null or empty input returns false before the pattern is tried. Otherwise the whole
        // string must match the platform email pattern.
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches()
    }

}
