package oracle.iam.platform.entitymgr.vo;

import java.io.Serializable;

/**
 * A rule that selects entities, such as a role's user membership rule. The role service gives
 * and takes it whole; the deployment manager stores it serialized.
 */
public class SearchRule implements Serializable {
}
