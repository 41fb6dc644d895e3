/*
 * Static helpers, on a class that cannot be instantiated, that return a random Integer from 0 up
 * to one less than the given bound.
 */
package com.selmedor.xl.util.adapters;

import java.util.Random;

/**
 * Helper class to perform number operations
 * 
 */
public class tcUtilNumberOperations
{

/**********************************************************************************************************
Name: tcUtilNumberOperations
Descripton: Private Class Constructor
***********************************************************************************************************/
	private tcUtilNumberOperations()
	{
	}

/**********************************************************************************************************
Name: getRandomNumber
Descripton: The method generates a Random number from 0 to n not including n
Inputs:
		@param1 iNumber The number upto which a random number has to be generated
Outputs:
		@return The Random Number
***********************************************************************************************************/
	public static synchronized Integer getRandomNumber(Integer iNumber) throws Exception
	{
		// Each call creates a new Random seeded by the library. The method is synchronized on the
		// class, so callers on different threads run one at a time. nextInt needs a positive
		// bound: zero or a negative bound throws IllegalArgumentException, and a null Integer
		// throws NullPointerException at intValue. For example, a bound of 3 returns 0, 1 or 2.
		int          iRandom        = 0;
		Integer      iCurrent       = null;
		int          iCur           = 0;

		//From What The Random Number Has To Be Picked Up
		int          iFrom          = iNumber.intValue();
		//The Random Number Object
		Random rand = new Random();
		//Get The Random Number
		iRandom =  rand.nextInt(iFrom);
		//Return The Integer Object Of Random Number
		return new Integer(iRandom);
	}

/**********************************************************************************************************
Name: getRandomNumber
Descripton: The method generates a Random number from 0 to n not including n
Inputs:
		@param1 iNumber The number upto which a random number has to be generated
Outputs:
		@return The Random Number
***********************************************************************************************************/
	public static synchronized Integer getRandomNumber(int iNumber) throws Exception
	{
		// Same as the Integer overload without the unboxing step. A bound of 1 always returns 0,
		// the only value below it.
		int          iRandom        = 0;
		Integer      iCurrent       = null;
		int          iCur           = 0;

		//From What The Random Number Has To Be Picked Up
		int          iFrom          = iNumber;
		//The Random Number Object
		Random rand = new Random();
		//Get The Random Number
		iRandom =  rand.nextInt(iFrom);
		//Return The Integer Object Of Random Number
		return new Integer(iRandom);
	}
}
