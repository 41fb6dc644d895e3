/*
 * Decides whether a string matches a wildcard mask in which each '*' stands for any run of
 * characters, ignoring case. The constructor splits the mask at '*', builds a Perl5 regular
 * expression from the pieces, and runs one search at once. That search's result is kept in fields
 * for foundString, which is the only public query. Any exception during setup is printed and
 * leaves the matcher reporting no match.
 */
package com.selmedor.xl.client.util;

import java.util.Vector;

import org.apache.oro.text.regex.MatchResult;
import org.apache.oro.text.regex.Pattern;
import org.apache.oro.text.regex.PatternCompiler;
import org.apache.oro.text.regex.PatternMatcher;
import org.apache.oro.text.regex.Perl5Compiler;
import org.apache.oro.text.regex.Perl5Matcher;

public class tcMaskMatcher 
{   
	
	private PatternMatcher matcher;
	private PatternCompiler compiler;
	private Pattern pattern;
	private MatchResult result;
	private Vector vTokens;	
	private boolean bFoundMatch;
	private String m_sStringToMatch;

	public tcMaskMatcher(String sMask, String sStringToMatch)
	{
		try
		{
			bFoundMatch = false;
			m_sStringToMatch = sStringToMatch;

			tcMaskTokenization TokenizedMask = new tcMaskTokenization(sMask);
			
			vTokens = TokenizedMask.getTokens();

			compiler = new Perl5Compiler();
			matcher = new Perl5Matcher();
		
			// The '(?i)' prefix makes the match case-insensitive. Each '*' token becomes the group
			// '(.*)', and every other token is added as it stands, so a mask of 'ab*' gives
			// '(?i)ab(.*)'.
			String sPattern = "(?i)";

			for (int x = 0; x < vTokens.size(); x++)
			{

				String sTemp = (String) vTokens.elementAt(x);

				if (sTemp.equals("*"))
					sPattern += "(.*)";
				else
					sPattern += sTemp;
			}
			
			pattern = compiler.compile(sPattern);

			boolean bContinue = true;
					
			// This runs at most one successful pass. The first non-null match sets bFoundMatch and
			// stops the loop, so result holds the leftmost match.
			while (matcher.contains(m_sStringToMatch, pattern) && bContinue)
			{
			
				result = matcher.getMatch();
		
                if (result != null)
				{
					bContinue = false;
					bFoundMatch = true;
				} 
				else
					bFoundMatch = false;
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	// assume that we should test for a complete result as found in the getResult method

	public boolean foundString()
	{
		if (foundMatch())
		{
			// The matched text must be the whole input, not just part of it. For example, mask
			// 'ab*' on 'xabc' matches only 'abc', so this returns false.
			if (getResult().equals(m_sStringToMatch))
				return true;
			else
				return false;
		}
		else
			return false;

		
	}

	private boolean foundMatch()
	{
		return bFoundMatch;
	}

	private String getResult()
	{
		return result.toString();
	}

}
