/*
 * Builds a password policy by saving each setting in a PasswordPolicyInfo and, for most settings,
 * appending a matching PasswordRule to an ordered rule list. The list depends on the order and
 * number of setter calls. Most count and character-set setters append a new rule on every
 * qualifying call. setMinLength replaces an existing MinLengthRule, and the boolean flags remove
 * one matching rule when switched off. validate runs every rule in the list against a password and
 * user details, and collects each failing rule's description into a ValidationResult. The string
 * forms write flags as "0"/"1" and character sets as plain strings; age, expiry, priority and
 * audit values are only stored.
 */
package oracle.iam.passwordmgmt.domain;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;
import java.util.StringTokenizer;

import oracle.iam.passwordmgmt.domain.rules.AllowedCharactersRule;
import oracle.iam.passwordmgmt.domain.rules.ComplexPolicyCharsFromCategoriesRule;
import oracle.iam.passwordmgmt.domain.rules.ComplexPolicyDisallowedUserAttributesRule;
import oracle.iam.passwordmgmt.domain.rules.ComplexPolicyMinLengthRule;
import oracle.iam.passwordmgmt.domain.rules.DictionaryRule;
import oracle.iam.passwordmgmt.domain.rules.DisallowFirstNameRule;
import oracle.iam.passwordmgmt.domain.rules.DisallowLastNameRule;
import oracle.iam.passwordmgmt.domain.rules.DisallowUserIdRule;
import oracle.iam.passwordmgmt.domain.rules.DisallowedCharactersRule;
import oracle.iam.passwordmgmt.domain.rules.DisallowedSubstringsRule;
import oracle.iam.passwordmgmt.domain.rules.MaxLengthRule;
import oracle.iam.passwordmgmt.domain.rules.MaxRepeatedCharsRule;
import oracle.iam.passwordmgmt.domain.rules.MaxSpecialCharsRule;
import oracle.iam.passwordmgmt.domain.rules.MaxUnicodeCharsRule;
import oracle.iam.passwordmgmt.domain.rules.MinAlphabetsRule;
import oracle.iam.passwordmgmt.domain.rules.MinAlphanumeralsRule;
import oracle.iam.passwordmgmt.domain.rules.MinLengthRule;
import oracle.iam.passwordmgmt.domain.rules.MinLowerCaseRule;
import oracle.iam.passwordmgmt.domain.rules.MinNumeralsRule;
import oracle.iam.passwordmgmt.domain.rules.MinSpecialCharsRule;
import oracle.iam.passwordmgmt.domain.rules.MinUnicodeCharsRule;
import oracle.iam.passwordmgmt.domain.rules.MinUniqueCharsRule;
import oracle.iam.passwordmgmt.domain.rules.MinUpperCaseRule;
import oracle.iam.passwordmgmt.domain.rules.PasswordHistoryRule;
import oracle.iam.passwordmgmt.domain.rules.PasswordRule;
import oracle.iam.passwordmgmt.domain.rules.RequiredCharsRule;
import oracle.iam.passwordmgmt.domain.rules.StartsWithAlphabetRule;
import oracle.iam.passwordmgmt.exception.InvalidPasswordException;
import oracle.iam.passwordmgmt.vo.PasswordDictionary;
import oracle.iam.passwordmgmt.vo.PasswordPolicyDescription;
import oracle.iam.passwordmgmt.vo.PasswordPolicyInfo;
import oracle.iam.passwordmgmt.vo.PasswordPolicyViolationsDescription;
import oracle.iam.passwordmgmt.vo.UserInfo;
import oracle.iam.passwordmgmt.vo.ValidationResult;
import oracle.iam.passwordmgmt.vo.rules.PasswordRuleDescription;

public class PasswordPolicy {

    /**
     * String forms of the boolean flags. On input only the exact value "1" counts as true, so
     * null, "true" or "0" all read as false.
     */
    private static final String FALSE_STRING_VALUE = "0";
    private static final String TRUE_STRING_VALUE = "1";

    /**
     * Separator for disallowed substrings in string form, used both to split input and to join
     * output.
     */
    private static final String COMMA = ",";

    /**
     * Shared policy whose validate reports success without running any rule. It attaches no policy
     * info, descriptions or violations to the result. Its rule list starts empty, so
     * getDescription on it yields an empty description.
     */
    public static final PasswordPolicy NULL_PASSWORD_POLICY = new PasswordPolicy() {

        //No-operation policy that accepts any password.

        @Override
        public ValidationResult validate(char[] password, UserInfo userInfo) {
            return new ValidationResult(true);
        }
    };

