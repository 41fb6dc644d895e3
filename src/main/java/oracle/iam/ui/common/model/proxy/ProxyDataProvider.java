/*
 * Serves the logged-in user's proxy list to the UI. search reads the "pastProxy" criterion,
 * resolves the user's login through the self-service API, then asks the user manager for current
 * or past proxies and turns each into a ProxyAdapterBean. Current proxies are converted by
 * createBean, while past proxies go through an inline loop that applies the same mapping. Both
 * paths rely on getDateFormated to parse date attributes and on the string constants below for
 * status and relationship values. The create, update, delete, exists and lookup overrides only
 * log, and any exception inside the lookup block is logged and rethrown wrapped in an
 * OIMRuntimeException.
 */
package oracle.iam.ui.common.model.proxy;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import oracle.adf.share.logging.ADFLogger;
import oracle.iam.identity.exception.NoSuchUserException;
import oracle.iam.identity.exception.UserManagerException;
import oracle.iam.identity.usermgmt.api.UserManager;
import oracle.iam.identity.usermgmt.utils.ProxyUtils;
import oracle.iam.identity.usermgmt.vo.Proxy;
import oracle.iam.identity.usermgmt.vo.User;
import oracle.iam.platform.authz.exception.AccessDeniedException;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.selfservice.self.selfmgmt.api.AuthenticatedSelfService;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.model.common.AbstractDataProvider;
import oracle.iam.ui.platform.model.common.OIMClientFactory;
import oracle.iam.ui.platform.utils.log.LoggerUtils;

/**
 * To show Proxy Details
 */
public class ProxyDataProvider extends AbstractDataProvider<ProxyAdapterBean> {
	private static final long serialVersionUID = 1L;   
    
 
   /**
    * Display values written into beans: the first three map ProxyUtils.ProxyStatus values and the
    * last three map ProxyUtils.RelationShip values.
    */
   public static final String PROXY_FINISHED = "Finished";
   public static final String PROXY_IN_PROGRESS = "InProgress";
   public static final String PROXY_NOT_STARTED = "NotStarted";
   public static final String PROXY_MANAGER = "Manager";
   public static final String PROXY_DIRECT_SUBORDINATE ="DirectSubordinate";
   public static final String PROXY_OTHER = "Other";
    private static ADFLogger logger = LoggerUtils.createLogger();
    
    public ProxyDataProvider() {
        super();
    
    }
    
 /**
  * <code>create</code> empty implementation.
   * @param e
   */
   @Override
   public void create(ProxyAdapterBean e) {
       logger.info("Create method");
   }

 /**
  * <code>update</code> empty implementation.
  * @param e
  */
   @Override
   public void update(ProxyAdapterBean e) {
       logger.info(" Update Method");
   }

   /**
    *<code>delete</code> empty implementation.
    * @param e
    */
   @Override
   public void delete(ProxyAdapterBean e) {
       logger.info("delete method");
   }

