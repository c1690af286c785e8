/*
 * Generated attribute ID arrays for styled-resource lookups, filled in the static initializer
 * except GradientColorItem, which is set inline; the RecyclerView_* constants give positions
 * inside the RecyclerView array.
 */
package androidx.recyclerview;

public abstract class R$styleable {
  public static final int[] ColorStateListItem;
  
  public static final int[] FontFamily;
  
  public static final int[] FontFamilyFont;
  
  public static final int[] GradientColor;
  
  public static final int[] GradientColorItem = new int[] { 16843173, 16844052 };
  
  public static final int[] RecyclerView;
  
  /**
   * The RecyclerView_* constants index into the RecyclerView array and cover positions 0 to 11
   * once each, so reordering that array without renumbering them would read the wrong attribute;
   * the android-prefixed ones hold positions 0 to 2.
   */
  public static final int RecyclerView_android_clipToPadding = 1;
  
  public static final int RecyclerView_android_descendantFocusability = 2;
  
  public static final int RecyclerView_android_orientation = 0;
  
  public static final int RecyclerView_fastScrollEnabled = 3;
  
  public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 4;
  
  public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 5;
  
  public static final int RecyclerView_fastScrollVerticalThumbDrawable = 6;
  
  public static final int RecyclerView_fastScrollVerticalTrackDrawable = 7;
  
  public static final int RecyclerView_layoutManager = 8;
  
  public static final int RecyclerView_reverseLayout = 9;
  
  public static final int RecyclerView_spanCount = 10;
  
  public static final int RecyclerView_stackFromEnd = 11;
  
  static {
    ColorStateListItem = new int[] { 16843173, 16843551, 16844359, 2130968625, 2130969200 };
    FontFamily = new int[] { 2130969096, 2130969097, 2130969098, 2130969099, 2130969100, 2130969101, 2130969102 };
    FontFamilyFont = new int[] { 16844082, 16844083, 16844095, 16844143, 16844144, 2130969093, 2130969103, 2130969104, 2130969105, 2130969816 };
    GradientColor = new int[] { 
        16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 
        16844050, 16844051 };
    // Twelve entries, one per RecyclerView_* index constant; the length has to stay 12 so the
    // highest index, RecyclerView_stackFromEnd at 11, stays in range.
    RecyclerView = new int[] { 
        16842948, 16842987, 16842993, 2130969049, 2130969050, 2130969051, 2130969052, 2130969053, 2130969214, 2130969538, 
        2130969601, 2130969611 };
  }
}
