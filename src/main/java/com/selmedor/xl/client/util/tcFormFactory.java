/*
 * Builds a data-bound Swing form for one process or object instance from column and property rows
 * stored in the database. generateForm resolves the definition version and collects each column's
 * name, label, decoded component class and property rows. generateParentServiceForm then builds
 * the SELECT through setFormQuery and places components through layDownGUIComponents, which
 * applies each property through setSDCProperty. Child definitions become tabs of
 * tcUDChildTablePanel. The static fields carry state into the static setSDCProperty and
 * setRBDisplay, so tableName, isPreview, isObjectForm, columnName and ioBForm must be set before
 * they run, and all instances share them.
 */
package com.selmedor.xl.client.util;

import com.selmedor.xl.client.base.tcUDChildTablePanel;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcQueryParser;
import com.selmedor.xl.dataobj.util.CustomizedLookupQueries;
import com.selmedor.xl.dataobj.util.tcFormBuilderConstants;
import com.selmedor.xl.dataobj.util.tcSDCProperties;
import com.selmedor.xl.dataobj.util.tcStructureUtil;
import com.selmedor.xl.gui.base.XYConstraints;
import com.selmedor.xl.gui.base.XYLayout;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcDataAware;
import com.selmedor.xl.gui.base.tcErrorDialog;
import com.selmedor.xl.gui.base.tcGroupBox;
import com.selmedor.xl.gui.base.tcGroupPanel;
import com.selmedor.xl.gui.base.tcLabel;
import com.selmedor.xl.gui.base.tcLookupField;
import com.selmedor.xl.gui.base.tcLookupLabel;
import com.selmedor.xl.gui.base.tcRadioButton;
import com.selmedor.xl.gui.base.tcScrollPane;
import com.selmedor.xl.gui.base.tcServicePanel;
import com.selmedor.xl.gui.base.tcTabbedPane;
import com.selmedor.xl.gui.base.tcTextField;
import com.selmedor.xl.gui.base.tcfrmUDServicePanel;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.SwingConstants;

public class tcFormFactory implements tcFormBuilderConstants {
	/**
	 * Form-type codes. generateParentServiceForm only yields PROCESS_FORM or OBJECT_FORM, while
	 * setFormQuery treats SIMPLE_SERVICE_FORM the same as PROCESS_FORM.
	 */
	public final static int SIMPLE_SERVICE_FORM = 2;
	
	public final static int PROCESS_FORM = 3;
	
	public final static int OBJECT_FORM = 4;
	
	/**
	 * Parameter-type list for the reflective lookup of setters that take one String, such as
	 * setColumnName, setCaption and setServerTypeKey.
	 */
	public final static Class[] iaoStringClass={String.class};
	
	/**
	 * Holds the instance key when a process form is built and stays null otherwise.
	 * layDownGUIComponents uses whichever of orc_key and obi_key is set to resolve lookup queries
	 * that contain a dollar sign.
	 */
	private String orc_key;
	
	private String obi_key;
	
	/**
	 * Radio buttons for the field being laid out. They are rebuilt by setRBDisplay or by the
	 * Button Labels and Button Values properties, then read by layDownGUIComponents after all of
	 * that field's properties are applied.
	 */
	private static tcRadioButton[] iaoRadioButtons=null;
	
	private static tcLabel[] iaoRadioButtonLabels=null;
	
	/**
	 * Column of the field whose properties are being applied. layDownGUIComponents sets it just
	 * before each setSDCProperty call so that the static method can read that column's saved
	 * value.
	 */
	private static String columnName=null;
	
	/**
	 * Form type from the last setFormQuery call; it picks OBI_KEY or ORC_KEY when a radio field's
	 * saved value is read.
	 */
	private static int isObjectForm;
	
	/**
	 * Table named by the sdk name passed to generateForm; the radio saved-value queries read from
	 * it.
	 */
	private static String tableName=null;
	
	/**
	 * Instance key passed to generateForm. The value "0" makes the saved-value query read the
	 * table without an instance filter, and it stops an unlisted saved value from being added as
	 * an extra button.
	 */
	private static String isPreview=null;
	
	/**
	 * Reset to true on each setSDCProperty call and cleared by the radio-button branches, so the
	 * generic lookup invocations further down skip radio fields.
	 */
	private static boolean isLookup=true;
	
	/**
	 * Form of the most recently constructed factory; it gives the static setSDCProperty its
	 * database connection.
	 */
	private static tcBaseForm ioBForm=null;
	
	/**
	 * Lookup Query value held for a radio field until its Column Names property arrives. It is run
	 * then and cleared, so Lookup Query must come before Column Names in the property rows.
	 */
	private static String query=null;
	
	static final String csImportGuiBase = "com.selmedor.xl.gui.base.";
	
	private tcBaseForm ioBaseForm=null;
	
	/**
	 * setFormQuery appends to this value. It starts as "SELECT " when the factory is created, and
	 * generateForm does not reset it.
	 */
	private String isQuery="SELECT ";
	
	private String isThorDataObjName;
	
	/**
	 * Definition version. When it is given to the constructor, generateForm skips reading it from
	 * the instance row, but it is still replaced by the sdc_version of the returned definitions.
	 */
	private String isVersion=null;
	
	private String isTableName;
	
	private String ioKeyName;
	
	private String isDataObjName;
	
	private String isPrimaryKeyName;
	
	private String isFormName;
	
	private boolean ibIsProcessForm;
	
	private String[] iasForiegnKeys;
	
	private String[] iasSdcLabels;
	
	/**
	 * Column names of ITResource fields, indexed by the number n of the SVR_n join alias that
	 * setFormQuery gives each one.
	 */
	private ArrayList ioaList=new ArrayList();
	
	/**
	 * Cache from a stored field-type code to its decoded component class name, filled by decode.
	 */
	private Hashtable ioFieldTypes=new Hashtable();
	
	/**
	 * Maps property names to the setter name and argument types that setSDCProperty invokes on a
	 * component.
	 */
	private tcSDCProperties ioSdcProperties=null;
	
	/**
	 * Also overwrites the static ioBForm, so constructing another factory changes the database
	 * connection used by the static setSDCProperty.
	 */
	public tcFormFactory(tcBaseForm poBaseForm,boolean pbIsProcessForm) {
		ioBaseForm=poBaseForm;
		ioBForm=poBaseForm;
		ibIsProcessForm=pbIsProcessForm;
		ioSdcProperties=new tcSDCProperties(ioBaseForm.getDatabase());
	}

