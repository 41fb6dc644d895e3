/*
 * Lists the roles named in a create request so that the request summary page can show them in a
 * Roles tab. search loads the request through the base class and asks the request service for its
 * model. For a create request whose entity type is not Role, it reads each target entity's "Roles"
 * attribute, splits it into names and looks each one up through the role manager to get its
 * display name. Any other request yields one bean that only marks the tab hidden. Errors are
 * logged but not rethrown.
 */
package oracle.iam.ui.common.model.catalog.requestdetails;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import oracle.adf.share.logging.ADFLogger;
import oracle.iam.identity.rolemgmt.api.RoleManager;
import oracle.iam.identity.rolemgmt.vo.Role;
import oracle.iam.identity.usermgmt.vo.User;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.platform.utils.vo.OIMType;
import oracle.iam.request.api.RequestService;
import oracle.iam.request.model.vo.RequestModel;
import oracle.iam.request.vo.Request;
import oracle.iam.request.vo.RequestEntity;
import oracle.iam.request.vo.RequestEntityAttribute;
import oracle.iam.ui.platform.model.common.OIMClientFactory;
import oracle.iam.ui.platform.utils.log.LoggerUtils;

public class RequestSummaryRolesDataProvider extends
		BaseRequestSummaryDataProvider<RequestSummaryRolesAdapterBean> {
	
	private static ADFLogger logger = LoggerUtils.createLogger();
	private static final long serialVersionUID = 1L;
	@Override
	public void create(RequestSummaryRolesAdapterBean e) {

	}

	@Override
	public void update(RequestSummaryRolesAdapterBean e) {

	}

	@Override
	public void delete(RequestSummaryRolesAdapterBean e) {

	}

	@Override
	public boolean exists(RequestSummaryRolesAdapterBean e) {

		return false;
	}

	@Override
	public RequestSummaryRolesAdapterBean lookup(
			RequestSummaryRolesAdapterBean mab) {

		return null;
	}

	public List<RequestSummaryRolesAdapterBean> search(
			SearchCriteria searchCriteria, Set<String> retAttrs,
			HashMap<String, Object> configParams) {

		List<RequestSummaryRolesAdapterBean> adapterList = new ArrayList<RequestSummaryRolesAdapterBean>();
		String requestId = getRequestId(searchCriteria);
		logger.info(this.getClass() + " : The request Id found is : " + requestId);
		//Check the request model of the passed request ID. If it is not a create
		//request, mark the Roles detail tab in Request Summary page as hidden.
		try {
			// get user Manager
			OIMClientFactory.getUserManager();
			// A null request skips both branches, so an empty list is returned with no visibility
			// bean in it.
			Request request = getRequest(requestId);
			if (request != null) {
				RequestService reqSrvc = OIMClientFactory.getRequestService();
				RequestModel reqModel = reqSrvc.getModel(request.getRequestModelName());
				// Both conditions must hold. A create request for a Role entity takes the else
				// branch and is marked hidden, as is every request that is not a create request.
				if(reqModel.isCreateRequest() && !OIMType.Role.toString().equals(reqModel.getEntityType())) {
					logger.info(this.getClass() +" : Create Request");
					//	Create request
					List<RequestEntity> entities = request.getTargetEntities();
					User user = null;
					for (RequestEntity requestEntity : entities) {
						List<RequestEntityAttribute> attributes = requestEntity.getEntityData();
						for (RequestEntityAttribute requestEntityAttribute : attributes) {
							if (("Roles").equals(requestEntityAttribute.getName())) {
								//	Finding Role before adding to beans so that not have to delete it if role is not found
								RoleManager roleMgr = OIMClientFactory.getRoleManager();
								// The attribute value is cast to char[], so a "Roles" value of any
								// other type throws here and ends the search through the catch
								// below.
								char[] roles = (char[]) requestEntityAttribute.getValue();
								String rolesStr = new String(roles);
								logger.info("Roles :: "+rolesStr);
								// Names are split on "," and trimmed before lookup. "a, b" looks up "a" and
								// "b", matching the stored role id, which is the trimmed form.
								String[] rolesStrArray = rolesStr.split(",");
								List<String> asList = Arrays.asList(rolesStrArray);
								logger.info("The roles are : "+rolesStrArray);
								for (String roleName : asList) {
									RequestSummaryRolesAdapterBean adapter = new RequestSummaryRolesAdapterBean();
									logger.info("The role name passed is : "+roleName);
									// A lookup failure jumps to the catch, so the remaining names
									// and entities are skipped, while the beans already added are
									// still returned.
									Role role = roleMgr.getDetails(roleName.trim(), null);
									logger.info("The role.getName() is : "+role.getName());
									adapter.setRequestId(requestId);
									adapter.setRoleName(role.getName());
									adapter.setRoleId(roleName.trim());
									adapter.setIsRolesTabVisible(true);
									adapterList.add(adapter);
								}
								// Stops at the first "Roles" attribute of an entity. The next
								// entity is still scanned, so roles from several entities are
								// appended in order.
								break;
							}
						}
					}

				}
				else{
					RequestSummaryRolesAdapterBean adapter = new RequestSummaryRolesAdapterBean();
					adapter.setIsRolesTabVisible(false);
					adapterList.add(adapter);
				}
			}
		} catch (Exception e) {
			// Only the message is logged, or a fixed text when the message is null. The exception
			// is not rethrown, and the list built so far is returned.
			if (e.getMessage() != null)
				logger.log(ADFLogger.ERROR, "Exception: " + e.getMessage());
			else
				logger.log(ADFLogger.ERROR, "Exception");			
		}
		logger.info("Bean List returning as :: "+adapterList);
		return adapterList;
	}
}
