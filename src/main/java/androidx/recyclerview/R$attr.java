/*
 * Holds the generated integer ID of the RecyclerView default style attribute.
 */
package androidx.recyclerview;

public abstract class R$attr {
  public static final int recyclerViewStyle = 2130969531;
}
