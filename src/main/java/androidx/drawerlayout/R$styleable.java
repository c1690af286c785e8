/*
 * Generated attribute ID arrays for styled-resource lookups, built once in the static initializer
 * except GradientColorItem, which is set inline; each array lists the attribute IDs that are read
 * together.
 */
package androidx.drawerlayout;

public abstract class R$styleable {
  public static final int[] ColorStateListItem;
  
  public static final int[] DrawerLayout;
  
  /**
   * Position of the elevation attribute inside the DrawerLayout array, used as the index into
   * attributes obtained with that array.
   */
  public static final int DrawerLayout_elevation = 0;
  
  public static final int[] FontFamily;
  
  public static final int[] FontFamilyFont;
  
  public static final int[] GradientColor;
  
  public static final int[] GradientColorItem = new int[] { 16843173, 16844052 };
  
  static {
    ColorStateListItem = new int[] { 16843173, 16843551, 16844359, 2130968625, 2130969200 };
    DrawerLayout = new int[] { 2130968990 };
    FontFamily = new int[] { 2130969096, 2130969097, 2130969098, 2130969099, 2130969100, 2130969101, 2130969102 };
    FontFamilyFont = new int[] { 16844082, 16844083, 16844095, 16844143, 16844144, 2130969093, 2130969103, 2130969104, 2130969105, 2130969816 };
    GradientColor = new int[] { 
        16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 
        16844050, 16844051 };
  }
}
