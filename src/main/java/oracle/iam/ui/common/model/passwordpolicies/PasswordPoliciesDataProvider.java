/*
 * Translates password policy records from PasswordMgmtService into UI adapter beans that hold
 * string fields, and translates beans back when policies are saved. The search path runs through
 * generateAdapterBeans and addPasswordPolicyToResults, which turn integers into decimal text,
 * character sets into plain strings and substring sets into comma-joined text. The create and
 * update paths run through populatePolicyInfoFromBean and convertStringToLinkedHashSet, which
 * reverse those conversions. Every operation fetches the service from OIMClientFactory on each
 * call, and the class keeps no state besides a static logger. The detailed character rules move in
 * either direction only for non-complex (custom) policies.
 */
package oracle.iam.ui.common.model.passwordpolicies;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import oracle.adf.share.logging.ADFLogger;
import oracle.iam.passwordmgmt.api.PasswordMgmtService;
import oracle.iam.passwordmgmt.vo.PasswordPolicyInfo;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.model.common.AbstractDataProvider;
import oracle.iam.ui.platform.model.common.OIMClientFactory;
import oracle.iam.ui.platform.utils.log.LoggerUtils;

/**
 * Serves as the AbstractDataProvider for PasswordPoliciesAdapterBean, implementing search plus the
 * create, update, delete, exists and lookup operations; it declares no instance fields of its own.
 */
public class PasswordPoliciesDataProvider  extends AbstractDataProvider<PasswordPoliciesAdapterBean> {

    private static final long serialVersionUID = 1L;
    /**
     * One logger is shared by all instances, and each public operation logs its entry with the
     * runtime class name.
     */
    private static ADFLogger logger = LoggerUtils.createLogger();

    public PasswordPoliciesDataProvider() {
        super();
    }


    /**
     * Returns one bean for each non-null policy the service finds; the criteria decide what is
     * found.
     */
    public List<PasswordPoliciesAdapterBean> search(SearchCriteria searchCriteria,
                                                    Set retAttrs, HashMap configParams) throws OIMRuntimeException {
        logger.info(this.getClass()+"::search");
        // The service is fetched on each call, not kept in a field, so no client handle lives in
        // this provider between calls.
        PasswordMgmtService service = OIMClientFactory.getPasswordMgmtService();
        logger.info("Got the PasswordMgmtService");
        logger.info("Search Criteria is : " + searchCriteria);
        
        // A null argument is replaced here rather than passed on, so the service always receives a
        // name condition on pwr_name.
        if (searchCriteria == null) {  
            // Query for All Password Policies
            searchCriteria = 
                            new SearchCriteria("pwr_name", "*", 
                                               SearchCriteria.Operator.EQUAL);;
            logger.info("Modified Search Criteria is : " + searchCriteria);
        }

        // The service returns an untyped list; generateAdapterBeans casts each element to
        // PasswordPolicyInfo.
        List passwordPolicies = service.search(searchCriteria);
        // Starting from an empty list means a null service result gives callers an empty list,
        // never null.
        List<PasswordPoliciesAdapterBean> resultBeans = new ArrayList<PasswordPoliciesAdapterBean>();
        if (passwordPolicies != null) {
            resultBeans = generateAdapterBeans(passwordPolicies);
        }
        return resultBeans;
    }
    
    /**
     * Builds a fresh PasswordPolicyInfo from the bean and asks the service to create it. The bean
     * is parsed before the try block, so text such as "8a" in a numeric field raises
     * NumberFormatException unwrapped, while any exception from service.create is rethrown as
     * OIMRuntimeException. A null bean only logs and makes no service call.
     */
    @Override
    public void create(PasswordPoliciesAdapterBean policyBean) {
        logger.info(this.getClass()+"::create");
        if (policyBean != null) {
            PasswordMgmtService service = OIMClientFactory.getPasswordMgmtService();
            PasswordPolicyInfo info = new PasswordPolicyInfo();
            populatePolicyInfoFromBean(info, policyBean);
            
            PasswordPolicyInfo newInfo = null;
            try {
                newInfo = service.create(info);
            } catch (Exception e) {
                throw new OIMRuntimeException(e);
            }
            // The new id is read only for this log line; nothing is returned to the caller.
            if (newInfo != null) {
                logger.info(newInfo.getId() + " : Password Policy Created");
            }
        } else {
            logger.info("PasswordPoliciesAdapterBean is Null, Cannot create record from null object");
        }
    }

