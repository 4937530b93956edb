/*
 * Keeps a player's progress in memory as a tree of private records (game, areas, levels, bouncer
 * slots, rating prompt), with getters and setters over it and a binary save and load. Callers
 * change state through the setters, and nothing reaches disk until mSaveProfile runs;
 * mManageProfileData either loads the existing file or writes the current, normally default, state
 * on first run. mLoadProfile and mSaveProfile walk the same fields in the same order, and the file
 * carries no tags or lengths, so the two must stay in step. Many accessors index by
 * game.currentArea and that area's currentLevel, so both must hold valid indices.
 */
package com.bralaren.framework;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.bralaren.engine.clEngineDefs;

/**
 * Holds the player's progress and saves it as a flat binary file. There are 4 areas, each with 28
 * levels, and each level has 12 bouncer slots. Loops and array sizes take these counts from
 * clEngineDefs.
 */
public class clProfiles {
/****************************************************************************
	VARIABLES
****************************************************************************/
	private String profilePath;
	private final String profileFileName = "profile.dat";
	
	/**
	 * The single in-memory profile; the record constructors below fill every area, level and
	 * bouncer slot, so no entry is null.
	 */
	private stPProfile profile = new stPProfile();
	
/****************************************************************************
	METHODS
****************************************************************************/
	public clProfiles(){
		// Desktop reads and writes this full path. Other platforms read and write the bare file
		// name (see miGetFilePath).
		profilePath = clIOAux.mGetDataPath() + this.profileFileName;
	}
	
	/**
	 * Subtracts only while the count is above zero, with no floor on the result: solutions 1 and
	 * val 3 gives -2, after which further calls do nothing.
	 */
	public void mDecGameSolutions( int val ) {
		if( this.profile.game.solutions > 0 ) {
			this.profile.game.solutions -= val;
		}
	}
	
	/**
	 * Returns the lowest-numbered locked area, or -1 when every area is unlocked. With defaults
	 * and mInitiate applied, area 0 is open, so the result is 1.
	 */
	public int mGetFirstAreaLocked() {
		int ret = -1;
		for( int i=0; i<clEngineDefs.cGAME_NUM_AREAS_IN_GAME; i++ ) {
			if( this.profile.areas[ i ].locked == true ) {
				ret = i;
				break;
			}
		}
		return ret;
	}
	
	public int mGetGameArea() {
		return this.profile.game.currentArea;
	}
	
	/**
	 * Reads the level index stored on the current area, so each area remembers its own last level;
	 * calling mSetGameArea changes which value this returns.
	 */
	public int mGetGameLevel() {
		int ret = 0;
		int aID = this.profile.game.currentArea;
		ret = this.profile.areas[ aID ].currentLevel;
		return ret;
	}
	
	/**
	 * Sums the best score of every level in every area, locked or not; levels never scored add
	 * their default 0.
	 */
	public int mGetGameScore() {
		int ret = 0;
		for( int i=0; i<clEngineDefs.cGAME_NUM_AREAS_IN_GAME; i++ ) {
			for( int j=0; j<clEngineDefs.cGAME_NUM_LEVELS_IN_AREA; j++ ) {
			    ret += this.profile.areas[ i ].levels[ j ].score;
			}
		}
		return ret;
	}
	
	public int mGetGameSolutions() {
		return this.profile.game.solutions;
	}
	
	
	/**
	 * Uses the current area and that area's currentLevel. In the overloads below, aID and lID must
	 * lie within the area and level counts, or the array access throws.
	 */
	public int mGetLevelScore() {
		int ret = 0;
		int aID = this.profile.game.currentArea;
		int lID = this.profile.areas[ aID ].currentLevel;
		ret = this.profile.areas[ aID ].levels[ lID ].score;
		return ret;
	}
	
	public int mGetLevelScore( int aID, int lID ) {
		int ret = 0;
		ret = this.profile.areas[ aID ].levels[ lID ].score;
		return ret;
	}
	
	public boolean mGetLevelSolution( int aID, int lID ) {
		boolean ret = false;
		ret = this.profile.areas[ aID ].levels[ lID ].solved;
		return ret;
	}
	
	public int mGetLevelStars() {
		int ret = 0;
		int aID = this.profile.game.currentArea;
		int lID = this.profile.areas[ aID ].currentLevel;
		ret = this.profile.areas[ aID ].levels[ lID ].stars;
		return ret;
	}
	
