/*
 * Custom layout for choosing a parking zone. It shows the selected zone's container when a zone is
 * set and a hint container otherwise, through a visibility helper given both views. Construction
 * inflates the bound layout, registers both containers with that helper, attaches an error watcher
 * to the hint view and sets the hint text. setSelectedParkingZone stores the zone, fills its text,
 * chooses an icon and distance label from the zone's location data and the current permission, and
 * then switches the visible container.
 */
package no.evralia.cardboard.main.parking.zone.view;

import android.content.Context;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import no.evralia.cardboard.databinding.ParkingZonePickerBinding;
import no.evralia.cardboard.main.parking.zone.ParkingZone;
import no.evralia.cardboard.main.parking.zone.SpannableDisplayTextFormatter;
import no.evralia.cardboard.main.parking.zone.details.ParkingZoneMapFragment;
import no.evralia.cardboard.utils.ZoneStringFacade;
import no.evralia.cardboard.utils.error.TextViewErrorWatcher;
import no.evralia.cardboard.utils.location.DistanceFormatter;
import no.evralia.cardboard.utils.location.LocationPermissionHelper;
import no.evralia.cardboard.utils.visibility.MutuallyExclusiveVisibility;
import no.evralia.parko.fredrikstad.R;

public class ParkingZonePicker extends LinearLayout {

    private ParkingZonePickerBinding binding;
    private MutuallyExclusiveVisibility pickerVisibility;
    private TextViewErrorWatcher errorWatcher;
    /**
     * Null means no zone is chosen; this field drives which container is shown and what the id
     * lookups return.
     */
    private ParkingZone selectedParkingZone;

    public ParkingZonePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        inflateLayout(context);
        // Must run after inflation because it reads views from the binding. It starts on the hint
        // container, since no zone is set yet.
        configureExclusiveVisibility();
        addErrorWatcher();
        setZonePickerHint();
    }

    private void inflateLayout(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        binding = ParkingZonePickerBinding.inflate(inflater, this, true);
    }

    private void configureExclusiveVisibility() {
        pickerVisibility = new MutuallyExclusiveVisibility();
        pickerVisibility.addView(binding.zoneContainer);
        pickerVisibility.addView(binding.pickerZoneHintContainer);
        updateExclusiveVisibility();
    }

    private void addErrorWatcher() {
        errorWatcher = new TextViewErrorWatcher(getContext());
        errorWatcher.watch(binding.zoneHintView);
    }

    private void setZonePickerHint() {
        String singularLower = ZoneStringFacade.getSingularLower(getContext());
        // The localized singular word for a zone is inserted into the start_parking_select format
        // string.
        String hintText = getContext().getString(R.string.start_parking_select, singularLower);
        binding.zoneHintView.setHint(hintText);
    }

    /**
     * Branches are tried in order, and each except the last needs location permission. If the user
     * is inside the zone, the position icon and the user-location label are shown. A zone picked
     * from the nearest zones shows the position icon and its distance. Any known distance above -1
     * shows the zone icon and the distance. Otherwise the label is hidden. For example, a zone at
     * distance 250 that is not among the nearest, with permission granted, takes the third branch.
     */
    public void setSelectedParkingZone(ParkingZone parkingZone) {
        this.selectedParkingZone = parkingZone;
        populateTextViews(parkingZone);
        if (selectedParkingZone != null) {
            if (selectedParkingZone.userIsWithinRegion && hasLocationPermission()) {
                binding.parkingZonePickerIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_position_yellow));
                binding.zoneDistanceToView.setText(getContext().getString(R.string.parking_zone_user_location_label));
                binding.zoneDistanceToView.setVisibility(VISIBLE);

            } else if (userSelectedFromNearestZones(parkingZone) && hasLocationPermission()) {
                binding.parkingZonePickerIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_position_yellow));
                binding.zoneDistanceToView.setText(DistanceFormatter.formatDistance(parkingZone.distance));
                binding.zoneDistanceToView.setVisibility(VISIBLE);

            } else if (selectedParkingZone.distance > -1 && hasLocationPermission()) {

                binding.parkingZonePickerIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_parking_zone));
                binding.zoneDistanceToView.setText(DistanceFormatter.formatDistance(selectedParkingZone.distance));
                binding.zoneDistanceToView.setVisibility(VISIBLE);

            } else {
                binding.parkingZonePickerIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_parking_zone));
                binding.zoneDistanceToView.setVisibility(GONE);
            }

        } else {
            // Clearing the zone resets the icon and hides the distance, so no label from a
            // previous zone remains.
            binding.parkingZonePickerIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_parking_zone));
            binding.zoneDistanceToView.setVisibility(GONE);
        }
        // Called last, so the container switch reflects the new zone after its views are filled.
        updateExclusiveVisibility();
    }

    /**
     * True only when the zone's id is a key in the map fragment's static nearest-zones map and
     * that map holds more than one entry. With a single entry, this branch is never taken.
     */
    private boolean userSelectedFromNearestZones(ParkingZone parkingZone) {
      return  ParkingZoneMapFragment.nearestZonesIds.containsKey(parkingZone.zoneId)
              && ParkingZoneMapFragment.nearestZonesIds.size() > 1;
    }

    private boolean hasLocationPermission() {
        return LocationPermissionHelper.hasFineOrCoarseLocationPermission(getContext());
    }

    private void populateTextViews(ParkingZone parkingZone) {
        if (parkingZone != null) {
            Spannable parkingZoneText;
            // A name that differs from the display id goes on a second line; a null name, or one
            // equal to the display id, shows only the display id.
            if (parkingZone.name != null && !parkingZone.name.equals(parkingZone.displayId)) {
                parkingZoneText = SpannableDisplayTextFormatter.getZoneTextSpannableWithLinebreak(getContext(), parkingZone.displayId, parkingZone.name);
            } else {
                parkingZoneText = SpannableDisplayTextFormatter.getZoneTextSpannable(getContext(), parkingZone.displayId);
            }
            binding.zoneIdView.setText(parkingZoneText);
        } else {
            binding.zoneIdView.setText(null);
        }
    }

    public ParkingZone getSelectedParkingZone() {
        return selectedParkingZone;
    }

    private void updateExclusiveVisibility() {
        pickerVisibility.setVisibleView(selectedParkingZone != null
                ? binding.zoneContainer
                : binding.pickerZoneHintContainer);
    }

    /**
     * This lookup and the display-id lookup below return null when no zone is selected.
     */
    public String findParkingZoneId() {
        return selectedParkingZone != null
                ? selectedParkingZone.zoneId
                : null;
    }

    public String findParkingZoneDisplayId() {
        return selectedParkingZone != null
                ? selectedParkingZone.displayId
                : null;
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        super.setOnClickListener(listener);
        // The same listener is set on both this layout and the inner root view, so a tap handled
        // by either one reaches it.
        binding.pickerRoot.setOnClickListener(listener);
    }

    public void setParkingZoneError() {
        // Flags the hint view through the watcher, passing a null message.
        errorWatcher.setError(binding.zoneHintView, null);
    }
}
