/*
 * Shows parking zones in a RecyclerView, narrowed by typed search text and an exact place value,
 * and sorted by distance when a location is set or by name otherwise. setParkingZones, setFilter,
 * setPlaceFilter and setNearestZone all end in applyFilter, which rebuilds filteredParkingZones
 * and refreshes the whole list. With search text, a results header row comes before the zones. If
 * the text equals no shown zone's id, a header row and a suggested zone built from the text also
 * come first. getItemViewType, getItemCount and getFilteredArrayIndex must agree on this row
 * layout, and taps are passed to the ParkingZoneListListener.
 */
package no.evralia.cardboard.main.parking.zone.list;

import android.content.Context;
import android.location.Location;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import no.evralia.cardboard.databinding.ListSectionHeaderBinding;
import no.evralia.cardboard.databinding.ParkingZoneListItemBinding;
import no.evralia.cardboard.main.parking.zone.ParkingZone;
import no.evralia.cardboard.main.parking.zone.SpannableDisplayTextFormatter;
import no.evralia.cardboard.main.parking.zone.details.ParkingZoneMapFragment;
import no.evralia.cardboard.utils.location.DistanceFormatter;
import no.evralia.cardboard.utils.location.LocationPermissionHelper;
import no.evralia.cardboard.view.HeaderViewHolder;
import no.evralia.parko.fredrikstad.R;

public class ParkingZoneListAdapter extends RecyclerView.Adapter {

    /**
     * Header and location types both inflate the section header layout; suggested and entry types
     * both use the zone row layout.
     */
    private static final int VIEW_TYPE_HEADER = 1;
    private static final int VIEW_TYPE_LOCATION = 2;
    private static final int VIEW_TYPE_SUGGESTED = 3;
    private static final int VIEW_TYPE_ENTRY = 4;
    private final Context context;
    private final ParkingZoneListListener parkingZoneListener;
    /**
     * Search text; when null or empty there is no text filter and no extra rows.
     */
    private String filterText;
    /**
     * When non-empty, only zones whose place equals it exactly are shown.
     */
    private String filterPlace;
    /**
     * Full list, held as a copy made in setParkingZones.
     */
    private List<ParkingZone> parkingZones;
    /**
     * The shown subset, cleared and refilled in place by applyFilter.
     */
    private List<ParkingZone> filteredParkingZones;
    /**
     * Used only to choose the sort order in applyFilter.
     */
    private Location location;
    private String selectedZoneId;
    private ParkingZone suggestedZone;
    /**
     * Zone built from the search text; null when the text is empty.
     */
    private ParkingZone inputZone;
    private String selectedDisplayId;


    public ParkingZoneListAdapter(Context context, ParkingZoneListListener hidingListListener) {
        this.context = context;
        this.parkingZoneListener = hidingListListener;
        filteredParkingZones = new ArrayList<>();
        parkingZones = new ArrayList<>();
    }


    /**
     * Swaps in nearestZone for the filtered entry with the same zoneId and displayId (a null
     * argument matches nothing). It then runs the filter again over the full list, which rebuilds
     * filteredParkingZones from parkingZones and redraws.
     */
    public void setNearestZone(ParkingZone nearestZone) {
        for (ParkingZone parkingZone : filteredParkingZones) {
            if (nearestZone != null && parkingZone.zoneId.equals(nearestZone.zoneId)
                    && parkingZone.displayId.equals(nearestZone.displayId)) {
                int idx = filteredParkingZones.indexOf(parkingZone);
                filteredParkingZones.set(idx, nearestZone);
                break;
            }
        }
        setParkingZones(parkingZones);
    }


    /**
     * The copy keeps later changes to the caller's list from reaching the adapter; the current
     * search text is then applied again.
     */
    public void setParkingZones(List<ParkingZone> parkingZones) {
        this.parkingZones = new ArrayList<>(parkingZones);
        applyFilter(filterText);
    }

    private void updateSuggestedZone() {
        if (shouldShowInputZone()) {
            suggestedZone = inputZone;
        } else {
            suggestedZone = null;
        }
    }

