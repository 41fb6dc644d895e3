/*
 * Backs a catalog request UI: it runs catalog searches through named operation bindings, turns the
 * returned category-count and sortable-field maps into select items, applies category filters and
 * sorting, and adds rows to the cart. The injected CatStateBean holds the shared search state: the
 * search expression, the category option and selection lists, the sort options and value, and the
 * button-disabled and search-empty flags. A search (searchCatalogActionListener, or nextAction)
 * fills the category lists that the category listeners and the select-all listener later compare
 * against and filter by. The component fields are UI bindings, mostly used as partial-render
 * targets so only the touched parts refresh. Cart operations report their outcome through
 * task-flow feedback messages built from bundle keys.
 */
package oracle.iam.ui.catalog.view.backing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.el.ELContext;
import javax.el.ExpressionFactory;
import javax.el.MethodExpression;
import javax.faces.application.NavigationHandler;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;

import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.binding.DCIteratorBinding;
import oracle.adf.view.rich.component.rich.data.RichTable;
import oracle.adf.view.rich.component.rich.input.RichSelectBooleanCheckbox;
import oracle.adf.view.rich.component.rich.input.RichSelectOneChoice;
import oracle.adf.view.rich.component.rich.layout.RichPanelFormLayout;
import oracle.adf.view.rich.component.rich.layout.RichPanelGroupLayout;
import oracle.adf.view.rich.component.rich.nav.RichCommandButton;
import oracle.adf.view.rich.component.rich.nav.RichCommandToolbarButton;
import oracle.adf.view.rich.component.rich.output.RichOutputFormatted;
import oracle.adf.view.rich.context.AdfFacesContext;
import oracle.adf.view.rich.event.DialogEvent;
import oracle.adfinternal.view.faces.model.binding.FacesCtrlHierNodeBinding;
import oracle.binding.BindingContainer;
import oracle.iam.ui.platform.utils.FacesUtils;
import oracle.iam.ui.platform.utils.TaskFlowUtils;
import oracle.iam.ui.platform.view.backing.BaseMB;
import oracle.jbo.Row;
import oracle.jbo.uicli.binding.JUCtrlHierBinding;
import oracle.jbo.uicli.binding.JUCtrlValueBindingRef;

import org.apache.myfaces.trinidad.component.UIXIterator;
import org.apache.myfaces.trinidad.event.SelectionEvent;

/** CatReqBean is a view backing bean that handles catalog actions
 * such as searching, filtering, sorting and adding items to the cart.
 * Its state is kept in a CatStateBean.
 */
public class CatReqBean extends BaseMB {

    
    /**
     * Results table for catalog searches: its selection feeds isCatlogItemSelected and the
     * getSelectedCatalog* checks, and it is re-rendered after each search, filter, sort or
     * select-all change.
     */
    private RichTable catalogSearchResultTable;
    /**
     * Cart table: isCartItemSelected counts its selection, and it is re-rendered after one or all
     * cart items are removed.
     */
    private RichTable cartItemsTable;
    
    private RichCommandToolbarButton viewEditButton;
    private RichCommandToolbarButton checkoutButton;
    /**
     * Two outputs for the cart size exist, and handleReturns re-renders both.
     */
    private RichOutputFormatted selectedCartItemsSizeOutput;
    private RichOutputFormatted selectedCartItemsSizeOutput1;
    private RichPanelFormLayout catagoryListForm;
    /**
     * Most listeners dereference this without a null check, so it must be injected before any of
     * them fires.
     */
    private CatStateBean stateBean;
    /**
     * The delete-profile dialog listener reads the profile to delete from this iterator's current
     * row data.
     */
    private UIXIterator requestProfileIterator;
    /**
     * Enabled by inputTextChangeListener and disabled after apply or revert; only
     * refreshDetailsInfo checks it for null.
     */
    private RichCommandButton applyCommandButton;
    private RichCommandButton revertCommandButton;
    private RichPanelGroupLayout cartComponent;
    private UIComponent catalogDetailItemComponent;    
    /**
     * Kept in step with the category checkboxes: checked only when every category option is
     * selected.
     */
    private RichSelectBooleanCheckbox selectAllCheckBox;
    private RichSelectOneChoice sortFieldSelectOneChoice;

	

    /**
     * set the state
     * @param stateBean
     */
    public void setStateBean(CatStateBean stateBean) {
        this.stateBean = stateBean;
    }

    /**
     * get the state
     * @return stateBean
     */
    public CatStateBean getStateBean() {
        return stateBean;
    }
        
    /**
     * when select a catalog row item, make current the selected table row before going to detail view.
     * 
     * @param evt
     */    
    public void catalogSearchResultSelectionListener(SelectionEvent evt) {
        // make the selected row current
        FacesContext context = FacesContext.getCurrentInstance();
        ELContext elContext = context.getELContext();
        
        ExpressionFactory exprFactory = context.getApplication().getExpressionFactory();
        
        // Invokes the collection model's makeCurrent with this selection event, so the
        // CartItemsVO1 binding's current row follows the clicked row; the getSelectedCatalog*
        // methods later read the current row of CartItemsVO1Iterator.
        MethodExpression methodExpression =
            exprFactory.createMethodExpression(elContext, "#{bindings.CartItemsVO1.collectionModel.makeCurrent}",
                                               Void.class, new Class[] { SelectionEvent.class });
        methodExpression.invoke(elContext, new Object[] { evt });
        // Re-renders the table's parent, not just the table, so components laid out beside it also
        // reflect the new current row.
        UIComponent uic = evt.getComponent().getParent();
        partialRender(uic);
    }
        
    /**
     * set catalog search result Table
     * @param catalogSearchResultTable
     */
    public void setCatalogSearchResultTable(RichTable catalogSearchResultTable) {
        this.catalogSearchResultTable = catalogSearchResultTable;
    }      
        