	public tcFormFactory(tcBaseForm poBaseForm,boolean pbIsProcessForm,String psVersion) {
		ioBaseForm=poBaseForm;
		ioBForm=poBaseForm;
		ibIsProcessForm=pbIsProcessForm;
		ioSdcProperties=new tcSDCProperties(ioBaseForm.getDatabase());
		isVersion=psVersion;
	}

	/**
	 * Returns the assembled panel, or null when no column definitions exist for the version or
	 * when any step throws. psInstanceKey is spliced into the SQL unquoted and also becomes the
	 * static isPreview; psSdkName names the table that holds instance rows.
	 */
	public tcServicePanel generateForm(String psSqlSdkKey,String psInstanceKey,String psSdkName) {
		tcServicePanel moForm=null;
		orc_key=null;
		obi_key=null;
		tableName=psSdkName;
		isPreview=psInstanceKey;
		try {
			tcDataSet moSdkDs=new tcDataSet();
			// Filters by orc_key for process forms and by obi_key for object forms; e.g. a process
			// form with key 42 yields " where orc_key  = 42".
			String msWhereClause=" where ";
			if(ibIsProcessForm)
			{
				msWhereClause+="orc_key ";
				orc_key=psInstanceKey;
			}
			else
			{
				msWhereClause+="obi_key ";
				obi_key=psInstanceKey;
			}
			msWhereClause+=" = "+psInstanceKey;
			moSdkDs.setQuery(ioBaseForm.getDatabase(),"select "+psSdkName+"_version from"+" "+psSdkName+msWhereClause);
			moSdkDs.executeQuery();
			// With no instance row, the SQL expression sdk.sdk_active_version is used as the
			// version text for the definition query built by getSdkSdcQuery.
			if(isVersion==null)
			{
				if(moSdkDs.isEmpty())
					isVersion="sdk.sdk_active_version";
				else
					isVersion=moSdkDs.getSqlText(psSdkName+"_version");
			}
			tcDataSet moParentSdkDs=new tcDataSet();
			moParentSdkDs.setQuery(ioBaseForm.getDatabase(),tcSDCProperties.getSdkSdcQuery(psSqlSdkKey,isVersion));
			moParentSdkDs.executeQuery();
			int mnRowCount=moParentSdkDs.getRowCount();
			// No column definitions means there is nothing to lay out.
			if(mnRowCount==0)
				return null;
			// Replaces any expression or preset version with the literal version read from the
			// current definition row, so the child query and the version filters use a concrete
			// value.
			isVersion=moParentSdkDs.getString("sdc_version");
			String[] masColNames=new String[mnRowCount];
			String[] masColLabels=new String[mnRowCount];
			String[] masDecodedFieldType=new String[mnRowCount];
			tcDataSet[] maoFieldProperties=new tcDataSet[mnRowCount];
			// Builds parallel arrays indexed by definition row; layDownGUIComponents relies on
			// index i of every array describing the same column. Each column also gets its own
			// query on sdp for its property rows.
			for(int mnRow=0;mnRow<mnRowCount;++mnRow)
			{
				moParentSdkDs.goToRow(mnRow);
				masColNames[mnRow]=moParentSdkDs.getString("sdc_name");
				masColLabels[mnRow]=moParentSdkDs.getString("sdc_label");
				masDecodedFieldType[mnRow]=decode(moParentSdkDs.getString("sdc_field_type"));
				tcDataSet moSdpDs=new tcDataSet();
				moSdpDs.setQuery(ioBaseForm.getDatabase(),"select sdp_property_name, sdp_property_value from sdp where sdc_key="+moParentSdkDs.getSqlText("sdc_key"));
				moSdpDs.executeQuery();
				maoFieldProperties[mnRow]=moSdpDs;
				dbg("generateForm() - Adding "+masColNames[mnRow]+" to the array");
			}
			isFormName=moParentSdkDs.getString("sdk_name");
			String[] masForeignKeys=tcStructureUtil.getForeignKeys(ioBaseForm.getDatabase(),moParentSdkDs.getString("sdk_key"),isVersion);
			setForeignKeys(masForeignKeys);
			isDataObjName=isFormName;
			// Derives names from the definition name; e.g. sdk_name UD_ABC gives table ud_abc and
			// primary key column ud_abc_key.
			isThorDataObjName="tc"+isDataObjName;
			isTableName=""+isDataObjName.toLowerCase();
			isPrimaryKeyName=isDataObjName.toLowerCase()+"_key";
			tcServicePanel pnlForm=null;
			dbg("generateForm() - Data Object and Form Name: "+isDataObjName);
			dbg("generateForm() - thor Data Object Name: "+isThorDataObjName);
			dbg("generateForm() - table Name: "+isTableName);
			dbg("generateForm() - primary key Name: "+isPrimaryKeyName);
			// Builds the query and components of the parent form; sdk_type decides between a
			// process form and an object form.
			moForm=generateParentServiceForm(moParentSdkDs.getString("sdk_type"),masColLabels,masDecodedFieldType,masColNames,maoFieldProperties);
			tcDataSet moSdhDs=new tcDataSet();
			// Each child definition of this parent at the same version becomes one tab holding a
			// table panel keyed by the parent's primary key column.
			moSdhDs.setQuery(ioBaseForm.getDatabase(),"select sdh.sdh_child_key,sdk.sdk_name, sdk.sdk_form_description from sdk sdk,sdh sdh where sdh.sdh_child_key=sdk.sdk_key and sdh.sdh_parent_version="+isVersion+" and sdh.sdh_parent_key="+psSqlSdkKey);
			moSdhDs.executeQuery();
			int mnChildCount=moSdhDs.getRowCount();
			if(mnChildCount>0)
			{
				tcTabbedPane moTabbedPane=new tcTabbedPane();
				String msSdkChildKey="";
				for(int mnRow=0;mnRow<mnChildCount;++mnRow)
				{
					moSdhDs.goToRow(mnRow);
					msSdkChildKey=moSdhDs.getSqlText("sdh_child_key");
					String msSdkTabName=moSdhDs.getString("sdk_form_description");
					tcUDChildTablePanel moChildTablePanel=new tcUDChildTablePanel(msSdkChildKey,isPrimaryKeyName,moForm,ioSdcProperties,psInstanceKey,moSdhDs.getString("sdk_name"),ibIsProcessForm,isVersion);
					moTabbedPane.add(moChildTablePanel,msSdkTabName);
				}
				// Added after the group box, so it fills the second row of the two-row grid that
				// generateParentServiceForm chooses when child definitions exist.
				moForm.add(moTabbedPane);
			}
		}
		catch(Exception exception)
		{
			exception.printStackTrace();
			return null;
		}
		moForm.setInitComplete(true);
		return moForm;
	}
	
