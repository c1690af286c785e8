package androidx.databinding;

/**
 * The mapper DataBindingUtil looks up by name: it merges the app's mapper, which in turn brings in
 * the data-binding library's own.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  /**
   * Package-private, so only code in this package can create the merged mapper.
   */
  DataBinderMapperImpl() {
    // Only the app's mapper is added; the library's own mapper comes in as its dependency.
    addMapper(new no.evralia.cardboard.DataBinderMapperImpl());
  }
}