    /**
     * get catalog search result Table
     * @return catalogSearchResultTable
     */
    public RichTable getCatalogSearchResultTable() {
        return catalogSearchResultTable;
    }

    /**
     * set viewEdit Button
     * @param viewEditButton
     */
    public void setViewEditButton(RichCommandToolbarButton viewEditButton) {
        this.viewEditButton = viewEditButton;
    }

    /**
     * get viewEdit Button.
     * @return viewEditButton
     */
    public RichCommandToolbarButton getViewEditButton() {
        return viewEditButton;
    }

    /**
     * set CheckOut button
     * @param checkoutButton
     */
    public void setCheckoutButton(RichCommandToolbarButton checkoutButton) {
        this.checkoutButton = checkoutButton;
    }

    /**
     * get checkout button
     * @return checkoutButton
     */
    public RichCommandToolbarButton getCheckoutButton() {
        return checkoutButton;
    }

    /**
     * set cart item size output text
     * @param selectedCartItemsSizeOutput
     */
    public void setSelectedCartItemsSizeOutput(RichOutputFormatted selectedCartItemsSizeOutput) {
        this.selectedCartItemsSizeOutput = selectedCartItemsSizeOutput;
    }

    /**
     * get cart item size output text
     * @return selectedCartItemsSizeOutput
     */
    public RichOutputFormatted getSelectedCartItemsSizeOutput() {
        return selectedCartItemsSizeOutput;
    }

    /**
     * set cart item table
     * @param cartItemsTable
     */
    public void setCartItemsTable(RichTable cartItemsTable) {
        this.cartItemsTable = cartItemsTable;
    }

    /**
     * get cart item table
     * @return cartItemsTable
     */
    public RichTable getCartItemsTable() {
        return cartItemsTable;
    }

    /**
     * Private method to apply the Select Item Component search as a bind variable
     * and perform the search
     * @param newValue
     */
    private void applyCategoryFilter(List<String> newValue) {
        // Joins the chosen categories into one comma-separated bind value; for example
        // ["Roles","Apps","Entitlements"] becomes "Roles,Apps,Entitlements", while a null or empty
        // list sends "none".
        String categories = "none"; 
        if (newValue != null) {
        	if(newValue.size() != 0) {
        		categories = newValue.get(0);
        	}
         // Starts at index 1 because element 0 already seeds the string; with one element the loop
         // does not run, so no comma is added.
         for (int i = 1; i < newValue.size(); i++) {
             categories = categories + "," + newValue.get(i);
         }
        }
        
        /* Pass the categories filter as a parameter and perform the search */
        Map params = new HashMap();
        params.put("categories", categories);        
        // The operation's return value is not inspected; callers re-render the results table
        // themselves.
        FacesUtils.executeOperationBinding("searchCatalogByCategory", params);

   }
    
    /**
     * Refreshes the cart related components and navigates to checkout
     * when the returned action is "checkout".
     * @param returnAction String action.
     */
    public void handleReturns(String returnAction) {
    	// All four cart-related components are refreshed for every return action; returnAction
    	// must be non-null because compareTo is called on it.
    	AdfFacesContext.getCurrentInstance().addPartialTarget(this.getCheckoutButton());
    	AdfFacesContext.getCurrentInstance().addPartialTarget(this.getViewEditButton());
    	AdfFacesContext.getCurrentInstance().addPartialTarget(this.getSelectedCartItemsSizeOutput());
    	AdfFacesContext.getCurrentInstance().addPartialTarget(this.getSelectedCartItemsSizeOutput1());
    	// compareTo returning 0 means an exact, case-sensitive match, so only "checkout"
    	// navigates.
    	if (returnAction.compareTo("checkout") == 0) {
	   	    FacesContext context = FacesContext.getCurrentInstance();
	   	    NavigationHandler navigation = context.getApplication().getNavigationHandler();
	   	    // A null fromAction with outcome "checkout" leaves the destination to the
	   	    // application's navigation rules.
	   	    navigation.handleNavigation(context, null, "checkout");
    	} 
    }



    /**
     * Handling the valueChange event for the SelectCheckbox and perform the Search.
     * The list of categories is retrieved form the valuechange event and apply as
     * a bind parameter to the query, and render the catalog results again.
     * @param valueChangeEvent
     */
    public void categoriesChangeListener(ValueChangeEvent valueChangeEvent) {
    	
    	  // Holds the values of the checked category boxes; if it is null, the else branch runs
    	  // and applyCategoryFilter sends "none".
    	  List<String> newValue = (List<String>)valueChangeEvent.getNewValue();
          // The comparison uses counts only: with 3 category options and 3 checked, select-all is
          // checked; with 2 of 3 checked, it is cleared.
          if (stateBean.getSelectItemList() != null && newValue !=null && stateBean.getSelectItemList().size() == newValue.size()) {
	    	// select All checkbox
              if (this.getSelectAllCheckBox() != null) {
	            this.getSelectAllCheckBox().setSelected(true);
	    	    AdfFacesContext.getCurrentInstance().addPartialTarget(this.getSelectAllCheckBox());
            } 
    	}
    	else {
	    	// set unselect all
            if (this.getSelectAllCheckBox() != null) {
	          this.getSelectAllCheckBox().setSelected(false);
	          AdfFacesContext.getCurrentInstance().addPartialTarget(this.getSelectAllCheckBox());
            }
    	}
        // The filter is applied after the checkbox state is set, then the results table is
        // re-rendered to show the filtered rows.
        applyCategoryFilter(newValue); 
    	AdfFacesContext.getCurrentInstance().addPartialTarget(this.catalogSearchResultTable);    	
    }
   
   
   /**
    * Rebuilds the sort drop-down from a map of field key to display label, reusing the state
    * bean's list when it has one; options follow the map's iteration order.
    */
   private void resetSortFieldList(Map sortField) {
	   List<SelectItem> sortFieldSelectItem = stateBean.getSortFiledSelectItemList();
	   if (sortFieldSelectItem == null) {
		   sortFieldSelectItem = new ArrayList<SelectItem>();
	   }
	   // Cleared before refilling so that fields from an earlier search do not accumulate.
	   sortFieldSelectItem.clear();
	   if (sortField != null) {
		      Set set = sortField.keySet();
		      for (Iterator it = set.iterator(); it.hasNext();) {
		        String key = (String) it.next();
		        String displayValue = (String)sortField.get(key);
		        SelectItem item = new SelectItem();
		        item.setLabel(displayValue);
		        // The key is the option's value, so sortChangeListener receives the key and not
		        // the label.
		        item.setValue(key);
		        sortFieldSelectItem.add(item);
		      }
	   }
	   stateBean.setSortFiledSelectItemList(sortFieldSelectItem);
	   // Every rebuild resets the chosen sort to "ENTITY_TYPE", which discards any earlier user
	   // choice.
	   stateBean.setSortByValue("ENTITY_TYPE");
   }
   /**
    * This fucntion populates the category select items with the category names and
    * their occurrence count for the search string entered in the searchBox,
    * and selects all of them.
    */
   
