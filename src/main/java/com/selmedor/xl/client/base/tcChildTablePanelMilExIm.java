/*
 * Child table panel with milestone export and import handlers for a process identified by tos_key
 * and tos_name. Each handler checks for a database and a non-blank tos_key and asks for a .txt
 * file through getDirectoryPath. It then shows the wait cursor and runs one of two exporters or
 * importers with the path, database, name and key. When an import reports success, the form holder
 * reruns its query so the imported milestones show. Errors are printed and not rethrown.
 */
package com.selmedor.xl.client.base;

import com.selmedor.xl.client.tcMilestoneImportProject;
import com.selmedor.xl.client.tcMilestoneImportVisio;
import com.selmedor.xl.client.tcProject00MilExpt;
import com.selmedor.xl.client.tcVisio02MilExpt;
import com.selmedor.xl.gui.base.tcChildTablePanel;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.io.File;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

public class tcChildTablePanelMilExIm extends tcChildTablePanel
{
	/**
	 * Each field holds the runner most recently created by its handler; a new one is built on
	 * every call.
	 */
	private tcVisio02MilExpt ioVisioExportMil;
	private tcProject00MilExpt ioProjExportMil;
	private tcMilestoneImportProject ioImportMilProject;
	private tcMilestoneImportVisio ioImportMilVisio;


	public tcChildTablePanelMilExIm()
	{
		super();
		jbInit();
	}

	private void jbInit()
	{
		String psoptions[] = { "MS Visio 2002", "MS Project 2000", "Cancel"};

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(2, 2, 2, 2);
        gbc.anchor = GridBagConstraints.NORTHEAST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridx = 0;
        gbc.gridy = 4;
        gbc.gridy = 5;
	}

	private void handleVisioExport()
	{
		String psProcessName = "";
		String psTosKey = "";
		String psDirPath = "";

		try {
			// Without a database there is nothing to work on, so the method returns before any
			// dialog opens.
			if(parentWindow.getDatabase()==null)
				  return;
			psTosKey = getDataSet().getString("tos_key").trim();

			// A blank key returns before the file dialog opens.
			if(psTosKey.equals(""))
				  return;

			psProcessName = getDataSet().getString("tos_name").trim();
			// A cancelled dialog gives an empty path, which is still passed to the exporter.
			psDirPath = getDirectoryPath(JFileChooser.SAVE_DIALOG);

			parentWindow.getFormHolder().setWaitCursor(true);
			ioVisioExportMil = new tcVisio02MilExpt(getFrame());
			ioVisioExportMil.runProcedure(psDirPath, parentWindow.getDatabase(), psProcessName, psTosKey);
			parentWindow.getFormHolder().setWaitCursor(false);
		} catch(Exception exception) {
			exception.printStackTrace();
		}
	}

