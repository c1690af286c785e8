/*
 * Binds the history details screen, a RelativeLayout root, to typed fields for its app bar, action
 * container, price view, provider info, note input, and the label, value and divider views for
 * dates, payment and a server note. Only bind is offered, so the caller must supply a root that is
 * already inflated. bind looks up each child by ID in a fixed order; six of them are divider
 * views, which it finds as plain views and wraps with ContentHistoryDetailsDividerBinding.bind. A
 * missing child ends the lookups and a NullPointerException names it, so a returned instance has
 * every field set.
 */
package no.evralia.cardboard.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;

import no.evralia.cardboard.main.product.summary.ui.OrderPriceView;
import no.evralia.cardboard.view.ParkoAppBar;
import no.evralia.cardboard.view.action_button.ActionContentContainer;
import no.evralia.parko.fredrikstad.R;

public final class ContentHistoryDetailsBinding {
  /**
   * Kept privately; bind casts the root to RelativeLayout, so a root of another type throws
   * ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ActionContentContainer actionContentContainer;

  /**
   * A nested binding, not a View; its divider and its root are the same view, reachable through
   * divider or getRoot().
   */
  @NonNull
  public final ContentHistoryDetailsDividerBinding aquiredDateDivider;

  @NonNull
  public final TextView aquiredDateValue;

  @NonNull
  public final TextView descriptionView;

  @NonNull
  public final ContentHistoryDetailsDividerBinding endDateDivider;

  @NonNull
  public final TextView endDateLabel;

  @NonNull
  public final TextView endDateValue;

  @NonNull
  public final LinearLayout historyDetailsTopContainer;

  @NonNull
  public final RelativeLayout historyNoteContainer;

  @NonNull
  public final ImageView historyNoteIcon;

  /**
   * Looked up on its own by ID, separately from historyNoteText, so both must be present for bind
   * to succeed.
   */
  @NonNull
  public final TextInputLayout historyNoteInputLayout;

  @NonNull
  public final AppCompatEditText historyNoteText;

  /**
   * Custom view type; the view carrying this ID must really be an OrderPriceView, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final OrderPriceView orderPriceView;

  @NonNull
  public final ContentHistoryDetailsDividerBinding paidAtDivider;

  @NonNull
  public final TextView paidAtLabel;

  @NonNull
  public final TextView paidAtValue;

  @NonNull
  public final ContentHistoryDetailsDividerBinding paidWithDivider;

  @NonNull
  public final TextView paidWithLabel;

  @NonNull
  public final TextView paidWithValue;

  @NonNull
  public final TextView permitCategoryView;

  @NonNull
  public final LinearLayout providerInfoContainer;

  @NonNull
  public final TextView providerNameView;

  @NonNull
  public final TextView providerNumberView;

  /**
   * Checked late in bind, after the provider views, so the order of checks does not follow the
   * grouping with aquiredDateValue and aquiredDateDivider.
   */
  @NonNull
  public final TextView quiredDateLabel;

  @NonNull
  public final ContentHistoryDetailsDividerBinding serverNoteDivider;

  @NonNull
  public final TextView serverNoteLabel;

  @NonNull
  public final TextView serverNoteValue;

  @NonNull
  public final ContentHistoryDetailsDividerBinding startDateDivider;

  @NonNull
  public final TextView startDateLabel;

  @NonNull
  public final TextView startDateValue;

  /**
   * Checked last in bind, so a layout missing only the toolbar fails after every other lookup has
   * succeeded.
   */
  @NonNull
  public final ParkoAppBar toolbar;

