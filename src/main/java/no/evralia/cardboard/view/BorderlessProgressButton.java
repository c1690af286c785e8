/*
 * Compound button: a LinearLayout that inflates a ProgressButtonBinding into itself and forwards
 * text, click and enabled-state calls to the binding's inner button. On construction it first
 * inflates, then reads the text and text colour from the BorderlessProgressButton styleable
 * attributes, then sets the Roboto-Medium asset typeface. Inflation has to come first because
 * every later step uses binding. The chosen colour becomes the default entry of a ColorStateList,
 * whose disabled, pressed and focused colours are taken from the button's existing text colours.
 */
package no.evralia.cardboard.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import no.evralia.cardboard.R;
import no.evralia.cardboard.databinding.ProgressButtonBinding;

public class BorderlessProgressButton extends LinearLayout {

    /**
     * Assigned by inflateLayout during construction; every other method works through its button
     * field.
     */
    private ProgressButtonBinding binding;

    public BorderlessProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        inflateLayout(context);
        // Without XML attributes the text and colours from the inflated layout are kept.
        if (attrs != null) {
            applyTextAttributes(context, attrs);
        }
        applyRobotoMedium(context);
    }

    protected void inflateLayout(Context context) {
        binding = ProgressButtonBinding.inflate(LayoutInflater.from(context), this, true);
    }

    private void applyTextAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BorderlessProgressButton, 0, 0);

        String buttonText = typedArray.getString(0);
        // An empty or missing text attribute leaves the layout's own text in place.
        if (!TextUtils.isEmpty(buttonText)) {
            binding.button.setText(buttonText);
        }

        // Falls back to the black colour resource when no colour attribute is given.
        int textColor = typedArray.getColor(1, ContextCompat.getColor(context, no.evralia.parko.fredrikstad.R.color.black));
        setTextColor(binding.button, textColor);

        // Recycled only after both reads, because the TypedArray must not be read once recycled.
        typedArray.recycle();
    }

    private void setTextColor(TextView textView, int color) {
        // Each lookup reads the button's current text colours for a single state, before
        // setTextColor below replaces them.
        int disabledColor = getColorForState(textView, -android.R.attr.state_enabled);
        int pressedColor = getColorForState(textView, android.R.attr.state_pressed);
        int focusedColor = getColorForState(textView, android.R.attr.state_focused);

        ColorStateList colorStateList = createColorStateList(color, disabledColor, pressedColor, focusedColor);
        textView.setTextColor(colorStateList);
    }

    /**
     * ColorStateList picks the first entry whose state spec matches, so the order matters. For
     * example, a disabled button that is also pressed gets the disabled colour, and a pressed
     * button that is also focused gets the pressed colour. The empty spec comes last and catches
     * every other state.
     */
    private ColorStateList createColorStateList(int normal, int disabled, int pressed, int focused) {
        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_enabled}, // disabled
                new int[]{android.R.attr.state_pressed},  // pressed
                new int[]{android.R.attr.state_focused},  // focused
                new int[]{}                               // default
        };
        int[] colors = new int[]{
                disabled,
                pressed,
                focused,
                normal
        };
        return new ColorStateList(states, colors);
    }

    private int getColorForState(TextView textView, int state) {
        // The second argument is returned when the current list has no entry matching the state.
        return textView.getTextColors().getColorForState(new int[]{state}, android.R.color.secondary_text_dark);
    }

    private void applyRobotoMedium(Context context) {
        // The font is loaded from the app's assets each time a button is constructed.
        Typeface font = Typeface.createFromAsset(context.getAssets(), "Roboto-Medium.ttf");
        binding.button.setTypeface(font);
    }

    /**
     * The listener is registered on the inner button rather than on this layout, which is also the
     * view that callOnClick below triggers.
     */
    public void setOnClickListener(View.OnClickListener l) {
        binding.button.setOnClickListener(l);
    }

    public boolean callOnClick() {
        return binding.button.callOnClick();
    }

    /**
     * Sets both the container and the inner button; the inner button's disabled state is what
     * selects the disabled text colour.
     */
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        binding.button.setEnabled(enabled);
    }

    /**
     * Returns the inner button's text: the attribute value, the layout default or the last
     * setText.
     */
    public String getText() {
        return binding.button.getText().toString();
    }

    public void setText(String text) {
        binding.button.setText(text);
    }
}
