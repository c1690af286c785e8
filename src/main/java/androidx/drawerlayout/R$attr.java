/*
 * Holds the generated integer ID of a drawer layout style attribute.
 */
package androidx.drawerlayout;

public abstract class R$attr {
  public static final int drawerLayoutStyle = 2130968982;
}
