/*
 * Shows one parking zone's details in a sliding-up panel. When the selected zone has regions, or
 * when no zone is selected and any stored zone has regions, the panel sits over a map; otherwise a
 * map-unavailable layout is used. onCreate reads the extras written by createLaunchIntent,
 * inflates one of two content layouts, binds its views and adds the action buttons. It then either
 * adds the map fragment and finishes panel setup after the first layout pass, or sets up the
 * no-map layout. Panel state changes resize the map viewport, and map callbacks show or hide the
 * select button, which stores the zone and closes the screen.
 */
package no.evralia.cardboard.main.parking.zone.details;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.List;

import no.evralia.cardboard.R;
import no.evralia.cardboard.firebaseanalytics.FbAnalytics;
import no.evralia.cardboard.main.parking.start.StartParkingActivity;
import no.evralia.cardboard.main.parking.start.time.InterceptingLinearLayout;
import no.evralia.cardboard.main.parking.zone.ParkingZone;
import no.evralia.cardboard.main.parking.zone.ParkingZoneBundleManager;
import no.evralia.cardboard.main.parking.zone.SelectParkingZoneActivity;
import no.evralia.cardboard.main.parking.zone.details.view.ParkingFacilitySlideUpContent;
import no.evralia.cardboard.main.parking.zone.details.view.ParkingZoneSlideUpContent;
import no.evralia.cardboard.main.parking.zone.store.AllParkingZonesStore;
import no.evralia.cardboard.main.parking.zone.store.SelectParkingZoneStore;
import no.evralia.cardboard.utils.ViewTreeObserverCompat;
import no.evralia.cardboard.utils.ZoneStringFacade;
import no.evralia.cardboard.utils.location.LocationPermissionHelper;
import no.evralia.cardboard.view.action_button.ActionContentContainer;
import no.evralia.cardboard.view.action_button.ParkoFloatingActionButton;
import no.evralia.cardboard.view.action_button.ParkoRoundedActionButton;

/**
 * Acts as both the panel's slide listener and the map fragment's zone callback, so the panel and
 * the select button react to map events.
 */
public class ParkingZoneDetailsActivity extends AppCompatActivity implements SlidingUpPanelLayout.PanelSlideListener, ParkingZoneMapFragment.ZoneSelectedCallback {
    private AllParkingZonesStore allParkingZonesStore;
    private SlidingUpPanelLayout slidingLayout;
    private InterceptingLinearLayout mapFragmentContainer;
    /**
     * Raw list filled by setParkingZones. zoneListHaveRegions reads its elements as ParkingZone.
     */
    private ArrayList parkingZones = new ArrayList();
    private ParkingZone selectedParkingZone;
    private ParkingZoneMapFragment mapFragment;
    private ParkingZoneSlideUpContent zoneContentView;
    private ParkingFacilitySlideUpContent facilityContentView;
    private ActionContentContainer actionContentContainer;
    private RelativeLayout coordinatorLayout;
    /**
     * Filled from the bundle's read-only flag. When true, the list and select buttons are added,
     * and the value is passed to the map fragment as both its draggable flag and its
     * my-location-button flag.
     */
    private boolean isMapDraggable = true;
    /**
     * Defaults to true but is overwritten from the bundle in onCreate before the map fragment
     * reads it.
     */
    private boolean shouldDetermineNearbyZones = true;
    private ParkoRoundedActionButton chooseZoneButton;
    private ViewGroup mapUnavailableLayout;
    private TextView mapUnavailableTextView;
    private View noMapSlideUpShadow;
    private boolean showAll = false;
    /**
     * Compared only against ALL in setInitialSlidingState, to decide whether to hide the panel
     * when location permission is missing.
     */
    private ParkingZoneMapFragment.ZoneDisplayType displayType;

