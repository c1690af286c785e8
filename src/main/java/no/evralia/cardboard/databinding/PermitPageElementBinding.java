/*
 * Declares the data-binding class for one row of the permit page list, with final references to
 * the row's title, subtitle, price, chevron, section header and containers. Besides the views it
 * keeps two binding variables, the row position and the PermitPageViewModel, in protected fields
 * for a subclass to read when it binds. The constructor only passes the binding component, root
 * and local field count on to ViewDataBinding and stores each view reference.
 */
package no.evralia.cardboard.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import no.evralia.cardboard.permit.PermitPageViewModel;

/**
 * Helper class which allows view binding in both Java and Kotlin.
 */
public abstract class PermitPageElementBinding extends ViewDataBinding {
  public final TextView listSectionHeaderTitleView;

  public final ImageView permitElementChevronRight;

  public final TextView permitElementPrice;

  public final TextView permitElementSubtitle;

  public final TextView permitElementTitle;

  public final LinearLayout permitPageElementRoot;

  public final ConstraintLayout permitPageElementTitles;

  public final FrameLayout radioButtonAndIconContainer;

  /**
   * A boxed Integer, so the position stays null until a value is set.
   */
  protected Integer mPosition;

  protected PermitPageViewModel mViewModel;

  protected PermitPageElementBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView listSectionHeaderTitleView, ImageView permitElementChevronRight,
      TextView permitElementPrice, TextView permitElementSubtitle, TextView permitElementTitle,
      LinearLayout permitPageElementRoot, ConstraintLayout permitPageElementTitles,
      FrameLayout radioButtonAndIconContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.listSectionHeaderTitleView = listSectionHeaderTitleView;
    this.permitElementChevronRight = permitElementChevronRight;
    this.permitElementPrice = permitElementPrice;
    this.permitElementSubtitle = permitElementSubtitle;
    this.permitElementTitle = permitElementTitle;
    this.permitPageElementRoot = permitPageElementRoot;
    this.permitPageElementTitles = permitPageElementTitles;
    this.radioButtonAndIconContainer = radioButtonAndIconContainer;
  }
}
