package oracle.iam.ui.organization.view.backing;

import java.util.HashMap;
import java.util.Map;

import oracle.adf.view.rich.component.rich.input.RichInputText;
import oracle.iam.ui.platform.utils.FacesUtils;
import oracle.iam.ui.platform.view.backing.BaseMB;

/*
 * Class used to initialize the fields when creating an organization
 */
public class OrgFieldInitializeBean extends BaseMB {
    
    private RichInputText parentOrgInputText;
    
    /**
     * Default constructor
     */
    public OrgFieldInitializeBean() {
        super();
    }

    /**
     * Creates a new organization row
     */
    public void initializeForCreation(){
        Map map = new HashMap();
        String createWithParams = "CreateWithParams";
        // CreateWithParams is called with an empty parameter map, so the new row gets only the
        // defaults the binding supplies.
        FacesUtils.executeOperationBinding(createWithParams, map);
        // The parent organization field is reset so that a value from an earlier entry does not
        // show on the new row.
        if (getParentOrgInputText()!=null) {
                    getParentOrgInputText().resetValue();        
        }
        
    }

    /**
     * Sets parentOrgInputText
     *
     * @param parentOrgInputText RichInputText
     */
    public void setParentOrgInputText(RichInputText parentOrgInputText) {
        this.parentOrgInputText = parentOrgInputText;
    }

    /**
     * Retrieves parentOrgInputText
     *
     * @return RichInputText
     */
    public RichInputText getParentOrgInputText() {
        return parentOrgInputText;
    }
}