    /**
     * Uses the same bean-to-info conversion as create, then passes the result to service.update.
     * The info is built from scratch, so only the values populatePolicyInfoFromBean copies reach
     * the service. Exceptions from update propagate as thrown, without wrapping.
     */
    @Override
    public void update(PasswordPoliciesAdapterBean policyBean) {
        logger.info(this.getClass()+"::update");
        if (policyBean != null) {
            PasswordMgmtService service = OIMClientFactory.getPasswordMgmtService();
            PasswordPolicyInfo info = new PasswordPolicyInfo();
            populatePolicyInfoFromBean(info, policyBean);
            service.update(info);
        } else {
            logger.info("PasswordPoliciesAdapterBean is Null, Cannot update record from null object");
        }	
    }

    /**
     * Deletes by the policy name held in pwr_name, not by pwr_key. A null bean is logged and no
     * service call is made.
     */
    @Override
    public void delete(PasswordPoliciesAdapterBean bean) {
        logger.info(this.getClass()+"::delete");        
        if (bean != null) {
            String policy = bean.getPwr_name();
            logger.info("Deleting " + policy + " Password Policy");
            PasswordMgmtService service = OIMClientFactory.getPasswordMgmtService();
            service.delete(policy);
            logger.info("Delete " + policy + " Password Policy Completed");
        } else {
            logger.info("No Data to Delete : PasswordPoliciesAdapterBean is Null");
        }
    }

    /**
     * Always reports false without consulting the service, whatever the bean holds.
     */
    @Override
    public boolean exists(PasswordPoliciesAdapterBean bean) {
        logger.info(this.getClass()+"::exists");
        return false;
    }

    /**
     * Always returns null without a service call; in this class only search reads policies from
     * the service.
     */
    @Override
    public PasswordPoliciesAdapterBean lookup(PasswordPoliciesAdapterBean bean) {
        logger.info(this.getClass()+"::lookup");
        return null;
    }    

    /**
     * Walks the list by index and hands each element to addPasswordPolicyToResults, which appends
     * to the shared beans list. Null elements are dropped, so three inputs with one null give two
     * beans. An element of another type fails the cast with ClassCastException.
     */
    private List<PasswordPoliciesAdapterBean> generateAdapterBeans(List passwordPolicies) {
        logger.info(this.getClass()+"::generateAdapterBeans");
        List<PasswordPoliciesAdapterBean> beans = new ArrayList<PasswordPoliciesAdapterBean>();
        if (passwordPolicies != null && passwordPolicies.size() > -1) {
            for (int i = 0; i < passwordPolicies.size(); i++) {                
                addPasswordPolicyToResults((PasswordPolicyInfo)passwordPolicies.get(i), beans);
            }
        } else {
            // Reached only for a null list; an empty list goes through the loop and returns zero
            // beans.
            logger.info("No passwordPolicies found");
        }
        logger.info("Returning " + beans.size() + " PasswordPoliciesAdapterBeans");
        return beans;
    }

