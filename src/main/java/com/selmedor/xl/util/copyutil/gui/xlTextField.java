/*
 * Text field for entering a resource object's new name, tied to the main frame that holds the
 * current object. Pressing Enter makes actionPerformed compare the text with the new name already
 * stored for the current object. If the text differs and is not blank, textFieldValueModified
 * checks it against names already in use. A duplicate shows a message on a separate thread and
 * puts the stored name back. An accepted name is added to the frame's object list, stored on the
 * current object, and enables the save menu item.
 */
package com.selmedor.xl.util.copyutil.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 *
 * This class is an extension of JTextField class, it is used to display
 * the entered object name data on the screen after validating the user-entered data.
 */

public class xlTextField extends JTextField implements ActionListener {
    /**
     * Every constructor sets this before init, because the Enter handler calls into it.
     */
    private xlCopyUtilMF mMainScreen;

    public xlTextField( xlCopyUtilMF mainScreen ) {
        mMainScreen = mainScreen;
        init();
    }

    public xlTextField( xlCopyUtilMF mainScreen,
                        Document doc,
                        String text,
                        int columns ) {
        super( doc, text, columns );
        mMainScreen = mainScreen;
        init();
    }

    public xlTextField( xlCopyUtilMF mainScreen,
                        int columns ) {
        super( columns );
        mMainScreen = mainScreen;
        init();
    }

    public xlTextField( xlCopyUtilMF mainScreen,
                        String text ) {
        super( text );
        mMainScreen = mainScreen;
        init();
    }

    public xlTextField( xlCopyUtilMF mainScreen,
                        String text,
                        int columns ) {
        super( text, columns );
        mMainScreen = mainScreen;
        init();
    }

    /**
     * The field registers itself as its own action listener, so Enter calls actionPerformed.
     */
    private void init() {
        textDocumentListener txtDocListener = new textDocumentListener();
        this.getDocument().addDocumentListener( txtDocListener );
        this.addActionListener( this );
    }

    public void setDocument( PlainDocument document ) {

        super.setDocument( document );
    }

    public class textDocumentListener implements DocumentListener {

        public void insertUpdate( DocumentEvent e ) {
        }

        public void removeUpdate( DocumentEvent e ) {
        }

        public void changedUpdate( DocumentEvent e ) {
        }
    }

    /**
     * A stored name that is null or blank counts as empty here, as decided by
     * isCurrentObjNameModified.
     */
    public void actionPerformed( ActionEvent e ) {
        String name;
        if ( !mMainScreen.isCurrentObjNameModified() )
            name = "";
        else {
            name = mMainScreen.getCurrentObjNewName();
        }
        // With a stored name "Users2", the text "Users2" or "  " does nothing, while "Users3" is
        // validated.
        if ( !getText().trim().equals( "" ) && !getText().equals( name ) ) {
            textFieldValueModified();
        }
    }

    public void textFieldValueModified(){

        String newObjName = getText();
        mMainScreen.isCurrentObjNameModified();
        String message;
        if ( mMainScreen.isObjectAlreadyPresent( newObjName ) ) {
            message = "Object name already present, Please give a new Name";
            String title = "Message";
            showMessageDialog_mod( title, message );
            // The last accepted name goes back into the field, so the rejected text does not stay.
            setText( mMainScreen.getCurrentObjNewName() );
            requestFocus();
            return;
        } else {
            // addToObjectList first drops the previously accepted new name from the list, so
            // renaming twice leaves one entry.
            mMainScreen.addToObjectList( newObjName );
        }

        mMainScreen.objectNameChanged( newObjName );
        mMainScreen.enableSaveAsMenuItem( true );
    }

    /**
     * The dialog runs on a new thread, so this method returns at once and the caller's setText and
     * requestFocus run without waiting for the dialog to close.
     */
    public void showMessageDialog_mod( String title, String message ) {
        MessageThread t = new MessageThread( title, message );
        t.start();
    }

    public class MessageThread extends Thread{
         String title;
         String message;
        public MessageThread( String title, String message ){
            this.title = title;
            this.message = message;
        }

        public void run() {
            mMainScreen.showMessageDialog( title, message );
        }

    }

}
