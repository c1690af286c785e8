package no.evralia.cardboard.input.field;

import android.view.View;

public interface InputFieldsListener {

    /**
     * Gets the view whose value changed.
     */
    void onFieldValueChanged(View field);
}
