/*
 * Registers the app's binding mapper and the sdk.ui module's binding mapper in the constructor, so
 * one merged lookup covers layouts from both modules.
 */
package androidx.databinding;

/**
 * What the databinding compiler generates for an app: DataBindingUtil makes this class by name
 * and asks the app's mapper and the sdk.ui mapper for each layout's binding.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.galronix.gs.online.app.DataBinderMapperImpl());
        addMapper(new com.galronix.gs.online.sdk.ui.DataBinderMapperImpl());
    }
}
