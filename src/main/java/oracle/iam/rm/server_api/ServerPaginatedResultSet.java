package oracle.iam.rm.server_api;

import java.io.Serializable;
import java.util.Map;

/**
 * A paginated result set is a snapshot copy of a search result in a fully
 * serializable format in which the rows can be retrieved one at a time.
 * The rows are stored in an internal buffer; at any given time the contents
 * of the buffer may be returned by calling getAbsoluteRowAttributes()
 * with an index which is in the absolute range of desired indexes.
 * However, only rows in the current "page" will have data in the buffer.
 * The total number of pages can be determined using getTotalPageCount(),
 * the current page size can be determined using getPageSize().
 * <p>
 * Paginated result sets are returned by Server.search();
 */
public interface ServerPaginatedResultSet extends Serializable {

  /**
   * Get the total number of rows in the result set.
   */
  public int getTotalRowCount();

  /**
   * Get the total number of pages
   */
  public int getTotalPageCount();

  /**
   * Get the ColumnSet describing the result set.
   */
  public ColumnSet getColumnSet();

  /**
   * Get the keys associated with the entity key argument sets for one of the
   * rows in the result set.
   */
  public Map getAbsoluteRowEntityKeys(int rowIndex);

  /**
   * Get the attributes associated with the column names for one of the
   * rows in the result set.
   */
  public Map getAbsoluteRowAttributes(int rowIndex);

  /**
   * Get the current page size.
   */
  public int getPageSize();

  /**
   * If the user's parameters defined a maximum row value, this method may
   * return "true"; otherwise it will return "false".
   */
  public boolean isMaxRowsExceeded();

}
