/*
 * Defines the sound effect and music file names the sound manager loads, the integer ids that
 * select effects, and the small record types it keeps per track, per effect and per channel
 * setting. Each cSFX_* value is the position of its file in cSFX_LIST. clSoundManager.loadSfxList
 * loads in that order and mPlaySfx(int) indexes the loaded list, so the ids and the array must
 * stay in step.
 */
package com.bralaren.framework;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

public class clSoundManagerDefs {
	/*-------------------------------------------------------------------------
		SOUNDS
	-------------------------------------------------------------------------*/
	public static final int cSFX_SAND       =   0 ;
	/**
	 * Ids run one by one from 0 to 32, matching the 33 entries of cSFX_LIST; a new effect needs a
	 * name appended there and the next id here.
	 */
	public static final int cSFX_PORTAL_IN  =   1 ;
	public static final int cSFX_PORTAL_OUT =   2 ;
	public static final int cSFX_LEVER      =   3 ;
	public static final int cSFX_WATERSPLASH=   4 ;
	public static final int cSFX_CLICK      =   5 ;
	public static final int cSFX_WOOD_01    =   6 ;
	public static final int cSFX_BUTTON     =   7 ;
	public static final int cSFX_SPRING     =   8 ;
	public static final int cSFX_BLACKHOLE  =   9 ;
	public static final int cSFX_THROW      =  10 ;
	public static final int cSFX_SWALLOW    =  11 ;
	public static final int cSFX_ELASTIC    =  12 ;
	public static final int cSFX_BURN       =  13 ;
	public static final int cSFX_EAT        =  14 ;
	public static final int cSFX_ROCK_01    =  15 ;
	public static final int cSFX_TUBE       =  16 ;
	public static final int cSFX_SELECT     =  17 ;
	public static final int cSFX_HATCH_OPEN =  18 ;
	public static final int cSFX_HATCH_CLOSE=  19 ;
	public static final int cSFX_ROCK_02    =  20 ;
	public static final int cSFX_INHOLE_01  =  21 ;
	public static final int cSFX_WOOD_02    =  22 ;
	public static final int cSFX_GRASS      =  23 ;
	public static final int cSFX_INHOLE_02  =  24 ;
	public static final int cSFX_TRAMPOLIN  =  25 ;
	public static final int cSFX_STARS_01   =  26 ;
	public static final int cSFX_STARS_02   =  27 ;
	public static final int cSFX_STARS_03   =  28 ;
	public static final int cSFX_BAMBOO     =  29 ;
	public static final int cSFX_FANTOUCH   =  30 ;
	public static final int cSFX_DRAGON_DROLL=  31 ;
	public static final int cSFX_DRAGON_FAIL=  32 ;
	
	/**
	 * Order matters: entry n is the file for the constant with value n, so cSFX_CLICK, which is 5,
	 * loads the sixth name. The index follows array position, not the number inside the file name.
	 */
	public static final String [] cSFX_LIST = { "S_0001_Sand.wav",      //   0 ;
								                "S_0002_Portal_In.wav",         //   1 ;
								                "S_0003_Portal_Out.wav",        //   2 ;
								                "S_0004_Lever.wav",             //   3 ;
								                "S_0005_WaterSpash.wav",        //   4 ;
								                "S_0006_Click.wav",             //   5 ;
								                "S_0007_Wood_01.wav",           //   6 ;
								                "S_0008_Button.wav",            //   7 ;
								                "S_0009_Spring.wav",            //   8 ;
								                "S_0010_BlackHole.wav",         //   9 ;
								                "S_0011_Throw.wav",             //  10 ;
								                "S_0012_Swallow.wav",           //  11 ;
								                "S_0013_Elastic.wav",           //  12 ;
								                "S_0014_Burn.wav",              //  13 ;
								                "S_0015_Eat.wav",               //  14 ;
								                "S_0016_Rock.wav",              //  15 ;
								                "S_0017_Tube.wav",              //  16 ;
								                "S_0018_Select.wav",            //  17 ;
								                "S_0020_HatchOpen.wav",         //  18 ;
								                "S_0021_HatchClose.wav",        //  19 ;
								                "S_0022_Rock.wav",              //  20 ;
								                "S_0023_InHole.wav",            //  21 ;
								                "S_0023_Wood_02.wav",           //  22 ;
								                "S_0024_Grass.wav",             //  23 ;
								                "S_0025_InHole.wav",            //  24 ;
								                "S_0026_Trampolin.wav",         //  25 ;
								                "S_0027_Stars_01.wav",          //  26 ;
						                        "S_0028_Stars_02.wav",          //  27 ;
								                "S_0029_Stars_03.wav",          //  28 ;
								                "S_0030_Bamboo.wav",            //  29 ;
								                "S_0031_FanTouch.wav",          //  30 ;
								                "S_0032_DragonDroll.wav",       //  31 ;
								                "S_0033_DragonFail.wav" };      //  32 ;
		
		
		
	/*-------------------------------------------------------------------------
		MUSIC
	-------------------------------------------------------------------------*/
	public static final String cMUSIC_MAIN_MENU = "M_0001_Menu.mp3";
	/**
	 * Music names are passed to mPlayMusic and joined to the music folder on first play; none are
	 * preloaded.
	 */
	public static final String cMUSIC_VICTORY   = "M_0002_Victory.mp3";
	public static final String cMUSIC_GAME      = "M_0003_Game.wav";
	
/****************************************************************************
	SUBCLASSES
****************************************************************************/
	public static class clCapabilities {
		/**
		 * One settings record per channel; clSoundManager checks enabled and uses volume when
		 * playing.
		 */
		public clDataInfo music;
		public clDataInfo sfx;
		
		public clCapabilities( ){
			this.music = new clDataInfo();
			this.sfx   = new clDataInfo();
		}
	}
	
	/**
	 * Defaults are on and volume 1.0, the top of libGDX's 0 to 1 volume range.
	 */
	public static class clDataInfo {
		public boolean enabled;
		public float   volume;
		
		public clDataInfo( ){
			this.enabled = true;
			this.volume  = 1.0f;
		}
	}
	
	/**
	 * One cached track; music stays null until mPlayMusic creates it, and name is matched
	 * case-insensitively.
	 */
	public static class clMusic {
		public String name;
		public Music music;
		
		public clMusic(){
			this.name  = "";
			this.music = null;
		}
	}

	/**
	 * One effect; soundId starts at -1 and then holds the id that libGDX's Sound.play returned for
	 * the most recent play.
	 */
	public static class clSfx {
		public long  soundId;
		public String name;
		public Sound  sound;
		
		public clSfx(){
			this.soundId = -1;
			this.name  = "";
			this.sound = null;
		}
	}
}
