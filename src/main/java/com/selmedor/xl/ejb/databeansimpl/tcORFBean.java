/*
 * Session bean that only passes the name tcORF to the table-data base class and defers creation to
 * it.
 */
package com.selmedor.xl.ejb.databeansimpl;

import javax.ejb.SessionBean;

public class tcORFBean extends tcTableDataObjectBase implements SessionBean 
{
   public tcORFBean() 
   {
       super("tcORF");
   }

   public void ejbCreate() throws javax.ejb.CreateException
    {
        super.ejbCreate();
    }

}
