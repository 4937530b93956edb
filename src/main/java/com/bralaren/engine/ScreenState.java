/*
 * Holds screen input and display state as public fields: pause and drag flags, pointer position,
 * visibility and motion groups. The constructor sets every field except touchQueue, which it
 * leaves null.
 */
package com.bralaren.engine;

import com.bralaren.framework.clTypes;

import java.util.Vector;

public class ScreenState
{
	public boolean paused;		
	public boolean dragging;	
	public clTypes.stPointF pointer;	
	public boolean visible;	
	public ObjectTypes.Flag flag;
	public ObjectTypes.Motion motion;
	public ObjectTypes.Movement transition;	
	public Vector touchQueue;

	ScreenState() 
	{
		paused = false;
		dragging = false;
		pointer = new clTypes.stPointF(0.0f, 0.0f);
		visible = false;
		flag = new ObjectTypes.Flag();
		motion = new ObjectTypes.Motion();
		transition = new ObjectTypes.Movement();
	}
	
}
