package oracle.iam.ui.catalog.model.am.common;

import java.util.List;
import java.util.Map;

import oracle.iam.request.vo.RequestData;
import oracle.iam.ui.catalog.model.request.Result;
import oracle.jbo.ApplicationModule;

/**
 * Client interface of the catalog application module; each method is also named in
 * CatalogAMClient's remote calls, so a rename here must be made in both places.
 */
public interface CatalogAM extends ApplicationModule {

	public void sortCatalog(String filterExpression);

	public Map searchCatalogByExpr(String filterExpression);

	public void searchCatalogByCategory(String requestCategory);

	public void removeCurrentCartTargetEntity();

	public void removeCurrentCartItem();

	public void removeAllCartItems();

	public void initialize(String mode);

	public Integer getCartSize();

	public void addUserAsTarget(String userKey);

	public void addUserAsTarget();

	public void addCartTargetUsers(String mode, List new_values);

	/**
	 * The client implementation names these parameters mode and itemKey; only position and type
	 * are carried by the call.
	 */
	public void addCartItems(String parentKey, List entKeys);

	public void searchCatalogForAutoSuggest(String actionType, String valueTyped);

	public void loadCartItemDetails(Map criteria);

	public void deleteRequestProfile(String profileName);

	public void openRequestProfileCart(String profileName);

	public void createRequestProfile(String profileName, String description);

	public void fullfilRequest(Map map);

	public void updateRequest(Map params);

	public boolean updateCatalogItems();

	public Integer getTargetUserSize();

	public Boolean isAllCartItemsReadyToSubmit();

	/**
	 * Four string parameters that differ only by position; callers must keep this order, since the
	 * compiler cannot catch a swap.
	 */
	public void addCartItems(String actionValue, String actionType, String userType, String batchId);

	public Boolean isXEMode();

	/**
	 * Primitive boolean return: an implementation must never produce null through the remote path.
	 */
	public boolean addCartItem(String entityKey, Long appInstanceKey, String catagoryKey, String requestType);

	public String getUserLogin();

	public boolean isRequestProfileExist(String name);

	public Map getSortableFields();

	public List getBeneficiaryKeysAsList();

	public Result submitCatalog(String createOrModify, String beneficiaryType);

	/**
	 * The no-argument overload of submitCatalog; the remote dispatch tells the two overloads apart
	 * by the parameter type list.
	 */
	public Result submitCatalog();

	public boolean searchCatalogById(Long appInstKey, String batchId, String actionType, String actionValue);

	public void setupRequestDataFlow(String requestId, String requestAction, String taskNumber);

	public RequestData getRequestData();
	
	public RequestData getRequestData(String requestType, String isSelf);
}