    /**
     * Converts one PasswordPolicyInfo into a bean and appends it to beans. An integer rule becomes
     * text only when it is non-null and zero or more, so a minLength of 8 becomes "8" while -1
     * leaves the bean's minLength unset. Fields common to every policy are copied first; the
     * detailed character rules follow only for non-complex policies.
     */
    private void addPasswordPolicyToResults(PasswordPolicyInfo info, List<PasswordPoliciesAdapterBean> beans) {
        // The bean is created before the null check but is added to beans only when info is
        // non-null.
        PasswordPoliciesAdapterBean policyBean = new PasswordPoliciesAdapterBean();
        if (info != null) {
        	
            // The name goes to pwr_name and the id to pwr_key; delete later identifies the policy
            // by pwr_name alone.
            policyBean.setPwr_name(info.getName());
            policyBean.setPwr_key(info.getId());	
            policyBean.setPolicyDescription(info.getShortDesc());
            
            // Each text form is prepared here and applied after the range checks below; a text is
            // set only when its integer is zero or more.
            String strMinLength = null;
            Integer minLength = info.getMinLength();
            if (info.getMinLength() != null) 
            strMinLength = info.getMinLength().toString();
            
            String strMinPasswordAge = null;
            Integer minPasswordAge = info.getMinPasswordAgeInDays();
            if (info.getMinPasswordAgeInDays() != null) 
            strMinPasswordAge = info.getMinPasswordAgeInDays().toString();
            
            String warningAfter = null;
            Integer warnAfter = info.getPasswordWarningAfterInDays();
            if (info.getPasswordWarningAfterInDays() != null)
            warningAfter = info.getPasswordWarningAfterInDays().toString();
            
            String strPastDisallowedPassword = null;
            Integer pastDisallowedPassword = info.getNumPasswordsInHistory();
            if (info.getNumPasswordsInHistory() != null)
            strPastDisallowedPassword = info.getNumPasswordsInHistory().toString();
            
            String expiresAfter = null;
            Integer exprAfter = info.getPasswordExpiresAfterInDays();
            if (info.getPasswordExpiresAfterInDays() != null)
            expiresAfter = info.getPasswordExpiresAfterInDays().toString();
            
            if (minLength != null && minLength >= 0)
            policyBean.setMinLength(strMinLength);
                
            if (minPasswordAge != null && minPasswordAge >= 0)
            policyBean.setMinPasswordAge(strMinPasswordAge);
            
            if (warningAfter != null && warnAfter >= 0)
            policyBean.setWarningAfter(warningAfter);
            
            if (pastDisallowedPassword != null && pastDisallowedPassword >= 0)
            policyBean.setPastDisallowedPassword(strPastDisallowedPassword);
            
            if (expiresAfter != null && exprAfter >= 0)
            policyBean.setExpiresAfter(expiresAfter);
            
            // Priority is the one integer copied without the non-negative check, so -1 becomes
            // "-1"; populatePolicyInfoFromBean stores priority back only when it is 0 or more.
            String strPriority = null;
            Integer priority = info.getPriority();
            if (info.getPriority() != null)
            strPriority = info.getPriority().toString();
            
            if (priority != null)
            policyBean.setPriority(strPriority);
            
            /**
             * "true" -->> Complex Policy
             * "false" -->> Custom Policy
             */
            boolean complexPolicy = info.getComplexPolicy();
            // customPolicy is always set as the inverse of complexPolicy, so a bean never has both
            // flags or neither flag set.
            policyBean.setComplexPolicy(complexPolicy);
            // A complex policy stops here, and none of the detailed rules below are copied even if
            // the info holds them.
            if (complexPolicy) {
                policyBean.setCustomPolicy(false);
            } else {
                policyBean.setCustomPolicy(true);
                
                // Same pattern as the common fields: text is set only when the integer is non-null
                // and at least zero.
                String strMaxLength = null;
                Integer maxLength = info.getMaxLength();
                if (info.getMaxLength() != null)
                strMaxLength = info.getMaxLength().toString();
                
                String strMaxRepeatedChars = null;
                Integer maxRepeatedChars = info.getMaxRepeatedChars();
                if (info.getMaxRepeatedChars() != null)
                strMaxRepeatedChars = info.getMaxRepeatedChars().toString();
                
                String strMinNumerals = null;
                Integer minNumerals = info.getMinNumerals();
                if (info.getMinNumerals() != null)
                strMinNumerals = info.getMinNumerals().toString();
                
                String strMinAlphaNumerals = null;
                Integer minAlphaNumerals = info.getMinAlphaNumerals();
                if (info.getMinAlphaNumerals() != null)
                strMinAlphaNumerals = info.getMinAlphaNumerals().toString();
                
                String strMinUniqueChars = null;
                Integer minUniqueChars = info.getMinUniqueChars();
                if (info.getMinUniqueChars() != null)
                strMinUniqueChars = info.getMinUniqueChars().toString();
                
                String strMinAlphabets = null;
                Integer minAlphabets = info.getMinAlphabets();
                if (info.getMinAlphabets() != null)
                strMinAlphabets = info.getMinAlphabets().toString();
                
                String strMinUpperCase = null;
                Integer minUpperCase = info.getMinUpperCase();
                if (info.getMinUpperCase() != null)
                strMinUpperCase = info.getMinUpperCase().toString();
                
                String strMinLowerCase = null;
                Integer minLowerCase = info.getMinLowerCase();
                if (info.getMinLowerCase() != null)
                strMinLowerCase = info.getMinLowerCase().toString();
                
                if (maxLength != null && maxLength >= 0)
                policyBean.setMaxLength(strMaxLength);
                    
                if (maxRepeatedChars != null && maxRepeatedChars >= 0)
                policyBean.setMaxRepeatedChars(strMaxRepeatedChars);
                
                if (minNumerals != null && minNumerals >= 0)
                policyBean.setMinNumerals(strMinNumerals);

                if (minAlphaNumerals != null && minAlphaNumerals >= 0)
                policyBean.setMinAlphaNumerals(strMinAlphaNumerals);
                
                if (minUniqueChars != null && minUniqueChars >= 0)
                policyBean.setMinUniqueChars(strMinUniqueChars);
                
                if (minAlphabets != null && minAlphabets >= 0)
                policyBean.setMinAlphabets(strMinAlphabets);
                
                if (minUpperCase != null && minUpperCase >= 0)
                policyBean.setMinUpperCase(strMinUpperCase);
                
                if (minLowerCase != null && minLowerCase >= 0)
                policyBean.setMinLowerCase(strMinLowerCase);

                // Character sets become plain strings with no separator, so {'a','1'} gives "a1";
                // an empty result leaves the bean field unset. convertStringToLinkedHashSet
                // reverses this when the policy is saved.
                Set requiredChars = info.getRequiredChars();
                String requiredCharsStr = convertLinkedHashSetToString(requiredChars);
                if (!"".equals(requiredCharsStr))
                policyBean.setRequiredChars(requiredCharsStr);

                LinkedHashSet allowedChars = info.getAllowedChars();
                String allowedCharsStr = convertLinkedHashSetToString(allowedChars);
                if (!"".equals(allowedCharsStr))
                policyBean.setAllowedChars(allowedCharsStr);

                LinkedHashSet disallowedChars = info.getDisallowedChars();
                String disallowedCharsStr = convertLinkedHashSetToString(disallowedChars);
                if (!"".equals(disallowedCharsStr))
                policyBean.setDisallowedChars(disallowedCharsStr);

                // Substrings are joined with commas and no spaces, so {"abc","xyz"} gives
                // "abc,xyz"; the save path splits on the same comma and trims each part.
                Set disallowedSubstrings = info.getDisallowedSubstrings();
                String disallowedSubstringsStr = "";
                if (disallowedSubstrings != null) {
                    for (Iterator setItr = disallowedSubstrings.iterator(); setItr.hasNext(); ) {
                        disallowedSubstringsStr += setItr.next();
                        if (setItr.hasNext())
                            disallowedSubstringsStr += ",";
                    }
                }
                if (!"".equals(disallowedSubstringsStr))
                policyBean.setDisallowedSubstrings(disallowedSubstringsStr);

                String strMinSpecialChars = null;
                Integer minSpecialChars = info.getMinSpecialChars();
                if (info.getMinSpecialChars() != null)
                strMinSpecialChars = info.getMinSpecialChars().toString();
                
                String strMaxSpecialChars = null;
                Integer maxSpecialChars = info.getMaxSpecialChars();
                if (info.getMaxSpecialChars() != null)
                strMaxSpecialChars = info.getMaxSpecialChars().toString();
                
                String strMinUnicodeChars = null;
                Integer minUnicodeChars = info.getMinUnicodeChars();
                if (info.getMinUnicodeChars() != null)
                strMinUnicodeChars = info.getMinUnicodeChars().toString();
                
                String strMaxUnicodeChars = null;
                Integer maxUnicodeChars = info.getMaxUnicodeChars();
                if (info.getMaxUnicodeChars() != null)
                strMaxUnicodeChars = info.getMaxUnicodeChars().toString();
                
                // The location is trimmed only on this read path; the save path stores the bean's
                // value exactly as given.
                String dictionaryLocation = info.getDictionaryLocation();
                
                
                if (minSpecialChars != null && minSpecialChars >= 0)
                policyBean.setMinSpecialChars(strMinSpecialChars);
                
                if (maxSpecialChars != null && maxSpecialChars >= 0)
                policyBean.setMaxSpecialChars(strMaxSpecialChars);
                
                if (minUnicodeChars != null && minUnicodeChars >= 0)
                policyBean.setMinUnicodeChars(strMinUnicodeChars);
                
                if (maxUnicodeChars != null && maxUnicodeChars >= 0)
                policyBean.setMaxUnicodeChars(strMaxUnicodeChars);
                
                // The four name and start rules are copied straight across without checks.
                policyBean.setStartsWithAlphabet(info.getStartsWithAlphabet());
                
                policyBean.setFirstNameDisallowed(info.isFirstNameDisallowed());
                
                policyBean.setUserIdDisallowed(info.isUserIdDisallowed());
                
                policyBean.setLastNameDisallowed(info.isLastNameDisallowed());
                
                if (!(dictionaryLocation == null || "".equals(dictionaryLocation))) {
                    policyBean.setDictionaryLocation(dictionaryLocation.trim());
                }
                
                // A delimiter of char 0 means none and maps to null; any other char becomes a
                // one-character string, so ',' becomes ",". The save path maps null or empty text
                // back to 0.
                char dictionaryDelimiter = info.getDictionaryDelimiter();
                String dictionaryDelimiterStr = null;
                if (dictionaryDelimiter != 0)
                dictionaryDelimiterStr = Character.toString(dictionaryDelimiter);
                
                policyBean.setDictionaryDelimiter(dictionaryDelimiterStr);
                
            }
            // Complex and custom beans are appended at the same point, after all their fields are
            // filled.
            beans.add(policyBean);
        } else {
            logger.info("PasswordPolicyInfo is Null");
        }
    }
    
