/*
 * Holds swipe-control types: integer action codes, a swipe action's origin, current and delta
 * points, orientation and block-location enums, per-block position, scale and alpha, and movement
 * limits.
 */
package com.bralaren.framework;

public class clSwipeControlDefs
{
public static final int cACTION_NULL	= 0;
public static final int cACTION_DOWN	= 1;
public static final int cACTION_MOVE	= 2;
public static final int cACTION_UP		= 3;
public static class clSwipeAction
{
	public clTypes.stPointF origin;
	public clTypes.stPointF current;
	public clTypes.stPointF delta;
	
	clSwipeAction()
	{
		origin	= new clTypes.stPointF(0.0f, 0.0f);
		current	= new clTypes.stPointF(0.0f, 0.0f);
		delta	= new clTypes.stPointF(0.0f, 0.0f);
	}
}

public static enum enSwipeOrientation
{
	swoNull,
	swoLandscape,
	swoPortrait;

	private enSwipeOrientation() {}
}

public static enum enSwipeBlockLocation
{
	swblNull,
	swblLeft,
	swblRight,
	swblCenter,
	swblUp,
	swblDown;

	private enSwipeBlockLocation() {}
}

public static class clBlockData
{
	public clTypes.stPointF	position;
	public float				scale;
	public float				alpha;
	
	/**
	 * Scale and alpha start at 1, so a new block draws at full size and opaque at the origin until
	 * its owner changes them.
	 */
	clBlockData()
	{
		position 	= new clTypes.stPointF(0.0f, 0.0f);
		scale		= 1.0f;
		alpha		= 1.0f;
	}
}

public static class clSwipeBlockLimits
{
	public float minX;
	public float maxX;
	public float minY;
	public float maxY;
	
	public clSwipeBlockLimits(float minX, float maxX, float minY, float maxY)
	{
		this.minX 	= minX;
		this.maxX 	= maxX;
		this.minY 	= minY;
		this.maxY 	= maxY;
	}
}

}
