/*
 * Shows a window holding only a splash image, sized to that image, as soon as it is constructed.
 * disappear disposes it after a fixed delay on a background thread. The no-arg constructor reads
 * the image name from configuration, with the default logo as fallback.
 */
package com.selmedor.xl.client.base;

import com.selmedor.xl.client.util.tcProductProperties;
import com.selmedor.xl.gui.base.tcWindow;
import com.selmedor.xl.gui.util.tcImageLoader;
import com.selmedor.xl.util.config.ConfigurationClient;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class tcSplashScreen extends tcWindow
{
	public tcSplashScreen()
	{
		this(ConfigurationClient.getConfigurationClient()
				.getString(tcProductProperties.csSplashScreenLogoKeyword,
						tcProductProperties.csDefaultSplashScreenLogo));
	}
	
	
	public tcSplashScreen(String psSplashImageName)
	{
		JPanel pnlMain;
		
		// There are two fallbacks to the default logo: one for a null name and one for an image
		// that fails to load. The default image must load, because getIconWidth is called on the
		// result.
		if (psSplashImageName == null)
			psSplashImageName = tcProductProperties.csDefaultSplashScreenLogo;

		Icon moIcon = tcImageLoader.getIcon(psSplashImageName);
		
		if (moIcon == null)
			moIcon = tcImageLoader.getIcon(tcProductProperties.csDefaultSplashScreenLogo);

		int w = moIcon.getIconWidth();
		int h = moIcon.getIconHeight(); 
		
		pnlMain = new JPanel();
		pnlMain.setLayout(new BorderLayout());
		// Preferred and maximum size both equal the icon size, so pack sizes the window to the
		// image plus its bevel border.
		pnlMain.setPreferredSize(new Dimension(w, h));
		pnlMain.setMaximumSize(new Dimension(w, h));
		pnlMain.setBorder(BorderFactory.createRaisedBevelBorder());
		getContentPane().setLayout(new BorderLayout());
		this.getContentPane().add(pnlMain, "Center");
		pnlMain.add(new JLabel(moIcon), "Center");
		pack();
		// The splash shows and comes to the front inside the constructor, so creating the object
		// displays it.
		setVisible(true);
		toFront();
	}
	
	public void disappear()
	{
		final tcWindow self = this;
		
		// The caller returns at once while this thread sleeps 1500 ms and then disposes the
		// window. An interrupted sleep is printed and the window is still disposed.
		new Thread() {
			public void run() {
				try
				{
					Thread.currentThread();
					Thread.sleep(1500L);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				
				self.dispose();
			}
		}.start();
	}
}