   /**
    * <code>exists</code> empty implementation. 
    * @param e
    * @return always false
    */
   @Override
   public boolean exists(ProxyAdapterBean e) {
       logger.info(" Exists Method");
       return false;
   }
/**
 * <code>lookup</code> empty implementation.
 * @param mab
 * @return always null
 */
   @Override
   public ProxyAdapterBean lookup(ProxyAdapterBean mab) {
    logger.info(" Lookup Method");

    return null;

   }


/**
 * <code>search</code> returns the current or, if the "pastProxy" criteria is true, the past proxies
 * of the logged-in user.
 * @param searchCriteria
 * @param retAttrs
 * @param configParams
 * @return list of proxy beans
 */
    public List<ProxyAdapterBean> search(SearchCriteria searchCriteria, Set<String> retAttrs,
                                HashMap<String, Object> configParams) {
   	 logger.info(":::::Search  method is called");
   	final AuthenticatedSelfService aps =  OIMClientFactory.getAuthenticatedSelfService();
   	final UserManager usrMgrSrvc = OIMClientFactory.getUserManager();
   	String loggedUserId = "";
   	// Always passed as true, together with the login id, to both getCurrentProxies and
   	// getPastProxies.
   	boolean isUserLogin = true;
       List<ProxyAdapterBean> proxyList = new ArrayList<ProxyAdapterBean>();
   	boolean isPastProxy  = false;
   	String isPastProxyStr = getCriteriaValue(searchCriteria, "pastProxy");
   	// Everything below, including the service calls, runs only when the criterion has non-blank
   	// text; a null or blank value skips it and returns the empty list.
   	if(isPastProxyStr != null && isPastProxyStr.trim().length() != 0){
   	// Boolean.valueOf yields true only for "true" in any letter case, so "yes" or "1" select
   	// current proxies.
   	isPastProxy = Boolean.valueOf(isPastProxyStr);
      
   	try { 
   		// Only the login of the returned profile is used, as the id for both proxy queries.
   		User loggedUser = aps.getProfileDetails(null);
   		logger.info("---- after get Profile Details----"+ loggedUser);
   		loggedUserId  = (String)loggedUser.getLogin();
   		logger.info("********************* logged User Id Details");
   		if(isPastProxy !=true){
   	  	final List<Proxy> currrentProxy = usrMgrSrvc.getCurrentProxies(loggedUserId, isUserLogin);
   	  	// Each current proxy gets a fresh bean that createBean fills and returns, so the list
   	  	// keeps the order the service returned.
   	  	for (Proxy proxy : currrentProxy) {
   	        ProxyAdapterBean bean = new ProxyAdapterBean();
   	      bean = createBean(proxy, bean);
   	      proxyList.add(bean);
   	   } 
   		}else{
   		  // Past proxies are mapped inline rather than through createBean; the steps match
   		  // createBean, so a change to the mapping must be made in both places.
   		  List<Proxy> pastProxy = usrMgrSrvc.getPastProxies(loggedUserId, isUserLogin);
   			
   	// A null list from the service is logged and yields an empty result rather than an error.
   	if( null !=pastProxy){
   		logger.info("Past proxy valus ie " + pastProxy);
   		Iterator<Proxy>  pastProxyIterator = pastProxy.iterator();
   		if(null !=pastProxyIterator){
   			logger.info("Past proxy valus ie " + pastProxyIterator);
   		}else{
   			logger.info("Past proxy value is null");
   		}
   	      while(pastProxyIterator.hasNext()){
   	    	final ProxyAdapterBean bean = new ProxyAdapterBean();
   	      	Proxy proxy =  pastProxyIterator.next();
   	      	// The display name comes from usr_login, which must be a String or the cast throws
   	      	// ClassCastException, caught by the generic handler below.
   	      	String proxydisplayname = (String) proxy.getAttribute("usr_login");
   	      	bean.setProxyName(proxydisplayname);
   	     // toString on each date attribute must produce the layout getDateFormated parses; a null
   	     // attribute throws NullPointerException, which the generic catch wraps.
   	     final Date proxystartdate =  getDateFormated(proxy.getAttribute("pxd_start_date").toString());
   	     logger.info("******* @after Proxystartdates" +  proxy.getAttribute("pxd_start_date"));
   	      bean.setStartDate(proxystartdate);
   	      final Date proxyenddate =  getDateFormated(proxy.getAttribute("pxd_end_date").toString());
   	      logger.info("******* @after proxyenddate" +  proxy.getAttribute("pxd_end_date"));
   	      bean.setEndDate(proxyenddate);
   	     final Date proxyupdatedate =  getDateFormated(proxy.getAttribute("pxd_update").toString());
   	     logger.info("******* @after proxyupdatedate" +  proxy.getAttribute("pxd_update"));
   	      bean.setLastUpdated(proxyupdatedate);
   	      // status stays null when pxd_status holds none of the three known values, and that null
   	      // is still stored; when the attribute itself is null the setter is not called.
   	      String status = null;
   	     if(proxy.getAttribute("pxd_status")!=null){
   		    logger.info("******************inside status");
   	    	 if(proxy.getAttribute("pxd_status").equals(ProxyUtils.ProxyStatus.FINISHED)){
   	    		 status = PROXY_FINISHED;
   	    		 logger.info("******************inside status  Finished");
   	    	 }else if(proxy.getAttribute("pxd_status").equals(ProxyUtils.ProxyStatus.IN_PROGRESS)){
   	    		 status = PROXY_IN_PROGRESS;
   	    		 logger.info("******************inside status In Progress");
   	    	 }else if(proxy.getAttribute("pxd_status").equals(ProxyUtils.ProxyStatus.NOT_STARTED)){
   	    			 status = PROXY_NOT_STARTED;
   	    			 logger.info("******************inside status Not Started");
   	    	 }
   	    	 bean.setStatus(status); 
   	     }
   	        String relationship = null;
   	        		
   	        // Any non-null relationship other than manager or direct subordinate becomes Other, so
   	        // the explicit OTHER test and the final else give the same result.
   	        if(proxy.getAttribute("pxd_relationship") != null){
   	        	if(proxy.getAttribute("pxd_relationship").equals(ProxyUtils.RelationShip.MANAGER)){
   	        		relationship = PROXY_MANAGER;
   	        	}else if(proxy.getAttribute("pxd_relationship").equals(ProxyUtils.RelationShip.DIRECT_SUBORDINATE)){
   	        		relationship = PROXY_DIRECT_SUBORDINATE;
   	        	}else if(proxy.getAttribute("pxd_relationship").equals(ProxyUtils.RelationShip.OTHER)){
   	        		relationship = PROXY_OTHER;
   	        	}else{
   	        		relationship = PROXY_OTHER;
   	        	}
   	        	bean.setRelationShip(relationship);
   	        }
   	        
   	        logger.info("Proxy key in Data provider is =" + proxy.getAttribute("pxd_key") );
   	        // pxd_key must be present; its toString value becomes the key, so a non-string key is
   	        // stored in its string form.
   	        bean.setProxyKey((String)proxy.getAttribute("pxd_key").toString());
   	      
   	      proxyList.add(bean);
   	    
   	   }
   	      
   }
   		else{
   			logger.info("Past proxy value is null");
   		}
   }
   	  
   	} 
   	catch(AccessDeniedException e){     
   	logger.log(ADFLogger.ERROR, "AccessDeniedException ", e);
       throw new OIMRuntimeException(e);
   	} catch(NoSuchUserException e){     
   	logger.log(ADFLogger.ERROR, "NoSuchUserException ", e);
       throw new OIMRuntimeException(e);
   	} catch (UserManagerException e) {
   	logger.log(ADFLogger.ERROR, "UserManagerException ", e);
   	throw new OIMRuntimeException(e);
   	} catch (Exception e) {
   	logger.log(ADFLogger.ERROR, "UserLookUp Exception", e);
   	throw new OIMRuntimeException(e);
   	}
   		
   	}
   	
   	
   	// Empty when the criterion was missing or blank, or when the service returned no proxies.
   	return proxyList;
   	 
    }
   
