/*
 * Immutable server-wide cache settings: a global switch, a global expiry time, and the optional
 * per-category overrides held in a CacheCategoriesConfig. All three are fixed at construction and
 * returned as given, so a reader must check getCacheCategoriesConfig for null before reading
 * categories.
 */
package oracle.iam.platform.config;

/**
 * The server cache settings: whether entries are cached, for how many seconds, and the categories
 * with settings of their own (null when none has).
 */
public class CacheConfig {

    private final boolean enabled;
    private final int expirationTime;
    private final CacheCategoriesConfig cacheCategoriesConfig;

    public CacheConfig(boolean enabled, int expirationTime, CacheCategoriesConfig cacheCategoriesConfig) {
        this.enabled = enabled;
        this.expirationTime = expirationTime;
        this.cacheCategoriesConfig = cacheCategoriesConfig;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getExpirationTime() {
        return expirationTime;
    }

    public CacheCategoriesConfig getCacheCategoriesConfig() {
        return cacheCategoriesConfig;
    }
}
