/*
 * Turns a UI search over requests into a request-service query and turns each returned request
 * into a TrackRequestAdapterBean for a paged table. search maps the caller's 1-based paging keys
 * to the service's 0-based keys and rewrites each criterion, turning a date comparison into a
 * range. It then picks one service call by the requestType field. For "user" and "reportee",
 * checkUserSelected first fills the userKey field from the Beneficiary User ID criterion.
 * getRequests then resolves requester and beneficiary names through UserManager and looks up
 * localized status and type labels.
 */
package oracle.iam.ui.common.model.trackrequest;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import oracle.adf.share.logging.ADFLogger;
import oracle.iam.identity.exception.NoSuchUserException;
import oracle.iam.identity.usermgmt.api.UserManager;
import oracle.iam.identity.usermgmt.vo.User;
import oracle.iam.platform.authopss.vo.OperationContext;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.request.api.RequestService;
import oracle.iam.request.vo.Beneficiary;
import oracle.iam.request.vo.Request;
import oracle.iam.request.vo.RequestEntity;
import oracle.iam.request.vo.RequestSearchCriteria;
import oracle.iam.request.vo.RequestSearchCriteria.Operator;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.model.common.AbstractDataProvider;
import oracle.iam.ui.platform.model.common.OIMClientFactory;
import oracle.iam.ui.platform.model.common.PagedArrayList;
import oracle.iam.ui.platform.utils.ADFContextUtils;
import oracle.iam.ui.platform.utils.RequestUtil;
import oracle.iam.ui.platform.utils.SearchCriteriaUtils;
import oracle.iam.ui.platform.utils.UIResourceBundleUtil;
import oracle.iam.ui.platform.utils.log.LoggerUtils;

public class TrackRequestDataProvider extends AbstractDataProvider<TrackRequestAdapterBean> {
   private static final long serialVersionUID = 1L;
   private static ADFLogger logger = LoggerUtils.createLogger();
   private static final String requestByMeStr = "byMe";
   private static final String requestForMeStr = "forMe";
   private static final String requestAllStr = "all";
   private static final String requestForUser = "user";
   private static final String requestForReportee = "reportee";
   /**
    * Chooses which service query search runs, "byMe" by default; a value other than the five type
    * strings above matches no branch, so search returns an empty page.
    */
   private String requestType = "byMe";
   /**
    * Key of the user whose requests are listed for "user" and "reportee"; checkUserSelected
    * overwrites it from the beneficiary login on every search with criteria.
    */
   private String userKey = "";
   private static final String OR = "OR";
   private static final String AND = "AND";
   /**
    * Keys the caller puts in configParams; STARTROW and ENDROW are 1-based and are copied, one
    * lower, under the Start Row and End Row keys below, which are the ones passed to the service.
    */
   public static final String SEARCH_STARTROW = "STARTROW";
   public static final String SEARCH_ENDROW = "ENDROW";
   public static final String SEARCH_SORTEDBY = "SORTEDBY";
   public static final String SEARCH_SORTORDER = "SORTORDER";
   public static final String BENEFICIARY_ID = "Beneficiary User ID";
   public static final String SEARCH_STARTROW_REQ = "Start Row";
   public static final String SEARCH_ENDROW_REQ = "End Row";
   public static final String SEARCH_SORTEDBY_REQ = "Sort By";
   public static final String SEARCH_SORTORDER_REQ = "Sort Order";
   private static final String COMMON_BUNDLE = "oracle.iam.ui.common.model.CommonModelBundle";
   private static final String REQUEST_STATUS_PREFIX = "REQUEST_STATUS";
   private static final String REQUEST_TYPE_PREFIX = "REQUEST_TYPE";
   private static final String errorMessage = "Please Select Beneficiary and Search Requests";

   /**
    * Only logs; no request is written, and update and delete below do the same.
    */
   @Override
   public void create(TrackRequestAdapterBean e) {
      logger.info("::Create");
   }

