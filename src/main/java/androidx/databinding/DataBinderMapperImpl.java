package androidx.databinding;

/**
 * The app-wide mapper DataBindingUtil loads: this module's mapper, merged with the mappers of the
 * libraries it depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.belsavex.ichoice.DataBinderMapperImpl());
  }
}