	public int mGetLevelStars( int aID, int lID ) {
		int ret = 0;
		ret = this.profile.areas[ aID ].levels[ lID ].stars;
		return ret;
	}
	
	/**
	 * Per-area rating flag; false by default, because a new Java boolean array starts false.
	 */
	public boolean mGetRateAreaStatus( int aID ) {
		return this.profile.rate.areaStatus[ aID ];
	}
	
	/**
	 * Compares against the single stored level index, which starts at
	 * cGAME_SHOW_RATE_IN_LEVEL_NUM; the area plays no part.
	 */
	public boolean mGetRateLevelStatus( int lvl ) {
		return ( this.profile.rate.level == lvl );
	}
	
	public boolean mGetRateStatus() {
		return this.profile.rate.enabled;
	}
	
	/**
	 * True only when all three hold: rating enabled, the area's flag set, and lID equal to the
	 * stored level. With stored level L and areaStatus[1] true, (1, L) gives true, while (1, L+1)
	 * gives false.
	 */
	public boolean mGetRateStatus( int aID, int lID ) {
		boolean ret = false;
		if(     ( this.profile.rate.enabled     == true                                ) && 
				( this.profile.rate.areaStatus[ aID ] == true ) && 
				( this.profile.rate.level       == lID                                 ) ) {
			ret = true;
		}
		else {
			ret = false;
		}
		return ret;
	}
	
	
	public void mIncGameSolutions( int val ) {
		this.profile.game.solutions += val;
	}
	
	/**
	 * Every area and level is created locked, so this opens area 0 and its first level. The change
	 * is in memory only until mSaveProfile runs, and if it runs before mLoadProfile, the loaded
	 * flags overwrite it.
	 */
	public void mInitiate() {
		this.profile.areas[ 0 ].locked               = false;
		this.profile.areas[ 0 ].levels[ 0 ].locked   = false;
	}
	
	public boolean  mIsAnyAreaLocked() {
		boolean ret = false;
		for( int i=0; i<clEngineDefs.cGAME_NUM_AREAS_IN_GAME; i++ ) {
			if( this.profile.areas[ i ].locked == true ) {
				ret = true;
				break;
			}
		}
		return ret;
	}
	
	/**
	 * Reports completion of the current area only.
	 */
	public boolean mIsAreaCompleted() {
		int aID = this.profile.game.currentArea;
		return this.profile.areas[ aID ].completed;
	}
	
	public boolean mIsAreaLocked( int aID ) {
		return this.profile.areas[ aID ].locked;
	}
	
	public boolean mIsAreaUnlocked( int aID ) {
		return ( !this.profile.areas[ aID ].locked );
	}
	
	public boolean mIsFullVersion() {
		return this.profile.game.fullVersion;
	}
	
	public boolean mIsLevelLocked( int aID, int lID ) {
		return this.profile.areas[ aID ].levels[ lID ].locked;
	}
	
	public boolean mIsLevelUnlocked( int aID, int lID ) {
		return ( !this.profile.areas[ aID ].levels[ lID ].locked );
	}
	
