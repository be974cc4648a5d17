package androidx.databinding;

/**
 * What the data-binding compiler generates in the app: DataBindingUtil instantiates this class and
 * asks it for the binding of a layout. It merges the mappers of all modules; only the app has
 * data-binding layouts.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.zenvino.observe.DataBinderMapperImpl());
  }
}
