/*
 * Holds one XLCacheProvider, made when the class loads, that every caller shares.
 */
package oracle.iam.platform.utils.cache;

/**
 * Gives the server's one cache provider.
 */
public class CacheFactory {

    private static final XLCacheProvider provider = new XLCacheProvider();

    public static XLCacheProvider getCacheProvider() {
        return provider;
    }
}
