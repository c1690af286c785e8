/*
 * Holds typed references to the views of the main drawer layout, so callers reach them as fields
 * instead of repeated id lookups. inflate builds the layout and passes its root to bind. bind
 * finds each required child by id, binds the nested coordinator through
 * MainCoordinatorBinding.bind, and only then builds the instance through the private constructor.
 * A missing child ends binding with a NullPointerException naming the absent id, so a returned
 * binding has every field set. The root must be a DrawerLayout, and getRoot and mainDrawer return
 * that same object.
 */
package no.evralia.cardboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.navigation.NavigationView;

import no.evralia.cardboard.R;
import no.evralia.cardboard.main.DrawerMenuItem;
import no.evralia.cardboard.main.HeaderDrawerMenuItem;
import no.evralia.cardboard.main.ProfileDrawerMenuItem;

/**
 * Instances come only from bind, directly or through inflate, because the constructor is private.
 */
public final class MainBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final TextView appVersionTextView;

  @NonNull
  public final LinearLayout customMenuItemContainer;

  /**
   * A nested binding rather than a raw view; the coordinator's children are reached through its
   * fields, for example mainCoordinator.appBar.
   */
  @NonNull
  public final MainCoordinatorBinding mainCoordinator;

  /**
   * Same object as rootView; bind fills it by casting the root, not by an id lookup.
   */
  @NonNull
  public final DrawerLayout mainDrawer;

  @NonNull
  public final NavigationView mainNavigation;

  @NonNull
  public final DrawerMenuItem menuItemFacilityShop;

  @NonNull
  public final DrawerMenuItem menuItemFeedback;

  @NonNull
  public final HeaderDrawerMenuItem menuItemHeader;

  @NonNull
  public final DrawerMenuItem menuItemHistory;

  @NonNull
  public final DrawerMenuItem menuItemHome;

  @NonNull
  public final DrawerMenuItem menuItemLogout;

  @NonNull
  public final DrawerMenuItem menuItemPayment;

  @NonNull
  public final DrawerMenuItem menuItemPrivacy;

  @NonNull
  public final ProfileDrawerMenuItem menuItemProfile;

  @NonNull
  public final DrawerMenuItem menuItemSettings;

  @NonNull
  public final DrawerMenuItem menuItemTerms;

  @NonNull
  public final DrawerMenuItem menuItemWaitlist;

  /**
   * Only stores references; every null check has already happened in bind before this runs.
   */
  private MainBinding(@NonNull DrawerLayout rootView, @NonNull TextView appVersionTextView,
      @NonNull LinearLayout customMenuItemContainer, @NonNull MainCoordinatorBinding mainCoordinator,
      @NonNull DrawerLayout mainDrawer, @NonNull NavigationView mainNavigation,
      @NonNull DrawerMenuItem menuItemFacilityShop, @NonNull DrawerMenuItem menuItemFeedback,
      @NonNull HeaderDrawerMenuItem menuItemHeader, @NonNull DrawerMenuItem menuItemHistory,
      @NonNull DrawerMenuItem menuItemHome, @NonNull DrawerMenuItem menuItemLogout,
      @NonNull DrawerMenuItem menuItemPayment, @NonNull DrawerMenuItem menuItemPrivacy,
      @NonNull ProfileDrawerMenuItem menuItemProfile, @NonNull DrawerMenuItem menuItemSettings,
      @NonNull DrawerMenuItem menuItemTerms, @NonNull DrawerMenuItem menuItemWaitlist) {
    this.rootView = rootView;
    this.appVersionTextView = appVersionTextView;
    this.customMenuItemContainer = customMenuItemContainer;
    this.mainCoordinator = mainCoordinator;
    this.mainDrawer = mainDrawer;
    this.mainNavigation = mainNavigation;
    this.menuItemFacilityShop = menuItemFacilityShop;
    this.menuItemFeedback = menuItemFeedback;
    this.menuItemHeader = menuItemHeader;
    this.menuItemHistory = menuItemHistory;
    this.menuItemHome = menuItemHome;
    this.menuItemLogout = menuItemLogout;
    this.menuItemPayment = menuItemPayment;
    this.menuItemPrivacy = menuItemPrivacy;
    this.menuItemProfile = menuItemProfile;
    this.menuItemSettings = menuItemSettings;
    this.menuItemTerms = menuItemTerms;
    this.menuItemWaitlist = menuItemWaitlist;
  }

  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent and no attach, so layout_* attributes on the XML root have no parent to build
   * LayoutParams from and are dropped.
   */
  @NonNull
  public static MainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so the returned View is the layout's own root and not parent; a given
    // parent still supplies LayoutParams, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.main, parent, false);
    // parent must be non-null whenever attachToParent is true, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with id naming it.
    int id;
    // findChildViewById searches only rootView's descendants, not rootView itself, and returns
    // null for an absent id; its generic result is cast on assignment, so a view of the wrong
    // class throws ClassCastException instead of breaking.
    missingId: {
      id = no.evralia.parko.fredrikstad.R.id.app_version_text_view;
      TextView appVersionTextView = ViewBindings.findChildViewById(rootView, id);
      if (appVersionTextView == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.customMenuItemContainer;
      LinearLayout customMenuItemContainer = ViewBindings.findChildViewById(rootView, id);
      if (customMenuItemContainer == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.mainCoordinator;
      View mainCoordinator = ViewBindings.findChildViewById(rootView, id);
      if (mainCoordinator == null) {
        break missingId;
      }
      // The coordinator's own children are bound here; if one is missing,
      // MainCoordinatorBinding.bind throws with that inner id, and this method's error path is
      // never reached.
      MainCoordinatorBinding binding_mainCoordinator = MainCoordinatorBinding.bind(mainCoordinator);

      // No lookup here: the drawer is the root itself, which findChildViewById would skip.
      DrawerLayout mainDrawer = (DrawerLayout) rootView;

      id = no.evralia.parko.fredrikstad.R.id.mainNavigation;
      NavigationView mainNavigation = ViewBindings.findChildViewById(rootView, id);
      if (mainNavigation == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.menuItemFacilityShop;
      DrawerMenuItem menuItemFacilityShop = ViewBindings.findChildViewById(rootView, id);
      if (menuItemFacilityShop == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.menuItemFeedback;
      DrawerMenuItem menuItemFeedback = ViewBindings.findChildViewById(rootView, id);
      if (menuItemFeedback == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.menuItemHeader;
      HeaderDrawerMenuItem menuItemHeader = ViewBindings.findChildViewById(rootView, id);
      if (menuItemHeader == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.menuItemHistory;
      DrawerMenuItem menuItemHistory = ViewBindings.findChildViewById(rootView, id);
      if (menuItemHistory == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.menuItemHome;
      DrawerMenuItem menuItemHome = ViewBindings.findChildViewById(rootView, id);
      if (menuItemHome == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.menuItemLogout;
      DrawerMenuItem menuItemLogout = ViewBindings.findChildViewById(rootView, id);
      if (menuItemLogout == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.menuItemPayment;
      DrawerMenuItem menuItemPayment = ViewBindings.findChildViewById(rootView, id);
      if (menuItemPayment == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.menuItemPrivacy;
      DrawerMenuItem menuItemPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (menuItemPrivacy == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.menuItemProfile;
      ProfileDrawerMenuItem menuItemProfile = ViewBindings.findChildViewById(rootView, id);
      if (menuItemProfile == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.menuItemSettings;
      DrawerMenuItem menuItemSettings = ViewBindings.findChildViewById(rootView, id);
      if (menuItemSettings == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.menuItemTerms;
      DrawerMenuItem menuItemTerms = ViewBindings.findChildViewById(rootView, id);
      if (menuItemTerms == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.menuItemWaitlist;
      DrawerMenuItem menuItemWaitlist = ViewBindings.findChildViewById(rootView, id);
      if (menuItemWaitlist == null) {
        break missingId;
      }

      return new MainBinding((DrawerLayout) rootView, appVersionTextView, customMenuItemContainer,
          binding_mainCoordinator, mainDrawer, mainNavigation, menuItemFacilityShop,
          menuItemFeedback, menuItemHeader, menuItemHistory, menuItemHome, menuItemLogout,
          menuItemPayment, menuItemPrivacy, menuItemProfile, menuItemSettings, menuItemTerms,
          menuItemWaitlist);
    }
    // Example: if menuItemHome is absent, id still holds its value, and getResourceName gives a
    // name ending in id/menuItemHome, which is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
