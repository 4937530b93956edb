/*
 * Extends clSprite with public per-object state such as frame, speed, lifetime, movement groups, a
 * slot, a counter and a hit box. The constructor only calls the base constructor, so every added
 * reference field starts null and every number starts at 0.
 */
package com.bralaren.engine;

import com.bralaren.framework.clSprite;
import com.bralaren.framework.clTypes;

public class ObjectSprite extends clSprite 
{

	public int frame;
	public int speed;
	public int lifetime;
	public ObjectTypes.Motion motion;
	public ObjectTypes.Movement transition;
	public ObjectTypes.Flag flag;
	public ObjectTypes.AlignSettings selection;
	public ObjectTypes.ItemList itemList;
	public ObjectTypes.Area area;
	public ObjectTypes.Slot slot;
	public ObjectTypes.Counter counter;
	public clTypes.stPoint position;
	public int zOrder;
	clTypes.stRect hitBox; 

	ObjectSprite()
	{
		super();
	}
	
}
