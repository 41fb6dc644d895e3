/*
 * Implements both DataTransformer hooks as empty methods, so each table row passes through load
 * and save unchanged.
 */
package com.selmedor.xl.ddm.schema.transform;

import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.ddm.exception.DDMException;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.data.TableInstance;

import java.sql.Connection;

public class APDScopeTransformer implements DataTransformer
{
  public APDScopeTransformer()
  {
  }
  
  public void afterDBLoad(TableInstance tInst, Connection dbConnection) throws DDMException
  {
  }
  
  public void beforeSave(TableInstance tInst, tcDataProvider db) throws DDMException
  {
  }
}
