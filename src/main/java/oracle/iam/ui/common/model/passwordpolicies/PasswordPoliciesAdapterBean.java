package oracle.iam.ui.common.model.passwordpolicies;

import oracle.iam.ui.platform.model.common.ModelAttr;
import oracle.iam.ui.platform.model.common.StaticModelAdapterBean;
import oracle.jbo.Row;

public class PasswordPoliciesAdapterBean extends StaticModelAdapterBean {

	/**
	 * Keep this value fixed while the serialized form stays compatible. Changing it makes Java
	 * reject earlier serialized instances with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * The accessors are named getPwr_name and setPwr_name. JavaBeans introspection derives the
	 * property name from them, so renaming this field or its accessors changes the property name
	 * that callers bind to.
	 */
	@ModelAttr
	private String pwr_name;

	/**
	 * Like pwr_name, this key's property name comes from its underscore accessors, getPwr_key and
	 * setPwr_key.
	 */
	@ModelAttr
	private String pwr_key;
	@ModelAttr
	private String policyDescription;
	
	/**
	 * The numeric-looking limits from here on are held as Strings. A null value, an empty value
	 * and a non-numeric value all pass through unchanged, and any conversion to a number is left
	 * to whoever reads them.
	 */
	@ModelAttr
	private String minLength;
	@ModelAttr
	private String minPasswordAge;
	@ModelAttr
	private String warningAfter;
	@ModelAttr
	private String pastDisallowedPassword;
	@ModelAttr
	private String expiresAfter;
	/**
	 * Boolean wrappers, not primitives, so null stays distinct from false. Code that unboxes
	 * these, for example in an if test, throws NullPointerException when the value was never set.
	 */
	@ModelAttr
	private Boolean complexPolicy;
	@ModelAttr
	private Boolean customPolicy;					
	
	/**
	 * Each max/min pair below, such as length, special characters and Unicode characters, is
	 * stored independently. Nothing here checks that the minimum does not exceed the maximum.
	 */
	@ModelAttr
	private String maxLength;
	@ModelAttr
	private String maxRepeatedChars;
	@ModelAttr
	private String minNumerals;
	@ModelAttr
	private String minAlphaNumerals;
	@ModelAttr
	private String minUniqueChars;
	@ModelAttr
	private String minAlphabets;
	@ModelAttr
	private String minUpperCase;
	@ModelAttr
	private String minLowerCase;
	
	@ModelAttr
	private String requiredChars;
	@ModelAttr
	private String allowedChars;
	@ModelAttr
	private String disallowedChars;	
	@ModelAttr
	private String disallowedSubstrings;
	
	@ModelAttr
	private String maxSpecialChars;
	@ModelAttr
	private String minSpecialChars;
	
	@ModelAttr
	private String maxUnicodeChars;
	@ModelAttr
	private String minUnicodeChars;
	
	@ModelAttr
	private Boolean startsWithAlphabet;
    
	/**
	 * These three flags follow the same null-versus-false rule as complexPolicy.
	 */
	@ModelAttr
    private Boolean firstNameDisallowed;
	@ModelAttr
    private Boolean userIdDisallowed;
	@ModelAttr
    private Boolean lastNameDisallowed;
	@ModelAttr
    private String dictionaryLocation;
	@ModelAttr
    private String dictionaryDelimiter;
	/**
	 * Also a String. Any sorting on this value compares text unless it is converted first, so "10"
	 * sorts before "9".
	 */
	@ModelAttr
    private String priority;
	
	
	
	
	/** Constructor */
	public PasswordPoliciesAdapterBean() {
		// Empty bean with every field null, built without a backing Row.
		super();
	}
	
	public PasswordPoliciesAdapterBean(Row r) {
		// Passes the Row to StaticModelAdapterBean. Any population of fields from the Row happens
		// there.
		super(r);
	}
	
	public PasswordPoliciesAdapterBean(Row r, boolean readOnly) {
		// Like the Row constructor, but also hands the readOnly flag to the superclass. Writes
		// through the setters below still assign the field directly.
		super(r, readOnly);
	}
	
	/**
	 * @param policyDescription the policyDescription to set
	 */
	public void setPolicyDescription(String policyDescription) {
		this.policyDescription = policyDescription;
	}

	/**
	 * @return the policyDescription
	 */
	public String getPolicyDescription() {
		return policyDescription;
	}

	/**
	 * @param minLength the minLength to set
	 */
	public void setMinLength(String minLength) {
		this.minLength = minLength;
	}

	/**
	 * @return the minLength
	 */
	public String getMinLength() {
		return minLength;
	}

	/**
	 * @param minPasswordAge the minPasswordAge to set
	 */
	public void setMinPasswordAge(String minPasswordAge) {
		this.minPasswordAge = minPasswordAge;
	}

	/**
	 * @return the minPasswordAge
	 */
	public String getMinPasswordAge() {
		return minPasswordAge;
	}

