/*
 * Turns a password policy failure report into a table of error codes and values. The one-argument
 * constructor stores the report in isMessage and calls parseMsg. parseMsg splits the report into
 * lines and matches each line against the prefixes in msgs. The matching index picks the key from
 * codes, and the text after the prefix becomes the value in errors. Reports that do not begin with
 * the fixed header leave errors empty.
 */
package Thor.API.Exceptions;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This Exception thrown when password policy validation fails
 *
 */
public final class tcPasswordPolicyException extends Exception implements
      Cloneable {
    public String isMessage;
    /**
     * Keys stored in errors, index-aligned with msgs: a line starting with msgs[i] is stored under
     * codes[i], so both arrays must keep the same order and length (29 entries each).
     */
    public static final String[] codes = {
                                        "passwordPolicy.error.disallowedUserId",
                                        "passwordPolicy.error.disallowedFirstName",
                                        "passwordPolicy.error.disallowedLastName",
                                        "passwordPolicy.error.minLength",
                                        "passwordPolicy.error.maxLength",
                                        "passwordPolicy.error.minUnicode",
                                        "passwordPolicy.error.maxUnicode",
                                        "passwordPolicy.error.minAlpha",
                                        "passwordPolicy.error.minNumber",
                                        "passwordPolicy.error.minAlphanum",
                                        "passwordPolicy.error.minSpecialChar",
                                        "passwordPolicy.error.maxSpecialChar",
                                        "passwordPolicy.error.maxRepeated",
                                        "passwordPolicy.error.minUnique",
                                        "passwordPolicy.error.minUppercase",
                                        "passwordPolicy.error.minLowercase",
                                        "passwordPolicy.error.requiredChars",
                                        "passwordPolicy.error.invalidChars",
                                        "passwordPolicy.error.validChars",
                                        "passwordPolicy.error.startsWithChar",
                                        "passwordPolicy.error.invalidStrings",
                                        "passwordPolicy.error.expiresAfter",
                                        "passwordPolicy.error.warnAfter",
                                        "passwordPolicy.error.dictionaryWord",
                                        "passwordPolicy.error.blankPassword",
                                        "passwordPolicy.error.complexPassword",
                                        "passwordPolicy.error.enforcePasswordHistory",
                                        "passwordPolicy.error.minimumAge", "passwordPolicy.error.minimumAge",
                                        };



    /**
     * Prefixes that parseMsg tests in array order. A line beginning with "!" matches index 21
     * before any later "!" entry, so it is always stored under the expiresAfter code.
     */
    private static final String[] msgs = {
                                        "Must not match or contain UserID",
                                        "Must not match or contain First Name",
                                        "Must not match or contain Last Name",
                                        "Min. Length=",
                                        "Max. Length=",
                                        "Min. Number of unicode characters=",
                                        "Max. Number of unicode characters=",
                                        "Min. Number of Alpha=",
                                        "Min. Number of Numeric Digits=",
                                        "Min. Number of Alphanumeric Chars=",
                                        "Min. Number of Spec Chars=",
                                        "Max. Number of Spec Chars=",
                                        "Max. Number of Repeated Chars=",
                                        "Min. Number of Unique Chars=",
                                        "Min. Number of Uppercase Chars=",
                                        "Min. Number of Lowercase Chars=",
                                        "Required Chars=",
                                        "Invalid Chars=",
                                        "Valid Chars=",
                                        "Must start with Alpha",
                                        "Invalid Substrings=",
                                        "!",//Expiration handled by startsWith("!")
                                        "!",
                                        "!",
                                        "Blank password is not allowed",
                                        "Password does not meet Complexity criteria",
                                        "New password should not be among previously chosen",
                                        "!",
                                        "Pasword can be changed after",

                                     };

    /**
     * Filled only by parseMsg, so it stays empty for the no-argument constructor. A code seen on
     * two lines keeps the later value.
     */
    public Hashtable errors = new Hashtable();

    public tcPasswordPolicyException(){}

    /**
     * argMsg must be non-null, since parseMsg calls startsWith on it directly; the Throwable
     * detail message is not set.
     */
    public tcPasswordPolicyException(String argMsg){
        isMessage = argMsg;
        parseMsg();
    }

    /**
     * Example: "Password Does Not Satisfy Policy:\nMin. Length=8\nMust start with Alpha" yields
     * minLength→"8" and startsWithChar→"".
     */
    private void parseMsg() {
        String header = "Password Does Not Satisfy Policy:";
        if (isMessage.startsWith(header)) {
            // The +1 skips the single character right after the colon, such as the separating
            // newline; trim then drops the surrounding whitespace.
            String policyText = isMessage.substring(header.length()+1).trim();
            // StringTokenizer skips empty tokens, so blank lines add no entries.
            StringTokenizer st = new StringTokenizer(policyText, "\n");
            while (st.hasMoreTokens()) {
                String text = st.nextToken();
                boolean processed = false;

                // The first matching prefix wins: the loop breaks with processed true. If no
                // prefix matches, the last pass has reset processed to false.
                for (int i=0; i<msgs.length;i++) {
                    processed = false;
                    if (text.startsWith(msgs[i])) {
                        // The value is everything after the last "=", e.g. "Min. Number of Numeric
                        // Digits=2" gives "2".
                        int posEq = text.lastIndexOf("=");
                        String value = "";
                        if (posEq != -1) {
                            value = text.substring(posEq+1);
                            text = text.substring(0, posEq);
                        } else {
                            // Lines without "=" get an empty value, except the history line.
                            // There, "New password should not be among previously chosen 5" yields
                            // "5".
                            String specificMsg = "New password should not be among previously chosen";
                            if (text.indexOf(specificMsg) != -1) {

                                // matches() must cover the whole line, hence the leading and
                                // trailing ".*"; if no digits follow the phrase, the value stays
                                // "".
                                Matcher matcher = Pattern.compile(".*"+specificMsg+"\\s+(\\d+).*").matcher(text);
                                if(matcher.matches()) {
                                    value = matcher.group(1);
                                }
                            }

                        }

                        // value is never null here, as Hashtable.put requires: it starts as "" and
                        // is replaced only by a substring or a required group.
                        errors.put(codes[i], value);
                        processed = true;
                        break;
                    }
                }
                // Non-empty unmatched lines all share one key, so only the last such line is kept.
                if (!processed) {
                    if (text != null && text.length() > 0) {
                        errors.put("passwordPolicy.error.dictionaryPassword", text);
                    }
                }
            }
        }
    }

    /**
     * super.clone() copies fields shallowly; isMessage is then given a new String with the same
     * characters.
     */
    public Object clone() {
      try {
          tcPasswordPolicyException clone = (tcPasswordPolicyException) super.clone();

          if(this.isMessage != null) {
              clone.isMessage = new String(this.isMessage);
            }

          for (Enumeration e=errors.keys(); e.hasMoreElements(); ) {
              String key = (String) e.nextElement();
              String value = (String) errors.get(key);
              clone.errors.put(key, value);
          }

          return clone;
      } catch(CloneNotSupportedException e) {
          // The class implements Cloneable, so Object.clone does not throw here; the catch only
          // rewraps the checked exception as an Error.
          throw new Error(e.getMessage());
      }
    }

}