	private void handleProjectExport()
	{
		String psProcessName = "";
		String psTosKey = "";
		String psDirPath = "";
		
		try {
			if(parentWindow.getDatabase()==null)
				  return;
			psTosKey = getDataSet().getString("tos_key").trim();
			
			if(psTosKey.equals(""))
				  return;
			
			psProcessName = getDataSet().getString("tos_name").trim();
			psDirPath = getDirectoryPath(JFileChooser.SAVE_DIALOG);

			parentWindow.getFormHolder().setWaitCursor(true);
			ioProjExportMil = new tcProject00MilExpt(getFrame());
			ioProjExportMil.runProcedure(psDirPath, parentWindow.getDatabase(), psProcessName, psTosKey);
			parentWindow.getFormHolder().setWaitCursor(false);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}


	private void handleImportProject()
	{
		String psProcessName = "";
		String psTosKey = "";
		String psDirPath = "";
				
		try {
			if(parentWindow.getDatabase()==null)
				return;
			psProcessName = getDataSet().getString("tos_name").trim();
			psTosKey = getDataSet().getString("tos_key").trim();
			
			if(psTosKey.equals(""))
				return;
			// OPEN_DIALOG makes getDirectoryPath return an empty string unless the chosen file
			// exists.
			psDirPath = getDirectoryPath(JFileChooser.OPEN_DIALOG);

			parentWindow.getFormHolder().setWaitCursor(true);
			ioImportMilProject = new tcMilestoneImportProject(parentWindow.getFormHolder());
			// A true result from runProcedure triggers OnQuery to reload the form's data; on false
			// the form is left as it is.
			if(ioImportMilProject.runProcedure(psDirPath, parentWindow.getDatabase(), psProcessName, psTosKey)) {
				parentWindow.getFormHolder().OnQuery();
			}
			parentWindow.getFormHolder().setWaitCursor(false);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}


	private void handleImportVisio()
	{
			String psProcessName = "";
			String psTosKey = "";
			String psDirPath = "";
					
			try {
				if(parentWindow.getDatabase()==null)
					return;
				psProcessName = getDataSet().getString("tos_name").trim();
				psTosKey = getDataSet().getString("tos_key").trim();
				
				if(psTosKey.equals(""))
					return;
					
				psDirPath = getDirectoryPath(JFileChooser.OPEN_DIALOG);

				parentWindow.getFormHolder().setWaitCursor(true);
				ioImportMilVisio = new tcMilestoneImportVisio(parentWindow.getFormHolder());
				// Uses the same success test as the other importer.
				if(ioImportMilVisio.runProcedure(psDirPath, parentWindow.getDatabase(), psProcessName, psTosKey)) {
					parentWindow.getFormHolder().OnQuery();
				}
				parentWindow.getFormHolder().setWaitCursor(false);
			} catch (Exception exception) {
				exception.printStackTrace();
			}
	}


	/**
	 * Shows a files-only chooser titled Import for open dialogs and Export otherwise. It returns
	 * the chosen path with .txt appended if missing, canonical when that resolves and absolute
	 * otherwise. A cancelled dialog, or an open dialog naming no existing file, returns an empty
	 * string; e.g. choosing "plan" in an export gives a path ending "plan.txt".
	 */
	private String getDirectoryPath(int dialogType) {
		String psExt[] = { "txt" };
		String psPrompt = "";
		StringBuffer buf = new StringBuffer("");
		JFileChooser chooser = new JFileChooser(); 
		
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		chooser.setDialogType(dialogType);
		
		if(dialogType==JFileChooser.OPEN_DIALOG)
			psPrompt = "Import";
		else
			psPrompt = "Export";
		
		chooser.addChoosableFileFilter(new SimpleFileFilter(psExt, "*.txt"));
		int status = chooser.showDialog(this.getParent(), psPrompt);
		
		if (status == JFileChooser.APPROVE_OPTION) {
            String path = chooser.getSelectedFile().toString().trim();
			// The extension check ignores case, so "PLAN.TXT" is kept as it is.
			if(!path.toLowerCase().endsWith(".txt")) {
				path = path + ".txt";
			}			            
			File filepath = new File(path);
			// Only the open dialog needs an existing file; an export may name a new one.
			if(dialogType==JFileChooser.OPEN_DIALOG && !filepath.isFile()) {
				return "";
			}				
			try {
				// getCanonicalPath can throw IOException, in which case the absolute path is used
				// instead.
				buf.append(filepath.getCanonicalPath());
			} catch (IOException e) {
				buf.append(filepath.getAbsolutePath());
			}
		}
		return buf.toString();
	}

	/**
	 * Accepts directories and files whose lower-cased name ends in txt, and reports the given
	 * description.
	 */
	public class SimpleFileFilter extends FileFilter {
	
		String description = new String("");
		
		public SimpleFileFilter(String[] asFilters, String asDescription)
			throws IllegalArgumentException {
		    // Null arguments are rejected, so description is always the text passed in.
		    if (asFilters == null || asDescription == null) {
			    throw new IllegalArgumentException();
		    }
			description = (asDescription == null) ? asFilters[0] + "files" : asDescription;
		}

		// Retrieves the description of the type of files accepted
		public String getDescription() {
			return description;
		}
		
		// Checks each file and determines if the files are to be filtered out
		public boolean accept(File file) {
			// Directories always pass so the user can navigate into them.
			if (file.isDirectory()) {
				return true;
			}		
			String s = file.getName().toLowerCase();
			return s.endsWith("txt");
		}
	}
}
