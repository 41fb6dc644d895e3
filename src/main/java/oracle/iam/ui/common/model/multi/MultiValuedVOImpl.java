package oracle.iam.ui.common.model.multi;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;

import oracle.adf.share.logging.ADFLogger;
import oracle.iam.ui.common.model.DataProviderFactory;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.utils.OIMEOVOUtils;
import oracle.iam.ui.platform.utils.log.LoggerUtils;
import oracle.jbo.ViewLink;
import oracle.jbo.ViewObject;
import oracle.jbo.server.ViewObjectImpl;
import oracle.jbo.server.ViewRowImpl;
import oracle.jbo.server.ViewRowSetImpl;

/**
 * Detail view object whose rows are the comma-separated parts of one master-row attribute.
 */
public class MultiValuedVOImpl
   extends ViewObjectImpl {

    private static ADFLogger logger = LoggerUtils.createLogger();

   public DataProvider<? extends ModelAdapterBean> getDataProvider() {
      return DataProviderFactory.newMultiValuedDataProvider();
   }

   /**
    * Executes the vo query.
    *
    * Splits the comma-separated value of the master row's linked attribute into the values
    * iterated by this VO.
    */
   @Override
   protected void executeQueryForCollection(Object qc, Object[] params, int noUserParams) {
      // The super call runs first so the iterator set below is the collection's user data for this
      // query.
      super.executeQueryForCollection(qc, params, noUserParams);
      ArrayList<String> valuesArray = new ArrayList<String>();

      ViewObject detailVO = this;
      // Needs a view link to a master VO carrying the "MultiAttributeNameProperty" property, or
      // the next line throws.
      ViewLink curVL = OIMEOVOUtils.getViewLinkBetweenVOs(detailVO);
      String multiAttrPropName = (String)curVL.getProperty("MultiAttributeNameProperty");
      String parentAttributeValue = (String)OIMEOVOUtils.getAttributeValueFromMasterVO(detailVO, multiAttrPropName);
      logger.info("MultiAttributeNameProperty: " + multiAttrPropName + ": " + parentAttributeValue);
      // A null master value gives an empty iterator, so no rows are produced.
      if (parentAttributeValue != null) {
         // Delimiters are dropped and empty parts skipped: "a,,b" yields "a" and "b"; spaces are
         // kept.
         StringTokenizer tokenizer =
            new StringTokenizer(parentAttributeValue, ",", false);
         while (tokenizer.hasMoreElements()) {
            valuesArray.add(tokenizer.nextElement().toString());
         }
      }        
      setUserDataForCollection(qc, valuesArray.iterator());
   }

   /**
    * Determines if the next member of the data collection associated with the {@code qc} query collection exists.
    */
   @Override
   protected boolean hasNextForCollection(Object qc) {
      // The user data must be the iterator set in executeQueryForCollection.
      Iterator currInfo = (Iterator)getUserDataForCollection(qc);
      boolean retVal = currInfo.hasNext();
      if (!retVal) {
         // Marks fetch complete once values run out so the framework stops asking for rows.
         setFetchCompleteForCollection(qc, true);
      }
      return retVal;
   }

   /**
    * Creates a new user data row from a {@code java.sql.ResultSet} object. The values are
    * prepared in {@code executeQueryForCollection(java.lang.Object, java.lang.Object[], int) }.
    *
    * Returns null when there are no more values in the current Iterator.
    */
   @Override
   protected ViewRowImpl createRowFromResultSet(Object qc, ResultSet resultSet) {
      Iterator currInfo = (Iterator)getUserDataForCollection(qc);
      ViewRowImpl vRow = null;

      ViewLink curVL = OIMEOVOUtils.getViewLinkBetweenVOs(this);
      String multiAttrPropName = (String)curVL.getProperty("MultiAttributeNameProperty");

      if (currInfo.hasNext()) {
         String value = (String)currInfo.next();
         vRow = createNewRowForCollection(qc);
         // Attribute 0 gets the split value and attribute 1 the master attribute's name.
         populateAttributeForRow(vRow, 0, value);
         populateAttributeForRow(vRow, 1, multiAttrPropName);
      } else {
         setFetchCompleteForCollection(qc, true);
      }
      return vRow;
   }

   /**
    * Returns the estimated number of rows in the cursor associated with the {@code qc} query collection.
    */
   @Override
   public long getQueryHitCount(ViewRowSetImpl viewRowSet) {
      long value = super.getQueryHitCount(viewRowSet);
      return value;
   }

   public String getattributeName() {
     // Always returns the fixed name, not the value stored by setattributeName.
     return "telephoneNumber";
   }

   public void setattributeName(String value) {
        setNamedWhereClauseParam("attributeName", value); 
   }
}