	// load
	boolean mLoadProfile() {
		boolean ret = false;
		String iPath = this.miGetFilePath();
		
		clBinaryReader iStream = null;
		try {
			iStream = new clBinaryReader( iPath, Files.FileType.Local );
			if( iStream.loaded ) { 
				this.profile.game.currentArea     = iStream.readInt();
				this.profile.game.solutions       =     iStream.readInt();
				this.profile.game.completed       =     iStream.readBoolean();
				this.profile.game.sessionCount    =     iStream.readInt();
				this.profile.game.fullVersion     =     iStream.readBoolean();
				
				for( int i=0; i<clEngineDefs.cGAME_NUM_AREAS_IN_GAME; i++ ) {
					this.profile.areas[ i ].locked       =     iStream.readBoolean();
					this.profile.areas[ i ].completed    =     iStream.readBoolean();
					this.profile.areas[ i ].levelCount   =     iStream.readInt();
					this.profile.areas[ i ].currentLevel =     iStream.readInt();
					
					for( int j=0; j<clEngineDefs.cGAME_NUM_LEVELS_IN_AREA; j++ ) {
						this.profile.areas[ i ].levels[ j ].solved  =     iStream.readBoolean();
						this.profile.areas[ i ].levels[ j ].locked  =     iStream.readBoolean();
						this.profile.areas[ i ].levels[ j ].stars   =     iStream.readInt();
						this.profile.areas[ i ].levels[ j ].score   =     iStream.readInt();
						
						for( int k=0; k<clEngineDefs.cGAME_NUM_BOUNCERS_IN_LEVEL; k++ ) {
							this.profile.areas[ i ].levels[ j ].bouncers[ k ].index =     iStream.readInt();
							this.profile.areas[ i ].levels[ j ].bouncers[ k ].position.X = iStream.readFloat();
							this.profile.areas[ i ].levels[ j ].bouncers[ k ].position.Y = iStream.readFloat();
						}
					}
				}
				
				// Rating data comes last, after every area's nested level and bouncer records.
				this.profile.rate.enabled = iStream.readBoolean();
				this.profile.rate.level = iStream.readInt();
				for( int i=0; i<clEngineDefs.cGAME_NUM_AREAS_IN_GAME; i++ ) {
					this.profile.rate.areaStatus[ i ] = iStream.readBoolean();
				}
				
				ret = true;
			}
			else {
				ret = false;
			}
			iStream.clear();
		}
		catch( Exception e ) {
			e.printStackTrace( System.out );
		}
		
		return ret;
	}
	
	/**
	 * With no file yet, the current in-memory state is written to create one. The load result is
	 * ignored.
	 */
	public void mManageProfileData() {
		if( clIOAux.mFileExists( this.miGetFilePath(), Files.FileType.Local ) ) {
			this.mLoadProfile();
		}
		else {
			mSaveProfile();
		}
	}
	
	/**
	 * Writes where mLoadProfile reads (see miGetFilePath). Exceptions are printed and
	 * swallowed, so callers get no signal that the write failed.
	 */
	public void mSaveProfile() {
		clBinaryWriter oStream = null;
		try {
			oStream = new clBinaryWriter( this.miGetFilePath() );
			
			// Layout: game-wide values first; then, for each area, its flags and counters followed
			// by each level's flags, stars, score and bouncer slots; then the rating block.
			oStream.writeInt( this.profile.game.currentArea );
			oStream.writeInt(     this.profile.game.solutions );
			oStream.writeBoolean( this.profile.game.completed );
			oStream.writeInt(     this.profile.game.sessionCount );
			oStream.writeBoolean( this.profile.game.fullVersion );
			
			for( int i=0; i<clEngineDefs.cGAME_NUM_AREAS_IN_GAME; i++ ) {
				oStream.writeBoolean( this.profile.areas[ i ].locked       );
				oStream.writeBoolean( this.profile.areas[ i ].completed    );
				oStream.writeInt(     this.profile.areas[ i ].levelCount   );
				oStream.writeInt(     this.profile.areas[ i ].currentLevel );
				
				for( int j=0; j<clEngineDefs.cGAME_NUM_LEVELS_IN_AREA; j++ ) {
					oStream.writeBoolean( this.profile.areas[ i ].levels[ j ].solved );
					oStream.writeBoolean( this.profile.areas[ i ].levels[ j ].locked );
					oStream.writeInt(     this.profile.areas[ i ].levels[ j ].stars  );
					oStream.writeInt(     this.profile.areas[ i ].levels[ j ].score  );
					
					for( int k=0; k<clEngineDefs.cGAME_NUM_BOUNCERS_IN_LEVEL; k++ ) {
						oStream.writeInt(   this.profile.areas[ i ].levels[ j ].bouncers[ k ].index      );
						oStream.writeFloat( this.profile.areas[ i ].levels[ j ].bouncers[ k ].position.X  );
						oStream.writeFloat( this.profile.areas[ i ].levels[ j ].bouncers[ k ].position.Y  );
					}
				}
			}
			oStream.writeBoolean( this.profile.rate.enabled );
			oStream.writeInt( this.profile.rate.level );
			for( int i=0; i<clEngineDefs.cGAME_NUM_AREAS_IN_GAME; i++ ) {
				oStream.writeBoolean( this.profile.rate.areaStatus[ i ] );
			}
			
			oStream.flush();
		}
		catch( Exception e ) {
			e.printStackTrace( System.out );
		}
	}

