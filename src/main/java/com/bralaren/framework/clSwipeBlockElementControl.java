/*
 * Default mouse callbacks for block elements; each does nothing unless a subclass overrides it.
 */
package com.bralaren.framework;

public class clSwipeBlockElementControl 
{

public void mOnMouseDown(clSwipeBlock sBlock)
{
	
}

public void mOnMouseUp(clSwipeBlock sBlock)
{
	
}

public void mOnMouseMove(clSwipeBlock sBlock)
{
	
}

}
