/*
 * Merges just one mapper, the app package's generated DataBinderMapperImpl, added when the
 * package-private constructor runs.
 */
package androidx.databinding;

/**
 * What the data-binding compiler writes into the app for DataBindingUtil: the merged mapper over the
 * app's own DataBinderMapperImpl.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.zaltatro.composesinger.DataBinderMapperImpl());
  }
}
