/*
 * Hosts the start-charging form as the view half of a presenter contract: it wires the charging
 * zone picker, vehicle picker and action buttons, and forwards clicks, lifecycle events and
 * activity results to StartChargingPresenter. The presenter calls back through the View methods to
 * show errors, update the pickers, show or dismiss a blocking progress dialog, and finally finish.
 * On success, finishWithActiveCharge returns RESULT_OK with the active charge packed into the
 * result extras. Every finish slides out from the top because finish itself is overridden.
 */
package no.evralia.cardboard.main.charging

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import no.evralia.cardboard.databinding.StartChargingBinding
import no.evralia.cardboard.firebaseanalytics.FbAnalytics
import no.evralia.cardboard.main.charging.active.ActiveChargeStore
import no.evralia.cardboard.main.charging.active.ChargeFacade
import no.evralia.cardboard.main.charging.active.ChargingComparator
import no.evralia.cardboard.main.charging.domain.ActiveCharge
import no.evralia.cardboard.main.charging.domain.Connector
import no.evralia.cardboard.main.charging.store.RecentChargingZoneStore
import no.evralia.cardboard.main.vehicle.Vehicle
import no.evralia.cardboard.utils.applyFinishActivityTransitionSlidingOutFromTop
import no.evralia.cardboard.utils.error.ErrorHandler
import no.evralia.cardboard.view.action_button.ParkoFloatingActionButton
import no.evralia.cardboard.view.action_button.ParkoRoundedActionButton
import no.evralia.parko.fredrikstad.R

class StartChargingActivity : AppCompatActivity(), StartChargingContract.View {
    private lateinit var binding: StartChargingBinding
    private lateinit var startChargingPresenter: StartChargingContract.Presenter
    private var progressDialog: ProgressDialog? = null

    override fun getActivity(): StartChargingActivity = this

    /**
     * The picker listeners are set before the presenter exists; this works because the lateinit
     * presenter is only read inside the click lambdas, which cannot run before onCreate returns.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = StartChargingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window.decorView.setBackgroundColor(Color.WHITE)

        configureChargingZonePicker()
        configureVehiclePicker()
        startChargingPresenter = StartChargingPresenter(this, RecentChargingZoneStore(this), ChargeFacade(this,
                ActiveChargeStore(ChargingComparator())), ErrorHandler(this)
        )

        FbAnalytics.logShowChargingForm(this)
        addActions()
    }

    /**
     * The presenter is told on every start, not only the first, so it can refresh the view each
     * time the screen becomes visible.
     */
    override fun onStart() {
        super.onStart()
        startChargingPresenter.onViewStart()
    }

    /**
     * Dismissing on stop keeps the dialog from staying attached to a window that is no longer
     * shown; the same dialog instance can be shown again later.
     */
    override fun onStop() {
        super.onStop()
        dismissProgress()
    }

    /**
     * The presenter is detached before super.onDestroy, while the activity is still whole.
     */
    override fun onDestroy() {
        startChargingPresenter.onViewDetached()
        super.onDestroy()
    }

    /**
     * Toolbar home finishes through the overridden finish, so it gets the same exit transition as
     * the close button.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
        }

        return false
    }

    /**
     * Every result is forwarded unfiltered; the presenter decides which request codes it handles.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        startChargingPresenter.onActivityResult(requestCode, resultCode, data)
    }

    private fun configureChargingZonePicker() {
        binding.content.chargingZonePickerView.setPickChargingZoneClickListener {
            startChargingPresenter.onChargingZonePickerClicked(activity)
        }
    }

    private fun configureVehiclePicker() {
        binding.content.vehiclePickerView.setOnClickListener {
            startChargingPresenter.onVehiclePickerClicked(activity)
        }
    }

    private fun addActions() {
        val floatingActionButton = ParkoFloatingActionButton(this).apply {
            setImageDrawable(ContextCompat.getDrawable(this@StartChargingActivity, R.drawable.ic_btn_close))
            setText(getString(R.string.close))
            // Close goes through onBackPressed rather than finish, so it follows the same path as
            // the system back action.
            setClickListener {
                onBackPressed()
            }
        }
        val actionButton = ParkoRoundedActionButton(this).apply {
            setText(getString(R.string.start_charging_action_button_text))
            setClickListener {
                startChargingPresenter.startCharging()
            }
        }
        binding.content.actionContentContainer.addOrUpdateFloatingAction(floatingActionButton)
        binding.content.actionContentContainer.addRoundedActionButton(actionButton)
    }

    override fun setVehicleError() {
        binding.content.vehiclePickerView.setVehicleError()
    }

    override fun setChargingZoneError() {
        binding.content.chargingZonePickerView.setChargingZoneError()
    }

    /**
     * A single dialog is created lazily and reused; it is not cancelable, so it stays up until
     * dismissProgress runs, either from the presenter or from onStop.
     */
    override fun showProgressStartCharging() {
        if (progressDialog == null) progressDialog = ProgressDialog(this)
        progressDialog?.setMessage(getString(R.string.start_charging_progress))
        progressDialog?.setCancelable(false)
        progressDialog?.show()
    }

    override fun dismissProgress() {
        progressDialog?.dismiss()
    }

    override fun getVehicle(): Vehicle? {
        return binding.content.vehiclePickerView.getVehicle()
    }

    override fun setVehicle(vehicle: Vehicle?) {
        binding.content.vehiclePickerView.updateVehicleView(vehicle)
    }

    override fun setConnector(connector: Connector?) {
        binding.content.chargingZonePickerView.setConnector(connector)
    }

    /**
     * Overriding finish applies the slide-out transition to every exit: home, back and a
     * successful start.
     */
    override fun finish() {
        super.finish()
        applyFinishActivityTransitionSlidingOutFromTop()
    }

    /**
     * The analytics event gets a null zone id when connector is null. The charge goes back to the
     * caller only through the RESULT_OK extras made by ChargingBundleManager.
     */
    override fun finishWithActiveCharge(activeCharge: ActiveCharge, connector: Connector?) {
        FbAnalytics.logDoStartCharging(this, connector?.chargingZoneId)
        val resultIntent = Intent().apply {
            putExtras(ChargingBundleManager.createBundle(activeCharge))
        }
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }

    companion object {
        /**
         * Builds a plain explicit intent with no extras; the caller is expected to start it for a
         * result to receive the active charge.
         */
        fun createLaunchIntent(context: Context) =
            Intent(context, StartChargingActivity::class.java)
    }
}
