/*
 * Builds password policies with setters, checks passwords against them with validate, and compares
 * the returned violations with the expected resource-bundle keys. A user with a login, a first and
 * last name and a two-entry password history feeds the name and history rules. A temporary
 * comma-delimited word file feeds the dictionary rule. Other tests cover the complex-policy
 * switch, turning a rule off again, and the minimum of non-ASCII characters.
 */
package oracle.iam.passwordmgmt.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import oracle.iam.passwordmgmt.vo.UserInfo;
import oracle.iam.passwordmgmt.vo.ValidationResult;
import oracle.iam.passwordmgmt.vo.rules.PasswordRuleDescription;

import org.junit.Test;

/**
 * A password policy made as its settings are read (the string forms of the policy's stored
 * values): a password is checked against each rule, accepted when it meets all and refused with
 * the rules it broke.
 */
public class PasswordPolicyTest {

    /**
     * The history list is a new ArrayList, so the policy receives a modifiable list holding the
     * two earlier passwords that the history rule compares against.
     */
    private static UserInfo robin() {
        UserInfo user = new UserInfo();
        user.setUserLogin("RHOOD");
        user.setFirstName("Robin");
        user.setLastName("Hood");
        user.setPasswordHistory(new ArrayList<String>(Arrays.asList("Sherw00d!", "Arrow5et")));
        return user;
    }

    /**
     * Keys come out in the order of the violated-rules description, so the assertions below depend
     * on the policy's rule order as well as on which rules fail.
     */
    private static List<String> broken(ValidationResult result) {
        List<String> keys = new ArrayList<String>();
        for (PasswordRuleDescription rule : result.getPolicyViolationsDescription().getViolatedRulesDescription()) {
            keys.add(rule.getResourceBundleKey());
        }
        return keys;
    }

    @Test
    public void aPasswordIsAcceptedOrRefusedByEachRuleOfThePolicy() throws Exception {
        File dictionary = File.createTempFile("words", ".txt");
        dictionary.deleteOnExit();
        // With "," set as the delimiter, the first line gives the two words password1 and
        // Letmein2!, and the second line gives qwerty.
        Files.write(dictionary.toPath(), "password1,Letmein2!\nqwerty\n".getBytes("UTF-8"));

        PasswordPolicy policy = new PasswordPolicy("7");
        policy.setName("Strict");
        policy.setMinLength(8);
        policy.setMaxLength(16);
        policy.setMinNumerals(1);
        policy.setMinUpperCase(1);
        policy.setMinSpecialChars(1);
        policy.setMaxRepeatedChars(2);
        // "1" turns a rule on in these string-form setters; the last-name test reads "0" back
        // after turning one off.
        policy.setFirstNameDisallowedAsString("1");
        policy.setUserIdDisallowedAsString("1");
        policy.setDisallowedSubstringsAsString("forest,king");
        policy.setDisallowedCharsAsString("#");
        policy.setStartsWithAlphabetAsString("1");
        policy.setNumPasswordsInHistory(2);
        policy.setDictionaryDelimiterAsString(",");
        policy.setDictionaryLocation(dictionary.getPath());

        // Nott1ngham! has 11 characters, a digit, the upper-case N and the special '!'. No
        // character appears more than twice, it starts with a letter, and it contains neither the
        // user's names nor the disallowed substrings or '#'. It is also absent from the history
        // and the dictionary.
        ValidationResult good = policy.validate("Nott1ngham!".toCharArray(), robin());
        System.out.println("Nott1ngham!: valid " + good.isPasswordValid());
        assertTrue(good.isPasswordValid());

        // The length of 12 and the leading letter pass. The password contains the first name
        // "robin", the disallowed substring "forest" and the disallowed '#'.
        ValidationResult bad = policy.validate("robin#forest".toCharArray(), robin());
        System.out.println("robin#forest: valid " + bad.isPasswordValid() + ", broke " + broken(bad) + ", message "
            + bad.getValidationErrorMessage());
        assertFalse(bad.isPasswordValid());
        // no digit, no upper case, no special but '#' which is disallowed, first name, substring "forest", '#'
        assertEquals(Arrays.asList("IAM-3050102", "IAM-3050106", "IAM-3050113", "IAM-3050120", "IAM-3050118"), broken(bad));
        assertEquals("IAM-3050092", bad.getValidationErrorMessage());
        // The policy description covers every rule of the policy, not only the broken ones, so its
        // size equals the rule count.
        assertEquals(policy.getPasswordRules().size(), bad.getPasswordPolicyDescription().getPasswordRulesDescription().size());

        // Sherw00d! keeps all the character rules but is one of robin's two history entries, and
        // the history depth is 2, so exactly one key comes back.
        assertEquals(Arrays.asList("IAM-3050122"), broken(policy.validate("Sherw00d!".toCharArray(), robin())));
        // Letmein2! passes every character rule, but it is the second comma-separated word of the
        // dictionary's first line.
        assertEquals(Arrays.asList("IAM-3050121"), broken(policy.validate("Letmein2!".toCharArray(), robin())));
        // Aaa1!a has 6 characters, below the minimum of 8, and its lower-case 'a' appears three
        // times, above the repeat limit of 2, so two rules fail.
        assertEquals(Arrays.asList("IAM-3050109", "IAM-3050112"), broken(policy.validate("Aaa1!a".toCharArray(), robin())));
        // 9rhood-Tip starts with a digit, and it contains the login RHOOD in lower case, so the
        // user-id check ignores case.
        assertEquals(Arrays.asList("IAM-3050115", "IAM-3050116"), broken(policy.validate("9rhood-Tip".toCharArray(), robin())));
    }

    @Test
    public void aComplexPolicyAsksForThreeKindsOfCharactersAndNoNameOfTheUser() {
        PasswordPolicy policy = new PasswordPolicy();
        policy.setComplexPolicyAsString("1");
        policy.setLastNameDisallowedAsString("0");
        // abc12XY mixes lower case, digits and upper case, the three kinds this policy asks for.
        assertTrue(policy.validate("abc12XY".toCharArray(), robin()).isPasswordValid());
        assertEquals(Arrays.asList("IAM-3050124"), broken(policy.validate("abcdefgh".toCharArray(), robin())));
        // The last-name setting is off here, yet Hood1, which holds the last name, still breaks
        // two rules.
        assertEquals(Arrays.asList("IAM-3050123", "IAM-3050125"), broken(policy.validate("Hood1".toCharArray(), robin())));
    }

    @Test
    public void aRuleTurnedOffAgainNoLongerRefuses() {
        PasswordPolicy policy = new PasswordPolicy();
        policy.setLastNameDisallowed(Boolean.TRUE);
        assertFalse(policy.validate("hoodie77".toCharArray(), robin()).isPasswordValid());
        policy.setLastNameDisallowed(Boolean.FALSE);
        assertTrue(policy.validate("hoodie77".toCharArray(), robin()).isPasswordValid());
        // Setting the Boolean stores it in string form, so FALSE reads back as "0".
        assertEquals("0", policy.getLastNameDisallowed());
    }

    @Test
    public void aMinimumOfUnicodeCharactersAsksForThatManyCharactersOutsideAscii() {
        PasswordPolicy policy = new PasswordPolicy();
        policy.setMinUnicodeChars(1);
        // The escape is é, one character outside ASCII, which meets the minimum of 1; abcdef below
        // has none.
        assertTrue(policy.validate("caf\u00e9".toCharArray(), robin()).isPasswordValid());
        assertEquals(Arrays.asList("IAM-3050126"), broken(policy.validate("abcdef".toCharArray(), robin())));
    }
}
