/*
 * Utilities for SearchCriteria trees, in which a criterion's first and second arguments may
 * themselves be criteria. Lookups walk down the first-argument chain. Flattening turns a
 * left-nested chain into a list of leaf criteria, and removal rebuilds a new chain from that list
 * using the top-level operator. getThorQueryStringFromSearchCriteria builds on
 * findCriteriaWithName, and removeCriteria builds on convertSearchCriteriaToList.
 */
package oracle.iam.ui.platform.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.adf.share.logging.ADFLogger;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.ui.platform.utils.log.LoggerUtils;

public class SearchCriteriaUtils {
    private static ADFLogger logger = LoggerUtils.createLogger();

    private SearchCriteriaUtils() {

    }

    /**
     * Check for attribute key in search criteria, if found return search criteria, else return null
     * @param criteria
     * @param name
     * @return SearchCriteria or null if match not found
     */
    public static SearchCriteria findCriteriaWithName(SearchCriteria criteria, String name) {
        // At each level the nested second criterion is tested before the first argument, and
        // recursion follows only the first argument. Example: for ((A AND B) AND C) and name "B",
        // the top level tests C, then (A AND B) is visited and its second argument B is returned.
        // A null criteria or no match gives null.
        if (criteria != null) {
            Object secondArg = criteria.getSecondArgument();
            if (secondArg instanceof SearchCriteria) {
                SearchCriteria secondCriteria = (SearchCriteria)secondArg;
                // Only a nested second criteria with a String first argument is matched here.
                Object firstParam = secondCriteria.getFirstArgument();
                if (firstParam instanceof String && firstParam.equals(name)) {
                    return secondCriteria;
                }
            }
            Object firstArg = criteria.getFirstArgument();            
            if (firstArg instanceof String) {
                String firstArgString = String.valueOf(firstArg);
                if (firstArgString.equals(name)) {
                    return criteria;
                }
            } else if (firstArg instanceof SearchCriteria) {
                return findCriteriaWithName((SearchCriteria)firstArg, name);
            }
        }
        return null;
    }
    
    /**
     * Flattens a chain of nested search criteria into a list
     * @param searchCriteria
     * @return list of the flattened search criteria
     */
    public static List<SearchCriteria> convertSearchCriteriaToList(SearchCriteria searchCriteria) {
        List<SearchCriteria> searchCriteriaList = new ArrayList<SearchCriteria>();
        if (searchCriteria != null) {
            SearchCriteria searchCriteriaPointer = searchCriteria;
            boolean contineLooping = true;
            // Each pass records the right-hand criterion and steps to the left one. A criterion
            // whose second argument is a plain value ends the chain and is added itself. Example:
            // ((A AND B) AND C) yields [C, B, A], which is the reverse of the written order.
            while (contineLooping) {
                Object firstArg = searchCriteriaPointer.getFirstArgument();
                Object secondArg = searchCriteriaPointer.getSecondArgument();
                if (secondArg instanceof SearchCriteria) {
                    searchCriteriaList.add((SearchCriteria)secondArg);
                    searchCriteriaPointer = (SearchCriteria)firstArg;
                } else {
                    // add to array and break out of loop
                    searchCriteriaList.add(searchCriteriaPointer);
                    contineLooping = false;
                }
            }
        }
        // Info-level logging runs on every call, including for the empty list returned when the
        // input is null.
        logger.info("Flattened  size: " + searchCriteriaList.size());
        for (SearchCriteria sc: searchCriteriaList) {
            logger.info("Flattened SearchCriteria: " + sc);  
        }
        return searchCriteriaList;
    }

    /**
     * Get THOR style query string
     * @param searchCriteria
     * @param criteriaName
     * @return String
     */
    public static String getThorQueryStringFromSearchCriteria(final SearchCriteria searchCriteria, final String criteriaName) {

        // A missing criterion or a null value leaves the lone wildcard "%".
        String queryString = "%";
        SearchCriteria nameCriteria = findCriteriaWithName(searchCriteria, criteriaName);
        if (nameCriteria != null) {
            queryString = (String)nameCriteria.getSecondArgument();
            if (queryString == null) {
                queryString = "%";
            } else {
                // Star wildcards become percent signs, so "jo*" turns into "jo%".
                queryString = queryString.replace('*', '%');
            }
        } 
        
        return queryString;
    }
    
    /**
     * To remove the SearchCriteria based on Attribute Name
     * @param searchCriteria
     * @param attributeName
     * @return Map<String, SearchCriteria>
     */
    public static Map<String, SearchCriteria> removeCriteria(SearchCriteria searchCriteria, String attributeName) {
        
       SearchCriteria sc = null; 
       SearchCriteria scNew = null;
       Map<String, SearchCriteria> mapReturn = new HashMap<String, SearchCriteria>();
       
        // A null input returns null, not an empty map.
        if(searchCriteria == null){
            return null;
        }
       List<SearchCriteria> searchCriteriaList = new ArrayList<SearchCriteria>();
       searchCriteriaList = convertSearchCriteriaToList(searchCriteria);
    
       // The list arrives in reverse order, so the rebuilt chain is reversed too. With [C, B, A]
       // and A removed, the result is (C op B), where op is the top criterion's operator, used for
       // every join.
       for(SearchCriteria src : searchCriteriaList)
       {   
           if(src.getFirstArgument().toString().equals(attributeName)) {
             logger.info("attribute found here----" +attributeName);
             SearchCriteria sc1 =new SearchCriteria(src.getFirstArgument().toString(), src.getSecondArgument(), src.getOperator());
             // If several criteria match the attribute, only the last one stays under "removed".
             mapReturn.put("removed", sc1);
           } else {
              if(sc == null) {
                 sc =new SearchCriteria(src.getFirstArgument().toString(), src.getSecondArgument(), src.getOperator());
              } else {
                   scNew =new SearchCriteria(src.getFirstArgument().toString(), src.getSecondArgument(), src.getOperator());
                   logger.info("Conjunction Operator is ::::"+ searchCriteria.getOperator());

                   // The chain built so far goes on the left and the newest leaf on the right.
                   sc = new SearchCriteria(sc , scNew , searchCriteria.getOperator());
              }
           }
       }    
           // When every criterion matched the attribute, "modified" maps to null.
           mapReturn.put("modified", sc);
       
       logger.info("Complete SearchCriteria: " + sc);
        return mapReturn;
    
    }
    
    
    /**
     * To add an instance of SearchCriteria into existing SearchCriteria
     * @param searchCriteria
     * @param attributeName
     * @param value
     * @param operator
     * @param conjunctionOpr
     * @return SearchCriteria
     */
    public static SearchCriteria addSearchCriteria(SearchCriteria searchCriteria , String attributeName , Object value , SearchCriteria.Operator operator , SearchCriteria.Operator conjunctionOpr) {
        SearchCriteria sc = null; 
        SearchCriteria scNew = null;
        // With no existing criteria, the new leaf is returned alone. Otherwise the existing tree
        // becomes the left side of a new node and the leaf the right; e.g. adding C to (A AND B)
        // gives ((A AND B) conj C).
        if(searchCriteria == null) 
            sc =new SearchCriteria(attributeName, value, operator);
        else {
               scNew =new SearchCriteria(attributeName, value, operator);         
               sc = new SearchCriteria(searchCriteria , scNew , conjunctionOpr);
            }
    
    return sc;
    }

}
