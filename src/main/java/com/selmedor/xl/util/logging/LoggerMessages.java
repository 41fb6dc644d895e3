/*
 * Formats log text from a properties catalog loaded once, at class initialization.
 */
package com.selmedor.xl.util.logging;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Properties;

/**
 * Text of the log messages. A key names a pattern in the catalog LoggerMessages.properties beside
 * this class; the arguments fill its {0}, {1} ... places.
 */
public class LoggerMessages {

	/**
	 * A read failure is rethrown as UncheckedIOException, which fails the class's initialization
	 * and so its first use.
	 */
	private static final Properties CATALOG = loadCatalog();

	/**
	 * Returns the message for a key with the arguments put in. Callers give a key fewer arguments
	 * at some sites than at others (a method name alone, or a method name and a detail); places
	 * left without an argument stay empty. A key with no pattern in the catalog is given back as
	 * it is: callers also pass ready-made text, such as an exception's message, in place of a key.
	 *
	 * @param pKey	catalog key
	 * @param pArgs	values for the pattern's {0}, {1} ... places
	 */
	public static String getMessage(String pKey, Object... pArgs) {
		String mPattern = (pKey == null) ? null : CATALOG.getProperty(pKey);
		if (mPattern == null) {
			return pKey;
		}
		MessageFormat mFormat = new MessageFormat(mPattern);
		// The array of formats by argument index is as long as the highest index the pattern uses
		// plus one, so it gives the number of places to fill.
		int mPlaces = mFormat.getFormatsByArgumentIndex().length;
		Object[] mArgs = pArgs;
		if (pArgs.length < mPlaces) {
			mArgs = Arrays.copyOf(pArgs, mPlaces, Object[].class);
			// Example: the pattern "{0} failed: {1}" given only a method name fills {1} with an
			// empty string, giving "name failed: " rather than a literal {1}. Arguments beyond the
			// places are ignored by MessageFormat.
			Arrays.fill(mArgs, pArgs.length, mPlaces, "");
		}
		return mFormat.format(mArgs);
	}

	private static Properties loadCatalog() {
		Properties mCatalog = new Properties();
		try (InputStream mIn = LoggerMessages.class.getResourceAsStream("LoggerMessages.properties")) {
			mCatalog.load(mIn);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return mCatalog;
	}
}