   public void resetCatagoryList() {
	  // Rebuilds the category options from stateBean.getCategoryCount() and marks every category
	  // as selected; both lists are reused when present and cleared first.
	  List<SelectItem> selItems = stateBean.getSelectItemList();
	  List<String> sItems = stateBean.getSelectedItems();
	  if (sItems == null) {
		  sItems = new ArrayList<String>();
	  }
	  if (selItems == null) {
		  selItems = new ArrayList<SelectItem>();
	  }
	  selItems.clear();
	  sItems.clear();
	  
       // With a null count map, both lists end empty and the selected-categories string stays "".
       String categories = "";
  	   Map catCountMap = stateBean.getCategoryCount();
      
       if (catCountMap != null) {
    	   Set set = catCountMap.keySet();
           Iterator it = set.iterator();
           // The first key is handled apart from the rest so that it seeds the string without a
           // leading comma.
           if (it.hasNext()) {
               String value = (String) it.next();
               categories = value;
               Integer count = (Integer)catCountMap.get(value);
               SelectItem item = new SelectItem();
               // Each label shows its count, for example "Roles" with count 5 gives "Roles (5)";
               // every count must be a non-null Integer.
               item.setLabel(value + " (" + String.valueOf(count.intValue()) + ")");
               item.setValue(value);
               sItems.add(value);
               selItems.add(item);
           }
           while (it.hasNext()) {
               String value = (String) it.next();
               Integer count = (Integer)catCountMap.get(value);
               SelectItem item = new SelectItem();
               item.setLabel(value + " (" + String.valueOf(count.intValue()) + ")");
               item.setValue(value);
               // For keys Roles then Apps this yields "Roles,Apps", the same comma format
               // applyCategoryFilter builds.
               categories = categories + "," +value;
               sItems.add(value);
               selItems.add(item);
           }
       }
       // Writing the lists back is what stores them when they were freshly created because the
       // state bean held null.
       stateBean.setSelectedItems(sItems);
       stateBean.setSelectItemList(selItems);
       stateBean.setSelectedCategories(categories);
   }
 
 
   
   /**
    * Validates if the search string is left blank or not.
    * The user is not allowed to progress till a non blank string is submitted.
    * @return "next", or null if the search string is blank
    */
   public String nextAction() {
	   // A null, empty or whitespace-only expression returns null, which keeps JSF on the current
	   // page.
	   if(stateBean.getSearchExpr() == null || (stateBean.getSearchExpr().trim().equals("")) ) {
	       return null;
       }
	   else {
		   // Rebuilds the categories from whatever category counts the state bean already holds;
		   // this method runs no new search.
		   resetCatagoryList();
       }
	   return "next";
   }
   
   /**
    * Action Listener attached to the searchButton.
    * This would make a call to populate the view object based on search string in
    * searchBox.
    * @param actionEvent
    */
   public void searchCatalogActionListener(ActionEvent actionEvent) {
	   Map params = new HashMap();
       params.put("searchExpr", stateBean.getSearchExpr());
       Map categoryCount = null;
       // On success the operation returns a map of category name to count; on failure
       // categoryCount stays null.
       Object retObj = FacesUtils.executeOperationBindingFromActionListener("searchCatalogByExpr", params);
       if ( FacesUtils.executeOperationBindingFromActionListenerSucceeded(retObj)) {
    	   categoryCount = (Map)retObj;
       }
       // Stored even when null, so counts from an earlier search are cleared and resetCatagoryList
       // builds empty lists.
       stateBean.setCategoryCount(categoryCount);
       resetCatagoryList();
       if (this.getCatagoryListForm() != null) {
    	   AdfFacesContext.getCurrentInstance().addPartialTarget(this.getCatagoryListForm());
       }
       Map sortableFileds = null;
       // Sortable fields are fetched after the search; if the call fails or returns null, the
       // previous sort options and sort value are kept.
       retObj = FacesUtils.executeOperationBindingFromActionListener("getSortableFields");
       if ( FacesUtils.executeOperationBindingFromActionListenerSucceeded(retObj)) {
    	   sortableFileds = (Map)retObj;
       }
       if (sortableFileds != null) {
    	   resetSortFieldList(sortableFileds);
       }
       if (this.getSortFieldSelectOneChoice() != null) {
    	   AdfFacesContext.getCurrentInstance().addPartialTarget(this.getSortFieldSelectOneChoice());
       }
       // Emptiness is judged from the category counts and not from the table's row count: a null
       // or empty map marks the result empty.
       if (categoryCount != null && !categoryCount.isEmpty()) {
    	   this.setSearchResultEmpty(false);
       }
       else {
    	   this.setSearchResultEmpty(true);
       }
      if (this.getCatalogSearchResultTable() != null) {
    	  logger.info("reset Catalog Table");
    	  // The base-class helper is applied to the results table before it is re-rendered with
    	  // the new rows.
    	  this.resetSelectedRowKey(this.getCatalogSearchResultTable()); 
    	  AdfFacesContext.getCurrentInstance().addPartialTarget(this.getCatalogSearchResultTable());
      }
   }


