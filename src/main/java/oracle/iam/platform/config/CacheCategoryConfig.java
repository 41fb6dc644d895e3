/*
 * Immutable settings of one cache category fixed at construction: name, whether caching is on, and
 * expiry time as an int. Nothing checks the name or bounds the time, so zero or negative values
 * pass through as given.
 */
package oracle.iam.platform.config;

/**
 * The cache settings of one category: whether its entries are cached and for how many seconds.
 */
public class CacheCategoryConfig {

    private final String name;
    private final boolean enabled;
    private final int expirationTime;

    public CacheCategoryConfig(String name, boolean enabled, int expirationTime) {
        this.name = name;
        this.enabled = enabled;
        this.expirationTime = expirationTime;
    }

    public String getName() {
        return name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getExpirationTime() {
        return expirationTime;
    }
}