	/**
	 * Opens every area but leaves their levels locked, whereas mSetAreaUnlocked also opens level
	 * 0.
	 */
	public void mSetAllAreasUnlocked() {
		for( int i=0; i<clEngineDefs.cGAME_NUM_AREAS_IN_GAME; i++ ) {
			this.profile.areas[ i ].locked = false;
		}
	}
	
	/**
	 * Opens all levels of one area without changing the area's own lock.
	 */
	public void mSetAllLevelsUnlocked( int aID ) {
		for( int i=0; i<clEngineDefs.cGAME_NUM_LEVELS_IN_AREA; i++ ) {
			this.profile.areas[ aID ].levels[ i ].locked = false;
		}
	}
	
	public void mSetAreaCompleted( final boolean completed ) {
		final int aID = this.profile.game.currentArea;
		this.profile.areas[ aID ].completed = completed;
	}
	
	public void mSetAreaLocked( final int aID ) {
		this.profile.areas[ aID ].locked = true;
	}
	
	/**
	 * Also opens the area's first level; mSetAreaLocked leaves level locks untouched.
	 */
	public void mSetAreaUnlocked( final int aID ) {
		this.profile.areas[ aID ].locked = false;
		this.profile.areas[ aID ].levels[ 0 ].locked = false;
	}
	
	public void mSetFullVersion( ) {
		this.profile.game.fullVersion = true;
	}
	
	public void mSetGameArea( int aID ) {
		this.profile.game.currentArea = aID;
	}
	
	public void mSetGameCompleted( final boolean completed ) {
		this.profile.game.completed = completed;
	}
	
	/**
	 * Stores the level on whichever area is current, so when moving to another area, set the area
	 * first with mSetGameArea.
	 */
	public void mSetGameLevel( final int lvl ) {
		final int aID = this.profile.game.currentArea;
		this.profile.areas[ aID ].currentLevel = lvl;
	}
	
	public void mSetGameSolutions( int val ) {
		this.profile.game.solutions = val;
	}
	
	// stores the position only if the slot is still empty; returns the stored position object
	public clTypes.stPointF mSetLevelBouncersPosition( int aID, int lID, int pos, int index, clTypes.stPointF val  ) {
		// Index -1 marks an empty slot, as set by stBouncers. The returned object is the one held
		// in the profile, so changing it changes the saved state.
		if( this.profile.areas[ aID ].levels[ lID ].bouncers[ pos ].index == -1 ) {
			this.profile.areas[ aID ].levels[ lID ].bouncers[ pos ].index = index;
			this.profile.areas[ aID ].levels[ lID ].bouncers[ pos ].position.X = val.X;
			this.profile.areas[ aID ].levels[ lID ].bouncers[ pos ].position.Y = val.Y;
		}
		return this.profile.areas[ aID ].levels[ lID ].bouncers[ pos ].position;
	}
	
	public void mSetLevelLocked( int aID, int lID ) {
		this.profile.areas[ aID ].levels[ lID ].locked = true;
	}
	
	/**
	 * Keeps the best score only. With 500 stored, val 600 stores 600 and returns true; val 500 or
	 * 400 leaves it and returns false.
	 */
	public boolean mSetLevelScore( int aID, int lID, int val ) {
		boolean ret = false;
		if( val > this.profile.areas[ aID ].levels[ lID ].score ) {
			this.profile.areas[ aID ].levels[ lID ].score = val;
			ret = true;
		}
		return ret;
	}
	
	public void mSetLevelSolution( int aID, int lID ) {
		this.profile.areas[ aID ].levels[ lID ].solved = true;
	}
	
	/**
	 * Same keep-the-highest rule as scores, but with no result: with 2 stored, val 1 leaves 2.
	 */
	public void mSetLevelStars( int aID, int lID, int val ) {
		if( val > this.profile.areas[ aID ].levels[ lID ].stars ) {
			this.profile.areas[ aID ].levels[ lID ].stars = val;
		}
	}
	
	public void mSetLevelUnlocked( int aID, int lID ) {
		this.profile.areas[ aID ].levels[ lID ].locked = false;
	}
	
	public void mSetRateAreaStatus( int aID, boolean status ) {
		this.profile.rate.areaStatus[ aID ] = status;
	}
	
