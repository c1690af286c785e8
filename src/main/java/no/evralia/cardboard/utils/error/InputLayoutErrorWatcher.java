/*
 * Implements ErrorWatcher for InputFieldLayout views only. It registers an ErrorTextWatcher
 * through the layout's own addTextWatcher, so typing clears the error. setError shows the message
 * on the layout, and clearing passes null. Every method throws IllegalArgumentException for any
 * other view type.
 */
package no.evralia.cardboard.utils.error;

import android.content.Context;
import android.view.View;

import com.google.android.material.textfield.TextInputLayout;

import no.evralia.cardboard.input.field.InputFieldLayout;

public class InputLayoutErrorWatcher extends ErrorWatcher {

    public InputLayoutErrorWatcher(Context context) {
        super(context);
    }

    protected void addTextWatcher(View view) {
        if (view instanceof InputFieldLayout) {
            InputFieldLayout inputFieldLayout = (InputFieldLayout) view;
            inputFieldLayout.addTextWatcher(new ErrorTextWatcher(inputFieldLayout));
        } else {
            throw new IllegalArgumentException("This error watcher only supports InputFieldLayout.");
        }
    }

    @Override
    protected void addErrorToView(String errorMsg, View view) {
        if (view instanceof InputFieldLayout) {
            TextInputLayout inputLayout = (TextInputLayout) view;
            // A null message is replaced with an empty string before it is passed to setError.
            inputLayout.setError(errorMsg == null ? "" : errorMsg);
        } else {
            throw new IllegalArgumentException("This error watcher only supports InputFieldLayout.");
        }
    }

    @Override
    public void clearError(View view) {
        if (view instanceof InputFieldLayout) {
            InputFieldLayout inputFieldLayout = (InputFieldLayout) view;
            inputFieldLayout.setError(null);
        } else {
            throw new IllegalArgumentException("This error watcher only supports InputFieldLayout.");
        }
    }

}