	/**
	 * Appends to isQuery in order: the key, foreign-key, note, rowver and version columns, every
	 * data column, the orc or obi columns, the FROM list, one LEFT OUTER JOIN per ITResource
	 * column and the WHERE filter. E.g. columns a and b, where b is ITResource, give
	 * ...a,b,SVR_0.svr_name as SVR_NAME_0, ... LEFT OUTER JOIN svr SVR_0 on SVR_0.svr_key=b.
	 */
	private void setFormQuery(int pnFormType,String[] sColumns,String[] sFieldTypes) {
		try
		{
			isObjectForm=pnFormType;
			int mnITResLkupCount=0;
			// convert with pbLast true leaves a comma after every foreign key, e.g. {f1,f2} gives
			// f1,f2, so the note column follows directly.
			isQuery=isQuery+isPrimaryKeyName+", "+convert(iasForiegnKeys,null,",",true)+isDataObjName.toLowerCase()+"_note, "+isDataObjName.toLowerCase()+"_rowver, "+isDataObjName.toLowerCase()+"_version, ";
			for(int i=0;i<sColumns.length;i++)
			{
				isQuery=isQuery+sColumns[i]+",";
				// Each ITResource column also selects the server name through an alias numbered in
				// column order. layDownGUIComponents counts in the same order to bind SVR_NAME_n.
				if(sFieldTypes[i].indexOf("ITResource")!=-1)
				{
					isQuery=isQuery+"SVR_"+mnITResLkupCount+".svr_name as SVR_NAME_"+mnITResLkupCount+",";
					ioaList.add(mnITResLkupCount,sColumns[i]);
					mnITResLkupCount++;
				}
			}
			if(pnFormType==PROCESS_FORM || pnFormType==SIMPLE_SERVICE_FORM)
			{
				// The loop leaves a trailing comma; with no columns the string ends in a comma and
				// a space instead. Either way, dropping the last character and re-adding a missing
				// comma leaves exactly one comma before the fixed columns.
				isQuery=isQuery.substring(0,isQuery.length()-1);
				if(!isQuery.endsWith(","))
					isQuery+=",";
				isQuery+=" orc.orc_package_instance_key, orc.orc_key, orc.ord_key, orc.act_key, orc.tos_key, orc.pkg_key, orc.usr_key, orc.orc_rowver FROM orc orc, "+isTableName+" "+isDataObjName.toLowerCase();
			}
			else
			if(pnFormType==OBJECT_FORM)
			{
				isQuery=isQuery.substring(0,isQuery.length()-1);
				if(!isQuery.endsWith(","))
					isQuery+=",";
				isQuery+=" obi.obi_key, obi.obi_rowver FROM obi obi, "+isTableName+" "+isDataObjName.toLowerCase();
			}
			if(mnITResLkupCount>0)
			{
				for(int r=0;r<mnITResLkupCount;r++)
				{
					String msColumnName=(String)ioaList.get(r);
					// The join condition uses the unqualified data column name stored in ioaList.
					isQuery=isQuery+" LEFT OUTER JOIN svr SVR_"+r+" on SVR_"+r+".svr_key="+msColumnName;
				}
			}
			if(pnFormType==PROCESS_FORM || pnFormType==SIMPLE_SERVICE_FORM)
				isQuery=isQuery+" WHERE "+isDataObjName.toLowerCase()+".orc_key=orc.orc_key";
			else
			if(pnFormType==OBJECT_FORM)
				isQuery=isQuery+" WHERE "+isDataObjName.toLowerCase()+".obi_key=obi.obi_key";
			String msVersionField=isDataObjName.toLowerCase()+"."+isDataObjName.toLowerCase()+"_version";
			// The version is spliced in as text and restricts the rows to this definition version.
			isQuery=isQuery+" and "+msVersionField+"="+isVersion;
			dbg("setFormQuery() - isQuery="+isQuery);
		}
		catch(Exception poException)
		{
			// Failures are printed and leave isQuery partly built.
			poException.printStackTrace();
		}
	}
	
