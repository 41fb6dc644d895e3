/*
 * Builds one RequestEntityAdapterBean per target entity of a request. search reads the request id
 * from the criteria and loads the request through the base class. It then copies each entity's
 * key, type, subtype and description into a bean, together with a "~"-joined list of target users.
 * When the request has beneficiaries, the entities come from the first beneficiary; otherwise they
 * come from the request's own target entities. A null request gives an empty list, and any failure
 * is logged and rethrown as OIMRuntimeException.
 */
package oracle.iam.ui.common.model.catalog.requestdetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import oracle.adf.share.logging.ADFLogger;
import oracle.iam.identity.usermgmt.api.UserManager;
import oracle.iam.identity.usermgmt.vo.User;
import oracle.iam.platform.authopss.vo.OperationContext;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.request.exception.NoRequestPermissionException;
import oracle.iam.request.exception.RequestServiceException;
import oracle.iam.request.vo.Beneficiary;
import oracle.iam.request.vo.Request;
import oracle.iam.request.vo.RequestBeneficiaryEntity;
import oracle.iam.request.vo.RequestBeneficiaryEntityAttribute;
import oracle.iam.request.vo.RequestEntity;
import oracle.iam.request.vo.RequestEntityAttribute;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.utils.log.LoggerUtils;

public class RequestEntityDataProvider extends BaseRequestSummaryDataProvider<RequestEntityAdapterBean>
{

	private static final long serialVersionUID = 1L;
	private static ADFLogger logger = LoggerUtils.createLogger();

	@Override
	public void create(RequestEntityAdapterBean e) {

	}

	@Override
	public void update(RequestEntityAdapterBean e) {

	}

	@Override
	public void delete(RequestEntityAdapterBean e) {

	}

	@Override
	public boolean exists(RequestEntityAdapterBean e) {
		return false;
	}

	@Override
	public RequestEntityAdapterBean lookup(RequestEntityAdapterBean mab) {
		return null;
	}

	public List<RequestEntityAdapterBean> search(SearchCriteria searchCriteria, Set<String> retAttrs,
			HashMap<String, Object> configParams) {
		logger.info("search");

		String requestId = getRequestId(searchCriteria);
		logger.info("Recieved requestId is : "+requestId);
		String selectedBeneficiary = (String) getCriteriaAttrValue(searchCriteria, "beneficiaryKey");
		logger.info("selectedBeneficiary is : "+selectedBeneficiary);
		List<RequestEntityAdapterBean> requestEntityBeans = new ArrayList<RequestEntityAdapterBean>();
		RequestEntityAdapterBean adapter = new RequestEntityAdapterBean();
		
		try {
			Request request = getRequest(requestId);
			if (request != null) {
				String description = "";
				boolean beneficiaryExists=true;
				// A null or empty beneficiary list selects the request-level branch further down,
				// and a non-empty one selects the beneficiary branch, so exactly one of the two
				// branches runs.
				if(request.getBeneficiaries()==null || request.getBeneficiaries().isEmpty()) {
					beneficiaryExists=false;		
				}
				else {
					Beneficiary beneficiary = request.getBeneficiaries().get(0);
					
					// Joins every beneficiary key with "~": keys 11 and 12 give "11~12". The same
					// string is set as targetUserIds on every bean built in this branch.
					String benefIds="";
					for (Beneficiary benef : request.getBeneficiaries()) {
						if(benefIds.isEmpty()) 
							benefIds = benef.getBeneficiaryKey();
						else
							benefIds += "~"+benef.getBeneficiaryKey();
					}
					// Entities are read from the first beneficiary only, and that beneficiary's
					// key is stored on each bean as beneficiaryId.
					List<RequestBeneficiaryEntity> benEntities = beneficiary.getTargetEntities();
					logger.info("Target Entities are : "+benEntities);
					
					for (RequestBeneficiaryEntity requestEntity : benEntities) {
						List<RequestBeneficiaryEntityAttribute> benAttributes = requestEntity.getEntityData();
						for (RequestBeneficiaryEntityAttribute requestEntityAttribute : benAttributes) {
							// The attribute name is matched ignoring case, and the loop stops at
							// the first match, so a later "description" attribute on the same
							// entity is not read.
							if (requestEntityAttribute.getName().equalsIgnoreCase("description")) {
								description = (String) requestEntityAttribute.getValue();
								break;
							}
						}
						adapter = new RequestEntityAdapterBean();
						adapter.setBeneficiaryId(beneficiary.getBeneficiaryKey());
						adapter.setDescription(description);
						adapter.setEntityKey(requestEntity.getEntityKey());
						adapter.setRequestId(requestId);
						adapter.setSubType(requestEntity.getEntitySubType());
						adapter.setType(requestEntity.getEntityType());
						adapter.setTargetUserIds(benefIds);
						requestEntityBeans.add(adapter);
						
					}
				}				
				
				
				if(!beneficiaryExists) {
					List<RequestEntity> entities = request.getTargetEntities();
					// Here each target entity key counts as a target user and is joined with "~"
					// in the same way, so entity keys 5 and 7 give "5~7". No beneficiaryId is set
					// on these beans.
					String targetUsers="";
					for (RequestEntity entity : entities) {
						if(targetUsers.isEmpty()) {
							targetUsers = entity.getEntityKey();
						}
						else {
							targetUsers+="~"+entity.getEntityKey();
						}
					}
					for (RequestEntity requestEntity : entities) {
						List<RequestEntityAttribute> attributes = requestEntity.getEntityData();
						for (RequestEntityAttribute requestEntityAttribute : attributes) {
							if (requestEntityAttribute.getName().equalsIgnoreCase("description")) {
								description = (String) requestEntityAttribute.getValue();
								break;
							}
						}
						adapter = new RequestEntityAdapterBean();
						adapter.setDescription(description);
						adapter.setEntityKey(requestEntity.getEntityKey());
						adapter.setRequestId(requestId);
						adapter.setSubType(requestEntity.getEntitySubType());
						adapter.setType(requestEntity.getEntityType());
						adapter.setTargetUserIds(targetUsers);
						requestEntityBeans.add(adapter);
					}					
				}
			}
			return requestEntityBeans;
		} catch (RequestServiceException e) {
			logger.severe(e);
			throw new OIMRuntimeException(e);
		} catch (NoRequestPermissionException e) {
			logger.severe(e);
			throw new OIMRuntimeException(e);
		} catch (Exception e) {
			logger.severe(e);
			throw new OIMRuntimeException(e);
		}
	}
	
	
	private String getUserLogin(String key, UserManager umgr, OperationContext context) throws Exception {
        User usr = umgr.getDetails(key, null, false,context);
        String userName = usr.getLogin();
        return userName;
    }

}
