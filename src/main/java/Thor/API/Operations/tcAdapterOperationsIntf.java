package Thor.API.Operations;

import Thor.API.Base.tcUtilityOperationsIntf;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcBulkException;
import Thor.API.Exceptions.tcNoAdapterException;

/**
 * tcAdapterOperationsIntf
 *
 * This interface is implemented to manage the underlying adapter objects.
 * The interface allows developers to programmatically compile a specified adapter or all adapters.
 *
 */

public interface tcAdapterOperationsIntf extends tcUtilityOperationsIntf {
  /**
   * Compile an adapter based on the adapter name
   * @param <b>STRING</b> adapterName
   * @return <b>NONE</b>
   * @throws tcNoAdapterException
   * @throws tcAPIException
   * @throws tcAPIException
   */
  public void compileAdapter (String adapterName)
    throws tcAPIException, tcNoAdapterException, tcAPIException;
  
  /**
   * Compile ALL Adapters
   * @param <b>NONE</b>
   * @return <b>NONE</b>
   * @throws tcBulkException
   * @throws tcAPIException
   */
  public void compileAll()
   throws tcBulkException, tcAPIException;

}
