package com.selmedor.xl.client.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The tcvalidateString is a utility class that provides methods to validate string.
 *
 */

    public class tcValidateString {

    public static boolean validateASCIIString(String str)
    {
        // Only printable ASCII from 32, space, to 126, tilde, passes; the empty string passes and
        // null throws.
        for(int i=0; i<str.length(); i++)
        {
             int iCode = str.charAt(i);
             if (iCode < 32 || iCode > 126)
                return false;
        }
        return true;
    }
        // Returns true if the passed string consists only of English letters, numbers or underscore, spaces are not allowed
        // This is Java language dependent
        public static boolean validateEnglishString(String sValue)
        {
            // \w already includes the underscore; this regex accepts ASCII letters and digits,
            // rejects the empty string, and throws on null.
            String Regex = "(\\w|_)+";

            Pattern pPattern = Pattern.compile (Regex);
            Matcher m = pPattern.matcher(sValue);

            return m.matches();
        }

        public static boolean validateStartWithEnglish(String textValue)
        {
            //must start with English letter, only letters, numbers and underscore allowed
            String Regex = "[a-zA-Z](\\w)*";

            Pattern pPattern = Pattern.compile (Regex);
            Matcher m = pPattern.matcher(textValue);

            return m.matches();
        }


    public static String escapeSingleQuoteForDBUse(String var){
         StringBuffer newString;
         int quoteIndex;

         // Null and empty input are returned unchanged, so callers quoting the result must handle
         // null themselves.
         if (var == null || var.length() == 0) {
            return var;
         }
         newString = new StringBuffer(var);
         quoteIndex = 0;

         // replace any single quote with TWO single quotes
         // to place in the database
         while (quoteIndex < newString.length() &&
                 ((quoteIndex = newString.toString().indexOf('\'', quoteIndex)) != -1))
                    {
                        newString.insert(quoteIndex, '\'');
                        // Skips both quotes so the doubled quote is not found again; for example,
                        // "it's" becomes "it''s".
                        quoteIndex += 2; // skip new single quote
                    }
         return newString.toString();
    }

        public static boolean validateJavaFileName(String sValue)
        {
        	// Blank names are rejected first; word characters and spaces are accepted, so no dots
        	// or path separators.
        	if (sValue == null || sValue.trim().length() == 0 )
        		return false ;
            String Regex = "(\\w| )+";

            Pattern pPattern = Pattern.compile (Regex);
            Matcher m = pPattern.matcher(sValue);

            return m.matches();
        }

}
