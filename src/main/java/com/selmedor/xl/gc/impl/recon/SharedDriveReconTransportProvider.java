/*
 * Reads reconciliation data from text files in shared staging directories and returns it as parent
 * records, each carrying its matching child rows. initialize copies provider parameters into
 * fields and settles the column format: an escaped delimiter, a tab, or a fixed column width.
 * getFirstPage resets the run state and detects column names from the second line of the parent
 * and child files. It then loads every child file into row lists keyed by data-set name, and reads
 * parent lines either all at once through getAllData or one page at a time through getPagedData
 * and PageReader. getNextPage continues from the shared pgrdr, fileArray and filecount fields, so
 * it relies on a paged getFirstPage having run first, and end closes the reader, copies every
 * queued file to the archive directory, deletes each staged file whose copy and close succeeded,
 * and resets the state.
 */
package com.selmedor.xl.gc.impl.recon;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.gc.exception.ProviderException;
import com.selmedor.xl.gc.exception.ReconciliationTransportException;
import com.selmedor.xl.gc.spi.ReconTransportProvider;
import com.selmedor.xl.gc.vo.designtime.Provider;
import com.selmedor.xl.gc.vo.designtime.TargetSchema;
import com.selmedor.xl.gc.vo.runtime.TargetRecord;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The paging fields below carry state from one call to the next, so one instance drives one run at
 * a time through the order initialize, getFirstPage, getNextPage until it returns null, then end.
 */
public class SharedDriveReconTransportProvider implements ReconTransportProvider {
	private static Logger logger = Logger
			.getLogger("Xellerate.GC.Provider.ReconciliationTransport");

	/**
	 * Column layout found by detectMetadata. parentFields lists parent column names in file order.
	 * childMetadata maps each child data-set name, taken from a child file's first line, to that
	 * set's ArrayList of column names, and stays null when no child file is found.
	 */
	class SharedDriveTransFilesSchema implements TargetSchema {
		ArrayList parentFields;
		Hashtable childMetadata;

		public Hashtable getChildMetadata() {
			return childMetadata;
		}

		public void setChildMetadata(Hashtable childMetadata) {
			this.childMetadata = childMetadata;
		}

		public ArrayList getParentFields() {
			return parentFields;
		}

		public void setParentFields(ArrayList parentFields) {
			this.parentFields = parentFields;
		}

	};
	
	
	/**
	 * Filters by file-name prefix, as accept shows.
	 */
	class EndsWithFilter implements FilenameFilter
	{
	  /**
	   * Holds the name prefix compared in accept. getReconAllFileList and getReconFileList pass
	   * filePrefix, with a leading dot added when the prefix holds a dot after its first
	   * character.
	   */
	  private String extension;

	  public EndsWithFilter(String extension)
	  {
	    this.extension = extension;
	  }

	  // despite the class name, accepts files whose names start with the given prefix
	  public boolean accept(File dir, String name) {
		    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","SharedDriveReconTransportProvider.EndsWithFilter/accept"));
		  
		    // Example: with the prefix "csv", "csv_users.txt" is accepted and "users.csv" is not.
		    // The dir argument is not consulted, so subdirectories whose names match are listed
		    // too.
		    if (name.startsWith(extension))
		    {
		    	return true;
		    }
		    else
		    {
		    	return false;
		    }
		    

	    }
	  
	}

	/**
	 * One parent row as returned to the caller. parentData maps each parent column name to its
	 * trimmed value. childData maps each child data-set name to an ArrayList of the child row maps
	 * that share the parent's uniqueAttrParent value.
	 */
	class SharedDriveTransFileRecord implements TargetRecord {
		Hashtable parentData;
		Hashtable childData;

		public Hashtable getChildData() {
			return childData;
		}

		public void setChildData(Hashtable childData) {
			this.childData = childData;
		}

		public Hashtable getParentData() {
			return parentData;
		}

		public void setParentData(Hashtable parentData) {
			this.parentData = parentData;
		}
	};

	/**
	 * Directory scanned for parent files; copyFilesToArchive also receives it when parent files
	 * are archived.
	 */
	String stageDirParent;
	/**
	 * Directory scanned for child files; when null or empty, no child file is read and
	 * uniqueAttrParent is not loaded.
	 */
	String stageDirMultval;
	String archiveDir;
	String filePrefix;
	/**
	 * Holds the regex form made by modifyDelimiter, or "\t" in tab mode; null or empty here
	 * selects fixed-width parsing in parseMetaData and parseSingleRowData.
	 */
	String delimiter;
	boolean whetherTabDelimited=false;
	/**
	 * Column width in characters, used only while delimiter is null or empty; a width of 0 there
	 * makes parseSingleRowData throw and parseMetaData return no columns.
	 */
	int fixedWidth;
	/**
	 * Column name that links child rows to parent rows; detectMetadata(true) removes it from child
	 * column lists and parseDataTarget compares it.
	 */
	String uniqueAttrParent;
	/**
	 * Charset name handed to every InputStreamReader that reads staging files.
	 */
	String fileEncoding;
	String providerName;


	/**
	 * Schema for the current run, stored by getFirstPage and read again by getNextPage for the
	 * parent column list.
	 */
	SharedDriveTransFilesSchema metaDataContainer=null;
	/**
	 * Passed to getPagedData as restart; getFirstPage clears it after the first paged read so
	 * later pages continue the open file.
	 */
	boolean firstPageCalled=true;
	/**
	 * Parsed child rows per data-set name, built once in getFirstPage and reused for every page.
	 */
	Hashtable parsedChData= new Hashtable();
	/**
	 * Reader over the parent file currently being paged; replaced when getPagedData moves to the
	 * next file.
	 */
	PageReader pgrdr=null;
	/**
	 * Parent files listed when paging restarts; filecount is the index of the next file in it to
	 * open.
	 */
	File[] fileArray=new File[0];
	int filecount=0;
	/**
	 * Files read during this run, kept until end archives them.
	 */
	ArrayList deleteListParent=new ArrayList();
	ArrayList deleteListChild=new ArrayList();
    /**
     * False when the current parent file could not be opened or has run out of lines, which makes
     * getPagedData move on to the next file.
     */
    boolean pageFileOkay=true;
	/**
	 * Set to true once getPagedData switches to a later file, and set back to false by initialize,
	 * getFirstPage and end.
	 */
	boolean pageSet=false;


