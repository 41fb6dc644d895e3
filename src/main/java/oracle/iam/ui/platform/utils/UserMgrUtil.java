/*
 * Loads the signed-in user's profile, limited to the attributes that user may see and edit.
 * getCurrentUser asks getAuthorizedAttributes for a union across all user categories from the
 * config manager. Each category contributes the attributes kept by
 * getAuthorizedCategoryAttributes: those listed in the "Modify Self Profile" request data set,
 * except usr_key and usr_manager_key. Checked service exceptions along this path are rethrown
 * wrapped in OIMRuntimeException.
 */
package oracle.iam.ui.platform.utils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.iam.configservice.api.Constants;
import oracle.iam.configservice.exception.NoSuchEntityException;
import oracle.iam.configservice.vo.CategoryDefinition;
import oracle.iam.identity.usermgmt.vo.User;
import oracle.iam.platform.authz.exception.AccessDeniedException;
import oracle.iam.request.dataset.vo.AttributeReference;
import oracle.iam.request.dataset.vo.RequestDataSet;
import oracle.iam.request.exception.RequestServiceException;
import oracle.iam.selfservice.exception.UserLookupException;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.model.common.OIMClientFactory;

public class UserMgrUtil {

    public static User getCurrentUser() {
        User user = null;
        try {
            // retrieve the return attribute set based on the user's categories
            Set<String> returnAttributes = getAuthorizedAttributes();

            // An empty set means no category kept any attribute; the profile call is not made in
            // that case.
            if (returnAttributes == null || returnAttributes.size() == 0)
                throw new OIMRuntimeException("Unable to find any authorized return attributes");
            
            // Only the collected attribute names are requested from the self service.
            user = OIMClientFactory.getAuthenticatedSelfService().getProfileDetails(returnAttributes);

        } catch (UserLookupException e) {
            throw new OIMRuntimeException(e);
        }
        return user;
    }

    /**
     * Returns a copy of the given attributes without further filtering.
     * @param targetUserKey
     * @param retAttrs
     * @return
     * @throws AccessDeniedException
     */
    public static Set<String> getAuthorizedLookupableAttrs(String targetUserKey, Set<String> retAttrs)
        throws AccessDeniedException {
        // Copies the input into a new HashSet, so duplicates collapse and later edits do not touch
        // the caller's set. targetUserKey is not consulted, and a null set makes the HashSet
        // constructor throw NullPointerException.
        Set<String> authorizedLookupableAttrs = new HashSet<String>(retAttrs);

        return authorizedLookupableAttrs;
    }

    private static Set<String> getAuthorizedAttributes() {

        // Because this is a set, an attribute shared by several categories is returned once.
        Set<String> returnAttributes = new HashSet<String>();
        try {

            Map<String, CategoryDefinition> categories =
                OIMClientFactory.getConfigManager().getCategories(Constants.Entity.USER);
            Set<Map.Entry<String, CategoryDefinition>> categoryEntries = categories.entrySet();

            for (Map.Entry<String, CategoryDefinition> categoryEntry : categoryEntries) {

                CategoryDefinition categoryDef = categoryEntry.getValue();

                // Null category definitions are skipped instead of failing.
                if (categoryDef != null) {
                    List<String> categoryAttributes = getAuthorizedCategoryAttributes(categoryDef);

                    if (categoryAttributes != null && categoryAttributes.size() > 0) {
                        returnAttributes.addAll(categoryAttributes);
                    }
                }
            }

        } catch (NoSuchEntityException e) {
            throw new OIMRuntimeException(e);
        } catch (oracle.iam.configservice.exception.AccessDeniedException e) {
            throw new OIMRuntimeException(e);
        }

        return returnAttributes;
    }

    /**
     * Returns the category's attributes minus those absent from the data set and minus the two key
     * attributes. E.g. category [usr_key, First Name, Title] with data set {usr_key, First Name}
     * yields [First Name].
     */
    private static List<String> getAuthorizedCategoryAttributes(CategoryDefinition categoryDef) {
        Set<String> attrs = new HashSet<String>();
        attrs.addAll(categoryDef.getAttributes());

        List<String> authorizedAttributes = new ArrayList<String>();

        try {
            Set<String> requestDataSetAttributeNames = new HashSet<String>();
            // attributes of the self profile modification data set for User
            RequestDataSet requestDataset =
                OIMClientFactory.getRequestService().getRequestDataSet("Modify Self Profile",
                                                                       "User");


            List<AttributeReference> requestDatasetAttributeReferences = requestDataset.getAttributeReference();

            // A null or empty reference list leaves the name set empty, so every attribute of the
            // category is then removed.
            if (requestDatasetAttributeReferences != null && requestDatasetAttributeReferences.size() > 0) {
                for (AttributeReference attributeRef : requestDatasetAttributeReferences) {

                    requestDataSetAttributeNames.add(attributeRef.getAttrRef());
                }
            }

            // Removals are gathered first and applied after the loop, so the attribute list is not
            // modified while it is being iterated.
            List<String> attributesToRemove = new ArrayList<String>();
            for (String attribute : categoryDef.getAttributes()) {

                if (requestDataSetAttributeNames.contains(attribute)) // found
                {

                    if (attribute.equals("usr_manager_key")) // remove usr_manager_key
                    {
                        attributesToRemove.add(attribute);
                    } else if (attribute.equals("usr_key")) // remove usr_key
                    {
                        attributesToRemove.add(attribute);
                    }

                } else // not part of the data set
                {
                    attributesToRemove.add(attribute);
                }
            }

            authorizedAttributes = categoryDef.getAttributes();
            // removeAll drops every occurrence of each collected name from the list that
            // getAttributes returned.
            authorizedAttributes.removeAll(attributesToRemove);

        } catch (RequestServiceException e) {
            // Data set lookup failures surface as OIMRuntimeException, which also ends
            // getCurrentUser.
            throw new OIMRuntimeException(e);
        }

        return authorizedAttributes;
    }


}
