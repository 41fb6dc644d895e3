package com.selmedor.xl.deputil.sax;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StreamTokenizer;
import java.io.StringBufferInputStream;
import java.util.Hashtable;

class tcLoadFileMap {

    private static Logger logger = Logger.getLogger("Xellerate.Server");

    public static void main(String[] args) throws IOException {
	String mapName = args[0];

	tcLoadFileMap test = new tcLoadFileMap();

	StringBuffer result = test.loadMap(mapName);

	logger.info("Input File \n" + result.toString());

    }


    /*
     * Loads any maps on the fie system that map to the provided map.
     */
    public StringBuffer loadMap(String inMap) throws FileNotFoundException {
	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
		"tcLoadFileMap/loadMap"));

	BufferedReader buffIn = null;
	Hashtable entities = new Hashtable();

	StringBuffer map = new StringBuffer();

	//get the directory the maps will be in
	String ConfigDir = System.getProperty("XL.ConfigDir");

	if (ConfigDir == null) {
	    ConfigDir = "";
	}

	ConfigDir += "/all_maps/";

	String mapName = null;

	logger.info("MapFile  = " + inMap);

	// An empty or null map name falls back to the default map in the same directory.
	if (inMap != null && !inMap.equals("")) {
	    mapName = ConfigDir + inMap;
	} else {
	    logger.info("Setting Default Map File");
	    //if the map is null, pull the default.map for xlRate
	    mapName = ConfigDir + "xlrate.map";
	}

	logger.info("Config Map = " + mapName);

	File inputFile = new File(mapName);

	// Opening happens outside the try, so a missing top-level file propagates as the constructor's
	// own FileNotFoundException rather than the wrapped message below.
	buffIn = new BufferedReader(new FileReader(inputFile));

	String line = null;

	try {
	    // Each line is appended without its line terminator, so the returned buffer holds the
	    // whole map as one run of text with nested maps spliced in right after the line that
	    // referenced them.
	    while ((line = buffIn.readLine()) != null) {
		//append the map fragment to the map
		map.append(line);

		//check to see if the map has a nested map
		String nested = checkENTITY(line, entities);

		//if it does, recursively call this function to load the nested map
		//(loadMap prefixes the config directory itself)
		if (nested != null) {
		    // Recursion has no depth limit or visited set; a map that references itself, directly
		    // or through another map, recurses until the stack overflows.
		    StringBuffer nestMap = loadMap(nested);

		    map.append(nestMap);
		}
	    }
	} catch (IOException e) {
	    logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
		    "tcLoadFileMap/loadMap", e.getMessage()), e);
	    String newMessage = "Error reading file " + mapName + " ";

	    logger.info(newMessage);
	    logger.error(newMessage);
	    // Read errors are rethrown as FileNotFoundException so callers only handle one checked
	    // exception type.
	    throw new FileNotFoundException(newMessage + e.getMessage());
	}

	logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
		"tcLoadFileMap/loadMap"));

	return (map);
    }


    /**
     * Returns the file registered for an entity reference on a line starting with "&", or null. A
     * "<!ENTITY name SYSTEM 'file'>" line only records name to file in the table and returns null,
     * so a declaration must come before its use.
     */
    private String checkENTITY(String InString, Hashtable entities) {
	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
		"tcLoadFileMap/checkENTITY"));

	boolean expectKey = false;
	boolean expectSys = false;
	int value = 0;
	String key = null;
	String fileName = null;

	//clean up the string
	InString = InString.trim();


	//start creating some objects
	StringBufferInputStream strInput = new StringBufferInputStream(InString);
	InputStreamReader strIn = new InputStreamReader(strInput);
	BufferedReader buffIn = new BufferedReader(strIn);
	StreamTokenizer input = new StreamTokenizer(buffIn);

	//now set some parse rules
	input.ordinaryChar('/');
	// Underscore becomes a word character so names such as a_b stay one token.
	input.wordChars('_', '_');
	input.eolIsSignificant(true);

	//lets start the actual parsing

	//First we start looking for the <ENTITY command
	//We will check for the second part of the tag as well.
	if (InString.startsWith("<!ENTITY")) {
	    try {
		// Parsing stops at the end of the line or at the first number.
		while (((value = input.nextToken()) != StreamTokenizer.TT_EOF) &&
			(value != StreamTokenizer.TT_NUMBER)) {

		    switch (value) {
	  case StreamTokenizer.TT_WORD:
			if (input.sval.equals("ENTITY")) {
			    expectKey = true;
			} else if (input.sval.equals("SYSTEM")) {
			    expectSys = true;
			} else if (expectKey) {
			    key = input.sval;
			    expectKey = false;
			}
			break;

	  // Falling through to the single-quote case lets either quote style delimit the file name;
	  // the name is stored only if SYSTEM came first.
	  case '\"':
    //now are using double quotation marks around the file name
	  case '\'':
    //now single quotation marks have been used

			if (expectSys) {
			    expectSys = false;
			    entities.put(key, input.sval);
			}
			break;

	  default:
			break;
		    }

		}
	    } catch (IOException e) {
		logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
			"tcLoadFileMap/checkENTITY", e.getMessage()), e);
		logger.error("Unable to parse line " + InString);
	    }
	} else if (InString.startsWith("&")) {
	    // Only parse lines that start
	    // with an & or ENTITY.

	    try {

		// Parse the line; a number ends the parsing.
		parse:
		while (((value = input.nextToken()) != StreamTokenizer.TT_EOF) &&
			(value != StreamTokenizer.TT_NUMBER)) {

		    switch (value) {
	  case StreamTokenizer.TT_WORD:
    // A word was found; check to see if it is an expected
    // keyword.
			if (input.sval.equals("&")) {
			    expectKey = true;
			} else if (expectKey) {
	      // An unknown entity name yields null here, so the line is treated as having no nested
	      // map.
	      fileName = (String) entities.get(input.sval);
	      break parse;
			}
			break;

	  case '\"':
    // A quoted word is not expected here; log it.

	  case '\'':
    // Type of character used is single quotation marks
			logger.info("ERROR QWord: " + input.sval);
			break;

	  // Any punctuation, including '&' itself, which the tokenizer does not return as a word, arms
	  // the key flag, so the next word is looked up as an entity name.
	  default:
    // The current token is not a word or a number.  More
    // parsing is required.

			expectKey = true;
			break;
		    }
		}
	    } catch (IOException e) {
		logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
			"tcLoadFileMap/checkENTITY", e.getMessage()), e);
		logger.error("Unable to parse line " + InString);
	    }
	}

	logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
		"tcLoadFileMap/checkENTITY"));

	return fileName;
    }

}
