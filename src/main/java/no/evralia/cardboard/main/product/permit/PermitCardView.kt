/*
 * Renders one permit as a card: header title and icon chosen by status, subtitle and scope text,
 * labeled vehicle, boat and date rows, an error message, and action buttons. bindPermitConfig
 * drives everything in a fixed order. It stores the permit and presenter in lateinit fields that
 * the other private methods and the click and dialog callbacks read, so none of them can run
 * before it. Clicks go to the presenter, some through a confirmation dialog or a gate picker whose
 * choice comes back through this view's callback methods.
 */
package no.evralia.cardboard.main.product.permit

import android.app.Dialog
import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import no.evralia.cardboard.databinding.PermitCardBinding
import no.evralia.cardboard.input.field.InputFieldDefinition
import no.evralia.cardboard.main.home.config.PermitCardConfig
import no.evralia.cardboard.main.home.presenter.HomeFragmentPermitContract
import no.evralia.cardboard.main.product.permit.view.BikeGateListDialogFragment
import no.evralia.cardboard.main.product.permit.view.LabeledTextView
import no.evralia.cardboard.main.product.permit.view.PermitCardViewUtils
import no.evralia.cardboard.permit.domain.PermitCategoryType
import no.evralia.cardboard.utils.PermitCategoryIconSelector
import no.evralia.cardboard.utils.messages.DialogFactory
import no.evralia.cardboard.utils.setGone
import no.evralia.cardboard.utils.setTextOrGoneIfNullOrEmpty
import no.evralia.cardboard.utils.setVisible
import no.evralia.cardboard.view.BottomSheetListDialogFragment
import no.evralia.cardboard.view.CardViewUtil
import no.evralia.cardboard.view.ProgressButtonRounded
import no.evralia.cardboard.view.SlideButtonListener
import no.evralia.parko.fredrikstad.R
import java.util.Locale

/**
 * Implements the bottom-sheet callback with String items so the gate list dialog can report the
 * chosen gate id, or its closing, back to this card.
 */
class PermitCardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr), BottomSheetListDialogFragment.DialogCallback<String> {

  /**
   * Inflated with attachToParent true, so the layout's children become direct children of this
   * LinearLayout.
   */
  private val binding = PermitCardBinding.inflate(LayoutInflater.from(context), this, true)
  /**
   * Set only in bindPermitConfig; any click or dialog callback reaching this field before binding
   * throws UninitializedPropertyAccessException.
   */
  private lateinit var actionListener: HomeFragmentPermitContract.Presenter
  private lateinit var permit: Permit

  init {
    // The card itself takes no taps; only its child buttons and widgets react.
    isClickable = false
  }

  /**
   * Order matters: setHeaderAndLayout first makes the details container visible, and
   * setErrorMessage runs later so an error can still hide it. setPermitActions hides every button
   * before showing the current ones, so rebinding the same view clears buttons left from an
   * earlier permit.
   */
  fun bindPermitConfig(permitConfig: PermitCardConfig) {
    permit = permitConfig.permit
    actionListener = permitConfig.actionListener
    // Bike parking permits put name and scope in the subtitle; other categories show the category
    // name there and the scope in its own view.
    binding.permitCardHeaderSubTitle.setTextOrGoneIfNullOrEmpty(permitCategoryNameText(permit.permitCategoryType))
    configureScopeTextView()
    setRegNumbers(permit.inputFieldDefinitions)
    setBoatFields(permit.inputFieldDefinitions)
    setHeaderAndLayout()
    setPermitFields()
    setErrorMessage(permit)
    setPermitActions()
  }

