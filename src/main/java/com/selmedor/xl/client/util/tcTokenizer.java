package com.selmedor.xl.client.util;

import java.io.IOException;
import java.io.PushbackReader;
import java.io.Reader;

/**
 *
 * Creates an instance of a tcTokenizer, which enables the parsing of a sting with respect to the
 * delimiter passed in the constructor.
 */
public class tcTokenizer {
	private PushbackReader ioReader;
	private String isDelimiter;
	private tcQueue ioQueue;
	/**
	 * When false, empty tokens are skipped both in hasNMoreTokens and in nextToken.
	 */
	private boolean ibBlanksCount;
	/**
	 *
	 * @param poReader Reader is the string or file from which is tcTokenizer will return tokens
	 * @param psDelimiter Delimiter the string that will seperate the substrings to return
	 * @param pbBlanksCount if true, sequentual delimiters will cause blank tokens to be returned otherwise
	 * these tokens are skipped and not returned
	 */

	public tcTokenizer(Reader poReader, String psDelimiter, boolean pbBlanksCount) throws IllegalArgumentException {
		isDelimiter = psDelimiter;
		if (isDelimiter == null || isDelimiter.length() < 1) {
			throw new IllegalArgumentException("delimiter must be atleast one character in length");
		}
		// A pushback of one character is enough because a failed delimiter match only ever returns
		// the single mismatching character.
		ioReader = new PushbackReader(poReader, 1);
		ioQueue = new tcQueue(10);
		ibBlanksCount = pbBlanksCount;
	}

	/**
	 *
	 * @return the next token found
	 */
	public String nextToken() throws IOException {
		String msNext;
		// Buffered tokens from a lookahead are returned first; with none buffered it reads
		// directly and returns null at end of input.
		if (ioQueue.isEmpty()) {
			msNext = retrieveNextToken();
			while (!ibBlanksCount && msNext != null && msNext.equals("")) {
				msNext = retrieveNextToken();
			}
		} else {
			msNext = (String)ioQueue.get();
		}
		return msNext;
	}

	/**
	 *
	 * @return if another token is availlable from the input stream
	 */
	public boolean hasMoreTokens() throws IOException {
		return hasNMoreTokens(1);
	}

	/**
	 *
	 * @param pnN number of tokens to look for
	 * @return if the number of tokens passed are availlable from the input stream
	 */
	public boolean hasNMoreTokens(int pnN) throws IOException {
		if (ioQueue.size() >= pnN) {
			return true;
		}
		boolean mbNoMoreTokens = false;
		// Tokens are read ahead into the queue until pnN are held or input runs out.
		while (ioQueue.size() < pnN && !mbNoMoreTokens) {
			String msNextToken = retrieveNextToken();
			if (msNextToken == null) {
				mbNoMoreTokens = true;
			} else {
				if (!ibBlanksCount) {
					if (!msNextToken.equals("")) {
						ioQueue.put(msNextToken);
					}
				} else {
					ioQueue.put(msNextToken);
				}
			}
		}
		if (ioQueue.size() >= pnN) {
			return true;
		}
		return false;
	}
	@Override
	public void finalize() {
		try {
			ioReader.close();
		} catch (IOException e) {
		}
	}
	private String retrieveNextToken() throws IOException {
		int mnNext;
		char mcNextChar;
		StringBuffer msBuffer = new StringBuffer();
		boolean mbDelimiterFound = false;
		while (!mbDelimiterFound) {
			mnNext = ioReader.read();
			mcNextChar = (char)mnNext;
			if (mnNext == -1) {
				if (msBuffer.toString().equals(""))
					return null;
				else
					return msBuffer.toString();
			} else {
				msBuffer.append(mcNextChar);
			}
			// On a partial delimiter match, only the last mismatching character is pushed back;
			// the earlier matched characters stay in the token.
			if (mcNextChar == isDelimiter.charAt(0)) {
				boolean mbMatch = true;
				for (int mnIdx = 1; mnIdx < isDelimiter.length() && mbMatch; mnIdx++) {
					mnNext = ioReader.read();
					// When input ends in the middle of a delimiter, the partial delimiter stays in
					// the returned text.
					if (mnNext == -1) {
						mbDelimiterFound = false;
						return msBuffer.toString();
					} else {
						mcNextChar = (char)mnNext;
						if (mcNextChar != isDelimiter.charAt(mnIdx)) {
							ioReader.unread(mnNext);
							mbMatch = false;
						} else {
							msBuffer.append(mcNextChar);
						}
					}
				}
				if (mbMatch) {
					// Drops the matched delimiter: with delimiter "::" the text "ab::" yields
					// "ab", and "::" at the start yields an empty token.
					String msReturnString = msBuffer.toString().substring(0, msBuffer.length() - isDelimiter.length());
					return msReturnString;
				}
			}
		}
		return msBuffer.toString();
	}
}