   @Override
   public void update(TrackRequestAdapterBean e) {
      logger.info("::Update");
   }

   @Override
   public void delete(TrackRequestAdapterBean e) {
      logger.info("Inside Delete");
   }

   @Override
   public boolean exists(TrackRequestAdapterBean e) {
      return false;
   }

   @Override
   public TrackRequestAdapterBean lookup(TrackRequestAdapterBean mab) {
      return null;
   }

   /**
    * Builds a RequestSearchCriteria from the UI criteria, runs the one query chosen by
    * requestType, and wraps the converted beans in a PagedArrayList. Example: STARTROW 1 and
    * ENDROW 25 reach the service as Start Row 0 and End Row 24, while startRow stays 1 for the
    * page.
    */
   public List<TrackRequestAdapterBean> search(SearchCriteria searchCriteria, Set<String> retAttrs, HashMap<String, Object> configParams) {
      HashMap<String, Object> configParams1 = new HashMap<>();
      int startRow = 0;
      if (configParams != null && configParams.get("STARTROW") != null) {
         // STARTROW must be stored as an Integer for this cast, while the shifted copy below is
         // parsed from its text; ENDROW must be present once STARTROW is.
         startRow = ((Integer)configParams.get("STARTROW")).intValue();
         configParams1.put("Start Row", Integer.valueOf(Integer.parseInt(configParams.get("STARTROW").toString()) - 1));
         configParams1.put("End Row", Integer.valueOf(Integer.parseInt(configParams.get("ENDROW").toString()) - 1));
         configParams1.put("Sort By", configParams.get("SORTEDBY"));
         configParams1.put("Sort Order", configParams.get("SORTORDER"));
      } else {
         // Without STARTROW no paging map is passed at all, even if sort keys are present.
         configParams1 = null;
      }
      RequestService requestService = OIMClientFactory.getRequestService();
      List<TrackRequestAdapterBean> returnBean = new ArrayList<>();
      List<Request> requestByMe = null;
      List<Request> requestForMe = null;
      List<Request> requestAll = null;
      List<Request> requestUser = null;
      List<Request> requestReportee = null;
      long totalRows = 0L;

      try {
         if (searchCriteria != null) {
            // The top-level AND or OR joins the expressions; ConvertConjunctionOperator turns any
            // other operator into OR.
            RequestSearchCriteria requestSearchCriteria = new RequestSearchCriteria(ConvertConjunctionOperator(searchCriteria.getOperator()));
            List<SearchCriteria> searchCriteriaList = new ArrayList<>();
            searchCriteriaList = SearchCriteriaUtils.convertSearchCriteriaToList(searchCriteria);
            // Must run before the service calls: for "user" and "reportee" it sets userKey as a
            // side effect, and a missing beneficiary stops the search here.
            if (!checkUserSelected(searchCriteriaList).booleanValue()) {
               throw new OIMRuntimeException("Please Select Beneficiary and Search Requests");
            }

            // Each flattened criterion becomes one expression, or two for the creationDate
            // operators that are turned into day ranges.
            for (SearchCriteria src : searchCriteriaList) {
               if (src.getFirstArgument().toString().equals("creationDate")) {
                  // EQUAL on day D becomes creationDate not before midnight of D AND before
                  // midnight of D+1. The conjunction is switched to AND so the two halves form one
                  // range, then restored so the next criterion joins with the caller's operator.
                  if (src.getOperator().toString().equals("EQUAL")) {
                     String requestedDate = src.getSecondArgument().toString();
                     Date nextDayDate = this.getNextDayDate(requestedDate);
                     Operator conjunctionOp = requestSearchCriteria.getConjunctionOp();
                     requestSearchCriteria.addExpression(src.getFirstArgument().toString(), this.convertStringToDate(src.getSecondArgument()), Operator.NOT_BEFORE);
                     requestSearchCriteria.setConjunctionOp(Operator.AND);
                     requestSearchCriteria.addExpression(src.getFirstArgument().toString(), nextDayDate, Operator.BEFORE);
                     requestSearchCriteria.setConjunctionOp(conjunctionOp);
                  } else if (src.getOperator().toString().equals("NOT_EQUAL")) {
                     String requestedDate = src.getSecondArgument().toString();
                     Date nextDayDate = this.getNextDayDate(requestedDate);
                     Operator conjunctionOp = requestSearchCriteria.getConjunctionOp();
                     requestSearchCriteria.addExpression(src.getFirstArgument().toString(), this.convertStringToDate(src.getSecondArgument()), Operator.BEFORE);
                     requestSearchCriteria.setConjunctionOp(Operator.OR);
                     requestSearchCriteria.addExpression(src.getFirstArgument().toString(), nextDayDate, Operator.AFTER);
                     requestSearchCriteria.setConjunctionOp(conjunctionOp);
                  } else if (src.getOperator().toString().equals("GREATER_THAN")) {
                     String requestedDate = src.getSecondArgument().toString();
                     Date nextDayDate = this.getNextDayDate(requestedDate);
                     Operator conjunctionOp = requestSearchCriteria.getConjunctionOp();
                     requestSearchCriteria.addExpression(src.getFirstArgument().toString(), nextDayDate, Operator.AFTER);
                     requestSearchCriteria.setConjunctionOp(conjunctionOp);
                  } else if (src.getOperator().toString().equals("LESS_EQUAL")) {
                     String requestedDate = src.getSecondArgument().toString();
                     Date nextDayDate = this.getNextDayDate(requestedDate);
                     Operator conjunctionOp = requestSearchCriteria.getConjunctionOp();
                     requestSearchCriteria.addExpression(src.getFirstArgument().toString(), nextDayDate, Operator.BEFORE);
                     requestSearchCriteria.setConjunctionOp(conjunctionOp);
                  } else {
                     // Other creationDate operators map through getOperator; a String value is
                     // parsed as yyyy-MM-dd and a Date is used as it is.
                     requestSearchCriteria.addExpression(src.getFirstArgument().toString(), this.convertStringToDate(src.getSecondArgument()), this.getOperator(src.getOperator()));
                  }
               } else {
                  // Non-date attributes keep their value unchanged; only the operator name is
                  // translated.
                  requestSearchCriteria.addExpression(src.getFirstArgument().toString(), src.getSecondArgument(), this.getOperator(src.getOperator()));
               }
            }

            if (this.requestType.equals("byMe")) {
               requestByMe = requestService.getRequestsRaisedByMe(requestSearchCriteria, null, configParams1);
               totalRows = this.getTotalRowCount(requestSearchCriteria, requestService, "byMe");
            }

            if (this.requestType.equals("forMe")) {
               requestForMe = requestService.getRequestsRaisedForMe(requestSearchCriteria, null, configParams1);
               totalRows = this.getTotalRowCount(requestSearchCriteria, requestService, "forMe");
            }

            if (this.requestType.equals("all")) {
               requestAll = requestService.search(requestSearchCriteria, null, configParams1);
               totalRows = this.getTotalRowCount(requestSearchCriteria, requestService, "all");
            }

            if (this.requestType.equals("user") && this.userKey != null) {
               // For "user" and "reportee" the list comes from getRequestsForUser with userKey
               // alone; the built criteria reach only getTotalRowCount.
               requestUser = requestService.getRequestsForUser(this.userKey, null, configParams1);
               totalRows = this.getTotalRowCount(requestSearchCriteria, requestService, "user");
            }

            if (this.requestType.equals("reportee") && this.userKey != null) {
               requestReportee = requestService.getRequestsForUser(this.userKey, null, configParams1);
               totalRows = this.getTotalRowCount(requestSearchCriteria, requestService, "reportee");
            }
         } else {
            // With no criteria no beneficiary can be given, so these two types fail with the same
            // message as checkUserSelected.
            if (this.requestType.equals("user") || this.requestType.equals("reportee")) {
               throw new OIMRuntimeException("Please Select Beneficiary and Search Requests");
            }

            if (this.requestType.equals("byMe")) {
               requestByMe = requestService.getRequestsRaisedByMe(null, null, configParams1);
               totalRows = this.getTotalRowCount(null, requestService, "byMe");
            }

            if (this.requestType.equals("forMe")) {
               requestForMe = requestService.getRequestsRaisedForMe(null, null, configParams1);
               totalRows = this.getTotalRowCount(null, requestService, "forMe");
            }

            if (this.requestType.equals("all")) {
               requestAll = requestService.search(null, null, configParams1);
               totalRows = this.getTotalRowCount(null, requestService, "all");
            }
         }

         // Only the list for the current requestType can be non-null, so at most one getRequests
         // call adds beans, and requests with no results add none.
         if (requestByMe != null && !requestByMe.isEmpty()) {
            returnBean = this.getRequests("byMe", requestByMe, returnBean);
         }

         if (requestForMe != null && !requestForMe.isEmpty()) {
            returnBean = this.getRequests("forMe", requestForMe, returnBean);
         }

         if (requestAll != null && !requestAll.isEmpty()) {
            returnBean = this.getRequests("all", requestAll, returnBean);
         }

         if (requestUser != null && !requestUser.isEmpty()) {
            returnBean = this.getRequests("user", requestUser, returnBean);
         }

         if (requestReportee != null && !requestReportee.isEmpty()) {
            returnBean = this.getRequests("reportee", requestReportee, returnBean);
         }
      } catch (Exception e) {
         // Every failure above, including the missing-beneficiary OIMRuntimeException, is logged
         // and wrapped in a new OIMRuntimeException.
         logger.log(ADFLogger.ERROR, "Exception while searching user request", e);
         throw new OIMRuntimeException(e);
      }

      // startRow is the caller's 1-based STARTROW, or 0 when no paging was given.
      return new PagedArrayList(returnBean, startRow, totalRows);
   }