    /**
     * Returns true if one or more rows are selected in catalog table
     * @return is catlog selected
     */
    public boolean isCatlogItemSelected() {
        boolean retVal = false;
        // Uses the base-class selected-row count; any positive count counts as selected.
        int count = this.getSelectedRowCount(this.getCatalogSearchResultTable());
        if (count > 0) {
            retVal = true;
        }
        return retVal;
    }
    
    /**
     * Returns the Id of the selected catalog Item
     * @return selected catalog id
     */
    public Long getSelectedCatalogItemId() {
        // Reads the id from the current row of CartItemsVO1Iterator, then returns it only if some
        // selected table row has the same id.
        Object o = this.getAttValueFromIterator("CartItemsVO1Iterator", "id");
        List<Row> list = this.getSelectedTableRow(this.getCatalogSearchResultTable());
        int cnt = 0;
        for(Row row : list) {
            Object rowId = row.getAttribute("id");
            // For example, with selected ids 7 and 9 and current id 9, the loop breaks at cnt 1,
            // so 9 is returned; with current id 5, cnt reaches 2 and null is returned.
            if(rowId != null && rowId.equals(o)) {
                break;
            }
            cnt++;
        }
        logger.info("Selected Id: " + o);
        // cnt equals the list size only when the loop ends without a break, which includes an
        // empty selection (0 equals 0).
        if(cnt == list.size()) {
            return null;
        }
        // A matching value that is not a Long still yields null.
        return (o instanceof Long) ? (Long) o : null;
    }
    
    /**
     * Returns the Entity key of the selected catalog Item
     * @return selected catalog entityKey
     */
    
    
    public String getSelectedCatalogEntityKey() {
        // Same check as getSelectedCatalogItemId, but it matches on entityKey and returns a
        // String.
        Object o = this.getAttValueFromIterator("CartItemsVO1Iterator", "entityKey");
        List<Row> list = this.getSelectedTableRow(this.getCatalogSearchResultTable());
        int cnt = 0;
        for(Row row : list) {
            Object rowEntityKey = row.getAttribute("entityKey");
            if(rowEntityKey != null && rowEntityKey.equals(o)) {
                break;
            }
            cnt++;
        }
        logger.info("Selected Entity Key: " + o);
        if(cnt == list.size()) {
            return null;
        }
        return (o instanceof String) ? (String) o : null;
    }
    
    /**
     * Returns the entity type of the selected catalog Item
     * @return selected catalog entityType
     */
    public String getSelectedCatalogEntityType() {
        // Same pattern on entityType; the check passes if any selected row has the same type as
        // the current row.
        Object o = this.getAttValueFromIterator("CartItemsVO1Iterator", "entityType");
        List<Row> list = this.getSelectedTableRow(this.getCatalogSearchResultTable());
        int cnt = 0;
        for(Row row : list) {
            Object rowEntityType = row.getAttribute("entityType");
            if(rowEntityType != null && rowEntityType.equals(o)) {
                break;
            }
            cnt++;
        }
        logger.info("Selected Object: " + o);
        if(cnt == list.size()) {
            return null;
        }
        return (o instanceof String) ? (String) o : null;
    }
    
    /**
     * Check if the server is in XE mode or not
     * @return isXe boolean
     */
    public boolean isXeMode() {
        boolean result = false;
        // Runs the isXEMode operation on every evaluation; a failed call or a non-Boolean result
        // gives false.
        Object retObj = FacesUtils.executeOperationBindingFromActionListener("isXEMode");
        if(FacesUtils.executeOperationBindingFromActionListenerSucceeded(retObj) && retObj instanceof Boolean) {
            result = ((Boolean)retObj).booleanValue();
        }
        return result;
    }
    
    /**
     * Returns true if one or more rows are selected in cart table
     * @return is cart item selected
     */
    public boolean isCartItemSelected() {
        boolean retVal = false;
        int count = this.getSelectedRowCount(this.getCartItemsTable());
        if (count > 0) {
            retVal = true;
        }
        return retVal;
    }
    
    /**
     * @return selected cart item id
     */
    public Long getSelectedCartItemId() {
        // Unlike the catalog getters, the cart getters read the current row of CartItemsVOIterator
        // without checking it against the table selection.
        Object o = this.getAttValueFromIterator("CartItemsVOIterator", "id");
        return (o instanceof Long) ? (Long) o : null;
    }
    
    /**
     * @return selected cart item entity key
     */
    public String getSelectedCartEntityKey() {
        Object o = this.getAttValueFromIterator("CartItemsVOIterator", "entityKey");
        return (o instanceof String) ? (String) o : null;
    }
    
    /**
     * @return selected cart item entity type
     */
    public String getSelectedCartEntityType() {
        Object o = this.getAttValueFromIterator("CartItemsVOIterator", "entityType");
        return (o instanceof String) ? (String) o : null;
    }
        

