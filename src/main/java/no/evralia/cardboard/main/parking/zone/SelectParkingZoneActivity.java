/*
 * Lets the user pick a parking zone from a list that can be narrowed by a search filter and a
 * saved place, and sorted by the device location. onCreate builds the views and shows any cached
 * zone list at once. onResume then starts location updates, or falls back to the places dropdown,
 * and runs a ParkingZonesTask when the last fetch is a minute old or the list is empty. Fetched or
 * cached zones are kept in fetchedParkingZones, get coordinates from the static currentLocation,
 * and are passed to the adapter. Picking a zone writes it to SelectParkingZoneStore and finishes;
 * the map button hands the loaded list to the details screen.
 */
package no.evralia.cardboard.main.parking.zone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.ChangeBounds;
import androidx.transition.Fade;
import androidx.transition.TransitionManager;
import androidx.transition.TransitionSet;

import com.tortevio.aquarius.utils.ListUtils;

import java.util.List;

import no.evralia.cardboard.databinding.ContentSelectParkingZoneBinding;
import no.evralia.cardboard.firebaseanalytics.FbAnalytics;
import no.evralia.cardboard.login.services.client.ZonesService;
import no.evralia.cardboard.login.services.client.store.ClientServicesStore;
import no.evralia.cardboard.main.home.config.NoContentConfig;
import no.evralia.cardboard.main.parking.start.StartParkingActivity;
import no.evralia.cardboard.main.parking.zone.comm.ParkingZonesFacade;
import no.evralia.cardboard.main.parking.zone.details.ParkingZoneDetailsActivity;
import no.evralia.cardboard.main.parking.zone.details.ParkingZoneMapFragment;
import no.evralia.cardboard.main.parking.zone.list.ParkingZoneListAdapter;
import no.evralia.cardboard.main.parking.zone.list.ParkingZoneListListener;
import no.evralia.cardboard.main.parking.zone.store.ParkingZonePlacesStore;
import no.evralia.cardboard.main.parking.zone.store.SelectParkingZoneStore;
import no.evralia.cardboard.main.parking.zone.suggest.ParkingZoneSuggestionFacade;
import no.evralia.cardboard.main.parking.zone.view.ParkingZonePlaceCallbacks;
import no.evralia.cardboard.main.parkingfacility.store.UpdateFrequencyStore;
import no.evralia.cardboard.utils.SwipeRefreshColorScheme;
import no.evralia.cardboard.utils.WindowInsetsListenerKt;
import no.evralia.cardboard.utils.ZoneStringFacade;
import no.evralia.cardboard.utils.error.ErrorHandler;
import no.evralia.cardboard.utils.location.LocationPermissionHelper;
import no.evralia.cardboard.utils.location.LocationProviderWithStaticLocation;
import no.evralia.cardboard.utils.location.LocationReceiverAdmin;
import no.evralia.cardboard.utils.messages.DialogFactoryV2;
import no.evralia.cardboard.utils.visibility.MutuallyExclusiveVisibility;
import no.evralia.cardboard.view.action_button.ParkoFloatingActionButton;
import no.evralia.parko.fredrikstad.R;

