package oracle.iam.provisioning.api;

import java.util.List;

import oracle.iam.provisioning.exception.FormNotFoundException;
import oracle.iam.provisioning.exception.GenericAppInstanceServiceException;
import oracle.iam.provisioning.exception.ObjectNotFoundException;
import oracle.iam.provisioning.vo.FormInfo;

/**
 * The provisioning platform's ApplicationInstanceInternalService as the web screens get it (OIMClientFactory); the members come with the screens that call them.
 */
public interface ApplicationInstanceInternalService {

    /** The process form (parent form) of the resource object of this name, with its fields in their order. */
    FormInfo findParentFormDetailsForObject(String objectName)
        throws ObjectNotFoundException, GenericAppInstanceServiceException;

    /** The child forms of the form of this key, with their fields. */
    List<FormInfo> findChildForms(String parentFormKey) throws FormNotFoundException, GenericAppInstanceServiceException;
}
