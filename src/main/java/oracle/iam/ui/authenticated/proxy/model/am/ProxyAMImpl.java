/*
 * Server-side ADF application module behind a proxy management page. addProxy reads the chosen
 * user and dates from the current row of UserProxyVO1 and resolves that user's entity id through
 * UserManager. It then creates a proxy through AuthenticatedSelfService when no proxy key is
 * given, or updates the keyed proxy otherwise. Other methods remove one or all proxies, filter and
 * re-query ProxyVO1 (current) and ProxyVO2 (past) through a named view criteria, and look up the
 * logged-in user's manager login. Service clients are fetched from OIMClientFactory on every call,
 * and checked service exceptions are rethrown wrapped in OIMRuntimeException.
 */
package oracle.iam.ui.authenticated.proxy.model.am;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import oracle.adf.share.logging.ADFLogger;
import oracle.iam.identity.exception.NoSuchUserException;
import oracle.iam.identity.exception.RecursiveProxyException;
import oracle.iam.identity.exception.UserLookupException;
import oracle.iam.identity.exception.UserManagerException;
import oracle.iam.identity.usermgmt.api.UserManager;
import oracle.iam.identity.usermgmt.vo.User;
import oracle.iam.platform.authz.exception.AccessDeniedException;
import oracle.iam.selfservice.self.selfmgmt.api.AuthenticatedSelfService;
import oracle.iam.ui.authenticated.proxy.model.am.common.ProxyAM;
import oracle.iam.ui.common.model.proxy.view.ProxyVOImpl;
import oracle.iam.ui.common.model.proxy.view.UserProxyVOImpl;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.model.common.OIMClientFactory;
import oracle.iam.ui.platform.utils.log.LoggerUtils;
import oracle.jbo.Row;
import oracle.jbo.server.ApplicationModuleImpl;

