/*
 * A charging card widget that forwards its lifecycle and button clicks to a presenter, and shows
 * whatever view state and progress indicators the presenter pushes back. The presenter is built on
 * first use and wired to a charge facade, an error handler and a visibility helper. Becoming
 * visible starts the presenter, while becoming hidden or leaving the window detaches it, so both
 * paths can call onViewDetached. bindFromConfig hands the presenter its charge before any pending
 * push event asks for a forced refresh.
 */
package no.evralia.cardboard.main.charging.active.card

import android.content.Context
import android.text.Spannable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import no.evralia.cardboard.databinding.ActiveChargingCardBinding
import no.evralia.cardboard.main.charging.active.ActiveChargeStore
import no.evralia.cardboard.main.charging.active.ChargeFacade
import no.evralia.cardboard.main.charging.active.ChargingComparator
import no.evralia.cardboard.main.home.config.parking.ChargingCardConfig
import no.evralia.cardboard.push.message.ChargingPushEvent
import no.evralia.cardboard.push.message.PushMessageType
import no.evralia.cardboard.utils.error.ErrorHandler
import no.evralia.cardboard.utils.messages.DialogFactoryV2
import no.evralia.cardboard.utils.visibility.WeakMutuallyExclusiveVisibility
import no.evralia.cardboard.view.ProgressButtonRounded
import no.evralia.parko.fredrikstad.R

class ActiveChargeCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr), ChargeCardContract.View {

    /**
     * Inflates the layout with this view as parent and attaches it at once, so every child view
     * exists before init registers the click listeners.
     */
    private val binding = ActiveChargingCardBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Built lazily on first access, so every later call shares one presenter, facade and store.
     */
    private val activeChargeCardPresenter: ActiveChargeCardPresenter by lazy { ActiveChargeCardPresenter(this, ChargeFacade(context, ActiveChargeStore(ChargingComparator())), ErrorHandler(context), WeakMutuallyExclusiveVisibility()) }
    override fun getAbortRequestButton(): ProgressButtonRounded = binding.activeChargingCardAbortButton
    override fun getStopChargeButton(): ProgressButtonRounded = binding.activeChargingStopButton
    override fun getRemoveChargeButton(): ProgressButtonRounded = binding.activeChargingRemoveButton // Manually delete Card
    override fun getProgressBar(): ProgressBar = binding.stoppingChargingProgressBar
    /**
     * Resolved once and reused each time hideProgressChargeStop resets the stop button label.
     */
    private val stopChargingText: String by lazy { context.getString(R.string.card_stop_cap) }
    private val stoppingChargingText: String by lazy { context.getString(R.string.active_charging_charging_stopping_label) }

    override fun getViewContext(): Context = context

    /**
     * Called for visibility changes of this view or any ancestor; VISIBLE starts the presenter,
     * and any other value (INVISIBLE or GONE) detaches it.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (visibility == View.VISIBLE) {
            activeChargeCardPresenter.onViewStart()
        } else {
            activeChargeCardPresenter.onViewDetached()
        }
    }

    /**
     * Detaches the presenter when the view leaves the window, even if it never became hidden; this
     * can repeat a detach that onVisibilityChanged already made.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        activeChargeCardPresenter.onViewDetached()
    }

    /**
     * The stop and abort buttons share one confirmation path, while the remove button calls the
     * presenter directly with no warning dialog.
     */
    init {
        binding.activeChargingRemoveButton.setOnClickListener {
            activeChargeCardPresenter.removeChargeCard()
        }
        binding.activeChargingStopButton.setOnClickListener {
            onStopButtonsClicked()
        }
        binding.activeChargingCardAbortButton.setOnClickListener {
            onStopButtonsClicked()
        }
    }

    /**
     * The charge is set first, so a forced update from a pending push event acts on the newly
     * bound charge; a config without a pending event only sets the charge.
     */
    fun bindFromConfig(cardConfig: ChargingCardConfig) {
        activeChargeCardPresenter.setActiveCharge(cardConfig.charging)
        cardConfig.pendingPushEvent?.let { handlePushEvent(it) }
    }

    /**
     * Only CHARGING_STATUS_UPDATE pushes force a refresh; every other push type is ignored here.
     */
    private fun handlePushEvent(event: ChargingPushEvent) {
        if (event.type == PushMessageType.CHARGING_STATUS_UPDATE) {
            activeChargeCardPresenter.forceUpdate()
        }
    }

    override fun showProgressChargeStart() {
        binding.startingChargingProgressBar.visibility = View.VISIBLE
    }

    /**
     * Resets the stop button to its idle look: stop label, red text and border, and no spinner.
     */
    override fun hideProgressChargeStop() {
        binding.activeChargingStopButton.apply {
            setText(stopChargingText)
            setTextColor(ContextCompat.getColor(context, R.color.red))
            setBorderColor(ContextCompat.getColor(context, R.color.red))
            showProgress(false)
        }
    }

    override fun setDuration(duration: String) {
        binding.activeChargingProgressView.setDuration(duration)
    }

    /**
     * Applies every field of the state at once; smallContentText goes to the progress view's
     * duration label, so states that pass an empty string clear the shown duration.
     */
    override fun setViewState(state: ActiveChargeCardViewState) {
        binding.activeChargingCardTitle.text = state.title
        binding.activeChargingCardTitle.setTextColor(ContextCompat.getColor(context, state.titleColorRes))
        binding.activeChargingIcon.setImageDrawable(ContextCompat.getDrawable(context, state.iconDrawableRes))
        binding.activeChargingSummaryView.text = state.bigContentText
        binding.activeChargingProgressView.setDuration(state.smallContentText)
    }

    /**
     * Hides both the looping animation and the starting spinner, which leaves no progress
     * indicator on the card.
     */
    override fun hideProgressAnimation() {
        binding.activeChargingProgressView.hideProgressAnimation()
        hideStartingProgressAnimation()
    }

    /**
     * Swaps the starting spinner for the progress view without calling playAnimation, so the
     * animation becomes visible but is not started here.
     */
    override fun showProgressAnimation() {
        hideStartingProgressAnimation()
        binding.activeChargingProgressView.apply {
            visibility = View.VISIBLE
            showProgressAnimation()
        }
    }

    private fun hideStartingProgressAnimation() {
        binding.startingChargingProgressBar.visibility = View.GONE
    }

    /**
     * Does the same as showProgressAnimation and also starts playback of the animation.
     */
    override fun startProgressAnimation() {
        hideStartingProgressAnimation()
        binding.activeChargingProgressView.apply {
            visibility = View.VISIBLE
            startProgressAnimation()
            showProgressAnimation()
        }
    }

    /**
     * The SPANNABLE buffer type keeps any spans in the given text; a null spannable leaves the
     * field empty.
     */
    override fun setVehicleText(spannable: Spannable?) {
        binding.activeChargingVehicleNumber.setText(spannable, TextView.BufferType.SPANNABLE)
    }

    override fun setConnectorText(text: String?) {
        binding.activeChargingConnectorInfoView.text = text
    }

    fun setRemoveCardListener(listener: ActiveChargeCardRemoveListener) {
        activeChargeCardPresenter.setRemoveChargeCardListener(listener)
    }

    /**
     * The presenter's stopCharging is passed as the dialog's click callback, so stopping runs only
     * through that callback and never straight from the button.
     */
    private fun onStopButtonsClicked() {
        val message = context.getString(R.string.active_charging_stop_warning)
        DialogFactoryV2.showWarningDialog(context, message) { _, _ -> activeChargeCardPresenter.stopCharging() }
    }
}
