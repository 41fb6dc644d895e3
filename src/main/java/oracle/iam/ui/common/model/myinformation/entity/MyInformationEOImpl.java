/*
 * Entity object whose rows become MyInformationAdapterBean instances and whose data provider is a
 * new MyInformationDataProvider on each getDataProvider call. Its definition is looked up by name
 * once and cached in a static field, and its primary keys are one-part keys holding a form key.
 */
package oracle.iam.ui.common.model.myinformation.entity;

import oracle.iam.ui.common.model.myinformation.MyInformationAdapterBean;
import oracle.iam.ui.common.model.myinformation.MyInformationDataProvider;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.OIMProgrammaticEO;
import oracle.iam.ui.platform.model.common.StaticModelAdapterBean;
import oracle.jbo.Key;
import oracle.jbo.Row;
import oracle.jbo.server.EntityDefImpl;

public class MyInformationEOImpl extends OIMProgrammaticEO {

	 /**
	  * Shared across instances and filled lazily by getDefinitionObject.
	  */
	 private static EntityDefImpl mDefinitionObject;

     /**
      * Generate the <tt>Key</tt> of this entity implementation
      * @param formKey - String
      * @return Key
      */
     public static Key createPrimaryKey(String formKey)
     {
         return new Key(
             new Object[]{ formKey });
     }

     public static synchronized EntityDefImpl getDefinitionObject()
     {
         // The method is synchronized, so concurrent first calls do one lookup; a null result
         // leaves the field null and the lookup is retried on the next call.
         if (mDefinitionObject == null)
         {
             mDefinitionObject =
                 EntityDefImpl.findDefObject("oracle.iam.ui.common.model.myinformation.entity.MyInformationEO");
         }
         return mDefinitionObject;
     }

     /**
      * @see OIMProgrammaticEO#toAdapterBean(Row)
      */
     @Override
     public StaticModelAdapterBean toAdapterBean(Row row)
     {
         return new MyInformationAdapterBean(row);
     }

     /**
      * @see DataProvider
      */
     @Override
     public DataProvider<? extends StaticModelAdapterBean> getDataProvider()
     {
         DataProvider dp = new MyInformationDataProvider();
         return dp;
     }
}
