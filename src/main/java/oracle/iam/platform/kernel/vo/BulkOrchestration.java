package oracle.iam.platform.kernel.vo;

/**
 * An operation on several entities at once.
 */
public class BulkOrchestration extends AbstractGenericOrchestration {
}
