package com.selmedor.xl.client.util;

import com.selmedor.xl.dataobj.util.tcProperties;
import com.selmedor.xl.gui.util.tcImageLoader;
import com.selmedor.xl.util.config.ConfigurationClient;

import java.awt.Image;

import javax.swing.ImageIcon;

/**
 * The defaults are public, static and not final. Reassigning one changes what every getter returns
 * from then on.
 */
public final class tcProductProperties
{
	//****************** Begin Default Properties ******************
	public static String csDefaultProductName = "Oracle Identity Manager Design Console ";
	public static String csProductNameKeyword = "XL.ProductName";
	public static String csDefaultProductLogo = "XICON.gif";
	public static String csProductLogoKeyword = "XL.ProductLogo";
	public static String csDefaultSplashScreenLogo = "newsplash.gif";
	public static String csSplashScreenLogoKeyword = "SplashScreenLogo";
	public static String csDefaultMailServer = "mail.vendor.example";
	public static String csMailServerKeyword = "XL.MailServer";
	public static String csDefaultBaseHelpURL = "//docs.vendor.example/doc/";
	public static String csBaseHelpURLKeyword = "XL.BaseHelpUrl";
	//****************** End Default Properties ******************

	//**************************************************************************
	/**
	 * Gets the Product Name from the client properties, falling back to the
	 * configuration client when the keyword is not set.
	 * @return String containing product name.
	 */

	public static String getProductName()
	{
		// A keyword present with a blank value falls back to the default. Only a missing keyword
		// consults ConfigurationClient, under "ProductName".
		if(tcProperties.hasKeyword("XL.ProductName"))
		{
			String msDefaultProductName = tcProperties.getValue("XL.ProductName").trim();
			if(!msDefaultProductName.equals(""))
				return msDefaultProductName;
			else
				return csDefaultProductName;
		}
		else
		{
			ConfigurationClient config = ConfigurationClient.getConfigurationClient();
			return config.getString("ProductName", csDefaultProductName);
		}
	}

	//**************************************************************************
	/**
	 * Gets the Product Logo from the client properties.
	 * @return String containing product logo name.
	 */

	public static String getProductLogo()
	{

		// Unlike getProductName, this method never consults ConfigurationClient.
		if(tcProperties.hasKeyword("XL.ProductLogo"))
		{
			String msDefaultProductLogo = tcProperties.getValue("XL.ProductLogo").trim();
			if(!msDefaultProductLogo.equals(""))
				return msDefaultProductLogo;
			else
				return csDefaultProductLogo;
		}
		else
			return csDefaultProductLogo;

	}

	// Gets the Splash Screen Logo from the client properties.
	// @return String containing splash screen logo name.
	//
	public static String getSplashScreenLogo()
	{
		// Reads the literal key "XL.SplashScreenLogo", not csSplashScreenLogoKeyword
		// ("SplashScreenLogo").
		if(tcProperties.hasKeyword("XL.SplashScreenLogo"))
		{
			String msDefaultSplashScreenLogo = tcProperties.getValue("XL.SplashScreenLogo").trim();
			if(!msDefaultSplashScreenLogo.equals(""))
				return msDefaultSplashScreenLogo;
			else
				return csDefaultSplashScreenLogo;
		}
		else
			return csDefaultSplashScreenLogo;
	}

	//**************************************************************************
	/**
	 * Gets the Mail Server from the client properties.
	 * @return String containing mail server domain name.
	 */

	public static String getMailServer()
	{
		if(tcProperties.hasKeyword("XL.MailServer"))
		{
			String msDefaultMailServer = tcProperties.getValue("XL.MailServer").trim();
			if(!msDefaultMailServer.equals(""))
				return msDefaultMailServer;
			else
				return csDefaultMailServer;
		}
		else
			return csDefaultMailServer;
	}

	/**
	 * Reads the logo name through ConfigurationClient under csProductLogoKeyword, not through
	 * tcProperties. If that image does not load, the default logo file is loaded instead.
	 */
	public static ImageIcon getProductLogoImage()
	{
		Image moImg = null;
		String msProductLogo = null;
		ConfigurationClient config = ConfigurationClient.getConfigurationClient();
		msProductLogo = config.getString(csProductLogoKeyword,csDefaultProductLogo);
		if (msProductLogo != null )
			moImg = tcImageLoader.getImage(msProductLogo);
		if (moImg == null)
			moImg = tcImageLoader.getImage(csDefaultProductLogo);

		return new ImageIcon(moImg);
	}

}