    /**
     * Copies the bean's text fields into the info and parses numbers with Integer.parseInt. A null
     * text leaves that info field untouched, but empty or non-numeric text such as "" or "8a"
     * throws NumberFormatException out of create or update. Name and description are copied even
     * when null.
     */
    private void populatePolicyInfoFromBean(PasswordPolicyInfo info, PasswordPoliciesAdapterBean policyBean) {
        logger.info("Populating PasswordPolicyInfo from PasswordPoliciesAdapterBean");
            String policyName = policyBean.getPwr_name();
            String policyDesc = policyBean.getPolicyDescription();
            String minLength = policyBean.getMinLength();
            String minPasswordAgeInDays = policyBean.getMinPasswordAge();
            String passwordWarningAfterInDays = policyBean.getWarningAfter();
            String pastDisallowedPassword = policyBean.getPastDisallowedPassword();
            String passwordExpiresAfterInDays = policyBean.getExpiresAfter();
            
            info.setName(policyName);
            info.setShortDesc(policyDesc);
            if (minLength != null) {
                info.setMinLength(Integer.parseInt(minLength));
            }
            if (minPasswordAgeInDays != null) {
                info.setMinPasswordAgeInDays(Integer.parseInt(minPasswordAgeInDays));
            }
            if (passwordWarningAfterInDays != null) {
                info.setPasswordWarningAfterInDays(Integer.parseInt(passwordWarningAfterInDays));
            }
            if (pastDisallowedPassword != null) {
                info.setNumPasswordsInHistory(Integer.parseInt(pastDisallowedPassword));
            }
            if (passwordExpiresAfterInDays != null) {
                info.setPasswordExpiresAfterInDays(Integer.parseInt(passwordExpiresAfterInDays));
            }
            
            String priority = policyBean.getPriority();
            // Only values of 0 or more are stored, so a bean priority of "-1" leaves the info
            // priority unset.
            if (priority != null && Integer.parseInt(priority) > -1) {
                info.setPriority(Integer.parseInt(priority));
            }
            
            /**
             * "true" -->> Complex Policy
             * "false" -->> Custom Policy
             */
            Boolean complexPolicy = policyBean.getComplexPolicy();
            // The Boolean is unboxed here, so a null value throws NullPointerException. A complex
            // policy only has its flag set and skips the detailed rules. For a custom policy
            // setComplexPolicy is not called, so the info keeps the value it was constructed with.
            if (complexPolicy) {
                info.setComplexPolicy(complexPolicy);
            } else {
                String maxLength = policyBean.getMaxLength();
                String maxRepeatedChars = policyBean.getMaxRepeatedChars();
                String minNumerals = policyBean.getMinNumerals();
                String minAlphaNumerals = policyBean.getMinAlphaNumerals();
                String minUniqueChars = policyBean.getMinUniqueChars();
                String minAlphabets = policyBean.getMinAlphabets();
                String minUpperCase = policyBean.getMinUpperCase();
                String minLowerCase = policyBean.getMinLowerCase();
                
                if (maxLength != null) {
                    info.setMaxLength(Integer.parseInt(maxLength));
                }
                if (maxRepeatedChars != null) {
                    info.setMaxRepeatedChars(Integer.parseInt(maxRepeatedChars));
                }
                if (minNumerals != null) {
                    info.setMinNumerals(Integer.parseInt(minNumerals));
                }
                if (minAlphaNumerals != null) {
                    info.setMinAlphaNumerals(Integer.parseInt(minAlphaNumerals));
                }
                if (minUniqueChars != null) {
                    info.setMinUniqueChars(Integer.parseInt(minUniqueChars));
                }
                if (minAlphabets != null) {
                    info.setMinAlphabets(Integer.parseInt(minAlphabets));
                }
                if (minUpperCase != null) {
                    info.setMinUpperCase(Integer.parseInt(minUpperCase));
                }
                if (minLowerCase != null) {
                    info.setMinLowerCase(Integer.parseInt(minLowerCase));
                }
                
                // A null result from the conversion (null or empty text) skips the setter, so the
                // info keeps its own value.
                String requiredCharsStr = policyBean.getRequiredChars();
                LinkedHashSet<Character> requiredChars = convertStringToLinkedHashSet(requiredCharsStr);
                if (requiredChars != null) {
                    info.setRequiredChars(requiredChars);
                }
                
                String allowedCharsStr = policyBean.getAllowedChars();
                LinkedHashSet<Character> allowedChars = convertStringToLinkedHashSet(allowedCharsStr);
                if (allowedChars != null) {
                    info.setAllowedChars(allowedChars);
                }
                
                String disallowedCharsStr = policyBean.getDisallowedChars();
                LinkedHashSet<Character> disallowedChars = convertStringToLinkedHashSet(disallowedCharsStr);
                if (disallowedChars != null) {
                    info.setDisallowedChars(disallowedChars);
                }
                
                String disallowedSubstringStr = policyBean.getDisallowedSubstrings();
                Set<String> disallowedSubstring = null;
                // The text is split on commas and each trimmed, non-empty part becomes one
                // substring entry, so "ab,cd" is stored as the entries "ab" and "cd".
                if (!(disallowedSubstringStr == null || disallowedSubstringStr.isEmpty())) {
                    disallowedSubstring = new LinkedHashSet<String>();
                    // Splitting " ab , ,cd" gives " ab ", " " and "cd"; the blank part is skipped,
                    // leaving the entries "ab" and "cd" in their original order.
                    for (String part : disallowedSubstringStr.split(",")) {
                        if (!part.trim().isEmpty())
                            disallowedSubstring.add(part.trim());
                    }
                }
                if (disallowedSubstring != null) {
                    info.setDisallowedSubstrings(disallowedSubstring);
                }

                String minSpecialChars = policyBean.getMinSpecialChars();
                String maxSpecialChars = policyBean.getMaxSpecialChars();
                String minUnicodeChars = policyBean.getMinUnicodeChars();
                String maxUnicodeChars = policyBean.getMaxUnicodeChars();
                Boolean startsWithAlphabet = policyBean.getStartsWithAlphabet();
                Boolean firstNameDisallowed = policyBean.getFirstNameDisallowed();
                Boolean userIdDisallowed = policyBean.getUserIdDisallowed();
                Boolean lastNameDisallowed = policyBean.getLastNameDisallowed();
                if (minSpecialChars != null) {
                    info.setMinSpecialChars(Integer.parseInt(minSpecialChars));
                }
                if (maxSpecialChars != null) {
                    info.setMaxSpecialChars(Integer.parseInt(maxSpecialChars));
                }
                if (minUnicodeChars != null) {
                    info.setMinUnicodeChars(Integer.parseInt(minUnicodeChars));
                }
                if (maxUnicodeChars != null) {
                    info.setMaxUnicodeChars(Integer.parseInt(maxUnicodeChars));
                }
                // These four Boolean values are passed to the info without null checks.
                info.setStartsWithAlphabet(startsWithAlphabet);
                info.setFirstNameDisallowed(firstNameDisallowed);
                info.setUserIdDisallowed(userIdDisallowed);
                info.setLastNameDisallowed(lastNameDisallowed);
                
                String dictionaryLocation = policyBean.getDictionaryLocation();
                // Stored untrimmed and even when null or empty, unlike the read path, which skips
                // empty values and trims.
                info.setDictionaryLocation(dictionaryLocation);
                
                String dictionaryDelimiterStr = policyBean.getDictionaryDelimiter();
                // 0 stands for no delimiter, and only the first character of the text is used, so
                // ";;" gives ';'.
                char dictionaryDelimiter = 0;
                if (!(dictionaryDelimiterStr == null || dictionaryDelimiterStr.isEmpty())) {
                    dictionaryDelimiter = dictionaryDelimiterStr.charAt(0);
                }
                info.setDictionaryDelimiter(dictionaryDelimiter);                
            }
    }

