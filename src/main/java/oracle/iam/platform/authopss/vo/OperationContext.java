package oracle.iam.platform.authopss.vo;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The context an operation runs in (request id, caller ...), as named values.
 */
public class OperationContext extends HashMap<String, Serializable> implements Serializable {

    private static final long serialVersionUID = 1L;
}
