/*
 * Holds direct references to every named view in the parking facility details layout, so callers
 * can reach them without repeated lookups. An instance can be built only by bind: inflate first
 * inflates the layout and then passes the root to bind, while bind can also wrap a view that was
 * inflated elsewhere. bind searches the root for each required child by id and uses the root
 * itself as the bottom sheet. It either returns a fully filled instance or throws a
 * NullPointerException that names the first child it could not find. After that the instance keeps
 * fixed references and does no more lookups.
 */
package no.evralia.cardboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import no.evralia.cardboard.R;
import no.evralia.cardboard.main.parkingfacility.view.StaticGridView;
import no.evralia.cardboard.view.action_button.ActionContentContainer;

/**
 * Once bind succeeds, every public field is final and non-null. getRoot and bottomSheet refer to
 * the same ConstraintLayout object.
 */
public final class ParkingFacilityDetailsViewBinding {
  /**
   * This is the root of the inflated layout. It is kept private and is reached only through
   * getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ActionContentContainer actionContentContainer;

  /**
   * This is not a separate child view: bind stores the root here again without any lookup, so it
   * is the same object as rootView.
   */
  @NonNull
  public final ConstraintLayout bottomSheet;

  @NonNull
  public final LinearLayout bottomSheetDragHandleContainer;

  @NonNull
  public final ImageView bottomSheetDragHandleIcon;

  @NonNull
  public final LinearLayout descriptionAndCapacityContainer;

  @NonNull
  public final LinearLayout handicapDescriptionContainer;

  @NonNull
  public final TextView handicapFacilityDistanceTo;

  @NonNull
  public final LinearLayout handicapFacilityHeader;

  @NonNull
  public final ImageView handicapFacilityIcon;

  /**
   * The field is declared as StaticGridView, so the layout must put that exact view class at this
   * id for bind to succeed.
   */
  @NonNull
  public final StaticGridView handicapFacilityImagesGrid;

  @NonNull
  public final TextView handicapFacilityImagesLabel;

  @NonNull
  public final LinearLayout handicapFacilityImagesSection;

  @NonNull
  public final TextView handicapFacilityInfo;

  @NonNull
  public final TextView handicapFacilityInfoLabel;

  @NonNull
  public final TextView handicapFacilityName;

  @NonNull
  public final LinearLayout handicapInfoFieldsContainer;

  @NonNull
  public final TextView parkingFacilityAddress;

  @NonNull
  public final TextView parkingFacilityAvailabilityCapacityInfo;

  @NonNull
  public final TextView parkingFacilityAvailabilityCapacityLabel;

  @NonNull
  public final LinearLayout parkingFacilityBottomSheetContentContainer;

  @NonNull
  public final NestedScrollView parkingFacilityBottomSheetScrollView;

  @NonNull
  public final TextView parkingFacilityDescription;

  @NonNull
  public final TextView parkingFacilityDistanceTo;

  @NonNull
  public final LinearLayout parkingFacilityHeader;

  @NonNull
  public final ImageView parkingFacilityIcon;

  @NonNull
  public final TextView parkingFacilityInfoLabel;

  @NonNull
  public final TextView parkingFacilityName;

  @NonNull
  public final TextView parkingFacilityPriceInfo;

  @NonNull
  public final LinearLayout parkingFacilityProductsContainer;

  @NonNull
  public final RecyclerView parkingFacilityProductsList;

  @NonNull
  public final TextView parkingFacilityProductsTitle;

