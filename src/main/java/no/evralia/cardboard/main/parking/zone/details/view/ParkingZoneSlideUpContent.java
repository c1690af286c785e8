/*
 * A slide-up panel for one parking zone: it inflates and binds its child views at construction,
 * then bindParkingZone stores a zone and refreshes the zone label, the location icon and distance
 * badge, the price text and the other-info text. The stored zone is state shared by every update
 * step, and those steps run only after a non-null bind. The distance badge depends on location
 * permission, the zone's userIsWithinRegion flag and the static nearestZonesIds map on
 * ParkingZoneMapFragment. Callers can attach a click listener to the zone label and toggle the
 * drag handle.
 */
package no.evralia.cardboard.main.parking.zone.details.view;

import android.content.Context;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import no.evralia.cardboard.R;
import no.evralia.cardboard.main.parking.zone.ParkingZone;
import no.evralia.cardboard.main.parking.zone.SpannableDisplayTextFormatter;
import no.evralia.cardboard.main.parking.zone.details.ParkingZoneMapFragment;
import no.evralia.cardboard.utils.location.DistanceFormatter;
import no.evralia.cardboard.utils.location.LocationPermissionHelper;

public class ParkingZoneSlideUpContent extends LinearLayout {
    private ImageView dragHandleView;
    /**
     * Holds the zone currently shown. It is null before the first bind and after a bind with null.
     */
    private ParkingZone parkingZone;
    private TextView zoneNumberView;
    private ImageView zoneIconView;
    private TextView priceInfoHeaderView;
    private TextView priceInfoBodyView;
    private TextView priceOtherInfoView;
    private TextView zoneDistanceView;

    public ParkingZoneSlideUpContent(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        init(context);
    }

    private void init(Context context) {
        inflateLayout(context);
        bindViews();
    }