	/**
	 * Reads configuration and clears every field that carries paging state between calls.
	 */
	public void initialize(Provider provider) throws ProviderException {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","SharedDriveReconTransportProvider/initialize"));
		try {
			// initParams runs before the reset, so when it throws, the paging fields keep whatever
			// values they held before this call.
			initParams(provider);
			metaDataContainer=null;
			firstPageCalled=true;
			parsedChData= new Hashtable();
			pgrdr=null;
			fileArray=new File[0];
			filecount=0;
			pageFileOkay=true;
			pageSet=false;
		    deleteListParent=new ArrayList();
	        deleteListChild=new ArrayList();
		
		} catch (ReconciliationTransportException rte) {
			logger.error("Problem occured while intializing Provider instance",rte);
			throw new ProviderException(rte.getMessage(), rte);
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug","SharedDriveReconTransportProvider/initialize"));
	}

	public TargetSchema getMetadata() throws ProviderException {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","SharedDriveReconTransportProvider/getMetadata"));
		// This local shadows the field of the same name, so getMetadata returns a fresh schema
		// without touching the state that paging uses. detectMetadata(true) also removes
		// uniqueAttrParent from the child column lists.
		TargetSchema metaDataContainer=null;
		try {
			metaDataContainer = (TargetSchema) detectMetadata(true);
		} catch (ReconciliationTransportException rte) {
			logger.error("Problem occured while intializing Provider instance",rte);
			throw new ProviderException(rte.getMessage(), rte);
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug","SharedDriveReconTransportProvider/getMetadata"));
		return metaDataContainer;
	}

	/**
	 * Resets all paging state, then loads child data once for all pages. pageSize 0 or below reads
	 * every parent file in one call. Returns null when there is no parent data.
	 */
	public TargetRecord[] getFirstPage(int pageSize, String condition)
			throws ProviderException {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","SharedDriveReconTransportProvider/getFirstPage"));
		String parentData=new String();
		TargetRecord[] parsedData=null;

		try {
			// Same reset as in initialize, so a repeated getFirstPage on this instance starts
			// again from the first parent file with empty archive queues.
			metaDataContainer=null;
			firstPageCalled=true;
			parsedChData= new Hashtable();
			pgrdr=null;
			fileArray=new File[0];
			filecount=0;
			pageFileOkay=true;
			pageSet=false;
		    deleteListParent=new ArrayList();
	        deleteListChild=new ArrayList();
			//calling and setting meta data method is important
			metaDataContainer = (SharedDriveTransFilesSchema) detectMetadata(false);
			// Child data is loaded in full before the first parent page, so every page is matched
			// against the same complete child set.
			if ((null!=stageDirMultval)&&(!("".equals(stageDirMultval))))
			{
				File[] fileListChild = getReconAllFileList(stageDirMultval,filePrefix);
				
				// A null list means the directory could not be read, and an empty list means no
				// name matched. In both cases parsedChData stays empty and each record later gets
				// an empty childData map.
				if(null!=fileListChild && fileListChild.length!=0)
				{
			        
					logger.debug(LoggerMessages.getMessage("BeforeMethodCallDebug","SharedDriveReconTransportProvider/getFirstPage","parseAllChildData"));
					// getDataChild returns raw lines per data-set name and queues each child file
					// it reads for archiving; parseAllChildData then splits those lines using the
					// child column lists.
					this.parsedChData = parseAllChildData(getDataChild(fileListChild), metaDataContainer
							.getChildMetadata());
					logger.debug(LoggerMessages.getMessage("AfterMethodCallDebug","SharedDriveReconTransportProvider/getFirstPage","parseAllChildData"));
				}
				else
				{
					logger.info("No child data present in staging directory or necassary access(READ) permissions are missing");
				}
			}
			// On this path firstPageCalled stays true and pgrdr stays null, and getAllData queues
			// every readable parent file at once.
			if (pageSize <= 0) {
				logger.info("All data would be reconciled without any paging, as specified");
				logger.debug(LoggerMessages.getMessage("BeforeMethodCallDebug","SharedDriveReconTransportProvider/getFirstPage","getAllData"));
				parentData = getAllData();
				logger.debug("Reconciled Parent Data-->"+parentData);
				logger.debug(LoggerMessages.getMessage("AfterMethodCallDebug","SharedDriveReconTransportProvider/getFirstPage","getAllData"));
			} else {
				logger.info(LoggerMessages.getMessage("DataValueInfo","Data would be reconciled with a Page size: ",String.valueOf(pageSize)));
				logger.debug(LoggerMessages.getMessage("BeforeMethodCallDebug","SharedDriveReconTransportProvider/getFirstPage","getPagedData"));
				parentData = getPagedData(firstPageCalled, pageSize);
				logger.debug(LoggerMessages.getMessage("DataMethodDebug","SharedDriveReconTransportProvider/getFirstPage","Reconciled Parent Data for the first page-->",parentData));
				logger.debug("Reconciled Parent Data for the first page-->-->"+parentData);
				logger.debug(LoggerMessages.getMessage("AfterMethodCallDebug","SharedDriveReconTransportProvider/getFirstPage","getPagedData"));
				// Later getPagedData calls continue the current file instead of reopening the
				// first one.
				this.firstPageCalled = false;
			}
			
			// A Java null comes from getPagedData when no parent files remain, and "null" is
			// PageReader's end-of-file marker. For example, an empty parent staging directory in
			// paged mode makes this method return null.
			if (parentData == null || parentData.equals("null") || parentData.equals("")) {
				logger.warn("No record found in the CSV file");
				return null;
			} else {
				logger.debug(LoggerMessages.getMessage("BeforeMethodCallDebug","SharedDriveReconTransportProvider/getFirstPage","parseDataTarget"));
				parsedData = parseDataTarget(parentData, (ArrayList) metaDataContainer.getParentFields(), this.parsedChData);
			}
		} catch (ReconciliationTransportException rte) {
			logger.error("Problem encountered in reconciling the first page of data",rte);
			throw new ProviderException(rte.getMessage(), rte);
		}

		return parsedData;
	}

	public TargetRecord[] getNextPage(int pageSize) throws ProviderException {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","SharedDriveReconTransportProvider/getNextPage"));
		String parentData=new String();
		TargetRecord[] parsedData=null;
		logger.debug(LoggerMessages.getMessage("DataMethodDebug","SharedDriveReconTransportProvider/getNextPage","page size-->",String.valueOf(pageSize)));
		logger.debug("pagesize-->"+pageSize);

		try {
			// getNextPage is expected only after a paged getFirstPage. Without that, pgrdr and
			// metaDataContainer are not set.
			if (pageSize >= 0) {
				logger.debug(LoggerMessages.getMessage("BeforeMethodCallDebug","SharedDriveReconTransportProvider/getNextPage","getNextPage"));
				// With pageSize 0 each call still reads one line, because PageReader takes one
				// line before its loop of pageSize-1 further reads.
				parentData = getPagedData(firstPageCalled, pageSize);
				logger.debug(LoggerMessages.getMessage("DataMethodDebug","SharedDriveReconTransportProvider/getNextPage","Reconciled Parent Data for the current page-->",parentData));
				logger.debug("parentData-->"+parentData);
				logger.debug(LoggerMessages.getMessage("AfterMethodCallDebug","SharedDriveReconTransportProvider/getNextPage","parentData"));
			} else {
				// A negative page size returns null without reading, which ends paging for the
				// caller.
				parentData = null;
			}
			
			// Empty text, a Java null and the "null" marker all return null, the signal that no
			// pages remain.
			if (parentData == null || parentData.equals("")) {
				parsedData = null;
			} else {
				if (parentData.equals("null")) {
					parsedData = null;
				} else {
					logger.debug(LoggerMessages.getMessage("BeforeMethodCallDebug","SharedDriveReconTransportProvider/getNextPage","parseDataTarget"));
					parsedData = parseDataTarget(parentData, (ArrayList) metaDataContainer.getParentFields(), this.parsedChData);
				}
			}

		} catch (ReconciliationTransportException rte) {
			logger.error("Problem encountered in reconciling a page of data",rte);
			throw new ProviderException(rte.getMessage(), rte);
		}
		return parsedData;
	}

	/**
	 * Closes the page reader, archives and deletes every file queued during this run, then resets
	 * all state for the next run. Always returns null.
	 */
	public String end() throws ProviderException {

		try {


			try
			{
				// The reader is closed here so the files can be moved. The finally block closes it
				// again on the error path.
				if(null!=pgrdr)
				{
					if(null!=pgrdr.lnrdr)
					{
						pgrdr.lnrdr.close();
					}
				}
			}
			catch(IOException ioe)
			{
				logger.warn("Problem encountered in closing the IO Resource related to paging",ioe);
			}
			logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","SharedDriveReconTransportProvider/end"));
			// Parent files are archived before child files. If copyFilesToArchive throws, the
			// remaining files in both lists stay in staging, and the finally block below still
			// clears the lists.
			for (int i=0; i<deleteListParent.size();i++)
			{
				logger.debug(LoggerMessages.getMessage("BeforeMethodCallDebug","SharedDriveReconTransportProvider/end","copyFilesToArchive(for Parent files)"));
				copyFilesToArchive((File)deleteListParent.get(i),stageDirParent,archiveDir);
				logger.debug(LoggerMessages.getMessage("AfterMethodCallDebug","SharedDriveReconTransportProvider/end","copyFilesToArchive(for Parent files)"));
			}
			// copyFilesToArchive copies from each recorded File, so the stage directory argument
			// does not choose the source file.
			for (int i=0; i<deleteListChild.size();i++)
			{
				logger.debug(LoggerMessages.getMessage("BeforeMethodCallDebug","SharedDriveReconTransportProvider/end","copyFilesToArchive(for Children files)"));
				copyFilesToArchive((File)deleteListChild.get(i),stageDirMultval,archiveDir);
				logger.debug(LoggerMessages.getMessage("AfterMethodCallDebug","SharedDriveReconTransportProvider/end","copyFilesToArchive(for Children files)"));
			}
		} catch (ReconciliationTransportException rte) {
			logger.error("Problem encountered in ending the provider reconciliation operations",rte);
			throw new ProviderException(rte.getMessage(), rte);
		}
		finally
		{
			logger.debug(LoggerMessages.getMessage("AfterMethodCallDebug","SharedDriveReconTransportProvider/end","Re-setting instance variables"));
			// These resets run on success and on failure, so the next run starts from the first
			// parent file.
			metaDataContainer=null;
			firstPageCalled=true;
			parsedChData= new Hashtable();
			try
			{
				if(pgrdr!=null)
				{
					if(pgrdr.lnrdr!=null)
					{
						// Closing a reader that the try block above already closed has no effect,
						// as Reader.close allows.
						pgrdr.lnrdr.close();
						
					}
				}	
			}
			catch(IOException ioe)
			{
				logger.warn("Problem encountered in finally closing the IO Resource related to paging",ioe);
			}
			finally
			{
				// pgrdr is cleared even when close throws.
				pgrdr=null;
			}
			fileArray=new File[0];
			filecount=0;
			pageFileOkay=true;
			pageSet=false;
		    deleteListParent=new ArrayList();
	        deleteListChild=new ArrayList();
	        logger.debug(LoggerMessages.getMessage("AfterMethodCallDebug","SharedDriveReconTransportProvider/end","Re-set over for instance variables"));
	        logger.debug(LoggerMessages.getMessage("LeftMethodDebug","SharedDriveReconTransportProvider/end"));
		
		}

		// Archive results are only logged, never returned.
		return null;
	}
	
	private void initParams(Provider provider) throws ReconciliationTransportException
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","SharedDriveReconTransportProvider/initParams"));
		Hashtable runtimeParams;
		Hashtable designParams;
		try
		{
			// A null provider makes getName throw, and a null runtime map makes toString throw;
			// both reach the caller as "No run time provider parameters available".
			this.providerName = provider.getName();
			runtimeParams= provider.getRuntimeParams();
			logger.info(LoggerMessages.getMessage("DataValueInfo","Run Time Parameters",runtimeParams.toString()));

		}
		catch(NullPointerException npe)
		{
			throw new ReconciliationTransportException("No run time provider parameters available",npe);
		}
		try
		{
			designParams= provider.getDesignParams();
		}
		catch(NullPointerException npe)
		{
			throw new ReconciliationTransportException("No design time provider parameters available",npe);
		}
		
		try
		{
			// Hashtable.get returns null for a missing key without throwing, so stageDirParent,
			// archiveDir and the other entries become null when their keys are absent.
			stageDirParent=(String)runtimeParams.get("stageDirParent");
			
		}
		catch(NullPointerException npe)
		{
			throw new ReconciliationTransportException("Staging directory location is not defined",npe);
		}
		try
		{
			// Hashtable.get returns null for a missing key rather than throwing, so a missing key
			// is raised here to apply the "csv" default.
			filePrefix=(String)runtimeParams.get("filePrefix");
			if(null==filePrefix)
			{
				throw new NullPointerException("filePrefix");
			}
		}
		catch(NullPointerException npe)
		{
			logger.info(LoggerMessages.getMessage("DataValueInfo","As it has not been specified, assuming the default file extension as:","csv"));
			// The default is compared as a file-name prefix by EndsWithFilter, so "csv" selects
			// names that start with csv.
			filePrefix="csv";
		}
		try
		{
			fileEncoding=(String)designParams.get("fileEncoding");
			
		}
		catch(NullPointerException npe)
		{
			throw new ReconciliationTransportException("File encoding is not defined",npe);
		}
		
		// The child directory and the parent's unique key are read only when stageDirMultval is
		// non-empty. The key links child rows to parent rows.
		if((null!=runtimeParams.get("stageDirMultval"))&&(!("".equals(runtimeParams.get("stageDirMultval")))))
		{
			stageDirMultval=(String)runtimeParams.get("stageDirMultval");
			try
			{
				// A missing uniqueAttrParent key leaves the field null. getMetadataChild then
				// keeps every child column, and parseDataTarget matches no child rows.
				uniqueAttrParent=(String)runtimeParams.get("uniqueAttrParent");
			}
			catch(NullPointerException npe)
			{
				logger.error("Unique attribute for parent which would be the referential key attribute in the child, is missing");
				throw new ReconciliationTransportException("gc.error.ReconTransportProvider."+providerName+"."+"NO_UNIQUE_ATTRIBUTE",npe);
			}	
		}
		try
		{
			archiveDir=(String)runtimeParams.get("archiveDir");
		}
		catch(NullPointerException npe)
		{
			throw new ReconciliationTransportException("Archive directory location is not defined",npe);
		}
		try
		{
			// A null delimiter does not throw in this get call.
			delimiter=(String)runtimeParams.get("delimiter");
			// When delimiter is missing, the NullPointerException thrown by the equals call below
			// sends control to the tab or fixed-width fallback.
			if(!(this.delimiter.equals("")))
			{
				// Only non-empty values are escaped, so an empty string stays "" and is handled by
				// the check after this block.
				delimiter = modifyDelimiter(delimiter);
			}
		}
		catch(NullPointerException npe)
		{
			logger.warn("Delimiter has not been defined, checking if tab delimited");
			try
			{
				// Boolean.valueOf returns true only for "true" in any case, and false for null or
				// other text, so a missing whetherTabDelimited moves straight on to fixedWidth.
				whetherTabDelimited=Boolean.valueOf((String)runtimeParams.get("whetherTabDelimited")).booleanValue();
				if(whetherTabDelimited)
				{
					logger.info("Files are tab delimited");
					delimiter = "\t";
				}
				else
				{
					try
					{
						// Integer.parseInt throws NumberFormatException for null or non-numeric
						// text, for example "ten", which the catch below turns into
						// NO_FIXED_WIDTH.
						fixedWidth=Integer.parseInt((String)runtimeParams.get("fixedWidth"));
						logger.info(LoggerMessages.getMessage("DataValueInfo","fixedWidth defined",String.valueOf(fixedWidth)));
					}
					catch (Exception nnpe)
					{
						logger.error("Cannot process files as not even fixed-width delimiter has been defined");
						// This exception is itself caught by the catch(Exception) further down, so
						// the caller receives NO_TAB_DELIMITER wrapping NO_FIXED_WIDTH.
						throw new ReconciliationTransportException("gc.error.ReconTransportProvider."+providerName+"."+"NO_FIXED_WIDTH",nnpe);
					}
				}
			}
			catch(NullPointerException npe2)
			{
				logger.warn("Tab Delimiter has not also not been specified");
				try
				{
					fixedWidth=Integer.parseInt((String)runtimeParams.get("fixedWidth"));
					logger.info(LoggerMessages.getMessage("DataValueInfo","fixedWidth defined",String.valueOf(fixedWidth)));
				}
				catch(NullPointerException npe3)
				{
					logger.error("Cannot process files as not even fixed-width delimiter has been defined");
					throw new ReconciliationTransportException("gc.error.ReconTransportProvider."+providerName+"."+"NO_FIXED_WIDTH",npe3);
				}
			}
			catch(Exception e)
			{
				logger.error("Tab delimiter has not been specifed properly");
				throw new ReconciliationTransportException("gc.error.ReconTransportProvider."+providerName+"."+"NO_TAB_DELIMITER",e);
			}
		}
		
		
		// An empty delimiter string is handled like a missing one: tab-delimited first, then fixed
		// width, otherwise failure.
		if("".equals(this.delimiter))
		{
			logger.warn("Delimiter has not been defined, checking if tab delimited");
			try
			{
				this.whetherTabDelimited=Boolean.valueOf((String)runtimeParams.get("whetherTabDelimited")).booleanValue();
				if(this.whetherTabDelimited)
				{
					logger.info("Files are tab delimited");
					delimiter = "\t";
				}
				else
				{
					try
					{
						this.fixedWidth=Integer.parseInt((String)runtimeParams.get("fixedWidth"));
						logger.info(LoggerMessages.getMessage("DataValueInfo","fixedWidth defined",String.valueOf(fixedWidth)));
					}
					catch (Exception nnpe)
					{
						logger.error("Cannot process files as not even fixed-width delimiter has been defined");
						// Thrown inside the try, this is caught by the catch(Exception) below,
						// which parses fixedWidth again and, when that fails too, throws
						// NO_FIXED_WIDTH wrapping this one.
						throw new ReconciliationTransportException("gc.error.ReconTransportProvider."+providerName+"."+"NO_FIXED_WIDTH",nnpe);
					}
				}
			}
			catch(Exception npe2)
			{
				logger.warn("Tab Delimiter has not also not been specified properly or not at all specified");
				try
				{
					this.fixedWidth=Integer.parseInt((String)runtimeParams.get("fixedWidth"));
					logger.info(LoggerMessages.getMessage("DataValueInfo","fixedWidth defined",String.valueOf(fixedWidth)));
				}
				catch (Exception e)
				{
					logger.error("Cannot process files as not even fixed-width delimiter has been defined");
					throw new ReconciliationTransportException("gc.error.ReconTransportProvider."+providerName+"."+"NO_FIXED_WIDTH",e);
				}
				
			}
		}
	// On return, delimiter is an escaped string, "\t", or null or empty with fixedWidth parsed
	// from the parameters.
	logger.debug(LoggerMessages.getMessage("LeftMethodDebug","SharedDriveReconTransportProvider/initParams"));
		
	}
	
	/**
	 * The delimiter is later passed to String.split, which takes a regular expression. Escaping it
	 * with a backslash makes characters like "|" or "." match literally. For example, "|" becomes
	 * "\|".
	 */
	public String modifyDelimiter(String delimiter)
	{
		
		
		String delimiterModified =new String();
		// A lone backslash becomes two backslashes, the regex for one literal backslash.
		if("\\".equals(delimiter))
		{
			delimiterModified="\\\\";
		}
		else
		{
			if("\"".equals(delimiter))
			{
				// A double quote gets a backslash in front; in a regex the escaped quote still
				// matches a plain quote.
				delimiterModified="\\\"";
			}
			else
			{
				// Example: "," becomes "\,", which String.split reads as a literal comma.
				delimiterModified="\\"+delimiter;
			}
		}
		
		return delimiterModified;
		
	}

	/**
	 * Builds the parent column list from the first readable parent file. With forReconConstruction
	 * true, the parent key column is removed from the child column lists.
	 */
	public SharedDriveTransFilesSchema detectMetadata(boolean forReconConstruction)
			throws ReconciliationTransportException {
		
		
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","SharedDriveReconTransportProvider/detectMetadata"));
		SharedDriveTransFilesSchema metaDataContainer = new SharedDriveTransFilesSchema();
		String parentMetaData = null;
		Hashtable childMetaData = null;
		
	   try{
			
		   File[] fileListParent=getReconAllFileList(stageDirParent,filePrefix);
		   
		   // Only an unreadable directory gives null here. An empty listing passes on,
		   // processParentFilesForMetadata returns null for it, and parseMetaData turns that into
		   // an empty parent column list.
		   if (null==fileListParent)
		   {
			   logger.error("No Parent files in staging directory or necassary access(READ) permissions are missing");
			   throw new ReconciliationTransportException("gc.error.ReconTransportProvider."+providerName+"."+"NO_PARENT_FILE");
		   }
		 
		
		parentMetaData = processParentFilesForMetadata(fileListParent);
		
		logger.debug(LoggerMessages.getMessage("DataMethodDebug","SharedDriveReconTransportProvider/detectMetadata","Parent Metadata",parentMetaData));
		logger.debug("parentMetadata-->"+parentMetaData);
		metaDataContainer.setParentFields(parseMetaData(parentMetaData));
		// Both branches list the child directory again and differ only in the flag passed to
		// getMetadataChild; when no child file is found, childMetadata stays null.
		if (forReconConstruction)
		{
			if ((null!=stageDirMultval)&&(!("".equals(stageDirMultval))))
		    {
			    File[] fileListChild=getReconAllFileList(stageDirMultval,filePrefix);
			    if (fileListChild==null || fileListChild.length==0)
				{
					logger.info("No child data present in staging directory or necassary access(READ) permissions are missing");
				}
				else
				{
					childMetaData=getMetadataChild(fileListChild,true);
					metaDataContainer.setChildMetadata(childMetaData);
			    }
		    }
		}
		else
		{
			if ((null!=stageDirMultval)&&(!("".equals(stageDirMultval))))
		    {
			    File[] fileListChild=getReconAllFileList(stageDirMultval,filePrefix);
			    if (fileListChild==null || fileListChild.length==0)
				{
					logger.info("No child data present in staging directory or necassary access(READ) permissions are missing");
				}
				else
				{
					childMetaData=getMetadataChild(fileListChild,false);
					metaDataContainer.setChildMetadata(childMetaData);
			    }
		    }
		}
		
		
	    }
		catch(ReconciliationTransportException rte)
		{
					
			// Rewraps the exception with the same message.
			throw new ReconciliationTransportException(rte.getMessage(),rte);
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug","SharedDriveReconTransportProvider/detectMetadata"));
		return metaDataContainer;
	}
	
	/**
	 * Returns the files in stageDir whose names start with filePrefix. Returns null when the
	 * directory cannot be read.
	 */
	private File[] getReconAllFileList(String stageDir,String filePrefix) throws  ReconciliationTransportException 
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","SharedDriveReconTransportProvider/getReconFileList"));
		String stageDirFinal= new String();
		File[] fileList=null;
		// Backslashes become forward slashes, so a Windows-style path such as "C:\stage" becomes
		// "C:/stage" for java.io.File.
		stageDirFinal=stageDir.replaceAll("\\\\","\\/");
		
		File file = new File(stageDirFinal);
		// canRead is false for a path that does not exist, so a missing directory also returns
		// null.
		if((file.canRead()))
		{
		
			
			// Example: "csv" and ".csv" are used as they are, while "users.csv" becomes
			// ".users.csv"; indexOf returns 0 for a leading dot, so that case gets no extra dot.
			String filePrefixFinal=(filePrefix.indexOf(".")>0)?"."+filePrefix:filePrefix;
			
			// File.listFiles gives no fixed order, so which parent file supplies the metadata, and
			// which child file wins for a data-set name, follow the platform's listing order.
			fileList = file.listFiles(new EndsWithFilter(filePrefixFinal));
			logger.info("Staging dir -->"+stageDirFinal);
			
			// listFiles returns null when the path is not a directory or an I/O error occurs. An
			// empty directory gives an empty array instead.
			if (null==fileList)
			{
				logger.info("No files available for reading. May be the Staging directory does not exist or it does not have necassary access permissions");
			}
			else
			{
				logger.info("Number of files available -->"+fileList.length);
			}
			logger.debug(LoggerMessages.getMessage("LeftMethodDebug","SharedDriveReconTransportProvider/getReconFileList"));
		    return fileList;
		}
		else
		{
			logger.warn("The Staging directory "+stageDirFinal+" cannot be accessed. Either the directory path does not exist or necessary access permissions are missing");
			logger.debug(LoggerMessages.getMessage("LeftMethodDebug","SharedDriveReconTransportProvider/getReconFileList"));
			return null;
		}
	}
	
	private String  processParentFilesForMetadata(File[] fileList) throws ReconciliationTransportException 
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","SharedDriveReconTransportProvider/processParentFilesForMetadata"));
		// Index of the next file to try; it ends one past the first file that opened.
		int i=0;
		String parentMetaData=null;
		LineNumberReader lnr=null;
		try
		{
			String filepath = new String();
			FileInputStream fis=null;
			// An empty list opens nothing and returns null.
			if(fileList.length>0)
			{
		
				boolean gotValidFile=true;
			    // Tries files in order until one opens. Running past the end of the array is
			    // turned into a NO_READ_FILE error.
			    do
			    {
				     gotValidFile=true;
				     try
				     {
					      filepath=fileList[i].getPath();
					      
					      // This open only checks that the file can be read. The stream is closed
					      // in the finally block, and the file is opened again after the loop.
					      fis = new FileInputStream(filepath);
				     }
				     catch (FileNotFoundException fnfe)
				     {
					      logger.error("Either the file "+filepath+" is not present in Staging directory or it does not have necassary Access Permissions (READ)",fnfe);
					      gotValidFile=false;
				     }
				     catch (ArrayIndexOutOfBoundsException aioobe)
				     {
				    	 logger.error("No readable files to detect Metadata"); 
                          // This exception is caught by this method's own catch blocks below and
                          // rethrown, wrapped under one of their codes.
                          throw new ReconciliationTransportException("gc.error.ReconTransportProvider."+providerName+"."+"NO_READ_FILE");
				     }
				     finally
				     {
					      try
					      {
						       if(fis!=null)
						       {
							        fis.close();
						       }
				           }
					      catch (IOException ioe)
					      {
						       logger.error("Problem closing IO Resources while reading Batch data",ioe);
				          }
				          // Runs on success as well as on failure.
				          i=i+1;
				      }
			    
			    }while(gotValidFile==false);
			
			
			
			    // The loop has already moved i past the first file that opened, so i-1 is the file
			    // whose metadata line is read.
			    lnr= new LineNumberReader(new InputStreamReader(new FileInputStream(fileList[i-1].getPath()),fileEncoding));
			    // skip the header line
			    lnr.readLine();
			
			   
			    // The second line of a parent file holds the column names. Data rows start on the
			    // third line.
			    String temp=lnr.readLine();
			    if(temp!=null)
			    {	
			    		// A missing or blank second line leaves the result null, which
			    		// parseMetaData turns into an empty column list.
			    		if (temp.trim().length()>0)
			    		{
			                // Decoding already happened in InputStreamReader with fileEncoding;
			                // the round trip through UTF-8 gives back the same text for
			                // well-formed strings.
			                parentMetaData=new String(temp.getBytes("UTF-8"),"UTF-8");
			    		}
			    }
			}
		}
		catch(UnsupportedEncodingException uee)
		{
			logger.error("Data files could not be read as its File encoding "+fileEncoding+" is not supported ");
			throw new ReconciliationTransportException("gc.error.ReconTransportProvider."+providerName+"."+"FILE_ENCODING",uee);
		}
		catch(FileNotFoundException fnfe)
		{
			logger.error("Files not available for processing or they do not have necassary Access Permissions (READ)");
			throw new ReconciliationTransportException("gc.error.ReconTransportProvider."+providerName+"."+"FILE_NOT_FOUND",fnfe);
		}
		catch(IOException ioe)
		{
			logger.error("Not able to read the files");
			throw new ReconciliationTransportException("gc.error.ReconTransportProvider."+providerName+"."+"IO_EXCEPTION",ioe);
		}
		catch(Exception e)
		{
			logger.error("Not able to read the files, may be because of an issue with file permissions");
			throw new ReconciliationTransportException("gc.error.ReconTransportProvider."+providerName+"."+"FILE_PERMISSION",e);
		}
		finally
		{
			try
			{
				if(null!=lnr)
				{
					lnr.close();
				}
				
			}
			catch(IOException ioe)
			{
				logger.warn("IO Reader object was not closed properly");
			}
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug","SharedDriveReconTransportProvider/processParentFilesForMetadata"));
		return parentMetaData;
	}

	//parsing of metadata
	private ArrayList parseMetaData(String metadataString) throws ReconciliationTransportException {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","SharedDriveReconTransportProvider/parseMetaData"));
		ArrayList parsedMetaData = new ArrayList();
		// Null input gives an empty list, not an exception.
		if (null==metadataString)
		{
			return parsedMetaData;
		}
		try
		{
			if ((null!=this.delimiter)&&(!("".equals(this.delimiter))))
			{
			    // String.split drops trailing empty fields, so with the delimiter "\," the line
			    // "id,name,," gives [id, name]; empty fields in the middle are kept as "".
			    String[] splitStringArray=metadataString.split(this.delimiter);
			    for (int i=0; i<splitStringArray.length;i++)
			    {
			    	logger.debug(LoggerMessages.getMessage("DataMethodDebug","SharedDriveReconTransportProvider/parseMetaData","Metadata element",splitStringArray[i]));
				    logger.debug("Metadata element-->"+splitStringArray[i]);
				    parsedMetaData.add(splitStringArray[i]);
			    }
			}
			else
			{
				// In fixed-width mode, columns are fixedWidth characters wide. For example, with
				// width 10, "name      id        " gives [name, id]. Reading stops at the first
				// blank slice or when the next slice would run past the end of the line.
				if((this.fixedWidth)>0)
				{
					String data=null;
					String dataValue= new String();
					int beginIndex=0;
					int endIndex=fixedWidth;
					while (null!=metadataString)
					{
						try
						{
							// Example: with width 10, a 25-character line gives the slices 0 to 10
							// and 10 to 20. The slice 20 to 30 throws, so the last 5 characters
							// never become a column.
							data=metadataString.substring(beginIndex,endIndex);
						}
						catch(StringIndexOutOfBoundsException sioobe)
						{
							// end of the line reached
							break;
						}
						if((null!=(data))&&(!("".equals(data.trim()))))
						{
							dataValue=data;
							logger.debug(LoggerMessages.getMessage("DataMethodDebug","SharedDriveReconTransportProvider/parseMetaData","Metadata element",dataValue));
							logger.debug("dataValue-->"+dataValue);
							// Only the stored name is trimmed; the next slice still starts exactly
							// fixedWidth characters later.
							parsedMetaData.add(dataValue.trim());
							beginIndex=endIndex;
							endIndex=beginIndex+fixedWidth;
						}
						else
						{
							break;
						}
					}
				}
			}
		}
		catch(Exception e)
		{
			logger.error("Not able to parse metedata");
			throw new ReconciliationTransportException("gc.error.ReconTransportProvider."+providerName+"."+"PARSE_METADATA",e);
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug","SharedDriveReconTransportProvider/parseMetaData"));
		return parsedMetaData;
	}
	
	//parse the header
	
	private String parseHeader(String headerString) throws ReconciliationTransportException 
	{
		String parsedHeader=null;
		try
		{
			logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","SharedDriveReconTransportProvider/parseHeader"));
			
			// Splits on "#" and keeps the last piece as the data-set name. For example, "#GROUPS"
			// splits into ["", "GROUPS"] and gives "GROUPS", and "A#B" gives "B". A null header
			// throws inside the try and becomes PARSE_HEADER.
			String[] splitStringArray=headerString.split("#");
			for (int i=0; i<splitStringArray.length;i++)
			{
				// This condition is always true, because no element can be both null and equal to
				// "".
				if(!(null==splitStringArray[i] && "".equals(splitStringArray[i])))
				{
					parsedHeader=splitStringArray[i];
					logger.debug(LoggerMessages.getMessage("DataMethodDebug","SharedDriveReconTransportProvider/parseMetaData","File Header",parsedHeader));
					logger.debug("header-->"+parsedHeader);
				}
			}
			logger.debug(LoggerMessages.getMessage("LeftMethodDebug","SharedDriveReconTransportProvider/parseHeader"));
		}
		catch(Exception e)
		{
			logger.error("Not able to parse header");
			throw new ReconciliationTransportException("gc.error.ReconTransportProvider."+providerName+"."+"PARSE_HEADER",e);
		}
		return parsedHeader;
		
	}

	//getting metadata for child 
	private Hashtable getMetadataChild(File[] fileListChild,boolean forReconConstruction) throws ReconciliationTransportException 
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","SharedDriveReconTransportProvider/getMetadataChild"));
		String filepath = new String();
		ArrayList metaDataFinal=new ArrayList();
		LineNumberReader lnr=null;
		Hashtable metaDatHasht = new Hashtable();
		// Each child file gives one entry. Its first line names the data set through parseHeader,
		// and its second line lists the columns.
		for (int i=0; i<fileListChild.length; i++)
		{
			try
			{
				filepath=fileListChild[i].getAbsolutePath();
				lnr= new LineNumberReader(new InputStreamReader(new FileInputStream(filepath),fileEncoding));
				// For an empty file readLine returns null and the getBytes call on it throws; the
				// catch(Exception) below turns that into PARSE_CHILD_DATA and ends the whole scan.
				String header=parseHeader(new String(lnr.readLine().getBytes("UTF-8"),"UTF-8"));
				ArrayList metaData = parseMetaData(new String(lnr.readLine().getBytes("UTF-8"),"UTF-8"));
				// When building reconciliation metadata, the parent key column is removed from the
				// child columns, because it only links child rows to parents.
				if(forReconConstruction&&(null!=uniqueAttrParent))
				{
					for (int j=0;j<metaData.size();j++)
					{
						// Removing at index j shifts the next element down to j, which j++ then
						// skips. Two adjacent matches therefore leave the second one in the list.
						if(uniqueAttrParent.equalsIgnoreCase((String)metaData.get(j)))
						{
							metaData.remove(j);
						}
					}
				}
				// The first file for a given data-set name decides its columns. Later files with
				// the same header are ignored here.
				if (!(metaDatHasht.containsKey(header)))
				{
					metaDatHasht.put(header,metaData);
				}	
				
			}
			catch(UnsupportedEncodingException uee)
			{
				logger.error("Data files could not be read as its File encoding "+fileEncoding+" is not supported ");
				throw new ReconciliationTransportException("gc.error.ReconTransportProvider."+providerName+"."+"FILE_ENCODING",uee);
			}
			catch(FileNotFoundException fnf)
			{
				// An unreadable child file is logged and skipped, and the scan continues with the
				// next one.
				logger.error("File not found for processing or they do not have necassary Access Permissions (READ)",fnf);
				
			}
			catch(IOException ioe)
			{
				logger.error("Files could not be read");
				throw new ReconciliationTransportException("gc.error.ReconTransportProvider."+providerName+"."+"IO_EXCEPTION",ioe);
			}
			catch(Exception e)
			{
				logger.error("Not able to parse child metadata");
				throw new ReconciliationTransportException("gc.error.ReconTransportProvider."+providerName+"."+"PARSE_CHILD_DATA",e);
			}
		    finally
            {
                try
                {
                    if(null!=lnr)
                    {
                        lnr.close();
                    }
                    
                }
                catch(IOException ioe)
                {
                    logger.warn("IO Reader object was not closed properly");
                }
            }
			
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug","SharedDriveReconTransportProvider/getMetadataChild"));
		return metaDatHasht;
		
	}
	
	//getting child data files within staging directory
	private Hashtable getDataChild(File[] fileListChild) throws ReconciliationTransportException 
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","SharedDriveReconTransportProvider/getDataChild"));
		String filepath = new String();
		
		LineNumberReader lnr=null;
		Hashtable chData = new Hashtable();
		File currentFile=null;

		for (int i=0; i<fileListChild.length; i++)
		{
			try
			{
				filepath=fileListChild[i].getAbsolutePath();
				currentFile=new File(filepath);
				lnr= new LineNumberReader(new InputStreamReader(new FileInputStream(filepath),fileEncoding));
				// Unlike getMetadataChild, the header is used without the UTF-8 round trip; for
				// well-formed text both give the same data-set name, so the keys of the two tables
				// line up.
				String header = parseHeader(lnr.readLine());
				// Reads and discards the metadata line, which the next read overwrites.
				String temp = lnr.readLine();
				
				// readError stays true while lines read cleanly, and the newline before the next
				// line is left out only after a failed read. Example: data lines "a" and "b" build
				// "a\nb\n", and the trim below leaves "a\nb".
				boolean readError=true;
				StringBuffer stringBufferdataChild = new StringBuffer();
				try
				{
					temp=lnr.readLine();
					if(temp!=null)
					{
						stringBufferdataChild.append(temp);
					}
				}
				catch(Exception eee)
				{
					readError=false;
					logger.error("Record number 3 has an erratic entry",eee);
				}

				while (temp!=null)
				{
					if (readError)
					{
						stringBufferdataChild.append("\n");
					}
					readError=true;
					
					try
					{
					    temp=lnr.readLine();
					    if(temp!=null)
						{
						   stringBufferdataChild.append(temp);
						}
					}
					catch(Exception e1)
					{
						logger.error("File name: "+filepath+", Record number: "+lnr.getLineNumber()+" has an erratic entry",e1);
						readError=false;
					}
					
					
				}
			
				// Only reached after the whole file was read, so a file that failed to open is
				// never queued.
				deleteListChild.add(currentFile);
				// As with the metadata, only the first file per data-set name supplies rows. Other
				// files with the same header are still archived in end().
				if (!(chData.containsKey(header)))
				{
					// Blank lines inside the file stay as empty lines in this text; trim removes
					// them only at the two ends.
					chData.put(header,new String(stringBufferdataChild.toString().trim().getBytes("UTF-8"),"UTF-8"));
				}	
			}
			catch(UnsupportedEncodingException uee)
			{
				throw new ReconciliationTransportException("Data file could not be read as its File encoding "+fileEncoding+" is not supported ",uee);
			}
			catch(FileNotFoundException fnf)
			{
				// The file is skipped and the loop continues. currentFile was set before the open,
				// so the message names the failing file.
				logger.error("File "+currentFile.getAbsolutePath()+" not found for processing or it does not have necassary Access Permissions (READ)",fnf);
				
			}
			catch(IOException ioe)
			{
				throw new ReconciliationTransportException("Files could not be read",ioe);
			}
			catch(Exception e)
			{
				throw new ReconciliationTransportException("Problem in retrieving child data",e);
			}
			finally
            {
                try
                {
                    if(null!=lnr)
                    {
                        lnr.close();
                    }
                    
                }
                catch(IOException ioe)
                {
                    logger.warn("IO Reader object was not closed properly");
                }
            }
			
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug","SharedDriveReconTransportProvider/getDataChild"));
		return chData;
	}
	
	///parsing the data
	private Vector parseDataFinal(String data, ArrayList metaData) throws  ReconciliationTransportException{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","SharedDriveReconTransportProvider/parseDataFinal"));
		
		
		Vector rowData = new Vector();
		Hashtable singleRowData ;
		try
		{
			// Example: "7,A\n8,B" gives two row maps. An empty string splits into one empty line,
			// which in delimited mode becomes one row with every column set to "".
			String[] splitStringArray=data.split("\n");
			for (int i=0; i<splitStringArray.length;i++)
			{
				
			
			    singleRowData=new Hashtable();
			    singleRowData=parseSingleRowData(splitStringArray[i],metaData);
			
				// parseSingleRowData returns null for rows it cannot split, so those rows are
				// dropped from the child set.
				if (null!=singleRowData)
				{
					rowData.add(singleRowData);
				}
			
			}	
		}
		catch(Exception e)
		{
			throw new ReconciliationTransportException("Problem in parsing data",e);
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug","SharedDriveReconTransportProvider/parseDataFinal"));
		return rowData;
	}
	
	//parsing single row data
	private Hashtable parseSingleRowData(String rawData,ArrayList metaData) throws ReconciliationTransportException 
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","SharedDriveReconTransportProvider/parseSingleRowData"));
		
		Hashtable singleRowDataHsht = new Hashtable();
		
		try
		{
			if ((null!=this.delimiter)&&(!("".equals(this.delimiter))))
			{
		  		String[] splitStringArray=null;
		  		ArrayList al=new ArrayList();
		  		try
				{
		  			splitStringArray=rawData.split(this.delimiter);
		  			String metaDataCol=new String();
		  			if (null!=splitStringArray)
		  			{
		  				// Example: with columns [id, name, mail], the row "7,alpha" gives {id=7,
		  				// name=alpha, mail=""}, and "7,alpha,x,y" stores x as mail and drops y.
		  				int currentRecordSize=splitStringArray.length;
		  				for (int i=0; i<metaData.size();i++)
		  				{
		  					metaDataCol=(String)metaData.get(i);
		  					if(currentRecordSize>i)	
		  					{
		  					
		  						if (splitStringArray[i]!=null)
		  						{
		  								singleRowDataHsht.put(metaDataCol,splitStringArray[i].trim());
		  								logger.debug(LoggerMessages.getMessage("DataMethodDebug","SharedDriveReconTransportProvider/parseSingleRowData","Parsed Data element",splitStringArray[i]));
		  								logger.debug("Parsed Data element-->"+splitStringArray[i]);
		  						
		  						}
		  						else
		  						{
		  							singleRowDataHsht.put(metaDataCol,"");
		  						}
		  					}
		  					else
		  					{
		  						 // Hashtable rejects null values, so an empty string stands for a
		  						 // field the row does not have.
		  						 singleRowDataHsht.put(metaDataCol,"");
		  					}
		  				}
		  			}
			 
				}
			    catch(Exception eee)
				{
			    	// A split failure, such as an invalid regular expression in delimiter, drops
			    	// only this row; parseDataFinal and parseDataTarget skip null rows.
			    	logger.error("Current Record is erratic and cannot be parsed: "+rawData,eee);
			    	singleRowDataHsht=null;
				}
			}
			else
			{
				// Example: with width 5 and columns [id, name], "7    bob  " gives {id=7,
				// name=bob}. "7    bo" is 7 characters long, so the second slice, 5 to 10, throws.
				if(this.fixedWidth>0)
				{
					String dataValue= new String();
					int beginIndex=0;
					int endIndex=this.fixedWidth;
					for (int i=0; i<metaData.size();i++)
					{
						try
						{
							String metaDataCol=(String)metaData.get(i);
						
							logger.debug(LoggerMessages.getMessage("DataMethodDebug","SharedDriveReconTransportProvider/parseSingleRowData","Metadata column",metaDataCol));
							logger.debug("metaDataCol-->"+metaDataCol);
							dataValue=(rawData.substring(beginIndex,endIndex));
							logger.debug(LoggerMessages.getMessage("DataMethodDebug","SharedDriveReconTransportProvider/parseSingleRowData","dataValue",dataValue));
							logger.debug("dataValue-->"+dataValue);
							singleRowDataHsht.put(metaDataCol,dataValue.trim());
							beginIndex=endIndex;
							endIndex=beginIndex+fixedWidth;
						}
						catch(Exception eee)
                        {
							logger.error("Current Record is erratic and cannot be parsed: "+rawData,eee);
							// A failed slice nulls the row, but the loop goes on. A later
							// successful column then causes a NullPointerException, which the
							// outer catch turns into an exception.
							singleRowDataHsht=null;
                        }
					}
				}
				else
				{
					// Rethrown by the catch below, wrapped as "Problem in parsing data".
					throw new ReconciliationTransportException("Parsing cannot be done as neither delimiter nor fixed width is defined");
				}	
			}
		}
		catch(Exception e)
		{
			throw new ReconciliationTransportException("Problem in parsing data",e);
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug","SharedDriveReconTransportProvider/parseSingleRowData"));
		return singleRowDataHsht;
	}
	
	/**
	 * Turns each child data set's raw text into a Vector of column maps, using the column list
	 * stored for that set's name.
	 */
	private Hashtable parseAllChildData(Hashtable chData, Hashtable chMetaData) throws ReconciliationTransportException
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","SharedDriveReconTransportProvider/parseAllChildData"));
		Hashtable parsedChData= new Hashtable();

		try
		{
			// Keys come from getDataChild. The column list for each key comes from
			// detectMetadata(false) and still includes uniqueAttrParent.
			Enumeration eNum=chData.keys();
			while (eNum.hasMoreElements())
			{
				String childKey=(String)eNum.nextElement();
				String childData=(String)chData.get(childKey);
				
				logger.debug("childDataSetName-->"+childKey);
				logger.debug("childData-->"+childData);

				
				parsedChData.put(childKey, parseDataFinal(childData,(ArrayList)chMetaData.get(childKey)));
			}
		}
		catch(Exception e)
		{
			throw new ReconciliationTransportException("Problem in parsing data",e);
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug","SharedDriveReconTransportProvider/parseAllChildData"));
		return parsedChData;
	}
	
	/**
	 * Builds one record per non-empty parent line. Each record carries the child rows whose
	 * uniqueAttrParent value equals the parent's value for that attribute.
	 */
	private TargetRecord[] parseDataTarget(String data, ArrayList metaData, Hashtable chData) throws ReconciliationTransportException
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","SharedDriveReconTransportProvider/parseDataTarget"));
		Vector parsedData = new Vector();
		TargetRecord[] parsedRecord= null;
				
		try
		{
			// Each line is one parent row; a line that parseSingleRowData cannot split is dropped
			// with its error logged.
			String[] splitStringArray=data.split("\n");


			ArrayList parsedDataDummy= new ArrayList();
			for (int i=0; i<splitStringArray.length;i++)
			{
			
			    Hashtable singleRowData=new Hashtable();
				// Empty lines produce no record, so the array may be shorter than the number of
				// lines.
				if(!(splitStringArray[i].equals("")))
				{
		  
					singleRowData = parseSingleRowData(splitStringArray[i], metaData);
		  
		  
					if(singleRowData!=null)
					{
						logger.debug("parsedData-->"+singleRowData);
			  
						SharedDriveTransFileRecord singleRecord = new SharedDriveTransFileRecord();
						singleRecord.setParentData(singleRowData);
			  
		  
						// getFirstPage and getNextPage pass parsedChData, which is never null, so
						// every record gets a childData map, empty when no child files were
						// loaded.
						if (null!=chData)
						{
			   
							Hashtable singleMultiValHash = new Hashtable();
			   
							Enumeration e = chData.keys();
							while (e.hasMoreElements())
							{
			    
								ArrayList condensedMultivalData= new ArrayList();
								String chDataSetName=(String)e.nextElement();
								logger.debug("childDataSetName-->"+chDataSetName);
								Vector chDataOfSet=(Vector)chData.get(chDataSetName);
								Hashtable chDataRecord;
								// Every child row of every set is compared for each parent row, so
								// the work grows with parent rows times child rows.
								for (int ii=0; ii<chDataOfSet.size();ii++)
								{	
									chDataRecord = (Hashtable)chDataOfSet.get(ii);
									// Example: with uniqueAttrParent "id", parent {id=7}, and set
									// GROUPS holding rows {id=7, g=A} and {id=8, g=B}, the record
									// gets {GROUPS=[{id=7, g=A}]}. With a null or empty
									// uniqueAttrParent every set gets an empty list.
									if ((null!=uniqueAttrParent)&&(!("".equals(uniqueAttrParent))))
									{
										// Throws when the parent row has no uniqueAttrParent
										// value. The outer catch turns this into a parse exception
										// for the whole page.
										if((((String)singleRowData.get(uniqueAttrParent)).equals((String)chDataRecord.get(uniqueAttrParent))))
										{
											logger.debug("Matched childDataRecord-->"+chDataRecord);
											condensedMultivalData.add(chDataRecord);
										}
									}
			    
								}
								// The size is never negative, so every data set gets an entry,
								// possibly an empty list.
								if (condensedMultivalData.size()>=0)
								{
									
										singleMultiValHash.put(chDataSetName, condensedMultivalData);
									
								}
			    
							}
			   
			                singleRecord.setChildData(singleMultiValHash);
						}
						parsedDataDummy.add(singleRecord);
		               
					}
				}
			}
			// The typed array holds only the rows that parsed, in line order.
			parsedRecord = new SharedDriveTransFileRecord[parsedDataDummy.size()];
			
			for (int j=0;j<parsedDataDummy.size(); j++)
			{
				parsedRecord[j] = (SharedDriveTransFileRecord)(parsedDataDummy.get(j));
			}
			
			
		}
		catch(Exception e)
		{
			throw new ReconciliationTransportException("Problem in parsing data",e);
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug","SharedDriveReconTransportProvider/parseDataTarget"));
		return parsedRecord;
	}
	
	//file and its associated method invocations

	

	private void getReconFileList(String stageDir,String filePrefix) throws ReconciliationTransportException 
	{
		// Like getReconAllFileList, but the listing goes into the fileArray field used by
		// getPagedData, which is set to null when the directory cannot be read.
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","SharedDriveReconTransportProvider/getReconFileList"));
		String stageDirFinal= new String();
		File file;
		stageDirFinal=stageDir.replaceAll("\\\\","\\/");
		
		file = new File(stageDirFinal);

		if((file.canRead()))
		{
		
			// Same prefix rule as in getReconAllFileList.
			String filePrefixFinal=(filePrefix.indexOf(".")>0)?"."+filePrefix:filePrefix;

			logger.info(LoggerMessages.getMessage("DataValueInfo","Staging Directory",stageDirFinal));
			fileArray = file.listFiles(new EndsWithFilter(filePrefixFinal));

			if (null==fileArray)
			{
				logger.info("No files available for reading");
			}
			else
			{
				logger.info("Number of files available -->"+fileArray.length);
			}
			logger.debug(LoggerMessages.getMessage("LeftMethodDebug","SharedDriveReconTransportProvider/getReconFileList"));
		
		}
		else
		{
			logger.warn("The Staging directory "+stageDirFinal+" cannot be accessed. Either the directory path does not exist or necessary access permissions are missing");
			logger.debug(LoggerMessages.getMessage("LeftMethodDebug","SharedDriveReconTransportProvider/getReconFileList"));
			fileArray=null;
		}
		
	}
	
	//copy file from one folder to another
	private void copyFilesToArchive(File srcFile, String stageDir,String archiveDir) throws ReconciliationTransportException 
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","SharedDriveReconTransportProvider/copyFilesToArchive"));
		logger.debug(LoggerMessages.getMessage("DataMethodDebug","SharedDriveReconTransportProvider/copyFilesToArchive","src File-->",srcFile.getName()));
		logger.debug("src File-->"+srcFile.getName());
		logger.debug(LoggerMessages.getMessage("DataMethodDebug","SharedDriveReconTransportProvider/copyFilesToArchive","stage Dir-->",stageDir));
		logger.debug("stageDir-->"+stageDir);
		logger.debug(LoggerMessages.getMessage("DataMethodDebug","SharedDriveReconTransportProvider/copyFilesToArchive","archive Dir-->",archiveDir));
		logger.debug("archiveDir-->"+archiveDir);
		File archiveDirFile = new File (archiveDir);
		File stageDirFile = new File (stageDir);
		
		// When the archive directory is not writable, nothing is copied and the staged files are
		// kept.
		if(archiveDirFile.canWrite())
		{
			FileOutputStream fos=null;
			FileInputStream fis=null;
			boolean copied=false;
			try
			{
				fis=new FileInputStream(srcFile);
				try
				{
			           // The archive copy keeps the source name, and FileOutputStream replaces an
			           // existing file of that name in the archive directory.
			           fos=new FileOutputStream(new File(archiveDir+System.getProperty("file.separator")+srcFile.getName()));
				}
				catch (NullPointerException npe)
				{
			         throw new ReconciliationTransportException("File seperator is not defined", npe);
				}
			
				// available() is only an estimate, and write(buf) always writes the whole buffer,
				// not the i bytes just read. The copy depends on the first read filling the buffer
				// completely.
				byte[] buf = new byte[fis.available()];
				int i=0;
				// Example: an empty file gives a zero-length buffer, so read returns 0, the loop
				// does not run, an empty copy is written, and copied becomes true.
				while((i=fis.read(buf))>0)
				{
					fos.write(buf);
				}
				copied=true;
			}
			catch(IOException ioe)
			{
				throw new ReconciliationTransportException("Problem in archiving file because source cannot be written or could not write to destination",ioe);
			}
			catch(Exception e)
			{
				throw new ReconciliationTransportException("Problem in archiving file",e);
			}
			finally
			{		
				try
                {	
                     if(null!=fis)
                     {
                	      fis.close();
                	      if (logger.isDebugEnabled())
                		  {
                	          logger.debug("fis closed for "+srcFile);
                		  }
                     }
                     if(null!=fos)
                     {
                	      fos.close();
                	      if (logger.isDebugEnabled())
                		  {
                	          logger.debug("fos closed for "+archiveDir+System.getProperty("file.separator")+srcFile.getName());
                		  }
                     }
                     		
             }
                catch(IOException ioe)
                {
                    // A failed close keeps the staging file, since copied decides the delete
                    // below.
                    copied=false;
                    throw new ReconciliationTransportException("Problem in closing the streams",ioe);
                }
                finally
                {
                	
		             // Runs in a finally block, but the staging file is deleted only when the copy
		             // and the close succeeded.
		             boolean b = copied && srcFile.delete();
		             
		             logger.info(LoggerMessages.getMessage("DataValueInfo","file deleted -->",String.valueOf(b)));
		         
		             if (!b)
		             {
		            	 logger.warn("File "+srcFile.getAbsolutePath()+" could not be Deleted from the Staging directory as there could be a permissions issue or some other problem");
		             }
		             else
		             {
		            	 logger.warn("FILE SUCCESSFULLY ARCHIVED : "+srcFile.getAbsolutePath());
		             }
                }
			}
		}
		else
		{
			logger.warn("The Archive directory "+archiveDir+" cannot be accessed for copying files. Either the directory path does not exist or necessary access permissions are missing. Since the files cannot be copied to the Archive Directory, they are also not deleted from the Staging location");
		}	
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug","SharedDriveReconTransportProvider/copyFilesToArchive"));
	}

	
	//process file
private String processFiles(String stageDir,File[] fileList) throws ReconciliationTransportException 
{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","SharedDriveReconTransportProvider/processFiles"));
	
		String outputString = new String();
		StringBuffer sbdata = new StringBuffer();
		LineNumberReader lnr=null;
		File currentFile=null;
		// Concatenates the data lines of every readable parent file, skipping each file's first
		// two lines and every blank line.
		if (fileList.length!=0)
		{
			for(int i=0; i<fileList.length; i++)
			{
				
				try 
				{
					
					String filePath = fileList[i].getAbsolutePath();
					logger.debug("filepath-->"+filePath);
					currentFile=new File(filePath);
	
					lnr = new LineNumberReader(new InputStreamReader(new FileInputStream(filePath),fileEncoding));
					// Skips the header line. The next read takes the column-name line, which the
					// first data read overwrites before use.
					lnr.readLine();
					String temp = lnr.readLine();
					
					// Example: data lines "a", "" and "b" give "a\nb\n". The blank line adds
					// neither text nor newline, and the newline after the last line separates this
					// file's rows from the next file's.
					boolean readError=true;
					
					try
					{
					     temp=lnr.readLine();
					     if(temp!=null)
						  {
						     if(!(temp.equals("")))
						     {
							   sbdata.append(temp);
						     }
						  }
					}
					catch(Exception e)
					{
						readError=false;
						logger.error("Record number 3 has an erratic entry",e);
					}
					
					while (temp!=null)
					{
						if (readError)
						{
							if(!(temp.equals("")))
							{
							     sbdata.append("\n");
							}
						}
						readError=true;
	
						try
						{
							temp=lnr.readLine();
							if(temp!=null)
							{
								if(!(temp.equals("")))
								{
								     sbdata.append(temp);
								}
							}
						}
							
						catch(Exception e)
						{
			                    logger.error("File name: "+currentFile.getName()+", Record number: "+lnr.getLineNumber()+" has an erratic entry",e);
								readError=false;
					    }
					}
						
					// An unreadable file is caught before this point, so it is never archived or
					// deleted.
					deleteListParent.add(currentFile);
				}
				catch(UnsupportedEncodingException uee)
				{
					throw new ReconciliationTransportException("Data file could not be read as its File encoding "+fileEncoding+" is not supported ",uee);
				}
				catch(FileNotFoundException e)
		        {
					logger.error("Either the file "+currentFile.getAbsolutePath()+" is not present in Staging directory or it does not have necassary Access Permissions (READ)",e);
		        }
				catch (Exception e)
				{ 
					// Any other failure ends the whole read with this exception, and files already
					// queued stay in deleteListParent.
					throw new ReconciliationTransportException("Problem in closing the streams",e);
				}
				finally
	            {
	                try
	                {
	                    if(null!=lnr)
	                    {
	                        lnr.close();
	                    }
	                    
	                }
	                catch(IOException ioe)
	                {
	                    logger.warn("IO Reader object was not closed properly");
	                }
	            }
			}
			try
			{
				// The final trim removes the newline left after the last file's last line.
				outputString=new String(sbdata.toString().trim().getBytes("UTF-8"),"UTF-8");
			}
			catch(UnsupportedEncodingException uee)
			{
				throw new ReconciliationTransportException("Data file could not be read as its File encoding "+fileEncoding+" is not supported ",uee);
			}
		}
		else
		{
			// An empty list returns the empty string.
			logger.info("No changed data available on target system for reconciling");
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug","SharedDriveReconTransportProvider/processFiles"));
		return outputString;
}
		
//get all data
	private String  getAllData() throws  ReconciliationTransportException
	{
		
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","SharedDriveReconTransportProvider/getAllData"));
		File[] fileList=getReconAllFileList(stageDirParent,filePrefix);
		// getReconAllFileList returns null for an unreadable directory, which makes this length
		// check throw a NullPointerException.
		if (fileList.length==0)
		{
		 throw new ReconciliationTransportException("No Parent files in staging directory or necassary access(READ) permissions are missing");
	    }
		logger.debug(LoggerMessages.getMessage("BeforeMethodCallDebug","SharedDriveReconTransportProvider/getAllData","processFiles"));
		// processFiles reads each file through its listed path; the directory argument is passed
		// along with the list.
		return this.processFiles(stageDirParent, fileList);
	}
	
	
	
	
	/**
	 * Returns the next page of parent data lines. restart true restarts from the first file. A return
	 * of "null" or a Java null means there is no more data.
	 */
	private String getPagedData(boolean restart, int pageSize) throws ReconciliationTransportException
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","SharedDriveReconTransportProvider/getPagedData"));

		String fileString = new String();
		FileInputStream fis=null;

		// restart comes from firstPageCalled, so only the first paged call of a run lists the
		// directory again.
		if(restart==true)
		{
			
			// Fills fileArray from the parent staging directory. When it holds no matching file,
			// a Java null is returned to show there is no data.
			getReconFileList(stageDirParent,filePrefix);
			if (fileArray.length==0)
			{
				logger.info("No Parent files available in staging directory for reconciling");
				return null;
			}
			
			// The first file is opened only to check that it can be read; PageReader opens it
			// again for reading.
			String filepath = fileArray[0].getAbsolutePath();
			try
			{
			    fis = new FileInputStream(filepath);
			}
			catch (FileNotFoundException fnfe)
			{
				  logger.error("Either the file "+filepath+" is not present in Staging directory or it does not have necassary Access Permissions (READ)",fnfe);
				  pageFileOkay=false;
			
			}
			finally
		    {
			     try
			     {
				      if(fis!=null)
				      {
					       fis.close();
				      }
		         }
			     catch (IOException ioe)
			     {
				      logger.error("Problem closing IO Resources while reading Batch data",ioe);
		         }
			     // filecount counts files already taken from fileArray, so the next file to open
			     // is fileArray[filecount].
			     filecount=filecount+1;
		     }
			
			if (pageFileOkay)
			{
				// Files that have been paged are queued here and are moved to the archive
				// directory only when end() runs.
				deleteListParent.add(fileArray[0]);
				pgrdr = new PageReader(filepath);
			}
			else
			{
				pgrdr=null;
			}
		}
		// Preset to the end-of-file marker, so that when the current file cannot be read the logic
		// below moves on to the next file in fileArray.
		fileString = "null";
		if(pageFileOkay)
		{
			// The reader returns the literal text "null" at end of file: the first readLine
			// returns null and StringBuffer.append(null) writes "null". Callers therefore test for
			// the string "null" as well as for a Java null.
			fileString=pgrdr.getnextpage(pageSize);
			String[] dataStringSplit=fileString.split("\n");
			// Skips pages that come back empty until text arrives or the "null" marker shows the
			// end of the file.
			while((fileString.equals(""))||(dataStringSplit.length<=0))
		    {
				fileString=pgrdr.getnextpage(pageSize);
				dataStringSplit=fileString.split("\n");
				if ((null==fileString)||(fileString.equals("null")))
				{
					break; 
				}
		    }
		}
		else
		{
			fileString="null";
		}
		// The current file is exhausted or unreadable. Open files from fileArray in order,
		// starting at filecount, until one gives a non-empty page or no files remain. Returns a
		// Java null when no files remain.
		if(fileString.equals("null"))
		{
			logger.debug("Checking if there are any more files left");
			
			do
			{
				// filecount at or past the array length means every listed file has been taken.
				if (filecount<fileArray.length)
				{
					logger.debug("switching to next file as");
					logger.debug("filecount-->"+filecount);
			    	String filepath = fileArray[filecount].getAbsolutePath();
			    	pageFileOkay=true;
			    	try
				    {
					    // As on restart, this open only checks readability and is closed right
					    // away.
					    fis = new FileInputStream(filepath);
				    }
				    catch (FileNotFoundException fnfe)
				    {
					      logger.error("Either the file "+filepath+" is not present in Staging directory or it does not have necassary Access Permissions (READ)",fnfe);
					      pageFileOkay=false;
				    }
				    finally
			        {
				         try
				         {
					          if(fis!=null)
					          {
						           fis.close();
					          }
			             }
				         catch (IOException ioe)
				         {
					          logger.error("Problem closing IO Resources while reading Batch data",ioe);
			             }
				     }
			    	if(pageFileOkay)
			    	{
					   // Queued before reading, so a file that holds only its two heading lines is
					   // still archived by end.
					   deleteListParent.add(fileArray[filecount]);
					   try
					   {
						   if(null!=pgrdr && null!=pgrdr.lnrdr)
						   {
							   // The previous file's reader is closed before the next one replaces
							   // it.
							   pgrdr.lnrdr.close();
						   }
					   }
					   catch(IOException ioe)
					   {
						   logger.warn("IO Reader object was not closed properly");
					   }
					   PageReader  pgrdrTemp = new PageReader(filepath);
					   pageSet=true;
					   pgrdr=pgrdrTemp;
					   fileString=pgrdr.getnextpage(pageSize);
				        String[] dataStringSplit=fileString.split("\n");
				        while((fileString.equals(""))||(dataStringSplit.length<=0))
				        {
				        	fileString=pgrdr.getnextpage(pageSize);
					        dataStringSplit=fileString.split("\n");
					        if ((null==fileString)||(fileString.equals("null")))
							{
								 pageFileOkay=false;
								 break; 
							}
					    }
					   if(fileString.equals("null"))
					   {
						   pageFileOkay=false;
					   }
			    	}
			    	// Counts the file as taken whether it opened or not, so an unreadable file is
			    	// passed over and not retried.
			    	filecount=filecount+1;
				}
				else
				{
					logger.debug("No more files left for processing thru Batch mode");
					// No files remain, so a Java null tells the caller that paging is over.
					fileString=null;
			    	break;	
			    }		
			} while((!pageFileOkay));
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug","SharedDriveReconTransportProvider/getPagedData"));
		return fileString;
	}
	
	
	/**
	 * Reads one parent file a page of lines at a time. The header and metadata lines are skipped
	 * on the first call only. A failure in the constructor is logged, and lnrdr is left null.
	 */
	class PageReader 
	{
		/**
		 * Public so end and getPagedData can close it directly.
		 */
		public LineNumberReader lnrdr=null;
		/**
		 * Line number after the last page read. Header lines count too, so after a first page of
		 * 100 lines it is 102.
		 */
		private long currentlineNumber=0; 
	    /**
	     * True until the first getnextpage call, which then skips the two heading lines.
	     */
	    private boolean fileStarted;
		FileReader frdr=null;
		String fileName;
		
		public PageReader(String filePath)
		{
			logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","SharedDriveReconTransportProvider/PageReader(constructor)"));
			File currentFile=new File(filePath);
			
			try
			{
				fileName=currentFile.getName();
				fileStarted=true;
				try
				{
					if(null!=lnrdr)
					{
				        lnrdr.close();
					}
				}
				catch(IOException ine)
				{
					logger.warn("IO Reader object was not closed properly");
				}
				// A bad encoding name or an unreadable file leaves lnrdr null. getnextpage then
				// throws, and its catch turns that into "Problem in parsing the current page of
				// data".
				this.lnrdr = new LineNumberReader(new InputStreamReader(new FileInputStream(filePath),fileEncoding));
			}
			catch(Exception e)
			{
				logger.error("Problem occured while constructing the PageReader. One possible reason is that File "+currentFile.getAbsolutePath()+" must not be having read permissions",e);
			}
			logger.debug(LoggerMessages.getMessage("LeftMethodDebug","SharedDriveReconTransportProvider/PageReader(constructor)"));
		}
		
		public String getnextpage(int pageSize)  throws ReconciliationTransportException
		{
			logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","SharedDriveReconTransportProvider/getnextpage"));
			String fileString = new String();
			try
			{
				StringBuffer sb = new StringBuffer();
				String temp = null;
		        int pgsz=pageSize;

		        // skip the header and metadata lines at the start of the file
		        if (fileStarted)
		        {
		    	   lnrdr.readLine();
		    	   temp = lnrdr.readLine();
		        }
		        fileStarted=false;
		        
			   
		    	try
		    	{
				    temp = lnrdr.readLine();
		    	    sb.append(temp);
		    	}
			    catch(Exception e)
		        {
					logger.error("Record number 3 has an erratic entry",e);
			    }
		    	// The line read above counts as the first record, so the loop reads at most
		    	// pageSize-1 more. For example, with pageSize 100 the page holds 100 lines, joined
		    	// with "\n", or fewer at end of file.
		    	int recordSize=pgsz-1;
			    // Example: a file with data lines l1, l2 and l3 and pageSize 2 gives "l1\nl2",
			    // then "l3", then "null".
			    for (int i=0;temp!=null && i<recordSize;i++)
			    {
				     try
				     {
				        temp=lnrdr.readLine();
				      
				        if (temp!=null)
				        {
					       sb.append("\n");
					       sb.append(temp);
				        }
				     }
				     catch(Exception e)
				     {
						// A failed read still counts toward the page, so that page holds one line
						// fewer.
						logger.error("File name: "+fileName+", Record number: "+lnrdr.getLineNumber()+" has an erratic entry",e);	
				     }
			    }
		        // When the first data line is missing, sb holds "null", so fileString becomes the
		        // four characters "null". getPagedData and getFirstPage treat that text as end of
		        // data.
		        fileString=new String(sb.toString().getBytes("UTF-8"),"UTF-8");
		    
		        if("null".equals(fileString))
		        {
		        	logger.info("file ended during paged reading");
		        }
		        this.currentlineNumber=lnrdr.getLineNumber();
	        }
	        catch(UnsupportedEncodingException uee)
			{
				  try
			      {
					  if(null!=lnrdr)
					  {
				         lnrdr.close();
					  }
			      }
				  catch(IOException ine)
				  {
					  logger.warn("IO Reader object was not closed properly");
				  }
				  throw new ReconciliationTransportException("Data file could not be read as its File encoding "+fileEncoding+" is not supported ",uee);
					
			}
			catch(Exception e)
	    	{
			   try
			   {
				   if(null!=lnrdr)
				   {
					   lnrdr.close();
				   }
			   }
			   catch(IOException ine)
			   {
				   logger.warn("IO Reader object was not closed properly");
			   }
			   throw new ReconciliationTransportException("Problem in parsing the current page of data",e);
		    }
			logger.debug("fileString-->"+fileString);
			logger.debug(LoggerMessages.getMessage("LeftMethodDebug","SharedDriveReconTransportProvider/getnextpage"));
		    return fileString;
		}

		public long getcurrentLineNumber()
		{
			return this.currentlineNumber;
		}

	}

}