   /**
    * Sort the Search Results based on the User selection in the SortByDropdown.
    * @param valueChangeEvent
    */
   public void sortChangeListener(ValueChangeEvent valueChangeEvent) {
       // The new value is the field key stored as the option value by resetSortFieldList.
       String sortField = (String)valueChangeEvent.getNewValue();
       Map params = new HashMap();
       params.put("sortField", sortField);
       // The operation's result is not inspected; the table is re-rendered either way.
       FacesUtils.executeOperationBindingFromActionListener("sortCatalog", params);
       AdfFacesContext.getCurrentInstance().addPartialTarget(this.catalogSearchResultTable);
   }

    /**
     * Adds the selected catalog rows to the cart and reports the result.
     * @param actionEvent
     */
    public void addSelectedtoCartListener(ActionEvent actionEvent) {
        UIComponent uic = actionEvent.getComponent();
        // Looks up "t1" relative to the clicked component's naming container; if the result is not
        // a RichTable, no row is added and no message is shown.
        UIComponent uit = uic.findComponent("t1");
        // Default message, kept when several rows are selected and every one is newly added.
        String message = "ITEMS_ADDED_CART";
        if(uit instanceof RichTable) {
            List<Row> selectedRows = super.getSelectedTableRow((RichTable) uit);
            if(selectedRows != null && selectedRows.size() > 0) {
                boolean isSingleSelected = selectedRows.size() == 1;
                String itemDisplayName = "";
                String newItemDisplayName = "";
                boolean anyDuplicates = false;
                boolean anyItemAdded = false;
                for(Row r : selectedRows) {
                    // A false result from addRowInCart, including a failed call, is counted as a
                    // duplicate; each display name keeps the name of the last row in its group.
                    if(addRowInCart(r)) {
                        anyItemAdded = true;
                        newItemDisplayName = (String) r.getAttribute("entityDisplayName");
                    } else {
                        anyDuplicates = true;
                        itemDisplayName = (String) r.getAttribute("entityDisplayName");
                    }
                    logger.info("success Message: "  + anyDuplicates);
                }
                // Message choice: one row added gives ITEM_ADDED_CART; one duplicate gives
                // DUPLICATE_CART_ITEM with its name; several, all duplicates, give
                // MULTIPLE_DUPLICATE_CART_ITEM; a mix gives NEW_AND_DUPLICATE_CART_ITEM for two
                // rows or MULTIPLE_NEW_AND_DUPLICATE_CART_ITEM for more.
                if(isSingleSelected) {
                    message = "ITEM_ADDED_CART";
                } 
                if(anyDuplicates && !anyItemAdded) {
                    if(isSingleSelected) {
                        message = "DUPLICATE_CART_ITEM";
                        raiseTaskFlowFeedbackEvent(getUIBundleValue(message, new Object[] {itemDisplayName}));
                    } else {
                        message = "MULTIPLE_DUPLICATE_CART_ITEM";
                        raiseTaskFlowFeedbackEvent(getUIBundleValue(message, new Object[] {}));
                    }
                } else if(anyDuplicates && anyItemAdded) {
                    // With exactly two rows and a mix, there is one new row and one duplicate, so
                    // the two stored names identify both.
                    if(selectedRows.size() == 2) {
                        message = "NEW_AND_DUPLICATE_CART_ITEM";
                        raiseTaskFlowFeedbackEvent(getUIBundleValue(message, new Object[] {newItemDisplayName, itemDisplayName}));
                    } else {
                        message = "MULTIPLE_NEW_AND_DUPLICATE_CART_ITEM";
                        raiseTaskFlowFeedbackEvent(getUIBundleValue(message, new Object[] {}));
                    }
                } else {
                    raiseTaskFlowFeedbackEvent(getUIBundleValue(message, new Object[] {}));
                }
            }
        }
    }
    
    /**
     * Adds all catalog rows to the cart.
     * @param actionEvent
     */
    public void addAlltoCartListener(ActionEvent actionEvent) {
        // Adds every row of CartItemsVO1Iterator, not just the selected ones; a null or empty list
        // adds nothing and shows no message.
        List<Row> rowList = super.getAllRows("CartItemsVO1Iterator");   
        String message = "ITEM_ALL_ADDED_CART";
        if(rowList != null && rowList.size() > 0) {
            String itemDisplayName = "";
            boolean success = true;
            for(Row r : rowList) {
                success = addRowInCart(r);
            }
            // The message depends only on the row count: ITEM_ADDED_CART for a single row and
            // ITEM_ALL_ADDED_CART otherwise.
            if(rowList.size() == 1 ) {
                message = "ITEM_ADDED_CART";
            }
            raiseTaskFlowFeedbackEvent(getUIBundleValue(message, new Object[] {}));
        }
    }
    
    /**
     * Adds the catalog item of the given row to the cart
     * @param currentRow
     * @return success boolean
     */
    private boolean addRowInCart(Row currentRow) {
        
        // The row's id, entityKey and entityType are passed unchanged as the addCartItem
        // parameters.
        Object o = currentRow.getAttribute("id");
        Object entityKey = currentRow.getAttribute("entityKey");
        Object entityType = currentRow.getAttribute("entityType");
        Map paramMap = new HashMap();
        paramMap.put("requestId", "-1"); /* no request id yet */
        paramMap.put("catalogItemId", o);
        paramMap.put("entityKey", entityKey);
        paramMap.put("entityType", entityType);
        boolean success = false;
        Object retObj = FacesUtils.executeOperationBindingFromActionListener("addCartItem", paramMap);
        // Returns true only when the call succeeds and yields Boolean true; a failure or a
        // non-Boolean result gives false.
        if(FacesUtils.executeOperationBindingFromActionListenerSucceeded(retObj) && retObj instanceof Boolean) {
            success = (Boolean) retObj;
        }
        return success;
    } 
    