   /**
    * Reads the Display Name and falls back to Last Name when it is null or empty. A null key skips
    * the lookup and reads the User built locally from the key. Other lookup failures are wrapped
    * in OIMRuntimeException.
    */
   public String getRequesterDisplayName(String requesterKey, OperationContext context) {
      UserManager userManager = this.getUserManager();
      Set<String> attrNames = new HashSet<>();
      attrNames.add("Display Name");
      attrNames.add("Last Name");
      User usersAttribute = new User(requesterKey);
      String displayName = "";

      try {
         if (null != requesterKey) {
            usersAttribute = userManager.getDetails(requesterKey, attrNames, false, context);
         }
      } catch (NoSuchUserException e) {
         // a key that names no user (a request on such a key): no name, as for no key
         logger.warning("No user " + requesterKey, e);
      } catch (Exception e) {
         logger.log(ADFLogger.ERROR, "Exception while fetching the requester name", e);
         throw new OIMRuntimeException(e);
      }

      displayName = usersAttribute.getDisplayName();
      if (displayName == null || displayName.isEmpty()) {
         displayName = usersAttribute.getLastName();
      }

      return displayName;
   }

   /**
    * Fetches the manager from OIMClientFactory on each call; each per-user lookup in this class
    * goes through it.
    */
   public UserManager getUserManager() {
      UserManager umgr = OIMClientFactory.getUserManager();
      return umgr;
   }

