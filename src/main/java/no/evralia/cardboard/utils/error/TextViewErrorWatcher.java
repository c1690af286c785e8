/*
 * Implements ErrorWatcher for plain TextViews by recoloring instead of showing message text. An
 * error turns both the text and hint color to the error color, and clearing restores the colors
 * resolved at construction. Typing clears the error through the registered ErrorTextWatcher, and
 * any non-TextView view throws IllegalArgumentException.
 */
package no.evralia.cardboard.utils.error;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import no.evralia.parko.fredrikstad.R;

public class TextViewErrorWatcher extends ErrorWatcher {

    /**
     * The text and hint colors are resolved once in the constructor and are what clearError
     * restores.
     */
    private int textColor;
    private int hintColor;
    private int errorColor;

    public TextViewErrorWatcher(Context context) {
        super(context);
        // The normal colors are fixed here as black text and colorHintText hints.
        initColors(context, R.color.black, R.color.colorHintText);
    }

    private void initColors(Context context, int textColor, int hintColor) {
        this.textColor = ContextCompat.getColor(context, textColor);
        this.hintColor = ContextCompat.getColor(context, hintColor);
        this.errorColor = ContextCompat.getColor(context, R.color.colorErrorText);
    }

    @Override
    protected void addTextWatcher(View view) {
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.addTextChangedListener(new ErrorTextWatcher(textView));
        } else {
            throw new IllegalArgumentException("This error watcher only supports TextView.");
        }
    }

    @Override
    protected void addErrorToView(String errorMsg, View view) {
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // errorMsg is ignored; the error shows only as the change of color.
            textView.setTextColor(errorColor);
            textView.setHintTextColor(errorColor);
        } else {
            throw new IllegalArgumentException("This error watcher only supports TextView.");
        }
    }

    @Override
    public void clearError(View view) {
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // Restores the constructor's colors, not whatever colors the view had before the error
            // was set.
            textView.setTextColor(textColor);
            textView.setHintTextColor(hintColor);
        } else {
            throw new IllegalArgumentException("This error watcher only supports TextView.");
        }
    }

}
