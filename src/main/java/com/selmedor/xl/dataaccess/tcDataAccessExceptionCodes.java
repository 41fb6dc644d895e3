/*
 * Maps the numeric data-access error codes 1001 to 1079 to their constant names and to
 * "DAE."-prefixed keywords, and turns a keyword string into a filled tcError record. An int code
 * flows through getKeywordCode, which range-checks it and asks getCode for the name; the
 * getKeyword overloads do the same starting from an exception object. getError takes a keyword in
 * any letter case, with or without surrounding blanks. It picks the canonical code text, an action
 * letter and a severity letter, then calls fillError to add a description and a remedy from two
 * resource bundles. Those bundles are shared static state, loaded the first time fillError finds
 * them null and then reused.
 */
package com.selmedor.xl.dataaccess;

import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.orb.dataaccess.tcError;

import java.util.ResourceBundle;

/**
 * <p>List of exception codes and methods for associated keyword, error code and
 * exception.</p>
 */
public class tcDataAccessExceptionCodes {

  /**
   * MIN_CODE and MAX_CODE mark the 1000 to 1999 block, and each code constant below lies inside
   * it, from 1001 up to 1079.
   */
  public static final int MIN_CODE = 1000;
  public static final int MAX_CODE = 1999;

  /**
   * Each code from here down to NOT_ENOUGH_QUES_DEFINED has a case in getCode that returns its own
   * name and a branch in getError for its "DAE." keyword, so a new code has to be added in both
   * places as well as here.
   */
  public static final int NULL_COLUMN_NAME_PATTERN = 1001;
  public static final int ADD_DRIVER_FAILED = 1002;
  public static final int UNKNOWN_CONNECTION_STATUS = 1003;
  public static final int CANNOT_CLOSE_CONNECTION = 1004;
  public static final int DB_WRITE_FAILED = 1005;
  public static final int DB_READ_FAILED = 1006;
  public static final int CANNOT_OPEN_CONNECTION = 1007;
  public static final int CANNOT_RETRIEVE_COLUMNS = 1008;
  public static final int CANNOT_RETRIEVE_METADATA = 1009;
  public static final int CANNOT_RETRIEVE_NAME = 1010;
  public static final int CANNOT_RETRIEVE_VERSION = 1011;
  public static final int CANNOT_RETRIEVE_TABLES = 1012;
  public static final int BAD_RESULT_DATA = 1013;
  public static final int BAD_RESULT_METADATA = 1014;
  public static final int CLIENT_NOT_BOUND = 1015;
  public static final int DATABASE_NOT_OPEN = 1016;
  public static final int SERVER_NOT_REGISTERED = 1017;
  public static final int NULL_URL = 1018;
  public static final int NULL_DRIVER = 1019;
  public static final int UNKNOWN_DATABASE = 1020;
  public static final int RESULT_TOO_LARGE_FOR_CLIENT = 1021;
  public static final int RESULT_TOO_LARGE_FOR_SERVER = 1022;
  public static final int NULL_PASSWORD = 1023;
  public static final int NULL_SCHEMA_PATTERN = 1024;
  public static final int NULL_SQL_STATEMENT = 1025;
  public static final int NULL_TABLE_PATTERN = 1026;
  public static final int UNKNOWN_SQL_TYPE = 1027;
  public static final int NULL_USER = 1028;
  public static final int INVALID_USER_PASSWORD = 1029;
  public static final int INVALID_BUFFER = 1030;
  public static final int AUTOCOMMIT_CHANGE_FAILED = 1031;
  public static final int LOGON_DENIED = 1032;
  public static final int CANNOT_RETRIEVE_PRIMARY_KEYS = 1033;
  public static final int INVALID_LIKE_ENCRYPTED_CLAUSE = 1034;
  public static final int ENCRYPTION_ERROR = 1035;
  public static final int DECRYPTION_ERROR = 1036;
  public static final int RETRIEVE_ENCRYPTION_STATUS = 1037;
  public static final int INVALID_USER_NAME = 1038;
  public static final int CLIENT_FAILED_TO_CONTACT_SERVER = 1039;
  public static final int DB_COMMIT_FAILED = 1040;
  public static final int DB_ROLLBACK_FAILED = 1041;
  public static final int MESSAGE_DESERIALIZE_FAILED = 1042;
  public static final int CERT_EXPIRED = 1043;
  public static final int CERT_NOT_VALID = 1044;
  public static final int MESSAGE_VERIFY_FAILED = 1045;
  public static final int SIGNATURE_MISSING = 1046;
  public static final int SERIALIZATION_FAILED = 1047;
  public static final int INVALID_CERTIFICATE = 1048;
  public static final int DATABASE_TRANSACTION_ERR = 1049;
  public static final int CONN_POOL_MGR_FAILED = 1050;
  public static final int NULL_DATABASENAME = 1051;
  public static final int NULL_CONN = 1052;
  public static final int USER_ACCOUNT_DISABLED = 1053;
  public static final int INVALID_USER_KEY = 1054;
  public static final int EMPTY_USER_LIST = 1055;
  public static final int INVALID_PROPERTY = 1056;
  public static final int DUPLICATE_PROPERTY = 1057;
  public static final int USER_QUES_NOT_DEFINED = 1058;
  public static final int NOT_ALL_QUES_ANSWERED = 1059;
  public static final int INVALID_LOOKUP = 1060;
  public static final int USR_PASSWORD_MISMATCH_EXCEPTION = 1061;
  public static final int USR_INVALID_PASSWORD_EXCEPTION = 1062;
  public static final int USR_PASSWORD_POLICY_FAILED = 1063;
  public static final int GENERIC_EXCEPTION = 1064;
  public static final int DUPLICATE_SELF_REGISTRATION = 1065;
  public static final int REQUIRED_ARGS_MISSING = 1066;
  public static final int REQUEST_DATA_SAVE_FAILED = 1067;
  public static final int REQUEST_CREATION_FAILED = 1068;
  public static final int CHALLENGE_ANSWER_MISSING = 1069;
  public static final int USER_ACCOUNT_LOCKED = 1070;
  public static final int USER_ACCOUNT_SOFT_LOCKED = 1071;
  public static final int ORGANIZATION_NOT_FOUND = 1072;
  public static final int MANAGER_NOT_FOUND = 1073;
  public static final int USER_ALREADY_EXISTS = 1074;
  /**
   * Declared out of numeric order: its value 1078 is the highest code with a name, above the three
   * constants that follow it (1075 to 1077), and only the value matters to getCode and
   * getKeywordCode.
   */
  public static final int CHALLENGE_QA_CONFIG_INCORRECT = 1078;
  public static final int USER_PASSWORD_EXPIRED = 1075;
  public static final int NOT_ENOUGH_QUES_ANSWERED = 1076;
  public static final int NOT_ENOUGH_QUES_DEFINED = 1077;
  /**
   * Not an error code but the exclusive upper bound tested in getKeywordCode, one above the
   * highest code that getCode can name.
   */
  public static final int CURRENT_MAX_USED = 1079;