   /**
    * Returns true for types other than "user" and "reportee". For those two it is true only if
    * some Beneficiary User ID criterion has a non-null value, whose login is turned into userKey;
    * if several are given, the last one wins.
    */
   private Boolean checkUserSelected(List<SearchCriteria> searchCriteriaList) {
      Boolean retVal = false;
      if (this.getRequestType().equals("user") || this.getRequestType().equals("reportee")) {
         for (SearchCriteria src : searchCriteriaList) {
            if (src.getFirstArgument().toString().equals("Beneficiary User ID") && src.getSecondArgument() != null) {
               this.userKey = this.getBeneficiaryUserKey(src.getSecondArgument().toString());
               retVal = true;
            }
         }
      } else {
         retVal = true;
      }

      return retVal;
   }

   /**
    * Returns "disable" for the twelve listed statuses, compared ignoring case, and "enable" for
    * any other text. For example, "request withdrawn" gives "disable" and an unlisted status gives
    * "enable"; a null status throws NullPointerException.
    */
   public String getStatusDisableType(String value) {
      String status;
      if (!value.equalsIgnoreCase("Operation Initiated")
         && !value.equalsIgnoreCase("Template Approval Rejected")
         && !value.equalsIgnoreCase("Request Approval Rejected")
         && !value.equalsIgnoreCase("Operation Approval Rejected")
         && !value.equalsIgnoreCase("Request Closed")
         && !value.equalsIgnoreCase("Request Withdrawn")
         && !value.equalsIgnoreCase("Request Completed")
         && !value.equalsIgnoreCase("Request Failed")
         && !value.equalsIgnoreCase("Request Partially Failed")
         && !value.equalsIgnoreCase("Operation Completed")
         && !value.equalsIgnoreCase("Post Operation Processing Initiated")
         && !value.equalsIgnoreCase("Request Completed with Errors")) {
         status = "enable";
      } else {
         status = "disable";
      }

      return status;
   }

