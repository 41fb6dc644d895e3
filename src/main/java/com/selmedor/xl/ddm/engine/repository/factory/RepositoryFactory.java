/*
 * Maps a repository type name to a class and creates a new instance on every call. The shared
 * table starts empty. getRepository fills it lazily from the built-in defaults the first time a
 * default type is requested. A class put into the map from getRepositories is used ahead of the
 * defaults, because the table is read first.
 */
package com.selmedor.xl.ddm.engine.repository.factory;

import com.selmedor.xl.ddm.engine.repository.intf.Repository;

import java.util.Hashtable;
import java.util.Map;

/**
 * The repository classes by repository type, as the map's &lt;repository&gt; element registers
 * them. Until the map names one, the four types keep their own class: RDBMS, API, MDS and
 * APIEntity. An empty type means RDBMS.
 */
public class RepositoryFactory {

    /**
     * Hashtable synchronizes each get and put. getRepositories hands out this same table, so
     * entries added through it take effect directly.
     */
    private static final Hashtable<String, Class> repositories = new Hashtable<String, Class>();

    private static final String[][] DEFAULTS = {
        {"RDBMS", "com.selmedor.xl.ddm.repositories.rdbms.impl.RDBMSRepository"},
        {"API", "com.selmedor.xl.ddm.repositories.api.impl.APIRepository"},
        {"MDS", "com.selmedor.xl.ddm.repositories.mds.impl.MDSRepository"},
        {"APIEntity", "com.selmedor.xl.ddm.repositories.apientity.impl.APIEntityRepository"}};

    public static Map<String, Class> getRepositories() {
        return repositories;
    }

    /**
     * A new repository of the given type. An unknown type is refused.
     */
    public static Repository getRepository(String repoType) {
        if (repoType == null || repoType.length() == 0) {
            // Null as well as empty falls back to RDBMS.
            repoType = "RDBMS";
        }
        Class repositoryClass = repositories.get(repoType);
        try {
            if (repositoryClass == null) {
                // Linear search of the defaults; a found class is cached, so later requests for
                // that type skip Class.forName.
                for (int i = 0; i < DEFAULTS.length; i++) {
                    if (DEFAULTS[i][0].equals(repoType)) {
                        repositoryClass = Class.forName(DEFAULTS[i][1]);
                        repositories.put(repoType, repositoryClass);
                    }
                }
            }
            if (repositoryClass == null) {
                // Thrown inside the try but not caught by the handlers below, so it reaches the
                // caller unchanged.
                throw new IllegalArgumentException("Unknown repository type: " + repoType);
            }
            // Needs an accessible no-argument constructor; every call returns a new object, never
            // a shared one.
            return (Repository) repositoryClass.newInstance();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("Repository class of " + repoType + " is missing", e);
        } catch (InstantiationException e) {
            throw new IllegalStateException("Unable to create the repository of " + repoType, e);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Unable to create the repository of " + repoType, e);
        }
    }
}
