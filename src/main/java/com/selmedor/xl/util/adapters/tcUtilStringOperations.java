/*
 * Static helpers that build, slice and inspect strings: random lowercase strings, space insertion,
 * concatenation, substrings, case changes, and counts or checks of digits, letters, a fixed
 * punctuation set, lowercase letters, and repeated or distinct characters. Most methods first pass
 * their input through elimNull, which turns null into an empty string, so a null argument behaves
 * like "" instead of throwing. The class has no fields, and every synchronized method locks the
 * same class object, so calls to those methods run one at a time across threads. containsAlphaNum
 * and numberOfAlphaNumInString combine the digit and letter methods, and main runs
 * isInvalidCharacter from the command line.
 */
package com.selmedor.xl.util.adapters;

import java.security.SecureRandom;
import java.util.Random;
import java.util.TreeSet;

// String operations.

public class tcUtilStringOperations {

    // Utility class; not instantiable.
    private tcUtilStringOperations() {
    }

    /**
     * Builds a string of requestedLength characters, each drawn from SecureRandom. A length of
     * zero gives an empty string, and a negative length makes the array allocation throw
     * NegativeArraySizeException.
     */
    public static String getRandomString(int requestedLength) {
        Random random = new SecureRandom();
        char first = 'a', last = 'z';
        char[] randomString = new char[requestedLength];
        for (int counter = 0; counter < requestedLength; counter++) {
            // The bound 1 + 'z' - 'a' is 26, so nextInt yields 0 to 25, and adding 'a' maps that
            // range onto 'a' through 'z' inclusive. For example, a draw of 3 becomes 'd'.
            randomString[counter] = (char) (random.nextInt(1 + last - first) + first);
        }
        return new String(randomString);
    }

    /**
     * Replaces every occurrence of replaceChar with a space. Unlike most methods here, chars is
     * not passed through elimNull, so it must be non-null.
     */
    public static String replaceWithWhitespace(String chars, char replaceChar) {
        String returnValue = chars.replace(replaceChar, ' ');
        return returnValue;
    }

    /**
     * Inserts numberOfSpaces spaces before position offset. offset must lie between 0 and
     * s.length(), or StringBuffer.insert throws. s is not null-checked.
     */
    public static String insertWhiteSpace(String s, int offset,
                                          int numberOfSpaces) {
        StringBuffer returnValue = new StringBuffer(s);

        for (int i = 0; i < numberOfSpaces; i++) {
            // Each insert at the same offset pushes the earlier spaces right, so the spaces end up
            // in one run. For example, "ab" with offset 1 and 2 spaces becomes "a  b".
            returnValue.insert(offset, ' ');
        }
        return returnValue.toString();

    }

    /**
     * Returns its argument unchanged, including null.
     */
    public static synchronized String holdData(String data) {
        return data;
    }

    public static synchronized String performConcat(String data1, String data2) {
        // Null parts become empty, so performConcat(null, "x") gives "x" and two nulls give "".
        String temp1 = elimNull(data1);
        String temp2 = elimNull(data2);
        // Return temp1 and temp2 concatenated
        return new StringBuffer().append(temp1).append(temp2).toString();
    }

    public static synchronized String performConcatWithSpace(String data1,
                                                             String data2) {
        // Because nulls become empty, the space is still added: performConcatWithSpace(null, "x")
        // returns " x".
        String temp1 = elimNull(data1);
        String temp2 = elimNull(data2);
        // Return temp1 and temp2 concatenated with a space between them
        return new StringBuffer().append(temp1).append(" ").append(temp2)
                .toString();
    }

    /**
     * If the requested span (last - first) is longer than the text, the end index is dropped and
     * everything from first onward is returned. For "abc" with first 0 and last 5, the span 5
     * exceeds 3, so the result is "abc". Otherwise String.substring applies its own bounds checks.
     */
    public static synchronized String performSubstringLess(String data,
                                                           int first, int last) throws Exception {
        String temp = elimNull(data);
        if ((last - first) > temp.length()) {
            // Called with int arguments, so the call resolves to the two-argument int overload of
            // performSubstring.
            return performSubstring(temp, first);
        } else {
            // Return the substring
            return temp.substring(first, last);
        }
    }

    public static synchronized String performSubstring(String data, int first,
                                                       int last) throws Exception {
        String temp = elimNull(data);
        // Only the upper bounds are tested here. A negative index, or first greater than last,
        // passes this test, and String.substring then throws its own IndexOutOfBoundsException
        // instead of this Exception.
        if (temp.length() >= first && temp.length() >= last) {
            // Return the substring
            return temp.substring(first, last);
        } else {
            throw new Exception("Invalid Index values");
        }
    }

    public static synchronized String performSubstring(String data, int first)
            throws Exception {
        String temp = elimNull(data);
        // first equal to the length is allowed and yields "".
        if (temp.length() >= first) {
            // Return the substring
            return temp.substring(first);
        } else {
            throw new Exception("Invalid Index");
        }
    }