    /**
     * @return cartItemsSize Integer
     */
    public Integer getCartItemsSize() {
        // Runs getCartSize on every call and falls back to 0 when the call fails or returns a
        // non-Integer.
        Integer cartSize = 0;

        Object retObj = FacesUtils.executeOperationBindingFromActionListener("getCartSize");
        if (FacesUtils.executeOperationBindingFromActionListenerSucceeded(retObj) && retObj instanceof Integer) {
            cartSize = (Integer)retObj;

        }
        return cartSize;
    }


    /**
     * Open the Dailog for View/Edit action.
     * @param actionEvent
     */
    public void openViewEditDialog(ActionEvent actionEvent) {

        Map<String, Object> params = new HashMap<String, Object>();

        // The distinguisher is passed as a parameter inside the launch payload.
        params.put("eventDistinguisher", "request_cart_event");

        String title = FacesUtils.getBundleValue(UI_BUNDLE, "REQUEST_CART");

        // Builds a JSON payload naming the view-edit-cart task flow, its title from the
        // REQUEST_CART bundle key and an icon, then raises it as the raiseTaskFlowLaunchEvent
        // contextual event.
        String jsonPayLoad =
            TaskFlowUtils.createContextualEventPayLoad("request_cart", "/WEB-INF/oracle/iam/ui/catalog/tfs/view-edit-cart-tf.xml#view-edit-cart-tf",
                                                       title, "/images/shopping_cart.gif", null, null, true, params);
        logger.info(this.getClass() + "jsonPayLoad " + jsonPayLoad);
        TaskFlowUtils.raiseContextualEvent("raiseTaskFlowLaunchEvent", jsonPayLoad);
        logger.info(this.getClass() + " Return Statement ");
    }
    
    /**
     * @param actionEvent
     */
    public void removeAllCartItems(ActionEvent actionEvent) {
        // The feedback message is raised without inspecting the operation's result.
        FacesUtils.executeOperationBindingFromActionListener("removeAllCartItems");
        raiseTaskFlowFeedbackEvent(getUIBundleValue("ITEM_ALL_REMOVED_FROM_CART", new Object[] {}));
        AdfFacesContext.getCurrentInstance().addPartialTarget(this.cartItemsTable);
    }
    
    /**
     * @param actionEvent
     */
    public void removeCartItem(ActionEvent actionEvent) {
        // Removes the cart's current row, so the target depends on which cart row is current; the
        // message is raised without inspecting the result.
        FacesUtils.executeOperationBindingFromActionListener("removeCurrentCartItem");
        raiseTaskFlowFeedbackEvent(getUIBundleValue("ITEM_REMOVED_FROM_CART", new Object[] {}));
        AdfFacesContext.getCurrentInstance().addPartialTarget(this.cartItemsTable);
    }
    
    /**
    * Return the attribute value
    * @param iteratorName
    * @param attributeName
    * @return selectedAttributeValue Object
    */
   @Override
   public Object getAttValueFromIterator(String iteratorName, String attributeName) {
       // Returns null when the iterator has no current row; the named iterator must exist in the
       // page's bindings.
       BindingContainer bindings = getBindings();
       DCIteratorBinding iterator = (DCIteratorBinding) bindings.get(iteratorName); 
       Row row = iterator.getCurrentRow();
       if(row != null) {
           return row.getAttribute(attributeName);
       }
       return null;
   }
   
   /**
    * Return the current row from iterator
    * @param iteratorName
    * @return row
    */
   @Override
   public Row getCurrentRowFromIterator(String iteratorName) {
       BindingContainer bindings = getBindings();
       DCIteratorBinding iterator = (DCIteratorBinding) bindings.get(iteratorName);
       Row row = null;
       // A missing binding yields a null row instead of an exception.
       if(iterator != null) {
       row = iterator.getCurrentRow();
       }
       return row;
   }
   
   /**
    * @return dcBindingContainer
    */
   public static DCBindingContainer getBindings() {
       // Resolves the #{bindings} EL expression to the current page's binding container.
       DCBindingContainer dcbinding = (DCBindingContainer) FacesUtils.getContextObject("#{bindings}", DCBindingContainer.class);
       return dcbinding;
   }

    /**
     * set Category list Form.
     * @param catagoryListForm
     */
    public void setCatagoryListForm(RichPanelFormLayout catagoryListForm) {
        this.catagoryListForm = catagoryListForm;
    }

    /**
     * get category list Form
     * @return catagoryListForm
     */
    public RichPanelFormLayout getCatagoryListForm() {
        return catagoryListForm;
    }
      
    // onSuggest method to get suggester from lovAutoSuggestBehavior
    public List onSuggest(String tags) {
        // Runs the auto-suggest search with the typed text, then reads the CatalogItemLookupVO
        // tree binding's current range.
        Map params = new HashMap();
        params.put("searchExpr", tags);
        FacesUtils.executeOperationBindingFromActionListener("searchCatalogForAutoSuggest", params);
        DCBindingContainer bindingContainder = getBindings();
        JUCtrlHierBinding itBinding = (JUCtrlHierBinding) bindingContainder.get("CatalogItemLookupVO");
        List<JUCtrlValueBindingRef> displayDataList = itBinding.getRangeSet();
        ArrayList<SelectItem> selectItems = new ArrayList<SelectItem>();
        for (JUCtrlValueBindingRef displayData : displayDataList) {
            Row rw = displayData.getRow();
            // Each suggestion uses the row's tags as its value and entityDisplayName as its label;
            // only rows in the current range set are returned.
            selectItems.add(new SelectItem((String) rw.getAttribute("tags"), (String) rw.getAttribute("entityDisplayName")));
        }

        return selectItems;
    }

