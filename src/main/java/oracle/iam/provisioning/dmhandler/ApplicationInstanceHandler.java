/*
 * Bridges a schema-driven data form to the application instance service. Create and update turn
 * the schema instance into an ApplicationInstance value object through the inherited
 * populateVoObject. Search and child lookups build a single-field SearchCriteria and pass it to
 * findApplicationInstance. Create must first resolve the object name and the IT resource name to
 * their numeric keys with direct SQL lookups before it calls add. Update uses the existing
 * instance, found by the schema instance's display value, only to carry its data set name over.
 */
package oracle.iam.provisioning.dmhandler;

import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.PreparedStatementUtil;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.util.XLDatabase;
import com.selmedor.xl.ddm.repositories.api.handler.ApiHandler;
import com.selmedor.xl.ddm.repositories.api.handler.PopulateVOObject;
import com.selmedor.xl.ddm.repositories.api.intf.ApiSchemaInstanceIntf;
import com.selmedor.xl.ddm.repositories.api.intf.ApiSchemaMetaDataIntf;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;

import oracle.iam.platform.Platform;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.provisioning.api.ApplicationInstanceService;
import oracle.iam.provisioning.vo.ApplicationInstance;

/**
 * API Handler to support create, search and update operations on the
 * ApplicationInstance data form.
 */
public class ApplicationInstanceHandler extends PopulateVOObject implements ApiHandler{
    /**
     * Fetched from Platform once per handler instance, at construction, and shared by every
     * operation below.
     */
    ApplicationInstanceService appInstanceService = Platform.getService(ApplicationInstanceService.class);

    @Override
    public void createObject(ApiSchemaInstanceIntf apiSchemaInstance) throws Exception {
        // The object and IT resource keys are set after population, so they replace any value
        // populateVoObject may have set for them. Both lookups finish before
        // addApplicationInstance receives the completed value object.
        ApplicationInstance appInstance = populateApplicationInstanceVo (apiSchemaInstance);
        long objkey = getObjectKey(appInstance.getObjectName());
        appInstance.setObjectKey(objkey);
        long itResKey = getITResourceKey(appInstance.getItResourceName());
        appInstance.setItResourceKey(itResKey);
        appInstanceService.addApplicationInstance(appInstance);
    }

    private long getITResourceKey (String itResourceName) throws tcDataAccessException, tcDataSetException{
        PreparedStatementUtil psUtil = new PreparedStatementUtil();
        // Looks up the IT resource by name with a bound parameter, and reads the key from the
        // svr_key column of the returned data set.
        String query = "select svr_key from svr where svr_name=?";
        psUtil.setStatement(XLDatabase.getInstance(), query);
        psUtil.setString(1, itResourceName);
        psUtil.execute();
        tcDataSet ds = psUtil.getDataSet();
        return ds.getLong("svr_key");
    }

    private long getObjectKey (String objName) throws tcDataAccessException, tcDataSetException{
        PreparedStatementUtil psUtil = new PreparedStatementUtil();
        // Uses the same lookup pattern as getITResourceKey, here against the obj table by object
        // name, reading obj_key.
        String query = "select obj_key from obj where obj_name=?";
        psUtil.setStatement(XLDatabase.getInstance(), query);
        psUtil.setString(1, objName);
        psUtil.execute();
        tcDataSet ds = psUtil.getDataSet();
        return ds.getLong("obj_key");
    }

    /**
     * Populates VO object from apiSchemaInstanceIntf object
     */
    private ApplicationInstance populateApplicationInstanceVo (ApiSchemaInstanceIntf apiSchemaInstance) throws Exception {
        ApplicationInstance appInstance = new ApplicationInstance();
        populateVoObject (appInstance, apiSchemaInstance);
        return appInstance;
    }

    @Override
    public Object searchObject(ApiSchemaMetaDataIntf schemaMetadata, String searchString) throws Exception {
        SearchCriteria.Operator operator = SearchCriteria.Operator.EQUAL;
        // EQUAL is the default and stays for a null string or one containing an asterisk; any
        // other string switches to CONTAINS. For example, "HR" matches names that contain HR,
        // while "HR*" is passed unchanged with EQUAL.
        if (searchString != null && !searchString.contains("*")) {
            operator = SearchCriteria.Operator.CONTAINS;
        }
        SearchCriteria searchCriteria = new SearchCriteria("appInstanceName", searchString, operator);
        return appInstanceService.findApplicationInstance(searchCriteria, null);
    }

    @Override
    public Object reteriveChildren(ApiSchemaMetaDataIntf apiSchemaMetaData, String keyColumn,
                                   String valuesToInvokeMethod, String parentXmlTag) throws Exception {
        String searchableCol = null;
        // Maps the parent's key column to the application instance search field. OBJ_KEY and
        // SVR_KEY are the only recognized values; any other value leaves the field null, and a
        // null keyColumn throws NullPointerException at equals.
        if (keyColumn.equals("OBJ_KEY")) {
            searchableCol = "APP_INSTANCE.OBJECT_KEY";
        } else if (keyColumn.equals("SVR_KEY")){
            searchableCol = "itResourceKey";
        }
        SearchCriteria searchCriteria = new SearchCriteria(searchableCol, valuesToInvokeMethod,
                                                           SearchCriteria.Operator.EQUAL);
        return appInstanceService.findApplicationInstance(searchCriteria, null);
    }

    @Override
    public void updateObject(ApiSchemaInstanceIntf apiSchemaInstance) throws Exception {
        ApplicationInstance oldAppInstance =
            appInstanceService.findApplicationInstanceByName(apiSchemaInstance.getDisplayValue());
        ApplicationInstance appInstance = populateApplicationInstanceVo (apiSchemaInstance);

        // The update sends the freshly populated object, so the stored data set name is copied
        // onto it whenever the existing instance has one.
        String datasetName = oldAppInstance.getDataSetName(); 
        if (datasetName != null) {
            appInstance.setDataSetName(datasetName);       
        }
        appInstanceService.updateApplicationInstance(appInstance);
    }
}
