/*
 * Builds the beneficiary rows shown for one catalog request. search takes the request id from the
 * search criteria, loads that request and its request model, then picks a branch from the model.
 * The four branches are listed beneficiaries, a create-user request, a role request, or other
 * requests that target users. The beneficiary branch and the user-target branch resolve each user
 * key through UserManager and copy the user and its Organization Name into a bean. The create-user
 * branch copies the User Login and Email attribute values instead. Every failure, including a
 * request that is not found, is logged and rethrown as OIMRuntimeException, and the create,
 * lookup, update, delete and exists overrides do no work.
 */
package oracle.iam.ui.common.model.catalog.requestdetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import oracle.adf.share.logging.ADFLogger;
import oracle.iam.identity.usermgmt.api.UserManager;
import oracle.iam.identity.usermgmt.vo.User;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.platform.utils.vo.OIMType;
import oracle.iam.request.api.RequestService;
import oracle.iam.request.exception.NoRequestPermissionException;
import oracle.iam.request.exception.RequestServiceException;
import oracle.iam.request.model.vo.RequestModel;
import oracle.iam.request.vo.Beneficiary;
import oracle.iam.request.vo.Request;
import oracle.iam.request.vo.RequestEntity;
import oracle.iam.request.vo.RequestEntityAttribute;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.model.common.OIMClientFactory;
import oracle.iam.ui.platform.utils.log.LoggerUtils;

/**
 * Catalog request access details for Beneficiaries
 */
public class RequestBeneficiaryDataProvider extends BaseRequestSummaryDataProvider<RequestBeneficiaryAdapterBean>{
    private static ADFLogger logger = LoggerUtils.createLogger();
    private static final long serialVersionUID = 1L;

    public RequestBeneficiaryDataProvider() {
    }

    /**
     * Does nothing with the bean; beneficiary rows are only produced by search and never written
     * back.
     */
    @Override
    public void create(RequestBeneficiaryAdapterBean e) {
    }

    /**
     * Always returns null, whatever bean is passed.
     */
    @Override
    public RequestBeneficiaryAdapterBean lookup(RequestBeneficiaryAdapterBean e) {
        return null;
    }

    /**
     * Does nothing with the bean.
     */
    @Override
    public void update(RequestBeneficiaryAdapterBean e) {
    }

    /**
     * Does nothing with the bean.
     */
    @Override
    public void delete(RequestBeneficiaryAdapterBean e) {
    }
    
    /**
     * Always reports false, whatever bean is passed.
     */
    @Override
    public boolean exists(RequestBeneficiaryAdapterBean e){
        return false;
    }