  private ContentHistoryDetailsBinding(@NonNull RelativeLayout rootView,
      @NonNull ActionContentContainer actionContentContainer,
      @NonNull ContentHistoryDetailsDividerBinding aquiredDateDivider,
      @NonNull TextView aquiredDateValue, @NonNull TextView descriptionView,
      @NonNull ContentHistoryDetailsDividerBinding endDateDivider, @NonNull TextView endDateLabel,
      @NonNull TextView endDateValue, @NonNull LinearLayout historyDetailsTopContainer,
      @NonNull RelativeLayout historyNoteContainer, @NonNull ImageView historyNoteIcon,
      @NonNull TextInputLayout historyNoteInputLayout,
      @NonNull AppCompatEditText historyNoteText, @NonNull OrderPriceView orderPriceView,
      @NonNull ContentHistoryDetailsDividerBinding paidAtDivider, @NonNull TextView paidAtLabel,
      @NonNull TextView paidAtValue, @NonNull ContentHistoryDetailsDividerBinding paidWithDivider,
      @NonNull TextView paidWithLabel, @NonNull TextView paidWithValue,
      @NonNull TextView permitCategoryView, @NonNull LinearLayout providerInfoContainer,
      @NonNull TextView providerNameView, @NonNull TextView providerNumberView,
      @NonNull TextView quiredDateLabel, @NonNull ContentHistoryDetailsDividerBinding serverNoteDivider,
      @NonNull TextView serverNoteLabel, @NonNull TextView serverNoteValue,
      @NonNull ContentHistoryDetailsDividerBinding startDateDivider,
      @NonNull TextView startDateLabel, @NonNull TextView startDateValue,
      @NonNull ParkoAppBar toolbar) {
    this.rootView = rootView;
    this.actionContentContainer = actionContentContainer;
    this.aquiredDateDivider = aquiredDateDivider;
    this.aquiredDateValue = aquiredDateValue;
    this.descriptionView = descriptionView;
    this.endDateDivider = endDateDivider;
    this.endDateLabel = endDateLabel;
    this.endDateValue = endDateValue;
    this.historyDetailsTopContainer = historyDetailsTopContainer;
    this.historyNoteContainer = historyNoteContainer;
    this.historyNoteIcon = historyNoteIcon;
    this.historyNoteInputLayout = historyNoteInputLayout;
    this.historyNoteText = historyNoteText;
    this.orderPriceView = orderPriceView;
    this.paidAtDivider = paidAtDivider;
    this.paidAtLabel = paidAtLabel;
    this.paidAtValue = paidAtValue;
    this.paidWithDivider = paidWithDivider;
    this.paidWithLabel = paidWithLabel;
    this.paidWithValue = paidWithValue;
    this.permitCategoryView = permitCategoryView;
    this.providerInfoContainer = providerInfoContainer;
    this.providerNameView = providerNameView;
    this.providerNumberView = providerNumberView;
    this.quiredDateLabel = quiredDateLabel;
    this.serverNoteDivider = serverNoteDivider;
    this.serverNoteLabel = serverNoteLabel;
    this.serverNoteValue = serverNoteValue;
    this.startDateDivider = startDateDivider;
    this.startDateLabel = startDateLabel;
    this.startDateValue = startDateValue;
    this.toolbar = toolbar;
  }

  @NonNull
  public static ContentHistoryDetailsBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, after a break, it holds the ID of the child that was not
    // found.
    int id;
    // Lookups run in this fixed order and the first null leaves the block; e.g. if only
    // paidAtValue is missing, every earlier lookup succeeds, id holds paidAtValue and the
    // exception names it.
    missingId: {
      id = R.id.actionContentContainer;
      // findChildViewById returns a generic type, so the cast happens at this assignment; a view
      // with this ID of another class throws ClassCastException rather than breaking out.
      ActionContentContainer actionContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (actionContentContainer == null) {
        break missingId;
      }

      id = R.id.aquiredDateDivider;
      // Divider views are first found as plain Views so that a missing one breaks out with its own
      // ID before any wrapping happens.
      View aquiredDateDivider = ViewBindings.findChildViewById(rootView, id);
      if (aquiredDateDivider == null) {
        break missingId;
      }
      // Runs only after the null check, so the wrapper's own null guard never fires here; the
      // resulting binding's divider and root both point at the view just found.
      ContentHistoryDetailsDividerBinding binding_aquiredDateDivider = ContentHistoryDetailsDividerBinding.bind(aquiredDateDivider);

      id = R.id.aquiredDateValue;
      TextView aquiredDateValue = ViewBindings.findChildViewById(rootView, id);
      if (aquiredDateValue == null) {
        break missingId;
      }

      id = R.id.descriptionView;
      TextView descriptionView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionView == null) {
        break missingId;
      }

      id = R.id.endDateDivider;
      View endDateDivider = ViewBindings.findChildViewById(rootView, id);
      if (endDateDivider == null) {
        break missingId;
      }
      ContentHistoryDetailsDividerBinding binding_endDateDivider = ContentHistoryDetailsDividerBinding.bind(endDateDivider);

      id = R.id.endDateLabel;
      TextView endDateLabel = ViewBindings.findChildViewById(rootView, id);
      if (endDateLabel == null) {
        break missingId;
      }

      id = R.id.endDateValue;
      TextView endDateValue = ViewBindings.findChildViewById(rootView, id);
      if (endDateValue == null) {
        break missingId;
      }

      id = R.id.history_details_top_container;
      LinearLayout historyDetailsTopContainer = ViewBindings.findChildViewById(rootView, id);
      if (historyDetailsTopContainer == null) {
        break missingId;
      }

      id = R.id.historyNoteContainer;
      RelativeLayout historyNoteContainer = ViewBindings.findChildViewById(rootView, id);
      if (historyNoteContainer == null) {
        break missingId;
      }

      id = R.id.historyNoteIcon;
      ImageView historyNoteIcon = ViewBindings.findChildViewById(rootView, id);
      if (historyNoteIcon == null) {
        break missingId;
      }

      id = R.id.historyNoteInputLayout;
      TextInputLayout historyNoteInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (historyNoteInputLayout == null) {
        break missingId;
      }

      id = R.id.historyNoteText;
      // Typed as AppCompatEditText, so the note view in the layout must be that class or a
      // subclass for the assignment to succeed.
      AppCompatEditText historyNoteText = ViewBindings.findChildViewById(rootView, id);
      if (historyNoteText == null) {
        break missingId;
      }