    /**
     * Each value written here has a matching extract call in onCreate. KEY_SHOW_ALL is put
     * directly rather than through ParkingZoneBundleManager, so the key string must match
     * setShouldShowAllFromBundle.
     */
    public static Intent createLaunchIntent(Context context,
                                            List<ParkingZone> possibleZones,
                                            ParkingZone selectedParkingZone,
                                            ParkingZoneMapFragment.ZoneDisplayType zoneDisplayType,
                                            boolean isReadOnly,
                                            boolean shouldDetermineNearbyZones, boolean showAll) {
        Bundle data = ParkingZoneBundleManager.createBundle(selectedParkingZone);
        ParkingZoneBundleManager.addDisplayType(data, zoneDisplayType);
        ParkingZoneBundleManager.addReadOnlyFlag(data, isReadOnly);
        ParkingZoneBundleManager.addDetermineNearestZoneFlag(data, shouldDetermineNearbyZones);
        data.putBoolean("KEY_SHOW_ALL", showAll);

        Intent intent = new Intent(context, ParkingZoneDetailsActivity.class);
        intent.putExtras(data);
        return intent;
    }

    /**
     * Writes only when the key is present, so intents built elsewhere keep the default of false.
     */
    private void setShouldShowAllFromBundle(Bundle data) {
        if (data != null && data.containsKey("KEY_SHOW_ALL")) {
            showAll = data.getBoolean("KEY_SHOW_ALL");
        }
    }

    private void setShouldShowNearestFromBundle(Bundle data) {
        displayType = ParkingZoneBundleManager.extractParkingZoneDisplayType(data);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parking_zone_details);
        allParkingZonesStore = new AllParkingZonesStore(this);
        // Zones and the selected zone must be set before inflateContentLayout, because
        // haveZoneWithRegions reads both. bindViews must follow inflation, since most of the views
        // it looks up live in the inflated layout.
        setParkingZones();
        setSelectedZoneFromBundle(getIntent().getExtras());
        setShouldShowNearestFromBundle(getIntent().getExtras());
        setShouldShowAllFromBundle(getIntent().getExtras());
        setReadOnlyFlagFromBundle(getIntent().getExtras());
        setDetermineNearestZoneFlagFromBundle(getIntent().getExtras());
        inflateContentLayout();
        bindViews();
        addActions();
        setVisibilityForSlideContent();
        configureZoneContentView();

