/*
 * Reads, creates, changes and deletes password policies as PWR rows by walking three column-name
 * arrays in one fixed order, with matching helpers that turn a PasswordPolicyInfo into values and
 * back. The same order decides SELECT positions, INSERT and UPDATE placeholders and the values
 * bound to them, so all must change together. Describing and validating goes through the server's
 * password utilities or password operations service, and rule texts come from a resource bundle
 * formatted with each rule's value. Validation against a user's policy reuses search to load the
 * policy and toPolicy to build the domain rules.
 */
package oracle.iam.passwordmgmt.impl;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.TreeMap;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Operations.tcPasswordOperationsIntf;
import oracle.iam.passwordmgmt.vo.PasswordPolicyDescription;
import oracle.iam.passwordmgmt.vo.rules.PasswordRuleDescription;
import oracle.iam.platform.Platform;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.naming.NamingException;

import com.selmedor.xl.util.DirectDB;

import oracle.iam.passwordmgmt.api.PasswordMgmtService;
import oracle.iam.passwordmgmt.vo.PasswordPolicyInfo;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.platform.utils.DBQuery;

/**
 * The password policies over the password rule table: a policy is a PWR row, its id the PWR_KEY, its
 * name PWR_NAME (unique). Counts are the PWR_MIN_* and PWR_MAX_* columns, flags '1' or '0', character
 * sets the characters of PWR_REQD_CHARS, PWR_VALID_CHARS, PWR_INVALID_CHARS, the disallowed
 * substrings PWR_INVALID_STRINGS joined with commas.
 */
public class PasswordMgmtServiceImpl implements PasswordMgmtService {

    /**
     * Order must match integers() and setIntegers: after PWR_KEY in column 1, these 17 columns
     * take result positions 2 to 18.
     */
    private static final String[] INTEGERS = {"PWR_MAX_LENGTH", "PWR_MIN_LENGTH", "PWR_MIN_ALPHA", "PWR_MIN_NUMBER",
        "PWR_MIN_ALPHANUM", "PWR_MIN_SPECIALCHAR", "PWR_MAX_SPECIALCHAR", "PWR_MIN_UPPERCASE", "PWR_MIN_LOWERCASE",
        "PWR_MIN_UNIQUE", "PWR_MAX_REPEATED", "PWR_MIN_UNICODE", "PWR_MAX_UNICODE", "PWR_ENFORCE_HISTORY", "PWR_MIN_AGE",
        "PWR_EXPIRES_AFTER", "PWR_WARN_AFTER"};

    /**
     * Written as "1" or "0" and read back as true only for "1"; after the integers they take
     * result positions 19 to 23.
     */
    private static final String[] FLAGS = {"PWR_DISALLOW_FNAME", "PWR_DISALLOW_LNAME", "PWR_DISALLOW_USERID",
        "PWR_STARTS_WITH_CHAR", "PWR_COMPLEX_PASSWORD"};

    /**
     * Order must match texts() and setTexts; these eight take result positions 24 to 31.
     */
    private static final String[] TEXTS = {"PWR_NAME", "PWR_DESC", "PWR_REQD_CHARS", "PWR_VALID_CHARS", "PWR_INVALID_CHARS",
        "PWR_INVALID_STRINGS", "PWR_DICTIONARY_LOCATION", "PWR_DICTIONARY_DELIMITER"};

    /**
     * Values come out in INTEGERS order; a null stays null and is bound as an SQL null by write.
     */
    private static Integer[] integers(PasswordPolicyInfo p) {
        return new Integer[] {p.getMaxLength(), p.getMinLength(), p.getMinAlphabets(), p.getMinNumerals(),
            p.getMinAlphaNumerals(), p.getMinSpecialChars(), p.getMaxSpecialChars(), p.getMinUpperCase(), p.getMinLowerCase(),
            p.getMinUniqueChars(), p.getMaxRepeatedChars(), p.getMinUnicodeChars(), p.getMaxUnicodeChars(),
            p.getNumPasswordsInHistory(), p.getMinPasswordAgeInDays(), p.getPasswordExpiresAfterInDays(),
            p.getPasswordWarningAfterInDays()};
    }

