/*
 * Exposes a programmatic view object that gets its rows from a new AdditionalMetadataDataProvider.
 * Its typed accessors read and write named where-clause parameters by key. There are two families
 * of keys: plain ones (voName, mode, attributeName, attributeDataType) and Bind_ prefixed ones.
 */
package oracle.iam.ui.common.model.syscat.view;

import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticVO;

public class AdditionalMetadataVOImpl extends OIMProgrammaticVO {
    
    public AdditionalMetadataVOImpl() {
    }

    @Override
    public DataProvider<? extends ModelAdapterBean> getDataProvider() {
      // A new provider instance is built on every call, so no provider state is shared between
      // calls.
      return new AdditionalMetadataDataProvider();
    }
    
    public String getvoName() {
        // The cast expects a String under this key; any other stored type fails here with
        // ClassCastException.
        return (String)getNamedWhereClauseParam("voName");
    }

    public void setvoName(String value) {
        setNamedWhereClauseParam("voName", value);
    }

    public String getmode() {
        return (String)getNamedWhereClauseParam("mode");
    }

    public void setmode(String value) {
        setNamedWhereClauseParam("mode", value);
    }

    public String getattributeName() {
        return (String)getNamedWhereClauseParam("attributeName");
    }

    public void setattributeName(String value) {
        setNamedWhereClauseParam("attributeName", value);
    }

    public String getattributeDataType() {
        return (String)getNamedWhereClauseParam("attributeDataType");
    }

    public void setattributeDataType(String value) {
        setNamedWhereClauseParam("attributeDataType", value);
    }

    /**
     * Bind_voName is stored under its own key, separate from voName, so writing one leaves the
     * other unchanged; the same holds for each Bind_ pair below.
     */
    public String getBind_voName() {
        return (String)getNamedWhereClauseParam("Bind_voName");
    }

    public void setBind_voName(String value) {
        setNamedWhereClauseParam("Bind_voName", value);
    }

    public String getBind_mode() {
        return (String)getNamedWhereClauseParam("Bind_mode");
    }

    public void setBind_mode(String value) {
        setNamedWhereClauseParam("Bind_mode", value);
    }

    public String getBind_attrName() {
        return (String)getNamedWhereClauseParam("Bind_attrName");
    }

    public void setBind_attrName(String value) {
        setNamedWhereClauseParam("Bind_attrName", value);
    }

    public String getBind_attrDataType() {
        return (String)getNamedWhereClauseParam("Bind_attrDataType");
    }

    public void setBind_attrDataType(String value) {
        setNamedWhereClauseParam("Bind_attrDataType", value);
    }
}
