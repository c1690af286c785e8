/*
 * A LinearLayout that inflates the service message card through view binding and passes clicks on
 * its two buttons to a ServiceMessagePresenter it creates for itself. Binding a config hands the
 * message to the presenter, which calls back into this view's setters for text, colours,
 * background and which buttons show. The action listener must be set before a button is tapped.
 * Layout changes re-check whether the button row needs stacking.
 */
package no.evralia.cardboard.main.servicemessage.card;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.android.flexbox.FlexboxLayout;

import no.evralia.cardboard.databinding.ServiceMessageCardBinding;
import no.evralia.cardboard.main.home.config.servicemessage.ServiceMessageCardConfig;
import no.evralia.cardboard.main.servicemessage.domain.ServiceMessageType;
import no.evralia.cardboard.utils.DensityHelper;
import no.evralia.cardboard.view.CardViewUtil;
import no.evralia.parko.fredrikstad.R;

public class ServiceMessageCardView extends LinearLayout implements ServiceMessageContract.View {

    private Context context;
    private ServiceMessagePresenter serviceMessagePresenter;
    private ServiceMessageCardBinding binding;
    /**
     * Localized fallback label, read once in initButtons and applied when a message has an action
     * URL but no action text.
     */
    private String actionButtonDefaultText;

    public ServiceMessageCardView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Inflation must come first, since initButtons reads binding.actionButton and
        // binding.closeButton.
        inflateLayout(context);
        initButtons(context);
        // The click lambdas read this field when a button is tapped, not when they are created, so
        // creating the presenter after initButtons works; the presenter holds this view only
        // weakly.
        serviceMessagePresenter = new ServiceMessagePresenter(this);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Restacking runs only when the bounds changed, not on every layout pass.
        if (changed) {
            FlexboxLayout buttonContainer = findViewById(R.id.serviceMessageCardButtonContainer);
            CardViewUtil.stackButtonsIfMoreThanTwo(buttonContainer);
        }
    }

    private void initButtons(Context context) {
        actionButtonDefaultText = context.getString(R.string.service_message_action_default_text);
        binding.actionButton.setOnClickListener(v -> serviceMessagePresenter.executeServiceMessageAction());
        binding.closeButton.setOnClickListener(v -> serviceMessagePresenter.removeServiceMessageCard());
    }

    private void inflateLayout(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToParent true, the inflated card is added directly as a child of this
        // LinearLayout.
        binding = ServiceMessageCardBinding.inflate(inflater, this, true);
    }

    public void bindFromConfig(ServiceMessageCardConfig config) {
        // Expects a config carrying a non-null message, since setServiceMessage dereferences it
        // immediately.
        this.serviceMessagePresenter.setServiceMessage(config.serviceMessage);
    }

    public void setServiceMessageActionListener(ServiceMessageActionListener listener) {
        this.serviceMessagePresenter.setServiceMessageActionListener(listener);
    }

    @Override
    public void setServiceMessageTitle(String title) {
        binding.titleView.setText(title);
    }

    @Override
    public void setServiceMessageDescription(String description) {
        binding.descriptionView.setText(description);
    }

    @Override
    public void setBackgroundForMessageType(ServiceMessageType messageType) {
        // A null drawable clears the background, which is what INFORMATION and a null type
        // produce.
        Drawable drawable = ServiceMessageColorResolver.getMessageTypeDrawable(context, messageType);
        binding.contentWrapper.setBackground(drawable);
    }

    @Override
    public void setTitleTextColor(ServiceMessageType messageType) {
        int color = ServiceMessageColorResolver.getMessageTypeColor(context, messageType);
        binding.titleView.setTextColor(color);
    }

    @Override
    public void setSeparatorButtonVisibility(boolean isVisible){
    }

    @Override
    public void setActionButtonText(String actionButtonText) {
        binding.actionButton.setText(actionButtonText);
    }

    @Override
    public void setActionButtonDefaultText() {
        binding.actionButton.setText(actionButtonDefaultText);
    }

    public void setCloseButtonVisibility(boolean isVisible){
        if(isVisible) {
            binding.closeButton.setVisibility(VISIBLE);
            // The label is reset from resources each time the button is shown.
            binding.closeButton.setText(context.getString(R.string.service_message_close_default_text));
        }
        else{
            binding.closeButton.setVisibility(GONE);
        }
    }

    public void setActionButtonVisibility(boolean isVisible){
        if(isVisible) {
            binding.actionButton.setVisibility(VISIBLE);
        }
        else{
            binding.actionButton.setVisibility(GONE);
        }
    }

    @Override
    public void setButtonVisibilities(boolean isCloseButtonVisible, boolean isActionButtonVisible) {
        setCloseButtonVisibility(isCloseButtonVisible);
        setActionButtonVisibility(isActionButtonVisible);

        // An 8dp margin converted to pixels for this screen's density.
        int paddingInPixels = (int) DensityHelper.convertDpToPixel(8, getContext());
        // A fresh params object replaces the container's previous layout params on each call.
        FrameLayout.LayoutParams paramsContainer = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        // With both buttons gone the container gets the 8dp margin on all four sides; with either
        // button visible its bottom margin drops to 0.
        if(!isCloseButtonVisible && !isActionButtonVisible){
            paramsContainer.setMargins(paddingInPixels, paddingInPixels, paddingInPixels, paddingInPixels);
        }
        else {
            paramsContainer.setMargins(paddingInPixels, paddingInPixels, paddingInPixels, 0);
        }
        binding.serviceMessageContainer.setLayoutParams(paramsContainer);
        binding.serviceMessageContainer.invalidate();
    }
}
