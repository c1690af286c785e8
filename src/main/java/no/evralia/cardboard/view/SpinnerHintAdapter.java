/*
 * Spinner adapter over a list of display strings. It inflates date_picker_spinner_item as a
 * TextView both for the closed spinner and for each drop-down row. The closed view uses the colour
 * resource set through setTextColorHint and has its padding cleared, while drop-down rows use
 * black. registerDataSetObserver keeps nothing, so setDates sends no change notification; new data
 * appears only when the spinner next asks for views.
 */
package no.evralia.cardboard.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import no.evralia.cardboard.R;

public class SpinnerHintAdapter implements SpinnerAdapter, ListAdapter {
    private final LayoutInflater inflater;
    /**
     * Must hold Strings, since both view methods cast each item to String.
     */
    private List datesToDisplay = new ArrayList();
    /**
     * Holds a colour resource id, not a colour value, which getView resolves with
     * ContextCompat.getColor. It starts at 0, which is not a valid resource id, so it has to be
     * set before the spinner first draws.
     */
    private int textColorHint;

    public SpinnerHintAdapter(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setTextColorHint(int textColorHint) {
        this.textColorHint = textColorHint;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show up at the next getCount
     * or getView.
     */
    public void setDates(List datesToDisplay) {
        this.datesToDisplay = datesToDisplay;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public int getCount() {
        return datesToDisplay.size();
    }

    @Override
    public Object getItem(int pos) {
        return datesToDisplay.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        // Ids come from the item's hashCode, so equal strings share an id.
        return datesToDisplay.get(pos).hashCode();
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled view when one is given; the layout's root must be a TextView for the
        // cast below.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.date_picker_spinner_item, parent, false);
        TextView v = (TextView) convertView;

        v.setText((String) datesToDisplay.get(position));
        v.setTextColor(ContextCompat.getColor(convertView.getContext(), textColorHint));
        // Clears all padding on the closed spinner's view.
        convertView.setPadding(0, 0, 0, 0);
        return v;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = inflater.inflate(R.layout.date_picker_spinner_item, parent, false);

        // Overwrites the hint colour field with black, so any getView after a drop-down row is
        // built also uses black instead of the value set through setTextColorHint.
        textColorHint = no.evralia.parko.fredrikstad.R.color.black;
        TextView v = (TextView) convertView;
        v.setText((String) datesToDisplay.get(position));
        v.setTextColor(ContextCompat.getColor(convertView.getContext(), no.evralia.parko.fredrikstad.R.color.black));
        // Re-applies the view's current padding, leaving it unchanged.
        convertView.setPadding(convertView.getPaddingLeft(), convertView.getPaddingTop(), convertView.getPaddingRight(), convertView.getPaddingBottom());
        return v;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    /**
     * Reports non-empty even when the list has no items.
     */
    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }
}
