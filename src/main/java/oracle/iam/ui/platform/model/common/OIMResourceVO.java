/*
 * Overrides only the provider hook, making a new generic resource data provider on every call, the
 * same provider type the resource entity writes through.
 */
package oracle.iam.ui.platform.model.common;

/**
 * View object of a generated resource form (the form service's default view class): its rows come from
 * the generic resource data provider.
 */
public class OIMResourceVO extends OIMProgrammaticVO {
    public OIMResourceVO() {
    }

    @Override
    public DataProvider<? extends ModelAdapterBean> getDataProvider() {
        return new OIMGenericResourceDataProvider();
    }
}