	/**
	 * Places one label and one component per column in poGroupBox using XY constraints: labels at
	 * x 5 with width 100, components at x 115, rows 30 pixels apart from y 5. Any exception ends
	 * the loop, so fields after a failing one are not added.
	 */
	private void layDownGUIComponents(int pnFormType,String[] pasSdcLabels,String[] pasFieldTypes,String[] pasSdcNames,tcDataSet[] paoSdcProperties,tcGroupBox poGroupBox) {
		int x1=0;
		int y1=0;
		int x2=0;
		int y2=-1;
		int x1a=0;
		x1=5;
		y1=5;
		x2=100;
		x1a=115;
		// Cleared on each call so that a radio field with no button properties gets no buttons
		// left over from an earlier form.
		iaoRadioButtons=new tcRadioButton[0];
		int mnITResLkupCount=0;
		try
		{
			for(int mnIndex=0;mnIndex<pasSdcLabels.length;++mnIndex)
			{
				tcLabel lbSdcLabel=null;
				tcGroupBox gbRadioButtons=null;
				// Field types containing Lookup get a tcLookupLabel, radio fields get a titled
				// group box instead of a label, and all other types get a plain tcLabel.
				boolean mbIsNormalLabel=pasFieldTypes[mnIndex].indexOf("Lookup")==-1;
				if(!mbIsNormalLabel)
				{
					lbSdcLabel=new tcLookupLabel(pasSdcLabels[mnIndex]);
					dbg("layDownGUIComponents() - lookup label="+pasSdcLabels[mnIndex]);
				}
				else
				if(pasFieldTypes[mnIndex].equals("com.selmedor.xl.gui.base.tcRadioButton"))
				{
					gbRadioButtons=new tcGroupBox(pasSdcLabels[mnIndex]);
					dbg("layDownGUIComponents() - radio button="+pasSdcLabels[mnIndex]);
				}
				else
				{
					lbSdcLabel=new tcLabel(pasSdcLabels[mnIndex]);
					dbg("layDownGUIComponents() - normal label="+pasSdcLabels[mnIndex]);
				}
				// The decoded field type must be a fully qualified class name with a public
				// no-argument constructor.
				Class moGUIComponentClass=Class.forName(pasFieldTypes[mnIndex]);
				Constructor moDefaultConstructor=moGUIComponentClass.getConstructor(null);
				dbg("layDownGUIComponents() - getting constructor for:"+pasFieldTypes[mnIndex]);
				Object moGUIComponent=moDefaultConstructor.newInstance(null);
				Method moSetColumnName=null;
				if(!pasFieldTypes[mnIndex].equals("com.selmedor.xl.gui.base.tcRadioButton"))
				{
					lbSdcLabel.setHorizontalAlignment(lbSdcLabel.RIGHT);
					moSetColumnName=moGUIComponentClass.getMethod("setColumnName",iaoStringClass);
				}
				// ITResource components are bound to the SVR_NAME_n alias below instead of their
				// own column, and radio fields are bound through the group panel.
				if(pasFieldTypes[mnIndex].indexOf("ITResource")==-1 && !pasFieldTypes[mnIndex].equals("com.selmedor.xl.gui.base.tcRadioButton"))
				{
					moSetColumnName.invoke(moGUIComponent,pasSdcNames[mnIndex]);
					Method moSetCaption=moGUIComponentClass.getMethod("setCaption",iaoStringClass);
					moSetCaption.invoke(moGUIComponent,pasSdcLabels[mnIndex]);
				}
				// The radio group box is added here at the label position and added again below
				// with its final width and height once its buttons exist.
				if(pasFieldTypes[mnIndex].equals("com.selmedor.xl.gui.base.tcRadioButton"))
					poGroupBox.add(gbRadioButtons,new XYConstraints(x1,y1,x2,y2));
				else
				{
					poGroupBox.add(lbSdcLabel,new XYConstraints(x1,y1,x2,y2));
					// The flag is true for non-list types. DataList types are wrapped in a scroll
					// pane, types containing Area are added later once their row count is known,
					// and all other types are added directly.
					boolean mbIsDataListComp=pasFieldTypes[mnIndex].indexOf("DataList")==-1;
					if(!mbIsDataListComp)
					{
						poGroupBox.add((tcScrollPane)new tcScrollPane((javax.swing.JComponent)moGUIComponent),new XYConstraints(x1a,y1,x2,y2));
						dbg("layDownGUIComponents() - adding component to scroll pane");
					}
					else
					if(pasFieldTypes[mnIndex].indexOf("Area")==-1)
					{
						dbg("layDownGUIComponents() - no scroll pane added");
						poGroupBox.add((javax.swing.JComponent)moGUIComponent,new XYConstraints(x1a,y1,x2,y2));
					}
				}
				boolean mbIsITResourceTypeComp=pasFieldTypes[mnIndex].indexOf("ITResource")==-1;
				// The visible component is bound to alias SVR_NAME_n for the server name. A hidden
				// text field bound to the real column is registered with it through addDataField
				// under svr_key.
				if(!mbIsITResourceTypeComp)
				{
					tcTextField dfhsITResourceTextField=new tcTextField();
					moSetColumnName.invoke(moGUIComponent,"SVR_NAME_"+mnITResLkupCount);
					Class[] maoArgClasses={tcDataAware.class, String.class};
					Method moAddDataField=moGUIComponentClass.getMethod("addDataField",maoArgClasses);
					Object[] maoArgValues={dfhsITResourceTextField,"svr_key"};
					moAddDataField.invoke(moGUIComponent,maoArgValues);
					poGroupBox.add(dfhsITResourceTextField,null);
					dfhsITResourceTextField.setVisible(false);
					dfhsITResourceTextField.setColumnName(pasSdcNames[mnIndex]);
					mnITResLkupCount++;
				}
				dbg("layDownGUIComponents() - # of props: "+paoSdcProperties[mnIndex].getRowCount());
				boolean mbLookupCodeExists=false;
				String msPropName="";
				String msPropValue="";
				// The first pass only checks whether a Lookup Code property exists. If it does,
				// Lookup Column Name, Lookup Query and the column settings are not applied to the
				// same field.
				for(int mnRow=0;mnRow<paoSdcProperties[mnIndex].getRowCount();++mnRow)
				{
					paoSdcProperties[mnIndex].goToRow(mnRow);
					msPropName=paoSdcProperties[mnIndex].getString("sdp_property_name");
					if(msPropName.equals("Lookup Code"))
					{
						mbLookupCodeExists=true;
						break;
					}
				}
				dbg("layDownGUIComponents() - # of props: "+paoSdcProperties[mnIndex].getRowCount());
				boolean mbIsComponentVisible=true;
				int mnRowNum=1;
				for(int mnRow=0;mnRow<paoSdcProperties[mnIndex].getRowCount();++mnRow)
				{
					paoSdcProperties[mnIndex].goToRow(mnRow);
					msPropName=paoSdcProperties[mnIndex].getString("sdp_property_name");
					msPropValue=paoSdcProperties[mnIndex].getString("sdp_property_value");
					if(msPropName.equals("Lookup Query") && !moGUIComponentClass.getName().equals("com.selmedor.xl.gui.base.tcRadioButton"))
					{
						tcLookupField tcLookUp=(tcLookupField)moGUIComponent;
						// A dollar sign after the first character marks a query with placeholders,
						// which are resolved against whichever instance key is set. A dollar sign
						// at index 0 is not resolved.
						if(msPropValue.indexOf("$")>0)
						{
							CustomizedLookupQueries tcCust=null;
							if(orc_key!=null)
								tcCust=new CustomizedLookupQueries(ioBaseForm.getDatabase(),msPropValue,orc_key,"Process");
							else
								tcCust=new CustomizedLookupQueries(ioBaseForm.getDatabase(),msPropValue,obi_key,"Object");
							msPropValue=tcCust.resolveQuery();
						}
						tcQueryParser tcq=new tcQueryParser(msPropValue);
						String[] columnNames=tcq.getSelectedColumns();
						// Every selected column of the lookup query becomes a lookup column 300
						// wide, and the first is set as the lookup column name; e.g. select a, b
						// gives columns a and b with widths 300 and 300.
						int[] columnWidths=new int[columnNames.length];
						for(int i=0;i<columnWidths.length;i++)
							columnWidths[i]=300;
						tcLookUp.setLookupColumnName(columnNames[0]);
						tcLookUp.setColumnNames(columnNames);
						tcLookUp.setColumnCaptions(columnNames);
						tcLookUp.setColumnWidths(columnWidths);
					}
					if(msPropName.equals("Visible Field") && msPropValue.equalsIgnoreCase("false"))
						mbIsComponentVisible=false;
					// A non-numeric Number of Rows throws and ends the layout of all remaining
					// fields.
					if(msPropName.equals("Number of Rows"))
						mnRowNum=Integer.parseInt(msPropValue);
					dbg("layDownGUIComponents() - property["+mnRow+"] name: "+msPropName);
					// Must be set before each call because the static setSDCProperty reads this
					// column's saved value.
					columnName=pasSdcNames[mnIndex];
					setSDCProperty(msPropName,msPropValue,moGUIComponent,moGUIComponentClass,mbLookupCodeExists,poGroupBox.getParentWindow());
				}
				if(pasFieldTypes[mnIndex].equals("com.selmedor.xl.gui.base.tcRadioButton"))
				{
					dbg("layDownGUIComponents() - adding radio buttons");
					// One-column grid of the buttons collected while the properties were applied.
					// A hidden button is inserted first and removed once, leaving only the
					// collected buttons, in order.
					tcGroupPanel pnlRadioButtons=new tcGroupPanel();
					pnlRadioButtons.setLayout(new GridLayout(0,1));
					pnlRadioButtons.setColumnName(pasSdcNames[mnIndex]);
					tcRadioButton rbDummy=null;
					for(int mnCnt=0;mnCnt<iaoRadioButtons.length;++mnCnt)
					{
						if(mnCnt==0)
						{
							rbDummy=new tcRadioButton();
							rbDummy.setVisible(false);
							pnlRadioButtons.add(rbDummy);
						}
						pnlRadioButtons.add(iaoRadioButtons[mnCnt]);
					}
					if(iaoRadioButtons.length>0)
						pnlRadioButtons.remove(0);
					pnlRadioButtons.setCaption(pasSdcLabels[mnIndex]);
					gbRadioButtons.setLayout(new BorderLayout());
					gbRadioButtons.add(pnlRadioButtons,"Center");
					// Each button takes 33 pixels and the next row starts 10 pixels below; e.g.
					// three buttons give height 99 and advance y by 109.
					int mnRbPanelHeight=33*(iaoRadioButtons.length);
					poGroupBox.add(gbRadioButtons,new XYConstraints(x1a,y1,400,mnRbPanelHeight));
					y1=y1+mnRbPanelHeight+10;
					if(!mbIsComponentVisible)
						gbRadioButtons.setVisible(false);
				}
				else
				{
					if(!mbIsComponentVisible)
						lbSdcLabel.setVisible(false);
					// Text areas are placed here with a height of 21 per row and advance y by 30
					// per row; e.g. 4 rows give height 84 and an advance of 120.
					if(pasFieldTypes[mnIndex].equals("com.selmedor.xl.gui.base.tcJTextArea"))
					{
						int mnTextAreaHgt=21*mnRowNum;
						poGroupBox.add((tcScrollPane)new tcScrollPane((javax.swing.JComponent)moGUIComponent),new XYConstraints(x1a,y1,x2,mnTextAreaHgt));
						y1=y1+30*mnRowNum;
					}
					else
						y1=y1+30;
				}
			}
		}
		catch(Exception poException)
		{
			poException.printStackTrace();
		}
	}
	
