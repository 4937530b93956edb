/*
 * Holds shared definitions for the program. These are tuning constants for screen size, level
 * counts, ball motion and object radii, plus numeric IDs for characters, assets and objects. A
 * static table of Definition records pairs each ID with a sprite group, category, name and sprite
 * file. The ID constants match the IDs in that table, but only the character and asset entries
 * refer to them by name; every later entry writes its ID as a literal number. ObjectState bundles
 * one object's mutable data and can be released once, after which it is unusable. IndexSet keeps a
 * group of integer indices that start at -1 and return to -1 on reset, with its star array sized
 * by cGAME_NUM_SOLUTIONS_DEFAULT.
 */
package com.bralaren.engine;

import com.bralaren.framework.clSpriteDefs;
import com.bralaren.framework.clTypes;

/**
 * Every field and nested class here is static, so nothing needs an instance of this class. The
 * primitive and String fields with literal initializers are compile-time constants under Java
 * rules. Other classes that read them keep the value they were built with, so after changing one,
 * rebuild every class that uses it. The definitions table is not a compile-time constant; it is
 * built when this class is initialized.
 */
public class clEngineDefs {

	/**
	 * Animation names are plain strings, and several objects share one. The peasant and the dragon
	 * both default to Idle1, four movers default to Move, and two fire objects default to Fire.
	 * The string alone therefore does not tell which object it belongs to. Nothing in this class
	 * checks these names against the sprite files, so a wrong spelling or case is not caught here.
	 */
	public static final String cCHARACTER_PEASANT_ANIM_DEFAULT	    = "Idle1";
	public static final String cCHARACTER_DRAGON_ANIM_DEFAULT	    = "Idle1";
	/**
	 * Rotate is used by only this constant. The star ID (105) has two table entries, G_A_Star_1
	 * and G_A_Star_2, and both point at G_A_Star.spr.
	 */
	public static final String cASSET_STAR_ANIM_DEFAULT =       "Rotate";
	public static final String cOBJECT_WATER_ANIM_DEFAULT	    = "Move";
	/**
	 * Flame and bonefire share the same default string, Fire, so renaming one of them means
	 * editing both constants if they are to stay equal.
	 */
	public static final String cOBJECT_FLAME_ANIM_DEFAULT	    = "Fire";
	public static final String cOBJECT_BONEFIRE_ANIM_DEFAULT    = "Fire";
	/**
	 * MOVINGFLAT, MOVINGSAW and MOVINGTRI all default to Move, the same string the water object
	 * uses.
	 */
	public static final String cOBJECT_MOVINGFLAT_ANIM_DEFAULT  = "Move";
	public static final String cOBJECT_MOVINGSAW_ANIM_DEFAULT   = "Move";
	public static final String cOBJECT_MOVINGTRI_ANIM_DEFAULT   = "Move";
	/**
	 * Off is the only default here that describes a state rather than a motion, and no other
	 * constant uses it.
	 */
	public static final String cOBJECT_SWITCH_ANIM_DEFAULT		= "Off";
	
	//Resolution
	public static final int cGAME_SCREEN_RESOLUTION_WIDTH           = 800;
	/**
	 * 800 by 480 is a 5:3 ratio (800 / 480 ≈ 1.667). Both values are int, so 800 / 480 in integer
	 * arithmetic yields 1, not 1.667; cast one side to float before dividing to get the fraction.
	 */
	public static final int cGAME_SCREEN_RESOLUTION_HEIGHT          = 480;
	
	//Levels
	public static final int cGAME_NUM_AREAS_IN_GAME					= 4;
	/**
	 * 4 areas of 28 levels give 4 × 28 = 112 area and level pairs. Both are int, and products at
	 * this size are far from int overflow.
	 */
	public static final int cGAME_NUM_LEVELS_IN_AREA				= 28;
	
	//Game Definitions
	public static final int cGAME_SHOW_RATE_IN_LEVEL_NUM			= 6;
	/**
	 * 0x1000 is hexadecimal for 4096. The other int constants in this class are written in
	 * decimal, so compare values after converting.
	 */
	public static final int cGAME_LEVEL_DELAY_TUTORIAL_FADEOUT		= 0x1000;
	/**
	 * Both dragon radii are int, and the idle2 radius (333) is larger than the droll radius (250).
	 * When either is compared with a float distance, Java widens the int to float, and values this
	 * small convert exactly.
	 */
	public static final int cGAME_DRAGON_IDLE2_RADIUS               = 333;
	/**
	 * Changing this value does not affect cGAME_DRAGON_IDLE2_RADIUS; the two are independent
	 * literals, with no check that one stays smaller than the other.
	 */
	public static final int cGAME_DRAGON_DROLL_RADIUS               = 250;
	
	//Bouncers
	public static final int cGAME_NUM_BOUNCERS_IN_LEVEL				= 12;
	
	//Stars
	public static final int cGAME_NUM_STARS_IN_LEVEL				= 3;
	
	
	// Ball Behaviour Definitions
	public static final int cGAME_OBJECT_TUBE_NODE_TIME             = 256;
	/**
	 * This is the only negative speed in the file; cGAME_BALL_MAX_SPEED below is positive. Keep
	 * the sign in mind when tuning, since -3.0f and 3.0f differ in more than size.
	 */
	public static final float cGAME_BALL_ROTATION_SPEED             = -3.0f;
	
	/**
	 * Starting at 0.5 and taking 0.1 away step by step gives 0.4, 0.3, 0.2, 0.1 and then about 0
	 * after five steps. 0.1 has no exact float form, so that fifth result can land a hair above or
	 * below 0.0 rather than exactly on it.
	 */
	public static final float cGAME_BALL_PREVIEW_ALPHA              = 0.5f;
	public static final float cGAME_BALL_PREVIEW_ALPHA_DEC          = 0.1f;
	/**
	 * The preview distance and count are int, so products such as 10 × 30 = 300 stay exact, with
	 * no float rounding.
	 */
	public static final int cGAME_BALL_PREVIEW_DISTANCE             = 30;
	public static final int cGAME_BALL_PREVIEW_COUNT                = 10;
	/**
	 * STEPS_MAX (100) is a separate limit from COUNT (10); neither is derived from the other here,
	 * so changing one leaves the other as is.
	 */
	public static final int cGAME_BALL_PREVIEW_STEPS_MAX            = 100;
	
