/*
 * Holds the attribute list for an expression builder, together with the attribute search text, the
 * expected data type and the entity kind. The constructor resolves the entity name and then loads
 * the attributes at once through the getExpBuilderAttributes operation binding. Calling doQuery
 * again reloads the list. The list is transient, so it is skipped when the object is serialized.
 */
package oracle.iam.ui.common.view.backing;

import java.io.Serializable;
import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

import oracle.iam.configservice.api.Constants;
import oracle.iam.ui.common.model.exprbuilder.AttributeEntry;
import oracle.iam.ui.common.model.exprbuilder.DataType;
import oracle.iam.ui.platform.utils.FacesUtils;

public class OIMDataProvider implements Serializable
{
    @SuppressWarnings("compatibility:-8092918666422113415")
    private static final long serialVersionUID = 1L;
  
    private transient List<AttributeEntry> attributes = new ArrayList<AttributeEntry>();
    private String attrSearchVal;
    private DataType expectedDataType = DataType.UNKNOWN;
    private Constants.Entity entity; 
    
    OIMDataProvider(String entityName) {
        // Enum.valueOf throws IllegalArgumentException for a name that matches no Entity constant
        // and NullPointerException for null, so construction fails before any query runs.
        Constants.Entity entity = Constants.Entity.valueOf(entityName);
        this.entity = entity;
        doQuery();
    }
  
    void doQuery()
    {
      // The result is cast without a check and replaces whatever list was held before.
      attributes = (List<AttributeEntry>) FacesUtils.executeOperationBindingFromActionListener("getExpBuilderAttributes");
    }
 
    public List<AttributeEntry> getAttributes()
    {
        return attributes;
    }
    
    public void setAttrSearchVal(String attrSearchVal)
    {
      this.attrSearchVal = attrSearchVal;
    }
    
    public String getAttrSearchVal()
    {
      return attrSearchVal;
    } 
    
  void setExpectedDataType(DataType expectedDataType) {
      this.expectedDataType = expectedDataType;
  }

  DataType getExpectedDataType() {
      return expectedDataType;
  }

  public void setEntityType(Constants.Entity entityType) {
      this.entity = entityType;
  }

  public Constants.Entity getEntityType() {
      return entity;
  }

    /**
     * Maps a type name to a Java class, ignoring case. "number" gives Integer, "double" gives
     * Double and "date" gives java.sql.Date; null, empty or any other name falls back to String.
     */
    private Class getType(String oimType)
  {
    Class retValue = String.class;
    if ((oimType != null) && (oimType.length() != 0))
    {
      if (oimType.equalsIgnoreCase("number")) {
        retValue = Integer.class;
      } else if (oimType.equalsIgnoreCase("double")) {
        retValue = Double.class;
      } else if (oimType.equalsIgnoreCase("date")) {
        retValue = Date.class;
      }
      return retValue;
    }
    return retValue;
  }
}