  /**
   * Shares the value 1079 with CURRENT_MAX_USED, so it sits on the excluded bound:
   * getKeywordCode(USER_EXCEEDED_ATTEMPTS) returns "DAE.UNKNOWN_CODE" and getCode(1079) falls to
   * its default text; two constants with one value cannot both be case labels in a single switch.
   */
  public static final int USER_EXCEEDED_ATTEMPTS = 1079;

  /**
   * Description bundle, null until fillError first loads it, then reused for every later error.
   */
  private static ResourceBundle ioDescriptions;
  /**
   * Remedy bundle, loaded and cached by fillError in the same way; both bundles are keyed by the
   * isCode text that getError settles on.
   */
  private static ResourceBundle ioRemedies;


  /**
   * <p>Gets keyword associated with the exception's code</p>
   *
   * @param aeException exception whose code is looked up
   *
   * @return corresponding keyword for the exception code
   */
  public static String getKeyword(tcDataAccessException aeException) {
    // Reads the code field directly and hands it to getKeywordCode, so the result is either a
    // "DAE." keyword or "DAE.UNKNOWN_CODE"; a null exception throws NullPointerException here.
    return getKeywordCode(aeException.inExceptionCode);
  }
  
  /**
   * Same lookup for the client-side exception, which exposes its code through a getter rather than
   * a field; for the same number both overloads give the same keyword.
   */
  public static String getKeyword(tcClientDataAccessException aeException) {
    return getKeywordCode(aeException.getExceptionCode());
  }

  /**
   * Returns the name of the constant for the given code.
   *
   * @param inException exception code
   *
   * @return constant name, or an "Unknown exception code" text
   */