	/**
	 * MAX_SPEED is a float, while STOPPED_COUNT_LIMIT below is an int bound of 64. Arithmetic that
	 * mixes them widens the int to float.
	 */
	public static final float cGAME_BALL_MAX_SPEED                  = 18.0f;
	public static final int cGAME_BALL_STOPPED_COUNT_LIMIT          = 64;
	/**
	 * 0.99 is below 1.0, so as a repeated factor it shrinks a value: 0.99 applied n times gives
	 * 0.99^n, for example about 0.366 after 100 applications and about 0.526 after 64.
	 */
	public static final float cGAME_AIR_RESISTENCE_FORCE            = 0.99f;
	/**
	 * Gravity is a small negative step next to the speed cap: going from 0 to a magnitude of 18.0
	 * in steps of 0.1 takes 18.0 / 0.1 = 180 steps.
	 */
	public static final float cGAME_WORLD_GRAVITY                   = -0.1f;
	
	
	// Interactive Objects
	public static final float cGAME_WINDFAN_INFLUENCE_RADIUS        = 80.0f;
	/**
	 * The activated radius (32.0f) lies inside the influence radius (107.0f), leaving a ring 107 −
	 * 32 = 75 units wide between them. Shrinking the influence radius below 32 would reverse that
	 * order.
	 */
	public static final float cGAME_BLACK_HOLE_INFLUENCE_RADIUS     = 107.0f;
	/**
	 * A float like its influence partner, so the two compare directly without widening.
	 */
	public static final float cGAME_BLACK_HOLE_ACTIVATED_RADIUS     = 32.0f;
	
	/**
	 * The three radii mix types: the bouncer and victory radii are int (76 and 50), and the star
	 * radius is float (22.0f). Integer halving truncates, so 75 / 2 is 37 while 76 / 2 is 38; cast
	 * to float where a fraction matters.
	 */
	public static final int cGAME_BOUNCERS_COLLISION_RADIUS         = 76;
	/**
	 * The only float among these three radii. Sums with the int radii, for example 22.0f + 50 =
	 * 72.0f, come out as float.
	 */
	public static final float cGAME_STAR_RADIUS                     = 22.0f;
	/**
	 * An int like the bouncer radius; combining it with cGAME_STAR_RADIUS promotes the result to
	 * float.
	 */
	public static final int cGAME_VICTORY_RADIUS                    = 50;
	
	
	/**
	 * Sets the length of IndexSet.starIndices and the bound of both loops that fill it with -1.
	 * Changing it changes the size of every IndexSet created afterwards.
	 */
	public static final int cGAME_NUM_SOLUTIONS_DEFAULT             = 3;
	
	/**
	 * A plain record for one table row. The fields are public and not final, and the definitions
	 * array is final only as a reference. Writing a field of an element, or storing a new element
	 * in a slot, changes the shared table for every reader.
	 */
	public static class Definition {
		//! Constructor
		public Definition(int uiID,
						  String pszGroup,
						  String pszCategory,
						  String pszName,
						  String pszSpriteFile) {
			//Initialize
			id = uiID;
			// The arguments are stored as given, with no checks, so null strings and repeated IDs
			// are accepted. That is what lets the table list the same ID more than once.
			group = pszGroup;
			category = pszCategory;
			name = pszName;
			spriteFile = pszSpriteFile;
		}
		
		//! Object ID
		public int id;
		//! Sprites main group
		public String group;
		//! Sprites sub-group
		public String category;
		//! Sprite name
		public String name;
		//! Path to sprite file
		public String spriteFile;
		
	}
	
	// Assets
	public static final int cASSET_DRAGON_HOUSE_ID			                        = 100;
	/**
	 * Asset IDs run from 100 to 106 with no gaps. In the table, characters use 0 and 1, food 200
	 * to 216, platforms 300 to 363, bouncers 400 to 438, objects 500 to 543 and tutorial images
	 * 900 to 920. Only some of those ranges have named constants here. Table entries appear in
	 * non-decreasing ID order.
	 */
	public static final int cASSET_POLE_ID				                            = 101;
	/**
	 * Declared in the same run as its neighbours; the table writes this entry with the constant,
	 * so changing the value here moves the table entry with it.
	 */
	public static final int cASSET_DIRECTOR_ID				                        = 102;
	public static final int cASSET_SHED_ID				                            = 103;
	/**
	 * Two table entries carry this ID, G_A_HatchOpen_1 and G_A_HatchSpring_1, and both use
	 * G_A_Hatch.spr. An ID is therefore not a unique key in the table, and a search that stops at
	 * the first match returns only the Open entry.
	 */
	public static final int cASSET_HATCH_ID				                            = 104;
	/**
	 * As with the hatch, two table entries share this ID and the file G_A_Star.spr, differing only
	 * in name (G_A_Star_1 and G_A_Star_2).
	 */
	public static final int cASSET_STAR_ID                                          = 105;
	/**
	 * The last asset ID; 107 and 108 hold no other assets, so a new asset can take 107 without
	 * clashing.
	 */
	public static final int cASSET_BUTTON_ID			                            = 106;
	
	// Characters
	public static final int cCHARACTER_PEASANT_ID				                    = 0;
	/**
	 * 0 is a real ID here (the peasant), so an ID of 0 cannot double as a none value.
	 */
	public static final int cCHARACTER_DRAGON_ID				                    = 1;
	
	// Bouncers
	public static final int cOBJECT_BOUNCERS_GLOBAL_ID			                    = 400;
	