    /**
     * Holds every configured value and backs all getters; validate attaches it to each
     * ValidationResult.
     */
    private PasswordPolicyInfo passwordPolicyInfo = new PasswordPolicyInfo();
    /**
     * Only written by getDescription, which builds a new list on every call.
     */
    private List<PasswordRuleDescription> passwordRulesDescription;
    /**
     * Rules that validate runs, in insertion order. Setters append to it, so its contents depend
     * on which setters were called and how often.
     */
    private List<PasswordRule> passwordRules = new ArrayList<PasswordRule>();

    public PasswordPolicy() {
    }

    public PasswordPolicy(String id) {
        this.passwordPolicyInfo.setId(id);
    }

    public String getId() {
        return passwordPolicyInfo.getId();
    }

    public void setId(String id) {
        passwordPolicyInfo.setId(id);
    }

    public String getName() {
        return passwordPolicyInfo.getName();
    }

    public void setName(String name) {
        passwordPolicyInfo.setName(name);
    }

    public String getShortDesc() {
        return passwordPolicyInfo.getShortDesc();
    }

    public void setShortDesc(String shortDesc) {
        passwordPolicyInfo.setShortDesc(shortDesc);
    }

    /**
     * Null or zero stores the value but adds no rule, so zero means no maximum. Each non-zero call
     * appends another MaxLengthRule and keeps the earlier ones, all of which are checked. For
     * example, setMaxLength(20) then setMaxLength(10) leaves both rules, and 10 is the cap that
     * binds.
     */
    public void setMaxLength(Integer maxLength) {
        passwordPolicyInfo.setMaxLength(maxLength);

        if (maxLength != null && maxLength != 0) {
            passwordRules.add(new MaxLengthRule(maxLength));
        }
    }

    public Integer getMaxLength() {
        return passwordPolicyInfo.getMaxLength();
    }

    /**
     * The value is stored even when null or zero; in that case the rule list is left as it is,
     * including any MinLengthRule added earlier.
     */
    public void setMinLength(Integer minLength) {

        passwordPolicyInfo.setMinLength(minLength);

        if (minLength != null && minLength != 0) {

            // adds the minlength rule only once. 
            // If the minlength rule is already in the passwordRules list, 
            // then it modifies the existing minlength rule.
            boolean addRule = true;

            // ListIterator.set swaps the rule in place and keeps its position, so setMinLength(8)
            // then setMinLength(12) leaves one rule requiring 12. Only the first MinLengthRule
            // found is replaced.
            ListIterator<PasswordRule> listItr = passwordRules.listIterator();
            
            while (listItr.hasNext()) {

                PasswordRule pwdRule = listItr.next();
                if (pwdRule != null && pwdRule instanceof MinLengthRule) {
                    listItr.set(new MinLengthRule(minLength));
                    addRule = false;
                    break;
                }
            }
            
            // Reached only when no MinLengthRule exists yet, for example on the first non-zero
            // call.
            if (addRule) {
                passwordRules.add(new MinLengthRule(minLength));
            }

        }
    }

    public Integer getMinLength() {
        return passwordPolicyInfo.getMinLength();
    }


    /**
     * Same pattern as the other count setters: the value is always stored, and a rule is appended
     * only for a non-null, non-zero count. Repeated calls append repeated rules.
     */
    public void setMinAlphabets(Integer minAlphabets) {
        passwordPolicyInfo.setMinAlphabets(minAlphabets);

        if (minAlphabets != null && minAlphabets != 0) {
            passwordRules.add(new MinAlphabetsRule(minAlphabets));
        }
    }

    public Integer getMinAlphabets() {
        return passwordPolicyInfo.getMinAlphabets();
    }

    public void setMinNumerals(Integer minNumerals) {
        passwordPolicyInfo.setMinNumerals(minNumerals);

        if (minNumerals != null && minNumerals != 0)
            passwordRules.add(new MinNumeralsRule(minNumerals));
    }

    public Integer getMinNumerals() {
        return passwordPolicyInfo.getMinNumerals();
    }

