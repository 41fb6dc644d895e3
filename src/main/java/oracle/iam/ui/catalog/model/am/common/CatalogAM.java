/*
 * Declares the catalog application module's client contract: searching and sorting the catalog,
 * managing cart items and target users, handling request profiles, and building, updating and
 * submitting requests. Extending ApplicationModule lets the same type stand for both the remote
 * proxy and the server module.
 */
package oracle.iam.ui.catalog.model.am.common;

import java.util.List;
import java.util.Map;

import oracle.iam.request.vo.RequestData;
import oracle.iam.ui.catalog.model.request.Result;
import oracle.jbo.ApplicationModule;

/**
 * CatalogAMClient implements every method here as a remote call that carries the method's name and
 * parameter types, so changing a signature requires a server method with the same name and types.
 */
public interface CatalogAM extends ApplicationModule {

	public void sortCatalog(String sortField);

	public Map searchCatalogByExpr(String searchExpr);

	public void searchCatalogByCategory(String categories);

	public void removeCurrentCartTargetEntity();

	public void removeCurrentCartItem();

	public void removeAllCartItems();

	public void initialize(String requestId);

	public Integer getCartSize();

	public void addUserAsTarget(String userKeys);

	public void addUserAsTarget();

	public void addCartTargetUsers(String requestId, List users);

	/**
	 * Only position and type are carried by the remote call.
	 */
	public void addCartItems(String requestId, List cartItems);

	public void searchCatalogForAutoSuggest(String searchExpr, String category);

	public void loadCartItemDetails(Map queryParams);

	public void deleteRequestProfile(String profileName);

	public void openRequestProfileCart(String profileName);

	public void createRequestProfile(String profileName, String description);

	public void fullfilRequest(Map params);

	public void updateRequest(Map params);

	public boolean updateCatalogItems();

	public Integer getTargetUserSize();

	public Boolean isAllCartItemsReadyToSubmit();

	/**
	 * This overloads the two-parameter addCartItems by arity and types only, and callers select it
	 * by passing four Strings.
	 */
	public void addCartItems(String entityKeys, String entityType, String entityInsKeys, String requestType);

	public Boolean isXEMode();

	public boolean addCartItem(String requestId, Long catalogItemId, String entityKey, String entityType);

	public String getUserLogin();

	public boolean isRequestProfileExist(String profileName);

	public Map getSortableFields();

	public List getBeneficiaryKeysAsList();

	public Result submitCatalog(String requestType, String isSelf);

	/**
	 * This is the no-argument variant of submitCatalog, and which variant runs is decided by the
	 * argument types that are sent.
	 */
	public Result submitCatalog();

	public boolean searchCatalogById(Long id, String entityid, String entityType, String requestId);

	public void setupRequestDataFlow(String requestId, String requestAction, String taskNumber);

	public RequestData getRequestData();
	
	public RequestData getRequestData(String requestType, String isSelf);
}
