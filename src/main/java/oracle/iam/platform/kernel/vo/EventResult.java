package oracle.iam.platform.kernel.vo;

import java.io.Serializable;

/**
 * The result of a handler's event.
 */
public class EventResult implements Serializable {
}
