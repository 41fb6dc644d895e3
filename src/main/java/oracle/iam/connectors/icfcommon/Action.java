/*
 * Holds one script action as fixed data: the language, the script text, where it runs (Target) and
 * when it runs (Timing). All four values are given at construction and are only read back after
 * that.
 */
package oracle.iam.connectors.icfcommon;

/**
 * A script run on the target or the connector before or after an operation of an object type.
 */
public final class Action {

    /**
     * Each timing carries a display label that getName returns in place of the constant name; for
     * example, AFTER_UPDATE gives "After Update".
     */
    public enum Timing {
        BEFORE_CREATE("Before Create"), AFTER_CREATE("After Create"), BEFORE_UPDATE("Before Update"),
        AFTER_UPDATE("After Update"), BEFORE_DELETE("Before Delete"), AFTER_DELETE("After Delete");

        private final String name;

        Timing(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    public enum Target {
        RESOURCE, CONNECTOR;

        /**
         * Trims and upper-cases the name before valueOf, so " connector " gives CONNECTOR. Any
         * other word throws IllegalArgumentException, and null throws NullPointerException.
         */
        public static Target get(String name) {
            return valueOf(name.trim().toUpperCase());
        }
    }

    private final String language;

    private final String script;

    private final Target target;

    private final Timing timing;

    public Action(String language, String script, Target target, Timing timing) {
        this.language = language;
        this.script = script;
        this.target = target;
        this.timing = timing;
    }

    public String getLanguage() {
        return language;
    }

    public String getScript() {
        return script;
    }

    public Target getTarget() {
        return target;
    }

    public Timing getTiming() {
        return timing;
    }
}
