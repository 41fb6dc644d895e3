/*
 * Supplies dataset beans for one resource object to the UI model layer. search takes the resource
 * object name from a single EQUAL criterion on resourceObjectName and asks the request dataset
 * service for that resource's datasets. It then wraps each dataset's name in a DatasetAdapterBean.
 * A criterion of any other shape yields an empty list, and service failures surface as an
 * unchecked OIMRuntimeException.
 */
package oracle.iam.ui.common.model.appinstance;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.platform.utils.vo.OIMType;
import oracle.iam.request.api.RequestDataSetService;
import oracle.iam.request.dataset.vo.RequestDataSet;
import oracle.iam.request.exception.RequestServiceException;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.model.common.AbstractDataProvider;
import oracle.iam.ui.platform.model.common.OIMClientFactory;

public class DatasetDataProvider extends AbstractDataProvider<DatasetAdapterBean> {

    private static final long serialVersionUID = -742096825306514740L;
    /**
     * This is the field name the criterion's first argument must match, compared case-sensitively,
     * before a resource object is selected.
     */
    private String varResourceObjectName = "resourceObjectName";

    public DatasetDataProvider() {
        super();
    }

    public void create(DatasetAdapterBean e) {
    }

    public void update(DatasetAdapterBean e) {
    }

    public void delete(DatasetAdapterBean e) {
    }

    public boolean exists(DatasetAdapterBean e) {
        return false;
    }

    public DatasetAdapterBean lookup(DatasetAdapterBean mab) {
        return null;
    }

    public List<DatasetAdapterBean> search(SearchCriteria searchCriteria,
                                     Set<String> retAttrs,
                                     HashMap<String, Object> configParams) {

        RequestDataSetService dataSetSerivce = null;
        dataSetSerivce = OIMClientFactory.getRequestDataSetService();
        String resourceObj = null;
        resourceObj = getResourceObjSelected(searchCriteria);
        List<RequestDataSet> datasets = new ArrayList();
        List<DatasetAdapterBean> results = new ArrayList();
        // A null name means the criterion was absent or was not a plain resourceObjectName
        // equality, so no service call is made.
        if (resourceObj == null) {
            return results;
            }
        try {
            datasets = dataSetSerivce.getRequestDataSets(OIMType.Resource, resourceObj);
        } catch (RequestServiceException e) {
            // The checked service exception is wrapped so that search keeps the plain signature of
            // the provider methods.
            throw new OIMRuntimeException(e);
        }
        
        // When the service returns no datasets, the empty list created above is returned.
        if (datasets.size() > 0 ) {     
            results = getDatasetAdapterBeans(datasets);
      }

        return results; 

    }
    
    /**
     * This only handles a flat criterion with string arguments. For example (resourceObjectName
     * EQUAL "X") returns "X", while a criterion whose arguments are nested criteria, or one using
     * CONTAINS, returns null.
     */
    public String getResourceObjSelected(SearchCriteria crit) {
        String resourceObjectName = null;
        if (crit != null) {
            Object firstArg = crit.getFirstArgument();
            Object secondArg = crit.getSecondArgument();
            if (firstArg instanceof String && secondArg instanceof String) {
                if (crit.getOperator().equals(SearchCriteria.Operator.EQUAL) && ((String)firstArg).equals(varResourceObjectName) ) {
                    resourceObjectName = secondArg.toString();
                }            
            }
        }
        return resourceObjectName;
    }
    
    public  List<DatasetAdapterBean>  getDatasetAdapterBeans(List<RequestDataSet> results) {
                List<DatasetAdapterBean> ret = new ArrayList<DatasetAdapterBean>();
                if (results == null) {
                    return ret;   
                }           
                for (int i = 0; i < results.size(); i++) {
                    // Only the name is copied, so each bean's key stays 0.
                    DatasetAdapterBean dataset = new DatasetAdapterBean(results.get(i).getName());
                    ret.add(dataset);
                }
                                        return ret;
    }
}
