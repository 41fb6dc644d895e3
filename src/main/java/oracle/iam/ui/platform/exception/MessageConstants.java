package oracle.iam.ui.platform.exception;

/**
 * Error codes shared by the UI model layer. OIMErrorHandler looks up the "IAM-0120023" message key
 * by its literal value, not through LOCALIZATION_MESSAGE_UNKNOWN, so renumbering that constant
 * does not change the lookup.
 */
public interface MessageConstants {

    /*
     * Forgot Password File
     */
    String FORGOT_PASSWORD_EC = "IAM-0120001";
    /*
     * TRACK Register File
     */
    String TRACK_REGISTER_EC = "IAM-0120002";

    /*
     * Self Register Files
     */
    String SELF_REGISTER_SYSTEM_PROPERTY_EC = "IAM-0120003";
    String SELF_REGISTER_CREATE_REQUEST_EC = "IAM-0120004";

    /*
     * Pending Request Files
     */
    String PENDING_REQUEST_WITHDRAW_EC = "IAM-0120005";
    String PENDING_REQUEST_SEARCH_EC = "IAM-0120006";

    /*
     * Change Password Files
     */
    String CHANGE_PASSWORD_UPDATE_EC = "IAM-0120007";
    String CHANGE_PASSWORD_SEARCH_EC = "IAM-0120008";

    /*
     * DIRECT REPORTS MODEL
     */
    String DIRECT_REPORTS_SEARCH_EC = "IAM-0120009";
    
    /*
     * FIRST LOGIN MODEL
     */
    String FIRST_LOGIN_SEARCH_EC = "IAM-0120010";
    String FIRST_LOGIN__UPDATE_PASSWORD_EC = "IAM-0120011";

    /*
     * LOOKUPS QUESTIONS
     */
    String LOOKUP_QUESTIONS__SEARCH_EC = "IAM-0120012";


    /*
     * TRACK REQUEST MODEL
     */
    String TRACK_REQUEST__SEARCH_EC = "IAM-0120013";
    String TRACK_REQUEST_PROFILE_SEARCH_EC = "IAM-0120014";
    String TRACK_REQUEST_REQUESTOR_SEARCH_EC = "IAM-0120015";
 
    /*
     * MY ACCESS MODEL
     */
    String MY_ACCESSS_ROLES_SEARCH_EC = "IAM-0120016";

 
    /*
     * MY PROXY MODEL
     */
    String MY_PROXY_ADD_EC = "IAM-0120017";
    String MY_PROXY_DELETE_EC = "IAM-0120018";

    /*
     * MY INFORMATION MODEL
     */
    String MY_BASIC_INFORMATION_EC = "IAM-0120017";
    String MY_INFORMATION_SET_QUESTION_ANSWERS_EC = "IAM-0120018";
    String MY_INFORMATION_FETCH_USER_DETAILS_EC = "IAM-0120019";
 
    String MY_ACCESSS_ENTITLEMENTS_SEARCH_EC = "IAM-0120020";
    String MY_ACCESSS_ACCOUNTS_SEARCH_EC = "IAM-0120021";    
    
    /*
     * FORM DESIGNER
     */
    String FORM_DESIGNER_SEARCH_EC = "IAM-0120022";
   
    
    
    /*
     * Missing Localized message
     */
    String LOCALIZATION_MESSAGE_UNKNOWN  = "IAM-0120023";

}
