package oracle.iam.ui.formservice.model.modeler;

/**
 *  The run time exception.
 */
public class FormServiceRuntimeException extends RuntimeException {
	
	private static final long serialVersionUID = 0L;

	/**
	 * Creates RuntimeException given the actual exception occurred
	 */
	FormServiceRuntimeException(Exception ex){
		// The cause is kept so callers can reach the original checked exception.
		super(ex);	
		
	}
	
}