    public void setMinAlphaNumerals(Integer minAlphanumerals) {
        passwordPolicyInfo.setMinAlphaNumerals(minAlphanumerals);

        if (minAlphanumerals != null && minAlphanumerals != 0)
            passwordRules.add(new MinAlphanumeralsRule(minAlphanumerals));
    }

    public Integer getMinAlphaNumerals() {
        return passwordPolicyInfo.getMinAlphaNumerals();
    }

    public void setMinSpecialChars(Integer minSpecialChars) {
        passwordPolicyInfo.setMinSpecialChars(minSpecialChars);

        if (minSpecialChars != null && minSpecialChars != 0)
            passwordRules.add(new MinSpecialCharsRule(minSpecialChars));
    }

    /**
     * A zero maximum adds no rule, so it means no limit rather than forbidding special characters.
     */
    public void setMaxSpecialChars(Integer maxSpecialChars) {
        passwordPolicyInfo.setMaxSpecialChars(maxSpecialChars);

        if (maxSpecialChars != null && maxSpecialChars != 0)
            passwordRules.add(new MaxSpecialCharsRule(maxSpecialChars));
    }

    public void setMinUpperCase(Integer minUpperCase) {
        passwordPolicyInfo.setMinUpperCase(minUpperCase);

        if (minUpperCase != null && minUpperCase != 0)
            passwordRules.add(new MinUpperCaseRule(minUpperCase));
    }

    public void setMinLowerCase(Integer minLowerCase) {
        passwordPolicyInfo.setMinLowerCase(minLowerCase);

        if (minLowerCase != null && minLowerCase != 0)
            passwordRules.add(new MinLowerCaseRule(minLowerCase));
    }

    public Integer getMinSpecialChars() {
        return passwordPolicyInfo.getMinSpecialChars();
    }

    public Integer getMaxSpecialChars() {
        return passwordPolicyInfo.getMaxSpecialChars();
    }

    public Integer getMinUpperCase() {
        return passwordPolicyInfo.getMinUpperCase();
    }

    public Integer getMinLowerCase() {
        return passwordPolicyInfo.getMinLowerCase();
    }

    /**
     * Zero or null stores the value and adds no rule; each other value appends a new
     * MinUniqueCharsRule.
     */
    public void setMinUniqueChars(Integer minUniqueChars) {
        passwordPolicyInfo.setMinUniqueChars(minUniqueChars);

        if (minUniqueChars != null && minUniqueChars != 0)
            passwordRules.add(new MinUniqueCharsRule(minUniqueChars));
    }

    /**
     * Zero adds no rule, so zero means repeats are not limited rather than not allowed.
     */
    public void setMaxRepeatedChars(Integer maxRepeatedChars) {
        passwordPolicyInfo.setMaxRepeatedChars(maxRepeatedChars);

        if (maxRepeatedChars != null && maxRepeatedChars != 0)
            passwordRules.add(new MaxRepeatedCharsRule(maxRepeatedChars));
    }

    public Integer getMinUniqueChars() {
        return passwordPolicyInfo.getMinUniqueChars();
    }

    public Integer getMaxRepeatedChars() {
        return passwordPolicyInfo.getMaxRepeatedChars();
    }

    /**
     * Unlike the other count setters, null leaves the stored value untouched, and zero still adds
     * a rule: setMinUnicodeChars(0) appends a MinUnicodeCharsRule.
     */
    public void setMinUnicodeChars(Integer minUnicodeChars) {
        if (minUnicodeChars != null) {
            passwordPolicyInfo.setMinUnicodeChars(minUnicodeChars);
            passwordRules.add(new MinUnicodeCharsRule(minUnicodeChars));
        }
    }

    /**
     * Null is ignored; any other value is stored and appends a MaxUnicodeCharsRule, zero included.
     */
    public void setMaxUnicodeChars(Integer maxUnicodeChars) {
        if (maxUnicodeChars != null) {
            passwordPolicyInfo.setMaxUnicodeChars(maxUnicodeChars);
            passwordRules.add(new MaxUnicodeCharsRule(maxUnicodeChars));
        }
    }


    public Integer getMinUnicodeChars() {
        return passwordPolicyInfo.getMinUnicodeChars();
    }

    public Integer getMaxUnicodeChars() {
        return passwordPolicyInfo.getMaxUnicodeChars();
    }

