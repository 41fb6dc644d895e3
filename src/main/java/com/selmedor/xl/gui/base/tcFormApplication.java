/*
 * Adds application-wide controls to the form holder contract: exiting, logging in again and hiding
 * the frame.
 */
package com.selmedor.xl.gui.base;

public interface tcFormApplication extends tcFormHolder
{
    public void exitApplication(int pnConfirm);
    
    public void reLogin();
    
    public void hideFrame();
    
    public void setLoginParameters(String username, String password, String schema);
    
}
