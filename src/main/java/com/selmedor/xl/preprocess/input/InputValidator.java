/*
 * Builds the rule set for one call and walks the parameter value, testing each String against it.
 * The first String that breaks a rule raises IllegalInputException and ends the walk; a normal
 * return means every String passed. validate takes the rules from the apply list or, when that
 * list is null, from InputPreprocessor.securityLevel as read at call time, then removes the avoid
 * list. check descends through containers, and checkText holds the per-rule tests.
 */
package com.selmedor.xl.preprocess.input;

import Thor.API.Exceptions.IllegalInputException;

import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Checks the text an API call receives for markup and script. The rules, by name:
 * <ul>
 * <li>script: no script in the text (a script element, a javascript:/vbscript: address);</li>
 * <li>markup: no tag (a '&lt;' followed by a letter, '/', '!' or '?');</li>
 * <li>angle: no '&lt;' or '&gt;' at all.</li>
 * </ul>
 * With no rules named, the security level chooses them: 1 script, 2 script and markup, 3 all three
 * (level 0 validates nothing). Rules are given as comma-separated names; those named to avoid are
 * left out. Strings are checked, also inside arrays, collections and map values (and map keys when
 * the special case is "1", where the map's names are the input); other values pass as they are.
 */
public class InputValidator {

    private static final String SCRIPT = "script";
    private static final String MARKUP = "markup";
    private static final String ANGLE = "angle";
    /**
     * Compared with equals, so only the exact string "1" turns key checking on; null and anything
     * else check values only.
     */
    private static final String SPECIAL_CASE_KEYS = "1";

    public void validate(String paramName, String paramType, Object paramValue, String rulesToApply,
            String rulesToAvoid) throws IllegalInputException {
        // The five-argument form never checks map keys.
        validate(paramName, paramType, paramValue, rulesToApply, rulesToAvoid, null);
    }

    public void validate(String paramName, String paramType, Object paramValue, String rulesToApply,
            String rulesToAvoid, String specialCaseStatus) throws IllegalInputException {
        Set<String> rules = rules(rulesToApply);
        // Both lists go through names, so case and spaces do not matter: level 2 gives {script,
        // markup}, and avoid " Markup" leaves {script}.
        rules.removeAll(names(rulesToAvoid));
        if (!rules.isEmpty()) {
            check(paramName, paramValue, rules, SPECIAL_CASE_KEYS.equals(specialCaseStatus));
        }
    }

    private Set<String> rules(String rulesToApply) {
        if (rulesToApply != null) {
            return names(rulesToApply);
        }
        Set<String> rules = new LinkedHashSet<String>();
        int level = InputPreprocessor.securityLevel;
        if (level >= 1) {
            rules.add(SCRIPT);
        }
        if (level >= 2) {
            rules.add(MARKUP);
        }
        if (level >= 3) {
            rules.add(ANGLE);
        }
        return rules;
    }

    private static Set<String> names(String list) {
        Set<String> names = new LinkedHashSet<String>();
        if (list != null) {
            for (String name : list.split(",")) {
                if (name.trim().length() > 0) {
                    names.add(name.trim().toLowerCase(Locale.ENGLISH));
                }
            }
        }
        return names;
    }

    /**
     * Arrays become a list and take the Collection branch; null and other non-String leaves match
     * no branch and pass.
     */
    private void check(String paramName, Object value, Set<String> rules, boolean keys) {
        if (value instanceof String) {
            checkText(paramName, (String) value, rules);
        } else if (value instanceof Object[]) {
            check(paramName, Arrays.asList((Object[]) value), rules, keys);
        } else if (value instanceof Collection) {
            for (Object element : (Collection<?>) value) {
                check(paramName, element, rules, keys);
            }
        } else if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                if (keys) {
                    check(paramName, entry.getKey(), rules, keys);
                }
                check(paramName, entry.getValue(), rules, keys);
            }
        }
    }

    private void checkText(String paramName, String text, Set<String> rules) {
        String lower = text.toLowerCase(Locale.ENGLISH);
        // Whitespace is removed before looking for the schemes, so "Java Script:" and "javascript
        // :" are caught too. The tests run in the order script, markup, angle, so "<script>" under
        // all three rules is reported as script.
        if (rules.contains(SCRIPT) && (lower.contains("<script") || lower.replaceAll("\\s", "").contains("javascript:")
                || lower.replaceAll("\\s", "").contains("vbscript:"))) {
            throw new IllegalInputException("The value of " + paramName + " carries script");
        }
        // (?s) lets . cross line ends so the whole text is searched: "a < b" passes, while "a<b"
        // and "<!--" fail.
        if (rules.contains(MARKUP) && lower.matches("(?s).*<[a-z/!?].*")) {
            throw new IllegalInputException("The value of " + paramName + " carries markup");
        }
        // This test looks at the original text, since case plays no part in it.
        if (rules.contains(ANGLE) && (text.indexOf('<') >= 0 || text.indexOf('>') >= 0)) {
            throw new IllegalInputException("The value of " + paramName + " carries '<' or '>'");
        }
    }
}