    /**
     * The argument must be non-null, because comparing it with false unboxes it. False removes the
     * first DisallowFirstNameRule found. True appends one on every call, so two true calls give
     * two rules, and a later false removes only one.
     */
    public void setFirstNameDisallowed(Boolean disallowFirstName) {
        passwordPolicyInfo.setFirstNameDisallowed(disallowFirstName);

        if (disallowFirstName == false) {
            for (PasswordRule rule : passwordRules) {
                if (rule instanceof DisallowFirstNameRule) {
                    // Breaking right after remove ends the for-each loop before its iterator can
                    // detect the change and throw ConcurrentModificationException.
                    passwordRules.remove(rule);
                    break;
                }
            }
        } else {
            passwordRules.add(new DisallowFirstNameRule());
        }
    }

    /**
     * Only "1" turns the flag on. Null or any other string turns it off, which also removes a
     * DisallowFirstNameRule if one is present.
     */
    public void setFirstNameDisallowedAsString(String disallowFirstName) {

        if (!TRUE_STRING_VALUE.equals(disallowFirstName)) {
            setFirstNameDisallowed(Boolean.FALSE);
        } else
            setFirstNameDisallowed(Boolean.TRUE);

    }

    public Boolean isFirstNameDisallowed() {
        return passwordPolicyInfo.isFirstNameDisallowed();
    }

    public Boolean isLastNameDisallowed() {
        return passwordPolicyInfo.isLastNameDisallowed();
    }


    public void setLastNameDisallowed(Boolean disallowLastName) {

        passwordPolicyInfo.setLastNameDisallowed(disallowLastName);

        // As with the first-name flag, a null argument cannot be used here because it is unboxed
        // for the comparison.
        if (disallowLastName == false) {
            for (PasswordRule rule : passwordRules) {
                if (rule instanceof DisallowLastNameRule) {
                    passwordRules.remove(rule);
                    break;
                }
            }
        } else {
            passwordRules.add(new DisallowLastNameRule());
        }
    }

    /**
     * Only "1" enables the rule; anything else, null included, disables it.
     */
    public void setLastNameDisallowedAsString(String disallowLastNameString) {

        if (!TRUE_STRING_VALUE.equals(disallowLastNameString)) {
            setLastNameDisallowed(Boolean.FALSE);
        } else
            setLastNameDisallowed(Boolean.TRUE);

    }

    /**
     * A null stored flag reads as "0".
     */
    public String getLastNameDisallowed() {
        if (passwordPolicyInfo.isLastNameDisallowed() != null && passwordPolicyInfo.isLastNameDisallowed().booleanValue()) {
            return TRUE_STRING_VALUE;
        }

        return FALSE_STRING_VALUE;
    }


    public void setUserIdDisallowed(Boolean userIdDisallowed) {
        passwordPolicyInfo.setUserIdDisallowed(userIdDisallowed);

        // False removes at most one DisallowUserIdRule; true appends a new one on every call.
        if (userIdDisallowed == false) {
            for (PasswordRule rule : passwordRules) {
                if (rule instanceof DisallowUserIdRule) {
                    passwordRules.remove(rule);
                    break;
                }
            }
        } else {
            passwordRules.add(new DisallowUserIdRule());
        }
    }

    /**
     * Only "1" enables the rule; anything else, null included, disables it.
     */
    public void setUserIdDisallowedAsString(String disallowUserIdString) {

        if (!TRUE_STRING_VALUE.equals(disallowUserIdString)) {
            setUserIdDisallowed(Boolean.FALSE);
        } else
            setUserIdDisallowed(Boolean.TRUE);

    }

    /**
     * A null stored flag reads as "0", the same as false.
     */
    public String getFirstNameDisallowed() {
        if (passwordPolicyInfo.isFirstNameDisallowed() != null && passwordPolicyInfo.isFirstNameDisallowed().booleanValue()) {
            return TRUE_STRING_VALUE;
        }
        return FALSE_STRING_VALUE;
    }

    public Boolean isUserIdDisallowed() {
        return passwordPolicyInfo.isUserIdDisallowed();
    }

    /**
     * A null stored flag reads as "0".
     */
    public String getUserIdDisallowed() {
        if (passwordPolicyInfo.isUserIdDisallowed() != null && passwordPolicyInfo.isUserIdDisallowed().booleanValue()) {
            return TRUE_STRING_VALUE;
        }
        return FALSE_STRING_VALUE;
    }


