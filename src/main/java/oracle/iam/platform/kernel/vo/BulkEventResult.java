package oracle.iam.platform.kernel.vo;

/**
 * The result of a handler's event on a bulk orchestration.
 */
public class BulkEventResult extends EventResult {
}
