/*
 * Runs a list of rule generator adapters one after another against a single form data set, and
 * records each outcome in a note column of that data set. Each generator's returned data set
 * becomes the input for the next one, so later generators see earlier changes.
 * executeRuleGenerators loads each adapter class through tcADPClassLoader, builds it reflectively
 * and runs it, then appends a completion line to the note. The first failure stops the loop: it is
 * logged, setErrorMessage appends an error line, and the data set as it stood at that point is
 * returned.
 */
package com.selmedor.xl.dataobj.rulegenerators;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataobj.tcADPClassLoader;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Date;

public class tcAdapterExecuter {
    private static Logger logger = Logger.getLogger("Xellerate.Server");

    /**
     * Taken from the server object at construction and replaceable through setDataBase. It is used
     * to load adapters, to read server time for note timestamps, and is passed to every generator
     * run.
     */
    private tcDataProvider ioDataBase;

    private tcOrbServerObject ioDataObject;

    /**
     * Replaced after each successful generator with that generator's returned data set.
     */
    private tcDataSet ioFormData;

    /**
     * Each element must be a String[] of at least five entries: column, class name, adapter key
     * (parsable as a long), parameter and generator name.
     */
    private ArrayList ialRuleColumn;

    /**
     * Built as the lowercased base name plus "_note", so "UD_USR" becomes "ud_usr_note".
     */
    private String isNoteField;

    private int inFormType;

    /**
     * Passed to every generator; the first constructor sets it to the empty string.
     */
    private String isRequestorUsrKey;

    /**
     * theNoteField must not be null, because toLowerCase is called on it.
     */
    public tcAdapterExecuter(tcOrbServerObject theDataObject, tcDataSet theFormData, ArrayList theRuleColumLst,
            String theNoteField, int theFormType) {
        this.ioDataObject = theDataObject;
        this.ioDataBase = theDataObject.getDataBase();
        this.inFormType = theFormType;
        this.isNoteField = (theNoteField.toLowerCase() + "_note");
        this.ioFormData = theFormData;
        this.ialRuleColumn = theRuleColumLst;
        this.isRequestorUsrKey = "";
    }

    public tcAdapterExecuter(tcOrbServerObject theDataObject, tcDataSet theFormData, ArrayList arrayList, String theNoteField,
            int theFormType, String theRequestorUsrKey) {
        this.ioDataObject = theDataObject;
        this.ioDataBase = theDataObject.getDataBase();
        this.inFormType = theFormType;
        this.isNoteField = (theNoteField.toLowerCase() + "_note");
        this.ioFormData = theFormData;
        this.ialRuleColumn = arrayList;
        this.isRequestorUsrKey = theRequestorUsrKey;
    }

    /**
     * Appends one error line to the note column, starting the note when it is empty and otherwise
     * adding a ",\n" separator first. The rule name is the text after the last dot, so
     * "a.b.MyRule" gives "MyRule", and a name with no dot is kept whole because lastIndexOf
     * returns -1. Any exception raised here is logged and swallowed, so the caller's catch block
     * cannot throw a second time.
     */
    private void setErrorMessage(String theException, String theRuleColumn, String theRule) {
        try {
            String theRuleName = theRule.substring(theRule.lastIndexOf(".") + 1, theRule.length());
            String theErrorText = this.ioFormData.getString(this.isNoteField);

            StringBuffer sbNote = null;

            if (theErrorText.equals("")) {
                sbNote = new StringBuffer("Error occurred on rule generator  ");

                sbNote.append(theRuleName);
                sbNote.append("  that is attached to column  '");
                sbNote.append(theRuleColumn);
                sbNote.append("'  --> ");
                sbNote.append(theException);
                sbNote.append("  ");
                // The timestamp comes from the database server time, not the local clock.
                sbNote.append(new Date(this.ioDataBase.getServerTime()));
                sbNote.append("\n");

                this.ioFormData.setString(this.isNoteField, sbNote.toString());
            } else {
                sbNote = new StringBuffer(theErrorText);

                sbNote.append(",\nError occurred on rule generator  ");
                sbNote.append(theRuleName);
                sbNote.append("  that is attached to column  '");
                sbNote.append(theRuleColumn);
                sbNote.append("'  --> ");
                sbNote.append(theException);
                sbNote.append("  ");
                sbNote.append(new Date(this.ioDataBase.getServerTime()));
                sbNote.append("\n");

                this.ioFormData.setString(this.isNoteField, sbNote.toString());
            }

        } catch (Exception e) {
            logger.error(
                    LoggerMessages.getMessage("ErrorMethodDebug", "tcAdapterExecuter/setErrorMessage", e.getMessage()), e);
        }
    }

