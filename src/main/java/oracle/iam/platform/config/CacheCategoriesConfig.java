/*
 * Immutable holder of the per-category cache settings; the list is kept as given, not copied, so
 * later changes to it by the caller show through.
 */
package oracle.iam.platform.config;

import java.util.List;

/**
 * The categories that have their own cache settings.
 */
public class CacheCategoriesConfig {

    private final List<CacheCategoryConfig> cacheCategoryConfig;

    public CacheCategoriesConfig(List<CacheCategoryConfig> cacheCategoryConfig) {
        this.cacheCategoryConfig = cacheCategoryConfig;
    }

    public List<CacheCategoryConfig> getCacheCategoryConfig() {
        return cacheCategoryConfig;
    }
}
