/*
 * Client-side proxy for the catalog application module. Each CatalogAM method is forwarded by name
 * to the server through riInvokeExportedMethod, with an array of parameter type names and a
 * matching array of argument values. The type-name array is what picks among server overloads, so
 * two methods with the same name differ only in what those arrays hold. Methods that return data
 * cast the Object the call returns to the interface's declared type. No state is kept here: all
 * cart, search and request state lives on the server module behind it, so calls take effect in the
 * order the caller makes them.
 */
package oracle.iam.ui.catalog.model.am.client;

import java.util.List;
import java.util.Map;

import oracle.iam.request.vo.RequestData;
import oracle.iam.ui.catalog.model.am.common.CatalogAM;
import oracle.iam.ui.catalog.model.request.Result;
import oracle.jbo.client.remote.ApplicationModuleImpl;

/**
 * Extending the remote ApplicationModuleImpl supplies riInvokeExportedMethod, and implementing
 * CatalogAM lets callers hold this proxy through the interface alone.
 */
public class CatalogAMClient extends ApplicationModuleImpl implements CatalogAM {

	@Override
	public void sortCatalog(String sortField) {
		// The single entry "java.lang.String" must match the server method's declared parameter
		// type for the call to resolve.
		riInvokeExportedMethod(this, "sortCatalog", new String[] { "java.lang.String" }, new Object[] { sortField });
	}

	@Override
	public Map searchCatalogByExpr(String searchExpr) {
		Object _ret = riInvokeExportedMethod(this, "searchCatalogByExpr", new String[] { "java.lang.String" },
				new Object[] { searchExpr });
		// This is an unchecked cast, so whatever Map type the server returns is passed through as
		// a raw Map.
		return (Map) _ret;
	}

	@Override
	public void searchCatalogByCategory(String categories) {
		riInvokeExportedMethod(this, "searchCatalogByCategory", new String[] { "java.lang.String" },
				new Object[] { categories });
	}

	@Override
	public void removeCurrentCartTargetEntity() {
		// Null type and argument arrays select the no-argument server method.
		riInvokeExportedMethod(this, "removeCurrentCartTargetEntity", null, null);
	}

	@Override
	public void removeCurrentCartItem() {
		riInvokeExportedMethod(this, "removeCurrentCartItem", null, null);
	}

	@Override
	public void removeAllCartItems() {
		riInvokeExportedMethod(this, "removeAllCartItems", null, null);
	}

	@Override
	public void initialize(String requestId) {
		riInvokeExportedMethod(this, "initialize", new String[] { "java.lang.String" }, new Object[] { requestId });
	}

	@Override
	public Integer getCartSize() {
		Object _ret = riInvokeExportedMethod(this, "getCartSize", null, null);
		// The value is returned as a boxed Integer, so a null from the server reaches the caller
		// as null rather than failing here.
		return (Integer) _ret;
	}

	@Override
	public void addUserAsTarget(String userKeys) {
		// Both addUserAsTarget overloads call the same exported name. The one-entry String array
		// routes this call to the overload that takes user keys, while the null arrays below route
		// to the no-argument one.
		riInvokeExportedMethod(this, "addUserAsTarget", new String[] { "java.lang.String" }, new Object[] { userKeys });
	}

	@Override
	public void addUserAsTarget() {
		riInvokeExportedMethod(this, "addUserAsTarget", null, null);
	}

	@Override
	public void addCartTargetUsers(String requestId, List users) {
		// The parameter order (requestId, users) must follow the type-name order, or the server receives
		// the arguments swapped.
		riInvokeExportedMethod(this, "addCartTargetUsers", new String[] { "java.lang.String", "java.util.List" },
				new Object[] { requestId, users });
	}

	@Override
	public void addCartItems(String requestId, List cartItems) {
		// This shares its name with the four-String addCartItems further down, and the
		// String-plus-List type array is what tells the server which one to run.
		riInvokeExportedMethod(this, "addCartItems", new String[] { "java.lang.String", "java.util.List" },
				new Object[] { requestId, cartItems });
	}

	@Override
	public void searchCatalogForAutoSuggest(String searchExpr, String category) {
		riInvokeExportedMethod(this, "searchCatalogForAutoSuggest",
				new String[] { "java.lang.String", "java.lang.String" }, new Object[] { searchExpr, category });
	}

	@Override
	public void loadCartItemDetails(Map queryParams) {
		riInvokeExportedMethod(this, "loadCartItemDetails", new String[] { "java.util.Map" }, new Object[] { queryParams });
	}

	@Override
	public void deleteRequestProfile(String profileName) {
		riInvokeExportedMethod(this, "deleteRequestProfile", new String[] { "java.lang.String" },
				new Object[] { profileName });
	}

	@Override
	public void openRequestProfileCart(String profileName) {
		riInvokeExportedMethod(this, "openRequestProfileCart", new String[] { "java.lang.String" },
				new Object[] { profileName });
	}

