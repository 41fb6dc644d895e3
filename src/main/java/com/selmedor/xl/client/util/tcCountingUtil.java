package com.selmedor.xl.client.util;

/**
 *      tcCountingUtil - The class for basic alphanumeric counting.  Note that
 *      all methods are static.
 */
public class tcCountingUtil {

    /**
     *      This class is never inited, so constructor is never called.
     */
    private tcCountingUtil() {

    }
    /*
      *      incrementNumber - This method increases the number passed in by 1.
      *@param psNumber - The number to be incremented in string format.
      *@return - The incremented number in string format.
      *@exception NumberFormatException - If nay part of the string cannot be parsed
      *into a number, this is thrown.
      */
    public static String incrementNumber(
            String psNumber)
            throws
            NumberFormatException {
        // Integer.parseInt accepts a sign and drops leading zeros, so "007" becomes "8". It throws
        // NumberFormatException for null or non-integer text. "2147483647" wraps to "-2147483648".
        int      mnValue   = Integer.parseInt(psNumber);
        String   msResult;

        mnValue++;

        msResult = Integer.toString(mnValue);
        return (msResult);
    }
    /*
      *      incrementString - This increases a string by 1.  If the last character of the
      *      String is already a 'Z' or 'z', then an 'A' is appended, so 'Z' becomes 'ZA'.
      *      A null or empty string returns 'A'.
      *@param psString - The string to be incremented.
      *@return - The incremented string.
      *@exception IllegalArgumentException - If the last character of the original
      *string is not a letter, then this exception is thrown.
      */
    public static String
            incrementString(
                    String psString)
            throws
            IllegalArgumentException {
        String   msTemp;
        char     mcLastChar;
        //Check for an empty string.
        if ((psString == null) || (psString.equals("")) == true) {
            return (new String("A"));
        }

        //Get the last character.
        mcLastChar = psString.charAt(psString.length() - 1);
        // Only the last character is checked, so earlier characters may be anything.
        // Character.isLetter also accepts non-ASCII letters.
        if (Character.isLetter(
                mcLastChar)
                == false) {
            throw (
                    new IllegalArgumentException(
                            "String contains non-letters"));
        }

        //If the last character is 'Z',
        if ((mcLastChar == 'Z') || (mcLastChar == 'z')) {
            return (new String(psString + "A"));
        }

        //incremnet the character, perserving case.
        mcLastChar++;
        msTemp =
                psString.substring(
                        0, psString.length() - 1) + mcLastChar;
        return (msTemp);
    }
}
