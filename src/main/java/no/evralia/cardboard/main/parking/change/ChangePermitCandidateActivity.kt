/*
 * Shows the permit candidates of one Parking in a list and lets the user submit a different permit
 * for that parking. The Parking comes from the launch intent, or from saved state when the intent
 * has none, and it is saved again with the instance state. The adapter's selection callback adds
 * or removes the save button. Saving runs the change request on the io scheduler and delivers
 * results on the main thread behind a non-cancelable progress dialog. Success returns RESULT_OK
 * with the old and new parkings, while errors go through ErrorHandler, whose callback returns
 * RESULT_CANCELED with only the old parking.
 */
package no.evralia.cardboard.main.parking.change

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import no.evralia.cardboard.databinding.ActivityChangePermitCandidateBinding
import no.evralia.cardboard.main.parking.Parking
import no.evralia.cardboard.main.parking.comm.ParkingFacade
import no.evralia.cardboard.utils.error.ErrorHandler
import no.evralia.cardboard.utils.handleEdgeToEdgeAllSides
import no.evralia.cardboard.view.action_button.ParkoFloatingActionButton
import no.evralia.cardboard.view.action_button.ParkoRoundedActionButton
import no.evralia.parko.fredrikstad.R

class ChangePermitCandidateActivity : AppCompatActivity() {
  private lateinit var binding: ActivityChangePermitCandidateBinding

  private lateinit var parking: Parking
  private lateinit var parkingFacade: ParkingFacade
  private val errorHandler: ErrorHandler by lazy { ErrorHandler(this) }
  /**
   * Holds the single in-flight change request so a repeated save or onDestroy can dispose of it.
   */
  private var changeParkingDisposable: Disposable? = null
  /**
   * Created on first use; because it is non-cancelable, only the request's callbacks or onDestroy
   * dismiss it.
   */
  private val progressDialog: ProgressDialog by lazy {
    ProgressDialog(this).apply {
      setMessage(getString(R.string.restarting_parking))
      setCancelable(false)
      create()
    }
  }

  /**
   * The lazy initializer reads parking, so it must not be touched before loadParking. A candidate
   * whose selected is true removes the save button, and one whose selected is false adds it.
   */
  private val adapter: PermitCandidateAdapter by lazy {
    PermitCandidateAdapter(parking.permitCandidates) { candidatePermitItem ->
      when (candidatePermitItem.selected) {
        true -> binding.changeCandidatePermitActionContainer.removeRoundedActionButton(saveButton)
        false -> binding.changeCandidatePermitActionContainer.addRoundedActionButton(saveButton)
      }
    }
  }

  private val saveButton: ParkoRoundedActionButton by lazy {
    ParkoRoundedActionButton(this).apply {
      text = getString(R.string.save)
      setClickListener {
        changeParkingPermit()
      }
    }
  }

  @SuppressLint("AutoDispose", "CheckResult")
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = ActivityChangePermitCandidateBinding.inflate(layoutInflater)
    setContentView(binding.root)
    parkingFacade = ParkingFacade(this)
    // Must run before initList, because initList forces the adapter, which reads
    // parking.permitCandidates.
    loadParking(savedInstanceState)
    initList()
    addActions()

    ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v: View, windowInsets: WindowInsetsCompat ->
      handleEdgeToEdgeAllSides(v, windowInsets)
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    disposeChangeParkingDisposable()
    // Reading the lazy dialog here creates it if it was never shown, then dismisses it.
    progressDialog.dismiss()
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    // Lets loadParking recover the parking from this bundle when the intent carries none.
    outState.putSerializable(EXTRA_PARKING, parking)
  }

  private fun initList() {
    binding.changeCandidatePermitList.adapter = adapter
    // Vertical scrolling is turned off, so the list itself never scrolls its rows.
    binding.changeCandidatePermitList.layoutManager = object : LinearLayoutManager(this) {
      override fun canScrollVertically(): Boolean = false
    }
  }

  private fun addActions() {
    val backAction = ParkoFloatingActionButton(this).apply {
      text = getString(R.string.back)
      setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_btn_back))
      setClickListener {
        onBackPressed()
      }
    }
    binding.changeCandidatePermitActionContainer.addOrUpdateFloatingAction(backAction)
  }

  private fun loadParking(savedInstanceState: Bundle?) {
    // The intent extra is read first; the saved-state copy is used only when the intent extra is
    // null.
    parking = (intent?.getSerializableExtra(EXTRA_PARKING)
        ?: savedInstanceState?.getSerializable(EXTRA_PARKING)) as Parking
  }

  @SuppressLint("AutoDispose", "CheckResult")
  private fun changeParkingPermit() {
    // Nothing happens when the adapter reports no selected permit.
    adapter.getSelectedPermit()?.let { candidatePermit ->
      progressDialog.show()
      // Drops any earlier request first, so only the latest save can deliver a result.
      disposeChangeParkingDisposable()
      changeParkingDisposable =
          parkingFacade.rxChangeParkingPermit(
              this@ChangePermitCandidateActivity,
              parking.parkingId,
              candidatePermit.id
          )
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(
                  {
                    progressDialog.dismiss()
                    // A success value that is not a Parking is sent to handleError as an
                    // Exception.
                    when (it) {
                      is Parking -> finishWithResult(it)
                      else -> handleError(it as Exception)
                    }
                  }, {
                progressDialog.dismiss()
                handleError(it as Exception)
              }
              )
    }
  }

  private fun finishWithResult(parking: Parking) {
    val result = Bundle().apply {
      // The caller receives both the updated parking and the one this screen was opened with.
      putSerializable(EXTRA_CHANGED_PERMIT_NEW, parking)
      putSerializable(EXTRA_CHANGED_PERMIT_OLD, this@ChangePermitCandidateActivity.parking)
    }
    setResult(
        Activity.RESULT_OK,
        Intent().apply { putExtras(result) }
    )
    // Leaves through the back-press path after setResult, so the caller gets RESULT_OK with these
    // extras.
    onBackPressed()
  }

  /**
   * ErrorHandler gets the exception plus finishWithError as a callback; ErrorHandler decides when
   * that callback runs.
   */
  private fun handleError(exception: Exception) = errorHandler.handleError(exception) {
    finishWithError()
  }

  private fun finishWithError() {
    val result = Bundle().apply {
      // On failure, only the original parking this screen was opened with is returned.
      putSerializable(EXTRA_CHANGED_PERMIT_OLD, this@ChangePermitCandidateActivity.parking)
    }
    setResult(
        Activity.RESULT_CANCELED,
        Intent().apply { putExtras(result) }
    )
    onBackPressed()
  }

  private fun disposeChangeParkingDisposable() {
    val disposable = changeParkingDisposable
    // A missing or already-disposed subscription is left alone, so repeated calls are harmless.
    if (disposable != null && !disposable.isDisposed) {
      disposable.dispose()
    }
  }

  companion object {
    private const val EXTRA_PARKING = "PARKING"
    const val EXTRA_CHANGED_PERMIT_OLD = "EXTRA_CHANGED_PERMIT_OLD"
    const val EXTRA_CHANGED_PERMIT_NEW = "EXTRA_CHANGED_PERMIT_NEW"

    /**
     * Callers outside this class must use this builder, because the EXTRA_PARKING key is private.
     */
    fun launchIntent(context: Context, parking: Parking): Intent {
      return Intent(context, ChangePermitCandidateActivity::class.java).apply {
        putExtra(EXTRA_PARKING, parking)
      }
    }
  }
}