    // Substring with Integer inputs
    public static synchronized String performSubstring(String data,
                                                       Integer first, Integer last) throws Exception {
        String temp = elimNull(data);
        // Unboxing requires non-null Integer arguments. After unboxing, the bounds rule matches
        // the int overload above.
        int beginIndex = first.intValue();
        int endIndex = last.intValue();
        if (temp.length() >= beginIndex && temp.length() >= endIndex) {
            // Return the substring
            return temp.substring(beginIndex, endIndex);
        } else {
            throw new Exception("Index out of range");
        }
    }

    // Substring Less with Integer inputs
    public static synchronized String performSubstringLess(String data,
                                                           Integer first, Integer last) throws Exception {
        String temp = elimNull(data);
        int beginIndex = first.intValue();
        int endIndex = last.intValue();

        // Same span rule as the int version of performSubstringLess. For "hello" with first 1 and
        // last 9, the span 8 exceeds 5, so the result is "ello".
        if ((endIndex - beginIndex) > temp.length()) {
            return performSubstring(temp, beginIndex);
        } else {
            // Return the substring
            return temp.substring(beginIndex, endIndex);
        }
    }

    // Substring with one Integer input
    public static synchronized String performSubstring(String data,
                                                       Integer first) throws Exception {
        String temp = elimNull(data);
        int beginIndex = first.intValue();
        // beginIndex equal to the length returns "". A larger value throws.
        if (temp.length() >= beginIndex) {
            // Return the substring
            return temp.substring(beginIndex);
        } else {
            throw new Exception("Invalid Index");
        }
    }

    public static synchronized String performToUpperCase(String data) {
        String temp = elimNull(data);
        // return upper case version of temp
        return temp.toUpperCase();
    }

    public static synchronized String performToLowerCase(String data) {
        String temp = elimNull(data);
        // return lower case version of temp
        return temp.toLowerCase();
    }

    /**
     * Shared null normalizer: null becomes "", and any other value is returned as is. The
     * null-tolerant behaviour of most public methods depends on this.
     */
    private static String elimNull(String in) {
        String temp = in;
        if (temp == null) {
            temp = "";
        }
        return temp;
    }

    public static synchronized int numberOfNumbersInString(String data) {
        String str;
        str = elimNull(data);

        try {
            int temp = 0;
            int length = str.length();
            for (int i = 0; i < length; i++) {
                // Character.isDigit accepts any Unicode decimal digit, not only ASCII '0' to '9'.
                if (Character.isDigit(str.charAt(i))) {
                    temp++;
                }
            }
            return temp;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }

    }

    /**
     * @param data String value
     * @return true or false based on the valiadtion
     * @throws Exception
     */
    public static synchronized boolean containsNumber(String data)
            throws Exception {
        String str;
        str = elimNull(data);
        int length = str.length();
        for (int i = 0; i < length; i++) {
            // Returns at the first digit found, so an empty or null input returns false.
            if (Character.isDigit(str.charAt(i))) {
                // return true if the character is a number;
                return true;
            }
        }
        // if no characters are found then return false
        return false;
    }