	// Objects
	public static final int cOBJECT_BLACKHOLE_ID			                        = 500;
	/**
	 * The objects block of the table writes 500 to 543 as literal numbers, not as these constants.
	 * Changing a value here does not change its table entry, so the constant and its entry must be
	 * edited together.
	 */
	public static final int cOBJECT_BONEFIRE_ID			                            = 501;
	/**
	 * The horizontal and vertical fire breathers sit next to each other at 502 and 503, unlike the
	 * two flames.
	 */
	public static final int cOBJECT_FIREBREATHER_H_ID			                    = 502;
	public static final int cOBJECT_FIREBREATHER_V_ID			                    = 503;
	/**
	 * The horizontal flame is 504, but the vertical flame is 541 near the end of this list, so H
	 * and V variants are not always adjacent IDs.
	 */
	public static final int cOBJECT_FLAME_H_ID			                            = 504;
	public static final int cOBJECT_ROTCROSS_ID			                            = 505;
	/**
	 * The three movers take 506 to 508. Their table entries name the first frame, such as
	 * G_O_MovingFlat_1.png, while the sprite file name has no frame suffix.
	 */
	public static final int cOBJECT_MOVINGFLAT_ID			                        = 506;
	public static final int cOBJECT_MOVINGSAW_ID			                        = 507;
	public static final int cOBJECT_MOVINGTRI_ID			                        = 508;
	public static final int cOBJECT_POOLSUPORT_ID			                        = 509;
	/**
	 * Portals A and B are adjacent, at 510 and 511, with separate table entries and sprite files.
	 */
	public static final int cOBJECT_PORTAL_A_ID			                            = 510;
	public static final int cOBJECT_PORTAL_B_ID			                            = 511;
	/**
	 * For sand, the suffixes L, M and S map to 512, 513 and 514 in that order. The water and
	 * waterfall families below do not follow that pattern.
	 */
	public static final int cOBJECT_SAND_L_ID			                            = 512;
	public static final int cOBJECT_SAND_M_ID			                            = 513;
	public static final int cOBJECT_SAND_S_ID			                            = 514;
	public static final int cOBJECT_ROTGEAR_ID			                            = 515;
	/**
	 * The switch IDs 516 and 517 both pair with table names ending in _1;
	 * cOBJECT_SWITCH_ANIM_DEFAULT holds the Off string for them by name only.
	 */
	public static final int cOBJECT_SWITCH_H_ID			                            = 516;
	public static final int cOBJECT_SWITCH_V_ID		                                = 517;
	/**
	 * Trampolin A, H and V take 518 to 520 in that letter order.
	 */
	public static final int cOBJECT_TRAMPOLIN_A_ID			                        = 518;
	public static final int cOBJECT_TRAMPOLIN_H_ID			                        = 519;
	public static final int cOBJECT_TRAMPOLIN_V_ID			                        = 520;
	/**
	 * Tube IDs run from 521 to 525, but not grouped by length: TUBE_H is 522, the two long tubes
	 * are 523 and 524, and TUBE_V is 525.
	 */
	public static final int cOBJECT_TUBECORNER_ID			                        = 521;
	public static final int cOBJECT_TUBE_H_ID			                            = 522;
	public static final int cOBJECT_TUBELONG_H_ID			                        = 523;
	public static final int cOBJECT_TUBELONG_V_ID			                        = 524;
	public static final int cOBJECT_TUBE_V_ID				                        = 525;
	/**
	 * The large waterfall is 526, but the medium and small ones are 542 and 543. Those two appear
	 * after 541 at the end of the table's objects block.
	 */
	public static final int cOBJECT_WATERFALL_L_ID			                        = 526;
	/**
	 * This ID is out of sequence with its neighbours in this list. It is declared here by family,
	 * but its value follows cOBJECT_FLAME_V_ID (541).
	 */
	public static final int cOBJECT_WATERFALL_M_ID			                        = 542;
	public static final int cOBJECT_WATERFALL_S_ID			                        = 543;
	/**
	 * For water, L is 527, M is 528 and S is 530; the water mill (529) sits between M and S.
	 */
	public static final int cOBJECT_WATER_L_ID				                        = 527;
	public static final int cOBJECT_WATER_M_ID				                        = 528;
	public static final int cOBJECT_WATERMILL_ID			                        = 529;
	public static final int cOBJECT_WATER_S_ID				                        = 530;
	/**
	 * 531 is the table entry named G_O_Wheel.png with file G_O_Wheel.spr.
	 */
	public static final int cOBJECT_WHELL_ID				                        = 531;
	/**
	 * cGAME_WINDFAN_INFLUENCE_RADIUS (80.0f) is declared separately above; nothing in this class
	 * links that radius to this ID.
	 */
	public static final int cOBJECT_WINDFAN_ID		                                = 532;
	/**
	 * The four wind frames take 533 to 536 in the order B, R, LR, TB.
	 */
	public static final int cOBJECT_WINDFRAME_B_ID			                        = 533;
	public static final int cOBJECT_WINDFRAME_R_ID			                        = 534;
	public static final int cOBJECT_WINDFRAME_LR_ID			                        = 535;
	public static final int cOBJECT_WINDFRAME_TB_ID			                        = 536;
	/**
	 * 537 to 540 are the windmill and three rotating objects, all with single entries in the
	 * table.
	 */
	public static final int cOBJECT_WINDMILL_ID			                        	= 537;
	public static final int cOBJECT_ROTSHURIKEN_ID		                    	    = 538;
	public static final int cOBJECT_ROTTRI_ID			                        	= 539;
	public static final int cOBJECT_ROTTUNNEL_ID			                        = 540;
	/**
	 * The highest ID declared with an object name before the out-of-sequence waterfall IDs 542 and
	 * 543.
	 */
	public static final int cOBJECT_FLAME_V_ID			                        	= 541;
	
	// Tutorial objects
	public static final int cOBJECT_TUTORIAL_GLOBAL_ID	                            = 900;
	/**
	 * The definitions table below holds exactly 200 entries, counting the IDs listed twice (105,
	 * 106, 433, 435, 436, 438). Nothing ties that length to this value, so adding or removing an
	 * entry breaks the match. cOBJECT_TUTORIAL_GLOBAL_ID (900) equals the first tutorial entry's
	 * ID.
	 */
	public static final int cOBJECT_INFO_LIST_SIZE	                                = 200;
	
