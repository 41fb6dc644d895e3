/*
 * Static text helpers that split strings by fixed widths, column lengths or Perl5
 * regular-expression delimiters, pad them, join them and replace text in them. The regex methods
 * all compile their pattern with the shared compiler and run it through the one shared matcher.
 * For that reason each of them is synchronized on the class, so only one regex call runs at a
 * time. The row variants apply the single-string split to each element of a Vector and collect one
 * result Vector per row.
 */
package com.selmedor.xl.dataobj.util;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.util.Vector;

import org.apache.oro.text.regex.MalformedPatternException;
import org.apache.oro.text.regex.Pattern;
import org.apache.oro.text.regex.PatternCompiler;
import org.apache.oro.text.regex.PatternMatcher;
import org.apache.oro.text.regex.Perl5Compiler;
import org.apache.oro.text.regex.Perl5Matcher;
import org.apache.oro.text.regex.Perl5Substitution;
import org.apache.oro.text.regex.Util;

public class tcStringUtil
{
	// Logger
	private static Logger logger = Logger.getLogger("Xellerate.Adapters");

	/**
	 * One matcher is shared by every static method. A Perl5Matcher holds match state between
	 * calls, so the static methods that use it are synchronized on the class.
	 */
	protected static PatternMatcher ioMatcher = null;
	/**
	 * Each compile call is made from within a synchronized method, under the same class lock as
	 * the matcher.
	 */
	protected static PatternCompiler ioCompiler = new Perl5Compiler();

	/**
	 * Creates the shared matcher once, when the class is loaded, before any static method can use
	 * it.
	 */
	static
	{
		 ioMatcher = new Perl5Matcher();
	}

	// CONSTRUCTOR
	// This is to prevent instantiation as we really don't want to
	// store instance state
	private tcStringUtil()
	{
	}


	public static Vector splitString(String psStringToSplit, int piSplitInterval,
					 boolean pbAddRemainder)
	{
		return vSplitString(psStringToSplit, piSplitInterval, pbAddRemainder);

	}

	/**
	 * Cuts the string into pieces of piSplitInterval characters. For example, "abcdefg" with 3 and
	 * pbAddRemainder true gives "abc", "def", "g". When the length is an exact multiple, the
	 * remainder flag still adds an empty string: "abcdef" gives "abc", "def", "".
	 */
	public static Vector vSplitString(String psStringToSplit, int piSplitInterval,
					 boolean pbAddRemainder)
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcStringUtil/vSplitString"));

