/*
 * Programmatic caching view object for child resources: it supplies a child-resource data provider
 * for generic resource beans, takes the first bean of a result set as the current row's bean, and
 * derives its view name from its own name.
 */
package oracle.iam.ui.platform.model.common;

import java.util.Iterator;

import oracle.jbo.Row;

public class OIMChildResourceVO extends OIMProgrammaticCachingVO {

    public OIMChildResourceVO() {
        super();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected DataProvider<? extends ModelAdapterBean> getDataProvider(ModelAdapterBean mab) {
        // Any other bean type gets no provider.
        if(mab instanceof OIMGenericResourceModelAdapterBean) {
            return new OIMGenericChildResourceDataProvider((OIMGenericResourceModelAdapterBean)mab, getViewName());
        }
        return null;
    }
    
    @Override
    protected ModelAdapterBean getCurrentRowBean(Row row, OIMProgrammaticVO vo) {
        ModelAdapterBean mab = null;
        // the first bean of the result set is the current one
        Iterator<?> iterator = vo.getResultSet().iterator();
        // An empty result set yields null; the row argument is not used.
        if(iterator.hasNext()) {
            ModelAdapterBean bean = (ModelAdapterBean)iterator.next();
            mab = bean;
        }
        return mab;
    }

    // strips the source data set name, minus its last two characters, from the view name
    @Override
    protected String getViewName() {
        String name = this.getName();
        if(this.getViewLinks() != null && getViewLinks().length > 0) {
            String dataSetName = this.getViewLinks()[0].getSource().getName();
            // Only the length of the trimmed source name is cut from the front, without checking
            // that it matches; for example, source "ParentVO" trims to "Parent" (6 characters), so
            // view "ParentAccounts" becomes "Accounts".
            dataSetName = dataSetName.substring(0,dataSetName.length()-2);
            name = name.substring(dataSetName.length());
        }
        return name;
    }


}