   /**
    * Appends one bean per request to returnBean and returns that same list, tagging each with
    * requestRaisedFlag. Each request costs up to three UserManager lookups, using the request's
    * own OperationContext.
    */
   private List<TrackRequestAdapterBean> getRequests(String requestRaisedFlag, List<Request> requests, List<TrackRequestAdapterBean> returnBean) {
      // Login of the current session user, compared below with each requester's login to decide
      // whether withdraw is offered.
      String loggedInUserLogin = ADFContextUtils.getContext().getSecurityContext().getUserName();
      String requesterLogin = null;

      for (Request request : requests) {
         TrackRequestAdapterBean bean = new TrackRequestAdapterBean();
         bean.setReqID(Long.toString(request.getRequestKey().longValue()));
         bean.setRequestStatus(request.getRequestStatus());
         bean.setRequestModelName(request.getRequestModelName());
         bean.setCreationDate(request.getCreationDate());
         logger.info("Requester: " + request.getRequesterKey());
         OperationContext context = request.getRequestContext();
         // getRequesterLogin runs before the display-name lookup and rethrows a missing user, so
         // such a request fails the whole search before the display-name handler can tolerate it.
         requesterLogin = this.getRequesterLogin(request.getRequesterKey(), context);
         bean.setRequester_User_ID(this.getRequesterDisplayName(request.getRequesterKey(), context));
         bean.setRequesterUserID(requesterLogin);
         bean.setRequestRaisedFlag(requestRaisedFlag);
         bean.setIsWithdrawVisible(this.getStatusDisableType(request.getRequestStatus()));
         List<Beneficiary> benificiaryList = request.getBeneficiaries();
         // One beneficiary shows that user's name and several show the localized MULTIPLE text.
         // With no beneficiaries, target entities are used the same way, with the entity key
         // looked up as a user key; with neither, the column stays unset.
         if (benificiaryList != null && !benificiaryList.isEmpty()) {
            if (benificiaryList.size() == 1) {
               bean.setRequestBeneficiaryUserID(this.getRequesterDisplayName(benificiaryList.get(0).getBeneficiaryKey(), context));
            } else {
               bean.setRequestBeneficiaryUserID(UIResourceBundleUtil.getLocalizedValue("oracle.iam.ui.common.model.CommonModelBundle", "MULTIPLE"));
            }
         } else {
            List<RequestEntity> reqEntities = request.getTargetEntities();
            if (reqEntities != null && !reqEntities.isEmpty()) {
               if (reqEntities.size() == 1) {
                  bean.setRequestBeneficiaryUserID(this.getRequesterDisplayName(reqEntities.get(0).getEntityKey(), context));
               } else {
                  bean.setRequestBeneficiaryUserID(UIResourceBundleUtil.getLocalizedValue("oracle.iam.ui.common.model.CommonModelBundle", "MULTIPLE"));
               }
            }
         }

         // Withdraw ends up enabled only when the session user is the requester (logins compared
         // ignoring case) and RequestUtil reports the request as withdrawable.
         String status = "disable";
         if (loggedInUserLogin != null && requesterLogin != null && requesterLogin.equalsIgnoreCase(loggedInUserLogin)) {
            RequestUtil ru = new RequestUtil();
            if (ru.isRequestWithdrawable(request)) {
               status = "enable";
            }
         }

         bean.setIsWithdrawVisible(status);
         bean.setDisplayType(this.getDisplayType(request.getRequestModelName()));
         bean.setDisplayStatus(this.getDisplayStatus(request.getRequestStatus()));
         returnBean.add(bean);
      }

      return returnBean;
   }