		int liStringLength = psStringToSplit.length();
		int liCount = 0;
		Vector loVector = null;
		try
		{
			// A zero interval throws ArithmeticException here, which the catch below turns into a
			// null return. The capacity is the number of full pieces plus one for the remainder.
			loVector = new Vector(liStringLength/piSplitInterval + 1);

			// The loop runs only while a whole piece still fits, so liCount ends as the number of
			// full pieces and marks where the remainder starts.
			for (liCount = 0; (liCount + 1) * piSplitInterval <= liStringLength;
								liCount++)
			loVector.addElement(psStringToSplit.substring(liCount * piSplitInterval,
													(liCount + 1) * piSplitInterval));

			if (pbAddRemainder)
			loVector.addElement(psStringToSplit.substring(liCount * piSplitInterval,
										liStringLength));

		}
		catch (ArithmeticException aexe)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcStringUtil/vSplitString",
					aexe.getMessage()), aexe);

			return null;
		}

		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcStringUtil/vSplitString"));

		return loVector;
	}

	/**
	 * Slices consecutive columns of the given lengths from the start of the string and ignores any
	 * trailing text. It has no length check, so columns that run past the end throw
	 * StringIndexOutOfBoundsException.
	 */
	public static Vector splitString(String psStringToSplit, int[] piColumnLengths)
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcStringUtil/splitString"));

		Vector loVector = new Vector(piColumnLengths.length);
		int liStartIndex = 0;
		for (int liCount = 0; liCount < piColumnLengths.length; liCount++)
		{
			// The begin index is read before the compound assignment runs, so each substring spans
			// from the old offset to the advanced one. For example, lengths {2,3} on "abcdef" give
			// "ab" and "cde".
			loVector.addElement(psStringToSplit.substring(liStartIndex,
				liStartIndex += piColumnLengths[liCount]));
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcStringUtil/splitString"));
		return loVector;
	}

	/**
	 * The delimiter is a Perl5 regex, not a literal string, so characters such as "|" or "." need
	 * escaping. A bad pattern throws MalformedPatternException.
	 */
	public static synchronized Vector splitString(String psInput, String psDelimiter)
	throws MalformedPatternException
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcStringUtil/splitString"));
		int liLimit = 0;
		String lsSplitDelim = null;
		Pattern lPatternDelim = ioCompiler.compile(psDelimiter);
		// A limit of 0 asks Util.split for every field rather than stopping after a fixed count.
		Vector loSplitResults = Util.split(ioMatcher, lPatternDelim, psInput, liLimit);
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcStringUtil/splitString"));
		return loSplitResults;
	}

	/**
	 * Pads only, never truncates. An input already at or past piLength is returned as is.
	 */
	public static String sPadRight(String psInput, char pcChar, int piLength)
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcStringUtil/sPadRight"));
		if (psInput.length() >= piLength)
		return psInput;

		StringBuffer loBuffer = new StringBuffer("");
		StringBuffer loPaddedStringBuffer = loBuffer.append(psInput);

		while (loPaddedStringBuffer.length() < piLength)
			loPaddedStringBuffer.append(pcChar);
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcStringUtil/sPadRight"));
		return loPaddedStringBuffer.toString();
	}

	/**
	 * Changes the caller's buffer in place instead of returning a new string.
	 */
	public static void sPadRight(StringBuffer poBuffer, char pcChar, int piLength)
	{
		if (poBuffer.length() < piLength)
		while (poBuffer.length() < piLength)
			poBuffer.append(pcChar);
	}

	/**
	 * Inserts at index 0 until the length is reached, so ("7", '0', 3) gives "007". Longer input
	 * is returned unchanged.
	 */
	public static String sPadLeft(String psInput, char pcChar, int piLength)
	{
		StringBuffer loBuffer = new StringBuffer(psInput);

		while (loBuffer.length() < piLength)
			loBuffer.insert(0, pcChar);

		return loBuffer.toString();
	}

	public static String fPadLeft(String psInput, char pcChar, int piLength)
	{
		return sPadLeft(psInput, pcChar, piLength);
	}

	/**
	 * Checks the total of the column lengths against the data first, so short input fails with a
	 * descriptive Exception rather than an index error. Characters beyond the total are ignored.
	 */
	public static Vector vSplitFixedLength(String psData, int[] piColumnLengths)
	throws Exception
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcStringUtil/vSplitFixedLength"));

		int liTotalLength = 0;

		for (int liCount = 0; liCount < piColumnLengths.length; liCount++)
			liTotalLength += piColumnLengths[liCount];

		if (liTotalLength > psData.length())
		throw new Exception("sum of field sizes(" + liTotalLength + ") > psData (" +
					psData.length() + ")");

		Vector loVector = new Vector(piColumnLengths.length);
		int liOffset = 0;
		int liColumns = piColumnLengths.length;
		for (int liCount = 0 ; liCount < liColumns; liCount++)
		{
			loVector.addElement(psData.substring(liOffset, liOffset +
					piColumnLengths[liCount]
			));
			liOffset += piColumnLengths[liCount];
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcStringUtil/vSplitFixedLength"));
		return loVector;
	}

	/**
	 * Each row must be a String. The first row that is too short aborts the whole call with that
	 * row's exception.
	 */
	public static Vector vSplitFixedLengthRows(Vector poRows, int[] piColumnLengths)
	throws Exception
	{
		int liRows = poRows.size();
		Vector loVector = new Vector(liRows);
		for (int liCount = 0; liCount < liRows; liCount++)
		{
			Vector loRow = vSplitFixedLength( (String)poRows.elementAt(liCount),
						piColumnLengths);

			loVector.addElement(loRow);

		}

		return loVector;
	}

	public static synchronized Vector vSplitDelimited(String psInput, String psDelimiter)
	throws MalformedPatternException
	 {
		int liLimit = 0;
		String lsSplitDelim = null;
		Pattern lPatternDelim = ioCompiler.compile(psDelimiter);
		return Util.split(ioMatcher, lPatternDelim, psInput, liLimit);
	}

	/**
	 * Lets callers compile the delimiter once and reuse it across many inputs.
	 */
	public static synchronized Vector vSplitDelimited(String psInput, Pattern poDelimiterPattern)
	{
		int liLimit = 0;
		return Util.split(ioMatcher, poDelimiterPattern, psInput, liLimit);
	}

	/**
	 * Compiles the delimiter once for all rows. The nested call to vSplitDelimited re-enters the
	 * class lock this thread already holds.
	 */
	public static synchronized Vector vSplitDelimitedRows(Vector poRows, String psDelimiter)
	throws MalformedPatternException
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcStringUtil/vSplitDelimitedRows"));

		int liRows = poRows.size();
		Vector loVector = new Vector(liRows);
		Pattern lPatternDelim = ioCompiler.compile(psDelimiter);
		for (int liCount = 0; liCount < liRows; liCount++)
		{
			Vector loRow = vSplitDelimited( (String)poRows.elementAt(liCount), lPatternDelim);

			loVector.addElement(loRow);
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcStringUtil/vSplitDelimitedRows"));
		return loVector;
	}

	/**
	 * Joins the elements with no separator. Every element must be a String or the cast throws
	 * ClassCastException.
	 */
	public static String sConcatenateRecords(Vector poCollection)
	 {
		StringBuffer loStringBuffer = new StringBuffer("");
		int liCount = poCollection.size();
		for (int liCounter = 0; liCounter < liCount; liCounter++)
		{
			loStringBuffer.append( (String)poCollection.elementAt(liCounter));
		}
		return loStringBuffer.toString();
	}

	/**
	 * Returns true if the regex matches anywhere in the text, not only if it matches the whole
	 * text. Because the argument is a pattern, "a.c" also matches "abc".
	 */
	public static synchronized boolean bContains(String psValueToSearch, String psValueToMatch)
	throws MalformedPatternException
	{
		boolean lbFound = false;
		Pattern lPatternDelim = ioCompiler.compile(psValueToMatch);
		if ((ioMatcher).contains(psValueToSearch, lPatternDelim))
		{
			lbFound = true;
		}
		return lbFound;
	}

	public static String sInsertTextFreq(Vector poVector, String psStringToInsert,
						boolean pbLeadingString)
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcStringUtil/sInsertTextFreq"));

		StringBuffer loStringBuffer = new StringBuffer("");
		int liCount = poVector.size();
		for (int liCounter = 0; liCounter < liCount - 1; liCounter++)
		loStringBuffer.append( (String)poVector.elementAt(liCounter) + psStringToInsert);

		if (liCount  - 1 >= 0)
		loStringBuffer.append( (String)poVector.elementAt(liCount  - 1));

		if (pbLeadingString)
		loStringBuffer.append(psStringToInsert);

		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcStringUtil/sInsertTextFreq"));

		return loStringBuffer.toString();
	}

	/**
	 * INTERPOLATE_ALL lets group references such as $1 in psNewPattern insert captured text, and
	 * SUBSTITUTE_ALL replaces every match rather than only the first.
	 */
	public static synchronized String sSubstitute(String psInput, String psOldPattern,
				 String psNewPattern) throws MalformedPatternException
	{
		Pattern lPatternDelim = ioCompiler.compile(psOldPattern);
		return Util.substitute(ioMatcher,
								lPatternDelim,
								new Perl5Substitution(psNewPattern, Perl5Substitution.INTERPOLATE_ALL),
																				psInput, Util.SUBSTITUTE_ALL);
	}

	/**
	 * Replaces the literal text, not a regex, left to right without overlaps. "aaa" with pattern
	 * "aa" and replacement "x" gives "xa".
	 */
	public static String sSubstituteString(String psInput, String psPattern,
							String psReplacement)
{
	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcStringUtil/sSubstituteString"));
	StringBuffer loBuffOutput = new StringBuffer("");
	int liIndex = 0;
	int liNewIndex = 0;
	int liReadBoundary = psInput.length();
	String lsPattern = psPattern;
	String lsSubstString = psReplacement;


	psInput.indexOf(lsPattern, liIndex);

	while (liIndex < liReadBoundary)
	{
		// Each search starts just past the previous match, so replacement text is never searched
		// again.
		liNewIndex = psInput.indexOf(lsPattern, liIndex);
		if (liNewIndex == -1)
		{
	loBuffOutput.append(psInput.substring(liIndex, liReadBoundary));
	break;
		}
		else
		{
	loBuffOutput.append(psInput.substring(liIndex, liNewIndex));
	loBuffOutput.append(lsSubstString);
	// If the match ends exactly at the input's end, liIndex reaches the boundary and the loop
	// exits with nothing left to append.
	liIndex = liNewIndex + lsPattern.length();
	continue;
		}
	}
	logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcStringUtil/sSubstituteString"));
	return loBuffOutput.toString();
}

	/**
	 * Converts displayed escape sequences (\r, \n, \t, \f and \r\n written as a backslash
	 * followed by a letter) into the actual characters they represent.
	*/

	public static String sConvertDisplayEscapesToActual(String psText)
	{
		// The two arrays are parallel: each two-character display sequence at an index becomes the
		// control character at the same index in the second array.
		final String[] lsActualCharsToEscape = { "\\r", "\\n", "\\t", "\\f", "\\r\\n" };
		final String[] lsActualEscapedChars = { "\r", "\n", "\t", "\f", "\r\n" };

		String lsResultText = psText;

		// Passes run in array order, each on the output of the last. "a\\tb" (a, backslash, t, b)
		// becomes a, tab, b.
		for(int liCount = 0; liCount < lsActualCharsToEscape.length; liCount++)
		 {
			lsResultText = sSubstituteString(lsResultText, lsActualCharsToEscape[liCount], lsActualEscapedChars[liCount]);
		 }

		return lsResultText;
	}
 }
