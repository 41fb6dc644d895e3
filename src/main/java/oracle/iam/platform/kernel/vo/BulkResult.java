package oracle.iam.platform.kernel.vo;

import java.io.Serializable;

/**
 * The result of an action handler on a bulk orchestration.
 */
public class BulkResult implements Serializable {
}