      id = R.id.orderPriceView;
      OrderPriceView orderPriceView = ViewBindings.findChildViewById(rootView, id);
      if (orderPriceView == null) {
        break missingId;
      }

      id = R.id.paidAtDivider;
      View paidAtDivider = ViewBindings.findChildViewById(rootView, id);
      if (paidAtDivider == null) {
        break missingId;
      }
      // Same find-then-wrap step as for the acquired-date divider; each of the six dividers gets
      // its own binding instance.
      ContentHistoryDetailsDividerBinding binding_paidAtDivider = ContentHistoryDetailsDividerBinding.bind(paidAtDivider);

      id = R.id.paidAtLabel;
      TextView paidAtLabel = ViewBindings.findChildViewById(rootView, id);
      if (paidAtLabel == null) {
        break missingId;
      }

      id = R.id.paidAtValue;
      TextView paidAtValue = ViewBindings.findChildViewById(rootView, id);
      if (paidAtValue == null) {
        break missingId;
      }

      id = R.id.paidWithDivider;
      View paidWithDivider = ViewBindings.findChildViewById(rootView, id);
      if (paidWithDivider == null) {
        break missingId;
      }
      ContentHistoryDetailsDividerBinding binding_paidWithDivider = ContentHistoryDetailsDividerBinding.bind(paidWithDivider);

      id = R.id.paidWithLabel;
      TextView paidWithLabel = ViewBindings.findChildViewById(rootView, id);
      if (paidWithLabel == null) {
        break missingId;
      }

      id = R.id.paidWithValue;
      TextView paidWithValue = ViewBindings.findChildViewById(rootView, id);
      if (paidWithValue == null) {
        break missingId;
      }

      id = R.id.permitCategoryView;
      TextView permitCategoryView = ViewBindings.findChildViewById(rootView, id);
      if (permitCategoryView == null) {
        break missingId;
      }

      id = R.id.providerInfoContainer;
      LinearLayout providerInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (providerInfoContainer == null) {
        break missingId;
      }

      id = R.id.providerNameView;
      TextView providerNameView = ViewBindings.findChildViewById(rootView, id);
      if (providerNameView == null) {
        break missingId;
      }

      id = R.id.providerNumberView;
      TextView providerNumberView = ViewBindings.findChildViewById(rootView, id);
      if (providerNumberView == null) {
        break missingId;
      }

      // Looked up here, well after aquiredDateValue, so a missing acquired-date label is reported
      // only once all provider views were found.
      id = R.id.quiredDateLabel;
      TextView quiredDateLabel = ViewBindings.findChildViewById(rootView, id);
      if (quiredDateLabel == null) {
        break missingId;
      }

      id = R.id.serverNoteDivider;
      View serverNoteDivider = ViewBindings.findChildViewById(rootView, id);
      if (serverNoteDivider == null) {
        break missingId;
      }
      ContentHistoryDetailsDividerBinding binding_serverNoteDivider = ContentHistoryDetailsDividerBinding.bind(serverNoteDivider);

      id = R.id.serverNoteLabel;
      TextView serverNoteLabel = ViewBindings.findChildViewById(rootView, id);
      if (serverNoteLabel == null) {
        break missingId;
      }

      id = R.id.serverNoteValue;
      TextView serverNoteValue = ViewBindings.findChildViewById(rootView, id);
      if (serverNoteValue == null) {
        break missingId;
      }

      id = R.id.startDateDivider;
      View startDateDivider = ViewBindings.findChildViewById(rootView, id);
      if (startDateDivider == null) {
        break missingId;
      }
      ContentHistoryDetailsDividerBinding binding_startDateDivider = ContentHistoryDetailsDividerBinding.bind(startDateDivider);

      id = R.id.startDateLabel;
      TextView startDateLabel = ViewBindings.findChildViewById(rootView, id);
      if (startDateLabel == null) {
        break missingId;
      }

      id = R.id.startDateValue;
      TextView startDateValue = ViewBindings.findChildViewById(rootView, id);
      if (startDateValue == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ParkoAppBar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameters exactly; the divider arguments are
      // the wrapped bindings, not the raw views found above.
      return new ContentHistoryDetailsBinding((RelativeLayout) rootView, actionContentContainer,
          binding_aquiredDateDivider, aquiredDateValue, descriptionView, binding_endDateDivider,
          endDateLabel, endDateValue, historyDetailsTopContainer, historyNoteContainer,
          historyNoteIcon, historyNoteInputLayout, historyNoteText, orderPriceView,
          binding_paidAtDivider, paidAtLabel, paidAtValue, binding_paidWithDivider, paidWithLabel,
          paidWithValue, permitCategoryView, providerInfoContainer, providerNameView,
          providerNumberView, quiredDateLabel, binding_serverNoteDivider, serverNoteLabel,
          serverNoteValue, binding_startDateDivider, startDateLabel, startDateValue, toolbar);
    }
    // Turns the failing ID into its resource name for the message; getResourceName throws
    // Resources.NotFoundException if the resources do not know the ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
