/*
 * Holds one password policy's settings in the form the service reads from and writes to a PWR row:
 * nullable counts and flags, character sets kept in insertion order, disallowed substrings,
 * dictionary settings, and history and age limits. The id is the row key as text; the service sets
 * it after create and on search. Counts and flags left unset stay null and are written as SQL
 * nulls, while complexPolicy starts as FALSE and the sets start empty.
 */
package oracle.iam.passwordmgmt.vo;

import java.io.Serializable;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The settings of a password policy.
 */
public class PasswordPolicyInfo implements Serializable {

    private String id;
    /**
     * No PWR column is listed for priority in the service's column arrays, so search never fills
     * it and create and update never store it.
     */
    private Integer priority;
    private String name;
    private String shortDesc;
    /**
     * The Integer counts map one to one, in order, onto the service's INTEGERS columns; a null is
     * stored as a SQL null.
     */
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
    private Integer minUnicodeChars;
    private Integer maxUnicodeChars;
    /**
     * Stored in the row as '1' or '0'; null comes back only from a null column.
     */
    private Boolean firstNameDisallowed;
    private Boolean lastNameDisallowed;
    private Boolean userIdDisallowed;
    private Boolean startsWithAlphabet;
    /**
     * Starts as FALSE, and the service's setFlags overwrites it only with a non-null value, so a
     * search never leaves it null.
     */
    private Boolean complexPolicy = Boolean.FALSE;
    /**
     * Insertion order is kept, so the joined text the service stores lists the characters in the
     * order they were added.
     */
    private LinkedHashSet<Character> requiredChars = new LinkedHashSet<Character>();
    private LinkedHashSet<Character> disallowedChars = new LinkedHashSet<Character>();
    private LinkedHashSet<Character> allowedChars = new LinkedHashSet<Character>();
    /**
     * Unlike the character sets this starts as a HashSet, so the comma-joined column follows hash
     * order until a setter replaces it; search sets a LinkedHashSet in the order the column lists
     * its entries.
     */
    private Set<String> disallowedSubstrings = new HashSet<String>();
    private String dictionaryLocation;
    /**
     * Zero by default; the service stores zero as a null column and leaves it at zero when the
     * column is empty.
     */
    private char dictionaryDelimiter;
    /**
     * The history count and the day counts come last in the INTEGERS column order.
     */
    private Integer numPasswordsInHistory;
    private Integer minPasswordAgeInDays;
    private Integer passwordExpiresAfterInDays;
    private Integer passwordWarningAfterInDays;