    public tcDataSet executeRuleGenerators() {
        // These locals are declared outside the try block so the catch blocks can name the
        // generator that failed; they hold the values of the last entry reached.
        Constructor c = null;
        tcBaseRuleGenerator ruleGenerator = null;
        Class theClass = null;
        String theRuleClass = null;
        String theRuleGenName = null;

        try {
            int theColumnCount = this.ialRuleColumn.size();

            for (int i = 0; i < theColumnCount; i++) {
                String[] theString = (String[]) this.ialRuleColumn.get(i);

                String theRuleColumn = theString[0];
                theRuleClass = theString[1];
                String theAdptKey = theString[2];
                String theRuleParameter = theString[3];
                theRuleGenName = theString[4];

                // Long.parseLong throws NumberFormatException for a non-numeric adapter key, which
                // the generic catch block handles.
                theClass = (Class) tcADPClassLoader.getClassLoader(this.ioDataBase).loadAdapter(Long.parseLong(theAdptKey),
                        theRuleClass, false);

                // getConstructor finds only public constructors, so the adapter needs a public
                // (tcDataSet, String, int, String, String) constructor; without one,
                // NoSuchMethodException ends the loop.
                c = theClass.getConstructor(new Class[] { tcDataSet.class, String.class, Integer.TYPE, String.class,
                        String.class });

                // The boxed Integer is unwrapped by reflection to fill the int parameter. A class
                // that is not a tcBaseRuleGenerator fails this cast, and the generic catch block
                // handles it.
                ruleGenerator = (tcBaseRuleGenerator) c.newInstance(new Object[] { this.ioFormData, theRuleColumn,
                        new Integer(this.inFormType), theRuleParameter, this.isRequestorUsrKey });

                int theStatus = ruleGenerator.run(this.ioDataBase, this.ioDataObject);

                // A status of 12245933 is turned into an exception carrying the generator's own
                // message, so it goes through the same error path as the reflection failures.
                if (theStatus == 12245933) {
                    throw new Exception(ruleGenerator.getErrorMessage());
                }

                this.ioFormData = ruleGenerator.getDataSet();

                String theErrorText = this.ioFormData.getString(this.isNoteField);

                StringBuffer sbNote = null;

                // The completion line looks like "Completed  MyRule  rule generator for field
                // 'First Name' on <date>", and a ",\n" separator is added when the note already
                // has text.
                if (!theErrorText.equals("")) {
                    sbNote = new StringBuffer(theErrorText);
                    sbNote.append(",\nCompleted  ");
                    sbNote.append(theRuleClass.substring(theRuleClass.lastIndexOf(".") + 1, theRuleClass.length()));
                    sbNote.append("  rule generator for field  '");
                    sbNote.append(theRuleGenName);
                    sbNote.append("' on ");
                    sbNote.append(new Date(this.ioDataBase.getServerTime()));
                    this.ioFormData.setString(this.isNoteField, sbNote.toString());
                } else {
                    sbNote = new StringBuffer("Completed  ");
                    sbNote.append(theRuleClass.substring(theRuleClass.lastIndexOf(".") + 1, theRuleClass.length()));
                    sbNote.append("  rule generator for field  '");
                    sbNote.append(theRuleGenName);
                    sbNote.append("' on ");
                    sbNote.append(new Date(this.ioDataBase.getServerTime()));
                    this.ioFormData.setString(this.isNoteField, sbNote.toString());
                }
            }
        } catch (IllegalAccessException e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdapterExecuter/executeRuleGenerators", e.getMessage()),
                    e);
            setErrorMessage(e.toString(), theRuleGenName, theRuleClass);
        } catch (InstantiationException e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdapterExecuter/executeRuleGenerators", e.getMessage()),
                    e);
            setErrorMessage(e.toString(), theRuleGenName, theRuleClass);
        } catch (ClassNotFoundException e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdapterExecuter/executeRuleGenerators", e.getMessage()),
                    e);
            setErrorMessage(e.toString(), theRuleGenName, theRuleClass);
        } catch (NoSuchMethodException e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdapterExecuter/executeRuleGenerators", e.getMessage()),
                    e);
            setErrorMessage(e.toString(), theRuleGenName, theRuleClass);
        } catch (InvocationTargetException e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdapterExecuter/executeRuleGenerators", e.getMessage()),
                    e);
            setErrorMessage(e.toString(), theRuleGenName, theRuleClass);
        } catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdapterExecuter/executeRuleGenerators", e.getMessage()),
                    e);
            setErrorMessage(e.toString(), theRuleGenName, theRuleClass);
        }

        // Includes the changes made by every generator that finished before a failure.
        return this.ioFormData;
    }

    /**
     * Only the provider changes; ioDataObject stays the one given at construction.
     */
    public void setDataBase(tcDataProvider theDataBase) {
        this.ioDataBase = theDataBase;
    }
}