    private void inflateLayout(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.parking_zone_slide_up, this, true);
    }

    private void bindViews() {
        dragHandleView = findViewById(no.evralia.parko.fredrikstad.R.id.parking_zone_slide_up_drag_handle);
        zoneNumberView = findViewById(no.evralia.parko.fredrikstad.R.id.parking_zone_slide_up_zone_number);
        zoneIconView = findViewById(no.evralia.parko.fredrikstad.R.id.parking_zone_list_item_icon);
        zoneDistanceView = findViewById(no.evralia.parko.fredrikstad.R.id.parking_zone_distance_to);
        priceInfoHeaderView = findViewById(no.evralia.parko.fredrikstad.R.id.parking_zone_slide_up_price_info_header);
        priceInfoBodyView = findViewById(no.evralia.parko.fredrikstad.R.id.parking_zone_slide_up_price_info_body);
        priceOtherInfoView = findViewById(no.evralia.parko.fredrikstad.R.id.parking_zone_slide_up_price_other_info);
    }


    /**
     * A null zone is stored but the views are left as they are, so they keep showing the previous
     * zone's content.
     */
    public void bindParkingZone(ParkingZone parkingZone) {
        this.parkingZone = parkingZone;
        if (parkingZone == null) {
            return;
        }

        updateViewContent();
    }

    /**
     * Each step reads fields of parkingZone, so this must only run once a non-null zone is stored.
     */
    private void updateViewContent() {
        updateZoneNumberView();
        updateZoneIconAndDistanceView();
        updatePriceInfoView();
        updateOtherInfoView();
    }

    private void updateZoneNumberView() {
        Spannable spannable;
        // When the display id and name are equal, the label is a single line; otherwise both are
        // shown with a line break. For example, "12" and "12" gives one line, while "12" and
        // "Harbour" gives two. displayId must be non-null, since equals is called on it.
        if (parkingZone.displayId.equals(parkingZone.name)) {
            spannable = SpannableDisplayTextFormatter.getZoneTextSpannable(getContext(), parkingZone.displayId);
        } else {
            spannable = SpannableDisplayTextFormatter.getZoneTextSpannableWithLinebreak(getContext(), parkingZone.displayId, parkingZone.name);
        }
        zoneNumberView.setText(spannable);
    }

    private void updateZoneIconAndDistanceView() {
        zoneIconView.setVisibility(View.VISIBLE);
        zoneDistanceView.setVisibility(View.VISIBLE);

        // The branches are tried in order. Inside the region, the badge shows the user-location
        // label. A listed nearest zone shows its distance on yellow. A known distance shows on
        // white with the plain zone icon. Otherwise the badge is hidden. Every branch except the
        // last also needs location permission.
        if (parkingZone.userIsWithinRegion && hasLocationPermission()) {
            zoneDistanceView.setText(no.evralia.parko.fredrikstad.R.string.parking_zone_user_location_label);
            zoneDistanceView.setBackgroundColor(ContextCompat.getColor(getContext(), no.evralia.parko.fredrikstad.R.color.yellow_light));
            zoneIconView.setImageDrawable(ContextCompat.getDrawable(getContext(), no.evralia.parko.fredrikstad.R.drawable.ic_position_yellow));
        } else if (ParkingZoneMapFragment.nearestZonesIds.containsKey(parkingZone.zoneId) && ParkingZoneMapFragment.nearestZonesIds.size() > 1 && hasLocationPermission()) {
            zoneDistanceView.setText(DistanceFormatter.formatDistance(parkingZone.distance));
            zoneDistanceView.setBackgroundColor(ContextCompat.getColor(getContext(), no.evralia.parko.fredrikstad.R.color.yellow_light));
            zoneIconView.setImageDrawable(ContextCompat.getDrawable(getContext(), no.evralia.parko.fredrikstad.R.drawable.ic_position_yellow));
        } else if (parkingZone.distance > -1 && hasLocationPermission()) {
            zoneDistanceView.setText(DistanceFormatter.formatDistance(parkingZone.distance));
            zoneDistanceView.setBackgroundColor(ContextCompat.getColor(getContext(), no.evralia.parko.fredrikstad.R.color.white));
            zoneIconView.setImageDrawable(ContextCompat.getDrawable(getContext(), no.evralia.parko.fredrikstad.R.drawable.ic_parking_zone));
        } else {
            zoneIconView.setImageDrawable(ContextCompat.getDrawable(getContext(), no.evralia.parko.fredrikstad.R.drawable.ic_parking_zone));
            // Hidden here; made visible again at the start of the next bind.
            zoneDistanceView.setVisibility(GONE);
        }
    }

    private boolean hasLocationPermission() {
        // The permission is checked again in each branch, so one bind may query it up to three
        // times.
        return LocationPermissionHelper.hasFineOrCoarseLocationPermission(getContext());
    }

    private void updatePriceInfoView() {
        priceInfoHeaderView.setText(getContext().getString(no.evralia.parko.fredrikstad.R.string.parking_zone_price_info_title));
        // isEmpty treats null and "" alike, so a zone with no price text shows the default string.
        if (!TextUtils.isEmpty(parkingZone.priceInformation)) {
            priceInfoBodyView.setText(parkingZone.priceInformation);
        } else {
            priceInfoBodyView.setText(getContext().getString(no.evralia.parko.fredrikstad.R.string.parking_zone_price_info_default));
        }
    }

    private void updateOtherInfoView() {
        if (!TextUtils.isEmpty(parkingZone.otherInformation)) {
            priceOtherInfoView.setText(parkingZone.otherInformation);
            priceOtherInfoView.setVisibility(VISIBLE);
        } else {
            // Like the distance view, hidden here until a later bind has information to show.
            priceOtherInfoView.setVisibility(GONE);
        }
    }

    /**
     * Only the zone label receives the listener, not the whole panel. A later call replaces the
     * earlier listener.
     */
    public void setOnHeaderClickListener(OnClickListener onSlideUpContentClickListener) {
        zoneNumberView.setOnClickListener(onSlideUpContentClickListener);
    }

    public void setDragHandleVisible(boolean visible) {
        dragHandleView.setVisibility(visible ? VISIBLE : INVISIBLE);
    }
}
