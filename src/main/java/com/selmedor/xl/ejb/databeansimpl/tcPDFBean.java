/*
 * Session bean on the table-data base class, named tcPDF, whose initializer forwards three
 * address-related keys and operation bytes to the base class's data object.
 */
package com.selmedor.xl.ejb.databeansimpl;

import com.selmedor.xl.dataobj.tcPDF;

import javax.ejb.SessionBean;

public class tcPDFBean extends tcTableDataObjectBase implements SessionBean 
{
   public tcPDFBean() 
   {
       super("tcPDF");
   }

 public  void PDF_initialize(String  PDFAddressOrganizationKey  , String  PDFAddressDataSetKey  , String  PDFAddressDataFieldKey  , byte[] PDFOperation  )
   {
   	((tcPDF)getTableDataobj()).PDF_initialize(PDFAddressOrganizationKey  ,PDFAddressDataSetKey  ,PDFAddressDataFieldKey  ,PDFOperation  );
   	return  ;
   }

   public void ejbCreate() throws javax.ejb.CreateException
    {
        super.ejbCreate();
    }

}