    /**
     * Index i takes the value read from INTEGERS[i], so v[13] is PWR_ENFORCE_HISTORY and v[16]
     * PWR_WARN_AFTER.
     */
    private static void setIntegers(PasswordPolicyInfo p, Integer[] v) {
        p.setMaxLength(v[0]);
        p.setMinLength(v[1]);
        p.setMinAlphabets(v[2]);
        p.setMinNumerals(v[3]);
        p.setMinAlphaNumerals(v[4]);
        p.setMinSpecialChars(v[5]);
        p.setMaxSpecialChars(v[6]);
        p.setMinUpperCase(v[7]);
        p.setMinLowerCase(v[8]);
        p.setMinUniqueChars(v[9]);
        p.setMaxRepeatedChars(v[10]);
        p.setMinUnicodeChars(v[11]);
        p.setMaxUnicodeChars(v[12]);
        p.setNumPasswordsInHistory(v[13]);
        p.setMinPasswordAgeInDays(v[14]);
        p.setPasswordExpiresAfterInDays(v[15]);
        p.setPasswordWarningAfterInDays(v[16]);
    }

    private static Boolean[] flags(PasswordPolicyInfo p) {
        return new Boolean[] {p.isFirstNameDisallowed(), p.isLastNameDisallowed(), p.isUserIdDisallowed(),
            p.getStartsWithAlphabet(), p.getComplexPolicy()};
    }

    /**
     * The first four are passed on as read, null included; the fifth is applied only when the
     * column held a value, so a null leaves the object's own complex-policy value.
     */
    private static void setFlags(PasswordPolicyInfo p, Boolean[] v) {
        p.setFirstNameDisallowed(v[0]);
        p.setLastNameDisallowed(v[1]);
        p.setUserIdDisallowed(v[2]);
        p.setStartsWithAlphabet(v[3]);
        if (v[4] != null)
            p.setComplexPolicy(v[4]);
    }

    /**
     * A null or empty set gives null, so the column gets an SQL null rather than an empty string;
     * the set's iteration order sets the text, e.g. {'a','b'} gives "ab".
     */
    private static String chars(Set<Character> set) {
        if (set == null || set.isEmpty())
            return null;
        StringBuilder sb = new StringBuilder();
        for (Character c : set)
            sb.append(c.charValue());
        return sb.toString();
    }

    /**
     * Null text gives an empty set, never null; repeats collapse while first-seen order is kept,
     * so "aab" gives [a, b].
     */
    private static LinkedHashSet<Character> chars(String text) {
        LinkedHashSet<Character> set = new LinkedHashSet<Character>();
        if (text != null)
            for (char c : text.toCharArray())
                set.add(Character.valueOf(c));
        return set;
    }

    /**
     * Substrings are joined with commas only when there is at least one, e.g. {"abc","xyz"} gives
     * "abc,xyz"; a delimiter char of 0 counts as unset and is stored as null.
     */
    private static String[] texts(PasswordPolicyInfo p) {
        String substrings = null;
        if (p.getDisallowedSubstrings() != null && !p.getDisallowedSubstrings().isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (String s : p.getDisallowedSubstrings())
                sb.append(sb.length() == 0 ? "" : ",").append(s);
            substrings = sb.toString();
        }
        return new String[] {p.getName(), p.getShortDesc(), chars(p.getRequiredChars()), chars(p.getAllowedChars()),
            chars(p.getDisallowedChars()), substrings, p.getDictionaryLocation(),
            p.getDictionaryDelimiter() == 0 ? null : String.valueOf(p.getDictionaryDelimiter())};
    }

    /**
     * A null v[5] gives an empty set. String.split drops trailing empty parts, so "abc,xyz," gives
     * two substrings. Only the first char of v[7] becomes the delimiter, and an empty or null v[7]
     * leaves the object's delimiter as it was.
     */
    private static void setTexts(PasswordPolicyInfo p, String[] v) {
        p.setName(v[0]);
        p.setShortDesc(v[1]);
        p.setRequiredChars(chars(v[2]));
        p.setAllowedChars(chars(v[3]));
        p.setDisallowedChars(chars(v[4]));
        Set<String> substrings = new LinkedHashSet<String>();
        if (v[5] != null)
            for (String s : v[5].split(","))
                substrings.add(s);
        p.setDisallowedSubstrings(substrings);
        p.setDictionaryLocation(v[6]);
        if (v[7] != null && v[7].length() > 0)
            p.setDictionaryDelimiter(v[7].charAt(0));
    }