	/**
	 * Instance overload that passes this factory's property map to the static setSDCProperty.
	 */
	public void setSDCProperty(String psPropName,String psPropValue,Object poGUIComponent,Class poGUIComponentClass,boolean pbLookupCodeExists,tcBaseForm poBaseForm) {
		setSDCProperty(psPropName,psPropValue,poGUIComponent,poGUIComponentClass,pbLookupCodeExists,ioSdcProperties,poBaseForm);
	}
	
	/**
	 * Replaces the shared radio buttons with one button per entry of v. Each entry is a Vector
	 * holding the stored value at index 0 and the label at index 1; an empty label falls back to
	 * the value.
	 */
	public static void setRBDisplay(Vector v) {
		int mnCnt=v.size();
		String s_label=null;
		String s_value=null;
		Vector v_result=null;
		iaoRadioButtons=null;
		iaoRadioButtons=new tcRadioButton[mnCnt];
		for(int mnNum=0;mnNum<mnCnt;++mnNum)
			iaoRadioButtons[mnNum]=new tcRadioButton();
		for(int mnPropIndex=0;mnPropIndex<mnCnt;++mnPropIndex)
		{
			v_result=(Vector)v.elementAt(mnPropIndex);
			s_value=(String)v_result.elementAt(0);
			s_label=(String)v_result.elementAt(1);
			if(s_label.equals(""))
				s_label=s_value;
			iaoRadioButtons[mnPropIndex].setText(s_label);
			iaoRadioButtons[mnPropIndex].setSelectedValue(s_value);
			iaoRadioButtons[mnPropIndex].getTextValue();
			iaoRadioButtons[mnPropIndex].setHorizontalAlignment(SwingConstants.LEFT);
		}
	}
	