    /**
     * @param dialogEvent
     */
    public void requestProfiledeleteDialogListener(DialogEvent dialogEvent) {
        // Acts only on a yes outcome; the profile name is taken from the iterator's current row
        // data, and the iterator is re-rendered afterwards.
        if (dialogEvent.getOutcome().equals(DialogEvent.Outcome.yes)) {
            FacesCtrlHierNodeBinding row = (FacesCtrlHierNodeBinding)this.getRequestProfileIterator().getRowData();
            Map params = new HashMap();
            params.put("profileName", (String)row.getAttribute("profileName"));
            FacesUtils.executeOperationBindingFromActionListener("deleteRequestProfile", params);
            AdfFacesContext.getCurrentInstance().addPartialTarget(this.getRequestProfileIterator());
        }
    }

    /**
     * Set requestProfile Iterator
     * @param requestProfileIterator
     */
    public void setRequestProfileIterator(UIXIterator requestProfileIterator) {
        this.requestProfileIterator = requestProfileIterator;
    }

    /**
     * Get requestProfile Iterator
     * @return requestProfileIterator
     */
    public UIXIterator getRequestProfileIterator() {
        return requestProfileIterator;
    }
    
    /**
     * @param valueChangeEvent
     */
    public void inputTextChangeListener(ValueChangeEvent valueChangeEvent) {
        
        // Any edit enables both buttons; both must already be bound because they are not checked
        // for null here.
        this.getApplyCommandButton().setDisabled(false);
        this.getRevertCommandButton().setDisabled(false);
        
        AdfFacesContext.getCurrentInstance().addPartialTarget(this.getApplyCommandButton());
        AdfFacesContext.getCurrentInstance().addPartialTarget(this.getRevertCommandButton());
    }

    /**
     * Set applyCommandButton
     * @param applyCommandButton
     */
    public void setApplyCommandButton(RichCommandButton applyCommandButton) {
        this.applyCommandButton = applyCommandButton;
    }

    /**
     * Get ApplyCommandButton
     * @return applyCommandButton
     */
    public RichCommandButton getApplyCommandButton() {
        return applyCommandButton;
    }

    /**
     * Set revertCommandButton
     * @param revertCommandButton
     */
    public void setRevertCommandButton(RichCommandButton revertCommandButton) {
        this.revertCommandButton = revertCommandButton;
    }

    /**
     * Get revertCommandButton
     * @return revertCommandButton
     */
    public RichCommandButton getRevertCommandButton() {
        return revertCommandButton;
    }
    
    /**
     * Set buttonDisable
     * @param buttonDisable
     */
    public void setButtonDisable(boolean buttonDisable) {
        // The flag lives in the state bean, not in a field of this bean.
        this.getStateBean().setButtonDisable(buttonDisable);
    }

    /**
     * @return boolean
     */
    public boolean isButtonDisable() {
        return this.getStateBean().isButtonDisable();
    }

    /**
     * Invoke an Apply button
     * @param actionEvent
     */
    public void applyButtonActionListener(ActionEvent actionEvent) {
        // The success text is fetched before the update and shown only when updateCatalogItems
        // returns Boolean true.
        String ret = FacesUtils.getBundleValue(UI_BUNDLE,"catalog.details.information.success.message.label");
        boolean success = false;
        Object returnValue = FacesUtils.executeOperationBindingFromActionListener("updateCatalogItems");
       
        if ( FacesUtils.executeOperationBindingFromActionListenerSucceeded(returnValue) && returnValue instanceof Boolean){
            success = (Boolean)returnValue;
        }
        if(success) {
            raiseTaskFlowFeedbackEvent(ret);
        }
        // Both buttons are disabled after every apply, whether or not it succeeded.
        this.getApplyCommandButton().setDisabled(true);
        this.getRevertCommandButton().setDisabled(true);
        
        AdfFacesContext.getCurrentInstance().addPartialTarget(this.getApplyCommandButton());
        AdfFacesContext.getCurrentInstance().addPartialTarget(this.getRevertCommandButton());
    }



    public void setCartComponent(RichPanelGroupLayout cartComponent) {
        this.cartComponent = cartComponent;
    }

    public RichPanelGroupLayout getCartComponent() {
        return cartComponent;
    }

    /**
     * Puts "-1" into the page-flow scope when requestId is missing or empty, then always returns
     * the "continue" outcome.
     */
    public String initializeRequestId() {
      Map pageFlowScope = AdfFacesContext.getCurrentInstance().getPageFlowScope();
      String requestId =(String) pageFlowScope.get("requestId");
      logger.info("Request id is :" + requestId);
      if ((requestId == null) || (requestId.length() == 0)) {
            pageFlowScope.put("requestId", "-1");
      }
        return "continue";
    }
    
    public void setUpdatedRequestId() {
        String requestId = (String)AdfFacesContext.getCurrentInstance().getPageFlowScope().get("requestId");
            // "-1" is treated the same as a missing id; the id is then copied from cartStateBean
            // in the page-flow scope, even if that value is null.
            if(requestId == null || requestId.trim().length() == 0 || requestId.equals("-1")) {
                logger.info("Request Id not found in page flow scope. Setting from Cart State Bean..");
                requestId = (String)FacesUtils.getValueFromELExpression("#{pageFlowScope.cartStateBean.requestId}");
                AdfFacesContext.getCurrentInstance().getPageFlowScope().put("requestId", requestId);
            }
            logger.info("Request Id is : " + requestId);
    }

        
    /**
     * set SearchResultEmpty boolean
     * @param searchResultEmpty
     */
    public void setSearchResultEmpty(boolean searchResultEmpty) {
        this.getStateBean().setSearchResultEmpty(searchResultEmpty);
    }