    /**
     * Gives "PWR_KEY, PWR_MAX_LENGTH, ..., PWR_DICTIONARY_DELIMITER", 31 names in the order the
     * search loop reads them.
     */
    private static String columns() {
        StringBuilder sb = new StringBuilder("PWR_KEY");
        for (String[] group : new String[][] {INTEGERS, FLAGS, TEXTS})
            for (String column : group)
                sb.append(", ").append(column);
        return sb.toString();
    }

    /** The policies whose name matches: the criteria's value on pwr_name, "*" standing for any text. */
    public List<PasswordPolicyInfo> search(SearchCriteria criteria) {
        // With null criteria "%" matches every name; otherwise "*" becomes "%", so "Def*" gives
        // "Def%". Since the value goes to LIKE, a "%" or "_" already in it also acts as a
        // wildcard, and the criteria's operator is never looked at.
        String pattern = "%";
        if (criteria != null) {
            // String.valueOf turns a null first argument into "null", which is refused like any
            // name other than pwr_name in any case.
            if (!"pwr_name".equalsIgnoreCase(String.valueOf(criteria.getFirstArgument())))
                throw new IllegalArgumentException("Password policies are searched on pwr_name, not " + criteria.getFirstArgument());
            pattern = String.valueOf(criteria.getSecondArgument()).replace('*', '%');
        }
        List<PasswordPolicyInfo> found = new ArrayList<PasswordPolicyInfo>();
        Connection con = null;
        try {
            con = DirectDB.getConnection();
            PreparedStatement ps = con.prepareStatement("SELECT " + columns() + " FROM PWR WHERE PWR_NAME LIKE ? ORDER BY PWR_NAME");
            try {
                ps.setString(1, pattern);
                ResultSet rs = ps.executeQuery();
                while (rs.next()) {
                    PasswordPolicyInfo p = new PasswordPolicyInfo();
                    p.setId(rs.getString(1));
                    // Position 1 was PWR_KEY, so reading starts at 2 and moves through the groups
                    // in the order columns() listed them.
                    int col = 2;
                    Integer[] ints = new Integer[INTEGERS.length];
                    for (int i = 0; i < ints.length; i++, col++)
                        ints[i] = rs.getObject(col) == null ? null : Integer.valueOf(rs.getInt(col));
                    Boolean[] flags = new Boolean[FLAGS.length];
                    for (int i = 0; i < flags.length; i++, col++)
                        flags[i] = rs.getString(col) == null ? null : Boolean.valueOf("1".equals(rs.getString(col)));
                    String[] texts = new String[TEXTS.length];
                    for (int i = 0; i < texts.length; i++, col++)
                        texts[i] = rs.getString(col);
                    setIntegers(p, ints);
                    setFlags(p, flags);
                    setTexts(p, texts);
                    found.add(p);
                }
            } finally {
                // Closing in finally releases the statement even when a row fails to convert.
                ps.close();
            }
            return found;
        } catch (SQLException e) {
            // Both checked exceptions become unchecked, with the cause kept, so the interface's
            // callers need no catch.
            throw new IllegalStateException("Cannot search the password policies: " + e.getMessage(), e);
        } catch (NamingException e) {
            throw new IllegalStateException("Cannot search the password policies: " + e.getMessage(), e);
        } finally {
            // Runs on success and on every exception, so each call hands its connection back.
            DirectDB.returnConnection(con);
        }
    }

    /**
     * Callers here treat null as no policy with that name; the name match is exact, unlike
     * search's LIKE.
     */
    private static String keyOf(String name) {
        return DBQuery.value("SELECT PWR_KEY FROM PWR WHERE PWR_NAME = ?", name);
    }

    /**
     * Binds the integers, then the flags as "1", "0" or null, then the texts, then last, so sql
     * must hold exactly 31 placeholders in that order with the final one for the key.
     */
    private static void write(String sql, PasswordPolicyInfo p, Object last) {
        List<Object> values = new ArrayList<Object>();
        for (Integer i : integers(p))
            values.add(i);
        for (Boolean b : flags(p))
            values.add(b == null ? null : (b.booleanValue() ? "1" : "0"));
        for (String t : texts(p))
            values.add(t);
        values.add(last);
        DBQuery.update(sql, values.toArray());
    }

