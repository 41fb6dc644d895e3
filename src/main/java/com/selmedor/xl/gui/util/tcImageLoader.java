/*
 * Loads images and icons from an images directory next to this class on the classpath; on any
 * failure it logs to standard error and returns null.
 */
package com.selmedor.xl.gui.util;

import java.awt.Image;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
	Utility class for loading images from the images resource directory.
*/

public abstract class tcImageLoader {

	private static Class coClass;
	
	static {
		try {
			// If this lookup fails, coClass stays null; getResource then throws in both methods,
			// and the exception is caught there.
			coClass = Class.forName("com.selmedor.xl.gui.util.tcImageLoader");
		}
		catch(Exception ioEx) {
			System.err.println("tcImageLoader::static failed");
			ioEx.printStackTrace();
		}
	}
	
	/**
		Load and return an Image with a specified file name.
	*/
	
	public static Image getImage(String psName) {

		try {			
			// The name is relative, so it resolves under the com/selmedor/xl/gui/util/images
			// package path.
			URL moURL = coClass.getResource("images/" + psName);
			ImageIcon moIcon = new ImageIcon(moURL);			
			return moIcon.getImage();
		}
		catch(Exception moEx) {
			System.err.println("tcImageLoader::getImage(" + psName + ") failed");
			moEx.printStackTrace();
		}

		return null;
	}
	
	public static Icon getIcon(String psName) {

		try {			
			URL moURL = coClass.getResource("images/" + psName);
			ImageIcon moIcon = new ImageIcon(moURL);			
			// ImageIcon implements Icon, so it is returned as is.
			return moIcon;
		}
		catch(Exception moEx) {
			System.err.println("tcImageLoader::getImage(" + psName + ") failed");
			moEx.printStackTrace();
		}

		return null;
	}


}
