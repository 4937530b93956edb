/*
 * Plain data holders and constants shared across the framework: angle constants, a white color,
 * and small mutable structs for colors, points, rectangles, sizes, image identifiers, stage
 * results, frame timing and program-flow control. Every field is public and every constructor just
 * assigns or converts its arguments, with no validation. Callers read and write the fields
 * directly, and instances are shared by reference.
 */
package com.bralaren.framework;

//**************************************************************
// clTypes
//--------------------------------------------------------------
// Various types used throughout the program
//**************************************************************
public class clTypes
{
	/**
	 * Full turn in radians as a float; the double product is computed and cast once, when the
	 * class loads.
	 */
	public static final float cPIx2 = (float)(Math.PI*2); 
	/**
	 * Degrees-to-radians factor, PI/180; for example 90 * 0.017453292 gives about 1.5708.
	 */
	public static final float cPIDiv180 = 0.017453292f; 

	/**
	 * One shared instance with public mutable fields, so writing to its members changes white for
	 * every user of this constant.
	 */
	public static final stColor cCOLOR_WHITE = new stColor(1.0f, 1.0f, 1.0f, 1.0f);
	
	/*******************************************************************
	 * clPrgCtrl
	 *------------------------------------------------------------------
	 * Structure to hold flags and exit codes for the program logic flow
	 ******************************************************************/
	public static class clPrgCtrl
	{
		/**
		 * Current flow value that the caller inspects; mExitCode overwrites it with the stored
		 * exit code.
		 */
		public int Value;

		/**
		 * Value to switch to when mExitCode is called; it is kept apart so it can be set ahead of
		 * time and applied later.
		 */
		private int exitCode;

		public clPrgCtrl(int NewVal, int ExitCodeOnExit){Value = NewVal; exitCode = ExitCodeOnExit;}

		/**
		 * Applies the pending exit code: after new clPrgCtrl(1, 5), calling this makes Value 5,
		 * and the stored code stays 5.
		 */
		public void mExitCode(){Value = exitCode;}
		public void mSetExitCode(int ExitCodeOnExit){exitCode = ExitCodeOnExit;}
		public void mSetValues(int NewVal, int ExitCodeOnExit){Value = NewVal; exitCode = ExitCodeOnExit;}
	} 

	public static class clDeltaTime
	{
		/**
		 * Timestamps kept as floats; both start at zero.
		 */
		public float pPrevious, pCurrent;

		public clDeltaTime(){pPrevious = 0.0f; pCurrent = 0;}
	}

	/*******************************************************************
	 * stColor
	 *------------------------------------------------------------------
	 *******************************************************************/
	public static class stColor
	{	
		//Public members	
		public float Red;
		public float Green;
		public float Blue;
		public float Alpha;

		//Constructor
		public stColor() {Red = Green = Blue = Alpha = 0.0f;}
		/**
		 * Java bytes are signed, so each one is masked with 0xff to 0..255 before dividing. Byte
		 * -1 becomes 255 and maps to 1.0f, and byte -128 becomes 128 and maps to about 0.502.
		 */
		public stColor(byte R, byte G, byte B, byte A){Red=(R&0xff)/255.0f; Green=(G&0xff)/255.0f; Blue=(B&0xff)/255.0f; Alpha=(A&0xff)/255.0f;}
		/**
		 * Float components are stored as given, with no clamping to 0..1.
		 */
		public stColor(float R, float G, float B, float A){Red=R; Green=G; Blue=B; Alpha=A;}

	} 

	/*******************************************************************
	 * stPointF
	 *------------------------------------------------------------------
	 *******************************************************************/
	public static class stPointF
	{	
		//Public members
		public float X;
		public float Y;

		//Constructor
		public stPointF() {X = Y = 0.0f;}
		public stPointF(float NewX, float NewY) {X = NewX; Y = NewY;}

	}

	/*******************************************************************
	 * stPoint
	 *------------------------------------------------------------------
	 *******************************************************************/
	public static class stPoint
	{	
		//Public members
		public int X;
		public int Y;

		//Constructor
		public stPoint() {X = Y = 0;}
		public stPoint(int NewX, int NewY) {X = NewX; Y = NewY;}
	}

	/*******************************************************************
	 * stRectF
	 *------------------------------------------------------------------
	 *******************************************************************/
	public static class stRectF
	{	
		//Public members
		public float left;
		public float top;
		public float right;
		public float bottom;

		//Constructor
		public stRectF() {left = top = right = bottom = 0;}
		/**
		 * Edges are stored as given; nothing checks that left <= right or top <= bottom.
		 */
		public stRectF(float nleft, float ntop, float nright, float nbottom) 
			{left = nleft; top = ntop; right = nright; bottom = nbottom;}
	}

	/*******************************************************************
	 * stRect
	 *------------------------------------------------------------------
	 *******************************************************************/
	public static class stRect
	{	
		//Public members
		public int left;
		public int top;
		public int right;
		public int bottom;

		//Constructor
		public stRect() {left = top = right = bottom = 0;}
		public stRect(int nleft, int ntop, int nright, int nbottom) 
			{left = nleft; top = ntop; right = nright; bottom = nbottom;}
	}

	/*******************************************************************
	* stRectA
	*------------------------------------------------------------------
	*******************************************************************/
	public static class stRectA
	{	
		//Public members
		public int left;
		public int top;
		public int right;
		public int bottom;

		//Constructor
		public stRectA(){left = top = right = bottom = 0;}
		/**
		 * Same four int edges and the same behaviour as stRect.
		 */
		public stRectA(int nleft, int ntop, int nright, int nbottom){left = nleft; top = ntop; right = nright; bottom = nbottom;}
	}
	
	/*******************************************************************
	 * stSize
	 *------------------------------------------------------------------
	 * Size of a rectangle object
	 *******************************************************************/
	public static class stSize
	{
		//Public members
		public int width;
		public int height;
		
		//Constructor
		public stSize(){width=0; height=0;}
		/**
		 * Width and height are not checked for negative values.
		 */
		public stSize(int newwidth, int newheight){width = newwidth; height = newheight;}
	} 

	/*******************************************************************
	 * stImageID
	 *------------------------------------------------------------------
	 * group & image number identifier
	 *******************************************************************/
	public static class stImageID
	{	
		public int group;
		public int index;

		/**
		 * Pairs a group number with an index inside that group, with no range checks.
		 */
		public stImageID(int a_group, int a_index){group = a_group; index = a_index;}
	}

	/*******************************************************************
	 * clStageData
	 *------------------------------------------------------------------
	 *******************************************************************/
	public static class clStageData
	{	
		public int pAreaNum;
		public int pLevelNum;
		public int pScore;
		public int pStars;

		/**
		 * Stores the four values unchanged; score and star ranges are not enforced here.
		 */
		public clStageData(int a_areaNum, int a_levelNum, int a_score, int a_stars){
			pAreaNum = a_areaNum; 
			pLevelNum = a_levelNum; 
			pScore = a_score; 
			pStars = a_stars;
		}
	}

}
