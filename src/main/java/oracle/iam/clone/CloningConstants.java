/*
 * Holds fixed message texts, dialog result codes and command-line usage text for classes that
 * implement or reference this interface. Fields declared in an interface are implicitly public,
 * static and final, so each value is a compile-time constant that callers copy in at compile time.
 */
package oracle.iam.clone;

public abstract interface CloningConstants {
	
	final static String XL_GENERAL_MESSAGE = "Message";
	final static String XL_ERROR_MESSAGE = "Error";
	final static String XL_FILE_EXIST_TITLE = "File already exists...";
	final static String XL_OUTPUT_INPUT_FILE_IDENTICAL = "Output file cannot be same as input file name";
	final static String XL_SELECT_FILE_WITH_XML_EXT = "Please select a file with .xml extension";
	final static String XL_FILE_ALREADY_EXIST_OVERRIDE = "File you selected already exists, Do you want to override this ?";
	final static String XL_SAVE_COMPLETED = "Save completed";
	final static String XL_PROBLEM_WHILE_SAVING = "Problem while saving data";
	/**
	 * This text and several below contain embedded newlines, so they split onto separate lines
	 * wherever the display honours line breaks.
	 */
	final static String XL_OBJECT_NAME_BLANK = "You cannot keep new object name as blank\n Either enter some new name or refresh";
	final static String XL_PACKAGE_NAME_UNMODIFIED = "You have not modified few of the process names\n Either press refresh and proceed Or modify all the values ";
	final static String XL_SELECT_XML_FILE = "Please Select an XML File";
	final static String XL_SAVE_TITLE = "Do you want to save...";
	final static String XL_SAVE_CONFIRMATION = "Current template contain some unsaved changes\n Do you want to save the data";
	final static String XL_FILE_DOES_NOT_EXIST = "File which you specified does not exist, please choose a valid file";
	final static String XL_NOT_VALID_TEPLATE_FILE = "The current XML file does not contain any Object and Process Defination";
	final static String XL_PROCESS_ALREADY_DEFINED_FOR_OBJECT = "Process name already present, Please give a new Name";
	final static String XL_OBJECT_ALREADY_DEFINED = "Object name already present, Please give a new Name";
	final static String XL_WINDOW_CLOSE_CONFIRMATION = "Do you want to close Copy Utility";
	final static String XL_WINDOW_CLOSE_TITLE = "Close Copy Utility";
	final static String XL_PROCESS_FORM_ALREADY_DEFINED = "Process Form with this name has already been defined";
	final static String XL_OBJECT_FORM_ALREADY_DEFINED = "Object Form with this name has already been defined";
	
	/**
	 * Zero and one mark the two answers given, while both negative codes mark no answer (cancel or
	 * a closed window), so a test for less than zero catches either case.
	 */
	final static int DIALOG_OK =0;
	final static int DIALOG_NO =1;
	final static int DIALOG_CANCEL =-1;
	final static int DIALOG_CLOSED =-2;
	
	/**
	 * Same prompt as the save confirmation text, differing only in capitalisation.
	 */
	final static String mess = "Current Template Contains Some Unsaved Changes\n Do you want to Save the data";
	/**
	 * The usage text lists three positional arguments in order: input file, output file, cloning
	 * extension.
	 */
	static final String NOT_ENOUGH_ARGS = "Not Enoigh arguments have been provided \n Usage : <Input File ><Output File ><Cloning Extension>";
	/**
	 * Ends with a colon and space, so a file location can be appended directly.
	 */
	static final String COMPLETE_MSG = "Cloning Complete. \nFile can be located at : ";
}
