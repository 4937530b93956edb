/*
 * Holds one level object's settings as public fields. The package-private constructor gives every
 * group a fresh default instance. release nulls the groups, first calling release on transition,
 * Points and List, the three that own nested points, bounds or a list.
 */
package com.bralaren.engine;

public class LevelObject
{
	public int Slot;					
	public int Id;
	public String Label;
	public boolean Active;
	public boolean Visible;
	public ObjectTypes.Motion motion;
	public ObjectTypes.Movement transition;
	public ObjectTypes.Flag flag;
	public ObjectTypes.Waypoints Points;
	public ObjectTypes.Flags mirror;
	public ObjectTypes.AlignSettings pending;
	public ObjectTypes.ItemList List;

	LevelObject() 
	{
		Slot = 0;
		Id = 0;
		Label = "";
		Active = false;
		Visible = false;
		motion = new ObjectTypes.Motion();
		transition = new ObjectTypes.Movement();
		flag = new ObjectTypes.Flag();
		Points = new ObjectTypes.Waypoints();
		mirror = new ObjectTypes.Flags();
		pending = new ObjectTypes.AlignSettings();
		List = new ObjectTypes.ItemList();
	}

	public void release()
	{
		motion = null;
		transition.release();
		transition = null;
		flag = null;
		Points.release();
		Points = null;
		mirror = null;
		pending = null;
		List.release();
		List = null;
	}

}
