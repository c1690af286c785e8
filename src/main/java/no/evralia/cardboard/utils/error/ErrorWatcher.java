package no.evralia.cardboard.utils.error;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Tracks registered views and lets subclasses mark and clear error state on them. Typing in a
 * watched view clears its error.
 */
public abstract class ErrorWatcher {

    private final ArrayList watchedViews;
    protected final Context context;

    public ErrorWatcher(Context context) {
        this.context = context;
        watchedViews = new ArrayList();
    }

    /**
     * This method allows an ErrorWatcher to watch for text changes in Views.
     * Whenever a text change is detected the ErrorWatcher can use the {@link ErrorTextWatcher}
     * to clear showing errors on user input.
     *
     * @param view a view where the text is changed
     */
    public void watch(View view) {
        addTextWatcher(view);
        // A view watched twice gets two text watchers, and the list holds it twice as well.
        watchedViews.add(view);

    }

    /**
     * Adds a text watcher to the view.
     * This method should be implemented by subclasses.
     *
     * @param view the view where the text watcher is added.
     */
    protected abstract void addTextWatcher(View view);

    /**
     * Views that were never passed to watch() are ignored without any error.
     */
    public void setError(View view, String errorMsg) {
        View foundView = findMatchingView(view);
        if (foundView != null) {
            addErrorToView(errorMsg, foundView);
        }
    }

    /**
     * This method should be implemented by subclasses.
     * It is supposed to add an error state to the UI.
     *
     * @param errorMsg the error message that will be shown. Can be set to null.
     * @param view     the view that should have an error
     */
    protected abstract void addErrorToView(String errorMsg, View view);

    /**
     * This method should be implemented by subclasses.
     * It is supposed to clear an error state from the UI.
     *
     * @param view the view that should have the error cleared
     */
    public abstract void clearError(View view);

    private View findMatchingView(View foundView) {
        Iterator iterator = watchedViews.iterator();
        while (iterator.hasNext()) {
            View view = (View) iterator.next();
            // Matches by reference, not equals(), so only the exact view instance that was
            // registered counts.
            if (view == foundView) {
                return view;
            }
        }
        return null;
    }

    protected class ErrorTextWatcher implements TextWatcher {

        private final View view;

        protected ErrorTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }

        @Override
        public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
            clearError(view);
        }
    }

}