	//! Definition list
	public static final clEngineDefs.Definition definitions[] = {
			
			new Definition(cCHARACTER_PEASANT_ID,	                "G1",
						   "Peasant",			"",			"G_C_Peasant.spr"),
			new Definition(cCHARACTER_DRAGON_ID,	                "G1",
						   "Dragon",			"",			"G_C_Dragon.spr"),
			new Definition(cASSET_DRAGON_HOUSE_ID,			        "G1",
						   "Assets",			"G_A_DragonHouse",				"G_A_DragonHouse.spr"),
			new Definition(cASSET_POLE_ID,					        "G1",
						   "Assets",			"G_A_Pole",					    "G_A_Pole.spr"),
			new Definition(cASSET_DIRECTOR_ID,				        "G1",
						   "Assets",			"G_A_Director",					"G_A_Director.spr"),
			new Definition(cASSET_SHED_ID,					        "G1",
						   "Assets",			"G_A_Shed",					    "G_A_Shed.spr"),
			new Definition(cASSET_HATCH_ID,					        "G1",
						   "Assets",			"G_A_HatchOpen_1",				"G_A_Hatch.spr"),
			new Definition(cASSET_HATCH_ID,					        "G1",
						   "Assets",			"G_A_HatchSpring_1",			"G_A_Hatch.spr"),
			new Definition(cASSET_STAR_ID,					        "G1",
						   "Assets",			"G_A_Star_1",					"G_A_Star.spr"),
			new Definition(cASSET_STAR_ID,					        "G1",
						   "Assets",			"G_A_Star_2",					"G_A_Star.spr"),
			new Definition(cASSET_BUTTON_ID,				        "G1",
						   "Assets",			"G_A_Button",				    "G_A_Button.spr"),
			
			new Definition(200,				        "G1",
						   "Food",			"G_F_Bacon",				    "G_F_Bacon.spr"),
			new Definition(201,				        "G1",
						   "Food",			"G_F_Bread",				    "G_F_Bread.spr"),
			new Definition(202,				        "G1",
						   "Food",			"G_F_Burguer",				    "G_F_Burguer.spr"),
			new Definition(203,				        "G1",
						   "Food",			"G_F_Cake",				        "G_F_Cake.spr"),
			new Definition(204,				        "G1",
						   "Food",			"G_F_Cheese",				    "G_F_Cheese.spr"),
			new Definition(205,				        "G1",
						   "Food",			"G_F_Chiken",				    "G_F_Chiken.spr"),
			new Definition(206,				        "G1",
						   "Food",			"G_F_Cookie",				    "G_F_Cookie.spr"),
			new Definition(207,				        "G1",
						   "Food",			"G_F_Crab",				        "G_F_Crab.spr"),
			new Definition(208,				        "G1",
						   "Food",			"G_F_Donut",				    "G_F_Donut.spr"),
			new Definition(209,				        "G1",
						   "Food",			"G_F_Eggs",				        "G_F_Eggs.spr"),
			new Definition(210,				        "G1",
						   "Food",			"G_F_Fish",				        "G_F_Fish.spr"),
			new Definition(211,				        "G1",
						   "Food",			"G_F_Ham",				        "G_F_Ham.spr"),
			new Definition(212,				        "G1",
						   "Food",			"G_F_Melo",				        "G_F_Melo.spr"),
			new Definition(213,				        "G1",
						   "Food",			"G_F_Noodles",				    "G_F_Noodles.spr"),
			new Definition(214,				        "G1",
						   "Food",			"G_F_Pizza",				    "G_F_Pizza.spr"),
			new Definition(215,				        "G1",
						   "Food",			"G_F_Pork",				        "G_F_Pork.spr"),
			new Definition(216,				        "G1",
						   "Food",			"G_F_Pumpkin",				    "G_F_Pumpkin.spr"),
			
			new Definition(300,		                                "G2",
						   "Platforms",			"G_P_M_Diagonal.png",		    "G_P_M_Diagonal.spr"),
			new Definition(301,		                                "G2",
						   "Platforms",			"G_P_M_HalfRound.png",			"G_P_M_HalfRound.spr"),
			new Definition(302,		                                "G2",
						   "Platforms",			"G_P_M_Round1.png",			    "G_P_M_Round1.spr"),
			new Definition(303,		                                "G2",
						   "Platforms",			"G_P_M_Round2.png",			    "G_P_M_Round2.spr"),
			new Definition(304,		                                "G2",
						   "Platforms",			"G_P_M_Short.png",				 "G_P_M_Short.spr"),
			new Definition(305,		                                "G2",
						   "Platforms",			"G_P_M_Stairs.png",			     "G_P_M_Stairs.spr"),
			new Definition(306,		                                "G2",
						   "Platforms",			"G_P_M_Step.png",			     "G_P_M_Step.spr"),
			new Definition(307,		                                "G2",
						   "Platforms",			"G_P_M_StepAngle.png",			 "G_P_M_StepAngle.spr"),
			new Definition(308,		                                "G2",
						   "Platforms",			"G_P_M_Triangle.png",			 "G_P_M_Triangle.spr"),
			new Definition(309,		                                "G2",
						   "Platforms",			"G_P_M_Vertical1.png",			 "G_P_M_Vertical1.spr"),
			new Definition(310,		                                "G2",
						   "Platforms",			"G_P_M_Vertical2.png",			 "G_P_M_Vertical2.spr"),
			new Definition(311,		                                "G2",
						   "Platforms",			"G_P_M_Vertical3.png",			 "G_P_M_Vertical3.spr"),
			new Definition(312,		                                "G2",
						   "Platforms",			"G_P_M_Vertical4.png",				"G_P_M_Vertical4.spr"),
			new Definition(313,		                                "G2",
						   "Platforms",			"G_P_M_Vertical5.png",				"G_P_M_Vertical5.spr"),
			new Definition(314,		                                "G2",
						   "Platforms",			"G_P_M_Wide.png",				    "G_P_M_Wide.spr"),
			new Definition(315,		                                "G2",
						   "Platforms",			"G_P_M_XL.png",				        "G_P_M_XL.spr"),
			new Definition(316,		                                "G2",
						   "Platforms",			"G_P_S_Diagonal.png",				"G_P_S_Diagonal.spr"),
			new Definition(317,		                                "G2",
						   "Platforms",			"G_P_S_HalfRound.png",				"G_P_S_HalfRound.spr"),
			new Definition(318,		                                "G2",
						   "Platforms",			"G_P_S_Round1.png",					"G_P_S_Round1.spr"),
			new Definition(319,		                                "G2",
						   "Platforms",			"G_P_S_Round2.png",				    "G_P_S_Round2.spr"),
			new Definition(320,		                                "G2",
						   "Platforms",			"G_P_S_Short.png",				     "G_P_S_Short.spr"),
			new Definition(321,		                                "G2",
						   "Platforms",			"G_P_S_Stairs.png",				    "G_P_S_Stairs.spr"),
			new Definition(322,		                                "G2",
						   "Platforms",			"G_P_S_Step.png",				    "G_P_S_Step.spr"),
			new Definition(323,		                                "G2",
						   "Platforms",			"G_P_S_StepAngle.png",				"G_P_S_StepAngle.spr"),
			new Definition(324,		                                "G2",
						   "Platforms",			"G_P_S_Triangle.png",				 "G_P_S_Triangle.spr"),
			new Definition(325,		                                "G2",
						   "Platforms",			"G_P_S_Vertical1.png",			     "G_P_S_Vertical1.spr"),
			new Definition(326,		                                "G2",
						   "Platforms",			"G_P_S_Vertical2.png",			     "G_P_S_Vertical2.spr"),
			new Definition(327,		                                "G2",
						   "Platforms",			"G_P_S_Vertical3.png",				 "G_P_S_Vertical3.spr"),
			new Definition(328,		                                "G2",
						   "Platforms",			"G_P_S_Vertical4.png",			     "G_P_S_Vertical4.spr"),
			new Definition(329,		                                "G2",
						   "Platforms",			"G_P_S_Vertical5.png",				 "G_P_S_Vertical5.spr"),
			new Definition(330,		                                "G2",
						   "Platforms",			"G_P_S_Wide.png",				 "G_P_S_Wide.spr"),
			new Definition(331,		                                "G2",
						   "Platforms",			"G_P_S_XL.png",				     "G_P_S_XL.spr"),
			new Definition(332,		                                "G2",
						   "Platforms",			"G_P_R_Diagonal.png",				"G_P_R_Diagonal.spr"),
			new Definition(333,		                                "G2",
						   "Platforms",			"G_P_R_HalfRound.png",				"G_P_R_HalfRound.spr"),
			new Definition(334,		                                "G2",
						   "Platforms",			"G_P_R_Round1.png",					"G_P_R_Round1.spr"),
			new Definition(335,		                                "G2",
						   "Platforms",			"G_P_R_Round2.png",					"G_P_R_Round2.spr"),
			new Definition(336,		                                "G2",
						   "Platforms",			"G_P_R_Short.png",					 "G_P_R_Short.spr"),
			new Definition(337,		                                "G2",
						   "Platforms",			"G_P_R_Stairs.png",					"G_P_R_Stairs.spr"),
			new Definition(338,		                                "G2",
						   "Platforms",			"G_P_R_Step.png",					"G_P_R_Step.spr"),
			new Definition(339,		                                "G2",
						   "Platforms",			"G_P_R_StepAngle.png",			    "G_P_R_StepAngle.spr"),
			new Definition(340,		                                "G2",
						   "Platforms",			"G_P_R_Triangle.png",				"G_P_R_Triangle.spr"),
			new Definition(341,		                                "G2",
						   "Platforms",			"G_P_R_Vertical1.png",				"G_P_R_Vertical1.spr"),
			new Definition(342,		                                "G2",
						   "Platforms",			"G_P_R_Vertical2.png",				 "G_P_R_Vertical2.spr"),
			new Definition(343,		                                "G2",
						   "Platforms",			"G_P_R_Vertical3.png",				 "G_P_R_Vertical3.spr"),
			new Definition(344,		                                "G2",
						   "Platforms",			"G_P_R_Vertical4.png",				 "G_P_R_Vertical4.spr"),
			new Definition(345,		                                "G2",
						   "Platforms",			"G_P_R_Vertical5.png",			     "G_P_R_Vertical5.spr"),
			new Definition(346,		                                "G2",
						   "Platforms",			"G_P_R_Wide.png",				     "G_P_R_Wide.spr"),
			new Definition(347,		                                "G2",
						   "Platforms",			"G_P_R_XL.png",				         "G_P_R_XL.spr"),
			new Definition(348,		                                "G2",
						   "Platforms",			"G_P_V_Diagonal.png",				"G_P_V_Diagonal.spr"),
			new Definition(349,		                                "G2",
						   "Platforms",			"G_P_V_HalfRound.png",				"G_P_V_HalfRound.spr"),
			new Definition(350,		                                "G2",
						   "Platforms",			"G_P_V_Round1.png",					"G_P_V_Round1.spr"),
			new Definition(351,		                                "G2",
						   "Platforms",			"G_P_V_Round2.png",					 "G_P_V_Round2.spr"),
			new Definition(352,		                                "G2",
						   "Platforms",			"G_P_V_Short.png",					"G_P_V_Short.spr"),
			new Definition(353,		                                "G2",
						   "Platforms",			"G_P_V_Stairs.png",					 "G_P_V_Stairs.spr"),
			new Definition(354,		                                "G2",
						   "Platforms",			"G_P_V_Step.png",					 "G_P_V_Step.spr"),
			new Definition(355,		                                "G2",
						   "Platforms",			"G_P_V_StepAngle.png",			     "G_P_V_StepAngle.spr"),
			new Definition(356,		                                "G2",
						   "Platforms",			"G_P_V_Triangle.png",				 "G_P_V_Triangle.spr"),
			new Definition(357,		                                "G2",
						   "Platforms",			"G_P_V_Vertical1.png",			     "G_P_V_Vertical1.spr"),
			new Definition(358,		                                "G2",
						   "Platforms",			"G_P_V_Vertical2.png",				 "G_P_V_Vertical2.spr"),
			new Definition(359,		                                "G2",
						   "Platforms",			"G_P_V_Vertical3.png",				 "G_P_V_Vertical3.spr"),
			new Definition(360,		                                "G2",
						   "Platforms",			"G_P_V_Vertical4.png",				 "G_P_V_Vertical4.spr"),
			new Definition(361,		                                "G2",
						   "Platforms",			"G_P_V_Vertical5.png",				 "G_P_V_Vertical5.spr"),
			new Definition(362,		                                "G2",
						   "Platforms",			"G_P_V_Wide.png",						 "G_P_V_Wide.spr"),
			new Definition(363,		                                "G2",
						   "Platforms",			"G_P_V_XL.png",						 "G_P_V_XL.spr"),
			
			
			new Definition(400,		                                "G2",
						   "Bouncers",			"G_B_7.png", 			             "G_B_7.spr"),
			new Definition(401,		                                "G2",
						   "Bouncers",			"G_B_A.png",				 "G_B_A.spr"),
			new Definition(402,		                                "G2",
						   "Bouncers",			"G_B_Angle.png",				         "G_B_Angle.spr"),
			new Definition(403,		                                "G2",
						   "Bouncers",			"G_B_Cross.png",				         "G_B_Cross.spr"),
			new Definition(404,		                                "G2",
						   "Bouncers",			"G_B_Diagonal.png",				     "G_B_Diagonal.spr"),
			new Definition(405,		                                "G2",
						   "Bouncers",			"G_B_H.png",						 "G_B_H.spr"),
			new Definition(406,		                                "G2",
						   "Bouncers",			"G_B_K1.png",					         "G_B_K1.spr"),
			new Definition(407,		                                "G2",
						   "Bouncers",			"G_B_K2.png",				             "G_B_K2.spr"),
			new Definition(408,		                                "G2",
						   "Bouncers",			"G_B_L.png",					         "G_B_L.spr"),
			new Definition(409,		                                "G2",
						   "Bouncers",			"G_B_N.png",					         "G_B_N.spr"),
			new Definition(410,		                                "G2",
						   "Bouncers",			"G_B_O1.png",			                    "G_B_O1.spr"),
			new Definition(411,		                                "G2",
						   "Bouncers",			"G_B_O2.png",				 "G_B_O2.spr"),
			new Definition(412,		                                "G2",
						   "Bouncers",			"G_B_Single.png",			 "G_B_Single.spr"),
			new Definition(413,		                                "G2",
						   "Bouncers",			"G_B_SingleLong.png",			         "G_B_SingleLong.spr"),
			new Definition(414,		                                "G2",
						   "Bouncers",			"G_B_SingleLong_30.png",			     "G_B_SingleLong_30.spr"),
			new Definition(415,		                                "G2",
						   "Bouncers",			"G_B_SingleLong_45.png",				 "G_B_SingleLong_45.spr"),
			new Definition(416,		                                "G2",
						   "Bouncers",			"G_B_SingleLong_50.png",				             "G_B_SingleLong_50.spr"),
			new Definition(417,		                                "G2",
						   "Bouncers",			"G_B_SingleLong_V.png", 			             "G_B_SingleLong_V.spr"),
			new Definition(418,		                                "G2",
						   "Bouncers",			"G_B_Single_30.png",				 "G_B_Single_30.spr"),
			new Definition(419,		                                "G2",
						   "Bouncers",			"G_B_Single_45.png",						 "G_B_Single_45.spr"),
			new Definition(420,		                                "G2",
						   "Bouncers",			"G_B_Single_50.png",					         "G_B_Single_50.spr"),
			new Definition(421,		                                "G2",
						   "Bouncers",			"G_B_Single_V.png",				             "G_B_Single_V.spr"),
			new Definition(422,		                                "G2",
						   "Bouncers",			"G_B_T.png",			                    "G_B_T.spr"),
			new Definition(423,		                                "G2",
						   "Bouncers",			"G_B_Tripod1.png",				 "G_B_Tripod1.spr"),
			new Definition(424,		                                "G2",
						   "Bouncers",			"G_B_Tripod2.png",				 "G_B_Tripod2.spr"),
			new Definition(425,		                                "G2",
						   "Bouncers",			"G_B_U1.png",			     "G_B_U1.spr"),
			new Definition(426,		                                "G2",
						   "Bouncers",			"G_B_U2.png",					 "G_B_U2.spr"),
			new Definition(427,		                                "G2",
						   "Bouncers",			"G_B_Unit.png",					 "G_B_Unit.spr"),
			new Definition(428,		                                "G2",
						   "Bouncers",			"G_B_Unit_45.png",				 "G_B_Unit_45.spr"),
			new Definition(429,		                                "G2",
						   "Bouncers",			"G_B_Unit_50.png",					 "G_B_Unit_50.spr"),
			new Definition(430,		                                "G2",
						   "Bouncers",			"G_B_Unit_V.png",				             "G_B_Unit_V.spr"),
			new Definition(431,		                                "G2",
						   "Bouncers",			"G_B_Rubber0_1.png",	                  	 "G_B_Rubber0.spr"),
			new Definition(432,		                                "G2",
						   "Bouncers",			"G_B_Rubber30_1.png",	                     "G_B_Rubber30.spr"),
			new Definition(433,		                                "G2",
						   "Bouncers",			"G_B_Rubber45_1.png",	                     "G_B_Rubber45.spr"),
			new Definition(433,		                                "G2",
						   "Bouncers",			"G_B_Rubber45_2.png",	                     "G_B_Rubber45.spr"),
			new Definition(434,		                                "G2",
						   "Bouncers",			"G_B_Rubber90_1.png",	                     "G_B_Rubber90.spr"),
			new Definition(435,		                                "G2",
						   "Bouncers",			"G_B_RubberS0_1.png",	  	               	 "G_B_RubberS0.spr"),
			new Definition(435,		                                "G2",
						   "Bouncers",			"G_B_RubberS0_2.png",	  	               	 "G_B_RubberS0.spr"),
			new Definition(436,		                                "G2",
						   "Bouncers",			"G_B_RubberS30_1.png",	                     "G_B_RubberS30.spr"),
			new Definition(436,		                                "G2",
						   "Bouncers",			"G_B_RubberS30_2.png",	                     "G_B_RubberS30.spr"),
			new Definition(437,		                                "G2",
						   "Bouncers",			"G_B_RubberS45_1.png",	                     "G_B_RubberS45.spr"),
			new Definition(438,		                                "G2",
						   "Bouncers",			"G_B_RubberS90_1.png",	                     "G_B_RubberS90.spr"),
			new Definition(438,		                                "G2",
						   "Bouncers",			"G_B_RubberS90_2.png",	                     "G_B_RubberS90.spr"),
			
			
			new Definition(500,		                                "G2",
						   "Objects",			"G_O_BlackHole.png",				  "G_O_BlackHole.spr"),
			new Definition(501,		                                "G2",
						   "Objects",			"G_O_BoneFire_1.png",				         "G_O_BoneFire.spr"),
			new Definition(502,		                                "G2",
						   "Objects",			"G_O_FireBreatherH.png",				     "G_O_FireBreatherH.spr"),
			new Definition(503,		                                "G2",
						   "Objects",			"G_O_FireBreatherV.png",			         "G_O_FireBreatherV.spr"),
			new Definition(504,		                                "G2",
						   "Objects",			"G_O_FlameH_1.png",				             "G_O_FlameH.spr"),
			new Definition(505,		                                "G2",
						   "Objects",			"G_O_RotCross.png",					     "G_O_RotCross.spr"),
			new Definition(506,		                                "G2",
						   "Objects",			"G_O_MovingFlat_1.png",				   "G_O_MovingFlat.spr"),
			new Definition(507,		                                "G2",
						   "Objects",			"G_O_MovingSaw_1.png",			     "G_O_MovingSaw.spr"),
			new Definition(508,		                                "G2",
						   "Objects",			"G_O_MovingTri_1.png",			     "G_O_MovingTri.spr"),
			new Definition(509,		                                "G2",
						   "Objects",			"G_O_PoolSuport.png",					 "G_O_PoolSuport.spr"),
			new Definition(510,		                                "G2",
						   "Objects",			"G_O_PortalA.png",				             "G_O_PortalA.spr"),
			new Definition(511,		                                "G2",
						   "Objects",			"G_O_PortalB.png",				             "G_O_PortalB.spr"),
			new Definition(512,		                                "G2",
						   "Objects",			"G_O_SandL.png",					 "G_O_SandL.spr"),
			new Definition(513,		                                "G2",
						   "Objects",			"G_O_SandM.png",				 "G_O_SandM.spr"),
			new Definition(514,		                                "G2",
						   "Objects",			"G_O_SandS.png",					 "G_O_SandS.spr"),
			new Definition(515,		                                "G2",
						   "Objects",			"G_O_RotGear.png",					 "G_O_RotGear.spr"),
			new Definition(516,		                                "G2",
						   "Objects",			"G_O_SwitchH_1.png",					 "G_O_SwitchH.spr"),
			new Definition(517,		                                "G2",
						   "Objects",			"G_O_SwitchV_1.png",					 "G_O_SwitchV.spr"),
			new Definition(518,		                                "G2",
						   "Objects",			"G_O_TrampolinA_1.png",					 "G_O_TrampolinA.spr"),
			new Definition(519,		                                "G2",
						   "Objects",			"G_O_TrampolinH_1.png",					 "G_O_TrampolinH.spr"),
			new Definition(520,		                                "G2",
						   "Objects",			"G_O_TrampolinV_1.png",					 "G_O_TrampolinV.spr"),
			new Definition(521,		                                "G2",
						   "Objects",			"G_O_TubeCorner.png",					 "G_O_TubeCorner.spr"),
			new Definition(522,		                                "G2",
						   "Objects",			"G_O_TubeH.png",					 "G_O_TubeH.spr"),
			new Definition(523,		                                "G2",
						   "Objects",			"G_O_TubeLongH.png",				 "G_O_TubeLongH.spr"),
			new Definition(524,		                                "G2",
						   "Objects",			"G_O_TubeLongV.png",				 "G_O_TubeLongV.spr"),
			new Definition(525,		                                "G2",
						   "Objects",			"G_O_TubeV.png",					 "G_O_TubeV.spr"),
			new Definition(526,		                                "G2",
						   "Objects",			"G_O_Waterfall_L.png",					 "G_O_Waterfall_L.spr"),
			new Definition(527,		                                "G2",
						   "Objects",			"G_O_WaterL_1.png",					 "G_O_WaterL.spr"),
			new Definition(528,		                                "G2",
						   "Objects",			"G_O_WaterM_1.png",					 "G_O_WaterM.spr"),
			new Definition(529,		                                "G2",
						   "Objects",			"G_O_WaterMill.png",					 "G_O_WaterMill.spr"),
			new Definition(530,		                                "G2",
						   "Objects",			"G_O_WaterS_1.png",					 "G_O_WaterS.spr"),
			new Definition(531,		                                "G2",
						   "Objects",			"G_O_Wheel.png",					 "G_O_Wheel.spr"),
			new Definition(532,		                                "G2",
						   "Objects",			"G_O_WindFan.png",					 "G_O_WindFan.spr"),
			new Definition(533,		                                "G2",
						   "Objects",			"G_O_WindFrameB.png",					 "G_O_WindFrameB.spr"),
			new Definition(534,		                                "G2",
						   "Objects",			"G_O_WindFrameR.png",					 "G_O_WindFrameR.spr"),
			new Definition(535,		                                "G2",
						   "Objects",			"G_O_WindFrameLR.png",				     "G_O_WindFrameLR.spr"),
			new Definition(536,		                                "G2",
						   "Objects",			"G_O_WindFrameTB.png",				     "G_O_WindFrameTB.spr"),
			new Definition(537,		                                "G2",
						   "Objects",			"G_O_WindMill.png",					 "G_O_WindMill.spr"),
			new Definition(538,		                                "G2",
						   "Objects",			"G_O_RotShuriken.png",					 "G_O_RotShuriken.spr"),
			new Definition(539,		                                "G2",
						   "Objects",			"G_O_RotTri.png",					 "G_O_RotTri.spr"),
			new Definition(540,		                                "G2",
						   "Objects",			"G_O_RotTunnel.png",					 "G_O_RotTunnel.spr"),
			new Definition(541,		                                "G2",
						   "Objects",			"G_O_FlameV_1.png",					 "G_O_FlameV.spr"),
			new Definition(542,		                                "G2",
						   "Objects",			"G_O_Waterfall_M.png",					 "G_O_Waterfall_M.spr"),
			new Definition(543,		                                "G2",
						   "Objects",			"G_O_Waterfall_S.png",					 "G_O_Waterfall_S.spr"),
			
			
			
			new Definition(900,		                                "G2",
						   "Tutorial",			"G_T_Lv1_01.png",			 	 "G_T_Lv1_01.spr"),
			new Definition(901,		                                "G2",
						   "Tutorial",			"G_T_Lv1_02.png",						 "G_T_Lv1_02.spr"),
			new Definition(902,		                                "G2",
						   "Tutorial",			"G_T_Lv2_01.png",				           "G_T_Lv2_01.spr"),
			new Definition(903,		                                "G2",
						   "Tutorial",			"G_T_Lv2_02.png",					       "G_T_Lv2_02.spr"),
			new Definition(904,		                                "G2",
						   "Tutorial",			"G_T_Lv2_03.png",					       "G_T_Lv2_03.spr"),
			new Definition(905,		                                "G2",
						   "Tutorial",			"G_T_Lv3_01.png",				       "G_T_Lv3_01.spr"),
			new Definition(906,		                                "G2",
						   "Tutorial",			"G_T_Lv4_01.png",				       "G_T_Lv4_01.spr"),
			new Definition(907,		                                "G2",
						   "Tutorial",			"G_T_Lv5_01.png",				       "G_T_Lv5_01.spr"),
			new Definition(908,		                                "G2",
						   "Tutorial",			"G_T_Lv6_01.png",				 "G_T_Lv6_01.spr"),
			new Definition(909,		                                "G2",
						   "Tutorial",			"G_T_Lv7_01.png",				 "G_T_Lv7_01.spr"),
			new Definition(910,		                                "G2",
						   "Tutorial",			"G_T_Lv10_01.png",				 "G_T_Lv10_01.spr"),
			new Definition(911,		                                "G2",
						   "Tutorial",			"G_T_Lv12_01.png",				 "G_T_Lv12_01.spr"),
			new Definition(912,		                                "G2",
						   "Tutorial",			"G_T_Lv14_01.png",				 "G_T_Lv14_01.spr"),
			new Definition(913,		                                "G2",
						   "Tutorial",			"G_T_Lv18_01.png",				 "G_T_Lv18_01.spr"),
			new Definition(914,		                                "G2",
						   "Tutorial",			"G_T_Lv21_01.png",				 "G_T_Lv21_01.spr"),
			new Definition(915,		                                "G2",
						   "Tutorial",			"G_T_Lv24_01.png",				 "G_T_Lv24_01.spr"),
			new Definition(916,		                                "G2",
						   "Tutorial",			"G_T_Lv28_01.png",				 "G_T_Lv28_01.spr"),
			new Definition(917,		                                "G2",
						   "Tutorial",			"G_T_Lv28_02.png",				 "G_T_Lv28_02.spr"),
			new Definition(918,		                                "G2",
						   "Tutorial",			"G_T_Lv32_01.png",				 "G_T_Lv32_01.spr"),
			new Definition(919,		                                "G2",
						   "Tutorial",			"G_T_Lv35_01.png",				 "G_T_Lv35_01.spr"),
			new Definition(920,		                                "G2",
						   "Tutorial",			"G_T_Lv40_01.png",				 "G_T_Lv40_01.spr")
			
	};
	
	
	/**
	 * Mutable state for one object, with every field public, so any holder of the instance can
	 * change them directly. The constructor gives each instance its own fresh point and
	 * sub-objects. Those references stay non-null until release() or outside code clears them.
	 */
	public static class ObjectState
	{
		