    /**
     * Returns the live list, so additions or removals by the caller change what validate checks.
     */
    public List<PasswordRule> getPasswordRules() {
        return passwordRules;
    }

    /**
     * A null stored flag reads as "0".
     */
    public String isStartsWithAlphabetAsString() {
        if (passwordPolicyInfo.getStartsWithAlphabet() != null && passwordPolicyInfo.getStartsWithAlphabet().booleanValue()) {
            return TRUE_STRING_VALUE;
        }
        return FALSE_STRING_VALUE;
    }

    /**
     * Only "1" enables the rule. The Boolean constants are unboxed into the primitive parameter of
     * setStartsWithAlphabet.
     */
    public void setStartsWithAlphabetAsString(String startsWithAlphabetString) {

        if (!TRUE_STRING_VALUE.equals(startsWithAlphabetString)) {
            setStartsWithAlphabet(Boolean.FALSE);
        } else
            setStartsWithAlphabet(Boolean.TRUE);

    }

    /*------------ Variable as Object -------------*/

    public Set<Character> getRequiredChars() {
        return passwordPolicyInfo.getRequiredChars();
    }


    /*------------ Variable As String -------------*/

    public String getRequiredCharsAsString() {
        return getAsString(passwordPolicyInfo.getRequiredChars());
    }

    /**
     * Joins the characters in the set's iteration order. For sets built by getAsOrderedSet this is
     * first-appearance order, so input "aab" comes back as "ab".
     */
    private String getAsString(Set<Character> charSet) {
        StringBuffer reqdCharsBuffer = new StringBuffer();
        for (Character character : charSet) {
            reqdCharsBuffer.append(character);
        }

        return reqdCharsBuffer.toString();
    }

    /**
     * Null or empty input is ignored, so any earlier required set and rule stay in place. Repeated
     * characters collapse: "xyx" requires x and y.
     */
    public void setRequiredCharsAsString(String reqdChars) {
        if (reqdChars == null || reqdChars.length() == 0) {
            return;
        }

        Set<Character> requiredChars = getAsOrderedSet(reqdChars);

        passwordPolicyInfo.setRequiredChars(requiredChars);
        passwordRules.add(new RequiredCharsRule(requiredChars));

    }

    /**
     * A LinkedHashSet keeps first-appearance order, so the string form comes back in the order it
     * was given. Each char is a UTF-16 unit, so a supplementary character becomes two entries.
     */
    private LinkedHashSet<Character> getAsOrderedSet(String charsAsString) {
        LinkedHashSet<Character> charSet = new LinkedHashSet<Character>();
        char[] charsArray = charsAsString.toCharArray();
        for (int i = 0; i < charsArray.length; i++) {
            charSet.add(charsArray[i]);
        }
        return charSet;
    }

    public String getDisallowedCharsAsString() {
        return getAsString(passwordPolicyInfo.getDisallowedChars());
    }

    /**
     * Null or empty input is ignored. Otherwise the set is stored and another
     * DisallowedCharactersRule is appended on each call.
     */
    public void setDisallowedCharsAsString(String disallowedCharsAsString) {

        if (disallowedCharsAsString == null || disallowedCharsAsString.length() == 0) {
            return;
        }

        LinkedHashSet<Character> disallowedChars = getAsOrderedSet(disallowedCharsAsString);

        passwordPolicyInfo.setDisallowedChars(disallowedChars);
        passwordRules.add(new DisallowedCharactersRule(disallowedChars));
    }

    /*------------ Variable as Object -------------*/
    public Set<Character> getDisallowedChars() {
        return passwordPolicyInfo.getDisallowedChars();
    }

    public Set<Character> getAllowedChars() {
        return passwordPolicyInfo.getAllowedChars();
    }

    /**
     * Only stores the set. Unlike setAllowedCharsAsString it adds no AllowedCharactersRule, so
     * validate ignores characters given here.
     */
    public void setAllowedChars(LinkedHashSet<Character> allowedChars) {
        passwordPolicyInfo.setAllowedChars(allowedChars);
    }

    public String getAllowedCharsAsString() {
        return getAsString(passwordPolicyInfo.getAllowedChars());
    }

    /**
     * Null or empty input is ignored rather than clearing the allowed set.
     */
    public void setAllowedCharsAsString(String allowedCharsString) {
        if (allowedCharsString == null || allowedCharsString.length() == 0) {
            return;
        }

        LinkedHashSet<Character> allowedChars = getAsOrderedSet(allowedCharsString);

        passwordPolicyInfo.setAllowedChars(allowedChars);
        passwordRules.add(new AllowedCharactersRule(allowedChars));

    }