    /** Makes the policy; a policy needs a name no other policy has. */
    public PasswordPolicyInfo create(PasswordPolicyInfo policy) {
        // A name of only spaces counts as blank and is refused before any database work.
        if (policy.getName() == null || policy.getName().trim().length() == 0)
            throw new IllegalArgumentException("A password policy needs a name");
        // Checking the name first refuses a duplicate with a clear message before a key is drawn.
        if (keyOf(policy.getName()) != null)
            throw new IllegalArgumentException("A password policy named " + policy.getName() + " exists");
        // The key comes back as text and is bound as a Long below, and the same text becomes the
        // id.
        String key = DBQuery.value("SELECT PWR_SEQ.NEXTVAL FROM DUAL");
        StringBuilder sql = new StringBuilder("INSERT INTO PWR (");
        StringBuilder marks = new StringBuilder();
        for (String[] group : new String[][] {INTEGERS, FLAGS, TEXTS})
            for (String column : group) {
                sql.append(column).append(", ");
                marks.append("?, ");
            }
        // Produces "INSERT INTO PWR (PWR_MAX_LENGTH, ..., PWR_DICTIONARY_DELIMITER, PWR_KEY,
        // PWR_ROWVER, PWR_DATA_LEVEL, PWR_CREATE, PWR_UPDATE) VALUES (" with 30 marks plus one for
        // the key, which lines up with write's 30 values followed by the key.
        sql.append("PWR_KEY, PWR_ROWVER, PWR_DATA_LEVEL, PWR_CREATE, PWR_UPDATE) VALUES (").append(marks)
            .append("?, HEXTORAW('0000000000000000'), 0, SYSDATE, SYSDATE)");
        write(sql.toString(), policy, Long.valueOf(key));
        // The id is set on the caller's own object, and that same object is returned.
        policy.setId(key);
        return policy;
    }

    /** Changes the policy of the name to the values given. */
    public void update(PasswordPolicyInfo policy) {
        // The row is found by the policy's name, not its id, so PWR_NAME is rewritten with the
        // name it already has and a policy cannot be renamed here.
        String key = keyOf(policy.getName());
        if (key == null)
            throw new IllegalArgumentException("No password policy named " + policy.getName());
        // Produces "UPDATE PWR SET PWR_UPDATE = SYSDATE, PWR_MAX_LENGTH = ?, ...,
        // PWR_DICTIONARY_DELIMITER = ? WHERE PWR_KEY = ?", 31 placeholders in write's order.
        StringBuilder sql = new StringBuilder("UPDATE PWR SET PWR_UPDATE = SYSDATE");
        for (String[] group : new String[][] {INTEGERS, FLAGS, TEXTS})
            for (String column : group)
                sql.append(", ").append(column).append(" = ?");
        sql.append(" WHERE PWR_KEY = ?");
        write(sql.toString(), policy, Long.valueOf(key));
    }

    /** Deletes the policy of the name; one that a resource object's rule still uses (RPW) is refused. */
    public void delete(String policyName) {
        String key = keyOf(policyName);
        if (key == null)
            throw new IllegalArgumentException("No password policy named " + policyName);
        // The count is compared as text, so any answer other than "0", null included, refuses the
        // delete.
        if (!"0".equals(DBQuery.value("SELECT COUNT(*) FROM RPW WHERE PWR_KEY = ?", Long.valueOf(key))))
            throw new IllegalStateException("The password policy " + policyName + " is in use");
        DBQuery.update("DELETE FROM PWR WHERE PWR_KEY = ?", Long.valueOf(key));
    }

    /** The texts of the policy rules, by the keys the password utilities describe a policy with. */
    private static final String RULE_TEXTS = "oracle.iam.passwordmgmt.PasswordPolicyRules";

    /**
     * The login match ignores case; an unknown login is refused by key(). Passing a user key with
     * a null object key makes serverDescription take the user branch.
     */
    public PasswordPolicyDescription getApplicablePasswordPolicyDescription(String userLogin, Locale locale) {
        return describe(serverDescription(Long.valueOf(key("SELECT USR_KEY FROM USR WHERE UPPER(USR_LOGIN) = UPPER(?)",
            userLogin, "user")), null), locale);
    }

