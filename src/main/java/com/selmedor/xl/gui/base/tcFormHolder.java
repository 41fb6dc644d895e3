/*
 * Declares a container that hosts forms as tabs or child windows, shows or removes its peer, and
 * offers toolbar switches for navigation and record actions, plus a note indicator and a title.
 */
package com.selmedor.xl.gui.base;

import java.awt.Component;

public interface tcFormHolder extends tcBaseForm, tcToolBarUser
{

    public void addChildWindow(Component poComp);        
    
    public void removePeer();
    
    public void showPeer();
    
    public void addTab(Component icon, String title);
       
    /**
     * These take a boolean, unlike the int-flag enable methods of the same names on tcForm.
     */
    public void enableVCRFirstPrev(boolean pbEnable);
	
	public void enableVCRNextLast(boolean pbEnable);
	
    
	public void enableNew(boolean pbEnable);
	
    
	public void enableSave(boolean pbEnable);
    
    
	public void enableQuery(boolean pbEnable);
    
    
	public void enableNotes(boolean pbEnable);
    
    
	public void enableRefresh(boolean pbEnable);
    
    
	public void enableClose(boolean pbEnable);

    
	public void enableDelete(boolean pbEnable);
    
    
	public void enableProperties(boolean pbEnable);

	public void setNoteExists(boolean pbNoteExists);
	
    public boolean isNoteExists();
    
    public void setTitle(String psTitle);
    
}