	public void mSetRateStatus( boolean status ) {
		this.profile.rate.enabled = status;
	}
	
	
	// updates the position only if the slot was already set
	public void mUpdateLevelBouncersPosition( int aID, int lID, int pos, int index, clTypes.stPointF val ) {
		// Counterpart to mSetLevelBouncersPosition; the pair splits writes into first placement
		// and later moves, keyed on the -1 empty marker. This one returns nothing.
		if( this.profile.areas[ aID ].levels[ lID ].bouncers[ pos ].index != -1 ) {
			this.profile.areas[ aID ].levels[ lID ].bouncers[ pos ].index = index;
			this.profile.areas[ aID ].levels[ lID ].bouncers[ pos ].position.X = val.X;
			this.profile.areas[ aID ].levels[ lID ].bouncers[ pos ].position.Y = val.Y;
		}
	}

	/**
	 * Both load and save call this, so on a given platform they address the same file.
	 */
	private String miGetFilePath() {
		String ret = "";
		
		switch ( Gdx.app.getType() ) {
			case Android:
				ret = profileFileName;
				break;
			case Desktop:
				ret = this.profilePath;
				break;
			default:
				ret = profileFileName;
				break;
		}

		return ret;
	}
	
	/****************************************************************************
		SUBCLASSES
	****************************************************************************/
	private class stPProfile {
		stPGame    game = new stPGame();
		stPArea[]  areas = new stPArea[ clEngineDefs.cGAME_NUM_AREAS_IN_GAME ];
		stPRate    rate;
		
		stPProfile(){
			for( int i=0; i<areas.length; i++ ) {
				areas[ i ] = new stPArea();
			}
			rate = new stPRate();
		}
	}
	
	private class stPArea {
		boolean  locked;
		boolean  completed;
		/**
		 * Saved and loaded, but the loops use cGAME_NUM_LEVELS_IN_AREA.
		 */
		int      levelCount;
		int      currentLevel;
		stPProfileLevel levels[];
		
		stPArea(){
			// Areas start locked, with currentLevel 0.
			this.locked       = true;
			this.completed    = false;
			this.levelCount   = clEngineDefs.cGAME_NUM_LEVELS_IN_AREA;
			this.currentLevel = 0;
			this.levels       = new stPProfileLevel[ clEngineDefs.cGAME_NUM_LEVELS_IN_AREA ];
			for( int i=0; i<levels.length; i++ ) {
				levels[ i ] = new stPProfileLevel();
			}
		}
	}
	
	private class stPGame {
		int     currentArea  = 0;
		/**
		 * Starting solution count for a new profile; mDecGameSolutions subtracts from it and
		 * mIncGameSolutions adds to it.
		 */
		int     solutions    = 3;
		boolean completed    = false;
		boolean fullVersion  = false;
		int     sessionCount = 0;
		
		stPGame() {
			
		}
	}
	
	private class stPProfileLevel {
		boolean  solved;
		boolean  locked;
		int      stars;
		int      score;
		stBouncers bouncers[];
		
		stPProfileLevel(){
			solved   = false;
			// Levels start locked and unsolved. Besides loading, mInitiate, mSetAreaUnlocked and
			// the unlock setters open them.
			locked   = true;
			stars    = 0;
			score    = 0;
			bouncers = new stBouncers[ clEngineDefs.cGAME_NUM_BOUNCERS_IN_LEVEL ];
			for( int i=0; i<bouncers.length; i++ ) {
				bouncers[ i ] = new stBouncers();
			}
		}
	}

	private class stBouncers {
		int            index;
		clTypes.stPointF position;
		
		stBouncers(){
			// -1 means the slot holds no bouncer yet. The position object is created once, and
			// later calls write into it.
			this.index    = -1;
			this.position = new clTypes.stPointF( 0.0f, 0.0f );
		}
		
	}
	
	private class stPRate {
		boolean enabled;
		int     level;
		boolean areaStatus[];
		
		stPRate(){
			// Rating starts enabled, with the level taken from clEngineDefs.
			enabled = true;
			level = clEngineDefs.cGAME_SHOW_RATE_IN_LEVEL_NUM;
			areaStatus = new boolean[ clEngineDefs.cGAME_NUM_AREAS_IN_GAME ];
		}
	}
}
