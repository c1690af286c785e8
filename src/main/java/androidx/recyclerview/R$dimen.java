/*
 * Generated integer IDs for three fast-scroll dimension resources in the RecyclerView package.
 */
package androidx.recyclerview;

public abstract class R$dimen {
  public static final int fastscroll_default_thickness = 2131165346;
  
  public static final int fastscroll_margin = 2131165347;
  
  public static final int fastscroll_minimum_range = 2131165348;
}