    public Set<String> getDisallowedSubstrings() {
        return passwordPolicyInfo.getDisallowedSubstrings();
    }

    /**
     * Returns the disallowed substrings joined by commas, or null if there are none.
     */
    public String getDisallowedSubstringsAsString() {

        StringBuffer disallowedSubstringsBuffer = new StringBuffer();
        Set<String> disallowedSubstrings = passwordPolicyInfo.getDisallowedSubstrings();
        // Null and empty sets both give null rather than an empty string.
        if (disallowedSubstrings != null && disallowedSubstrings.size() != 0) {
            int numDisallowedSubstrings = disallowedSubstrings.size();
            int numDisallowedSubstringsCount = 0;
            for (String disallowed : disallowedSubstrings) {
                disallowedSubstringsBuffer.append(disallowed);
                numDisallowedSubstringsCount++;
                // Counting the joined items puts a comma between entries but none after the last.
                // When the set was filled by setDisallowedSubstringsAsString it is a HashSet, so
                // {"ab","cd"} may come back as "ab,cd" or "cd,ab".
                if (numDisallowedSubstringsCount < numDisallowedSubstrings) {
                    disallowedSubstringsBuffer.append(COMMA);
                }
            }
            return disallowedSubstringsBuffer.toString();
        }
        return null;
    }

    /**
     * Substrings are separated by commas, so a comma cannot be part of a
     * disallowed substring.
     */
    public void setDisallowedSubstringsAsString(String disallowedCharsString) {

        // Null or empty input is ignored, so earlier substrings and their rule stay in place.
        if (disallowedCharsString == null || disallowedCharsString.length() == 0) {
            return;
        }

        // StringTokenizer drops empty tokens and does not trim. For example, "abc,,de f, xy"
        // yields "abc", "de f" and " xy" with its leading space.
        StringTokenizer tokenizer = new StringTokenizer(disallowedCharsString, COMMA);
        // A HashSet drops repeated substrings and keeps no order.
        Set<String> disallowedSubstrings = new HashSet<String>();
        while (tokenizer.hasMoreTokens()) {
            disallowedSubstrings.add(tokenizer.nextToken());
        }

        passwordPolicyInfo.setDisallowedSubstrings(disallowedSubstrings);
        passwordRules.add(new DisallowedSubstringsRule(disallowedSubstrings));

    }

    public Boolean isStartsWithAlphabet() {
        return passwordPolicyInfo.getStartsWithAlphabet();
    }

    /**
     * Takes a primitive, so callers passing a Boolean must not pass null. False removes at most
     * one StartsWithAlphabetRule; true appends one on every call.
     */
    public void setStartsWithAlphabet(boolean startsWithAlphabet) {
        passwordPolicyInfo.setStartsWithAlphabet(startsWithAlphabet);

        if (startsWithAlphabet == false) {
            for (PasswordRule rule : passwordRules) {
                if (rule instanceof StartsWithAlphabetRule) {
                    passwordRules.remove(rule);
                    break;
                }
            }
        } else {
            passwordRules.add(new StartsWithAlphabetRule());
        }
    }

    /**
     * Unboxes the stored flag into a primitive boolean.
     */
    public boolean isComplexPolicy() {
        return passwordPolicyInfo.getComplexPolicy();
    }

    /**
     * The argument must be non-null because the if unboxes it. True appends the three
     * complex-policy rules on every call. False adds nothing and removes none of those already
     * added.
     */
    public void setComplexPolicy(Boolean complexPolicy) {
        passwordPolicyInfo.setComplexPolicy(complexPolicy);

        if (complexPolicy) {
            passwordRules.add(new ComplexPolicyMinLengthRule());
            passwordRules.add(new ComplexPolicyCharsFromCategoriesRule());
            passwordRules.add(new ComplexPolicyDisallowedUserAttributesRule());
        }
    }

    public String isComplexPolicyAsString() {
        // The stored flag is unboxed directly, with no null check as in the other flag getters.
        if (passwordPolicyInfo.getComplexPolicy()) {
            return TRUE_STRING_VALUE;
        }
        return FALSE_STRING_VALUE;
    }

