package androidx.databinding;

/**
 * Stands in for the mapper the data-binding compiler generates: DataBindingUtil creates it in its
 * static initializer and asks it for every binding. It delegates to the app's mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {

    DataBinderMapperImpl() {
        addMapper(new com.lorleto.videoflip.DataBinderMapperImpl());
    }
}
