package androidx.databinding;

/**
 * The app's merged binder mapper, which DataBindingUtil uses: the app module's mapper and its dependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  public DataBinderMapperImpl() {
    addMapper(new com.tallavia.makeupwizard.DataBinderMapperImpl());
  }
}
