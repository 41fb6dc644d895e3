/*
 * Stand-in for the page composer's ComponentUtils (Oracle-made, not served; the run-time page editor is not rebuilt here): ids for new components: the prefix and a counter.
 */
package oracle.adfinternal.view.page.editor.utils;

import java.util.concurrent.atomic.AtomicLong;

public class ComponentUtils {
    private static final AtomicLong COUNTER = new AtomicLong();

    private ComponentUtils() {
    }

    public static String generateUniqeId(String prefix) {
        return prefix + COUNTER.incrementAndGet();
    }
}