    public PasswordPolicyDescription getApplicablePasswordPolicyDescription(String userLogin, String appInstanceName,
                                                                            Locale locale) {
        // With no application instance the user's own policy is described instead.
        if (appInstanceName == null) {
            return getApplicablePasswordPolicyDescription(userLogin, locale);
        }
        long userKey = key("SELECT USR_KEY FROM USR WHERE UPPER(USR_LOGIN) = UPPER(?)", userLogin, "user");
        // The object key comes from the application instance row, and the service call is what
        // raises tcAPIException.
        long objectKey = key("SELECT OBJECT_KEY FROM APP_INSTANCE WHERE APP_INSTANCE_NAME = ?", appInstanceName,
            "application instance");
        try {
            return describe(passwordOperations().getObjectPasswordPolicyDescription(objectKey, userKey), locale);
        } catch (tcAPIException e) {
            throw new IllegalStateException("Cannot describe the password policy of " + userLogin + " in " + appInstanceName, e);
        }
    }

    public PasswordPolicyDescription getSystemDefaultPolicyDescription(Locale locale) {
        // The system default is the policy of the resource object named "Xellerate User"; the null
        // user key sends serverDescription down the object branch.
        long objectKey = key("SELECT OBJ_KEY FROM OBJ WHERE OBJ_NAME = ?", "Xellerate User", "resource object");
        return describe(serverDescription(null, Long.valueOf(objectKey)), locale);
    }

    /**
     * The policy rules of the user's password (or else of the object's) read by the server's
     * password utilities over its database, as its password operations read them: the screens before
     * login ask for them with no one signed in.
     */
    private static Map<?, ?> serverDescription(Long userKey, Long objectKey) {
        // Exactly one of the two keys must be non-null; every caller here passes one of them.
        com.selmedor.xl.dataobj.util.XLDatabase db = com.selmedor.xl.dataobj.util.XLDatabase.getInstance();
        try {
            com.selmedor.xl.dataobj.util.tcPasswordUtilities utilities =
                new com.selmedor.xl.dataobj.util.tcPasswordUtilities((com.selmedor.xl.dataaccess.tcDataProvider) db);
            return userKey != null ? utilities.getUserPasswordPolicyDescription(userKey.longValue())
                : utilities.getObjectPasswordPolicyDescription(objectKey.longValue());
        } catch (com.selmedor.xl.dataaccess.tcDataSetException e) {
            throw new IllegalStateException("Cannot describe the password policy", e);
        } finally {
            // Runs whether or not the utilities threw, so each call releases the database instance
            // it took.
            db.removeInstance();
        }
    }

    /**
     * Looked up again on each call; nothing is cached here.
     */
    private static tcPasswordOperationsIntf passwordOperations() {
        return Platform.getService(tcPasswordOperationsIntf.class);
    }

    /** The key the query gives for the name; an unknown name is refused. */
    private static long key(String sql, String name, String what) {
        // Long.parseLong below throws NumberFormatException if the key text is not numeric.
        String key = DBQuery.value(sql, name);
        if (key == null) {
            throw new IllegalArgumentException("No " + what + " " + name);
        }
        return Long.parseLong(key);
    }

    /** One rule description a rule of the policy: its key, the text of the locale and its value. */
    private static PasswordPolicyDescription describe(Map<?, ?> rules, Locale locale) {
        // A null locale falls back to the JVM default.
        ResourceBundle texts = ResourceBundle.getBundle(RULE_TEXTS, locale == null ? Locale.getDefault() : locale);
        List<PasswordRuleDescription> descriptions = new ArrayList<PasswordRuleDescription>();
        // Copying into a TreeMap sorts the rules by key, so descriptions come out in key order;
        // keys must be Strings for the casts below, and a null value becomes "null".
        for (Object key : new TreeMap<Object, Object>(rules).keySet()) {
            String value = String.valueOf(rules.get(key));
            PasswordRuleDescription rule = new PasswordRuleDescription((String) key, value);
            rule.setDisplayValue(text(texts, (String) key, value));
            rule.setPlaceHolderValue(value);
            descriptions.add(rule);
        }
        return new PasswordPolicyDescription(descriptions);
    }

