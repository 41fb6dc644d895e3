package oracle.iam.ui.catalog.view.backing;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.faces.model.SelectItem;

import oracle.iam.ui.platform.view.backing.BaseStateMB;

/**
 * Holds the catalog page's UI state in a managed bean: the catalog choices, the user's selected
 * filter items, sort and search input, per-category counts, and flags for the empty search result
 * and the add-to-cart button.
 */
public class CatStateBean extends BaseStateMB {
  private static final long serialVersionUID = 1L;
  /* catalog value holder*/
  private List<SelectItem> selectItemList = new ArrayList<SelectItem>();
  /* user filter criteria keeper*/
  private List<String> selectedItems = new ArrayList<String>();

  /* value holders required for filter criteria */
  private List<SelectItem> sortFiledSelectItemList =
    new ArrayList<SelectItem>();

  /* holds the total number of Catalog items categorywise*/
  private Map categoryCount;
  /* require to keep the selected catalog categories */
  private String selectedCategories;
  /*keeps the sorting value e.g application Name */
  private String sortByValue;
  /*keeps the search task criteria*/
  private String searchExpr;


  /*show no search results found page*/
  private boolean searchResultEmpty;


  /* controls the add to cart button disable or enable*/
  private boolean buttonDisable = true;

  /**
   * The setters store the caller's list as given; later changes to that list show through this
   * bean.
   */
  public void setSelectItemList(List<SelectItem> selectItemList) {
    this.selectItemList = selectItemList;
  }

  public List<SelectItem> getSelectItemList() {
    return selectItemList;
  }

  public void setSelectedItems(List<String> selectedItems) {
    this.selectedItems = selectedItems;
  }

  public List<String> getSelectedItems() {
    return selectedItems;
  }

  public void setCategoryCount(Map categoryCount) {
    this.categoryCount = categoryCount;
  }

  public Map getCategoryCount() {
    return categoryCount;
  }

  public void setSelectedCategories(String selectedCategories) {
    this.selectedCategories = selectedCategories;
  }

  public String getSelectedCategories() {
    return selectedCategories;
  }

  public void setSearchExpr(String searchExpr) {
    this.searchExpr = searchExpr;
  }

  public String getSearchExpr() {
    return searchExpr;
  }

  public void setSortByValue(String sortByValue) {
    this.sortByValue = sortByValue;
  }

  public String getSortByValue() {
    return sortByValue;
  }

  /**
   * Kept package-private so only code in this package toggles the button; it starts disabled
   * (true).
   */
  void setButtonDisable(boolean buttonDisable) {
    this.buttonDisable = buttonDisable;
  }

  public boolean isButtonDisable() {
    return buttonDisable;
  }


  /**
   * Set by package code to show the no-results page; defaults to false.
   */
  void setSearchResultEmpty(boolean searchResultEmpty) {
    this.searchResultEmpty = searchResultEmpty;
  }

  public boolean isSearchResultEmpty() {
    return searchResultEmpty;
  }

  public void setSortFiledSelectItemList(List<SelectItem> sortFiledSelectItemList) {
    this.sortFiledSelectItemList = sortFiledSelectItemList;
  }

  public List<SelectItem> getSortFiledSelectItemList() {
    return sortFiledSelectItemList;
  }

}