  public static String getCode(int inException) {
    // Names come back without the "DAE." prefix, which getKeywordCode adds; the cases use the
    // constants, so changing a constant's value moves its name with it, and 1005 for example gives
    // "DB_WRITE_FAILED".
    switch (inException) {
      case tcDataAccessExceptionCodes.NULL_COLUMN_NAME_PATTERN:
        return "NULL_COLUMN_NAME_PATTERN";
      case tcDataAccessExceptionCodes.ADD_DRIVER_FAILED:
        return "ADD_DRIVER_FAILED";
      case tcDataAccessExceptionCodes.UNKNOWN_CONNECTION_STATUS:
        return "UNKNOWN_CONNECTION_STATUS";
      case tcDataAccessExceptionCodes.CANNOT_CLOSE_CONNECTION:
        return "CANNOT_CLOSE_CONNECTION";
      case tcDataAccessExceptionCodes.DB_WRITE_FAILED:
        return "DB_WRITE_FAILED";
      case tcDataAccessExceptionCodes.DB_READ_FAILED:
        return "DB_READ_FAILED";
      case tcDataAccessExceptionCodes.CANNOT_OPEN_CONNECTION:
        return "CANNOT_OPEN_CONNECTION";
      case tcDataAccessExceptionCodes.CANNOT_RETRIEVE_COLUMNS:
        return "CANNOT_RETRIEVE_COLUMNS";
      case tcDataAccessExceptionCodes.CANNOT_RETRIEVE_METADATA:
        return "CANNOT_RETRIEVE_METADATA";
      case tcDataAccessExceptionCodes.CANNOT_RETRIEVE_NAME:
        return "CANNOT_RETRIEVE_NAME";
      case tcDataAccessExceptionCodes.CANNOT_RETRIEVE_VERSION:
        return "CANNOT_RETRIEVE_VERSION";
      case tcDataAccessExceptionCodes.CANNOT_RETRIEVE_TABLES:
        return "CANNOT_RETRIEVE_TABLES";
      case tcDataAccessExceptionCodes.BAD_RESULT_DATA:
        return "BAD_RESULT_DATA";
      case tcDataAccessExceptionCodes.BAD_RESULT_METADATA:
        return "BAD_RESULT_METADATA";
      case tcDataAccessExceptionCodes.CLIENT_NOT_BOUND:
        return "CLIENT_NOT_BOUND";
      case tcDataAccessExceptionCodes.DATABASE_NOT_OPEN:
        return "DATABASE_NOT_OPEN";
      case tcDataAccessExceptionCodes.SERVER_NOT_REGISTERED:
        return "SERVER_NOT_REGISTERED";
      case tcDataAccessExceptionCodes.NULL_URL:
        return "NULL_URL";
      case tcDataAccessExceptionCodes.NULL_DRIVER:
        return "NULL_DRIVER";
      case tcDataAccessExceptionCodes.UNKNOWN_DATABASE:
        return "UNKNOWN_DATABASE";
      case tcDataAccessExceptionCodes.RESULT_TOO_LARGE_FOR_CLIENT:
        return "RESULT_TOO_LARGE_FOR_CLIENT";
      case tcDataAccessExceptionCodes.RESULT_TOO_LARGE_FOR_SERVER:
        return "RESULT_TOO_LARGE_FOR_SERVER";
      case tcDataAccessExceptionCodes.NULL_PASSWORD:
        return "NULL_PASSWORD";
      case tcDataAccessExceptionCodes.NULL_SCHEMA_PATTERN:
        return "NULL_SCHEMA_PATTERN";
      case tcDataAccessExceptionCodes.NULL_SQL_STATEMENT:
        return "NULL_SQL_STATEMENT";
      case tcDataAccessExceptionCodes.NULL_TABLE_PATTERN:
        return "NULL_TABLE_PATTERN";
      case tcDataAccessExceptionCodes.UNKNOWN_SQL_TYPE:
        return "UNKNOWN_SQL_TYPE";
      case tcDataAccessExceptionCodes.NULL_USER:
        return "NULL_USER";
      case tcDataAccessExceptionCodes.INVALID_USER_PASSWORD:
        return "INVALID_USER_PASSWORD";
      case tcDataAccessExceptionCodes.INVALID_BUFFER:
        return "INVALID_BUFFER";
      case tcDataAccessExceptionCodes.AUTOCOMMIT_CHANGE_FAILED:
        return "AUTOCOMMIT_CHANGE_FAILED";
      case tcDataAccessExceptionCodes.LOGON_DENIED:
        return "LOGON_DENIED";
      case CANNOT_RETRIEVE_PRIMARY_KEYS:
        return "CANNOT_RETRIEVE_PRIMARY_KEYS";
      case INVALID_LIKE_ENCRYPTED_CLAUSE:
        return "INVALID_LIKE_ENCRYPTED_CLAUSE";
      case ENCRYPTION_ERROR:
        return "ENCRYPTION_ERROR";
      case DECRYPTION_ERROR:
        return "DECRYPTION_ERROR";
      case RETRIEVE_ENCRYPTION_STATUS:
        return "RETRIEVE_ENCRYPTION_STATUS";
      case INVALID_USER_NAME:
        return "INVALID_USER_NAME";
      case CLIENT_FAILED_TO_CONTACT_SERVER:
        return "CLIENT_FAILED_TO_CONTACT_SERVER";
      case DB_COMMIT_FAILED:
        return "DB_COMMIT_FAILED";
      case DB_ROLLBACK_FAILED:
        return "DB_ROLLBACK_FAILED";
      case MESSAGE_DESERIALIZE_FAILED:
        return "MESSAGE_DESERIALIZE_FAILED";
      case CERT_EXPIRED:
        return "CERT_EXPIRED";
      case CERT_NOT_VALID:
        return "CERT_NOT_VALID";
      case MESSAGE_VERIFY_FAILED:
        return "MESSAGE_VERIFY_FAILED";
      case SIGNATURE_MISSING:
        return "SIGNATURE_MISSING";
      case SERIALIZATION_FAILED:
        return "SERIALIZATION_FAILED";
      case INVALID_CERTIFICATE:
        return "INVALID_CERTIFICATE";
      case DATABASE_TRANSACTION_ERR:
        return "DATABASE_TRANSACTION_ERR";
      case CONN_POOL_MGR_FAILED:
        return "CONN_POOL_MGR_FAILED";
      case NULL_DATABASENAME:
        return "NULL_DATABASENAME";
      case NULL_CONN:
        return "NULL_CONN";
      case USER_ACCOUNT_DISABLED:
        return "USER_ACCOUNT_DISABLED";
      case INVALID_USER_KEY:
        return "INVALID_USER_KEY";
      case EMPTY_USER_LIST:
        return "EMPTY_USER_LIST";
       case INVALID_PROPERTY:
         return "INVALID_PROPERTY";
       case DUPLICATE_PROPERTY:
         return "DUPLICATE_PROPERTY";
      case USER_QUES_NOT_DEFINED:
        return "USER_QUES_NOT_DEFINED";
      case NOT_ALL_QUES_ANSWERED:
        return "NOT_ALL_QUES_ANSWERED";            
    case INVALID_LOOKUP:
      return "INVALID_LOOKUP";
    case USR_PASSWORD_MISMATCH_EXCEPTION:
      return "USR_PASSWORD_MISMATCH_EXCEPTION";
    case USR_INVALID_PASSWORD_EXCEPTION:
      return "USR_INVALID_PASSWORD_EXCEPTION";
    case USR_PASSWORD_POLICY_FAILED:
      return "USR_PASSWORD_POLICY_FAILED";
    case GENERIC_EXCEPTION:
      return "GENERIC_EXCEPTION";
    case DUPLICATE_SELF_REGISTRATION:
      return "DUPLICATE_SELF_REGISTRATION";
    case REQUIRED_ARGS_MISSING:
          return "REQUIRED_ARGS_MISSING";
    case REQUEST_DATA_SAVE_FAILED:
      return "REQUEST_DATA_SAVE_FAILED";
    case REQUEST_CREATION_FAILED:
      return "REQUEST_CREATION_FAILED";
    case CHALLENGE_ANSWER_MISSING:
      return "CHALLENGE_ANSWER_MISSING";
    case USER_ACCOUNT_LOCKED:
      return "USER_ACCOUNT_LOCKED";
    case USER_ACCOUNT_SOFT_LOCKED:
      return "USER_ACCOUNT_SOFT_LOCKED";
    case ORGANIZATION_NOT_FOUND:
      return "ORGANIZATION_NOT_FOUND";
    case MANAGER_NOT_FOUND:
      return "MANAGER_NOT_FOUND";
    case USER_ALREADY_EXISTS:
      return "USER_ALREADY_EXISTS";
    case CHALLENGE_QA_CONFIG_INCORRECT:
      return "CHALLENGE_QA_CONFIG_INCORRECT";
    case USER_PASSWORD_EXPIRED:
      return "USER_PASSWORD_EXPIRED";
    case NOT_ENOUGH_QUES_ANSWERED:
      return "NOT_ENOUGH_QUES_ANSWERED";
    case NOT_ENOUGH_QUES_DEFINED:
      return "NOT_ENOUGH_QUES_DEFINED";
    // Any value with no case, such as 1000, 1079 or a negative number, lands here, so 2000 gives
    // "Unknown exception code: 2000"; getKeywordCode never reaches this branch because its range
    // check admits only codes that have names.
    default:
      return "Unknown exception code: " + inException;
    }

  }