    /** The text of the rule's key in the locale's bundle with the rule's value; a key with no text stands for itself. */
    private static String text(ResourceBundle texts, String key, String value) {
        // The value fills {0}, so the text "at least {0} characters" with "8" gives "at least 8
        // characters"; a key with no text is used as the pattern itself.
        return MessageFormat.format(texts.containsKey(key) ? texts.getString(key) : key, value);
    }

    /** A policy rule's value as the policy's columns hold it: characters side by side, substrings between commas. */
    private static String value(Object[] params) {
        // Only params[0] is used. A Set of Characters gives "ab" for {'a','b'}, and a Set of
        // Strings gives "abc,xyz" for {"abc","xyz"}, because a comma goes only before a String
        // after the first part.
        if (params == null || params.length == 0)
            return "";
        if (!(params[0] instanceof Set))
            return String.valueOf(params[0]);
        StringBuilder sb = new StringBuilder();
        for (Object part : (Set<?>) params[0])
            sb.append(sb.length() > 0 && part instanceof String ? "," : "").append(part);
        return sb.toString();
    }

    /** Checked by the password utilities against the policy of the Xellerate User object; each broken rule is a line of their answer. */
    public oracle.iam.passwordmgmt.vo.ValidationResult validatePasswordAgainstDefaultPolicy(char[] password,
            oracle.iam.identity.usermgmt.vo.User user, Locale locale) {
        // An unknown "Xellerate User" object is refused by key() before any utilities are made.
        long objectKey = key("SELECT OBJ_KEY FROM OBJ WHERE OBJ_NAME = ?", "Xellerate User", "resource object");
        com.selmedor.xl.dataobj.util.XLDatabase db = com.selmedor.xl.dataobj.util.XLDatabase.getInstance();
        String broken;
        try {
            com.selmedor.xl.dataobj.util.tcPasswordUtilities utilities = new com.selmedor.xl.dataobj.util.tcPasswordUtilities((com.selmedor.xl.dataaccess.tcDataProvider) db);
            String policyKey = utilities.getPolicy("", String.valueOf(objectKey));
            // A policy key that is null, empty or "-1" means no policy, so nothing is broken and
            // the password passes. Otherwise the utilities' answer lists each broken rule on its
            // own line.
            broken = policyKey == null || policyKey.length() == 0 || "-1".equals(policyKey) ? ""
                : utilities.checkUserPassword(policyKey, new String(password), String.valueOf(user.getLogin()),
                    String.valueOf(user.getAttribute(oracle.iam.identity.usermgmt.api.UserManagerConstants.AttributeName.FIRSTNAME.getId())), String.valueOf(user.getLastName()));
        } finally {
            // Releases the database instance; exceptions from the utilities are not caught here
            // and reach the caller.
            db.removeInstance();
        }
        oracle.iam.passwordmgmt.vo.PasswordPolicyViolationsDescription violations =
            new oracle.iam.passwordmgmt.vo.PasswordPolicyViolationsDescription();
        // Each non-blank line becomes one violation, trimmed, with the line itself as its display
        // text.
        for (String rule : broken.split("\n")) {
            if (rule.trim().length() > 0) {
                PasswordRuleDescription description = new PasswordRuleDescription(rule.trim());
                description.setDisplayValue(rule.trim());
                violations.addViolatedRuleDescription(description);
            }
        }
        oracle.iam.passwordmgmt.vo.ValidationResult result =
            new oracle.iam.passwordmgmt.vo.ValidationResult(violations.getViolatedRulesDescription().isEmpty());
        result.setPolicyViolationsDescription(violations);
        return result;
    }

