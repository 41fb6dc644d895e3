package com.selmedor.xl.gui.base;

/**
 * One handler per tcToolBar button, each named after the button's action command. OnProperties
 * serves the button whose tooltip reads Pre-Populate. okayToClose is a query, not a button
 * handler, and returns whether the form may close.
 */
public interface tcToolBarUser
{
/**
 * This method is called when the first button
 * on the tcToolBar is clicked.
 */
void OnFirst();

/**
 * This method is called when the previous button
 * on the tcToolBar is clicked.
 */
void OnPrevious();

/**
 * This method is called when the next button
 * on the tcToolBar is clicked.
 */
void OnNext();

/**
 * This method is called when the last button
 * on the tcToolBar is clicked.
 */
void OnLast();

/**
 * This method is called when the new button
 * on the tcToolBar is clicked.
 */
void OnNew();

/**
 * This method is called when the query button
 * on the tcToolBar is clicked.
 */
void OnQuery();

/**
 * This method is called when the refresh button
 * on the tcToolBar is clicked.
 */
void OnRefresh();

/**
 * This method is called when the save button
 * on the tcToolBar is clicked.
 */
void OnSave();

/**
 * This method is called when the delete button
 * on the tcToolBar is clicked.
 */
void OnDelete();

/**
 * This method is called when the notes button
 * on the tcToolBar is clicked.
 */
public void OnNotes();

/**
 * This method is called when the close button
 * on the tcToolBar is clicked.
 */
void OnClose();

/**
 * Returns whether the form may be closed.
 */
boolean okayToClose();

/**
 * This method is called when the pre-populate button
 * on the tcToolBar is clicked.
 */
void OnProperties();
}