	/**
	 * Applies one stored property to a component. Radio-button sources are handled inline, and the
	 * Button, Type and Entitlement properties skip the method lookup. Any other name is mapped by
	 * poSdcProperties to a method on the component class. The later blocks convert the text value
	 * to the setter's argument type and invoke it. Exceptions are printed and the property is
	 * skipped.
	 */
	public static void setSDCProperty(String psPropName,String psPropValue,Object poGUIComponent,Class poGUIComponentClass,boolean pbLookupCodeExists,tcSDCProperties poSdcProperties,tcBaseForm poBaseForm) {
		try
		{
			String msMethodName=null;
			Class[] maoMethodArgs=null;
			Method moMethod=null;
			isLookup=true;
			if(psPropName.equals("Button Labels"))
				;
			else
			if(psPropName.equals("Type"))
				;
			else
			if(psPropName.equals("Button Values"))
				;
			else
			if(poGUIComponentClass.getName().equals("com.selmedor.xl.gui.base.tcRadioButton") && psPropName.equals("Lookup Code"))
			{
				isLookup=false;
				String qSaved=null;
				String where=null;
				tcDataSet moDs=new tcDataSet();
				// Reads the field's saved value for this instance, so that the matching button
				// exists even when the value is not in the lookup.
				if(!"0".equals(isPreview))
				{
					if(isObjectForm==OBJECT_FORM)
						where=" where OBI_KEY=";
					else
						where=" where ORC_KEY=";
					qSaved="Select "+columnName+" from "+tableName+where+isPreview;
				}
				else
					qSaved="Select "+columnName+" from "+tableName;
				moDs.setQuery(ioBForm.getDatabase(),qSaved);
				moDs.executeQuery();
				moDs.goToRow(0);
				String value=moDs.getString(columnName);
				moDs=new tcDataSet();
				Vector vTemp=new Vector();
				Vector vRBLabels=new Vector();
				try
				{
					// Each lookup row yields an [encoded, decoded] pair, in the order the rows are
					// returned.
					String msQuery="select lku_lookup_key, lku_field, lku_required, lkv_decoded, lkv_encoded from lku lku, lkv lkv where lkv.lku_key=lku.lku_key and lku_type_string_key='"+psPropValue+"' and lku_type='l'";
					moDs.setQuery(ioBForm.getDatabase(),msQuery);
					moDs.executeQuery();
					int exists=0;
					String lkv_decoded=null;
					String lkv_encoded=null;
					for(int k=0;k<moDs.getRowCount();++k)
					{
						moDs.goToRow(k);
						lkv_encoded=moDs.getString("lkv_encoded");
						lkv_decoded=moDs.getString("lkv_decoded");
						if(value.equals(lkv_encoded))
							exists++;
						vTemp.addElement(lkv_encoded);
						vTemp.addElement(lkv_decoded);
						vRBLabels.addElement(vTemp);
						vTemp=new Vector();
					}
					// A saved value missing from the lookup is added with an empty label, which
					// setRBDisplay shows as the value itself. Previews with key "0" skip this
					// step.
					if(!value.equals("") && exists==0 && !"0".equals(isPreview))
					{
						vTemp.addElement(value);
						vTemp.addElement("");
						vRBLabels.addElement(vTemp);
						vTemp=new Vector();
					}
					setRBDisplay(vRBLabels);
					vRBLabels.removeAllElements();
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
			else
			if(poGUIComponentClass.getName().equals("com.selmedor.xl.gui.base.tcRadioButton") && (psPropName.equals("Lookup Query") || psPropName.equals("Column Names")))
			{
				isLookup=false;
				if(psPropName.equals("Lookup Query"))
					query=psPropValue;
				else
				{
					String qSaved=null;
					String where=null;
					if(!"0".equals(isPreview))
					{
						if(isObjectForm==OBJECT_FORM)
							where=" where OBI_KEY=";
						else
							where=" where ORC_KEY=";
						qSaved="Select "+columnName+" from "+tableName+where+isPreview;
					}
					else
						qSaved="Select "+columnName+" from "+tableName;
					tcDataSet moDs=new tcDataSet();
					moDs.setQuery(ioBForm.getDatabase(),qSaved);
					moDs.executeQuery();
					moDs.goToRow(0);
					String value=moDs.getString(columnName);
					Vector vTemp=new Vector();
					Vector vRBLabels=new Vector();
					moDs=new tcDataSet();
					moDs.setQuery(ioBForm.getDatabase(),query);
					moDs.executeQuery();
					query=null;
					int exists=0;
					String lkv_value=null;
					String lkv_label=null;
					// The property gives the value column and, optionally after a comma, the label
					// column; e.g. code,name reads values from code and labels from name, while
					// code alone uses code for both.
					StringTokenizer moStrTok=new StringTokenizer(psPropValue,",");
					int count=moStrTok.countTokens();
					String columnValue=null;
					String columnLabel=null;
					columnValue=moStrTok.nextToken();
					if(count>1)
						columnLabel=moStrTok.nextToken();
					else
						columnLabel=columnValue;
					for(int k=0;k<moDs.getRowCount();++k)
					{
						moDs.goToRow(k);
						lkv_value=moDs.getString(columnValue);
						lkv_label=moDs.getString(columnLabel);
						if(lkv_value!=null)
							if(value.equals(lkv_value))
								exists++;
						vTemp.addElement(lkv_value);
						vTemp.addElement(lkv_label);
						vRBLabels.addElement(vTemp);
						vTemp=new Vector();
					}
					if(!value.equals("") && exists==0 && !"0".equals(isPreview))
					{
						vTemp.addElement(value);
						vTemp.addElement("");
						vRBLabels.addElement(vTemp);
						vTemp=new Vector();
					}
					setRBDisplay(vRBLabels);
					vRBLabels.removeAllElements();
				}
			}
			else
			if(psPropName.equals("Entitlement") || psPropName.equals("Entitlement Valid From") || psPropName.equals("Entitlement Valid To"))
				;
			else
			{
				// Any property not handled above needs a mapping in poSdcProperties and a matching
				// public method on the component; otherwise getMethod throws and the property is
				// skipped.
				msMethodName=poSdcProperties.getMethod(psPropName);
				maoMethodArgs=poSdcProperties.getMethodArgs(psPropName);
				moMethod=poGUIComponentClass.getMethod(msMethodName,maoMethodArgs);
				dbg("setSDCProperty() - method name: "+moMethod.toString());
			}
			if(psPropName.equals("Visible Field") || psPropName.equals("Auto Complete") || psPropName.equals("Existing Only"))
			{
				Object[] moArgs=new Object[1];
				// Boolean(String) is true only for the text true in any letter case; every other
				// value gives false.
				moArgs[0]=new Boolean(psPropValue);
				moMethod.invoke(poGUIComponent,moArgs);
			}
			// isLookup is still true only for non-radio components, so radio lookup codes never
			// reach this block. The parent window is set before the code is applied.
			if(psPropName.equals("Lookup Code") && isLookup==true)
			{
				isLookup=true;
				pbLookupCodeExists=true;
				Method moSetParentWindow=poGUIComponentClass.getMethod("setParentWindow",tcBaseForm.class);
				Object[] moBaseForm=new Object[1];
				moBaseForm[0]=poBaseForm;
				moSetParentWindow.invoke(poGUIComponent,moBaseForm);
				dbg("setSDCProperties() -  setParentWindow");
				Object[] moArgs=new Object[1];
				moArgs[0]=new String(psPropValue);
				moMethod.invoke(poGUIComponent,moArgs);
				dbg("setSDCProperties() -  property value(lookup code): "+moArgs[0]);
			}
			// Applied only when the field has no Lookup Code, whose own setup takes precedence.
			if((psPropName.equals("Lookup Column Name") || psPropName.equals("Lookup Query")) && pbLookupCodeExists==false && isLookup==true)
			{
				Object[] moArgs=new Object[1];
				moArgs[0]=new String(psPropValue);
				moMethod.invoke(poGUIComponent,moArgs);
				dbg("setSDCProperties() -  property value(lookup column name/query): "+moArgs[0]);
			}
			if(psPropName.equals("Type"))
			{
				Method moSetServerType=poGUIComponentClass.getMethod("setServerTypeKey",iaoStringClass);
				moSetServerType.invoke(poGUIComponent,psPropValue);
			}
			if(psPropName.equals("Number of Rows"))
			{
				Object[] moArgs=new Object[1];
				moArgs[0]=new Integer(psPropValue);
				moMethod.invoke(poGUIComponent,moArgs);
				dbg("setSDCProperties() -  property value(# of rows): "+moArgs[0]);
			}
			// The array is wrapped in an Object[] so that invoke passes it as a single argument
			// instead of spreading it.
			if((psPropName.equals("Column Captions") || psPropName.equals("Column Names")) && pbLookupCodeExists==false && isLookup==true)
			{
				if(psPropValue.indexOf(",")==-1)
				{
					String[] masValues=new String[1];
					masValues[0]=psPropValue;
					dbg("setSDCProperties() -  property value(1 string): "+masValues[0]);
					moMethod.invoke(poGUIComponent,new Object[] {masValues});
				}
				else
				{
					// StringTokenizer skips empty tokens, so a,,b gives two names.
					StringTokenizer moStrTok=new StringTokenizer(psPropValue,",");
					int mnCnt=moStrTok.countTokens();
					String[] masValues=new String[mnCnt];
					for(int mnPropIndex=0;mnPropIndex<mnCnt;++mnPropIndex)
					{
						masValues[mnPropIndex]=moStrTok.nextToken();
						dbg("setSDCProperties() -  property value(multiple strings): "+masValues[mnPropIndex]);
					}
					moMethod.invoke(poGUIComponent,new Object[] {masValues});
				}
			}
			// Widths must be integers; a non-numeric token throws, and none of the widths are
			// applied.
			if(psPropName.equals("Column Widths") && pbLookupCodeExists==false)
				if(psPropValue.indexOf(",")==-1)
				{
					int[] manValues=new int[1];
					manValues[0]=Integer.parseInt(psPropValue);
					dbg("setSDCProperties() -  property value(1 int): "+manValues[0]);
					moMethod.invoke(poGUIComponent,new Object[] {manValues});
				}
				else
				{
					StringTokenizer moStrTok=new StringTokenizer(psPropValue,",");
					int mnCnt=moStrTok.countTokens();
					int[] manValues=new int[mnCnt];
					for(int mnPropIndex=0;mnPropIndex<mnCnt;++mnPropIndex)
					{
						manValues[mnPropIndex]=Integer.parseInt(moStrTok.nextToken());
						dbg("setSDCProperties() -  property value(multiple ints): "+manValues[mnPropIndex]);
					}
					moMethod.invoke(poGUIComponent,new Object[] {manValues});
				}
			// The label and value properties fill the shared buttons by position, so the nth label
			// and the nth value describe the same button.
			if(psPropName.equals("Button Labels"))
			{
				StringTokenizer moStrTok=new StringTokenizer(psPropValue,",");
				int mnCnt=moStrTok.countTokens();
				iaoRadioButtons=new tcRadioButton[mnCnt];
				for(int mnNum=0;mnNum<mnCnt;++mnNum)
					iaoRadioButtons[mnNum]=new tcRadioButton();
				for(int mnPropIndex=0;mnPropIndex<mnCnt;++mnPropIndex)
				{
					iaoRadioButtons[mnPropIndex].setText(moStrTok.nextToken());
					iaoRadioButtons[mnPropIndex].setHorizontalAlignment(SwingConstants.LEFT);
					dbg("setSDCProperties() -  rb label["+mnPropIndex+"]: "+iaoRadioButtons[mnPropIndex].getText());
				}
			}
			if(psPropName.equals("Button Values"))
			{
				StringTokenizer moStrTok=new StringTokenizer(psPropValue,",");
				int mnCnt=moStrTok.countTokens();
				// Values with no earlier labels create fresh buttons that have no text.
				if(iaoRadioButtons==null)
				{
					iaoRadioButtons=new tcRadioButton[mnCnt];
					for(int mnNum=0;mnNum<mnCnt;++mnNum)
						iaoRadioButtons[mnNum]=new tcRadioButton();
				}
				for(int mnPropIndex=0;mnPropIndex<mnCnt;++mnPropIndex)
				{
					iaoRadioButtons[mnPropIndex].setSelectedValue(moStrTok.nextToken());
					dbg("setSDCProperties() -  rb value["+mnPropIndex+"]: "+iaoRadioButtons[mnPropIndex].getSelectedValue());
				}
			}
		}
		catch(Exception poException)
		{
			poException.printStackTrace();
		}
	}
	
	/**
	 * Returns null for any sdk type other than P or O. Otherwise it builds the query, then a
	 * tcfrmUDServicePanel subclass that captures the finished query, table name, version and
	 * ITResource list when it is created.
	 */
	private tcServicePanel generateParentServiceForm(String psFormType,String[] pasSdcLabels,String[] pasFieldTypes,String[] pasSdcNames,tcDataSet[] paoSdcProperties) {
		int mnFormType;
		if(psFormType.equals("P"))
			mnFormType=PROCESS_FORM;
		else
		if(psFormType.equals("O"))
			mnFormType=OBJECT_FORM;
		else
			return null;
		setFormQuery(mnFormType,pasSdcNames,pasFieldTypes);
		final String msTableName=new String(isDataObjName.toLowerCase());
		dbg("masForiegnKey length - "+iasForiegnKeys.length);
		dbg("msTableName - "+msTableName);
		try
		{
			tcfrmUDServicePanel moServiceForm=new tcfrmUDServicePanel(ioBaseForm) {
				// Copied when the panel is created, so later changes to the factory's isQuery or
				// isVersion do not reach this panel; ioaList is the same list object as the
				// factory's.
				final String msQuery=tcFormFactory.this.isQuery;
				final String msUDTableName=msTableName;
				final String msVersion=tcFormFactory.this.isVersion;
				final ArrayList ioaList=tcFormFactory.this.ioaList;
				
				public String getQueryString() {
					return msQuery;
				}
				
				public ArrayList getITResourcesList() {
					return ioaList;
				}
				
				// Writes this form's version into the version column, with listeners disabled,
				// before the inherited save checks, so every saved row carries the definition
				// version.
				public boolean okayToSave() {
					try
					{
						getDataSet().setListenersEnabled(false);
						getDataSet().setString(msUDTableName+"_version",msVersion);
						getDataSet().setListenersEnabled(true);
						return super.okayToSave();
					}
					catch(Exception poException)
					{
						poException.printStackTrace();
						return false;
					}
				}
				
				// Always refuses deletion and shows an error.
				public boolean okayToDelete() {
					tcErrorDialog.createErrorDialog(getFormHolder().getFrame(),"Deletion of services is not currently supported.");
					return false;
				}
			};
			tcDataSet tc=new tcDataSet();
			// Two grid rows are used when this definition has child definitions, leaving room for
			// the tabbed pane that generateForm adds later.
			tc.setQuery(ioBaseForm.getDatabase(),"select sdh_parent_key from sdh where sdh_parent_key=(select sdk_key from sdk where sdk_name='"+(msTableName.toUpperCase())+"')");
			tc.executeQuery();
			if(tc.isEmpty())
				moServiceForm.setLayout(new GridLayout(1,1));
			else
				moServiceForm.setLayout(new GridLayout(2,1));
			moServiceForm.setNotesColumnName(msTableName+"_note");
			moServiceForm.setTableName(isTableName);
			String msForiegnKeys="";
			if(!(iasForiegnKeys==null) || (iasForiegnKeys.length>0))
			{
				for(int mnIndex=0;mnIndex<iasForiegnKeys.length;++mnIndex)
					msForiegnKeys=msForiegnKeys+iasForiegnKeys[mnIndex]+",";
				if(msForiegnKeys.length()>0)
					msForiegnKeys=msForiegnKeys.substring(0,msForiegnKeys.length()-1);
			}
			if(mnFormType==PROCESS_FORM)
			{
				// The first key name is the instance key column that matches the form type, and
				// the data object class name also differs by type.
				moServiceForm.setKeyNames(new String[] {"orc_key",isPrimaryKeyName+msForiegnKeys});
				moServiceForm.setDataObjName("com.selmedor.xl.client.dataobj.tcUDProcessClient");
				dbg("generateServiceForm() -  Process form");
			}
			else
			if(mnFormType==OBJECT_FORM)
			{
				moServiceForm.setKeyNames(new String[] {"obi_key",isPrimaryKeyName+msForiegnKeys});
				moServiceForm.setDataObjName("com.selmedor.xl.client.dataobj.tcUDObjectClient");
				dbg("generateServiceForm() -  Object form");
			}
			moServiceForm.setRowverNames(new String[] {msTableName+"_rowver"});
			dbg("generateServiceForm() - isQuery="+isQuery);
			moServiceForm.setQueryString(isQuery);
			tcGroupBox gbUDGroupBox=new tcGroupBox();
			gbUDGroupBox.setLayout(new XYLayout());
			if(mnFormType==PROCESS_FORM)
				gbUDGroupBox.setTitle("Process Data");
			else
			if(mnFormType==OBJECT_FORM)
				gbUDGroupBox.setTitle("Object Data");
			moServiceForm.add(gbUDGroupBox);
			try
			{
				// A failure while placing components or initializing marks the panel incomplete,
				// but the panel is still returned.
				layDownGUIComponents(mnFormType,pasSdcLabels,pasFieldTypes,pasSdcNames,paoSdcProperties,gbUDGroupBox);
				moServiceForm.jbInit();
			}
			catch(Exception poException)
			{
				poException.printStackTrace();
				moServiceForm.setInitComplete(false);
			}
			return moServiceForm;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * A null argument keeps the previous foreign keys.
	 */
	public void setForeignKeys(String[] pasForeignKeys) {
		if(pasForeignKeys!=null)
			iasForiegnKeys=pasForeignKeys;
	}
	
	/**
	 * Returns a shallow copy, so callers can change the list without affecting the factory.
	 */
	public ArrayList getITResourcesList() {
		return(ArrayList)ioaList.clone();
	}
	
	/**
	 * Returns the internal array itself.
	 */
	public String[] getForeignKeys() {
		return iasForiegnKeys;
	}
	
	/**
	 * Maps a stored field-type code to a component class name through lkv and caches each result
	 * per factory. On a data-set error it returns an empty result without caching it, and
	 * Class.forName then fails for that field.
	 */
	protected String decode(String psComponentName) {
		String msComponentName=null;
		if((msComponentName=(String)ioFieldTypes.get(psComponentName))!=null)
			return msComponentName;
		else
		{
			tcDataSet moLkvDs=new tcDataSet();
			try
			{
				moLkvDs.setQuery(ioBaseForm.getDatabase(),"select lkv_decoded from lkv where lkv_encoded='"+psComponentName+"'");
				moLkvDs.executeQuery();
				String msComponentNameWithPkg=moLkvDs.getString("lkv_decoded");
				ioFieldTypes.put(psComponentName,msComponentNameWithPkg);
				return msComponentNameWithPkg;
			}
			catch(tcDataSetException poException)
			{
				poException.printStackTrace();
				return "";
			}
		}
	}
	
	/**
	 * Joins pasStrings, putting psPrefix before each one and psSuffix between them, plus after the
	 * last when pbLast is true. Null affixes count as empty, and a null array gives an empty
	 * result. E.g. {a,b} with a comma suffix gives a,b, or a,b, with pbLast.
	 */
	public static String convert(String[] pasStrings,String psPrefix,String psSuffix,boolean pbLast) {
		StringBuffer msRetval=new StringBuffer();
		if(psPrefix==null)
			psPrefix="";
		if(psSuffix==null)
			psSuffix="";
		if(pasStrings!=null)
			for(int i=0;i<pasStrings.length;i++)
			{
				msRetval.append(psPrefix);
				msRetval.append(pasStrings[i]);
				if(i==pasStrings.length-1 && pbLast)
					msRetval.append(psSuffix);
				else
				if(i!=pasStrings.length-1)
					msRetval.append(psSuffix);
			}
		return msRetval.toString();
	}
	
	/**
	 * Has an empty body, so the dbg calls throughout the class only build their message strings.
	 */
	private static void dbg(String s) {
	}
}
