package oracle.iam.rm.server_api;

import java.io.Serializable;

/**
 * Descriptor for an available operation.
 */
public interface ServerOperation extends Serializable {

  /**
   * A plain lookup operation, with no extra description given here; the four type codes run from 1
   * to 4.
   */
  public static final int TYPE_LOOKUP = 1;

  /** Perform a search */
  public static final int TYPE_SEARCH = 2;

  /** Perform a business transaction which involves multiple phases */
  public static final int TYPE_BUSINESS_TASK = 3;

  /** Supplement a business transaction */
  public static final int TYPE_SUPPLEMENTAL = 4;

  public String getDefinitionId();
  public String getOperationId();
  public String getTitle();
  public String getDescription();
  /**
   * Returns one of the TYPE_ constants above.
   */
  public int getType();
  public ArgumentDefinition[] getArgumentDefinitions();
  public String getLocalOperationId();

}