    /**
     * Builds a new list on each call from the request named in the criteria; retAttrs and
     * configParams are not read.
     */
    public List<RequestBeneficiaryAdapterBean> search(SearchCriteria searchCriteria, Set<String> retAttrs, HashMap<String, Object> configParams){

        logger.info("search");
        List<RequestBeneficiaryAdapterBean> adapterList = new ArrayList<RequestBeneficiaryAdapterBean>();
        
        // Only the user-modification branch below copies this id onto the beans it builds.
        String requestId = getRequestId(searchCriteria);
        
        try{
            
            // Get the list of users who are the beneficiaries
            UserManager usrManager = OIMClientFactory.getUserManager();
            Request request = getRequest(requestId);
            if(request != null){
                // Check if Beneficiary is associated with the request template
                RequestService reqSrvc = OIMClientFactory.getRequestService();
                // The model, found by the request's model name, decides which branch builds the
                // rows; a null model makes the next line throw NullPointerException, which the
                // general handler wraps.
                RequestModel reqModel = reqSrvc.getModel(request.getRequestModelName());
                // Checked first, so a model with beneficiaries uses the beneficiary list even if
                // it is also a create or role request.
                if(reqModel.isBeneficiaryExists()){
                    logger.info(getClass() + " : Beneficiary Exists");
                    List<Beneficiary> beneficiaryList = request.getBeneficiaries();
                    User user = null;
                    for(Beneficiary beneficiary : beneficiaryList){
                        RequestBeneficiaryAdapterBean adapter = new RequestBeneficiaryAdapterBean();
                        // Each beneficiary key is resolved in the request's own context; one
                        // failed lookup aborts the whole search through the handlers below instead
                        // of skipping that beneficiary.
                        user = usrManager.getDetails(beneficiary.getBeneficiaryKey(), null, false, request.getRequestContext());
                        adapter.setIsBeneficiaryVisible(true);
                        adapter.setIdentity(user);
                        // A non-String value in the Organization Name attribute would make this
                        // cast throw ClassCastException.
                        adapter.setOrganizationName((String)user.getAttribute("Organization Name"));
                        adapterList.add(adapter);
                    }
                }else if(reqModel.isCreateRequest() && (!OIMType.Role.toString().equals(reqModel.getEntityType()))){
                    logger.info(getClass() + " : Create Request");
                    if(OIMType.User.toString().equals(reqModel.getEntityType())){
                        logger.info(getClass() + " : Create User Request");
                        List<RequestEntity> entities = request.getTargetEntities();
                        for(RequestEntity requestEntity : entities){
                            List<RequestEntityAttribute> attributes = requestEntity.getEntityData();
                            RequestEntityAttribute userLoginREA = requestEntity.getRequestEntityAttribute("User Login");
                            RequestEntityAttribute emailREA = requestEntity.getRequestEntityAttribute("Email");
                            RequestBeneficiaryAdapterBean bean = new RequestBeneficiaryAdapterBean();
                            if(userLoginREA != null){
                                // toString is called on the value, so it must be non-null; the
                                // identity stays null because the user to be created has no record
                                // yet.
                                bean.setCreateUserLogin(userLoginREA.getValue().toString());
                                bean.setIdentity(null);
                                bean.setIsBeneficiaryVisible(true);
                            }
                            // Email is optional, and a bean whose entity has no User Login
                            // attribute is still added with only the email set.
                            if(emailREA != null){
                                bean.setCreateUserEmail(emailREA.getValue().toString());
                            }
                            adapterList.add(bean);
                        }
                    }
                }else if(OIMType.Role.toString().equals(reqModel.getEntityType())){
                    logger.info(getClass() + " : Entity type Role");
                    // A role request yields exactly one placeholder bean with the beneficiary
                    // section hidden.
                    RequestBeneficiaryAdapterBean bean = new RequestBeneficiaryAdapterBean();
                    bean.setIsBeneficiaryVisible(false);
                    adapterList.add(bean);
                }else{
                    logger.info(getClass() + " : In the default else");
                    // Any entity type other than User that reaches this branch returns an empty
                    // list.
                    if(OIMType.User.toString().equals(reqModel.getEntityType())){
                        logger.info(getClass() + " : In the default else, ie, User modification, deletion and enabling....");
                        List<RequestEntity> entities = request.getTargetEntities();
                        User user = null;
                        for(RequestEntity entity : entities){
                            RequestBeneficiaryAdapterBean adapter = new RequestBeneficiaryAdapterBean();
                            // Here the target entity keys, not beneficiary keys, are used as user
                            // keys.
                            user = usrManager.getDetails(entity.getEntityKey(), null, false, request.getRequestContext());
                            adapter.setRequestId(requestId);
                            adapter.setIsBeneficiaryVisible(true);
                            adapter.setIdentity(user);
                            adapter.setOrganizationName((String)user.getAttribute("Organization Name"));
                            adapterList.add(adapter);
                        }
                    }
                }
            }else{
                // A request that cannot be found is treated as an error, not as an empty result.
                logger.severe("No Request found for request ID : "+requestId);
                throw new OIMRuntimeException("No Request found for request ID : "+requestId);
            }
            
        }catch(RequestServiceException e){
            logger.severe(e);
            throw new OIMRuntimeException(e);
        }catch(NoRequestPermissionException e){
            logger.severe(e);
            throw new OIMRuntimeException(e);
        }catch(Exception e){
            logger.severe(e);
            throw new OIMRuntimeException(e);
        }
        
        logger.info("Returning adapter list : "+adapterList);
        return adapterList;
    }

}
