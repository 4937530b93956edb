/*
 * Groups the enums and small mutable state holders that LevelObject, ObjectSprite and ScreenState
 * are built from. Each holder with a constructor sets defaults there, mostly false, zero or the
 * enum's Null member. The holders that own nested points, bounds or a list have a release method
 * that nulls them, and Movement.release cascades into Bounds.release.
 */
package com.bralaren.engine;

import com.bralaren.framework.clTypes;

import java.util.Vector;

public class ObjectTypes 
{
	
	/**
	 * Every enum here lists its Null member first, and the constructors below use that member as
	 * the unset value.
	 */
	public enum ObjectAction {
		voaiNull,
		voaiVectorEnabled,
		voaiAnimationPlay,
		voaiAnimationPause,
		voaiAnimationContinue,
		voaiAnimationStop,
		voaiObjectEnabled,
		voaiObjectVisible,
		voaiRotationEnabled,
		voaiMovementEnabled
	}
	
	//Alignment type
	public enum Alignment {
		voctNull,
		voctLeft,
		voctRight,
		voctCenter,
		voctUp,
		voctDown
	}
	
	//Movement direction
	public enum MoveDirection {
		vomdNull,
		vomdLeft2Right,
		vomdRight2Left,
		vomdUp2Down,
		vomdDown2Up
	}
	
	//Movement mode
	public enum MoveMode {
		vomNull,
		vomHorizontal,
		vomVertical
	}

	//Speed mode
	public enum SpeedMode {
		vomsNull,
		vomsLinear,
		vomsVariable
	}
	
	/**
	 * ActionEntry has no constructor, so kind starts null rather than voaiNull, and name also
	 * starts null.
	 */
	public static class ActionEntry {
		int id;
		int count;
		ObjectAction kind;
		int level;
		String name;
		boolean enabled;
		float weight;
	}
	
	public static class Counter {
		boolean done = false;
		int count = 0;

		Counter() {}
	}
	
	public static class Flag {
		boolean set;

		public Flag() {
			set = false;
		}
	}
	
	public static class Flags {
		boolean horizontal;
		boolean vertical;
		
		Flags() {
			horizontal = false;
			vertical = false;
		}
	}
	
	/**
	 * Motion has no constructor, so moving and reverse start false and amount starts at 0.0 by
	 * Java field defaults.
	 */
	public static class Motion {
		boolean moving;
		boolean reverse;
		float amount;
	}
	
	public static class Waypoints {
		clTypes.stPoint start;
		clTypes.stPoint end;
		
		Waypoints() {
			start = new clTypes.stPoint(0, 0);
			end = new clTypes.stPoint(0, 0);
		}
		
		public void release() {
			start = null;
			end = null;
		}
		
	}
	
	public static class ItemList {
		/**
		 * A raw Vector with no element type, so any object can be stored and reads need a cast.
		 * release clears it and then nulls it, so the holder cannot be reused after release.
		 */
		Vector items;
		boolean dirty = false;
		
		ItemList() {
			items = new Vector();
		}
		
		public void release() {
			items.clear();
			items = null;
		}
		
	}
	
	public static class Speed {
		SpeedMode mode;
		float value;
		
		Speed() {
			mode = SpeedMode.vomsNull;
			value = 0.0f;
		}
	}
	
	public static class Bounds {
		clTypes.stPoint minPoint;
		clTypes.stPoint maxPoint;
		
		Bounds() {
			minPoint = new clTypes.stPoint(0, 0);
			maxPoint = new clTypes.stPoint(0, 0);
		}
		
		public void release() {
			minPoint = null;
			maxPoint = null;
		}
		
	}
	
	public static class Area {
		clTypes.stPointF origin;
		int count;
		clTypes.stPointF size;
		
		Area() {
			origin = new clTypes.stPointF(0.0f, 0.0f);
			size = new clTypes.stPointF(0.0f, 0.0f);
		}
		
		public void release() {
			origin = null;
			size = null;
		}
		
	}
	
	/**
	 * Owns a Bounds and a Speed. release releases the bounds before nulling both, and leaves mode,
	 * direction and running as they were.
	 */
	public static class Movement {
		boolean running;
		MoveMode mode;
		Bounds bounds;
		MoveDirection direction;
		Speed speed;

		public Movement() {
			running = false;
			mode = MoveMode.vomNull;
			bounds = new Bounds();
			direction = MoveDirection.vomdNull;
			speed = new Speed();
		}
		
		public void release() {
			bounds.release();
			bounds = null;
			speed = null;
		}
		
	}
	
	public static class Slot {
		boolean filled;
		int index;
		
		Slot() {
			filled = false;
			index = 0;
		}
	}
	
	public static class AlignSettings {
		boolean active;
		int startIndex;					
		int endIndex;					
		Alignment mode;
		
		AlignSettings() {
			active = false;
			startIndex = 0;
			endIndex = 0;
			mode = Alignment.voctNull;
		}
	} 

}
