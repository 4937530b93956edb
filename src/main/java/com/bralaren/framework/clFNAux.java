/*
 * Small numeric helpers: linear interpolation, angle conversion, and taking the text after the
 * last dot.
 */
package com.bralaren.framework;

public class clFNAux {
	public static float mInterpolateFloat(float aInitial,float aFinal,float aAlpha) {
		float val;
		// Not clamped: from 10 to 20, alpha 0.25 gives 12.5 and alpha 2 gives 30.
		val = aAlpha * (aFinal - aInitial) + aInitial;
		return val;
	}
	
	static public float mDegToRad( float aVal ) { 
		return ( ( aVal * (3.14f / 180 )) );
	}
	
	static public float mRadToDeg( float aVal ) {
		return ( aVal * (180 / 3.14f) );
	}

	static public String mGetIAPStringWithoutDomainName( String aVal ) {
		String val;
		int i;
		int alen;

		val = "";

		i = aVal.lastIndexOf('.');
		alen = aVal.length();

		if (i>-1) {
			// Returns "" when there is no dot; "a.b.c" gives "c".
			val = aVal.substring( i+1, alen );
		}
		
		return val;
	}
}