	/**
	 * @param warningAfter the warningAfter to set
	 */
	public void setWarningAfter(String warningAfter) {
		this.warningAfter = warningAfter;
	}

	/**
	 * @return the warningAfter
	 */
	public String getWarningAfter() {
		return warningAfter;
	}

	/**
	 * @param pastDisallowedPassword the pastDisallowedPassword to set
	 */
	public void setPastDisallowedPassword(String pastDisallowedPassword) {
		this.pastDisallowedPassword = pastDisallowedPassword;
	}

	/**
	 * @return the pastDisallowedPassword
	 */
	public String getPastDisallowedPassword() {
		return pastDisallowedPassword;
	}

	/**
	 * @param expiresAfter the expiresAfter to set
	 */
	public void setExpiresAfter(String expiresAfter) {
		this.expiresAfter = expiresAfter;
	}

	/**
	 * @return the expiresAfter
	 */
	public String getExpiresAfter() {
		return expiresAfter;
	}

	/**
	 * @param complexPolicy the complexPolicy to set
	 */
	public void setComplexPolicy(Boolean complexPolicy) {
		this.complexPolicy = complexPolicy;
	}

	/**
	 * @return the complexPolicy
	 */
	public Boolean getComplexPolicy() {
		// May return null when the value was never set, as may every Boolean getter here.
		return complexPolicy;
	}

	/**
	 * @param customPolicy the customPolicy to set
	 */
	public void setCustomPolicy(Boolean customPolicy) {
		this.customPolicy = customPolicy;
	}

	/**
	 * @return the customPolicy
	 */
	public Boolean getCustomPolicy() {
		return customPolicy;
	}

	/**
	 * @param maxLength the maxLength to set
	 */
	public void setMaxLength(String maxLength) {
		this.maxLength = maxLength;
	}

	/**
	 * @return the maxLength
	 */
	public String getMaxLength() {
		return maxLength;
	}

	/**
	 * @param maxRepeatedChars the maxRepeatedChars to set
	 */
	public void setMaxRepeatedChars(String maxRepeatedChars) {
		this.maxRepeatedChars = maxRepeatedChars;
	}

	/**
	 * @return the maxRepeatedChars
	 */
	public String getMaxRepeatedChars() {
		return maxRepeatedChars;
	}

	/**
	 * @param minNumerals the minNumerals to set
	 */
	public void setMinNumerals(String minNumerals) {
		this.minNumerals = minNumerals;
	}

	/**
	 * @return the minNumerals
	 */
	public String getMinNumerals() {
		return minNumerals;
	}

	/**
	 * @param minAlphaNumerals the minAlphaNumerals to set
	 */
	public void setMinAlphaNumerals(String minAlphaNumerals) {
		this.minAlphaNumerals = minAlphaNumerals;
	}

	/**
	 * @return the minAlphaNumerals
	 */
	public String getMinAlphaNumerals() {
		return minAlphaNumerals;
	}

	/**
	 * @param minUniqueChars the minUniqueChars to set
	 */
	public void setMinUniqueChars(String minUniqueChars) {
		this.minUniqueChars = minUniqueChars;
	}

	/**
	 * @return the minUniqueChars
	 */
	public String getMinUniqueChars() {
		return minUniqueChars;
	}

	/**
	 * @param minAlphabets the minAlphabets to set
	 */
	public void setMinAlphabets(String minAlphabets) {
		this.minAlphabets = minAlphabets;
	}

	/**
	 * @return the minAlphabets
	 */
	public String getMinAlphabets() {
		return minAlphabets;
	}

	/**
	 * @param minUpperCase the minUpperCase to set
	 */
	public void setMinUpperCase(String minUpperCase) {
		this.minUpperCase = minUpperCase;
	}

	/**
	 * @return the minUpperCase
	 */
	public String getMinUpperCase() {
		return minUpperCase;
	}

	/**
	 * @param minLowerCase the minLowerCase to set
	 */
	public void setMinLowerCase(String minLowerCase) {
		this.minLowerCase = minLowerCase;
	}

	/**
	 * @return the minLowerCase
	 */
	public String getMinLowerCase() {
		return minLowerCase;
	}

	/**
	 * @param requiredChars the requiredChars to set
	 */
	public void setRequiredChars(String requiredChars) {
		this.requiredChars = requiredChars;
	}

	/**
	 * @return the requiredChars
	 */
	public String getRequiredChars() {
		return requiredChars;
	}

	/**
	 * @param allowedChars the allowedChars to set
	 */
	public void setAllowedChars(String allowedChars) {
		this.allowedChars = allowedChars;
	}

	/**
	 * @return the allowedChars
	 */
	public String getAllowedChars() {
		return allowedChars;
	}

	/**
	 * @param disallowedChars the disallowedChars to set
	 */
	public void setDisallowedChars(String disallowedChars) {
		this.disallowedChars = disallowedChars;
	}

	/**
	 * @return the disallowedChars
	 */
	public String getDisallowedChars() {
		return disallowedChars;
	}