    /**
     * True when text is typed and no shown zone has that text as its zoneId or displayId. For
     * example, filter "12" with a shown zone whose displayId is "12" gives false, so no suggestion
     * rows appear.
     */
    private boolean shouldShowInputZone() {
        return inputZone != null && !hasFilteredMatch(inputZone.zoneId, inputZone.displayId);
    }

    /**
     * Matches need exact, case-sensitive equality on either id. inputZone has both ids set to the
     * non-empty text, so the early return is not reached from shouldShowInputZone.
     */
    private boolean hasFilteredMatch(String zoneId, String displayId) {
        if ((filteredParkingZones == null || TextUtils.isEmpty(zoneId)) && TextUtils.isEmpty(displayId)) {
            return false;
        }
        for (ParkingZone parkingZone : filteredParkingZones) {
            if (parkingZone.zoneId.equals(zoneId) || parkingZone.displayId.equals(displayId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A zone is kept only if it passes each filter that is active. A zone with a null zoneId
     * always passes the text filter. The whole list is refreshed because any number of rows may
     * have changed.
     */
    private void applyFilter(String text) {
        filteredParkingZones.clear();
        for (ParkingZone parkingZone : parkingZones) {
            if ((hasFilter() && !matchesFilter(parkingZone, text)) || (hasPlaceFilter() && !matchesPlaceFilter(parkingZone))) {
                continue;
            }
            filteredParkingZones.add(parkingZone);
        }

        if (location != null) {
            Collections.sort(filteredParkingZones, new ParkingZoneComparator(ParkingZoneComparator.ParkingZoneCompareMethod.DISTANCE));
        } else {
            Collections.sort(filteredParkingZones, new ParkingZoneComparator(ParkingZoneComparator.ParkingZoneCompareMethod.NAME));
        }

        notifyDataSetChanged();
    }

    private boolean hasPlaceFilter() {
        return !TextUtils.isEmpty(filterPlace);
    }

    /**
     * A zone whose place is null never matches a non-empty place filter.
     */
    private boolean matchesPlaceFilter(ParkingZone parkingZone) {
        return Objects.equals(parkingZone.place, filterPlace);
    }

    private boolean hasFilter() {
        return !TextUtils.isEmpty(filterText);
    }

    private boolean matchesFilter(ParkingZone parkingZone, String text) {
        String name = parkingZone.zoneId;
        return name == null ||
                MatchMarker.textMatchesFilter(parkingZone.zoneId, text) ||
                MatchMarker.textMatchesFilter(parkingZone.displayId, text) ||
                MatchMarker.textMatchesFilter(parkingZone.name, text);
    }

    /**
     * The input zone is built before the suggestion is updated, and the list is filtered last.
     */
    public void setFilter(String text) {
        this.filterText = text;
        this.inputZone = createParkingZone(filterText);
        updateSuggestedZone();
        applyFilter(filterText);
    }

    /**
     * The current search text stays in effect; only the place filter changes.
     */
    public void setPlaceFilter(String text) {
        this.filterPlace = text;
        applyFilter(filterText);
    }

    /**
     * For text "A5" this gives a zone whose zoneId and displayId are both "A5"; empty or null text
     * gives null.
     */
    private ParkingZone createParkingZone(String text) {
        ParkingZone suggestedParkingZone = null;
        if (!TextUtils.isEmpty(text)) {
            suggestedParkingZone = new ParkingZone();
            suggestedParkingZone.displayId = text;
            suggestedParkingZone.zoneId = text;
        }
        return suggestedParkingZone;
    }

    /**
     * With a suggestion, positions are 0 header, 1 suggested zone, 2 results header and then
     * zones. With text but no suggestion, position 0 is the results header. Without text every
     * position is a zone.
     */
    @Override
    public int getItemViewType(int position) {
        if (hasFilter()) {
            if (shouldShowInputZone()) {
                switch (position) {
                    case 0:
                        return VIEW_TYPE_HEADER;
                    case 1:
                        return VIEW_TYPE_SUGGESTED;
                    case 2:
                        return VIEW_TYPE_LOCATION;
                    default:
                        return VIEW_TYPE_ENTRY;
                }
            }
            if (position == 0) {
                return VIEW_TYPE_LOCATION;
            }
        }

        return VIEW_TYPE_ENTRY;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == VIEW_TYPE_HEADER || viewType == VIEW_TYPE_LOCATION) {
            ListSectionHeaderBinding binding = ListSectionHeaderBinding.inflate(inflater, parent, false);
            return new HeaderViewHolder(binding);
        }
        ParkingZoneListItemBinding binding = ParkingZoneListItemBinding.inflate(inflater, parent, false);
        return new ParkingZoneViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ParkingZoneViewHolder) {
            ParkingZoneViewHolder parkingZoneViewHolder = (ParkingZoneViewHolder) holder;
            boolean hasFilter = hasFilter();
            if (hasFilter() && shouldShowInputZone() && position == 1) {
                parkingZoneViewHolder.bindParkingZone(inputZone, true);
                if (hasFilter) {
                    parkingZoneViewHolder.colorCharacterBackgroundMatchingFilter();
                }
            } else {
                parkingZoneViewHolder.bindParkingZone(getParkingZone(position), false);
                if (hasFilter) {
                    parkingZoneViewHolder.colorCharacterBackgroundMatchingFilter();
                }
            }
        } else if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            if (shouldShowInputZone()) {
                if (position == 0) {
                    headerViewHolder.setHeaderTitle(context.getString(R.string.zones_header_custom));
                } else {
                    headerViewHolder.setHeaderTitle(context.getString(R.string.search_list_header_results));
                }
            } else {
                headerViewHolder.setHeaderTitle(context.getString(R.string.search_list_header_results));
            }
        }
    }

    /**
     * Adds the rows placed before the zones: three with a suggestion, one with text only, none
     * otherwise. For filter "A5" with four unmatched zones this gives 7.
     */
    @Override
    public int getItemCount() {
        if (hasFilter()) {
            if (shouldShowInputZone()) {
                return filteredParkingZones.size() + 3;
            }
            return filteredParkingZones.size() + 1;
        }
        return filteredParkingZones.size();
    }

    /**
     * Header rows count, so this is true only when there is no search text and no zone passes the
     * filters.
     */
    public boolean isEmpty() {
        return getItemCount() <= 0;
    }

    /**
     * The previous ids are kept before being replaced so that both the old and the new selected
     * rows are redrawn and the check icon moves.
     */
    public void setSelectedZone(String selectedZoneId, String selectedDisplayId) {
        String previousSelectedZoneId = this.selectedZoneId;
        String previousSelectedDisplayId = this.selectedDisplayId;
        this.selectedZoneId = selectedZoneId;
        this.selectedDisplayId = selectedDisplayId;
        notifyZoneItemChanged(previousSelectedZoneId, previousSelectedDisplayId);
        notifyZoneItemChanged(this.selectedZoneId, this.selectedDisplayId);
    }


    /**
     * Nothing is redrawn when the zone is not in the list.
     */
    private void notifyZoneItemChanged(String zoneId, String displayId) {
        int position = getListPositionOfParkingZone(zoneId, displayId);
        if (position >= 0) {
            notifyItemChanged(position);
        }
    }

    /**
     * Scans adapter positions in order and returns the first zone whose zoneId matches, ignoring
     * case. displayId is only checked in the emptiness guard. Header and suggestion positions
     * yield null and are skipped.
     */
    private int getListPositionOfParkingZone(String zoneId, String displayId) {
        if (!TextUtils.isEmpty(zoneId) || !TextUtils.isEmpty(displayId)) {
            for (int i = 0; i < getItemCount(); i++) {
                ParkingZone parkingZone = getParkingZone(i);
                if (parkingZone != null && parkingZone.zoneId.equalsIgnoreCase(zoneId)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Returns null for header and suggestion positions, whose mapped index is negative.
     */
    private ParkingZone getParkingZone(int position) {
        int arrayIndex = getFilteredArrayIndex(position);
        if (arrayIndex >= 0 && arrayIndex < filteredParkingZones.size()) {
            return filteredParkingZones.get(arrayIndex);
        }
        return null;
    }

    /**
     * Subtracts the rows before the first zone: 0, 1 or 3. With a suggestion, position 3 maps to
     * index 0 and position 6 maps to index 3.
     */
    private int getFilteredArrayIndex(int position) {
        if (TextUtils.isEmpty(filterText)) {
            return position;
        }
        if (shouldShowInputZone()) {
            return position - 3;
        }
        return position - 1;
    }

    /**
     * Compares zoneId with the selected id, ignoring case; selectedDisplayId plays no part.
     */
    private boolean isSelectedZone(ParkingZone parkingZone) {
        return !TextUtils.isEmpty(selectedZoneId) && selectedZoneId.equalsIgnoreCase(parkingZone.zoneId);
    }

    /**
     * Binds one zone row, either a listed zone or the suggestion. isSuggested is set on each bind
     * because holders are reused across positions.
     */
    class ParkingZoneViewHolder extends RecyclerView.ViewHolder {

        private ParkingZoneListItemBinding itemBinding;
        private boolean isSuggested;

        ParkingZoneViewHolder(ParkingZoneListItemBinding parkingZoneListItemBinding) {
            super(parkingZoneListItemBinding.getRoot());
            itemBinding = parkingZoneListItemBinding;
        }

        private void bindParkingZone(ParkingZone parkingZone, boolean isSuggested) {
            this.isSuggested = isSuggested;
            populateContent(parkingZone);
            setOnClickListeners(parkingZone);
        }

        /**
         * A suggested row hides its icons with INVISIBLE, which keeps their space, and gets no
         * distance. A normal row makes the icon container visible again, since a reused holder may
         * have shown a suggestion.
         */
        private void populateContent(ParkingZone parkingZone) {
            setTitle(parkingZone);
            if (isSuggested) {
                itemBinding.iconContainer.setVisibility(View.INVISIBLE);
                itemBinding.detailsIconView.setVisibility(View.INVISIBLE);
            } else {
                itemBinding.iconContainer.setVisibility(View.VISIBLE);
                setDetailsIcon(parkingZone);
                setDistance(parkingZone);
            }
        }

        /**
         * Checked in priority order, and each branch needs location permission. If the user is
         * inside the zone's region, a location label is shown with a yellow background and icon. A
         * zone in ParkingZoneMapFragment.nearestZonesIds, when that map holds more than one entry,
         * shows its distance in yellow. A distance above -1 is shown plainly, with a check icon if
         * the zone is selected. Otherwise the distance is hidden. The first two branches never
         * show the check icon.
         */
        private void setDistance(ParkingZone parkingZone) {
            if (parkingZone != null) {
                if (parkingZone.userIsWithinRegion && hasLocationPermission()) {
                    itemBinding.distanceView.setVisibility(View.VISIBLE);
                    itemBinding.distanceView.setText(context.getString(R.string.parking_zone_user_location_label));
                    itemBinding.distanceView.setBackgroundColor(ContextCompat.getColor(context, R.color.yellow_light));
                    itemBinding.selectedIconView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_position_yellow));
                } else if (ParkingZoneMapFragment.nearestZonesIds.containsKey(parkingZone.zoneId) && ParkingZoneMapFragment.nearestZonesIds.size() > 1 && hasLocationPermission()) {
                    itemBinding.distanceView.setVisibility(View.VISIBLE);
                    itemBinding.distanceView.setText(DistanceFormatter.formatDistance(parkingZone.distance));
                    itemBinding.distanceView.setBackgroundColor(ContextCompat.getColor(context, R.color.yellow_light));
                    itemBinding.selectedIconView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_position_yellow));
                } else if (parkingZone.distance > -1 && hasLocationPermission()) {
                    itemBinding.distanceView.setVisibility(View.VISIBLE);
                    itemBinding.distanceView.setText(DistanceFormatter.formatDistance(parkingZone.distance));
                    itemBinding.distanceView.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
                    if (isSelectedZone(parkingZone)) {
                        itemBinding.selectedIconView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_check_brand_24dp));
                    } else {
                        itemBinding.selectedIconView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_parking_zone));
                    }
                } else {
                    itemBinding.distanceView.setVisibility(View.GONE);
                    itemBinding.distanceView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                    if (isSelectedZone(parkingZone)) {
                        itemBinding.selectedIconView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_check_brand_24dp));
                    } else {
                        itemBinding.selectedIconView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_parking_zone));
                    }
                }
            }
        }

        private boolean hasLocationPermission() {
            return LocationPermissionHelper.hasFineOrCoarseLocationPermission(context);
        }

        /**
         * The label is realtimeStatus when it is non-empty, otherwise name. Two lines are used
         * only if the label differs from displayId. For displayId "12" and name "Centre" there are
         * two lines; for name "12" only the id is shown. A null zone clears the title.
         */
        private void setTitle(ParkingZone parkingZone) {
            if (parkingZone != null) {
                String name;
                if (parkingZone.realtimeStatus != null && !parkingZone.realtimeStatus.isEmpty()) {
                    name = parkingZone.realtimeStatus;
                } else {
                    name = parkingZone.name;
                }
                if (name != null && !name.equals(parkingZone.displayId)) {
                    itemBinding.titleView.setText(SpannableDisplayTextFormatter.getZoneTextSpannableWithLinebreak(context, parkingZone.displayId, name));
                } else {
                    itemBinding.titleView.setText(SpannableDisplayTextFormatter.getZoneTextSpannable(context, parkingZone.displayId));
                }
            } else {
                itemBinding.titleView.setText(null);
            }
        }

        private void setDetailsIcon(ParkingZone parkingZone) {
            int visibility = canShowDetails(parkingZone) ? View.VISIBLE : View.GONE;
            itemBinding.detailsIconView.setVisibility(visibility);
        }

        /**
         * The details icon is shown only when the zone has regions, price information or other
         * information.
         */
        private boolean canShowDetails(ParkingZone parkingZone) {
            return parkingZone.hasRegions() ||
                    !TextUtils.isEmpty(parkingZone.priceInformation) ||
                    !TextUtils.isEmpty(parkingZone.otherInformation);
        }

        /**
         * Listeners are set again on each bind, so a reused row reports the zone it now shows.
         */
        private void setOnClickListeners(final ParkingZone parkingZone) {
            itemBinding.getRoot().setOnClickListener(view -> parkingZoneListener.onParkingZoneSelected(parkingZone));
            itemBinding.detailsIconView.setOnClickListener(view -> parkingZoneListener.onParkingZoneDetailsClicked(parkingZone));
        }

        void colorCharacterBackgroundMatchingFilter() {
            replaceText(itemBinding.titleView, filterText);
        }

        /**
         * The title is rebuilt from toString, which is plain text, so the spans from setTitle
         * formatting are replaced by the highlight spans alone. Every case-sensitive occurrence is
         * highlighted, and each search resumes after the previous match, so matches never overlap.
         * For example, "A5 A5" with filter "A5" gives spans at 0–2 and 3–5.
         */
        private void replaceText(TextView textView, String textToMatch) {
            Spannable spannable = new SpannableString(textView.getText().toString());
            BackgroundColorSpan[] spans = spannable.getSpans(0, spannable.length(), BackgroundColorSpan.class);
            for (BackgroundColorSpan span : spans) {
                spannable.removeSpan(span);
            }
            int matchIndex = TextUtils.indexOf(spannable, textToMatch);
            while (matchIndex >= 0) {
                spannable.setSpan(new BackgroundColorSpan(ContextCompat.getColor(context, R.color.yellow_light)), matchIndex, matchIndex + textToMatch.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                matchIndex = TextUtils.indexOf(spannable, textToMatch, matchIndex + textToMatch.length());
            }
            textView.setText(spannable, TextView.BufferType.SPANNABLE);
        }
    }

    /**
     * Only stored; the sort order changes on the next applyFilter pass, and the list is not
     * refreshed here.
     */
    public void setLocation(Location location) {
        this.location = location;
    }
}