		//! Flag - Object active
		public boolean visible;
		//! Flag - Object targeted
		public boolean locked;
		
		//! Position at level playground
		public clTypes.stPointF	position;
		//! Angle
		public float			angle;
		
		//! Flag state
		public ObjectTypes.Flag flag;
		
		//! Motion state
		public ObjectTypes.Motion motion;
		
		//! Wave state
		public ObjectTypes.Movement transition;
		
		//! Vector state
		public clSpriteDefs.stVector vectorData;
		
		//! Constructor
		public ObjectState() {
			//Initialize
			this.visible = false;
			//Initialize
			this.locked = false;
			
			// A new point is created for each instance, so two ObjectStates never share one from
			// construction. Assigning one's position to another's field would make them share the
			// same object under Java reference rules.
			this.position = new clTypes.stPointF( 0.0f, 0.0f );
			this.angle = 0.0f;
			
			// flag and motion get fresh objects here. release() later only drops these two, so
			// anything they hold is left to the garbage collector.
			this.flag = new ObjectTypes.Flag();
			this.motion = new ObjectTypes.Motion();
			// These two must still be non-null when release() runs, because release() calls a
			// method on each. Code that sets either field to null beforehand makes release() throw
			// NullPointerException.
			this.transition = new ObjectTypes.Movement();
			this.vectorData = new clSpriteDefs.stVector();
		}
		