	/**
	 * @param disallowedSubstrings the disallowedSubstrings to set
	 */
	public void setDisallowedSubstrings(String disallowedSubstrings) {
		this.disallowedSubstrings = disallowedSubstrings;
	}

	/**
	 * @return the disallowedSubstrings
	 */
	public String getDisallowedSubstrings() {
		return disallowedSubstrings;
	}

	/**
	 * @param maxSpecialChars the maxSpecialChars to set
	 */
	public void setMaxSpecialChars(String maxSpecialChars) {
		this.maxSpecialChars = maxSpecialChars;
	}

	/**
	 * @return the maxSpecialChars
	 */
	public String getMaxSpecialChars() {
		return maxSpecialChars;
	}

	/**
	 * @param minSpecialChars the minSpecialChars to set
	 */
	public void setMinSpecialChars(String minSpecialChars) {
		this.minSpecialChars = minSpecialChars;
	}

	/**
	 * @return the minSpecialChars
	 */
	public String getMinSpecialChars() {
		return minSpecialChars;
	}

	/**
	 * @param maxUnicodeChars the maxUnicodeChars to set
	 */
	public void setMaxUnicodeChars(String maxUnicodeChars) {
		this.maxUnicodeChars = maxUnicodeChars;
	}

	/**
	 * @return the maxUnicodeChars
	 */
	public String getMaxUnicodeChars() {
		return maxUnicodeChars;
	}

	/**
	 * @param minUnicodeChars the minUnicodeChars to set
	 */
	public void setMinUnicodeChars(String minUnicodeChars) {
		this.minUnicodeChars = minUnicodeChars;
	}

	/**
	 * @return the minUnicodeChars
	 */
	public String getMinUnicodeChars() {
		return minUnicodeChars;
	}

	/**
	 * @param startsWithAlphabet the startsWithAlphabet to set
	 */
	public void setStartsWithAlphabet(Boolean startsWithAlphabet) {
		this.startsWithAlphabet = startsWithAlphabet;
	}

	/**
	 * @return the startsWithAlphabet
	 */
	public Boolean getStartsWithAlphabet() {
		return startsWithAlphabet;
	}

	/**
	 * @param firstNameDisallowed the firstNameDisallowed to set
	 */
	public void setFirstNameDisallowed(Boolean firstNameDisallowed) {
		this.firstNameDisallowed = firstNameDisallowed;
	}

	/**
	 * @return the firstNameDisallowed
	 */
	public Boolean getFirstNameDisallowed() {
		return firstNameDisallowed;
	}

	/**
	 * @param userIdDisallowed the userIdDisallowed to set
	 */
	public void setUserIdDisallowed(Boolean userIdDisallowed) {
		this.userIdDisallowed = userIdDisallowed;
	}

	/**
	 * @return the userIdDisallowed
	 */
	public Boolean getUserIdDisallowed() {
		return userIdDisallowed;
	}

	/**
	 * @param lastNameDisallowed the lastNameDisallowed to set
	 */
	public void setLastNameDisallowed(Boolean lastNameDisallowed) {
		this.lastNameDisallowed = lastNameDisallowed;
	}

	/**
	 * @return the lastNameDisallowed
	 */
	public Boolean getLastNameDisallowed() {
		return lastNameDisallowed;
	}

	/**
	 * @param dictionaryLocation the dictionaryLocation to set
	 */
	public void setDictionaryLocation(String dictionaryLocation) {
		this.dictionaryLocation = dictionaryLocation;
	}

	/**
	 * @return the dictionaryLocation
	 */
	public String getDictionaryLocation() {
		return dictionaryLocation;
	}

	/**
	 * @param dictionaryDelimiter the dictionaryDelimiter to set
	 */
	public void setDictionaryDelimiter(String dictionaryDelimiter) {
		this.dictionaryDelimiter = dictionaryDelimiter;
	}

	/**
	 * @return the dictionaryDelimiter
	 */
	public String getDictionaryDelimiter() {
		return dictionaryDelimiter;
	}

	/**
	 * @param pwr_name the pwr_name to set
	 */
	public void setPwr_name(String pwr_name) {
		// Stores the reference as given, including null.
		this.pwr_name = pwr_name;
	}

	/**
	 * @return the pwr_name
	 */
	public String getPwr_name() {
		return pwr_name;
	}

	/**
	 * @param priority the priority to set
	 */
	public void setPriority(String priority) {
		// The priority is stored as text; see the note on the field.
		this.priority = priority;
	}

	/**
	 * @return the priority
	 */
	public String getPriority() {
		return priority;
	}

	/**
	 * @param pwr_key the pwr_key to set
	 */
	public void setPwr_key(String pwr_key) {
		// Stores the key as given. Nothing here checks it for uniqueness or emptiness.
		this.pwr_key = pwr_key;
	}

	/**
	 * @return the pwr_key
	 */
	public String getPwr_key() {
		return pwr_key;
	}
	
	
}