    /**
     * Only "1" selects the complex policy. Null and other strings pass false, which leaves the
     * rule list unchanged.
     */
    public void setComplexPolicyAsString(String isComplexPolicy) {

        boolean isComplex = false;
        if (isComplexPolicy != null && isComplexPolicy.equals(TRUE_STRING_VALUE)) {
            isComplex = true;
        }
        setComplexPolicy(isComplex);
    }

    /**
     * Replaces the whole list and drops the rules the setters built. Later setters append to the
     * given list, so it must allow add.
     */
    public void setPasswordRules(List<PasswordRule> passwordRules) {
        this.passwordRules = passwordRules;
    }

    /**
     * Produces one description per rule, in list order, so duplicate rules give duplicate
     * descriptions.
     */
    public PasswordPolicyDescription getDescription() {
        passwordRulesDescription = new ArrayList<PasswordRuleDescription>();
        for (PasswordRule passwordRule : passwordRules) {
            passwordRulesDescription.add(passwordRule.getDescription());
        }
        return new PasswordPolicyDescription(passwordRulesDescription);
    }

    /**
     * Every rule runs even after one fails, so the result lists all violations rather than only
     * the first.
     */
    public ValidationResult validate(char[] password, UserInfo userInfo) {
        Boolean isValid = true;
        PasswordPolicyViolationsDescription policyViolationsDescription = new PasswordPolicyViolationsDescription();

        for (PasswordRule passwordRule : passwordRules) {
            try {
                // A rule reports failure by throwing InvalidPasswordException. Any other exception
                // is not caught here and leaves validate without a result.
                passwordRule.validate(password, userInfo);
            } catch (InvalidPasswordException e) {
                isValid = false;
                policyViolationsDescription.addViolatedRuleDescription(passwordRule.getDescription());
            }
        }
        ValidationResult validationResult = new ValidationResult(isValid);
        validationResult.setPasswordPolicyInfo(passwordPolicyInfo);
        // The full policy description, the violated rules and the header message key are set only
        // on failure. A valid result carries just the flag and the policy info.
        if (!isValid) {
            validationResult.setPasswordPolicyDescription(getDescription());
            validationResult.setPolicyViolationsDescription(policyViolationsDescription);
            validationResult.setValidationErrorMessage(policyViolationsDescription.getHeaderResourceBundleKey());
        }
        return validationResult;
    }

    /**
     * Adds a rule for an existing dictionary without storing its location or delimiter.
     * getDictionaryLocation and getDictionaryDelimiter therefore do not reflect it.
     */
    public void setDictionary(PasswordDictionary passwordDictionary) {
        this.passwordRules.add(new DictionaryRule(passwordDictionary));
    }

    /**
     * Whichever of this and setDictionaryDelimiterAsString runs second creates the DictionaryRule,
     * because each builds one only when the other value is already present. A null character
     * stands for an unset delimiter.
     */
    public void setDictionaryLocation(String dictionaryLocation) {
        if (dictionaryLocation == null) {
            return;
        }
        passwordPolicyInfo.setDictionaryLocation(dictionaryLocation);

        if (passwordPolicyInfo.getDictionaryDelimiter() != '\0') {
            passwordRules.add(new DictionaryRule(new PasswordDictionary(dictionaryLocation, passwordPolicyInfo.getDictionaryDelimiter())));
        }
    }

    /**
     * Only the first character is used, so ";," gives ';'. The string must not be empty, since
     * charAt(0) throws on an empty string.
     */
    public void setDictionaryDelimiterAsString(String dictionaryDelimiter) {
        if (dictionaryDelimiter == null) {
            return;
        }
        passwordPolicyInfo.setDictionaryDelimiter(dictionaryDelimiter.charAt(0));

        // A rule is added only if a location is already stored; otherwise setDictionaryLocation
        // adds it later.
        if (passwordPolicyInfo.getDictionaryLocation() != null) {
            passwordRules.add(new DictionaryRule(new PasswordDictionary(passwordPolicyInfo.getDictionaryLocation(), dictionaryDelimiter.charAt(0))));
        }
    }

    public String getDictionaryLocation() {
        return passwordPolicyInfo.getDictionaryLocation();
    }

    /**
     * Returns null while the delimiter is the null character, otherwise a one-character string.
     */
    public String getDictionaryDelimiter() {
        if (passwordPolicyInfo.getDictionaryDelimiter() != '\0') {
            return new String(new char[]{passwordPolicyInfo.getDictionaryDelimiter()});
        }

        return null;
    }