   private String getDisplayStatus(String status) {
      // Builds a bundle key from the status and the REQUEST_STATUS prefix; the raw status is the
      // fallback text when no localized value is returned.
      String rbKey = UIResourceBundleUtil.getResourceBundleKey(status, "REQUEST_STATUS");
      return UIResourceBundleUtil.getLocalizedValue("oracle.iam.ui.common.model.CommonModelBundle", rbKey, status);
   }

   private String getDisplayType(String type) {
      // Same lookup as getDisplayStatus, with the REQUEST_TYPE prefix and the model name as
      // fallback.
      String rbKey = UIResourceBundleUtil.getResourceBundleKey(type, "REQUEST_TYPE");
      return UIResourceBundleUtil.getLocalizedValue("oracle.iam.ui.common.model.CommonModelBundle", rbKey, type);
   }

   /**
    * Parses yyyy-MM-dd as local midnight, adds one day, with month and year rolling over (the last
    * day of a month gives the 1st of the next), then formats and re-parses it so the result is
    * midnight of the next day. Bad text throws ParseException, which search wraps.
    */
   private Date getNextDayDate(String date) throws Exception {
      SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
      Calendar c = Calendar.getInstance();
      c.setTime(sdf.parse(date));
      // Calendar field 5 is DATE: move one day ahead
      c.add(5, 1);
      String nextDateStr = sdf.format(c.getTime());
      SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
      Date nextDate = formatter.parse(nextDateStr);
      return nextDate;
   }

   /**
    * Strings are parsed as yyyy-MM-dd; any other object is cast to Date, so a null value returns
    * null and other types throw ClassCastException.
    */
   private Date convertStringToDate(Object date_str) throws Exception {
      SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
      if (date_str instanceof String) {
         Date nextDate = sdf.parse((String)date_str);
         return nextDate;
      } else {
         return (Date)date_str;
      }
   }

   private long getTotalRowCount(RequestSearchCriteria criteria, RequestService reqService, String request_type) {
      return -1L;
   }

   /**
    * Keeps AND and OR and turns any other operator into OR; for example, a NOT conjunction becomes
    * OR.
    */
   private Operator ConvertConjunctionOperator(SearchCriteria.Operator searchOperator) {
      return !searchOperator.toString().equals("OR") && !searchOperator.toString().equals("AND")
         ? Operator.OR
         : Operator.valueOf(searchOperator.toString());
   }