   	/**
   	  * Fills the given bean from the attributes of a proxy.
   	  * @param proxy
   	  * @param bean
   	  * @return the filled bean
   	  */
   	private ProxyAdapterBean createBean(final Proxy proxy, final ProxyAdapterBean bean) {
        // The bean passed in is filled in place and returned, so the caller's reference and the
        // result are the same object.
        String proxydisplayname = (String) proxy.getAttribute("usr_login");
        logger.info("******* "+proxydisplayname+"...................");
        bean.setProxyName(proxydisplayname);
       logger.info("******* @after Proxystartdates" +  proxy.getAttribute("pxd_start_date"));
       // Same date parsing as the past-proxy loop: a null date attribute throws
       // NullPointerException and an unparsable one throws OIMRuntimeException from
       // getDateFormated.
       Date proxystartdate =  getDateFormated(proxy.getAttribute("pxd_start_date").toString());
        bean.setStartDate(proxystartdate);
      Date proxyenddate =  getDateFormated(proxy.getAttribute("pxd_end_date").toString());
        logger.info("******* @after proxyenddate" +  proxy.getAttribute("pxd_end_date"));
       bean.setEndDate(proxyenddate);
       Date proxyupdatedate =  getDateFormated(proxy.getAttribute("pxd_update").toString());
       logger.info("******* @after proxyupdatedate" +  proxy.getAttribute("pxd_update"));
        bean.setLastUpdated(proxyupdatedate);
       
        // Example: a pxd_status equal to ProxyUtils.ProxyStatus.IN_PROGRESS becomes "InProgress",
        // while an unrecognised value leaves null, which is still set on the bean.
        String status = null;
       if(proxy.getAttribute("pxd_status")!=null){
    	   if(proxy.getAttribute("pxd_status").equals(ProxyUtils.ProxyStatus.FINISHED)){
    		 status = PROXY_FINISHED;
    	   }else if(proxy.getAttribute("pxd_status").equals(ProxyUtils.ProxyStatus.IN_PROGRESS)){
    		 status = PROXY_IN_PROGRESS;
    	   }else if(proxy.getAttribute("pxd_status").equals(ProxyUtils.ProxyStatus.NOT_STARTED)){
    		  status = PROXY_NOT_STARTED;
    	   }
    	   bean.setStatus(status); 
       }
       String relationship = null;
       // When pxd_relationship is null, setRelationShip is skipped and the bean keeps its previous
       // value, which is null for a new bean.
       if(proxy.getAttribute("pxd_relationship") != null){
    	   if(proxy.getAttribute("pxd_relationship").equals(ProxyUtils.RelationShip.MANAGER)){
    		   relationship = PROXY_MANAGER;
    	   }else if(proxy.getAttribute("pxd_relationship").equals(ProxyUtils.RelationShip.DIRECT_SUBORDINATE)){
    		   relationship = PROXY_DIRECT_SUBORDINATE;
    	   }else if(proxy.getAttribute("pxd_relationship").equals(ProxyUtils.RelationShip.OTHER)){
    		   relationship = PROXY_OTHER;
    	   }else{
    		   relationship = PROXY_OTHER;
    	   }
    	   bean.setRelationShip(relationship);
       }
       logger.info("Proxy key in Data provider is =" + proxy.getAttribute("pxd_key") );
       bean.setProxyKey((String)proxy.getAttribute("pxd_key").toString());
   	return bean;
       
   } 
   	
    /**
     * Returns the parsed Date or throws OIMRuntimeException; it never returns null, since a failed
     * parse throws before the return.
     */
    private Date getDateFormated(String in) {
    String format = "EEE MMM dd HH:mm:ss z yyyy";
    // A new formatter is built per call because SimpleDateFormat keeps mutable state and must not
    // be shared between threads without locking.
    SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.US);
    Date date = null;
    try {
    // The parse uses English day and month names, matching the java.util.Date toString layout.
    date = formatter.parse(in);
    } catch (ParseException e) {
    // The log line carries both the pattern and the input so a bad value can be traced, and the
    // parse cause is kept inside the rethrown exception.
    logger.log(ADFLogger.ERROR, "Invalid date. Format is '" + format + "' ; input date is '" + in + "'.");
    throw new OIMRuntimeException(e);
    }
    return date;
   }


}
