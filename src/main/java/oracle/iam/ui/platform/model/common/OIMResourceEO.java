/*
 * Overrides two hooks of its base entity. Each row becomes a generic resource bean, and each call
 * to getDataProvider makes a new generic resource provider instead of reusing one.
 */
package oracle.iam.ui.platform.model.common;

import oracle.jbo.Row;

/**
 * Entity of a generated resource form (the form service's default entity class): its changes go to the
 * generic resource data provider.
 */
public class OIMResourceEO extends OIMProgrammaticEO {
    public OIMResourceEO() {
    }

    @Override
    public ModelAdapterBean toAdapterBean(Row row) {
        return new OIMGenericResourceModelAdapterBean(row);
    }

    @Override
    public DataProvider<? extends ModelAdapterBean> getDataProvider() {
        return new OIMGenericResourceDataProvider();
    }
}
