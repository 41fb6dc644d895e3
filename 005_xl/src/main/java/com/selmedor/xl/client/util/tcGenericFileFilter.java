/*
 * Swing file-chooser filter that accepts files by a case-insensitive extension match and, unless
 * switched off, all directories. getDescription builds the label the chooser shows from the same
 * extension list.
 */
package com.selmedor.xl.client.util;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class tcGenericFileFilter extends FileFilter
{
	/**
	 * Extensions are stored without a leading dot because accept adds one; getDescription needs at
	 * least one entry.
	 */
	String[] iasExtensions;
	String isDescription;
	boolean ibShowDirectories = true;

	public tcGenericFileFilter(String isExtension, String isDescription)
	{
		iasExtensions = new String[1];
		iasExtensions[0] = isExtension;
		this.isDescription = isDescription;
	}
	
	
	public tcGenericFileFilter(String[] iasExtensions, String isDescription)
	{
		this.iasExtensions = iasExtensions;
		this.isDescription = isDescription;
	}

	
	public void showDirectories(boolean ibShowDirectories)
	{
		this.ibShowDirectories = ibShowDirectories;
	}

	
	public boolean doesShowDirectories()
	{
		return ibShowDirectories;
	}

	
	public boolean accept(File file)
	{
		if (ibShowDirectories && file.isDirectory())
		{
			return true;
		}
		else
		{
			boolean bMatch = false;

			for (int index = 0; index < iasExtensions.length; index++)
			{
				String isTemp = "." + iasExtensions[index].toUpperCase();

				if (file.getName().toUpperCase().endsWith(isTemp))
				{
					bMatch = true;
					break;
				}
			}

			return bMatch;
		}
	}

	
	public String getDescription()
	{
		StringBuffer sb = new StringBuffer("");

		sb.append(isDescription);
		sb.append(" ");
		sb.append("(");

		String isTemp = "*.";
		String isDelim = ", ";

		// Every extension but the last gets a trailing separator; with gif and jpg and the
		// description Images, the result is Images (*.gif, *.jpg).
		for (int index = 0; index < (iasExtensions.length - 1); index++)
		{
			sb.append(isTemp);
			sb.append(iasExtensions[index]);
			sb.append(isDelim);
		}

		sb.append(isTemp);
		sb.append(iasExtensions[iasExtensions.length - 1]);
		sb.append(")");

		return sb.toString();
	}
}