public class SelectParkingZoneActivity extends AppCompatActivity implements ParkingZoneListListener,
	LocationReceiverAdmin, ParkingZonePlaceCallbacks {

  /**
   * The extra carries the whole serialized ParkingZone, both when createLaunchIntent writes it and
   * when setSelectedZoneFromBundle reads it back.
   */
  private static final String EXTRA_SELECTED_ZONE_ID = "EXTRA_SELECTED_ZONE_ID";
  /**
   * Key under which UpdateFrequencyStore keeps the time of the last successful fetch;
   * isTimeToUpdate reads it and saveUpdateTimestamp writes it.
   */
  private static final String KEY_TIME_SINCE_LAST_ZONE_UPDATE = "KEY_TIME_SINCE_LAST_ZONE_UPDATE";
  /**
   * Only permission results carrying this code start location updates in
   * onRequestPermissionsResult.
   */
  private static final int REQUEST_CODE_ACCESS_FINE_LOCATION = 1;
  /**
   * onActivityResult reads a returned zone only for results carrying this code together with
   * RESULT_OK.
   */
  private static final int REQUEST_CODE_LAUNCH_CHILD = 102;
  /**
   * Length of the places dropdown animation built in onPlacesDropdownStateChange.
   */
  private static final long DEFAULT_TRANSITION_DURATION_MS = 300L;
  private ContentSelectParkingZoneBinding binding;

  private LocationProviderWithStaticLocation locationProvider;
  private ParkingZoneSuggestionFacade suggestionFacade;

  /**
   * Holds the empty view and the recycler so that updateEmptyListLayoutVisibility can show exactly
   * one of them.
   */
  private MutuallyExclusiveVisibility recyclerEmptyViewMutualExclusive;
  private ParkingZoneListAdapter zoneListAdapter;
  /**
   * Zone handed in at launch, if any; configureRecyclerView marks it as selected in the adapter.
   */
  private ParkingZone selectedParkingZone;
  /**
   * Latest fetch task; fetchParkingZones cancels it before replacing it, and onPause cancels it.
   */
  private ParkingZonesTask zonesTask;
  /**
   * Stays null until a cached or fetched list arrives; launchDetailsWithParkingZone uses that null
   * to decide between opening details now and fetching first.
   */
  private List fetchedParkingZones;
  private ZonesService zonesService;
  private ParkingZonePlacesStore zonePlacesStore;

  /**
   * Static, so every instance shares the last known location. It is refreshed in onCreate,
   * onResume, after a granted permission and on each location update, and while it is null
   * addLatLongs leaves the zones unchanged.
   */
  private static Location currentLocation;

  public static Intent createLaunchIntent(Context context, ParkingZone parkingZone) {
	Intent intent = new Intent(context, SelectParkingZoneActivity.class);
	Bundle extras = new Bundle();
	extras.putSerializable(EXTRA_SELECTED_ZONE_ID, parkingZone);
	intent.putExtras(extras);
	return intent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);

	binding = ContentSelectParkingZoneBinding.inflate(getLayoutInflater());
	setContentView(binding.getRoot());
	zonePlacesStore = new ParkingZonePlacesStore(this);

	// The location is read before the list is built so that cached zones can get distances
	// straight away.
	currentLocation = LocationProviderWithStaticLocation.getLastKnowLocationFromProvider(getBaseContext());
	zonesService = getZonesService(this);
	if (zonesService == null) {
	  // The dialog's button finishes the activity, but onCreate still builds every view;
	  // hasZonesService keeps onResume from fetching without a service.
	  showServiceErrorDialog();
	}
	// Must run before configureRecyclerView, which reads selectedParkingZone to preselect a row.
	setSelectedZoneFromBundle();
	// The provider has to exist before onResume and onPause use it.
	initLocationProvider();
	addActions();
	configureVisibility();
	configureEmptyView();
	configureRecyclerView();
	configureSwipeToRefresh();
	configureFilterInputView();
	binding.parkingZonePlacesExpandedOverlayView.setOnClickListener(v -> onTransparentOverlayClicked());
	// Needs zonesService and the configured adapter, so it comes after both; a cached list fills
	// the screen before any network fetch.
	loadCachedZonesIfAvailable();
	// The suggestion callback writes into zoneListAdapter, so this must follow
	// configureRecyclerView.
	requestZoneSuggestions();
	addKeyboardListener();
	ViewCompat.setOnApplyWindowInsetsListener(binding.contentSelectParkingZoneRoot, WindowInsetsListenerKt::handleEdgeToEdgeAllSides);
	FbAnalytics.logShowZones(this);
  }

  private void setSelectedZoneFromBundle() {
	if (getIntent().hasExtra(EXTRA_SELECTED_ZONE_ID)) {
	  this.selectedParkingZone = (ParkingZone) getIntent().getSerializableExtra(EXTRA_SELECTED_ZONE_ID);
	}
  }

  private void addActions() {
	final ParkoFloatingActionButton backButton = new ParkoFloatingActionButton(this);
	backButton.setText(getString(R.string.back));
	backButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_btn_back));
	backButton.setClickListener(view -> onBackPressed());
	binding.actionContentContainer.addOrUpdateFloatingAction(backButton);

	final ParkoFloatingActionButton mapToggleButton = new ParkoFloatingActionButton(this);
	mapToggleButton.setText(getString(R.string.parking_zone_map_button_text));
	mapToggleButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_btn_map));
	mapToggleButton.setClickListener(view -> {
	  FbAnalytics.logDoListMapToggle(this);
	  // Opens the map with no zone and the ALL display type, started collapsed. If no list is
	  // loaded yet, the call only starts a fetch, and finish() still closes this screen.
	  launchDetailsWithParkingZone(null, ParkingZoneMapFragment.ZoneDisplayType.ALL, true);
	  finish();
	});
	binding.actionContentContainer.addOrUpdateFloatingAction(mapToggleButton);
  }

  private void initLocationProvider() {
	locationProvider = new LocationProviderWithStaticLocation(this);
  }

  private ZonesService getZonesService(Context context) {
	return new ClientServicesStore(context).getZonesService();
  }

  private void showServiceErrorDialog() {
	DialogFactoryV2.showErrorDialog(this, getString(R.string.zones_service_missing), view -> finish());
  }

  private void configureVisibility() {
	recyclerEmptyViewMutualExclusive = new MutuallyExclusiveVisibility();
	recyclerEmptyViewMutualExclusive.addView(binding.emptyView);
	recyclerEmptyViewMutualExclusive.addView(binding.selectZoneRecyclerview);
  }

  private void configureEmptyView() {
	final String zones = ZoneStringFacade.getPlural(this);
	NoContentConfig contentConfig = new NoContentConfig(
		getString(R.string.zones_empty_title, zones), null,
		ContextCompat.getDrawable(this, R.drawable.ic_illu_empty_parking_facility_list), false);
	binding.emptyView.populateContent(contentConfig);
  }

  private void configureRecyclerView() {
	RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
	zoneListAdapter = new ParkingZoneListAdapter(this, this);
	binding.selectZoneRecyclerview.setLayoutManager(layoutManager);
	binding.selectZoneRecyclerview.setAdapter(zoneListAdapter);
	binding.selectZoneRecyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
	  @Override
	  public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
		super.onScrolled(recyclerView, dx, dy);
		// A positive dy means the list moved toward later rows, so the keyboard is hidden only
		// while scrolling down and is left alone when scrolling back up.
		if (dy > 0) {
		  hideSoftKeyboard(recyclerView.getWindowToken());
		}
	  }
	});

	// Marks the zone passed in at launch, using its zone id and display id.
	if (this.selectedParkingZone != null) {
	  zoneListAdapter.setSelectedZone(this.selectedParkingZone.zoneId, this.selectedParkingZone.displayId);
	}
  }

  private void configureSwipeToRefresh() {
	binding.selectZoneSwipeRefreshLayout.setColorSchemeResources(SwipeRefreshColorScheme.create());
	binding.selectZoneSwipeRefreshLayout.setOnRefreshListener(() -> {
	  // Clearing the text resets the adapter's filter through onFilterInputChanged, so the
	  // refreshed list is shown unfiltered.
	  binding.searchBar.selectZoneSearchFilter.setText("");
	  fetchParkingZones();
	});
  }

  private void configureFilterInputView() {
	binding.searchBar.selectZoneSearchFilter.setHint(ZoneStringFacade.getSingular(this));
	binding.searchBar.selectZoneSearchFilter.setInputType(InputType.TYPE_CLASS_TEXT);
	// With location permission held, the keyboard stays hidden when the screen opens, since the
	// list can then be sorted by distance.
	if (LocationPermissionHelper.hasFineOrCoarseLocationPermission(this)) {
	  getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}
	binding.searchBar.selectZoneSearchFilter.addTextChangedListener(new TextWatcher() {
	  @Override
	  public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
	  }

	  @Override
	  public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
		onFilterInputChanged(charSequence, start, before, count);
	  }

	  @Override
	  public void afterTextChanged(Editable editable) {
	  }
	});
  }

  void onFilterInputChanged(CharSequence s, int start, int before, int count) {
	// Skips callbacks that neither removed nor inserted characters. For example, setText("") on a
	// field that is already empty reports before=0 and count=0, so the filter and empty view are
	// left as they are.
	if (before != 0 || count != 0) {
	  zoneListAdapter.setFilter(s.toString());
	  updateEmptyListLayoutVisibility();
	}
  }

  private void hideSoftKeyboard(IBinder token) {
	InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	if (inputMethodManager != null) {
	  inputMethodManager.hideSoftInputFromWindow(token, 0);
	}
  }

  private void loadCachedZonesIfAvailable() {
	// A null result means nothing is cached, and the list stays empty until the first fetch
	// completes.
	List<ParkingZone> parkingZones = new ParkingZonesFacade(this, zonesService).getCachedResponse();
	if (parkingZones != null) {
	  onParkingZonesReceived(parkingZones);
	}
  }

  private void requestZoneSuggestions() {
	// Each suggested zone is passed to the adapter as the nearest zone.
	suggestionFacade = new ParkingZoneSuggestionFacade(this, parkingZone -> zoneListAdapter.setNearestZone(parkingZone));
	suggestionFacade.requestSuggestionUpdates(this);
  }

  private void addKeyboardListener() {
	binding.contentSelectParkingZoneRoot.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
	  // The keyboard is taken to be open when the root view is much taller than the content. For
	  // example, with a 2000 px root the threshold is 240 px, so content 1500 px tall gives a
	  // difference of 500 px, and the action buttons are hidden.
	  int diff = binding.contentSelectParkingZoneRoot.getRootView().getHeight() - binding.contentSelectParkingZoneRoot.getHeight();
	  if (diff > binding.contentSelectParkingZoneRoot.getRootView().getHeight() * 0.12) { // So 12% of the whole screen height is the threshold.
		binding.actionContentContainer.setVisibility(View.GONE);
	  } else {
		binding.actionContentContainer.setVisibility(View.VISIBLE);
	  }
	});
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	// Only a granted fine or coarse location request starts location updates here; the suggestion
	// facade is told of every permission result, whatever the request code.
	if (requestCode == REQUEST_CODE_ACCESS_FINE_LOCATION && grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED
		|| (grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED))) {
	  // Registers this activity as the receiver before starting, so that location callbacks reach
	  // onLocationChanged. The last known fix is then applied to any zones already loaded.
	  locationProvider.setLocationReceiverAdmin(this);
	  locationProvider.start(this);
	  currentLocation = LocationProviderWithStaticLocation.getLastKnowLocationFromProvider(this);
	  if (ListUtils.notNullOrEmpty(fetchedParkingZones)) {
		addLatLongs(fetchedParkingZones);
	  }
	}
	// suggestionFacade is created in onCreate, so it exists here; it gets every result, whether or
	// not this block ran.
	suggestionFacade.onRequestPermissionsResult(requestCode, grantResults, this);
  }

  @Override
  protected void onPause() {
	super.onPause();
	// Location updates, the running fetch and suggestion updates are all stopped together;
	// onResume restarts location updates and may start a new fetch.
	locationProvider.stop();
	cancelZonesTask();
	cancelSuggestionUpdates();
  }

  private void cancelSuggestionUpdates() {
	if (suggestionFacade != null) {
	  suggestionFacade.cancelSuggestionUpdates();
	}
  }

  private void cancelZonesTask() {
	if (zonesTask != null) {
	  // A cancelled AsyncTask does not reach onPostExecute, so the spinner is hidden right after
	  // cancelling instead.
	  zonesTask.cancel(true);
	}
	hideProgress();
  }

  private void showProgress() {
	// Posting queues the change on the layout's message queue, so it applies even when called
	// before the layout is attached.
	binding.selectZoneSwipeRefreshLayout.post(() -> binding.selectZoneSwipeRefreshLayout.setRefreshing(true));
  }

  private void hideProgress() {
	binding.selectZoneSwipeRefreshLayout.post(() -> binding.selectZoneSwipeRefreshLayout.setRefreshing(false));
  }

  @Override
  protected void onResume() {
	super.onResume();
	if (!LocationPermissionHelper.hasFineOrCoarseLocationPermission(this)) { //expand places if permission has not been granted.
	  setupParkingZonePlacesView();
	} else {//user has granted permission, so proceed with initializing location fetching.
	  locationProvider.setLocationReceiverAdmin(this);
	  locationProvider.start(this);
	}
	currentLocation = LocationProviderWithStaticLocation.getLastKnowLocationFromProvider(getBaseContext());
	// Fetches only with a service, and then only when the data is stale or nothing is shown yet,
	// so brief pauses do not refetch each time.
	if (hasZonesService() && (isTimeToUpdate() || zoneListAdapter.isEmpty())) {
	  fetchParkingZones();
	}
  }

  private boolean isTimeToUpdate() {
	// A timestamp of 0 counts as never updated. Otherwise the data is stale once 60000 ms have
	// passed: with the last fetch at time t, t+45000 gives false and t+60000 gives true.
	long timestamp = new UpdateFrequencyStore(this).getLastUpdateTimestamp(KEY_TIME_SINCE_LAST_ZONE_UPDATE);
	long timeDiff = System.currentTimeMillis() - timestamp;
	return timestamp == 0 || timeDiff >= (60 * 1000);
  }

  private boolean hasZonesService() {
	return zonesService != null;
  }

  private void fetchParkingZones() {
	// Cancelling first keeps a single task running, so a slower old task cannot overwrite the
	// newer result.
	cancelZonesTask();
	zonesTask = new ParkingZonesTask();
	zonesTask.execute();
  }

  private void populateZonesList(List<ParkingZone> parkingZones) {
	Log.d("ZoneListAdapter", "CurrentLocation: " + currentLocation);
	// The location is set before the zones so the adapter can work out distances when it receives
	// the list.
	zoneListAdapter.setLocation(currentLocation);
	zoneListAdapter.setParkingZones(parkingZones);
	updateEmptyListLayoutVisibility();
  }

  private void updateEmptyListLayoutVisibility() {
	// Uses the adapter's filtered contents, so a filter that matches nothing also shows the empty
	// view.
	recyclerEmptyViewMutualExclusive.setVisibleView(zoneListAdapter.isEmpty() ? binding.emptyView : binding.selectZoneRecyclerview);
  }

  @Override
  public void onParkingZoneDetailsClicked(ParkingZone parkingZone) {
	FbAnalytics.logDoInfoClickInZoneList(this);
	// Opens details with the tapped zone and the NEAREST_REGION_SELECTED display type, not
	// collapsed.
	launchDetailsWithParkingZone(parkingZone, ParkingZoneMapFragment.ZoneDisplayType.NEAREST_REGION_SELECTED, false);
  }

  private void launchDetailsWithParkingZone(ParkingZone parkingZone, ParkingZoneMapFragment.ZoneDisplayType zoneDisplayType, boolean createCollapsed) {
	if (fetchedParkingZones != null) {//if list has been loaded already, we can launch details straight away
	  startActivity(ParkingZoneDetailsActivity
		  .createLaunchIntent(this, fetchedParkingZones, parkingZone, zoneDisplayType, true, false, createCollapsed));
	  finish();
	} else if (!zonesTaskIsRunning()) {
	  fetchParkingZones();
	}
  }

  private boolean zonesTaskIsRunning() {
	// Only the RUNNING status counts, so a task that is pending or finished is treated as not
	// running.
	return zonesTask != null && zonesTask.getStatus() == AsyncTask.Status.RUNNING;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	// data is read only for RESULT_OK on the child request code. A bundle without a zone closes
	// this screen without storing a selection.
	if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_LAUNCH_CHILD) {
	  Bundle bundle = data.getExtras();
	  if (bundle != null) {
		ParkingZone parkingZone = ParkingZoneBundleManager.extractParkingZone(bundle);
		if (parkingZone == null) {
		  finish();
		} else {
		  onParkingZoneSelected(parkingZone);
		}
	  }
	}
  }

  @Override
  public void onParkingZoneSelected(ParkingZone parkingZone) {
	// The analytics event records that the zone was picked while a search filter was active.
	if(!binding.searchBar.selectZoneSearchFilter.getText().toString().isEmpty()){
	  FbAnalytics.logDoSelectZoneWithFilter(this);
	}
	if (parkingZone != null) {
	  // Null ids become empty strings and both ids are trimmed before the adapter compares them.
	  String zoneId = parkingZone.zoneId != null ? parkingZone.zoneId.trim() : "";
	  String displayId = parkingZone.displayId != null ? parkingZone.displayId.trim() : "";
	  zoneListAdapter.setSelectedZone(zoneId, displayId);
	}
	// The flag is set before finishing, whether or not parkingZone is null.
	StartParkingActivity.setDidSelectManually(true);
	finishWithResult(parkingZone);
  }

  /**
   * The choice goes back through the SelectParkingZoneStore singleton rather than setResult, so
   * the caller reads it from the store; a null zone is stored as given.
   */
  private void finishWithResult(ParkingZone parkingZone) {
	SelectParkingZoneStore selectedParkingZoneStore = SelectParkingZoneStore.getInstance(this);
	selectedParkingZoneStore.setSelectedParkingZone(parkingZone);
	finish();
  }

  @Override
  public void onLocationServicesDisabled() {
	// Without location, the list can only be narrowed by place, so the places dropdown is offered
	// instead.
	setupParkingZonePlacesView();
  }

  @Override
  public void onLocationServicesUnavailable() {
	setupParkingZonePlacesView();
  }

  @Override
  public void onLocationChanged(Location location) {
	// A working location replaces place filtering: the dropdown and overlay are hidden and the
	// place filter is cleared.
	hidePlacesView();
	currentLocation = location;
	zoneListAdapter.setLocation(location);
	if (ListUtils.notNullOrEmpty(fetchedParkingZones)) {
	  addLatLongs(fetchedParkingZones);
	}
	// Redraws every row so the new location is reflected in each zone's row.
	zoneListAdapter.notifyDataSetChanged();
  }

  @Override
  public void onLocationFailed() {
	//nop
  }

  private void setupParkingZonePlacesView() {
	List<String> places = zonePlacesStore.getParkingZonePlaces();
	// The dropdown appears only with at least two places; zero, one or null hides it.
	if (places == null || places.size() <= 1) {
	  binding.parkingZonePlacesView.setVisibility(View.GONE);
	} else {
	  String savedParkingZonePlace = zonePlacesStore.getSavedParkingZonePlace();
	  binding.parkingZonePlacesView.setVisibility(View.VISIBLE);
	  // Opens expanded only when no place has been saved and the user has never collapsed the
	  // dropdown.
	  boolean startExpanded = (savedParkingZonePlace == null) && zonePlacesStore.userHasNeverCollapsedDropdown();
	  binding.parkingZonePlacesView.populateContent(savedParkingZonePlace, places, this, startExpanded);
	  // A null saved place clears the adapter's place filter.
	  zoneListAdapter.setPlaceFilter(savedParkingZonePlace);
	  if (savedParkingZonePlace != null || startExpanded) {
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	  }
	  // The dropdown takes the focus from the search field, so the keyboard is closed here.
	  hideSoftKeyboard(binding.selectZoneRecyclerview.getWindowToken());
	}
  }

  private void hidePlacesView() {
	if (binding.parkingZonePlacesView.getVisibility() == View.VISIBLE) {
	  binding.parkingZonePlacesView.setVisibility(View.GONE);
	}
	if (binding.parkingZonePlacesExpandedOverlayView.getVisibility() == View.VISIBLE) {
	  binding.parkingZonePlacesExpandedOverlayView.setVisibility(View.GONE);
	}
	zoneListAdapter.setPlaceFilter(null);
  }

  @Override
  public void onPlacesDropdownStateChange(boolean expand) {
	// When expand is true, the overlay is hidden and the store records that the dropdown was
	// collapsed; when it is false, the overlay is shown. The fade direction below follows the same
	// flag.
	if (expand) {
	  zonePlacesStore.saveUserHasCollapsedDropdown();
	  binding.parkingZonePlacesExpandedOverlayView.setVisibility(View.GONE);
	} else {
	  binding.parkingZonePlacesExpandedOverlayView.setVisibility(View.VISIBLE);
	}
	final TransitionSet set = new TransitionSet();
	set.setDuration(DEFAULT_TRANSITION_DURATION_MS);
	set.setOrdering(TransitionSet.ORDERING_TOGETHER);
	set.addTransition(new ChangeBounds());
	if (expand) {
	  set.addTransition(new Fade(Fade.OUT));
	} else {
	  set.addTransition(new Fade(Fade.IN));
	}
	// Bounds and fade changes under the root are animated together over
	// DEFAULT_TRANSITION_DURATION_MS.
	TransitionManager.beginDelayedTransition(binding.contentSelectParkingZoneRoot, set);
	hideSoftKeyboard(binding.selectZoneRecyclerview.getWindowToken());
  }

  void onTransparentOverlayClicked() {
	// A tap on the dimmed overlay is passed to the places view, which toggles the dropdown.
	binding.parkingZonePlacesView.onDropdownStateChange(this);
  }

  @Override
  public void onPlaceClicked(String place) {
	// The place is saved so that setupParkingZonePlacesView restores it the next time the screen
	// opens.
	zonePlacesStore.saveParkingZonePlace(place);
	zoneListAdapter.setPlaceFilter(place);
	updateEmptyListLayoutVisibility();
  }

  private void onParkingZonesReceived(List<ParkingZone> parkingZones) {
	// The list is stored before coordinates are applied, so later location updates and the map
	// button can reach it.
	this.fetchedParkingZones = parkingZones;
	addLatLongs(parkingZones);
	populateZonesList(parkingZones);
  }

  private void addLatLongs(List<ParkingZone> parkingZones) {
	if (currentLocation != null) {
	  NearestZoneHelper.applyLatLongsToZones(currentLocation, parkingZones);
	}
  }

  private void saveUpdateTimestamp() {
	new UpdateFrequencyStore(this).setUpdateTime(KEY_TIME_SINCE_LAST_ZONE_UPDATE, System.currentTimeMillis());
  }

  /**
   * Fetches zones from the service off the UI thread, with a spinner shown while it runs. The
   * result is delivered through onParkingZonesReceived only when the fetch succeeds.
   */
  private class ParkingZonesTask extends AsyncTask<Void, Void, List<ParkingZone>> {

	private final ErrorHandler errorHandler;
	private final ParkingZonesFacade zonesFacade;
	/**
	 * Set on the background thread and read in onPostExecute on the UI thread, where it takes
	 * priority over any list.
	 */
	private Exception caught;

	/**
	 * Built on the UI thread in fetchParkingZones, so each fetch gets its own facade and error
	 * handler.
	 */
	ParkingZonesTask() {
	  zonesFacade = new ParkingZonesFacade(SelectParkingZoneActivity.this, zonesService);
	  errorHandler = new ErrorHandler(SelectParkingZoneActivity.this);
	}

	@Override
	protected void onPreExecute() {
	  super.onPreExecute();
	  showProgress();
	}

	@Override
	protected List<ParkingZone> doInBackground(Void... voids) {
	  try {
		return zonesFacade.fetchZones();
	  } catch (Exception e) {
		caught = e;
	  }
	  // Null here means the fetch threw; the exception is kept in caught.
	  return null;
	}

	@Override
	protected void onPostExecute(List<ParkingZone> zones) {
	  if (caught != null) {
		errorHandler.handleError(caught);
	  } else if (zones != null) {
		onParkingZonesReceived(zones);
		saveUpdateTimestamp();
	  }
	  hideProgress();
	}
  }
}