  /**
     * get tcError object based on error code
     *
     * @param asCode    arg
     * @param asParams  arg
     * @param asValues  arg
     * @param asDetails arg
     *
     * @return value
     */     

    public static tcError getError(String asCode, String[] asParams, String[] asValues, String asDetails) {

  // Starts from a record built with seven empty strings; the fields set below overwrite the
  // matching parts of it.
  tcError loError = new tcError("", "", "", "", "", "", "");
  String pin_in_code;
  String pin_upper;

  // A null code is treated like an empty one, so it ends in the DAE.NULL_CODE branch instead of
  // throwing on the trim below.
  if (asCode ==null ) {
   asCode = "";
   }
  
  // The caller's detail text is stored as given, without trimming; a null detail leaves that field
  // as the constructor set it.
  if (asDetails !=null) {
     loError.isDetail = asDetails;
  }
  // Matching uses the trimmed, upper-cased text, so " dae.db_read_failed " selects the
  // DAE.DB_READ_FAILED branch; in most branches isCode is then set from the branch's own literal,
  // not from the caller's text.
  pin_in_code = asCode.trim();
  pin_upper = pin_in_code.toUpperCase();

  // Blank input and the explicit keyword "DAE.NULL_CODE" give the same result: code DAE.NULL_CODE,
  // action "E", severity "C".
  if (pin_upper.equals("")) {
   loError.isCode = "DAE.NULL_CODE";
   loError.isAction = "E";
   loError.isSeverity = "C";
  } else if (pin_upper.equals("DAE.NULL_CODE")) {
   loError.isCode = "DAE.NULL_CODE";
   loError.isAction = "E";
   loError.isSeverity = "C";
  } else if (pin_upper.equals("DAE.NULL_COLUMN_NAME_PATTERN")) {
   loError.isCode = "DAE.NULL_COLUMN_NAME_PATTERN";
   loError.isAction = "E";
   loError.isSeverity = "H";
  } else if (pin_upper.equals("DAE.ADD_DRIVER_FAILED")) {
   loError.isCode = "DAE.ADD_DRIVER_FAILED";
   loError.isAction = "E";
   loError.isSeverity = "C";
  } else if (pin_upper.equals("DAE.UNKNOWN_CONNECTION_STATUS")) {
   loError.isCode = "DAE.UNKNOWN_CONNECTION_STATUS";
   loError.isAction = "E";
   loError.isSeverity = "C";
  } else if (pin_upper.equals("DAE.CANNOT_CLOSE_CONNECTION")) {
   loError.isCode = "DAE.CANNOT_CLOSE_CONNECTION";
   loError.isAction = "E";
   loError.isSeverity = "C";
  } else if (pin_upper.equals("DAE.DB_WRITE_FAILED")) {
   loError.isCode = "DAE.DB_WRITE_FAILED";
   loError.isAction = "E";
   loError.isSeverity = "H";
  } else if (pin_upper.equals("DAE.DB_READ_FAILED")) {
   loError.isCode = "DAE.DB_READ_FAILED";
   loError.isAction = "E";
   loError.isSeverity = "H";
  } else if (pin_upper.equals("DAE.CANNOT_OPEN_CONNECTION")) {
   loError.isCode = "DAE.CANNOT_OPEN_CONNECTION";
   loError.isAction = "E";
   loError.isSeverity = "H";
  } else if (pin_upper.equals("DAE.CANNOT_RETRIEVE_COLUMNS")) {
   loError.isCode = "DAE.CANNOT_RETRIEVE_COLUMNS";
   loError.isAction = "E";
   loError.isSeverity = "C";
  } else if (pin_upper.equals("DAE.CANNOT_RETRIEVE_METADATA")) {
   loError.isCode = "DAE.CANNOT_RETRIEVE_METADATA";
   loError.isAction = "E";
   loError.isSeverity = "C";
  } else if (pin_upper.equals("DAE.CANNOT_RETRIEVE_NAME")) {
   loError.isCode = "DAE.CANNOT_RETRIEVE_NAME";
   loError.isAction = "E";
   loError.isSeverity = "C";
  } else if (pin_upper.equals("DAE.CANNOT_RETRIEVE_VERSION")) {
   loError.isCode = "DAE.CANNOT_RETRIEVE_VERSION";
   loError.isAction = "E";
   loError.isSeverity = "C";
  } else if (pin_upper.equals("DAE.CANNOT_RETRIEVE_TABLES")) {
   loError.isCode = "DAE.CANNOT_RETRIEVE_TABLES";
   loError.isAction = "E";
   loError.isSeverity = "C";
  } else if (pin_upper.equals("DAE.BAD_RESULT_DATA")) {
   loError.isCode = "DAE.BAD_RESULT_DATA";
   loError.isAction = "E";
   loError.isSeverity = "C";
  } else if (pin_upper.equals("DAE.BAD_RESULT_METADATA")) {
   loError.isCode = "DAE.BAD_RESULT_METADATA";
   loError.isAction = "E";
   loError.isSeverity = "C";
  } else if (pin_upper.equals("DAE.CLIENT_NOT_BOUND")) {
   loError.isCode = "DAE.CLIENT_NOT_BOUND";
   loError.isAction = "E";
   loError.isSeverity = "H";
  } else if (pin_upper.equals("DAE.DATABASE_NOT_OPEN")) {
   loError.isCode = "DAE.DATABASE_NOT_OPEN";
   loError.isAction = "E";
   loError.isSeverity = "H";
  } else if (pin_upper.equals("DAE.SERVER_NOT_REGISTERED")) {
   loError.isCode = "DAE.SERVER_NOT_REGISTERED";
   loError.isAction = "E";
   loError.isSeverity = "C";
  } else if (pin_upper.equals("DAE.NULL_URL")) {
   loError.isCode = "DAE.NULL_URL";
   loError.isAction = "E";
   loError.isSeverity = "H";
  } else if (pin_upper.equals("DAE.NULL_DRIVER")) {
   loError.isCode = "DAE.NULL_DRIVER";
   loError.isAction = "E";
   loError.isSeverity = "H";
  } else if (pin_upper.equals("DAE.UNKNOWN_DATABASE")) {
   loError.isCode = "DAE.UNKNOWN_DATABASE";
   loError.isAction = "E";
   loError.isSeverity = "M";
  } else if (pin_upper.equals("DAE.RESULT_TOO_LARGE_FOR_CLIENT")) {
   loError.isCode = "DAE.RESULT_TOO_LARGE_FOR_CLIENT";
   loError.isAction = "E";
   loError.isSeverity = "M";
  } else if (pin_upper.equals("DAE.RESULT_TOO_LARGE_FOR_SERVER")) {
   loError.isCode = "DAE.RESULT_TOO_LARGE_FOR_SERVER";
   loError.isAction = "E";
   loError.isSeverity = "M";
  } else if (pin_upper.equals("DAE.NULL_PASSWORD")) {
   loError.isCode = "DAE.NULL_PASSWORD";
   loError.isAction = "E";
   loError.isSeverity = "H";
  } else if (pin_upper.equals("DAE.NULL_SCHEMA_PATTERN")) {
   loError.isCode = "DAE.NULL_SCHEMA_PATTERN";
   loError.isAction = "E";
   loError.isSeverity = "H";
  } else if (pin_upper.equals("DAE.NULL_SQL_STATEMENT")) {
   loError.isCode = "DAE.NULL_SQL_STATEMENT";
   loError.isAction = "E";
   loError.isSeverity = "H";
  } else if (pin_upper.equals("DAE.NULL_TABLE_PATTERN")) {
   loError.isCode = "DAE.NULL_TABLE_PATTERN";
   loError.isAction = "E";
   loError.isSeverity = "H";
  } else if (pin_upper.equals("DAE.UNKNOWN_SQL_TYPE")) {
   loError.isCode = "DAE.UNKNOWN_SQL_TYPE";
   loError.isAction = "E";
   loError.isSeverity = "C";
  } else if (pin_upper.equals("DAE.NULL_USER")) {
   loError.isCode = "DAE.NULL_USER";
   loError.isAction = "E";
   loError.isSeverity = "H";
  } else if (pin_upper.equals("DAE.INVALID_USER_PASSWORD")) {
   loError.isCode = "DAE.INVALID_USER_PASSWORD";
   loError.isAction = "E";
   loError.isSeverity = "H";
  } else if (pin_upper.equals("DAE.LOGON_DENIED")) {
   loError.isCode = "DAE.LOGON_DENIED";
   loError.isAction = "E";
   loError.isSeverity = "H";
  } else if (pin_upper.equals("DAE.INVALID_BUFFER")) {
   loError.isCode = "DAE.INVALID_BUFFER";
   loError.isAction = "E";
   loError.isSeverity = "C";
  } else if (pin_upper.equals("DAE.AUTOCOMMIT_CHANGE_FAILED") || pin_upper.equals("AUTOCOMMIT_CHANGE_FAILED")) {
   // Both "DAE.AUTOCOMMIT_CHANGE_FAILED" and the bare "AUTOCOMMIT_CHANGE_FAILED" reach this
   // branch, and either way the stored code is the prefixed literal, so fillError looks up the
   // prefixed key.
   loError.isCode = "DAE.AUTOCOMMIT_CHANGE_FAILED";
   loError.isAction = "E";
   loError.isSeverity = "C";
  } else if (pin_upper.equals("DAE.CANNOT_RETRIEVE_PRIMARY_KEYS")) {
   loError.isCode = "DAE.CANNOT_RETRIEVE_PRIMARY_KEYS";
   loError.isAction = "E";
   loError.isSeverity = "H";
  } else if (pin_upper.equals("DAE.INVALID_LIKE_ENCRYPTED_CLAUSE")) {
   loError.isCode = "DAE.INVALID_LIKE_ENCRYPTED_CLAUSE";
   // This branch and four below it (encryption, decryption, invalid user name, client failed to
   // contact server) set action "F"; every other branch in the chain sets "E".
   loError.isAction = "F";
   loError.isSeverity = "M";
  } else if (pin_upper.equals("DAE.ENCRYPTION_ERROR")) {
   loError.isCode = "DAE.ENCRYPTION_ERROR";
   loError.isAction = "F";
   loError.isSeverity = "C";
  } else if (pin_upper.equals("DAE.DECRYPTION_ERROR")) {
   loError.isCode = "DAE.DECRYPTION_ERROR";
   loError.isAction = "F";
   loError.isSeverity = "C";
  } else if (pin_upper.equals("DAE.RETRIEVE_ENCRYPTION_STATUS")) {
   loError.isCode = "DAE.RETRIEVE_ENCRYPTION_STATUS";
   loError.isAction = "E";
   loError.isSeverity = "M";
  } else if (pin_upper.equals("DAE.INVALID_USER_NAME")) {
   loError.isCode = "DAE.INVALID_USER_NAME";
   loError.isAction = "F";
   loError.isSeverity = "H";
  } else if (pin_upper.equals("DAE.CLIENT_FAILED_TO_CONTACT_SERVER")) {
   loError.isCode = "DAE.CLIENT_FAILED_TO_CONTACT_SERVER";
   loError.isAction = "F";
   loError.isSeverity = "C";
  } else if (pin_upper.equals("DAE.DB_COMMIT_FAILED")) {
   loError.isCode = "DAE.DB_COMMIT_FAILED";
   loError.isAction = "E";
   loError.isSeverity = "H";
  } else if (pin_upper.equals("DAE.DB_ROLLBACK_FAILED")) {
   loError.isCode = "DAE.DB_ROLLBACK_FAILED";
   loError.isAction = "E";
   loError.isSeverity = "H";
  } else if (pin_upper.equals("DAE.MESSAGE_DESERIALIZE_FAILED")) {
   loError.isCode = "DAE.MESSAGE_DESERIALIZE_FAILED";
   loError.isAction = "E";
   loError.isSeverity = "H";
  } else if (pin_upper.equals("DAE.CERT_EXPIRED")) {
   loError.isCode = "DAE.CERT_EXPIRED";
   loError.isAction = "E";
   loError.isSeverity = "H";
  } else if (pin_upper.equals("DAE.CERT_NOT_VALID")) {
   loError.isCode = "DAE.CERT_NOT_VALID";
   loError.isAction = "E";
   loError.isSeverity = "H";
  } else if (pin_upper.equals("DAE.MESSAGE_VERIFY_FAILED")) {
   loError.isCode = "DAE.MESSAGE_VERIFY_FAILED";
   loError.isAction = "E";
   loError.isSeverity = "H";
  } else if (pin_upper.equals("DAE.SIGNATURE_MISSING")) {
   loError.isCode = "DAE.SIGNATURE_MISSING";
   loError.isAction = "E";
   loError.isSeverity = "H";
  } else if (pin_upper.equals("DAE.SERIALIZATION_FAILED")) {
   loError.isCode = "DAE.SERIALIZATION_FAILED";
   loError.isAction = "E";
   loError.isSeverity = "H";
  } else if (pin_upper.equals("DAE.INVALID_CERTIFICATE")) {
   loError.isCode = "DAE.INVALID_CERTIFICATE";
   loError.isAction = "E";
   loError.isSeverity = "H";
  } else if (pin_upper.equals("DAE.DATABASE_TRANSACTION_ERR")) {
   loError.isCode = "DAE.DATABASE_TRANSACTION_ERR";
   loError.isAction = "E";
   loError.isSeverity = "H";
  } else if (pin_upper.equals("DAE.CONN_POOL_MGR_FAILED")) {
   loError.isCode = "DAE.CONN_POOL_MGR_FAILED";
   loError.isAction = "E";
   loError.isSeverity = "H";
  } else if (pin_upper.equals("DAE.NULL_DATABASENAME")) {
   loError.isCode = "DAE.NULL_DATABASENAME";
   loError.isAction = "E";
   loError.isSeverity = "H";
  } else if (pin_upper.equals("DAE.NULL_CONN")) {
   loError.isCode = "DAE.NULL_CONN";
   loError.isAction = "E";
   loError.isSeverity = "H";
  } else if (pin_upper.equals("DAE.USER_ACCOUNT_DISABLED")) {
   loError.isCode = "DAE.USER_ACCOUNT_DISABLED";
   loError.isAction = "E";
   loError.isSeverity = "H";
  } else if (pin_upper.equals("DAE.INVALID_USER_KEY")) {
   loError.isCode = "DAE.INVALID_USER_KEY";
   loError.isAction = "E";
   loError.isSeverity = "H";
  } else if (pin_upper.equals("DAE.EMPTY_USER_LIST")) {
   loError.isCode = "DAE.EMPTY_USER_LIST";
   loError.isAction = "E";
   loError.isSeverity = "H";
  } else if (pin_upper.equals("DAE.INVALID_PROPERTY")) {
   loError.isCode = "DAE.INVALID_PROPERTY";
   loError.isAction = "E";
   loError.isSeverity = "H";
  } else if (pin_upper.equals("DAE.DUPLICATE_PROPERTY")) {
   loError.isCode = "DAE.DUPLICATE_PROPERTY";
   loError.isAction = "E";
   loError.isSeverity = "H";
  } else if (pin_upper.equals("DAE.USER_QUES_NOT_DEFINED")) {
   loError.isCode = "DAE.USER_QUES_NOT_DEFINED";
   loError.isAction = "E";
   loError.isSeverity = "H";
  } else if (pin_upper.equals("DAE.NOT_ALL_QUES_ANSWERED")) {
   loError.isCode = "DAE.NOT_ALL_QUES_ANSWERED";
   loError.isAction = "E";
   loError.isSeverity = "H";
  } else if (pin_upper.equals("DAE.INVALID_LOOKUP")) {
   loError.isCode = "DAE.INVALID_LOOKUP";
   loError.isAction = "E";
   loError.isSeverity = "H";
  } else if (pin_upper.equals("DAE.USR_PASSWORD_MISMATCH_EXCEPTION")) {
   loError.isCode = "DAE.USR_PASSWORD_MISMATCH_EXCEPTION";
   loError.isAction = "E";
   loError.isSeverity = "H";
  } else if (pin_upper.equals("DAE.USR_INVALID_PASSWORD_EXCEPTION")) {
   loError.isCode = "DAE.USR_INVALID_PASSWORD_EXCEPTION";
   loError.isAction = "E";
   loError.isSeverity = "H";
  } else if (pin_upper.equals("DAE.USR_PASSWORD_POLICY_FAILED")) {
   loError.isCode = "DAE.USR_PASSWORD_POLICY_FAILED";
   loError.isAction = "E";
   loError.isSeverity = "H";
  } else if (pin_upper.equals("DAE.GENERIC_EXCEPTION")) {
   loError.isCode = "DAE.GENERIC_EXCEPTION";
   loError.isAction = "E";
   loError.isSeverity = "H";
   } else if (pin_upper.equals("DAE.DUPLICATE_SELF_REGISTRATION") || pin_upper.equals("DUPLICATE_SELF_REGISTRATION")) {
      // Here the stored code is the matched text itself, so the bare input
      // "duplicate_self_registration" yields isCode "DUPLICATE_SELF_REGISTRATION" without the
      // prefix and fillError looks up that unprefixed key in both bundles, while prefixed input
      // keeps its prefix.
      loError.isCode = pin_upper;
      loError.isAction = "E";
      loError.isSeverity = "H";
  } else if (pin_upper.equals("DAE.REQUIRED_ARGS_MISSING") || pin_upper.equals("REQUIRED_ARGS_MISSING")) {
    // This branch and the next three follow the same rule: either the prefixed or the bare form is
    // accepted and stored upper-cased in the form it arrived in, so both forms need entries in the
    // bundles.
    loError.isCode = pin_upper;
    loError.isAction = "E";
    loError.isSeverity = "H";
   } else if (pin_upper.equals("DAE.REQUEST_DATA_SAVE_FAILED") || pin_upper.equals("REQUEST_DATA_SAVE_FAILED")) {
    loError.isCode = pin_upper;
    loError.isAction = "E";
    loError.isSeverity = "H";
   } else if (pin_upper.equals("DAE.REQUEST_CREATION_FAILED") || pin_upper.equals("REQUEST_CREATION_FAILED")) {
    loError.isCode = pin_upper;
    loError.isAction = "E";
    loError.isSeverity = "H";
   } else if (pin_upper.equals("DAE.CHALLENGE_ANSWER_MISSING") || pin_upper.equals("CHALLENGE_ANSWER_MISSING")) {
    loError.isCode = pin_upper;
    loError.isAction = "E";
    loError.isSeverity = "H";
  } else if (pin_upper.equals("DAE.USER_ACCOUNT_LOCKED")) {
    // From here on only the prefixed form is accepted, so a bare "USER_ACCOUNT_LOCKED" matches
    // nothing and falls through to DAE.UNKNOWN_CODE.
    loError.isCode = "DAE.USER_ACCOUNT_LOCKED";
    loError.isAction = "E";
    loError.isSeverity = "H";
  } else if (pin_upper.equals("DAE.USER_ACCOUNT_SOFT_LOCKED")) {
    loError.isCode = "DAE.USER_ACCOUNT_SOFT_LOCKED";
    loError.isAction = "E";
    loError.isSeverity = "H";
  } else if (pin_upper.equals("DAE.ORGANIZATION_NOT_FOUND")) {
   loError.isCode = "DAE.ORGANIZATION_NOT_FOUND" ;
   loError.isAction = "E";
   loError.isSeverity = "H";
  } else if (pin_upper.equals("DAE.MANAGER_NOT_FOUND")) {
    loError.isCode = "DAE.MANAGER_NOT_FOUND";
    loError.isAction = "E";
    loError.isSeverity = "H";
  } else if (pin_upper.equals("DAE.USER_ALREADY_EXISTS")) {
    loError.isCode = "DAE.USER_ALREADY_EXISTS";
    loError.isAction = "E";
    loError.isSeverity = "H";
  } else if (pin_upper.equals("DAE.USER_PASSWORD_EXPIRED")) {
    loError.isCode = "DAE.USER_PASSWORD_EXPIRED";
    loError.isAction = "E";
    loError.isSeverity = "H";
  } else if (pin_upper.equals("DAE.CHALLENGE_QA_CONFIG_INCORRECT")) {
    loError.isCode = "DAE.CHALLENGE_QA_CONFIG_INCORRECT";
    loError.isAction = "E";
    loError.isSeverity = "H";      
  } else if (pin_upper.equals("DAE.NOT_ENOUGH_QUES_ANSWERED")) {
    loError.isCode = "DAE.NOT_ENOUGH_QUES_ANSWERED";
    loError.isAction = "E";
    loError.isSeverity = "H";
  } else if (pin_upper.equals("DAE.NOT_ENOUGH_QUES_DEFINED")) {
    loError.isCode = "DAE.NOT_ENOUGH_QUES_DEFINED";
    loError.isAction = "E";
    loError.isSeverity = "H";
  }
  
  else {
   // Text that matches no branch, such as "FOO" or a prefixed keyword with a typo, gets code
   // DAE.UNKNOWN_CODE, action "E", severity "C"; the text "DAE.UNKNOWN_CODE" itself, which
   // getKeywordCode returns for out-of-range numbers, also ends here.
   loError.isCode = "DAE.UNKNOWN_CODE";
   loError.isAction = "E";
   loError.isSeverity = "C";
  }
  // Description and remedy are filled in for every outcome, known or unknown, so each isCode value
  // produced above needs an entry in both bundles; each keyword that getKeywordCode returns for
  // 1001 to 1078 has its own branch above.
  fillError(loError);
  return loError;

    }