public class ProxyAMImpl extends ApplicationModuleImpl implements
        ProxyAM {

    /**
     * This is the default constructor (do not remove).
     */
    public ProxyAMImpl() {
    }

    /**
     * Turns a Date into text in the pattern shared with getDateFormated, and returns null for a
     * null date. A new formatter is built per call because SimpleDateFormat is not thread-safe.
     */
    private String changeDateFormat(Date oldDate) {

        SimpleDateFormat formatter = new SimpleDateFormat (
                "EEE MMM dd HH:mm:ss z yyyy");

        String newDate = null;

        if (oldDate != null) {
            newDate = formatter.format(oldDate);

        }

        return newDate;

    }

    /**
     * Parses text in the same pattern back into a Date. A null input gives null, and so does an
     * unparsable one: the ParseException is only logged, not rethrown.
     */
    private Date getDateFormated(String in) {

        SimpleDateFormat formatter = new SimpleDateFormat (
                "EEE MMM dd HH:mm:ss z yyyy");

        java.util.Date date = null;

        if (in != null) {
            try {
                date = formatter.parse(in);
            } catch (ParseException pe) {
                logger.log(logger.ERROR,
                        "Invalid date format for " + in);
            }
        }

        return date;

    }

    private static ADFLogger logger = LoggerUtils.createLogger();

    /**
     * A null proxyKey creates a new proxy, and a non-null one updates the existing proxy with that
     * key. In both cases the values come from the current row of UserProxyVO1, so that view object
     * must have a current row before this is called.
     */
    @Override
    public void addProxy(String proxyKey) {

        logger.info("proxyKey**********" + proxyKey);
        Row row = getUserProxyVO1().getCurrentRow();
        String userlogin = (String) row.getAttribute("userLogin");
        logger.info("userlogin**********" + userlogin);
        // The startDate and endDate attributes must hold java.util.Date values, or these casts
        // throw ClassCastException.
        Date startDate = (Date) row.getAttribute("startDate");
        Date endDate = (Date) row.getAttribute("endDate");

        // Formatting and reparsing each date drops anything finer than seconds, since the pattern
        // stops at ss. For example, 10:15:30.750 comes back as 10:15:30.000. A null date stays
        // null through both steps.
        String newFormatDate = changeDateFormat(startDate);

        startDate = getDateFormated(newFormatDate);

        newFormatDate = changeDateFormat(endDate);

        endDate = getDateFormated(newFormatDate);

        AuthenticatedSelfService self = 	OIMClientFactory.getAuthenticatedSelfService();
        UserManager userManager = OIMClientFactory.getUserManager();
        Long usrKey = Long.valueOf(0l);
        String entityid = "";
        try {
            logger.info("userLogin" + userlogin);
            // The true flag makes the first argument be read as a login, not a user key, and the
            // null attribute set asks for the user's details without a named attribute list.
            User usr = userManager.getDetails(userlogin, null, true);
            HashMap<String,Object> proxyattr = usr.getAttributes();
            entityid = usr.getEntityId();
        } catch (NoSuchUserException e) {
            logger.log(logger.ERROR, "NoSuchUserException in addProxy", e);
            throw new OIMRuntimeException(e);
        } catch (UserLookupException e) {
            logger.log(logger.ERROR, "UserLookupException in addProxy", e);
            throw new OIMRuntimeException(e);
        } catch (AccessDeniedException e) {
            logger.log(logger.ERROR, "SearchKeyNotUniqueException in addProxy", e);
            throw new OIMRuntimeException(e);
        }

        // Create path: the selected user's entity id is sent with the normalised start and end
        // dates.
        if (proxyKey == null) {
            try {
                String proxyvalue = self.addProxyForUser(entityid, startDate, endDate,false);
                logger.info("proxy value" + proxyvalue);
            } catch (NoSuchUserException e) {
                logger.log(logger.ERROR, "NoSuchUserException in addProxy", e);
                throw new OIMRuntimeException(e);
            } catch (RecursiveProxyException e) {
                logger.log(logger.ERROR, "RecursiveProxyException in addProxy", e);
                throw new OIMRuntimeException(e);
            } catch (UserManagerException e) {
                logger.log(logger.ERROR, "UserManagerException in addProxy", e);
                throw new OIMRuntimeException(e);
            } catch (AccessDeniedException e) {
                logger.log(logger.ERROR, "AccessDeniedException in addProxy", e);
                throw new OIMRuntimeException(e);
            }

        } else {
            // Update path: the logged-in user's key is stored as the original user and the
            // selected user as the proxy, under the attribute names the service expects. Either
            // date may be null if parsing failed earlier.
            HashMap<String,Object> attributes =new HashMap<String,Object>();
            Long proxyUserentityId  =OIMClientFactory.getLoginUserKey();

             attributes.put("pxyOriginalUserEntityId",proxyUserentityId.toString());
             attributes.put("pxyProxyUserEntityId",entityid);

             attributes.put("proxystartdate",startDate);
             attributes.put("proxyenddate",endDate);

            logger.info("pxyProxyUserEntityId :"+ entityid);
            logger.info("proxystartdate : " + startDate);
            logger.info("proxyenddate : " + endDate);
            logger.info("proxyKey : " + proxyKey);

            // Unlike the create path, failures here are wrapped without being logged.
            try {
                self.updateProxyForUser(proxyKey, attributes);
            } catch (NoSuchUserException e) {
                throw new OIMRuntimeException(e);
            } catch (RecursiveProxyException e) {
                throw new OIMRuntimeException(e);
            } catch (UserManagerException e) {
                throw new OIMRuntimeException(e);
            } catch (AccessDeniedException e) {
                throw new OIMRuntimeException(e);
            }
        }

    }

    /**
     * Returns true exactly when getManagerName yields null, which happens when the logged-in
     * user's profile has no usr_manager_key value.
     */
    @Override
    public Boolean isManagerLogin() {
        if(getManagerName() == null){
            return true;
        }else
            return false;
    }

    @Override
    public Boolean isProxyPresent() {
        boolean success = false;

        return success;
    }

    /**
     * Loads the logged-in user's profile (the null argument), reads usr_manager_key and turns that
     * key into a login through getRequesterName. A missing key gives null. Every exception,
     * including an OIMRuntimeException thrown by getRequesterName, is wrapped again in a new
     * OIMRuntimeException.
     */
    @Override
    public String getManagerName(){
        AuthenticatedSelfService authService = OIMClientFactory.getAuthenticatedSelfService();
        String loggedUserId = "";
        String key = null;

        try {
            User loggedUser = authService.getProfileDetails(null);
            loggedUserId = loggedUser.getLogin();
            HashMap<String,Object> attributes = loggedUser.getAttributes();
            if(attributes.get("usr_manager_key") != null){
                key = attributes.get("usr_manager_key").toString();
            }
            logger.info("key in getManagerName() method:::::::::::::::::"+key);
            String managerName = getRequesterName(key);
            return managerName;
        } catch (Exception e) {
            logger.log(logger.ERROR, "UserLookupException in addProxy", e);
            throw new OIMRuntimeException(e);
        }
    }

    /**
     * Removes every proxy of the logged-in user. Unlike doDelete, it does not commit or re-query
     * ProxyVO1, so the shown list changes only after doRefresh or getCurrentProxies.
     */
    @Override
    public void removeAllProxy() {


       AuthenticatedSelfService self =OIMClientFactory.getAuthenticatedSelfService();

        try {
            self.removeAllProxiesForUser();

        } catch (NoSuchUserException e) {
            throw new OIMRuntimeException(e);
        } catch (UserManagerException e) {
            throw new OIMRuntimeException(e);
        } catch (AccessDeniedException e) {
            throw new OIMRuntimeException(e);
        }

    }

    /**
     * The service removal comes first, then the AM transaction is committed, then ProxyVO1 is
     * re-queried so the current list no longer shows the removed row. ProxyVO2 is not refreshed
     * here.
     */
    @Override
    public void doDelete(String proxyKey)
    {

        AuthenticatedSelfService self = OIMClientFactory.getAuthenticatedSelfService();

        try {

            logger.info("Proxy Key ::::" + proxyKey);
            self.removeProxy(proxyKey);
            getDBTransaction().commit();
            getProxyVO1().executeQuery();

        } catch (UserManagerException f) {
            logger.log(ADFLogger.ERROR, "UserManagerException While deleting", f);
            throw new OIMRuntimeException(f);

        } catch (AccessDeniedException f) {
            logger.log(ADFLogger.ERROR, "AccessDeniedException While deleting", f);
            throw new OIMRuntimeException(f);

        }
    }

    /**
     * Maps a user key (the false flag means key, not login) to that user's login. A null key
     * returns null without calling the service. Any lookup failure is rethrown as
     * OIMRuntimeException.
     */
    public String getRequesterName(String requesterKey){

        if(requesterKey !=  null){

            UserManager userManager= OIMClientFactory.getUserManager();
             Set<String> attrName = new HashSet<String>();

             User usersAttribute = new User(requesterKey);

             try {


                 usersAttribute = userManager.getDetails(requesterKey,null, false);

                 } catch (NoSuchUserException e) {

                 logger.info("***** No such User Exception" +e);
                 throw new OIMRuntimeException(e);


                 } catch (UserLookupException e) {

                 logger.info("***** User Look up Exception" +e);
                 throw new OIMRuntimeException(e);

                 } catch (Exception e) {
                 logger.log(logger.ERROR, "AccessDeniedException in getRequesterName", e);
                 throw new OIMRuntimeException(e);
                 }

             String manager=usersAttribute.getLogin();

             return manager;

        }
        else
        return null;

    }

    /**
     * Counts the rows of ProxyVO1 under whatever criteria and bind value were last applied to it,
     * normally the current-proxy filter set by getCurrentProxies.
     */
    @Override
    public Integer getCurrentProxySize() {
        return getProxyVO1().getRowCount();
    }

    /**
     * Re-runs ProxyVO1 with its existing criteria and bind value, which picks up changes such as
     * those made by removeAllProxy.
     */
    @Override
    public void doRefresh() {
         getProxyVO1().executeQuery();
    }

    /**
     * The criteria and the pastProxy bind value (the string "true") must be set before
     * executeQuery, or the query runs with the old filter. ProxyVO2 is a separate instance from
     * ProxyVO1, so the past list and the current list can be held at the same time.
     */
    @Override

    public void getPastProxies(){
        this.getProxyVO2().setApplyViewCriteriaName("ProxyVOCriteria");
        this.getProxyVO2().setNamedWhereClauseParam("pastProxy", "true");
        this.getProxyVO2().executeQuery();

    }

    /**
     * Same steps as getPastProxies, but with pastProxy set to "false" on ProxyVO1 to select
     * current proxies.
     */
    @Override
    public void getCurrentProxies(){
      this.getProxyVO1().setApplyViewCriteriaName("ProxyVOCriteria");
      this.getProxyVO1().setNamedWhereClauseParam("pastProxy", "false");
      this.getProxyVO1().executeQuery();

    }


    /**
     * Container's getter for ProxyVO1.
     * @return ProxyVOImpl
     */
    public ProxyVOImpl getProxyVO1() {
        return (ProxyVOImpl)findViewObject("ProxyVO1");
    }

    /**
     * Container's getter for ProxyVO2.
     * @return ProxyVOImpl
     */
    public ProxyVOImpl getProxyVO2() {
        return (ProxyVOImpl)findViewObject("ProxyVO2");
    }

    /**
     * Container's getter for UserProxyVO1.
     * @return UserProxyVOImpl
     */

    public UserProxyVOImpl getUserProxyVO1() {
        return (UserProxyVOImpl)findViewObject("UserProxyVO1");
    }

    @Override
    public Boolean getProxyDetails(String proxyKey) {

        Boolean success=true;

        return success;
    }

}