    public Integer getPriority() {
        return priority;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShortDesc() {
        return shortDesc;
    }

    public void setShortDesc(String shortDesc) {
        this.shortDesc = shortDesc;
    }

    public Integer getMaxLength() {
        return maxLength;
    }

    public void setMaxLength(Integer maxLength) {
        this.maxLength = maxLength;
    }

    public Integer getMinLength() {
        return minLength;
    }

    public void setMinLength(Integer minLength) {
        this.minLength = minLength;
    }

    public Integer getMinAlphabets() {
        return minAlphabets;
    }

    public void setMinAlphabets(Integer minAlphabets) {
        this.minAlphabets = minAlphabets;
    }

    public Integer getMinNumerals() {
        return minNumerals;
    }

    public void setMinNumerals(Integer minNumerals) {
        this.minNumerals = minNumerals;
    }

    public Integer getMinAlphaNumerals() {
        return minAlphaNumerals;
    }

    public void setMinAlphaNumerals(Integer minAlphaNumerals) {
        this.minAlphaNumerals = minAlphaNumerals;
    }

    public Integer getMinSpecialChars() {
        return minSpecialChars;
    }

    public void setMinSpecialChars(Integer minSpecialChars) {
        this.minSpecialChars = minSpecialChars;
    }

    public Integer getMaxSpecialChars() {
        return maxSpecialChars;
    }

    public void setMaxSpecialChars(Integer maxSpecialChars) {
        this.maxSpecialChars = maxSpecialChars;
    }

    public Integer getMinUpperCase() {
        return minUpperCase;
    }

    public void setMinUpperCase(Integer minUpperCase) {
        this.minUpperCase = minUpperCase;
    }

    public Integer getMinLowerCase() {
        return minLowerCase;
    }

    public void setMinLowerCase(Integer minLowerCase) {
        this.minLowerCase = minLowerCase;
    }

    public Integer getMinUniqueChars() {
        return minUniqueChars;
    }

    public void setMinUniqueChars(Integer minUniqueChars) {
        this.minUniqueChars = minUniqueChars;
    }

    public Integer getMaxRepeatedChars() {
        return maxRepeatedChars;
    }

    public void setMaxRepeatedChars(Integer maxRepeatedChars) {
        this.maxRepeatedChars = maxRepeatedChars;
    }

    public Integer getMinUnicodeChars() {
        return minUnicodeChars;
    }

    public void setMinUnicodeChars(Integer minUnicodeChars) {
        this.minUnicodeChars = minUnicodeChars;
    }

    public Integer getMaxUnicodeChars() {
        return maxUnicodeChars;
    }

    public void setMaxUnicodeChars(Integer maxUnicodeChars) {
        this.maxUnicodeChars = maxUnicodeChars;
    }

    public Boolean isFirstNameDisallowed() {
        return firstNameDisallowed;
    }

    public void setFirstNameDisallowed(Boolean firstNameDisallowed) {
        this.firstNameDisallowed = firstNameDisallowed;
    }

    public Boolean isLastNameDisallowed() {
        return lastNameDisallowed;
    }

    public void setLastNameDisallowed(Boolean lastNameDisallowed) {
        this.lastNameDisallowed = lastNameDisallowed;
    }

    public Boolean isUserIdDisallowed() {
        return userIdDisallowed;
    }

    public void setUserIdDisallowed(Boolean userIdDisallowed) {
        this.userIdDisallowed = userIdDisallowed;
    }

    public Boolean getStartsWithAlphabet() {
        return startsWithAlphabet;
    }

    public void setStartsWithAlphabet(Boolean startsWithAlphabet) {
        this.startsWithAlphabet = startsWithAlphabet;
    }

    public Boolean getComplexPolicy() {
        return complexPolicy;
    }

    public void setComplexPolicy(Boolean complexPolicy) {
        this.complexPolicy = complexPolicy;
    }

    public LinkedHashSet<Character> getRequiredChars() {
        // Returns the held set itself, so changes made through it change the policy.
        return requiredChars;
    }

    public void setRequiredChars(Set<Character> requiredChars) {
        // Copies into a new LinkedHashSet, so later changes to the argument do not reach the
        // policy; null stays null.
        this.requiredChars = requiredChars == null ? null : new LinkedHashSet<Character>(requiredChars);
    }

    public LinkedHashSet<Character> getDisallowedChars() {
        return disallowedChars;
    }

    public void setDisallowedChars(Set<Character> disallowedChars) {
        // Copied in the same way as the required characters; a null argument leaves the field
        // null, which the service writes as an empty column.
        this.disallowedChars = disallowedChars == null ? null : new LinkedHashSet<Character>(disallowedChars);
    }

    public LinkedHashSet<Character> getAllowedChars() {
        return allowedChars;
    }

    public void setAllowedChars(Set<Character> allowedChars) {
        // Copied in the same way; a set such as {'a','b'} is stored by the service as "ab".
        this.allowedChars = allowedChars == null ? null : new LinkedHashSet<Character>(allowedChars);
    }

    public Set<String> getDisallowedSubstrings() {
        return disallowedSubstrings;
    }

    public void setDisallowedSubstrings(Set<String> disallowedSubstrings) {
        // Stored without copying, so the policy shares the caller's set.
        this.disallowedSubstrings = disallowedSubstrings;
    }

    public String getDictionaryLocation() {
        return dictionaryLocation;
    }

    public void setDictionaryLocation(String dictionaryLocation) {
        this.dictionaryLocation = dictionaryLocation;
    }

    public char getDictionaryDelimiter() {
        return dictionaryDelimiter;
    }

    public void setDictionaryDelimiter(char dictionaryDelimiter) {
        // Only one character is kept; the service stores it as a one-character string.
        this.dictionaryDelimiter = dictionaryDelimiter;
    }

    public Integer getNumPasswordsInHistory() {
        return numPasswordsInHistory;
    }

    public void setNumPasswordsInHistory(Integer numPasswordsInHistory) {
        this.numPasswordsInHistory = numPasswordsInHistory;
    }

    public Integer getMinPasswordAgeInDays() {
        return minPasswordAgeInDays;
    }

    public void setMinPasswordAgeInDays(Integer minPasswordAgeInDays) {
        this.minPasswordAgeInDays = minPasswordAgeInDays;
    }

    public Integer getPasswordExpiresAfterInDays() {
        return passwordExpiresAfterInDays;
    }

    public void setPasswordExpiresAfterInDays(Integer passwordExpiresAfterInDays) {
        this.passwordExpiresAfterInDays = passwordExpiresAfterInDays;
    }

    public Integer getPasswordWarningAfterInDays() {
        return passwordWarningAfterInDays;
    }

    public void setPasswordWarningAfterInDays(Integer passwordWarningAfterInDays) {
        this.passwordWarningAfterInDays = passwordWarningAfterInDays;
    }

}