  /**
   * Button stacking is redone only when the bounds changed, not on every layout pass.
   */
  override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
    super.onLayout(changed, left, top, right, bottom)
    if (changed) {
      CardViewUtil.stackButtonsIfMoreThanTwo(binding.permitCardButtonsContainer)
    }
  }

  private fun permitCategoryNameText(type: PermitCategoryType): Spannable {
    return when (type) {
      PermitCategoryType.BIKE_PARKING -> permitScopeText()
      else -> SpannableString(permit.permitCategoryName)
    }
  }

  /**
   * Builds "name - scope" with the name part bold. Example: name "Zone A", scope "North" gives
   * "Zone A - North"; the bold span ends at 6 + 1 = 7, covering "Zone A " and the rest stays
   * normal. Null or empty scope gives the name alone; empty name gives the scope alone.
   */
  private fun permitScopeText(): Spannable {
    val name = permit.name
    val scope = permit.scope
    val permitNameScope = when {
      scope.isNullOrEmpty() -> {
        name
      }
      name.isNotEmpty() && scope.isNotEmpty() -> {
        "$name - $scope"
      }
      name.isEmpty() -> {
        scope
      }
      else -> ""
    }
    val spannable = SpannableString(permitNameScope)
    // Text equal to the scope (ignoring case) gets no spans, so a scope-only line is never bolded.
    if (permitNameScope.isNotEmpty() && !permitNameScope.equals(scope, ignoreCase = true)) {
      // With only the name shown, name length + 1 would run past the end, so it is capped at the
      // text length and the whole name is bold.
      val endSpanIndex = (name.length + 1).coerceAtMost(spannable.length) // incl white space
      spannable.setSpan(StyleSpan(Typeface.BOLD), 0, endSpanIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
      spannable.setSpan(StyleSpan(Typeface.NORMAL), endSpanIndex, spannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    return spannable
  }

  private fun configureScopeTextView() {
    // Null hides the scope view for bike parking, whose subtitle already holds the scope.
    val scope = if (permit.permitCategoryType != PermitCategoryType.BIKE_PARKING) permitScopeText() else null
    binding.permitCardScope.setTextOrGoneIfNullOrEmpty(scope)
  }

  /**
   * Runs after setHeaderAndLayout, so an error message always wins and hides the details container
   * it may have shown.
   */
  private fun setErrorMessage(permit: Permit) {
    if (permit.hasErrorMessage()) {
      binding.permitCardErrorMessage.text = permit.errorMessage
      binding.permitCardErrorMessage.setVisible()
      binding.permitCardDetailsContainer.setGone()
    } else {
      binding.permitCardErrorMessage.setGone()
    }
  }

  private fun setRegNumbers(list: List<InputFieldDefinition>) {
    setLabelValueOrHideIfEmpty(binding.permitCardVehicleText, PermitCardViewUtils.buildRegNumberValues(list))
  }

  private fun setBoatFields(list: List<InputFieldDefinition>) {
    setLabelValueOrHideIfEmpty(binding.permitCardBoatText, PermitCardViewUtils.buildBoatValues(list))
  }

  /**
   * Only null hides the row; any non-null string, including an empty one, is shown.
   */
  private fun setLabelValueOrHideIfEmpty(view: LabeledTextView, value: String?) {
    if (value != null) {
      view.setValue(value)
      view.setVisible()
    } else {
      view.setGone()
    }
  }

  private fun setHeaderAndLayout() {
    // Shown unless the layout step or an error message hides it.
    binding.permitCardDetailsContainer.setVisible()
    // Subscription permits ignore expiresAt; only permits without a subscription hide details when
    // there is no expiry.
    if (permit.hasSubscription()) {
      updateLayoutWithSubscriptionStatus()
    } else {
      updateLayoutWithPermitStatus()
    }
  }

  private fun updateLayoutWithSubscriptionStatus() {
    if (permit.status == PermitStatus.NOT_YET_VALID) {
      setPreOrdered(context)
    } else {
      setActive(context)

    }
  }


  private fun updateLayoutWithPermitStatus() {
    if (permit.status == PermitStatus.NOT_YET_VALID) {
      setPreOrdered(context)
    } else {
      // With no expiry date the details are hidden and the error text is shown if present;
      // setErrorMessage later sets that same view again from hasErrorMessage.
      if (permit.expiresAt == null) {
        binding.permitCardDetailsContainer.setGone()
        binding.permitCardErrorMessage.setTextOrGoneIfNullOrEmpty(permit.errorMessage)
        setActive(context)
      } else {
        binding.permitCardDetailsContainer.setVisible()
        setActive(context)
      }
    }
  }

  private fun setActive(context: Context) {
    binding.permitCardHeaderTitle.text = getTitleForType(context, permit.permitCategoryType)
    binding.permitCardHeaderTitle.setTextColor(ContextCompat.getColor(context, R.color.brandColor))
    val iconForType = PermitCategoryIconSelector.getIconForType(context, permit.permitCategoryType)
    binding.permitCardHeaderIcon.setImageDrawable(iconForType)
  }

  /**
   * Bike parking uses a formatted string with the category name lowercased in the default locale;
   * every other type uses one fixed active label.
   */
  private fun getTitleForType(context: Context, type: PermitCategoryType): String {
    return when (type) {
      PermitCategoryType.BIKE_PARKING -> context.getString(
          R.string.permit_unlock_label_status_active, permit.permitCategoryName.lowercase(Locale.getDefault())
      )
      else -> context.getString(R.string.permit_duration_label_status_active)
    }
  }

  /**
   * Pre-ordered permits keep the brand title color but get the inactive icon for their category.
   */
  private fun setPreOrdered(context: Context) {
    binding.permitCardHeaderTitle.text = context.getString(R.string.permit_duration_label_status_pre_ordered)
    binding.permitCardHeaderTitle.setTextColor(ContextCompat.getColor(context, R.color.brandColor))
    val iconForType = PermitCategoryIconSelector.getInactiveIconForType(context, permit.permitCategoryType)
    binding.permitCardHeaderIcon.setImageDrawable(iconForType)
  }


  /**
   * Each row's text comes from PermitCardViewUtils; a null result hides that row.
   */
  private fun setPermitFields() {
    val validFromText = PermitCardViewUtils.createValidFromText(permit)
    setLabelValueOrHideIfEmpty(binding.permitValidFromDateText, validFromText)

    val validToText = PermitCardViewUtils.createValidToText(permit)
    setLabelValueOrHideIfEmpty(binding.permitValidToDateText, validToText)

    val renewsText = PermitCardViewUtils.createRenewsText(permit)
    setLabelValueOrHideIfEmpty(binding.permitRenewsDateText, renewsText)

    val text = PermitCardViewUtils.createBindingTimeText(permit)
    setLabelValueOrHideIfEmpty(binding.permitBindingTimeDateText, text)

    val businessPayer = permit.businessPayer
    setLabelValueOrHideIfEmpty(binding.permitBusinessPayer, businessPayer)
  }

  /**
   * Reset, then show one widget per action, then show the container only if a regular button ended
   * up visible.
   */
  private fun setPermitActions() {
    hideActionButtons()
    // Null actions leave every button hidden and so the container hidden.
    permit.actions?.forEach(this@PermitCardView::setPermitAction)
    showActionButtonsContainer(isVisible = hasVisibleActions())
  }

  private fun hideActionButtons() {
    binding.activePermitEditButton.setGone()
    binding.activePermitCancelButton.setGone()
    binding.activePermitDeleteButton.setGone()
    binding.permitCardUnlockButton.setGone()
    binding.activePermitUpdatePaymentButton.setGone()
    binding.permitCardBikeDialogButton.setGone()
    binding.activePermitDialogButton.setGone()
    binding.activePermitRealtimeDialogButton.setGone()
  }

  /**
   * UNLOCK and bike-parking DIALOG use their own widgets instead of a ProgressButtonRounded;
   * unlisted types show nothing.
   */
  private fun setPermitAction(action: PermitAction) {
    when (action.type) {
      PermitActionType.EDIT -> setButtonAction(binding.activePermitEditButton, action)
      PermitActionType.CANCEL -> setButtonAction(binding.activePermitCancelButton, action)
      PermitActionType.DELETE -> setButtonAction(binding.activePermitDeleteButton, action)
      PermitActionType.UNLOCK -> configureUnlockWidget()
      PermitActionType.UPDATE_PAYMENT_METHOD -> setButtonAction(binding.activePermitUpdatePaymentButton, action)
      PermitActionType.DIALOG -> configureDialog(action)
      PermitActionType.REALTIME_DIALOG -> setButtonAction(binding.activePermitRealtimeDialogButton, action)
      else -> { /* No action */
      }
    }
  }

  /**
   * One listener per button re-dispatches on action.type when clicked, so the same method serves
   * every rounded button type.
   */
  private fun setButtonAction(rounded: ProgressButtonRounded, action: PermitAction) {
    rounded.setText(action.name)
    rounded.setOnClickListener {
      when (action.type) {
        PermitActionType.EDIT -> {
          actionListener.onPermitEditClicked(permit)
        }

        // Both cancel and delete need confirmation before the presenter is told.
        PermitActionType.CANCEL, PermitActionType.DELETE -> handleCancelClick(rounded, action)

        PermitActionType.UPDATE_PAYMENT_METHOD -> {
          actionListener.onUpdatePaymentClicked()
        }

        PermitActionType.DIALOG -> {
          handleDialogClick()
        }

        PermitActionType.REALTIME_DIALOG -> {
          handleRealtimeDialogClick(rounded)
        }

        else -> { /* No action */
        }
      }
    }
    rounded.setVisible()
  }

  /**
   * While the slider is unlocked the buttons container is hidden, and it comes back when the
   * slider locks again.
   */
  private fun configureUnlockWidget() {
    binding.permitCardUnlockButton.visibility = View.VISIBLE
    binding.permitCardUnlockButton.setSlideButtonListener(object : SlideButtonListener {
      override fun handleSlide() {
        handleUnlockWidgetSlide()
      }

      override fun onUnlocked() {
        showActionButtonsContainer(isVisible = false)
      }

      override fun onLocked() {
        showActionButtonsContainer(isVisible = true)
      }
    })
  }

  /**
   * Gate count picks the path: 0 unlocks with a null gate id, 1 unlocks that gate's id, more opens
   * a gate list with this view as callback. The context must be a FragmentActivity or the cast
   * throws ClassCastException; commitAllowingStateLoss keeps the commit from throwing after state
   * has been saved.
   */
  private fun handleUnlockWidgetSlide() {
    val gates = permit.gates ?: emptyList()

    when (gates.size) {
      // If there are no gates, trigger unlock directly without a gate id
      0 -> actionListener.onPermitUnlockClicked(permit, null, binding.permitCardUnlockButton)
      1 -> actionListener.onPermitUnlockClicked(permit, gates[0].id, binding.permitCardUnlockButton)
      else -> (context as FragmentActivity)
          .supportFragmentManager
          .beginTransaction()
          .add(BikeGateListDialogFragment.newInstance(gates, this), "BikeGateListDialogFragment")
          .commitAllowingStateLoss()
    }
  }

  /**
   * The item is the gate id picked in the gate list.
   */
  override fun onBottomDialogItemClicked(item: String) {
    actionListener.onPermitUnlockClicked(permit, item, binding.permitCardUnlockButton)
  }

  /**
   * Closing the gate list stops the slide button's progress indicator.
   */
  override fun onBottomDialogClose() {
    binding.permitCardUnlockButton.showProgress(false)
  }

  /**
   * The presenter is called only on the positive button; the negative button just dismisses.
   */
  private fun handleCancelClick(rounded: ProgressButtonRounded, action: PermitAction) {
    AlertDialog.Builder(context, R.style.AlertDialogStyle)
      .setTitle(action.name)
      .setMessage(context.getString(R.string.permit_action_warning))
      .setNegativeButton(context.getString(R.string.cancel), null)
      .setPositiveButton(context.getString(R.string.continuee)) { _, _ -> actionListener.onPermitCancelClicked(permit, action.type, rounded) }
      .setCancelable(true)
      .create()
      .show()
  }

  /**
   * Bike parking binds the dedicated bike dialog button with the permit's message; other
   * categories use the regular dialog button and its click listener.
   */
  private fun configureDialog(action: PermitAction) {
    if (permit.permitCategoryType == PermitCategoryType.BIKE_PARKING) {
      binding.permitCardBikeDialogButton.visibility = View.VISIBLE
      binding.permitCardBikeDialogButton.bindViews(action, permit.dialogMessage)
    } else {
      setButtonAction(binding.activePermitDialogButton, action)
    }
  }

  /**
   * The variable is declared before the call so the button lambda can capture it and dismiss the
   * dialog it ends up holding.
   */
  private fun handleDialogClick() {
    val dialogMessage = permit.dialogMessage
    var dialog: Dialog? = null
    dialog = DialogFactory.createPermitActionDialog(
        context, dialogMessage.title, dialogMessage.bigContent, dialogMessage.smallContent
    ) {
      (dialog as AlertDialog?)?.dismiss()
    }
    dialog?.show()
  }

  private fun handleRealtimeDialogClick(rounded: ProgressButtonRounded) {
    actionListener.onPermitShowRealtimeDialogClicked(permit, rounded)
  }

  private fun showActionButtonsContainer(isVisible: Boolean) {
    binding.permitCardButtonsContainer.visibility = if (isVisible) View.VISIBLE else View.GONE
  }

  /**
   * Only the six rounded buttons count; the unlock slider and bike dialog button do not decide
   * container visibility.
   */
  private fun hasVisibleActions(): Boolean {
    return listOf(
        binding.activePermitEditButton,
        binding.activePermitCancelButton,
        binding.activePermitDeleteButton,
        binding.activePermitUpdatePaymentButton,
        binding.activePermitDialogButton,
        binding.activePermitRealtimeDialogButton
    ).any { view -> view.isVisible() }
  }

  /**
   * Private shortcut for a VISIBLE check, used by hasVisibleActions.
   */
  private fun View.isVisible(): Boolean {
    return this.visibility == View.VISIBLE
  }
}
