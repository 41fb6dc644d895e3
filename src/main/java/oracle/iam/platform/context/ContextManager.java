/*
 * Keeps per-thread operation state in static ThreadLocals, so every method acts only on the
 * calling thread. The host fills CALLER, LOCALE and TIME_ZONE, and the getters read them and fall
 * back to server defaults. Named values live in a per-thread stack of Context objects whose bottom
 * entry is created on first use and never popped. pushContext and popContext must be paired by the
 * caller; setValue writes only to the top context, while getValue walks down the stack.
 */
package oracle.iam.platform.context;

import java.security.Principal;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * The context of the operation running on this thread: the logged-in user it runs as, and a stack
 * of nested contexts, each with named values (ContextAware holders).
 * <p>
 * The user is the caller of the bean call running on the thread, as the host that runs the call
 * sets it in CALLER. A value is seen in the context it was set in; one set as inherited is seen in
 * the contexts pushed after it too. With no context pushed, values go to the thread's outermost
 * context.
 */
public class ContextManager {

    /** The kinds of context an operation pushes. */
    public enum ContextTypes {
        ADMIN
    }

    /** The details of the logged-in user that getUserPreference gives. */
    public enum USERDETAILS {
        KEY("usr_key"),
        LOGIN("usr_login");

        private final String key;

        USERDETAILS(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }
    }

    /** The caller of the call running on this thread, set by the host; null outside calls. */
    public static final ThreadLocal<Principal> CALLER = new ThreadLocal<Principal>();

    /** The locale the caller chose for the request running on this thread, set by the host; null if none. */
    public static final ThreadLocal<Locale> LOCALE = new ThreadLocal<Locale>();

    /** The time zone the caller chose for the request running on this thread, set by the host; null if none. */
    public static final ThreadLocal<TimeZone> TIME_ZONE = new ThreadLocal<TimeZone>();

    /**
     * initialValue gives each thread its own stack on first access, already holding the outermost
     * context, so peek in setValue and it.next() in getValue always find one.
     */
    private static final ThreadLocal<Deque<Context>> contexts = new ThreadLocal<Deque<Context>>() {
        protected Deque<Context> initialValue() {
            Deque<Context> stack = new ArrayDeque<Context>();
            stack.push(new Context(null, null, null));
            return stack;
        }
    };

    private ContextManager() {
    }

    /**
     * The login of the user the current call runs as; "" when the thread runs no logged-in call.
     */
    public static String getOIMUser() {
        Principal caller = CALLER.get();
        // Gives an empty string rather than null, so callers can test length() without a null
        // check, as getUserPreference does.
        return caller == null ? "" : caller.getName();
    }

    /** The caller's locale; the server's default locale when the caller chose none. */
    public static Locale getResolvedLocale() {
        return getResolvedLocale(false);
    }

    /** The caller's locale; when the caller chose none, null if callerOnly, else the server's default. */
    public static Locale getResolvedLocale(boolean callerOnly) {
        Locale locale = LOCALE.get();
        // Example: with no locale set, callerOnly true gives null and callerOnly false gives
        // Locale.getDefault().
        return locale != null || callerOnly ? locale : Locale.getDefault();
    }

    /** The caller's time zone; the server's default time zone when the caller chose none. */
    public static TimeZone getTimeZone() {
        TimeZone tz = TIME_ZONE.get();
        return tz != null ? tz : TimeZone.getDefault();
    }

    /**
     * A detail (USERDETAILS key) of the user the current call runs as, read from USR; null when the
     * thread runs no logged-in call.
     */
    public static Object getUserPreference(String key) {
        String login = getOIMUser();
        // With no caller, no detail is looked up and no query runs.
        if (login.length() == 0) {
            return null;
        }
        if (USERDETAILS.LOGIN.getKey().equals(key)) {
            return login;
        }
        if (USERDETAILS.KEY.getKey().equals(key)) {
            // Both sides are upper-cased, so a caller whose login reads "Admin" finds the row
            // stored as "ADMIN".
            return oracle.iam.platform.utils.DBQuery.value("SELECT USR_KEY FROM USR WHERE UPPER(USR_LOGIN) = UPPER(?)", login);
        }
        // Any other key, including null, yields null.
        return null;
    }

    public static void pushContext(String contextId, ContextTypes type, String description) {
        // The new context starts with no values; values of outer contexts reach it only if they
        // were set as inherited. Each push needs a matching popContext on the same thread.
        contexts.get().push(new Context(contextId, type, description));
    }

    /** Leaves the innermost pushed context; the outermost one stays. */
    public static void popContext() {
        Deque<Context> stack = contexts.get();
        // Keeps the outermost context, so an extra pop is ignored; an empty stack would make peek
        // in setValue return null and it.next() in getValue throw.
        if (stack.size() > 1)
            stack.pop();
    }

    public static void setValue(String key, ContextAware value) {
        setValue(key, value, false);
    }

    public static void setValue(String key, ContextAware value, boolean inherited) {
        // The top of the stack is the context pushed last.
        Context context = contexts.get().peek();
        context.values.put(key, value);
        // Removing the key when not inherited means a value first set as inherited and then reset
        // plainly stops showing in inner contexts, instead of leaving its old inherited value
        // visible there.
        if (inherited)
            context.inherited.put(key, value);
        else
            context.inherited.remove(key);
    }

    /**
     * The object the named value holds: from the innermost context, else the nearest outer one
     * that set it as inherited; null when none has it.
     */
    public static Object getValue(String key) {
        // An ArrayDeque filled with push iterates from the last pushed element, so the first
        // context seen is the innermost.
        Iterator<Context> it = contexts.get().iterator();
        ContextAware value = it.next().values.get(key);
        // Outer contexts are read only through their inherited map. Example: the outer context
        // sets "job" as inherited and "task" plainly, then a context is pushed; getValue("job")
        // finds the outer value, and getValue("task") returns null.
        while (value == null && it.hasNext())
            value = it.next().inherited.get(key);
        // A key stored with a null holder counts as absent, so the search moves on to outer
        // contexts.
        return value == null ? null : value.getObjectValue();
    }

    /**
     * One stack frame: values holds everything set in it, and inherited holds the subset also
     * visible to contexts pushed later.
     */
    private static class Context {
        final String id;
        final ContextTypes type;
        final String description;
        final Map<String, ContextAware> values = new HashMap<String, ContextAware>();
        final Map<String, ContextAware> inherited = new HashMap<String, ContextAware>();

        Context(String id, ContextTypes type, String description) {
            this.id = id;
            this.type = type;
            this.description = description;
        }
    }
}