    /**
     * @param data String value
     * @return integer value
     * @throws Exception
     */
    public static synchronized int numberOfAlphaInString(String data)
            throws Exception {
        String str;

        str = elimNull(data);
        try {
            int temp = 0;
            int length = str.length();
            for (int i = 0; i < length; i++) {
                // Character.isLetter counts letters from any script, including accented ones.
                if (Character.isLetter(str.charAt(i))) {
                    temp++;
                }
            }

            return temp;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * @param str String value
     * @return true or false based on the valiadtion
     * @throws Exception
     */
    public static synchronized boolean containsAlpha(String str)
            throws Exception {
        String data;
        data = elimNull(str);
        int temp = 0;
        int length = data.length();
        for (int i = 0; i < length; i++) {
            // Stops at the first letter. The local temp is not read.
            if (Character.isLetter(data.charAt(i))) {
                // return true if the character is a letter;
                return true;
            }
        }

        // if no characters are found then return false
        return false;
    }

    /**
     * @param data String value
     * @return true or false based on the valiadtion
     * @throws Exception
     */
    public static synchronized boolean containsAlphaNum(String data)
            throws Exception {

        try {
            // Digits are checked first; letters are only scanned when no digit is present.
            if (containsNumber(data)) {
                return true;
            }

            return containsAlpha(data);

        } catch (Exception e) {
            throw e;
        }

    }

    /**
     * @param plength String value
     * @return integer value
     * @throws Exception
     */
    public static synchronized int numberOfAlphaNumInString(String plength)
            throws Exception {
        try {
            int temp = 0;

            // Adds the digit count to the letter count. For "a1b!", that is 1 digit plus 2
            // letters, giving 3, and the '!' is not counted.
            temp += numberOfNumbersInString(plength);
            temp += numberOfAlphaInString(plength);
            return temp;
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * @param data String value
     * @return true or false based on the valiadtion
     * @throws Exception
     */
    public static synchronized boolean performSpecialCharCheck(String data)
            throws Exception {
        String str;
        str = elimNull(data);
        int length = str.length();
        for (int i = 0; i < length; i++) {
            // A fixed set of 30 punctuation characters counts as special. Space, '/' and '\\' are
            // not in it. The method returns at the first match.
            switch (str.charAt(i)) {
                case '`':
                    return true;
                case '~':
                    return true;
                case '@':
                    return true;
                case '#':
                    return true;
                case '$':
                    return true;
                case '%':
                    return true;
                case '^':
                    return true;
                case '&':
                    return true;
                case '*':
                    return true;
                case '(':
                    return true;
                case ')':
                    return true;
                case '-':
                    return true;
                case '_':
                    return true;
                case '=':
                    return true;
                case '+':
                    return true;
                case '[':
                    return true;
                case '{':
                    return true;
                case ']':
                    return true;
                case '}':
                    return true;
                case '|':
                    return true;
                case ';':
                    return true;
                case ':':
                    return true;
                case '\'':
                    return true;
                case '"':
                    return true;
                case '?':
                    return true;
                case '.':
                    return true;
                case ',':
                    return true;
                case '>':
                    return true;
                case '<':
                    return true;
                case '!':
                    return true;
            }

        }
        // if no characters are found then return false
        return false;
    }

    /**
     * @param data String value
     * @return integer value
     * @throws Exception
     */
    public static synchronized int numberOfSpecialCharInString(String data)
            throws Exception {
        String str;
        str = elimNull(data);

        int temp = 0;

        int length = str.length();
        for (int i = 0; i < length; i++) {
            // Uses the same 30 characters as performSpecialCharCheck, so the two must be edited
            // together to stay consistent. For "a-b.c" the count is 2.
            switch (str.charAt(i)) {
                case '`':
                case '~':
                case '!':
                case '@':
                case '#':
                case '$':
                case '%':
                case '^':
                case '&':
                case '*':
                case '(':
                case ')':
                case '-':
                case '_':
                case '=':
                case '+':
                case '[':
                case '{':
                case ']':
                case '}':
                case '|':
                case ';':
                case ':':
                case '\'':
                case '"':
                case ',':
                case '>':
                case '<':
                case '.':
                case '?':
                    temp++;
                    break;
            }

        }
        // return temp which should be a count of all special characters in
        // the string
        return temp;
    }

    /**
     * @param data String value
     * @return true or false based on the valiadtion
     * @throws Exception
     */
    public static synchronized boolean performLowerCaseCheck(String data)
            throws Exception {
        String str;
        str = elimNull(data);
        int length = str.length();
        for (int i = 0; i < length; i++) {
            // True as soon as one character satisfies Character.isLowerCase. Inputs with no
            // letters, such as "123", give false.
            if (Character.isLowerCase(str.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    public static int getStringLength(String in) {
        // A null input counts as length 0.
        return elimNull(in).length();
    }

    public static int getTrimmedStringLength(String in) {
        // trim strips characters up to U+0020 from both ends, so "  ab " gives 2.
        return elimNull(in).trim().length();
    }

    // Convert object to string
    public static String convertToString(Object in) {
        // Same null-to-empty rule as elimNull, but for any object's toString.
        return (in != null) ? in.toString() : "";
    }

    /**
     * @param str    String value
     * @param invChar char value
     * @return true or false based on the valiadtion
     */
    public static synchronized boolean isInvalidCharacter(String str,
                                                          char invChar) {
        // A null input becomes "", so the result is false for any invChar.
        String temp = elimNull(str);

        char array[] = temp.toCharArray();

        for (int i = 0; i < array.length; i++) {
            if (array[i] == invChar) {
                return true;
            }
        }
        return false;
    }

    /**
     * @param input String value
     * @return true or false based on the valiadtion
     */

    public static synchronized boolean isInputWithRepeatedConsecutiveCharacters(String input) {
        boolean hasRepeated = false;
        // Null and empty input return false without a scan. This method checks for null itself and
        // does not use elimNull.
        if (input != null && !input.equals("")) {
            // The loop stops one short of the end so i + 1 stays in range. A one-character string
            // therefore gives false.
            for (int i = 0; i < input.length() - 1; i++) {
                char ch1 = input.charAt(i);
                char ch2 = input.charAt(i + 1);
                if (ch1 == ch2) {
                    // The loop keeps scanning after a match; the result is still true. For "abba"
                    // the pair at i = 1 sets it.
                    hasRepeated = true;
                }
            }
        }
        return hasRepeated;
    }

    /**
     * @param input String value
     * @return integer value
     */

    public static synchronized int getUniqueCharactersCount(String input) {
        // A set of one-character strings keeps each distinct char once, and the comparison is
        // case-sensitive. For "hello" the set is {e, h, l, o}, so the count is 4. Null gives 0.
        final TreeSet<String> set = new TreeSet<String>();
        if (input != null) {
            for (int i = 0; i < input.length(); i++) {
                set.add(String.valueOf(input.charAt(i)));
            }
        }
        return set.size();
    }

    public static void main(String[] args) {
        if (args.length < 1) {
            System.out.println("Must enter at least one parameter");
            return;
        }
        // Prints whether the first argument contains the letter 'd'.
        System.out.println("value return from isInvalidCharacter = "
                + isInvalidCharacter(args[0], 'd'));

    }
}
