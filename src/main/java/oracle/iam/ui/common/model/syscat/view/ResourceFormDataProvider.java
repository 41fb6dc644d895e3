/*
 * Turns a search request into resource-form beans. search reads the resource id, resource name and
 * child-form flag from the criteria, then returns one bean for the USER object or asks the
 * application instance service for form details. For an ordinary resource it builds either one
 * bean from the parent form or one bean per child form, and each of those beans carries its form's
 * attribute list.
 */
package oracle.iam.ui.common.model.syscat.view;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import oracle.iam.platform.authopss.exception.AccessDeniedException;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.provisioning.api.ApplicationInstanceInternalService;
import oracle.iam.provisioning.exception.FormNotFoundException;
import oracle.iam.provisioning.exception.GenericAppInstanceServiceException;
import oracle.iam.provisioning.exception.ObjectNotFoundException;
import oracle.iam.provisioning.vo.FormInfo;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.model.common.AbstractDataProvider;
import oracle.iam.ui.platform.model.common.OIMClientFactory;

public class ResourceFormDataProvider extends AbstractDataProvider<ResourceFormAdapterBean> {

    private static final long serialVersionUID = 1L;

    @Override
    public void create(ResourceFormAdapterBean e) {

    }

    @Override
    public void update(ResourceFormAdapterBean e) {

    }

    @Override
    public void delete(ResourceFormAdapterBean e) {

    }

    @Override
    public boolean exists(ResourceFormAdapterBean e) {
        return false;
    }

    @Override
    public ResourceFormAdapterBean lookup(ResourceFormAdapterBean mab) {
        return null;
    }

    public List<ResourceFormAdapterBean> search(SearchCriteria searchCriteria, Set<String> retAttrs, HashMap<String,Object> configParams) {
        List<ResourceFormAdapterBean> results = new ArrayList<ResourceFormAdapterBean>();
        String roId = null, roName = null;
        boolean fetchChildForms = false;

        // Each criterion is used only when its value has the expected type, and any other type
        // keeps the default. Because "child" is read after "fetchChildForms", a Boolean "child"
        // value overrides whatever the string flag set.
        Object o = super.getCriteriaAttrValue(searchCriteria, new String[]{"id"});
        if (o instanceof String) {
            roId = o.toString();
        }
        o = super.getCriteriaAttrValue(searchCriteria, new String[]{"name"});
        if (o instanceof String) {
            roName = o.toString();
        }
        o = super.getCriteriaAttrValue(searchCriteria, new String[]{"fetchChildForms"});
        if (o instanceof String) {
            fetchChildForms = Boolean.valueOf(o.toString());
        }
        o = super.getCriteriaAttrValue(searchCriteria, new String[]{"child"});
        if (o instanceof Boolean) {
            fetchChildForms = Boolean.valueOf(o.toString());
        }
        //If the resource name is not set via the search criteria, return a single empty bean
        if (roName == null) {
            ResourceFormAdapterBean raBean = new ResourceFormAdapterBean();
            results.add(raBean);
            return results;
        }

        // Putting the literal first means a null roId does not throw and falls through to the
        // resource branch. The USER object needs no service call: its name is copied into both
        // name and description.
        if ("USER".equals(roId)) {
            results = retrieveUserMetaData(roId, roName);
        } else {
            results = retrieveResourceMetaData(roId, roName, fetchChildForms);
        }

        return results;
    }

    /**
     * Builds the form bean for the User object.
     * @param roId
     * @param roName
     * @return results
     */
    private List<ResourceFormAdapterBean> retrieveUserMetaData(String roId, String roName) {
        List<ResourceFormAdapterBean> results = new ArrayList<ResourceFormAdapterBean>();
        ResourceFormAdapterBean raBean = new ResourceFormAdapterBean();
        raBean.setDescription(roName);
        raBean.setName(roName);
        raBean.setId(roId);
        results.add(raBean);
        return results;
    }

    /**
     * Retrieves the parent form of the given resource object, or its child forms,
     * from the application instance service.
     * @return results
     */
    private List<ResourceFormAdapterBean> retrieveResourceMetaData(String roId, String roName, boolean fetchChildForms) {
        List<ResourceFormAdapterBean> results = new ArrayList<ResourceFormAdapterBean>();

        // Every checked failure from the service, including the ones thrown from the inner block,
        // is rethrown wrapped in OIMRuntimeException, so callers of search see only unchecked
        // exceptions.
        ApplicationInstanceInternalService appInstanceService = OIMClientFactory.getApplicationInstanceService();
        List<FormInfo> fInfos = new ArrayList<FormInfo>();
        try {
            if (fetchChildForms) {
                try {
                    // Child forms are found in two steps: first the parent form of the named
                    // resource, then the children of that form's key. For example, a form key of
                    // 42 is passed to findChildForms as the decimal string "42".
                    FormInfo fi = appInstanceService.findParentFormDetailsForObject(roName);
                    fInfos.addAll(appInstanceService.findChildForms(Long.valueOf(fi.getFormKey()).toString()));
                } catch (FormNotFoundException e) {
                    throw new OIMRuntimeException(e);
                } catch (AccessDeniedException e) {
                    throw new OIMRuntimeException(e);
                }
            } else {
                fInfos.add(appInstanceService.findParentFormDetailsForObject(roName));
            }

        } catch (AccessDeniedException e) {
            throw new OIMRuntimeException(e);
        } catch (ObjectNotFoundException e) {
            throw new OIMRuntimeException(e);
        } catch (GenericAppInstanceServiceException e) {
            throw new OIMRuntimeException(e);
        }
        // If no child forms are found, the list is empty and so is the result. On the parent path
        // the list always holds one entry, whatever the service returned.
        for (FormInfo fInfo : fInfos) {
            ResourceFormAdapterBean raBean = new ResourceFormAdapterBean();
            raBean.setDescription(fInfo.getDescription());
            // A child bean keeps the resource name, and its child form's name becomes both its id
            // and its data set name, so each child is told apart by form name. The parent bean
            // takes the id the caller gave.
            if (fetchChildForms) {
                raBean.setName(roName);
                raBean.setDataSetName(fInfo.getName());
                raBean.setId(fInfo.getName());
                raBean.setChild(Boolean.TRUE);

            } else {
                raBean.setName(roName);
                raBean.setId(roId);
            }

            // The bean's form attributes are built from the same FormInfo by
            // ResourceFormAttrDataProvider, so they match the form chosen above.
            raBean.setFormAttrs(ResourceFormAttrDataProvider.toAdapterBeanAttrs(fInfo));

            results.add(raBean);
        }
        return results;
    }

}