        // Gives the same answer as in inflateContentLayout, because nothing changes the selection
        // in between. On the map path, slide setup waits for layout because the parallax offset
        // needs measured heights.
        if (haveZoneWithRegions()) {
            configureMapLayout();
            addGlobalLayoutListener();
        } else {
            configureNoMapLayout();
            // No map fragment exists here to report a selection, so the selection callback is
            // invoked directly to show the select button.
            if (selectedParkingZone != null) {
                onZoneSelected();
            }
        }
        FbAnalytics.logDoShowZoneDetails(this);
    }

    private void setParkingZones() {
        // Relies on the store returning an ArrayList for the cast. An empty list is only reported
        // to Crashlytics; the screen still opens, and zoneListHaveRegions then returns false.
        parkingZones = (ArrayList) allParkingZonesStore.getAllParkingZones();
        if (parkingZones.isEmpty()) {
            FirebaseCrashlytics.getInstance().recordException(new Exception("allParkingZonesStore.getAllParkingZones() is empty in ParkingZoneDetailsActivity"));
        }
    }

    private void setSelectedZoneFromBundle(Bundle data) {
        selectedParkingZone = ParkingZoneBundleManager.extractParkingZone(data);
    }

    private void setReadOnlyFlagFromBundle(Bundle data) {
        isMapDraggable = ParkingZoneBundleManager.extractReadOnlyFlag(data);
    }

    private void setDetermineNearestZoneFlagFromBundle(Bundle data) {
        shouldDetermineNearbyZones = ParkingZoneBundleManager.extractDetermineNearestFlag(data);
    }

    private void inflateContentLayout() {
        ViewGroup contentContainer = (ViewGroup) findViewById(no.evralia.parko.fredrikstad.R.id.parking_zone_details_content_container);
        if (haveZoneWithRegions()) {
            addLayoutWithMap(contentContainer);
        } else {
            addLayoutWithoutMap(contentContainer);
        }
    }

    private void addLayoutWithMap(ViewGroup contentContainer) {
        getLayoutInflater().inflate(R.layout.content_parking_zone_details_with_map, contentContainer);
    }

    private void addLayoutWithoutMap(ViewGroup contentContainer) {
        getLayoutInflater().inflate(R.layout.content_parking_zone_details_no_map, contentContainer);
    }

    private void bindViews() {
        actionContentContainer = (ActionContentContainer) findViewById(no.evralia.parko.fredrikstad.R.id.zoneDetailsButtonContainer);
        coordinatorLayout = (RelativeLayout) findViewById(no.evralia.parko.fredrikstad.R.id.parking_zone_details_coordinator);
        mapFragmentContainer = (InterceptingLinearLayout) findViewById(no.evralia.parko.fredrikstad.R.id.parking_zone_map_fragment_container);
        slidingLayout = (SlidingUpPanelLayout) findViewById(no.evralia.parko.fredrikstad.R.id.parking_zone_details_sliding_layout);
        facilityContentView = (ParkingFacilitySlideUpContent) findViewById(no.evralia.parko.fredrikstad.R.id.parking_facility_details_content_view);
        zoneContentView = (ParkingZoneSlideUpContent) findViewById(no.evralia.parko.fredrikstad.R.id.parking_zone_details_content_view);
        mapUnavailableLayout = (ViewGroup) findViewById(no.evralia.parko.fredrikstad.R.id.parking_zone_details_map_unavailable);
        mapUnavailableTextView = (TextView) findViewById(no.evralia.parko.fredrikstad.R.id.parking_zone_details_map_unavailable_text);
        noMapSlideUpShadow = findViewById(no.evralia.parko.fredrikstad.R.id.parking_zone_details_shadow);
    }

    private void addActions() {
        // Returns RESULT_OK with a pop-stack bundle, so the caller receives a result rather than a
        // plain cancel.
        ParkoFloatingActionButton backButton = new ParkoFloatingActionButton(this);
        backButton.setText(getString(no.evralia.parko.fredrikstad.R.string.back));
        backButton.setImageDrawable(ContextCompat.getDrawable(this, no.evralia.parko.fredrikstad.R.drawable.ic_btn_back));
        backButton.setClickListener(view -> {
            Intent data = new Intent();
            Bundle returnData = ParkingZoneBundleManager.createPopStackBundle();
            data.putExtras(returnData);
            setResult(RESULT_OK, data);
            finish();
        });
        actionContentContainer.addOrUpdateFloatingAction(backButton);

        // When false, chooseZoneButton stays null, and setChooseButtonVisible and
        // setChooseButtonInvisible return early.
        if (isMapDraggable) {
            ParkoFloatingActionButton actionButton = new ParkoFloatingActionButton(this);
            actionButton.setText(getString(no.evralia.parko.fredrikstad.R.string.parking_zone_map_list_button_text));
            actionButton.setImageDrawable(ContextCompat.getDrawable(this, no.evralia.parko.fredrikstad.R.drawable.ic_btn_list));
            actionButton.setClickListener(view -> {
                FbAnalytics.logDoMapListToggle(this);
                // Opens the list screen with the current selection and finishes, replacing this
                // screen instead of stacking on top of it.
                startActivity(SelectParkingZoneActivity.createLaunchIntent(this, selectedParkingZone));
                finish();
            });

            chooseZoneButton = new ParkoRoundedActionButton(this);
            chooseZoneButton.setText(getString(no.evralia.parko.fredrikstad.R.string.select).toUpperCase());
            chooseZoneButton.setTextColor(no.evralia.parko.fredrikstad.R.color.brandColor);
            chooseZoneButton.setBackground(no.evralia.parko.fredrikstad.R.drawable.rectangle_ripple_white);
            chooseZoneButton.setClickListener(view -> {
                // The manual-selection flag is set before the zone is stored and the activity
                // finishes.
                StartParkingActivity.setDidSelectManually(true);
                finishWithCurrentParkingZone();
            });
            // Starts hidden until the map reports a nearest or selected zone.
            chooseZoneButton.setVisibility(View.GONE);

            actionContentContainer.addOrUpdateFloatingAction(actionButton);
            actionContentContainer.addRoundedActionButton(chooseZoneButton);
        }
    }

    private void setVisibilityForSlideContent() {
        facilityContentView.setVisibility(View.GONE);
        zoneContentView.setVisibility(View.VISIBLE);
    }

    private void configureZoneContentView() {
        // Header taps toggle the panel: collapsed or expanded go to anchored, and anchored goes to
        // collapsed. Hidden and other states are ignored.
        if (slidingLayout != null) {
            zoneContentView.setOnHeaderClickListener(view -> {
                SlidingUpPanelLayout.PanelState currentState = slidingLayout.getPanelState();

                switch (currentState) {
                    case COLLAPSED:
                    case EXPANDED:
                        anchorSlidingPanel();
                        break;

                    case ANCHORED:
                        collapseSlidingPanel();
                        break;
                }
            });
        }

        // Binds even when no zone is selected, so the content view also receives a null zone.
        zoneContentView.bindParkingZone(selectedParkingZone);
    }

    private void collapseSlidingPanel() {
        changePanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
    }

    /**
     * Example: if the panel is already ANCHORED and anchoring is requested, the layout raises no
     * callback. The posted call then runs onPanelStateChanged with ANCHORED as both old and new
     * state, so the map viewport is still updated.
     */
    private void changePanelState(final SlidingUpPanelLayout.PanelState requestedState) {
        boolean didChangeState = false;

        // Read before setPanelState, which would otherwise overwrite the state this comparison
        // needs.
        final SlidingUpPanelLayout.PanelState oldState = slidingLayout.getPanelState();

        if (requestedState != oldState) {
            didChangeState = true;
        }

        slidingLayout.setPanelState(requestedState);

        if (!didChangeState) {
            // usually a state change will trigger a state change callback, but if there's no change to make, this will do the trick
            slidingLayout.post(() -> onPanelStateChanged(
                    zoneContentView,
                    slidingLayout.getPanelState(),
                    requestedState)
            );
        }
    }

    /**
     * Layout callbacks arrive only after configureSlidingLayout registers this listener; the
     * posted call in changePanelState also lands here. States without a case, such as dragging, do
     * nothing.
     */
    @Override
    public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
        switch (newState) {
            case COLLAPSED:
                onPanelCollapsed(slidingLayout);
                break;

            case ANCHORED:
                onPanelAnchored(slidingLayout);
                break;

            case EXPANDED:
                onPanelExpanded(slidingLayout);
                break;

            case HIDDEN:
                onPanelHidden(slidingLayout);
                break;
        }
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {

    }

    private void anchorSlidingPanel() {
        changePanelState(SlidingUpPanelLayout.PanelState.ANCHORED);
    }

    private void expandSlidingPanel() {
        changePanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
    }

    private void hideSlidingPanel() {
        changePanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
    }

    /**
     * A selected zone decides on its own. Example: a selected zone without regions gives false
     * even if other zones have regions. With no selection, one zone with regions is enough to give
     * true.
     */
    private boolean haveZoneWithRegions() {
        if (selectedParkingZone != null) {
            return selectedZoneHasRegions();
        }

        return zoneListHaveRegions();
    }

    private boolean selectedZoneHasRegions() {
        return selectedParkingZone != null && selectedParkingZone.hasRegions();
    }

    private boolean zoneListHaveRegions() {
        for (ParkingZone zone : (ArrayList<ParkingZone>) parkingZones) {
            if (zone.hasRegions()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Stores the zone only when one is selected, but finishes in either case, without setting a
     * result.
     */
    private void finishWithCurrentParkingZone() {
        if (selectedParkingZone != null) {
            SelectParkingZoneStore.getInstance(this).setSelectedParkingZone(selectedParkingZone);
        }

        finish();
    }

    private void configureMapLayout() {
        addMapFragment();
        // Runs here and again from configureSlidingLayout after the first layout, once the panel
        // has been measured.
        setInitialSlidingState();
        setMapTouchListener();
        zoneContentView.setDragHandleVisible(true);
    }

    private void addMapFragment() {
        mapFragment = ParkingZoneMapFragment.getInstance(selectedParkingZone, showAll);
        mapFragment.setZoneSelectedCallback(this);
        // Chained assignment: both fragment fields receive isMapDraggable.
        mapFragment.showMyLocationButton = (mapFragment.isMapDraggable = isMapDraggable);
        mapFragment.shouldDetermineNearbyZones = shouldDetermineNearbyZones;
        getSupportFragmentManager().beginTransaction().replace(no.evralia.parko.fredrikstad.R.id.parking_zone_map_fragment_container, mapFragment).commit();
    }

    private void setMapTouchListener() {
        // Always returns false, so touches still reach the map. When a finger lifts with a zone
        // selected, the panel collapses unless it already is, giving the map the full viewport.
        mapFragmentContainer.setMotionEventListener(event -> {
            if (selectedParkingZone == null) {
                return false;
            }

            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (slidingLayout.getPanelState() != SlidingUpPanelLayout.PanelState.COLLAPSED) {
                    collapseSlidingPanel();
                }
            }

            return false;
        });
    }

    /**
     * One-shot listener: it removes itself after the first layout, so configureSlidingLayout runs
     * only once from here.
     */
    private void addGlobalLayoutListener() {
        ViewTreeObserver layoutObserver = coordinatorLayout.getViewTreeObserver();

        layoutObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                configureSlidingLayout();

                ViewTreeObserverCompat.removeOnGlobalLayoutListener(slidingLayout, this);
            }

        });
    }

    /**
     * Only reached when haveZoneWithRegions is false. If nothing is selected, that means
     * zoneListHaveRegions is also false, so the first branch runs. The else-if therefore only sees
     * a non-null selectedParkingZone. In that branch, other zones have regions but the selected
     * zone lacks them, so only the message text changes.
     */
    private void configureNoMapLayout() {
        zoneContentView.setDragHandleVisible(false);

        if (!zoneListHaveRegions()) {
            mapUnavailableLayout.setVisibility(View.VISIBLE);
            noMapSlideUpShadow.setVisibility(View.VISIBLE);

        } else if (!selectedParkingZone.hasRegions()) {
            mapUnavailableTextView.setText(buildMapUnavailableText());
        }
    }

    /**
     * Fills the format resource's placeholder with the lower-case singular definite zone word.
     */
    private String buildMapUnavailableText() {
        String parkingZoneValue = ZoneStringFacade.getSingularDefiniteLower(this);
        return String.format(getString(no.evralia.parko.fredrikstad.R.string.parking_zone_map_unavailable), parkingZoneValue);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // On regaining focus with a map and a selection, the map viewport is shrunk by the height
        // factor, using the non-anchored flag.
        if (hasFocus && mapFragment != null && selectedParkingZone != null) {
            mapFragment.onMapViewPortMinimized(getMapHeightFactor(), false);
        }
    }

    private float getMapHeightFactor() {
        return getFloatResource();
    }

    /**
     * Reads the dimen as a raw TypedValue, so the resource must be declared as a float for
     * getFloat to return its value.
     */
    private float getFloatResource() {
        TypedValue typedValue = new TypedValue();
        getResources().getValue(no.evralia.parko.fredrikstad.R.dimen.slide_up_layout_map_height_factor, typedValue, true);
        return typedValue.getFloat();
    }

    /**
     * Parallax is set only when there is a map. The listener is added here, so panel callbacks
     * start after the first layout.
     */
    private void configureSlidingLayout() {
        if (mapFragment != null) {
            slidingLayout.setParallaxOffset(calculateParallaxOffset());
        }

        slidingLayout.addPanelSlideListener(this);
        setInitialSlidingState();
    }

    /**
     * Outcomes: no selection gives hidden; missing location permission with display type ALL gives
     * hidden; a zone with regions gives anchored; any other zone gives expanded.
     */
    private void setInitialSlidingState() {
        if (selectedParkingZone != null) {
            if (!LocationPermissionHelper.hasFineOrCoarseLocationPermission(this) && ParkingZoneMapFragment.ZoneDisplayType.ALL == displayType) {
                hideSlidingPanel();
            } else {
                if (selectedParkingZone.hasRegions()) {
                    anchorSlidingPanel();
                } else {
                    expandSlidingPanel();
                }
            }
        } else {
            hideSlidingPanel();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forwards the permission result to the map fragment, which is expected to exist on the
        // map path.
        mapFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Example: with a map view of height 1000 and a hidden panel of height 200, the result is
     * (1000 - 200) * 0.5 = 400; if the panel is not hidden, it is 500. Without a map view, a
     * 1200-high sliding layout gives 1200 * 0.4 = 480. The cast truncates any fraction.
     */
    private int calculateParallaxOffset() {
        int offset;

        float offsetFactor;

        if (mapFragment.getView() != null) {
            int height = mapFragment.getView().getHeight();

            offset = height;

            if (slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.HIDDEN) {
                offset = height - slidingLayout.getPanelHeight();
            }

            offsetFactor = 0.5f;
        } else {
            int height = slidingLayout.getHeight();

            offset = height;

            if (slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.HIDDEN) {
                offset = height - slidingLayout.getPanelHeight();
            }

            offsetFactor = 0.4f;
        }

        return (int) (offset * offsetFactor);
    }

    /**
     * Collapsed and hidden both give the map its full viewport with factor 1.0.
     */
    public void onPanelCollapsed(View panel) {
        if (mapFragment != null) {
            mapFragment.onMapViewPortMaximized(1.0f);
        }
    }

    /**
     * Expanded and anchored both shrink the map by the resource factor; only the boolean argument
     * differs between them.
     */
    public void onPanelExpanded(View panel) {
        if (mapFragment != null) {
            mapFragment.onMapViewPortMinimized(getMapHeightFactor(), false);
        }
    }

    public void onPanelAnchored(View panel) {
        if (mapFragment != null) {
            mapFragment.onMapViewPortMinimized(getMapHeightFactor(), true);
        }
    }

    public void onPanelHidden(View panel) {
        if (mapFragment != null) {
            mapFragment.onMapViewPortMaximized(1.0f);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow finishes without a result, unlike the back button, which returns
        // RESULT_OK.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return false;
    }

    /**
     * Shows the select button whichever zone was found.
     */
    @Override
    public void onNearestZoneFound(ParkingZone parkingZone) {
        setChooseButtonVisible();
    }

    @Override
    public void onMultipleNearestZonesFound() {
    }

    @Override
    public void onZoneSelected() {
        setChooseButtonVisible();
    }

    /**
     * Hides the panel only when a sliding layout exists, but always hides the select button.
     */
    @Override
    public void onNoZonesFound() {
        if (slidingLayout != null) {
            hideSlidingPanel();
        }

        setChooseButtonInvisible();
    }

    /**
     * Rebinds the content and anchors the panel, but leaves the select button's visibility
     * unchanged.
     */
    public void setSelectedParkingZone(ParkingZone zone) {
        selectedParkingZone = zone;
        zoneContentView.bindParkingZone(zone);

        if (slidingLayout != null) {
            anchorSlidingPanel();
        }
    }

    /**
     * Null when isMapDraggable was false. The visibility check skips a call when the button is
     * already in the wanted state.
     */
    private void setChooseButtonVisible() {
        if (chooseZoneButton == null) {
            return;
        }

        if (chooseZoneButton.getVisibility() != View.VISIBLE) {
            chooseZoneButton.setVisibility(View.VISIBLE);
        }
    }

    private void setChooseButtonInvisible() {
        if (chooseZoneButton == null) {
            return;
        }

        if (chooseZoneButton.getVisibility() != View.GONE) {
            chooseZoneButton.setVisibility(View.GONE);
        }
    }
}
