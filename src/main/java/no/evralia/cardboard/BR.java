package no.evralia.cardboard;

/**
 * Data-binding variable ids of the app's layouts; the *BindingImpl.setVariable methods use these
 * literal values.
 */
public class BR {
  public static final int _all = 0;

  public static final int isZoneSelected = 1;

  public static final int position = 2;

  public static final int viewModel = 3;
}
