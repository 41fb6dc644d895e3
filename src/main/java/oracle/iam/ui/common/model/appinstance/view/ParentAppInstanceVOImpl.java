package oracle.iam.ui.common.model.appinstance.view;

import oracle.iam.ui.common.model.DataProviderFactory;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticVO;

/**
 * Programmatic view object whose rows come from a data provider rather than a SQL query.
 */
public class ParentAppInstanceVOImpl extends OIMProgrammaticVO {

    /**This is the default constructor.
     */
    public ParentAppInstanceVOImpl() {
    }

    public DataProvider<? extends ModelAdapterBean> getDataProvider() {
        // A new provider is returned on every call rather than a cached one.
        return DataProviderFactory.newParentAppInstanceDataProvider();
    }

    /**
     * Returns the variable value for childObjName. 
     * @return variable value for childObjName
     */
    public String getchildObjName() {
        // The bind variable's name has to match the name declared for the view object, or the
        // lookup will not find it.
        return (String)getNamedWhereClauseParam("childObjName");
    }

    /**
     * Sets <code>value</code> for variable childObjName.
     * @param value value to bind as childObjName
     */
    public void setchildObjName(String value) {
        setNamedWhereClauseParam("childObjName", value);
    }
}
