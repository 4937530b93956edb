/*
 * Defines the scenery enums used by Background and a tree of level data: four areas, each a
 * stLevelData of 28 Level slots, each Level holding its info and an object array. The constructors
 * only allocate the arrays and leave the area and level slots null. Every slot must be filled
 * before mDispose, which walks the tree and releases each level's info and objects in turn,
 * nulling references as it goes.
 */
package com.bralaren.engine;

import com.bralaren.framework.clTypes;

//--------------------------------------------------------------------------------------------------------------------------------------------
//                                                              clGameData class
//--------------------------------------------------------------------------------------------------------------------------------------------

public class clGameData 
{
	
	//--------------------------------------------------------------------------------------------------------------------------------------------	
	//                                                               Types
	//--------------------------------------------------------------------------------------------------------------------------------------------	
		
		//---------------------------------------------
		// Landscape types
		//---------------------------------------------  
		public enum Landscape {
			llMountain,
		    llBeach,
		    llHill,
		    llVolcano
		  }

		//---------------------------------------------
		// Time of day types
		//---------------------------------------------  
		public enum TimeOfDay {
		    ltDay,
		    ltAfter,
		    ltNight
		  }

		//---------------------------------------------
		// Weather types
		//---------------------------------------------  
		public enum Weather {
		    lwClear,
		    lwRain,
		    lwSnow
		  }
	
	//--------------------------------------------------------------------------------------------------------------------------------------------	
	//                                                               Structures 
	//--------------------------------------------------------------------------------------------------------------------------------------------	
	
		//---------------------------------------------
		// Level data
		//---------------------------------------------
		 public static class LevelInfo {
		    int number;		                               
		    String title;			                              
		    clTypes.stPoint startPoint;
		    clTypes.stPoint endPoint;
		    clTypes.stPointF launchVelocity;
		    
		    LevelInfo() {
		    	number = 0;
		    	title = "";
		    	startPoint = new clTypes.stPoint(0, 0);
		    	endPoint = new clTypes.stPoint(0, 0);
		    	launchVelocity = new clTypes.stPointF(0.0f, 0.0f);
		    }

			/**
			 * Nulls only the points; number and title are kept.
			 */
			public void release() {
				startPoint = null;
				endPoint = null;
				launchVelocity = null;
			}
		    
		 }
		
		//---------------------------------------------
		//Level
		//---------------------------------------------
		 public static class Level {
		    public LevelInfo info;
			public Landscape terrain;
		    public Weather weather;
		    public TimeOfDay timeOfDay;
			public LevelObject[] objects;
			
			Level()
			{
				info = new LevelInfo();
				// A new Level defaults to beach terrain, clear weather, daytime and no objects.
				terrain = Landscape.llBeach;
				weather = Weather.lwClear;
				timeOfDay = TimeOfDay.ltDay;
				// Empty rather than null, so release on an unpopulated Level loops zero times.
				objects = new LevelObject[0];
			}

			/**
			 * Every entry of objects must be non-null, since each one is released. A second call throws
			 * NullPointerException because objects is then null.
			 */
			public void release() {
				info.release();
				for (int i = 0; i < objects.length; i++) {
					objects[i].release();
					objects[i] = null;
				}
				objects = null;
			}
		    
		  }

		//---------------------------------------------
		// Area levels
		//---------------------------------------------
	 	public static class stLevelData {
		    public Level[] Levels;

			stLevelData() {
				// 7 * 4 = 28 slots, all null after construction; mDispose calls release on each
				// one, so every slot must be filled first.
				Levels = new Level[7 * 4];
			}
			
			public void mDispose() {
				for (int i = 0; i < Levels.length; i++) {
					Levels[i].release();
					Levels[i] = null;
				}
				Levels = null;
			}
			
		  }
	
	//--------------------------------------------------------------------------------------------------------------------------------------------	
	//                                                               Public Variables 
	//--------------------------------------------------------------------------------------------------------------------------------------------	

		//---------------------------------------------
		//Level areas
		//---------------------------------------------	
	    public stLevelData[] pAreas;

	    //-----------------------------------
		//Constructor
		//-----------------------------------
		public clGameData() 
		{
			// Four area slots, null until filled; mDispose calls into every one.
			pAreas = new stLevelData[4];
		} 
		
			
		//-----------------------------------
		//Destructor
		//-----------------------------------
		public void mDispose() 
		{

			// Disposal cascades: each area releases its levels, each level its info and objects,
			// and each object its nested groups.
			for (int i = 0; i < pAreas.length; i++) {
				pAreas[i].mDispose();
				pAreas[i] = null;
			}
			pAreas = null;
			
		}		
	
}
