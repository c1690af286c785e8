/*
 * A LinearLayout that inflates a parking facility panel into itself on construction and keeps
 * references to its drag handle, title, subtitle, distance, availability and price text views. The
 * constructor runs inflation before view lookup, so every field is set by the time it returns;
 * setDragHandleVisible is the one public method besides the constructor.
 */
package no.evralia.cardboard.main.parking.zone.details.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import no.evralia.cardboard.R;

public class ParkingFacilitySlideUpContent extends LinearLayout {
    private ImageView dragHandleView;
    private TextView facilityTitle;
    private TextView facilitySubtitle;
    private TextView priceInfoHeaderView;
    private TextView priceInfoBodyView;
    private TextView priceOtherInfoView;
    private TextView facilityDistanceView;
    private TextView availabilityCapacityInfoHeader;
    private TextView availabilityCapacityInfoBody;

    /**
     * This is the signature used when the view is declared in XML, and the children are built
     * right away, so the panel is populated before any caller can reach it.
     */
    public ParkingFacilitySlideUpContent(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    private void init(Context context) {
        // Inflation must come first because findViewById searches this layout's children; binding
        // before inflating would leave every field null.
        inflateLayout(context);
        bindViews();
    }

    private void inflateLayout(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing this as root with attachToRoot true adds the inflated views directly as children
        // of this layout.
        inflater.inflate(R.layout.parking_facility_slide_up, this, true);
    }

    private void bindViews() {
        dragHandleView = findViewById(no.evralia.parko.fredrikstad.R.id.parking_facility_slide_up_drag_handle);
        facilityTitle = findViewById(no.evralia.parko.fredrikstad.R.id.parking_facility_item_title);
        facilitySubtitle = findViewById(no.evralia.parko.fredrikstad.R.id.parking_facility_item_subtitle);
        facilityDistanceView = findViewById(no.evralia.parko.fredrikstad.R.id.parking_facility_distance_to);
        availabilityCapacityInfoHeader = findViewById(no.evralia.parko.fredrikstad.R.id.parking_facility_slide_up_availability_capacity_info_header);
        availabilityCapacityInfoBody = findViewById(no.evralia.parko.fredrikstad.R.id.parking_facility_slide_up_availability_capacity_info_body);
        priceInfoHeaderView = findViewById(no.evralia.parko.fredrikstad.R.id.parking_facility_slide_up_price_info_header);
        priceInfoBodyView = findViewById(no.evralia.parko.fredrikstad.R.id.parking_facility_slide_up_price_info_body);
        priceOtherInfoView = findViewById(no.evralia.parko.fredrikstad.R.id.parking_facility_slide_up_price_other_info);
    }

    public void setDragHandleVisible(boolean visible) {
        // INVISIBLE keeps the handle's space in the layout, so hiding it does not shift the
        // content below.
        dragHandleView.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

}