	@Override
	public void createRequestProfile(String profileName, String description) {
		riInvokeExportedMethod(this, "createRequestProfile", new String[] { "java.lang.String", "java.lang.String" },
				new Object[] { profileName, description });
	}

	@Override
	public void fullfilRequest(Map params) {
		riInvokeExportedMethod(this, "fullfilRequest", new String[] { "java.util.Map" },
				new Object[] { params });
	}

	@Override
	public void updateRequest(Map params) {
		riInvokeExportedMethod(this, "updateRequest", new String[] { "java.util.Map" }, new Object[] { params });
	}

	@Override
	public boolean updateCatalogItems() {
		Object _ret = riInvokeExportedMethod(this, "updateCatalogItems", null, null);
		// The result is cast to Boolean and then unboxed to the primitive return type, so a null
		// from the server throws NullPointerException here.
		return (Boolean) _ret;
	}

	@Override
	public Integer getTargetUserSize() {
		Object _ret = riInvokeExportedMethod(this, "getTargetUserSize", null, null);
		return (Integer) _ret;
	}

	@Override
	public Boolean isAllCartItemsReadyToSubmit() {
		Object _ret = riInvokeExportedMethod(this, "isAllCartItemsReadyToSubmit", null, null);
		return (Boolean) _ret;
	}

	@Override
	public void addCartItems(String entityKeys, String entityType, String entityInsKeys, String requestType) {
		// The four String type names are in the same order as the four values, and swapping
		// entries in either array would bind values to the wrong server parameters.
		riInvokeExportedMethod(this, "addCartItems",
				new String[] { "java.lang.String", "java.lang.String", "java.lang.String", "java.lang.String" },
				new Object[] { entityKeys, entityType, entityInsKeys, requestType });
	}

	@Override
	public Boolean isXEMode() {
		Object _ret = riInvokeExportedMethod(this, "isXEMode", null, null);
		return (Boolean) _ret;
	}

	@Override
	public boolean addCartItem(String requestId, Long catalogItemId, String entityKey, String entityType) {
		Object _ret = riInvokeExportedMethod(this, "addCartItem",
				new String[] { "java.lang.String", "java.lang.Long", "java.lang.String", "java.lang.String" },
				new Object[] { requestId, catalogItemId, entityKey, entityType });
		// This uses the same cast-then-unbox as updateCatalogItems: the boolean comes from the
		// Boolean the server returns.
		return (Boolean) _ret;
	}

	@Override
	public String getUserLogin() {
		Object _ret = riInvokeExportedMethod(this, "getUserLogin", null, null);
		return (String) _ret;
	}

	@Override
	public boolean isRequestProfileExist(String profileName) {
		Object _ret = riInvokeExportedMethod(this, "isRequestProfileExist", new String[] { "java.lang.String" },
				new Object[] { profileName });
		return (Boolean) _ret;
	}

	@Override
	public Map getSortableFields() {
		Object _ret = riInvokeExportedMethod(this, "getSortableFields", null, null);
		return (Map) _ret;
	}

	@Override
	public List getBeneficiaryKeysAsList() {
		Object _ret = riInvokeExportedMethod(this, "getBeneficiaryKeysAsList", null, null);
		return (List) _ret;
	}

	@Override
	public Result submitCatalog(String requestType, String isSelf) {
		// The two String entries pick the submitCatalog that takes parameters, while the
		// no-argument overload below sends null arrays instead.
		Object _ret = riInvokeExportedMethod(this, "submitCatalog",
				new String[] { "java.lang.String", "java.lang.String" },
				new Object[] { requestType, isSelf });
		return (Result) _ret;
	}

	@Override
	public Result submitCatalog() {
		Object _ret = riInvokeExportedMethod(this, "submitCatalog", null, null);
		return (Result) _ret;
	}

	@Override
	public boolean searchCatalogById(Long id, String entityid, String entityType, String requestId) {
		Object _ret = riInvokeExportedMethod(this, "searchCatalogById",
				new String[] { "java.lang.Long", "java.lang.String", "java.lang.String", "java.lang.String" },
				new Object[] { id, entityid, entityType, requestId });
		return (Boolean) _ret;
	}

	@Override
	public void setupRequestDataFlow(String requestId, String requestAction, String taskNumber) {
		riInvokeExportedMethod(this, "setupRequestDataFlow",
				new String[] { "java.lang.String", "java.lang.String", "java.lang.String" },
				new Object[] { requestId, requestAction, taskNumber });
	}

	@Override
	public RequestData getRequestData() {
		Object _ret = riInvokeExportedMethod(this, "getRequestData", null, null);
		return (RequestData) _ret;
	}

	@Override
	public RequestData getRequestData(String requestType, String isSelf) {
		// As with submitCatalog, the two String parameters distinguish this getRequestData from
		// the no-argument form.
		Object _ret = riInvokeExportedMethod(this, "getRequestData", new String[] { "java.lang.String", "java.lang.String" },
				new Object[] { requestType, isSelf });
		return (RequestData) _ret;
	}
}