   /**
    * Maps UI operator names to request operators, ignoring case. Any other name goes through
    * valueOf with the same name, which throws IllegalArgumentException when no such constant
    * exists; search wraps that exception.
    */
   private Operator getOperator(SearchCriteria.Operator searchOperator) {
      if (searchOperator.toString().equalsIgnoreCase("CONTAINS")) {
         return Operator.CONTAIN;
      } else if (searchOperator.toString().equalsIgnoreCase("DOES_NOT_CONTAIN")) {
         return Operator.NOT_CONTAIN;
      } else if (searchOperator.toString().equalsIgnoreCase("ENDS_WITH")) {
         return Operator.END_WITH;
      } else if (searchOperator.toString().equalsIgnoreCase("BEGINS_WITH")) {
         return Operator.BEGIN_WITH;
      } else if (searchOperator.toString().equalsIgnoreCase("LESS_EQUAL")) {
         return Operator.NOT_AFTER;
      } else if (searchOperator.toString().equalsIgnoreCase("LESS_THAN")) {
         return Operator.BEFORE;
      } else if (searchOperator.toString().equalsIgnoreCase("GREATER_THAN")) {
         return Operator.AFTER;
      } else {
         return searchOperator.toString().equalsIgnoreCase("GREATER_EQUAL") ? Operator.NOT_BEFORE : Operator.valueOf(searchOperator.toString());
      }
   }

   /**
    * Returns null for a null date; otherwise it passes the millisecond value through java.sql.Date
    * into the ADF domain Date.
    */
   private oracle.jbo.domain.Date ConvertDateType(Date date) {
      oracle.jbo.domain.Date dateRequested = null;
      logger.info("Request Creation Date is : " + date);
      if (date != null) {
         java.sql.Date sqlDate = new java.sql.Date(date.getTime());
         dateRequested = new oracle.jbo.domain.Date(sqlDate);
      }

      return dateRequested;
   }

   /**
    * Keeps the same millisecond value; a null date throws NullPointerException.
    */
   private static Timestamp utilDateToSqlTimestamp(Date utilDate) {
      return new Timestamp(utilDate.getTime());
   }

   /**
    * Looks the user up by login, as the true flag says, with no extra attributes, and returns the
    * entity id used as userKey. A null name gives an empty string, and any failure is wrapped in
    * OIMRuntimeException.
    */
   private String getBeneficiaryUserKey(String userName) {
      UserManager userManager = this.getUserManager();
      Set<String> attrNames = new HashSet<>();
      String login = "";
      User usersAttribute = null;

      try {
         if (null != userName) {
            usersAttribute = userManager.getDetails(userName, attrNames, true);
            login = usersAttribute.getEntityId();
         }

         return login;
      } catch (Exception e) {
         logger.log(ADFLogger.ERROR, "Exception while fetching the requester key", e);
         throw new OIMRuntimeException(e);
      }
   }

   /**
    * Fetches User Login for the requester key in the request's context. Unlike
    * getRequesterDisplayName, this method wraps and rethrows NoSuchUserException.
    */
   private String getRequesterLogin(String requesterKey, OperationContext context) {
      UserManager userManager = this.getUserManager();
      Set<String> attrNames = new HashSet<>();
      attrNames.add("User Login");
      User usersAttribute = new User(requesterKey);

      try {
         if (null != requesterKey) {
            usersAttribute = userManager.getDetails(requesterKey, attrNames, false, context);
         }
      } catch (Exception e) {
         logger.log(ADFLogger.ERROR, "Exception while fetching the requester login", e);
         throw new OIMRuntimeException(e);
      }

      String login = usersAttribute.getLogin();
      return login;
   }

   public void setRequestType(String requestType) {
      this.requestType = requestType;
   }

   public String getRequestType() {
      // A null requestType is reported as an empty string, which checkUserSelected then treats
      // like the byMe and all types.
      return this.requestType != null ? this.requestType : "";
   }

   /**
    * Any value set here is replaced when search runs with criteria for "user" or "reportee".
    */
   public void setUserKey(String userKey) {
      this.userKey = userKey;
   }

   public String getUserKey() {
      return this.userKey;
   }
}