    /**
     * Turns text into an ordered set of its characters after trimming the ends, so " aab " gives
     * {'a','b'}: duplicates collapse and first-seen order is kept. Null or empty text gives null
     * rather than an empty set, which callers use to skip the setter. Text made only of spaces
     * trims to nothing and gives an empty set.
     */
    private LinkedHashSet<Character> convertStringToLinkedHashSet(String string) {
        LinkedHashSet<Character> lhs = null;
        if (!(string == null || string.isEmpty())) {
            string = string.trim();
            int size = string.length();
            lhs = new LinkedHashSet<Character>();
            for (int i = 0; i < size; i++) {
                lhs.add(string.charAt(i));
            }
        }
        return lhs;
    }

    /**
     * Joins each element's toString in iteration order with no separator, e.g. {'a','b','c'}
     * becomes "abc". Substring sets are joined separately, with commas. A null
     * or empty set gives "", which callers read as "nothing to set".
     */
    private String convertLinkedHashSetToString(Set requiredChars) {
        String result = "";
        if (!(requiredChars == null || requiredChars.isEmpty())) {
            // Concatenation follows the set's iteration order, so a LinkedHashSet keeps its
            // insertion order in the resulting text.
            for (Iterator setItr = requiredChars.iterator(); setItr.hasNext(); ) {
                result += setItr.next();
            }
        }
        return result;
    }
}