    /**
     * The policy the password API finds for the user (by its name, PWR_NAME) made into the policy's
     * rules; with no policy every password passes. Each broken rule is described by its text in the locale, with its value.
     */
    public oracle.iam.passwordmgmt.vo.ValidationResult validatePasswordAgainstPolicy(char[] password, String userLogin,
                                                                                    Locale locale) {
        // An unknown login is refused by key() before the password service is asked.
        long userKey = key("SELECT USR_KEY FROM USR WHERE UPPER(USR_LOGIN) = UPPER(?)", userLogin, "user");
        oracle.iam.passwordmgmt.domain.PasswordPolicy policy = oracle.iam.passwordmgmt.domain.PasswordPolicy.NULL_PASSWORD_POLICY;
        try {
            Thor.API.tcResultSet rule = passwordOperations().getUserPasswordPolicy(userKey);
            if (rule.getRowCount() > 0) {
                rule.goToRow(0);
                // Only the first row's name is used. It goes through search, so a "*" in it turns
                // into a LIKE wildcard, and only the first policy found is applied.
                List<PasswordPolicyInfo> found = search(new SearchCriteria("pwr_name", rule.getStringValue("PWR_NAME"),
                    SearchCriteria.Operator.EQUAL));
                if (!found.isEmpty())
                    policy = toPolicy(found.get(0));
            }
        } catch (Exception e) {
            // Every failure here, including search's own refusals, becomes one
            // IllegalStateException.
            throw new IllegalStateException("Cannot find the password policy of " + userLogin, e);
        }
        // The user row exists because its key was just found, so get(0) has a row to read.
        String[] names = DBQuery.rows("SELECT USR_FIRST_NAME, USR_LAST_NAME FROM USR WHERE USR_KEY = ?", userKey).get(0);
        oracle.iam.passwordmgmt.vo.UserInfo user = new oracle.iam.passwordmgmt.vo.UserInfo();
        user.setUserLogin(userLogin);
        user.setFirstName(names[0]);
        user.setLastName(names[1]);
        oracle.iam.passwordmgmt.vo.ValidationResult result = policy.validate(password, user);
        if (!result.isPasswordValid()) {
            // Only when something failed is each violated rule's display text replaced by the
            // bundle text filled with value() of its params.
            ResourceBundle texts = ResourceBundle.getBundle(RULE_TEXTS, locale == null ? Locale.getDefault() : locale);
            for (PasswordRuleDescription rule : result.getPolicyViolationsDescription().getViolatedRulesDescription())
                rule.setDisplayValue(text(texts, rule.getResourceBundleKey(), value(rule.getParams())));
        }
        return result;
    }

    /**
     * The character sets and substrings pass through texts(), so they reach the domain policy in
     * the same text form written to the PWR columns.
     */
    private static oracle.iam.passwordmgmt.domain.PasswordPolicy toPolicy(PasswordPolicyInfo p) {
        oracle.iam.passwordmgmt.domain.PasswordPolicy policy = new oracle.iam.passwordmgmt.domain.PasswordPolicy(p.getId());
        policy.setName(p.getName());
        policy.setMaxLength(p.getMaxLength());
        policy.setMinLength(p.getMinLength());
        policy.setMinAlphabets(p.getMinAlphabets());
        policy.setMinNumerals(p.getMinNumerals());
        policy.setMinAlphaNumerals(p.getMinAlphaNumerals());
        policy.setMinSpecialChars(p.getMinSpecialChars());
        policy.setMaxSpecialChars(p.getMaxSpecialChars());
        policy.setMinUpperCase(p.getMinUpperCase());
        policy.setMinLowerCase(p.getMinLowerCase());
        policy.setMinUniqueChars(p.getMinUniqueChars());
        policy.setMaxRepeatedChars(p.getMaxRepeatedChars());
        policy.setMinUnicodeChars(p.getMinUnicodeChars());
        policy.setMaxUnicodeChars(p.getMaxUnicodeChars());
        String[] texts = texts(p);
        policy.setRequiredCharsAsString(texts[2]);
        policy.setAllowedCharsAsString(texts[3]);
        policy.setDisallowedCharsAsString(texts[4]);
        policy.setDisallowedSubstringsAsString(texts[5]);
        // Boolean.TRUE.equals makes a null flag count as false.
        policy.setFirstNameDisallowed(Boolean.TRUE.equals(p.isFirstNameDisallowed()));
        policy.setLastNameDisallowed(Boolean.TRUE.equals(p.isLastNameDisallowed()));
        policy.setUserIdDisallowed(Boolean.TRUE.equals(p.isUserIdDisallowed()));
        policy.setStartsWithAlphabet(Boolean.TRUE.equals(p.getStartsWithAlphabet()));
        return policy;
    }
}
