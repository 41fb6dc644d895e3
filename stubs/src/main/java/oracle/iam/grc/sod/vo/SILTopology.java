/*
 * Stand-in for the segregation-of-duties engine's topology (outside product, not served): the
 * registration ids of the identity system, the SoD engine and the data source that a named
 * topology joins.
 */
package oracle.iam.grc.sod.vo;

public class SILTopology {

    private final long idmId;
    private final long sodId;
    private final long sdsId;

    public SILTopology(long idmId, long sodId, long sdsId) {
        this.idmId = idmId;
        this.sodId = sodId;
        this.sdsId = sdsId;
    }

    public long getIdmId() {
        return idmId;
    }

    public long getSodId() {
        return sodId;
    }

    public long getSDSId() {
        return sdsId;
    }
}
