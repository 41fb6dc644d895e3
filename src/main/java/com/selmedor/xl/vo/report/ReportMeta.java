package com.selmedor.xl.vo.report;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Serializable value object holding one report's metadata: layout, input parameters, UDF
 * parameters and return fields. The lists are raw ArrayLists, so element types are held only by
 * the casts in the typed getters.
 */
public class ReportMeta implements Serializable{
	
	private  String reportLayout = new String();
	private ArrayList reportInputParameters = new ArrayList();
	private ArrayList reportUdfParameters = new ArrayList();
	private ArrayList reportReturnFields = new ArrayList();

	public ReportMeta() {
		super();
		// New instances start as "Sectional"; ReportUtils.getReportMetaObject overwrites this with
		// the layout attribute, which becomes null when that attribute is absent.
		setReportLayout("Sectional");
	}
	/**
	 * @return Returns the reportReturnFields.
	 */
	public ArrayList getReportReturnFields() {
		return reportReturnFields;
	}
	/**
	 * @param reportReturnFields The reportReturnFields to set.
	 */
	public void setReportReturnFields(ArrayList reportReturnFields) {
		// Stores the caller's list itself, so later changes through either reference are shared. A
		// null list makes every later add or get throw.
		this.reportReturnFields = reportReturnFields;
	}
	
	public ReportReturnField getReportReturnField(int i){
		return (ReportReturnField)reportReturnFields.get(i);
	}
	
	/**
	 * The op argument is ignored: this always returns the first field flagged primarySort, or null
	 * when none is, the same as ReportUtils.getPrimarySortColumn.
	 */
	public ReportReturnField getReportReturnField(String op){
		ReportReturnField rrf=null;
	    
	    for (Iterator it = reportReturnFields.iterator(); it.hasNext();) {
            ReportReturnField fld = (ReportReturnField)it.next();
            if(fld.isPrimarySort()){
                return fld;
            } 
        }
	    return rrf;
	    
	
	}
	
	public void setReportReturnField(int i, ReportReturnField rr){
		reportReturnFields.set(i,rr);
	}
	
	public void addReportReturnField(int i, ReportReturnField rr){
		// ArrayList.add(i, rr) still throws IndexOutOfBoundsException when i exceeds size();
		// reserving capacity does not make index i valid.
		reportReturnFields.ensureCapacity((i+1));
		reportReturnFields.add(i,rr);
	}
	
	public void addReportReturnField(ReportReturnField rr){
		reportReturnFields.add(rr);
	}
	
	/**
	 * @return Returns the reportInputParameters.
	 */
	public ArrayList getReportInputParameters() {
		return reportInputParameters;
	}
	/**
	 * @param reportInputParameters The reportInputParameters to set.
	 */
	public void setReportInputParameters(ArrayList reportInputParameters) {
		this.reportInputParameters = reportInputParameters;
	}

	public ReportInputParameter getReportInputParameter(int i){
		return (ReportInputParameter)reportInputParameters.get(i);
	}	
	
	public void setReportInputParameter(int i, ReportInputParameter rr){
		
		reportInputParameters.set(i,rr);
		
	}
	public void addReportInputParameter(ReportInputParameter irp){
		reportInputParameters.add(irp);
		
	}
	/**
	 * @return Returns the reportLayout.
	 */
	public String getReportLayout() {
		return reportLayout;
	}
	/**
	 * @param reportLayout The reportLayout to set.
	 */
	public void setReportLayout(String reportLayout) {
		this.reportLayout = reportLayout;
	}
	/**
	 * @return Returns the reportUdfParameters.
	 */
	public ArrayList getReportUdfParameters() {
		return reportUdfParameters;
	}
	/**
	 * @param reportUdfParameters The reportUdfParameters to set.
	 */
	public void setReportUdfParameters(ArrayList reportUdfParameters) {
		this.reportUdfParameters = reportUdfParameters;
	}
	
	 public ReportInputParameter getReportUdfParameter(int i){
			return (ReportInputParameter)reportUdfParameters.get(i);
	}
		
	public void setReportUdfParameter(int i,ReportInputParameter rip){
		reportUdfParameters.set(i,rip);
		
	}
	/**
	 * Parameters parsed with udf="true" land here instead of in reportInputParameters; each
	 * parameter goes into exactly one of the two lists.
	 */
	public void addReportUdfParameter(ReportInputParameter rip){
		reportUdfParameters.add(rip);
	}
}
