/*
 * Static arithmetic helpers overloaded for int and float pairs. An int pair stays in int
 * arithmetic, any pair with a float is computed in float, and the float-then-int overloads
 * truncate that float result back to int.
 */
package com.selmedor.xl.util.adapters;

/**
 * A utility class to perform basic Mathematical Operations such as addition,
 * subtraction, multiplication, division and moduli
 * 
 */
public class tcUtilMathOperations
{
/**********************************************************************************************************
Name: add
Descripton: Basic addition operation for different datatypes
Inputs:
	@param1 iArg1 first argument
	@param2 iArg2 second argument
Outputs:
	@return Addition of iArg 1 and iArg2
***********************************************************************************************************/
	public static int add(int iArg1,int iArg2)
	{
		// Int overflow wraps silently: Integer.MAX_VALUE + 1 gives Integer.MIN_VALUE.
		return iArg1+iArg2;
	}

	public static float add(float iArg1, float iArg2)
	{
	    return iArg1+iArg2;				
	}  

	public static float add(int iArg1,float iArg2)
	{
	    // The int is widened to float first, so ints above 2^24 may lose precision.
	    return iArg1+iArg2;	  		
	}  

	public static int add(float iArg1,int iArg2)
	{
		// intValue truncates toward zero. add(2.7f, 1) computes 3.7f and returns 3, and add(-2.7f,
		// 1) computes -1.7f and returns -1.
		return (new Float(iArg1+iArg2)).intValue();		
	}  
	//----------------------------------------------------------------
	//Basic minus operation for different datatypes
	//----------------------------------------------------------------
	public static int subtract(int iArg1,int iArg2)
	{
		return iArg1-iArg2;
	}

	public static float subtract(float iArg1, float iArg2)
	{
	    return iArg1-iArg2;				
	}  

	public static float subtract(int iArg1,float iArg2)
	{
	    return iArg1-iArg2;	  		
	}  

	public static int subtract(float iArg1,int iArg2)
	{
		return (new Float(iArg1-iArg2)).intValue();		
	}  
	//-----------------------------------------------------------------
	//Basic multiply operation for different datatypes
	//-----------------------------------------------------------------
	public static int multiply(int iArg1,int iArg2)
	{
		return iArg1*iArg2;
	}

	public static float multiply(float iArg1, float iArg2)
	{
		return iArg1*iArg2;	
	}  

	public static float multiply(int iArg1,float iArg2)
	{
	    return iArg1*iArg2;	
	}  

	public static int multiply(float iArg1,int iArg2)
	{
		return (new Float(iArg1*iArg2)).intValue();		
	}  

	//-------------------------------------------------------------------
	//Basic Divide operation for different datatypes
	//-------------------------------------------------------------------
	public static int divide(int iArg1,int iArg2)
	{
		// Integer division truncates toward zero, so 7/2 is 3 and -7/2 is -3. A zero divisor
		// throws ArithmeticException.
		return iArg1/iArg2;
	}

	public static float divide(float iArg1, float iArg2)
	{
	    // Float division by zero does not throw: 1f/0f is Infinity and 0f/0f is NaN.
	    return iArg1/iArg2;	
	}  

	public static float divide(int iArg1,float iArg2)
	{
	    return iArg1/iArg2;	
	}  

	public static int divide(float iArg1,int iArg2)
	{
		// Converting to int maps NaN to 0 and Infinity to Integer.MAX_VALUE, so divide(5f, 0)
		// returns Integer.MAX_VALUE.
		return (new Float(iArg1/iArg2)).intValue();		
	}  

	//--------------------------------------------------------------------
	//Basic Modulus operation for different datatypes
	//--------------------------------------------------------------------
	public static int modulus(int iArg1,int iArg2)
	{
		// The result takes the sign of the dividend, so modulus(-7, 3) is -1. A zero divisor
		// throws ArithmeticException.
		return iArg1%iArg2;
	}

	public static float modulus(float iArg1, float iArg2)
	{
		// A float remainder by zero gives NaN instead of throwing.
		return iArg1%iArg2;
	}  

	public static float modulus(int iArg1,float iArg2)
	{
		return iArg1%iArg2;
	}  

	public static int modulus(float iArg1,int iArg2)
	{
		// modulus(7.5f, 2) computes 1.5f and returns 1.
		return (new Float(iArg1%iArg2)).intValue();		
	}
}
