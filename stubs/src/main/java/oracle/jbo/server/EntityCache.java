/*
 * Stand-in for the business-components framework's EntityCache (Oracle-made, not served): only the
 * members this project calls.
 */
package oracle.jbo.server;

/** The cache of an entity definition's rows. */
public class EntityCache {
    private final EntityDefImpl entityDef;

    public EntityCache(EntityDefImpl entityDef) {
        this.entityDef = entityDef;
    }

    public EntityDefImpl getEntityDef() {
        return entityDef;
    }
}