		//! Release
		public void release() {
			// After release() every member is null, so any later use of the instance throws
			// NullPointerException; it cannot be reused. position, flag and motion are only
			// dropped, with no release() call, unlike transition and vectorData below.
			this.position = null;
			
			//Release object
			this.flag = null;
			//Release object
			this.motion = null;
			
			//Release Wave
			this.transition.release();
			// Movement's release() must run before the field is cleared. A second call to
			// ObjectState.release() reaches this point with transition already null and throws
			// NullPointerException, so release each instance at most once.
			this.transition = null;
			
			//Release vectorData
			this.vectorData.Release();
			// Same order as for transition: call vectorData.Release() first, then clear the field.
			// A repeated release() call fails at transition before it gets here.
			this.vectorData =null;
		}
	};
	
	//! Class
	public static class IndexSet {
		
		//! Constructor
		public IndexSet() {
			//Initialize solutions indexes
			this.dragonIndex = -1;
			//Initialize solutions indexes
			this.peasantIndex = -1;
			//Initialize solutions indexes
			this.hatchIndex = -1;
			//Initialize solutions indexes
			this.buttonIndex = -1;
			
			//Initialize solutions indexes
			this.starIndices = new int[clEngineDefs.cGAME_NUM_SOLUTIONS_DEFAULT];
			
			// Java fills a new int array with 0, which would read as a real index 0. This loop
			// overwrites each slot with -1: slots 0, 1 and 2 while the constant is 3. That is the
			// same value reset() writes, so a fresh IndexSet and a reset one hold identical
			// values.
			for (int i = 0; i < clEngineDefs.cGAME_NUM_SOLUTIONS_DEFAULT; ++i) {
				this.starIndices[i] = -1;
			}
		}
		
