/*
 * Turns a JSON map of language to text into one bean per language, tagging each bean with the
 * attribute name from the search criteria. The map is parsed once in the constructor and then read
 * by every search. Create, update and delete do nothing, exists returns false and lookup returns
 * null, so search is the only source of rows.
 */
package oracle.iam.ui.common.model.multi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.ui.platform.json.JsonFactory;
import oracle.iam.ui.platform.model.common.AbstractDataProvider;
import oracle.iam.ui.platform.utils.SearchCriteriaUtils;

public class MultiLanguageDataProvider
        extends AbstractDataProvider<MultiLanguageAdapterBean> {

    private static final long serialVersionUID = 1L;
    private Map<String, Object> mlsMap = new HashMap<String, Object>();
    private String mlsData;
    private String attribute;

    /**
     * mlsData, a JSON object of language to text, is parsed into mlsMap, which search reads.
     */
    public MultiLanguageDataProvider(String mlsData) {
     this.mlsData = mlsData;
     if (mlsData != null) {
        mlsMap = JsonFactory.getInstance().getParser().parse(mlsData);
     }
   }

   @Override
   public void create(MultiLanguageAdapterBean e) {
   }

   @Override
   public void update(MultiLanguageAdapterBean e) {
   }

   @Override
   public void delete(MultiLanguageAdapterBean e) {
   }

   @Override
   public boolean exists(MultiLanguageAdapterBean e) {
      return false;
   }

   @Override
   public MultiLanguageAdapterBean lookup(MultiLanguageAdapterBean mab) {
      return null;
   }

   public List<MultiLanguageAdapterBean> search(SearchCriteria searchCriteria, Set<String> retAttrs,
                                            HashMap<String, Object> configParams) {
      List<MultiLanguageAdapterBean> results = new ArrayList<MultiLanguageAdapterBean>();
      SearchCriteria attributeCriteria = SearchCriteriaUtils.findCriteriaWithName(searchCriteria, "attributeName");
      if (attributeCriteria != null) {
         // The name stays in the field between calls, so a search without an attributeName
         // criterion reuses the last name found, or null if none was ever found.
         attribute = (String)attributeCriteria.getSecondArgument();
      }
      // mlsMap is empty when no data was given.
      for (Map.Entry<String, Object> entry : mlsMap.entrySet()) {
         // Each map value must be a String, or this cast throws ClassCastException. For example,
         // {"en":"Phone","fr":"Tel"} with attributeName telephoneNumber gives two beans, (en,
         // Phone, telephoneNumber) and (fr, Tel, telephoneNumber), in the parsed map's iteration
         // order.
         MultiLanguageAdapterBean bean = new MultiLanguageAdapterBean(entry.getKey(), (String)entry.getValue(), attribute);
         results.add(bean);
      }
      return results;
   }
}