    /**
     * Get keyword value according to exception constant code
     *
     * @param inException arg
     *
     * @return value
     */
  public static String getKeywordCode(int inException){

    // Only codes from 1001 up to 1078 get a real keyword, because the upper bound is
    // CURRENT_MAX_USED (1079) and is exclusive. For example, 1040 gives "DAE.DB_COMMIT_FAILED",
    // while 1000 and 1079 both give "DAE.UNKNOWN_CODE". A new code must stay below this bound, or
    // CURRENT_MAX_USED must be raised, before it can get a keyword.
    if (((inException >= NULL_COLUMN_NAME_PATTERN) && (inException < CURRENT_MAX_USED))) {
      // The keyword is "DAE." plus the name from getCode, which is exactly the text that getError
      // tests for, so getError(getKeywordCode(1002), ...) selects the DAE.ADD_DRIVER_FAILED
      // branch.
      return "DAE." + getCode(inException);
    }
    else {
      // This is the text that getError's final branch maps to its unknown-code result, so an
      // out-of-range number still produces a complete tcError.
      return "DAE.UNKNOWN_CODE";
    }

  }



    /**
     * Adds a description and a remedy to a tcError whose isCode is already set, using that code as
     * the key in both bundles; the two lookups do not depend on each other.
     */
    private static void fillError(tcError oError) {
   // Each bundle is fetched with the default locale only while its field is null, then reused; if
   // getBundle cannot find the base name it throws MissingResourceException, the field stays null,
   // and the next call tries to load it again.
   if (ioDescriptions == null) {
    ioDescriptions = ResourceBundle.getBundle(
      "com.selmedor.xl.dataaccess.DAEDescription");
   }
   if (ioRemedies == null) {
    ioRemedies = ResourceBundle.getBundle(
      "com.selmedor.xl.dataaccess.DAERemedy");
   }
   // ResourceBundle.getString throws MissingResourceException when a key is absent, so an isCode
   // with no entry makes getError throw instead of returning; the description is looked up before
   // the remedy.
   oError.isDescription = ioDescriptions.getString(oError.isCode);
   oError.isRemedy = ioRemedies.getString(oError.isCode);



   if (oError.isDescription == null) {
    oError.isDescription = "Unknown";
   }
   if (oError.isRemedy == null) {
    oError.isRemedy = "Unknown";
   }

  }

}
