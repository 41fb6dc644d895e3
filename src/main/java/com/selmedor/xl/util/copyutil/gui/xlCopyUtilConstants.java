/*
 * Holds the message texts, dialog titles and integer dialog result codes for the copy utility as
 * constants on an interface, so classes can read them by name or by implementing it.
 */
package com.selmedor.xl.util.copyutil.gui;

/* Constants Class
 * 
 * This class contains message texts and dialog result codes
 * used by the copy utility.
 *
*/
public interface  xlCopyUtilConstants
{	
        /**
         * Each field is a compile-time constant, and javac copies such values into every class
         * that reads them, so editing a text or code here takes effect only once those classes are
         * recompiled.
         */
        public static final String XL_GENERAL_MESSAGE = "Message";
        public static final String XL_ERROR_MESSAGE = "Error";
        public static final String XL_FILE_EXIST_TITLE = "File already exists...";
        public static final String XL_OUTPUT_INPUT_FILE_IDENTICAL = "Output file cannot be same as input file name";
        public static final String XL_SELECT_FILE_WITH_XML_EXT = "Please select a file with .xml extension";
        public static final String XL_FILE_ALREADY_EXIST_OVERRIDE = "File you selected already exists, Do you want to override this ?";
        public static final String XL_SAVE_COMPLETED = "Save completed";
        public static final String XL_PROBLEM_WHILE_SAVING = "Problem while saving data";
        /**
         * The embedded \n splits this text into two lines wherever it is rendered with line breaks
         * honoured; the messages at 21, 25 and 40 do the same.
         */
        public static final String XL_OBJECT_NAME_BLANK = "You cannot keep new object name as blank\n Either enter some new name or refresh";
        public static final String XL_PACKAGE_NAME_UNMODIFIED = "You have not modified few of the process names\n Either press refresh and proceed Or modify all the values ";
        public static final String XL_SELECT_XML_FILE = "Please Select an XML File";
        public static final String XL_SAVE_TITLE = "Do you want to save...";
       
        /**
         * Same wording as mess at 40, which differs only in letter case.
         */
        public static final String  XL_SAVE_CONFIRMATION = "Current template contain some unsaved changes\n Do you want to save the data";
        public static final String  XL_FILE_DOES_NOT_EXIST = "File which you specified does not exist, please choose a valid file";
        public static final String  XL_NOT_VALID_TEPLATE_FILE = "The current XML file does not contain any Object and Process Defination";
        public static final String XL_PROCESS_ALREADY_DEFINED_FOR_OBJECT = "Process name already present, Please give a new Name";
        public static final String XL_OBJECT_ALREADY_DEFINED = "Object name already present, Please give a new Name";
   
        public static final String XL_WINDOW_CLOSE_CONFIRMATION = "Do you want to close Copy Utility";
        public static final String XL_WINDOW_CLOSE_TITLE = "Close Copy Utility";
        public static final String XL_PROCESS_FORM_ALREADY_DEFINED = "Process Form with this name has already been defined";
        public static final String XL_OBJECT_FORM_ALREADY_DEFINED = "Object Form with this name has already been defined";

        /**
         * The four result codes are distinct, two non-negative and two negative, so a caller can
         * tell them apart with a plain == comparison.
         */
        public static final int DIALOG_OK = 0;
        public static final int DIALOG_NO = 1;
        public static  final int DIALOG_CANCEL = -1;
        public static  final int DIALOG_CLOSED = -2;
        public static final String mess = "Current Template Contains Some Unsaved Changes\n Do you want to Save the data";
    
}
