/*
 * Builds and throws tcLoginException for numeric login error codes. Every createException overload
 * ends in the four-argument form, which always throws, so a caller never continues past the call.
 * The constants name the codes Authenticate uses, and getCode maps them back to those names for
 * the description.
 */
package com.selmedor.xl.security;

import java.sql.SQLException;

public class tcLoginExceptionUtil {

	   public static final int DB_READ_FAILED              = 1006;
	   public static final int RESULT_TOO_LARGE_FOR_SERVER = 1022;
	   public static final int INVALID_USER_PASSWORD       = 1029;
	   public static final int INVALID_USER_NAME           = 1038;
	   public static final int USER_ACCOUNT_DISABLED       = 1053;
	   public static final int INVALID_PROPERTY            = 1056;
	   public static final int USER_ACCOUNT_LOCKED         = 1070;
	   public static final int USER_ACCOUNT_SOFT_LOCKED    = 1071;
	   public static final int USER_PASSWORD_EXPIRED       = 1075;
	   public static final int USER_EXCEEDED_ATTEMPTS      = 1079;

public static void createException(int error) throws tcLoginException
   {
      // The overloads without a detail pass (none) as the detail text.
      createException(error, null, "(none)");
   }

public static void createException(int error, SQLException tpEx)
      throws tcLoginException
   {
      createException(error, tpEx, "(none)");
   }

public static void createException(int error, String detail)
      throws tcLoginException
   {
      createException(error, null, detail);
   }

public static void createException(int error, SQLException tpEx, String detail)
      throws tcLoginException
   {
      tcLoginException e =
         new tcLoginException("", "", -1, "", error, "");
      if (detail != null)
      {
         e.isDetail = detail;
      }
      // With a SQLException, the description, SQL state and vendor code come from it instead of
      // from the symbolic name.
      if (tpEx != null)
      {
         if (tpEx.getMessage() != null)
         {
            e.isDescription = tpEx.getMessage();
         }
         if (tpEx.getSQLState() != null)
         {
            e.isSqlState = tpEx.getSQLState();
         }
         e.inVendorCode = tpEx.getErrorCode();
      }
      else
      {
         String desc = getCode(error);
         // Codes without a constant keep the description set by the constructor: 1048 yields
         // Unknown exception code: 1048, which is not copied.
         if (!desc.startsWith("Unknown exception code"))
         {
            e.isDescription = desc;
         }
      }
      throw e;
   }

private static String getCode(int error)
   {
      switch (error)
      {
         case DB_READ_FAILED:
            return "DB_READ_FAILED";
         case RESULT_TOO_LARGE_FOR_SERVER:
            return "RESULT_TOO_LARGE_FOR_SERVER";
         case INVALID_USER_PASSWORD:
            return "INVALID_USER_PASSWORD";
         case INVALID_USER_NAME:
            return "INVALID_USER_NAME";
         case USER_ACCOUNT_DISABLED:
            return "USER_ACCOUNT_DISABLED";
         case INVALID_PROPERTY:
            return "INVALID_PROPERTY";
         case USER_ACCOUNT_LOCKED:
            return "USER_ACCOUNT_LOCKED";
         case USER_ACCOUNT_SOFT_LOCKED:
            return "USER_ACCOUNT_SOFT_LOCKED";
         case USER_PASSWORD_EXPIRED:
            return "USER_PASSWORD_EXPIRED";
         case USER_EXCEEDED_ATTEMPTS:
            return "USER_EXCEEDED_ATTEMPTS";
         default:
           return "Unknown exception code: " + error;
      }
   }
}