		//! Reset
		public void reset() {
			//Reset solutions indexes
			this.dragonIndex = -1;
			//Reset solutions indexes
			this.peasantIndex = -1;
			//Reset solutions indexes
			this.hatchIndex = -1;
			//Reset solutions indexes
			this.buttonIndex = -1;
			
			//Reset solutions indexes
			for (int i = 0; i < clEngineDefs.cGAME_NUM_SOLUTIONS_DEFAULT; ++i) {
				// Uses the same bound as the constructor loop. starIndices is allocated once with that
				// length, so the loop covers every slot. reset() refills the existing array and
				// never allocates a new one.
				this.starIndices[i] = -1;
			}
		}
		
		//Solutions
		public int dragonIndex;
		/**
		 * The named fields and starIndices[] are set and reset together but stored separately. Writing
		 * one does not change the other, and there are four named fields against three array
		 * slots.
		 */
		public int peasantIndex;
		/**
		 * Like dragonIndex, starts at -1 and goes back to -1 on reset(); a value written here
		 * stays until the next reset().
		 */
		public int hatchIndex;
		/**
		 * Same lifecycle as hatchIndex. No range is checked on write, so any int, including other
		 * negatives, can be stored here.
		 */
		public int buttonIndex;
		
		/**
		 * Public and not final, so another array can be assigned here. reset() needs at least
		 * cGAME_NUM_SOLUTIONS_DEFAULT slots: a shorter array makes it throw
		 * ArrayIndexOutOfBoundsException, and a longer one keeps its extra slots untouched.
		 */
		public int starIndices[];
		
		
	}
}