  /**
   * The constructor is private, so bind is the only way to create an instance. It stores each
   * argument as given and checks nothing itself; the non-null guarantee comes from bind rejecting
   * any missing view before calling it.
   */
  private ParkingFacilityDetailsViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ActionContentContainer actionContentContainer,
      @NonNull ConstraintLayout bottomSheet, @NonNull LinearLayout bottomSheetDragHandleContainer,
      @NonNull ImageView bottomSheetDragHandleIcon,
      @NonNull LinearLayout descriptionAndCapacityContainer,
      @NonNull LinearLayout handicapDescriptionContainer,
      @NonNull TextView handicapFacilityDistanceTo, @NonNull LinearLayout handicapFacilityHeader,
      @NonNull ImageView handicapFacilityIcon, @NonNull StaticGridView handicapFacilityImagesGrid,
      @NonNull TextView handicapFacilityImagesLabel,
      @NonNull LinearLayout handicapFacilityImagesSection,
      @NonNull TextView handicapFacilityInfo, @NonNull TextView handicapFacilityInfoLabel,
      @NonNull TextView handicapFacilityName, @NonNull LinearLayout handicapInfoFieldsContainer,
      @NonNull TextView parkingFacilityAddress,
      @NonNull TextView parkingFacilityAvailabilityCapacityInfo,
      @NonNull TextView parkingFacilityAvailabilityCapacityLabel,
      @NonNull LinearLayout parkingFacilityBottomSheetContentContainer,
      @NonNull NestedScrollView parkingFacilityBottomSheetScrollView,
      @NonNull TextView parkingFacilityDescription, @NonNull TextView parkingFacilityDistanceTo,
      @NonNull LinearLayout parkingFacilityHeader, @NonNull ImageView parkingFacilityIcon,
      @NonNull TextView parkingFacilityInfoLabel, @NonNull TextView parkingFacilityName,
      @NonNull TextView parkingFacilityPriceInfo,
      @NonNull LinearLayout parkingFacilityProductsContainer,
      @NonNull RecyclerView parkingFacilityProductsList,
      @NonNull TextView parkingFacilityProductsTitle) {
    // Each assignment copies one reference in parameter order. Adding a view means adding a field,
    // a parameter, an assignment here and a lookup in bind, all kept in step.
    this.rootView = rootView;
    this.actionContentContainer = actionContentContainer;
    this.bottomSheet = bottomSheet;
    this.bottomSheetDragHandleContainer = bottomSheetDragHandleContainer;
    this.bottomSheetDragHandleIcon = bottomSheetDragHandleIcon;
    this.descriptionAndCapacityContainer = descriptionAndCapacityContainer;
    this.handicapDescriptionContainer = handicapDescriptionContainer;
    this.handicapFacilityDistanceTo = handicapFacilityDistanceTo;
    this.handicapFacilityHeader = handicapFacilityHeader;
    this.handicapFacilityIcon = handicapFacilityIcon;
    this.handicapFacilityImagesGrid = handicapFacilityImagesGrid;
    this.handicapFacilityImagesLabel = handicapFacilityImagesLabel;
    this.handicapFacilityImagesSection = handicapFacilityImagesSection;
    this.handicapFacilityInfo = handicapFacilityInfo;
    this.handicapFacilityInfoLabel = handicapFacilityInfoLabel;
    this.handicapFacilityName = handicapFacilityName;
    this.handicapInfoFieldsContainer = handicapInfoFieldsContainer;
    this.parkingFacilityAddress = parkingFacilityAddress;
    this.parkingFacilityAvailabilityCapacityInfo = parkingFacilityAvailabilityCapacityInfo;
    this.parkingFacilityAvailabilityCapacityLabel = parkingFacilityAvailabilityCapacityLabel;
    this.parkingFacilityBottomSheetContentContainer = parkingFacilityBottomSheetContentContainer;
    this.parkingFacilityBottomSheetScrollView = parkingFacilityBottomSheetScrollView;
    this.parkingFacilityDescription = parkingFacilityDescription;
    this.parkingFacilityDistanceTo = parkingFacilityDistanceTo;
    this.parkingFacilityHeader = parkingFacilityHeader;
    this.parkingFacilityIcon = parkingFacilityIcon;
    this.parkingFacilityInfoLabel = parkingFacilityInfoLabel;
    this.parkingFacilityName = parkingFacilityName;
    this.parkingFacilityPriceInfo = parkingFacilityPriceInfo;
    this.parkingFacilityProductsContainer = parkingFacilityProductsContainer;
    this.parkingFacilityProductsList = parkingFacilityProductsList;
    this.parkingFacilityProductsTitle = parkingFacilityProductsTitle;
  }

  /**
   * Returns the layout root. When inflate was called with attachToParent false, the caller is
   * responsible for putting this root into a window or parent.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates the details layout and routes the result through bind, so a layout that lacks any
   * required id throws here rather than later. When attachToParent is true, parent must be
   * non-null, because addView is called on it directly.
   */
  @NonNull
  public static ParkingFacilityDetailsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching the view itself, so the value returned is
    // the inflated layout root and not parent. parent is still used to build the root's layout
    // parameters when it is given.
    View root = inflater.inflate(R.layout.parking_facility_details_view, parent, false);
    // With attachToParent false, the root is returned detached. It still carries parent's layout
    // parameters if a parent was supplied.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Wraps a view that is already inflated. rootView must be a ConstraintLayout whose subtree holds
   * every required id. Otherwise this throws NullPointerException for a missing child, or
   * ClassCastException for a view of the wrong class.
   */
  @NonNull
  public static ParkingFacilityDetailsViewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by resource name.
    int id;
    // A break from this labeled block skips the return and falls through to the throw below, with
    // id still holding the value that failed. Lookups run in field order, so if both
    // handicapFacilityName and parkingFacilityName were missing, the message would name
    // handicapFacilityName.
    missingId: {
      // IDs come from the no.evralia.parko.fredrikstad R class, while the layout comes from
      // no.evralia.cardboard.R; both must describe the same layout.
      id = no.evralia.parko.fredrikstad.R.id.actionContentContainer;
      // findChildViewById searches the views beneath rootView and returns null when the id is
      // absent. Its result is cast to whatever type the receiving variable declares.
      ActionContentContainer actionContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (actionContentContainer == null) {
        break missingId;
      }

      // The root itself serves as the bottom sheet, so there is no lookup and no null check here.
      // A root that is not a ConstraintLayout throws ClassCastException at this cast.
      ConstraintLayout bottomSheet = (ConstraintLayout) rootView;

      id = no.evralia.parko.fredrikstad.R.id.bottomSheetDragHandleContainer;
      LinearLayout bottomSheetDragHandleContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetDragHandleContainer == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.bottomSheetDragHandleIcon;
      ImageView bottomSheetDragHandleIcon = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetDragHandleIcon == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.descriptionAndCapacityContainer;
      LinearLayout descriptionAndCapacityContainer = ViewBindings.findChildViewById(rootView, id);
      if (descriptionAndCapacityContainer == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.handicapDescriptionContainer;
      LinearLayout handicapDescriptionContainer = ViewBindings.findChildViewById(rootView, id);
      if (handicapDescriptionContainer == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.handicapFacilityDistanceTo;
      TextView handicapFacilityDistanceTo = ViewBindings.findChildViewById(rootView, id);
      if (handicapFacilityDistanceTo == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.handicapFacilityHeader;
      LinearLayout handicapFacilityHeader = ViewBindings.findChildViewById(rootView, id);
      if (handicapFacilityHeader == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.handicapFacilityIcon;
      ImageView handicapFacilityIcon = ViewBindings.findChildViewById(rootView, id);
      if (handicapFacilityIcon == null) {
        break missingId;
      }

      // The generic lookup casts to StaticGridView at this assignment. A view of another class
      // under this id therefore throws ClassCastException instead of being reported as missing.
      id = no.evralia.parko.fredrikstad.R.id.handicapFacilityImagesGrid;
      StaticGridView handicapFacilityImagesGrid = ViewBindings.findChildViewById(rootView, id);
      if (handicapFacilityImagesGrid == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.handicapFacilityImagesLabel;
      TextView handicapFacilityImagesLabel = ViewBindings.findChildViewById(rootView, id);
      if (handicapFacilityImagesLabel == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.handicapFacilityImagesSection;
      LinearLayout handicapFacilityImagesSection = ViewBindings.findChildViewById(rootView, id);
      if (handicapFacilityImagesSection == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.handicapFacilityInfo;
      TextView handicapFacilityInfo = ViewBindings.findChildViewById(rootView, id);
      if (handicapFacilityInfo == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.handicapFacilityInfoLabel;
      TextView handicapFacilityInfoLabel = ViewBindings.findChildViewById(rootView, id);
      if (handicapFacilityInfoLabel == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.handicapFacilityName;
      TextView handicapFacilityName = ViewBindings.findChildViewById(rootView, id);
      if (handicapFacilityName == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.handicapInfoFieldsContainer;
      LinearLayout handicapInfoFieldsContainer = ViewBindings.findChildViewById(rootView, id);
      if (handicapInfoFieldsContainer == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.parkingFacilityAddress;
      TextView parkingFacilityAddress = ViewBindings.findChildViewById(rootView, id);
      if (parkingFacilityAddress == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.parkingFacilityAvailabilityCapacityInfo;
      TextView parkingFacilityAvailabilityCapacityInfo = ViewBindings.findChildViewById(rootView, id);
      if (parkingFacilityAvailabilityCapacityInfo == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.parkingFacilityAvailabilityCapacityLabel;
      TextView parkingFacilityAvailabilityCapacityLabel = ViewBindings.findChildViewById(rootView, id);
      if (parkingFacilityAvailabilityCapacityLabel == null) {
        break missingId;
      }

      // The content container and the scroll view are looked up independently. bind does not check
      // that one actually contains the other.
      id = no.evralia.parko.fredrikstad.R.id.parkingFacilityBottomSheetContentContainer;
      LinearLayout parkingFacilityBottomSheetContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (parkingFacilityBottomSheetContentContainer == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.parkingFacilityBottomSheetScrollView;
      NestedScrollView parkingFacilityBottomSheetScrollView = ViewBindings.findChildViewById(rootView, id);
      if (parkingFacilityBottomSheetScrollView == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.parkingFacilityDescription;
      TextView parkingFacilityDescription = ViewBindings.findChildViewById(rootView, id);
      if (parkingFacilityDescription == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.parkingFacilityDistanceTo;
      TextView parkingFacilityDistanceTo = ViewBindings.findChildViewById(rootView, id);
      if (parkingFacilityDistanceTo == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.parkingFacilityHeader;
      LinearLayout parkingFacilityHeader = ViewBindings.findChildViewById(rootView, id);
      if (parkingFacilityHeader == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.parkingFacilityIcon;
      ImageView parkingFacilityIcon = ViewBindings.findChildViewById(rootView, id);
      if (parkingFacilityIcon == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.parkingFacilityInfoLabel;
      TextView parkingFacilityInfoLabel = ViewBindings.findChildViewById(rootView, id);
      if (parkingFacilityInfoLabel == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.parkingFacilityName;
      TextView parkingFacilityName = ViewBindings.findChildViewById(rootView, id);
      if (parkingFacilityName == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.parkingFacilityPriceInfo;
      TextView parkingFacilityPriceInfo = ViewBindings.findChildViewById(rootView, id);
      if (parkingFacilityPriceInfo == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.parkingFacilityProductsContainer;
      LinearLayout parkingFacilityProductsContainer = ViewBindings.findChildViewById(rootView, id);
      if (parkingFacilityProductsContainer == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.parkingFacilityProductsList;
      // The RecyclerView is returned exactly as found; this class sets no adapter or layout
      // manager on it.
      RecyclerView parkingFacilityProductsList = ViewBindings.findChildViewById(rootView, id);
      if (parkingFacilityProductsList == null) {
        break missingId;
      }

      // This is the last lookup, and id is reassigned first, so a missing title still reports its
      // own id rather than the previous one.
      id = no.evralia.parko.fredrikstad.R.id.parkingFacilityProductsTitle;
      TextView parkingFacilityProductsTitle = ViewBindings.findChildViewById(rootView, id);
      if (parkingFacilityProductsTitle == null) {
        break missingId;
      }

      // Reached only when every lookup has succeeded. The root is passed twice: once as the
      // private root and once as bottomSheet.
      return new ParkingFacilityDetailsViewBinding((ConstraintLayout) rootView,
          actionContentContainer, bottomSheet, bottomSheetDragHandleContainer,
          bottomSheetDragHandleIcon, descriptionAndCapacityContainer,
          handicapDescriptionContainer, handicapFacilityDistanceTo, handicapFacilityHeader,
          handicapFacilityIcon, handicapFacilityImagesGrid, handicapFacilityImagesLabel,
          handicapFacilityImagesSection, handicapFacilityInfo, handicapFacilityInfoLabel,
          handicapFacilityName, handicapInfoFieldsContainer, parkingFacilityAddress,
          parkingFacilityAvailabilityCapacityInfo, parkingFacilityAvailabilityCapacityLabel,
          parkingFacilityBottomSheetContentContainer, parkingFacilityBottomSheetScrollView,
          parkingFacilityDescription, parkingFacilityDistanceTo, parkingFacilityHeader,
          parkingFacilityIcon, parkingFacilityInfoLabel, parkingFacilityName,
          parkingFacilityPriceInfo, parkingFacilityProductsContainer, parkingFacilityProductsList,
          parkingFacilityProductsTitle);
    }
    // id is definitely assigned here, because every break follows an assignment to it.
    // getResourceName turns the id into its full package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as this exception, which carries the resource name; bind never
    // returns null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