    public Integer getNumPasswordsInHistory() {
        return passwordPolicyInfo.getNumPasswordsInHistory();
    }

    /**
     * Null is ignored. Any other value, zero included, is stored and appends a
     * PasswordHistoryRule.
     */
    public void setNumPasswordsInHistory(Integer numPasswordsInHistory) {
        if (numPasswordsInHistory == null) {
            return;
        }
        passwordPolicyInfo.setNumPasswordsInHistory(numPasswordsInHistory);

        passwordRules.add(new PasswordHistoryRule(numPasswordsInHistory.intValue()));
    }

    public Integer getMinPasswordAgeInDays() {
        return passwordPolicyInfo.getMinPasswordAgeInDays();
    }

    /**
     * Age, expiry and warning days are only stored; no rule added by this class checks them in
     * validate.
     */
    public void setMinPasswordAgeInDays(Integer minPasswordAgeInDays) {
        passwordPolicyInfo.setMinPasswordAgeInDays(minPasswordAgeInDays);
    }

    public Integer getPasswordExpiresAfterInDays() {
        return passwordPolicyInfo.getPasswordExpiresAfterInDays();
    }

    public void setPasswordExpiresAfterInDays(Integer passwordExpiresAfterInDays) {
        passwordPolicyInfo.setPasswordExpiresAfterInDays(passwordExpiresAfterInDays);
    }

    public Integer getPasswordWarningAfterInDays() {
        return passwordPolicyInfo.getPasswordWarningAfterInDays();
    }

    public void setPasswordWarningAfterInDays(Integer passwordWarningAfterInDays) {
        passwordPolicyInfo.setPasswordWarningAfterInDays(passwordWarningAfterInDays);
    }

    /**
     * Answers from the stored count, not the rule list, so it can disagree with getPasswordRules
     * after setPasswordRules.
     */
    public boolean containsHistoryRule() {
        return passwordPolicyInfo.getNumPasswordsInHistory() != null;
    }

    /**
     * Priority and audit values are kept in fields of this class, not in passwordPolicyInfo, so
     * validation results do not carry them.
     */
    public Integer getPriority() {
        return priority;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    public Date getCreate() {
        return create;
    }

    public void setCreate(Date create) {
        this.create = create;
    }

    public Date getUpdate() {
        return update;
    }

    public void setUpdate(Date update) {
        this.update = update;
    }

    public Integer getCreateby() {
        return createby;
    }

    public void setCreateby(Integer createby) {
        this.createby = createby;
    }

    public Integer getUpdateby() {
        return updateby;
    }

    public void setUpdateby(Integer updateby) {
        this.updateby = updateby;
    }


    private String id;
    private String name;

    private String desc;

    private Integer maxLength;
    private Integer minLength;
    private Integer minAlphabets;
    private Integer minNumerals;
    private Integer minAlphaNumerals;
    private Integer minSpecialChars;
    private Integer maxSpecialChars;
    private Integer minUpperCase;
    private Integer minLowerCase;
    private Integer minUniqueChars;
    private Integer maxRepeatedChars;
    private Boolean startsWithAlphabet = Boolean.FALSE;

    private Integer minUnicodeChars;
    private Integer maxUnicodeChars;

    private Boolean firstNameDisallowed = Boolean.FALSE;
    private Boolean lastNameDisallowed = Boolean.FALSE;
    private Boolean userIdDisallowed = Boolean.FALSE;
    private Boolean complexPolicy = Boolean.FALSE;

    private Integer minPasswordAgeInDays;
    private Integer passwordExpiresAfterInDays;
    private Integer passwordWarningAfterInDays;

    private Set<Character> requiredChars = new HashSet<Character>();
    private LinkedHashSet<Character> disallowedChars = new LinkedHashSet<Character>();
    private LinkedHashSet<Character> allowedChars = new LinkedHashSet<Character>();
    private Set<String> disallowedSubstrings = new HashSet<String>();

    private String dictionaryLocation;
    private char dictionaryDelimiter;
    private Integer numPasswordsInHistory;


    /**
     * Set and read only through their accessors; none of them takes part in validation.
     */
    private Integer priority;
    private Date create;
    private Integer createby;
    private Date update;
    private Integer updateby;

}
