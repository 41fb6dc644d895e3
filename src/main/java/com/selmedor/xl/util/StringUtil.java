package com.selmedor.xl.util;

public class StringUtil {

    /**
     * Doubles every single quote, e.g. "it's" becomes "it''s"; null and empty are returned
     * unchanged.
     */
    public static String escapeSingleQuoteForDBUse(String description) {
        if (description == null || description.length() == 0) {
            return description;
        }
        StringBuffer descBuffer = new StringBuffer(description);
        // Adding 2 steps past the original quote and the one just inserted, so no quote is doubled
        // twice.
        for (int i = 0; i < descBuffer.length(); i += 2) {
            i = descBuffer.toString().indexOf('\'', i);
            if (i != -1)
                descBuffer.insert(i, '\'');
            else
                break;
        }
        return descBuffer.toString();
    }//end method escapeSingleQuoteForDBUse(String description)


    //------------------------------------------------------------------------------------------------------------------
    // returns true if text matches pattern, where each '*' in pattern
    // matches any sequence of characters and every other character
    // must match exactly
    //------------------------------------------------------------------------------------------------------------------
    public static boolean isMatch(String text, String pattern) {
        int pi = 0;
        int si = 0;

        // A null argument throws NullPointerException.
        while (si < text.length()) {
            if (pi >= pattern.length())
                return false;
            char c = pattern.charAt(pi);
            char textChar = text.charAt(si);
            switch (c) {
                case '*':
                    // A trailing '*' matches the rest, including an empty rest.
                    if (pi >= pattern.length() - 1) /*last char is '*'*/
                        return true;
                    for (int i = si; i < text.length(); i++) {
                        if (isMatch(text.substring(i), pattern.substring(pi + 1)))
                            return true;
                    }
                    return false;
                default:
                    if (textChar == c) {
                        pi++;
                        si++;
                    } else
                        return false;
            }
        }

        //eat up all '*' at the end in pattern
        int i = pi;
        while (i < pattern.length()) {
            if (pattern.charAt(i) == '*')
                i++;
            else
                break;
        }

        if (i == pattern.length())
            return true;//success
        return false;
    }//end of string compare method

}// end StringUtil class