    /**
     * Get search Result Empty boolean
     * @return boolean
     */
    public boolean isSearchResultEmpty() {
        return this.getStateBean().isSearchResultEmpty();
    }

    /**
     * Disables both buttons and returns the "revert" outcome; both buttons must be bound.
     */
    public String revertAction() {
        this.getApplyCommandButton().setDisabled(true);
        this.getRevertCommandButton().setDisabled(true);
        
        AdfFacesContext.getCurrentInstance().addPartialTarget(this.getApplyCommandButton());
        AdfFacesContext.getCurrentInstance().addPartialTarget(this.getRevertCommandButton());
        return "revert";

    }

    /**
     * Null-checked version of the button reset, so it can run before the buttons are bound.
     */
    public void refreshDetailsInfo() {
        if (this.getApplyCommandButton() !=null) {
            this.getApplyCommandButton().setDisabled(true);
            AdfFacesContext.getCurrentInstance().addPartialTarget(this.getApplyCommandButton());
        }
        if (this.getRevertCommandButton() !=null) {
            this.getRevertCommandButton().setDisabled(true);
            AdfFacesContext.getCurrentInstance().addPartialTarget(this.getRevertCommandButton());
        } 
    }
    

    public void setSelectedCartItemsSizeOutput1(RichOutputFormatted selectedCartItemsSizeOutput1) {
        this.selectedCartItemsSizeOutput1 = selectedCartItemsSizeOutput1;
    }

    public RichOutputFormatted getSelectedCartItemsSizeOutput1() {
        return selectedCartItemsSizeOutput1;
    }

    public void selectAllChangeListener(ValueChangeEvent valueChangeEvent) {
        logger.info("old value: " + valueChangeEvent.getOldValue());
        logger.info("new Valaue: " + valueChangeEvent.getNewValue());
        // Both values are unboxed, so the old and new values must be non-null Booleans.
        boolean selectAllvalue = (Boolean)valueChangeEvent.getNewValue();
        boolean selectAlloldvalue = (Boolean)valueChangeEvent.getOldValue();
        // Acts only on a real change of state.
        if (selectAlloldvalue != selectAllvalue) {
            if (selectAllvalue) {
            	 // Adds each category option not already selected, which avoids duplicates; for
            	 // example, selected [A] with options A, B, C becomes [A, B, C] and the filter is
            	 // sent as "A,B,C".
            	 List<SelectItem> selItems = stateBean.getSelectItemList();
                 List<String> sItems = stateBean.getSelectedItems();
                 if (sItems == null) {
                     sItems = new ArrayList<String>();
                 }
                 for (SelectItem si : selItems) {
                 	 String value = (String)si.getValue();
                 	 if (!sItems.contains(value)) {
                 		 sItems.add(value);
                 	 }
                 }
                applyCategoryFilter(sItems);
                stateBean.setSelectedItems(sItems);
                AdfFacesContext.getCurrentInstance().addPartialTarget(this.catalogSearchResultTable);
                AdfFacesContext.getCurrentInstance().addPartialTarget(this.getCatagoryListForm());
            
            }
            else {
            	// Clearing the list makes applyCategoryFilter send "none".
            	List<String> sItems = stateBean.getSelectedItems();
                if (sItems == null) {
                    sItems = new ArrayList<String>();
                }
                sItems.clear();
                applyCategoryFilter(sItems);
                stateBean.setSelectedItems(sItems);
                AdfFacesContext.getCurrentInstance().addPartialTarget(this.catalogSearchResultTable);
                AdfFacesContext.getCurrentInstance().addPartialTarget(this.getCatagoryListForm());
            }
        }
    }

    public void setSelectAllCheckBox(RichSelectBooleanCheckbox selectAllCheckBox) {
        this.selectAllCheckBox = selectAllCheckBox;
    }

    public RichSelectBooleanCheckbox getSelectAllCheckBox() {
        return selectAllCheckBox;
    }

    public void setSortFieldSelectOneChoice(RichSelectOneChoice sortFieldSelectOneChoice) {
        this.sortFieldSelectOneChoice = sortFieldSelectOneChoice;
    }

    public RichSelectOneChoice getSortFieldSelectOneChoice() {
        return sortFieldSelectOneChoice;
    }

    public void setCatalogDetailItemComponent(UIComponent catalogDetailItemComponent) {
        this.catalogDetailItemComponent = catalogDetailItemComponent;
    }

    public UIComponent getCatalogDetailItemComponent() {
        return catalogDetailItemComponent;
    }
    
    public void openRequestProfile(ActionEvent actionEvent) {
        Map params = new HashMap();
        // The profile name comes from the page-flow parameter "profileName".
        params.put("profileName", (String)TaskFlowUtils.getPageFlowScopeParameter("profileName"));
        // The result of openRequestProfileCart is not inspected; the variable is reused for the
        // sortable-fields call.
        Object retObj =FacesUtils.executeOperationBindingFromActionListener("openRequestProfileCart", params);

        Map sortableFileds = null;
        // Same sort-field refresh as in searchCatalogActionListener, so the sort drop-down is
        // rebuilt and reset to "ENTITY_TYPE" for the opened profile.
        retObj = FacesUtils.executeOperationBindingFromActionListener("getSortableFields");
        if ( FacesUtils.executeOperationBindingFromActionListenerSucceeded(retObj)) {
     	   sortableFileds = (Map)retObj;
        }
        if (sortableFileds != null) {
     	   resetSortFieldList(sortableFileds);
        }
        if (this.getSortFieldSelectOneChoice() != null) {
     	   AdfFacesContext.getCurrentInstance().addPartialTarget(this.getSortFieldSelectOneChoice());
        }

    }
}
