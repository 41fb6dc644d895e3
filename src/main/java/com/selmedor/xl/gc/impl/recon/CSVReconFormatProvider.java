package com.selmedor.xl.gc.impl.recon;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.gc.exception.ProviderException;
import com.selmedor.xl.gc.exception.ReconciliationFormatException;
import com.selmedor.xl.gc.spi.ReconFormatProvider;
import com.selmedor.xl.gc.vo.designtime.Attribute;
import com.selmedor.xl.gc.vo.designtime.OIMSchema;
import com.selmedor.xl.gc.vo.designtime.Provider;
import com.selmedor.xl.gc.vo.designtime.TargetSchema;
import com.selmedor.xl.gc.vo.runtime.OIMRecord;
import com.selmedor.xl.gc.vo.runtime.TargetRecord;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * Format provider that turns shared-drive transport schema and records into OIM schema and record
 * objects without reparsing any file content.
 */
public class CSVReconFormatProvider implements ReconFormatProvider
{
   // Logger
   private static Logger logger = Logger.getLogger("Xellerate.GC.Provider.ReconciliationTransport");
   
   /*
    * Initialization method of the provider.
    * Any initialization steps for the provider go here.
    */      
   public void initialize(Provider prov) throws ProviderException
   {
      try
      {
         initParams(prov);  
      }
      catch (ReconciliationFormatException e)
      {
          // The format-specific exception is wrapped so callers only see the ProviderException
          // that the SPI declares.
          throw new ProviderException(e.getMessage(), e);
      }
   }


   private void initParams(Provider provider) throws ReconciliationFormatException  {
   	    
      // NO PROVIDER PARAMETERS 
 }
   
   /* 
    * @param TargetSchema object is passed from transport provider.
    *        TargetSchema includes the header for the parent data as well 
    *        as the child metadata.
    * @returns OIM Schema object - implementation can be 
    *          whatever the format provider needs 
    */
   public OIMSchema parseMetadata(TargetSchema pSchema)
   {
      // Both casts assume the transport provider is the shared-drive one; any other TargetSchema
      // or TargetRecord type fails here with a ClassCastException, since nothing catches it.
      CSVFilesSchema localSchema = new CSVFilesSchema();
      SharedDriveReconTransportProvider.SharedDriveTransFilesSchema inputSchema
         = (SharedDriveReconTransportProvider.SharedDriveTransFilesSchema)pSchema;

      // Each parent field name becomes one Attribute in the same order, so parent metadata index i
      // matches header column i.
      ArrayList headerData = inputSchema.getParentFields();
      Attribute[] attr = new Attribute[headerData.size()];

      for (int i=0; i<headerData.size(); i++)
      {
         Attribute att = new Attribute();
         att.setStrName((String)headerData.get(i));
         attr[i] = att;
      }  

      localSchema.setParentMetadata(attr);
    	
      if(logger.isDebugEnabled())
         logger.debug("child metadata input--->" + inputSchema.getChildMetadata());  
          
      // The child metadata Hashtable is shared, not copied, so later changes by the transport
      // provider show through this schema.
      localSchema.setChildMetadata(inputSchema.getChildMetadata());
    	
      return localSchema;
   }
   
   
   /* 
    * @param array of records passed from the transport provider
    * @returns Array of OIM Records - implementation can be
    * whatever the provider needs.
    */
   public OIMRecord[] parseRecords(TargetRecord[] pRecord)
   {
      // Output keeps the input order and length; an empty input array gives an empty result, not
      // null.
      CSVFileRecord[] fileRecord =  new CSVFileRecord[pRecord.length];      
      for (int i=0; i<pRecord.length; i++)
      {
         CSVFileRecord cf = new CSVFileRecord();
         SharedDriveReconTransportProvider.SharedDriveTransFileRecord rcd = (SharedDriveReconTransportProvider.SharedDriveTransFileRecord)pRecord[i];
         // Parent and child data are passed by reference from the transport record rather than
         // copied.
         cf.setParentData(rcd.getParentData());
         cf.setChildData(rcd.getChildData());         
         fileRecord[i] = cf;
      }
      
     return fileRecord;
   }   
      /*	 
    * This class represents the interface between 
    * the transport and format providers. 
    * This class represents the inforamtion the
    * the transport provider will send to the format provider. 
    */

   public class CSVFilesSchema implements OIMSchema
   {
	
      // The parent metadata from the File
      Attribute[] parentMetadata;        
	        
      // Hashtable of the child data from the File
      // Key=childName, Value=ArrayList(att names)   	
      Hashtable childMetadata;
	    
      public void setChildMetadata(Hashtable hash)
      {
         childMetadata = hash;
      }
	  	
      /**
       * The childName must be a key of the child metadata; an unknown name or unset metadata
       * throws a NullPointerException.
       */
      public Attribute[] getChildMetadata(String childName)
      {
         ArrayList al = (ArrayList)childMetadata.get(childName);	     	
         Attribute[] attrs = new Attribute[al.size()];

	    	 for (int i=0; i<al.size(); i++)
	    	 {
	    	    Attribute att = new Attribute();
	    	    att.setStrName((String)al.get(i));
			attrs[i] = att;
		  }
	    	 
		  return attrs;
      }
	   	
      public Attribute[] getParentMetadata()
      {
         return parentMetadata;
      }

      public void setParentMetadata(Attribute[] att)
      {
         this.parentMetadata = att;
      }      
	   
      public String[] getPossibleChildren()
      {
         // Returns null, not an empty array, when no child metadata was set; the name order
         // follows Hashtable key enumeration, which is unspecified.
         ArrayList retArray = new ArrayList();
	    	 
	    	 if(childMetadata != null)
	    	 {
	    	    Enumeration keys = childMetadata.keys();
	    	    while (keys.hasMoreElements())
	    	    {
	    		   retArray.add((String)keys.nextElement());
	    	    }
	    		
	    	    String[] names = new String[retArray.size()] ;

		      for (int i=0; i<retArray.size(); i++)
			 	{
			 	   names[i] = (String)retArray.get(i);
	            }
		    	  		 
		      return (String[])names;	  		
	    	 }
	    	 else
	 		 return null;
	 	  } 
   }
	
        /*   
         * This class represents the interface between 
         * the transport and format providers. 
         * This class represents the inforamtion the
         * the transport provider will send to the format provider. 
         */


   public class CSVFileRecord implements OIMRecord
   {
      Map parentData;
      Hashtable childData;
      
      public Map getParentData()
      {
         return parentData;
      }
      
      public Collection getChildDataNames()
      {
         // Unlike getPossibleChildren, this returns an empty collection when child data is null.
         ArrayList names = new ArrayList();
         if(childData != null)
         {
            Enumeration keys = childData.keys();
            while(keys.hasMoreElements())
            {
               names.add((String)keys.nextElement());
            }
         }
         
         return(Collection)names;
      }
      
      public List getChildDataSet(String childEntityName)
      {
         if(childData != null)
         {
            // Returns null both when child data is unset and when the entity name is absent.
            ArrayList dataSet = (ArrayList)childData.get(childEntityName);
            return (List)dataSet;
         }
         else
            return null;
      }
      
      public void setChildData(Hashtable childData)
      {
         this.childData = childData;
      }
      
      public void setParentData(Map parentData)
      {
         this.parentData = parentData;
      }
   }
}
