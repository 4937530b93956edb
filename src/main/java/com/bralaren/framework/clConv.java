/*
 * Formats an int in decimal with a comma every three digits from the right: 1234567 becomes
 * "1,234,567" and -123456 becomes "-123,456".
 */
package com.bralaren.framework;

public class clConv {
	public static String mIntToNumericString(int aValue) {
		String val;
		val = "";
		
		String valString;
	     valString = Integer.toString(aValue);
	     
	     int valLength;
	     valLength = valString.length();
	     
	     int commaCounter;
	     commaCounter = 0;
	     
	     for (int i=valLength-1; i>=0; i--)
	     {
	    	 val = new StringBuffer(val).insert( 0, valString.charAt(i) ).toString();
	    	 
	    	 commaCounter += 1;
	    	 if (commaCounter==3)
	    	 {
		    	 // For -123456 the second group ends at i=1 with charAt(0) being '-', so no comma
		    	 // lands between the sign and the digits.
		    	 if (valLength>3 && i>0 && valString.charAt(i-1) != '-')
		    	 {
		    		 val = new StringBuffer(val).insert( 0, "," ).toString();
		    		 commaCounter = 0;
		    	 }
	    	 }
	     }

		return val;
	}

}
