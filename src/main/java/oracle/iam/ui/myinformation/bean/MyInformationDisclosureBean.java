/*
 * Opens the "My Information" sections on demand. Each listener handles a disclosure event from one
 * panel. When that panel expands, the listener looks up the activation bean held in pageFlowScope,
 * switches on that panel's flag and adds the matching region to the partial-page targets so it
 * re-renders with the new state. The region fields are filled through their setters and must be
 * set before a listener fires, because addPartialTarget receives them directly.
 */
package oracle.iam.ui.myinformation.bean;

import oracle.adf.view.rich.component.rich.fragment.RichRegion;
import oracle.adf.view.rich.context.AdfFacesContext;
import oracle.iam.ui.platform.view.backing.DisclosureBean;

import org.apache.myfaces.trinidad.event.DisclosureEvent;

public class MyInformationDisclosureBean extends DisclosureBean {
  /**
   * One region per panel; each is refreshed only by its own listener below.
   */
  private RichRegion changePasswordRegion;
  private RichRegion directReportsRegion;
  private RichRegion proxyRegion;
  public MyInformationDisclosureBean() {
    super();
  }

  //To expand the change password panel
  public void openChangePassword(DisclosureEvent disclosureEvent) {
    // The bean is looked up on every event, collapse included, before the expanded check; on
    // collapse nothing else happens, so a flag once set stays set.
    MyInformationRegionActivationBean activeRegionBean = (MyInformationRegionActivationBean)resolveELExpression("#{pageFlowScope.MyInformationActivationBean}");    
    if(disclosureEvent.isExpanded()){
      // The flag is set before the region is queued, so the partial refresh renders the region
      // already active.
      activeRegionBean.setChangePasswordActivation(true);
      AdfFacesContext.getCurrentInstance().addPartialTarget(changePasswordRegion);
    }
  }

  //To expand the direct reports panel
  public void openDirectReports(DisclosureEvent disclosureEvent) {
    MyInformationRegionActivationBean activeRegionBean = (MyInformationRegionActivationBean)resolveELExpression("#{pageFlowScope.MyInformationActivationBean}");
    if(disclosureEvent.isExpanded()){
      activeRegionBean.setDirectReportsActivation(true);
      AdfFacesContext.getCurrentInstance().addPartialTarget(directReportsRegion);
    }
  }
  
  //To expand the manage proxy panel
  public void openProxy(DisclosureEvent disclosureEvent) {
    // The three listeners differ only in which flag they set and which region they refresh; a new
    // panel needs its own flag, region field and listener following this pattern.
    MyInformationRegionActivationBean activeRegionBean = (MyInformationRegionActivationBean)resolveELExpression("#{pageFlowScope.MyInformationActivationBean}");
    if(disclosureEvent.isExpanded()){
      activeRegionBean.setProxyActivation(true);
      AdfFacesContext.getCurrentInstance().addPartialTarget(proxyRegion);
    } 
  }

  //Setter getter for change password region
  public void setChangePasswordRegion(RichRegion changePasswordRegion) {
    this.changePasswordRegion = changePasswordRegion;
  }

  public RichRegion getChangePasswordRegion() {
    return changePasswordRegion;
  }

  //Setter getter for direct reports region
  public void setDirectReportsRegion(RichRegion directReportsRegion) {
    this.directReportsRegion = directReportsRegion;
  }

  public RichRegion getDirectReportsRegion() {
    return directReportsRegion;
  }
  
  //Setter getter for proxy region
  public void setProxyRegion(RichRegion proxyRegion) {
    this.proxyRegion = proxyRegion;
  }

  public RichRegion getProxyRegion() {
    return proxyRegion;
  }
}
