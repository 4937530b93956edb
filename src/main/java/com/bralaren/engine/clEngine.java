/*
 * Loads every area's levels from levels.dat into clGameData, builds the current level's sprites
 * from its objects, and moves the food through one throw by reading and writing the shared
 * pPrgCtrl state. pSprites is kept in the level's object order, so a sprite's index there is also
 * its index into pLevel.objects. pSolids, pBouncers and the course and carrier lists are subsets
 * of pSprites, and mSetGameLevel rebuilds them. The public staged methods (ready, launch, defeat,
 * victory) share pStep and pCount, return true while busy and set pStep back to 0 when done, so
 * only one of them may be mid-run at a time. Each physics step goes push, move, carrier check,
 * collisions, stars, then the end tests.
 */
package com.bralaren.engine;

import com.badlogic.gdx.Files;
import com.bralaren.framework.clBinaryReader;
import com.bralaren.framework.clDataManager;
import com.bralaren.framework.clGeoAux;
import com.bralaren.framework.clProfiles;
import com.bralaren.framework.clSoundManager;
import com.bralaren.framework.clSoundManagerDefs;
import com.bralaren.framework.clSpriteDefs;
import com.bralaren.framework.clSpriteEngine;
import com.bralaren.framework.clSpriteEngineDefs;
import com.bralaren.framework.clTypes;

import java.util.Vector;

/**
 * Game engine: reads the level data, builds a level from it, flies the food under the physics of
 * clEngineAux.java and tells clGame (through its pPrgCtrl) when the level is won or lost.
 */
public class clEngine
{
	//--------------------------------------------------------------------------------------------------------------------------------------------
	//                                                               Constants
	//--------------------------------------------------------------------------------------------------------------------------------------------

		// clGame's states the engine reads or writes (clGame keeps them private).
		private final int    cPRGCTRL_GAME_LAUNCH_BALL      = 21;
		/**
		 * These numbers must stay equal to the caller's own states, because both sides compare
		 * pPrgCtrl.Value against them: the launch button writes LAUNCH_BALL and RESET_BALL, and
		 * the flight code writes DEFEAT and VICTORY.
		 */
		private final int    cPRGCTRL_GAME_IDLE             = 22;
		private final int    cPRGCTRL_GAME_PROCESS          = 23;
		private final int    cPRGCTRL_GAME_RESET_BALL       = 24;
		private final int    cPRGCTRL_GAME_DEFEAT           = 26;
		private final int    cPRGCTRL_GAME_VICTORY          = 27;

		/**
		 * mLoadLevelData checks that levels.dat starts with the string $LVL$; if it does not,
		 * every level is left empty.
		 */
		private final String cLEVEL_FILE                    = "levels.dat";
		private final String cLEVEL_SIGNATURE               = "$LVL$";

		/**
		 * Level objects go on layer 1, the food and tutorial images on layer 2. Within a layer,
		 * bouncers get 200 plus their slot, stars 150 plus their object index, and tutorial images
		 * 30 plus their index.
		 */
		private final int    cLAYER_LEVEL                   = 1;
		private final int    cLAYER_FOOD                    = 2;
		private final int    cZORDER_STARS                  = 150;
		private final int    cZORDER_BOUNCERS               = 200;
		private final int    cZORDER_BUTTON                 = 300;
		private final int    cZORDER_FOOD                   = 50;
		private final int    cZORDER_TUTORIAL               = 30;

		/**
		 * Waits, counted in calls, for the staged methods below. cVECTOR_SOUND_TIME is the value a
		 * vector's sound timer takes after its sound plays.
		 */
		private final int    cHUD_SLIDE_FRAMES              = 36;
		private final int    cLAUNCH_FRAMES                 = 12;
		private final int    cVICTORY_FRAMES                = 60;
		private final int    cDEFEAT_FRAMES                 = 40;
		private final int    cVECTOR_SOUND_TIME             = 160;
		/**
		 * A step whose body length is below 0.2 counts as a still frame;
		 * cGAME_BALL_STOPPED_COUNT_LIMIT still frames in a row lose the throw.
		 */
		private final float  cBALL_STOPPED_SPEED            = 0.2f;

	//--------------------------------------------------------------------------------------------------------------------------------------------
	//                                                               Public Variables
	//--------------------------------------------------------------------------------------------------------------------------------------------

		public boolean pViewSolution = false;

	//--------------------------------------------------------------------------------------------------------------------------------------------
	//                                                               Private Variables
	//--------------------------------------------------------------------------------------------------------------------------------------------

		private clSpriteEngine       pSpriteEngine;
		private clSoundManager       pSoundManager;
		private clDataManager        pDataManager;
		private clProfiles           pProfiles;
		/**
		 * The game state shared with the caller: the sprite callbacks read it, and the engine
		 * writes it to ask for a launch or reset and to report victory, defeat or a carrier taking
		 * the food.
		 */
		private clTypes.clPrgCtrl    pPrgCtrl;
		private clGameData           pGameData;
		/**
		 * Gives the area and level numbers, and receives the throw's score and star count.
		 */
		private clTypes.clStageData  pStageData;

		private Background           pBackground;
		private ScoreHud             pHud;
		private TouchTrail           pTrail;
		/**
		 * Holds the paused and dragging flags and the pointer; the bouncer callbacks, the pause
		 * methods and mSetGameLevel share it.
		 */
		private ScreenState          pScreen;
		/**
		 * Indices into pSprites of the level's key objects (button, hatch, peasant, dragon,
		 * stars); every use checks for a negative index, which means the level has no such object.
		 */
		private clEngineDefs.IndexSet pKeys;

		private clGameData.Level     pLevel      = null;
		/**
		 * pSprites[i] belongs to pLevel.objects[i]; mIndexOf and every lookup of a sprite's id
		 * rely on this pairing.
		 */
		private ObjectSprite[]       pSprites    = new ObjectSprite[0];
		/**
		 * The objects the food can bounce off; mRunActions can remove or re-add entries while a
		 * level runs.
		 */
		private Vector               pSolids     = new Vector();
		private Vector               pBouncers   = new Vector();
		/**
		 * Set in mCreateSprite to the object whose id lies in 200–216; if a level has several, the
		 * last one created is kept.
		 */
		private ObjectSprite         pFood       = null;
		/**
		 * The first level calls setScene on the background, later levels call changeScene.
		 */
		private boolean              pSceneSet   = false;
		private boolean              pHudShown   = false;
		/**
		 * The dragon animation last played; the empty string makes the next choice play whatever
		 * it is.
		 */
		private String               pDragonAnim = "";
		/**
		 * Milliseconds since the level started, used for the tutorial fade.
		 */
		private float                pTutorialTime;
		/**
		 * pStep and pCount are shared by all the staged methods: pStep is the stage, pCount the
		 * calls left to wait.
		 */
		private int                  pStep;
		private int                  pCount;
		/**
		 * Still frames in a row; mResetFood clears it.
		 */
		private int                  pStoppedCount;

	//--------------------------------------------------------------------------------------------------------------------------------------------
	//                                                               Level sprites
	//--------------------------------------------------------------------------------------------------------------------------------------------

		/**
		 * A bouncer: dragged by the player while the game is idle.
		 */
		class clBouncer extends ObjectSprite
		{
			/**
			 * Dragging happens only in the idle state and when not paused; otherwise only the
			 * pivot changes. The point becomes both the pointer and the sprite's position, and the
			 * vectors are moved with it so the food hits the bouncer where it now stands.
			 */
			@Override
			public void setPivot(int x, int y)
			{
				super.setPivot(x, y);
				if( (pPrgCtrl.Value==cPRGCTRL_GAME_IDLE) && !pScreen.paused )
				{
					pScreen.dragging = true;
					pScreen.pointer.X = x;
					pScreen.pointer.Y = y;
					mSetPosition(x, y);
					clEngineAux.updateVectorListPoints(vectors.list, pPosition, true);
				}
			}

			/**
			 * Any release ends the drag, whatever the state.
			 */
			@Override
			public void onMouseUp(int x, int y)
			{
				pScreen.dragging = false;
			}
		}

		/**
		 * The launch button: launches the food while idle, takes it back while it flies.
		 */
		class clLaunchButton extends ObjectSprite
		{
			/**
			 * Idle goes to LAUNCH_BALL and flying goes to RESET_BALL; in any other state a tap
			 * does nothing.
			 */
			@Override
			public void onMouseUp(int x, int y)
			{
				if( pPrgCtrl.Value==cPRGCTRL_GAME_IDLE )
					pPrgCtrl.Value = cPRGCTRL_GAME_LAUNCH_BALL;
				else if( pPrgCtrl.Value==cPRGCTRL_GAME_PROCESS )
					pPrgCtrl.Value = cPRGCTRL_GAME_RESET_BALL;
			}
		}

	//--------------------------------------------------------------------------------------------------------------------------------------------
	//                                                               Constructor
	//--------------------------------------------------------------------------------------------------------------------------------------------

		public clEngine(clSpriteEngine aSpriteEngine, clSoundManager aSoundManager, clDataManager aDataManager, clProfiles aProfiles, clTypes.clPrgCtrl aPrgCtrl, clGameData aGameData, clTypes.clStageData aStageData)
		{
			pSpriteEngine = aSpriteEngine;
			pSoundManager = aSoundManager;
			pDataManager  = aDataManager;
			pProfiles     = aProfiles;
			pPrgCtrl      = aPrgCtrl;
			pGameData     = aGameData;
			pStageData    = aStageData;
			pScreen       = new ScreenState();
			pKeys         = new clEngineDefs.IndexSet();

			// The level data must be loaded before mBuildLoaderQueueLevel and mSetGameLevel, both
			// of which read pGameData.
			mLoadLevelData();

			// The loader's queue still holds the Game script: empty it, then load this level's G2 images.
			pDataManager.mReset();
			// -1 as the first argument queues no unloads, and true runs the queue at once, so the
			// current level's images exist before its sprites are created.
			mBuildLoaderQueueLevel(-1, pStageData.pLevelNum, true);

			// The background, HUD and trail are built before mSetGameLevel because it uses all
			// three: it sets the scene, and mResetFood stops and resets the trail.
			pBackground = new Background(pSpriteEngine, pDataManager);
			pHud = new ScoreHud(pSpriteEngine, pProfiles, pStageData);
			pHud.createSprites();
			pTrail = new TouchTrail(pSpriteEngine, pStageData);
			pTrail.createSprites();

			mSetGameLevel();
			mGUIReset();
			mBallTrailerReset();
		}

		//-----------------------------------
		//Read all levels (4 areas x 28)
		//-----------------------------------
		private void mLoadLevelData()
		{
			// Layout of the file: signature string, a string that is read and dropped, the area
			// count, then for each area a level count followed by that many levels.
			clBinaryReader vReader = new clBinaryReader(cLEVEL_FILE, Files.FileType.Internal);
			// Because of &&, the signature is read only when the file loaded; if either check
			// fails, vAreas stays 0.
			boolean vOk = vReader.loaded && vReader.readString().equals(cLEVEL_SIGNATURE);
			int vAreas = 0;

			if( vOk )
			{
				vReader.readString();
				vAreas = vReader.readInt();
			}
			// Every slot of every area gets a new Level, so areas and levels the file does not
			// hold are empty rather than null. With vAreas 0, every level is empty.
			for( int a=0; a<pGameData.pAreas.length; a++ )
			{
				pGameData.pAreas[a] = new clGameData.stLevelData();
				// Areas at or past vAreas read nothing from the file; for example, with vAreas 2,
				// areas 2 and up get 0 levels.
				int vLevels = (a<vAreas) ? vReader.readInt() : 0;
				for( int l=0; l<pGameData.pAreas[a].Levels.length; l++ )
				{
					clGameData.Level vLevel = pGameData.pAreas[a].Levels[l] = new clGameData.Level();
					if( l<vLevels ) mReadLevel(vReader, vLevel);
				}
			}
		}

		private void mReadLevel(clBinaryReader aReader, clGameData.Level aLevel)
		{
			// Fields must be read in exactly the file's order. Each enum is stored as its ordinal,
			// so values()[n] needs n to lie inside that enum.
			aLevel.info.number = aReader.readInt();
			aLevel.info.title = aReader.readString();
			aLevel.terrain = clGameData.Landscape.values()[aReader.readInt()];
			aLevel.weather = clGameData.Weather.values()[aReader.readInt()];
			aLevel.timeOfDay = clGameData.TimeOfDay.values()[aReader.readInt()];
			aLevel.info.startPoint.X = aReader.readInt();
			aLevel.info.startPoint.Y = aReader.readInt();
			aLevel.info.endPoint.X = aReader.readInt();
			aLevel.info.endPoint.Y = aReader.readInt();
			aLevel.info.launchVelocity.X = aReader.readFloat();
			aLevel.info.launchVelocity.Y = aReader.readFloat();
			// Each object holds its id, label, start and end points, mirror flags, slot, active
			// flag, motion amount, and then an action count.
			aLevel.objects = new LevelObject[aReader.readInt()];
			for( int i=0; i<aLevel.objects.length; i++ )
			{
				LevelObject vObj = aLevel.objects[i] = new LevelObject();
				vObj.Id = aReader.readInt();
				vObj.Label = aReader.readString();
				vObj.Points.start.X = aReader.readInt();
				vObj.Points.start.Y = aReader.readInt();
				vObj.Points.end.X = aReader.readInt();
				vObj.Points.end.Y = aReader.readInt();
				vObj.mirror.horizontal = aReader.readBoolean();
				vObj.mirror.vertical = aReader.readBoolean();
				vObj.Slot = aReader.readInt();
				vObj.Active = aReader.readBoolean();
				vObj.motion.amount = aReader.readFloat();
				// Visibility is not stored in the file: every object starts visible.
				vObj.Visible = true;
				// Counts down from the stored action count; a count of 0 or less reads no actions.
				for( int a=aReader.readInt(); a>0; a-- )
				{
					ObjectTypes.ActionEntry vAction = new ObjectTypes.ActionEntry();
					vAction.id = aReader.readInt();
					vAction.kind = ObjectTypes.ObjectAction.values()[aReader.readInt()];
					vAction.name = aReader.readString();
					vAction.enabled = aReader.readBoolean();
					vObj.List.items.addElement(vAction);
				}
			}
		}

	//--------------------------------------------------------------------------------------------------------------------------------------------
	//                                                               Methods
	//--------------------------------------------------------------------------------------------------------------------------------------------

		private clGameData.Level mGetLevel(int aLevel)
		{
			// Looks up the level in the current area only.
			return pGameData.pAreas[pStageData.pAreaNum].Levels[aLevel];
		}

		private static clSpriteDefs.stVectorData mBody(ObjectSprite aSprite)
		{
			// The first vector's data serves as the body: dx and dy, start and end points, radius
			// and length. The sprite must have at least one vector.
			return ((clSpriteDefs.stVectorDef) aSprite.vectors.list.get(0)).data;
		}

		//-----------------------------------
		//Queue the G2 images of a level
		//-----------------------------------
		private void mQueueLevelImages(int aLevel, clDataManager.enLoadMode aMode)
		{
			LevelObject[] vObjects = mGetLevel(aLevel).objects;

			for( int d=0; d<clEngineDefs.definitions.length; d++ )
			{
				clEngineDefs.Definition vDef = clEngineDefs.definitions[d];
				// Only definitions in group G2 take part in loading per level.
				if( !vDef.group.equals("G2") ) continue;
				for( int i=0; i<vObjects.length; i++ )
				{
					// The break means a definition is queued once however many objects share its
					// id; three objects with one id give one entry.
					if( vObjects[i].Id==vDef.id )
					{
						pDataManager.queueFiles(vDef.group, vDef.category, vDef.name, aMode);
						break;
					}
				}
			}
		}

		//-----------------------------------
		//Create a level object's sprite
		//-----------------------------------
		private ObjectSprite mCreateSprite(LevelObject aObj, int aOrder)
		{
			ObjectSprite vSpr;
			// The bouncer and tutorial checks compare the code from clampTypeCode; the button,
			// star and food checks compare the raw Id.
			int vType = clEngineAux.clampTypeCode(aObj.Id);
			int vLayer = cLAYER_LEVEL;

			// The subclass is picked here so the bouncer and button input callbacks exist on the
			// sprite.
			if( vType==clEngineDefs.cOBJECT_BOUNCERS_GLOBAL_ID ) vSpr = new clBouncer();
			else if( aObj.Id==clEngineDefs.cASSET_BUTTON_ID ) vSpr = new clLaunchButton();
			else vSpr = new ObjectSprite();

			// The first definition with a matching id supplies the file
			// Graphics/<category>/<spriteFile>; with no match, no definition is loaded.
			for( int d=0; d<clEngineDefs.definitions.length; d++ )
			{
				if( clEngineDefs.definitions[d].id==aObj.Id )
				{
					vSpr.mLoadDefinition("Graphics/" + clEngineDefs.definitions[d].category + "/" + clEngineDefs.definitions[d].spriteFile);
					break;
				}
			}

			// position keeps the level's start point; mSetBouncersPositionToDefault later reads it
			// back as the bouncer's default.
			vSpr.position = new clTypes.stPoint(aObj.Points.start.X, aObj.Points.start.Y);
			vSpr.mirror.horizontal = aObj.mirror.horizontal;
			vSpr.mirror.vertical = aObj.mirror.vertical;
			clEngineAux.mirrorVectors(vSpr);
			vSpr.mSetPosition(aObj.Points.start.X, aObj.Points.start.Y);
			clEngineAux.mirrorSpriteShape(vSpr, aObj.Id);
			vSpr.solid = aObj.Active;
			vSpr.pVisible = aObj.Visible;
			// Collision starts off; mSetObjectsCollision turns it on for bouncers and the button
			// once the level is ready.
			vSpr.mSetCollisionEnabled(false);

			String vAnim = clEngineAux.getAnimationName(aObj.Id);
			if( !vAnim.equals("") ) vSpr.mPlayAnimation(vAnim, false, false, 0);

			// The default zOrder is the object's index, and the branches below override it by
			// kind.
			vSpr.zOrder = aOrder;
			if( vType==clEngineDefs.cOBJECT_BOUNCERS_GLOBAL_ID )
			{
				vSpr.slot = new ObjectTypes.Slot();
				vSpr.slot.filled = true;
				vSpr.slot.index = aObj.Slot;
				vSpr.collision = clEngineAux.createCircleCollision(vSpr.pPosition);
				vSpr.collision.data.radius = clEngineDefs.cGAME_BOUNCERS_COLLISION_RADIUS;
				vSpr.collision.enabled = false;
				// For example, a bouncer in slot 3 gets zOrder 203.
				vSpr.zOrder = cZORDER_BOUNCERS + aObj.Slot;
				pBouncers.addElement(vSpr);
			}
			else if( aObj.Id==clEngineDefs.cASSET_BUTTON_ID ) vSpr.zOrder = cZORDER_BUTTON;
			else if( aObj.Id==clEngineDefs.cASSET_STAR_ID ) vSpr.zOrder = cZORDER_STARS + aOrder;
			else if( vType==clEngineDefs.cOBJECT_TUTORIAL_GLOBAL_ID )
			{
				vLayer = cLAYER_FOOD;
				vSpr.zOrder = cZORDER_TUTORIAL + aOrder;
			}
			else if( aObj.Id>=200 && aObj.Id<=216 )
			{
				// Food goes on the food layer and becomes pFood, which also keeps it out of
				// pSolids below.
				vLayer = cLAYER_FOOD;
				vSpr.zOrder = cZORDER_FOOD;
				pFood = vSpr;
			}

			// Everything with an outline, except food, stars and tutorial images, is hit by the food.
			if( vSpr!=pFood && aObj.Id!=clEngineDefs.cASSET_STAR_ID && vType!=clEngineDefs.cOBJECT_TUTORIAL_GLOBAL_ID
					&& vSpr.solid && vSpr.vectors.list.size()>0 )
			{
				// The vectors are placed at the sprite's position before it joins pSolids, so the
				// first collision test uses where it stands.
				clEngineAux.updateVectorListPoints(vSpr.vectors.list, vSpr.pPosition, true);
				pSolids.addElement(vSpr);
			}
			// The object is registered as a course part before it is attached, and it is attached
			// with the layer and zOrder the branches above settled on.
			mSetCourseObject(vSpr, aObj);
			pSpriteEngine.mAttachSprite(vSpr, vLayer, vSpr.zOrder);
			clEngineAux.fireTypeEmitters(aObj.Id, vSpr, false);
			return vSpr;
		}

		//-----------------------------------
		//Release the level's sprites
		//-----------------------------------
		private void mReleaseLevel()
		{
			// Each sprite is detached before it is disposed; then the lists are emptied and pFood
			// is cleared, so mProcessVectors returns at once until a level is built.
			for( int i=0; i<pSprites.length; i++ )
			{
				pSpriteEngine.mDetachSprite(pSprites[i]);
				pSprites[i].mDispose();
				pSprites[i] = null;
			}
			pSprites = new ObjectSprite[0];
			pSolids.removeAllElements();
			pBouncers.removeAllElements();
			mReleaseCourse();
			pFood = null;
		}

		//-----------------------------------
		//Food back at its start
		//-----------------------------------
		private void mResetFood()
		{
			// The body's start and end are both set to the start point and its speed to zero, so
			// the next step begins at rest there.
			if( pFood!=null )
			{
				clSpriteDefs.stVectorData vBody = mBody(pFood);
				pFood.mSetPosition(pLevel.info.startPoint.X, pLevel.info.startPoint.Y);
				vBody.dx = 0.0f;
				vBody.dy = 0.0f;
				vBody.start.X = vBody.end.X = pFood.pPosition.X;
				vBody.start.Y = vBody.end.Y = pFood.pPosition.Y;
				pFood.rotation = 0.0f;
				pFood.pVisible = true;
			}
			// Stars collected during the last throw show again.
			for( int s=0; s<pKeys.starIndices.length; s++ )
				if( pKeys.starIndices[s]>=0 ) pSprites[pKeys.starIndices[s]].pVisible = true;
			mPlayAnimation(pKeys.peasantIndex, clEngineDefs.cCHARACTER_PEASANT_ANIM_DEFAULT);
			mPlayAnimation(pKeys.hatchIndex, "Open");
			// Stopped before it is reset, so the new throw's trail starts empty.
			pTrail.stop();
			pTrail.reset();
			pStoppedCount = 0;
			// Also sizes pTouched to pSprites, so it needs the level's sprites built first.
			mResetCarriers();
		}

		private void mPlayAnimation(int aIndex, String aName)
		{
			// A negative index, meaning no such object, is ignored.
			if( aIndex>=0 ) pSprites[aIndex].mPlayAnimation(aName, false, false, 0);
		}

		//-----------------------------------
		//A hit on a vector of an object
		//-----------------------------------
		private void mVectorHit(ObjectSprite aObj, int aIndex)
		{
			// Each vector keeps its own timer: its sound plays only when the timer is 0, and then
			// the timer becomes 160, so repeated contact in that span stays silent. A vector whose
			// sound name is empty plays nothing. mSwitchHit runs on every hit, sound or not.
			clSpriteDefs.stVectorDef vVec = (clSpriteDefs.stVectorDef) aObj.vectors.list.get(aIndex);

			if( vVec.timer==0 && !vVec.sound.name.equals("") )
			{
				pSoundManager.mPlaySfx(vVec.sound.name);
				vVec.timer = cVECTOR_SOUND_TIME;
			}
			mSwitchHit(aObj);
		}

	//--------------------------------------------------------------------------------------------------------------------------------------------
	//                                                               Course objects
	//--------------------------------------------------------------------------------------------------------------------------------------------

		// The level's moving (506-508) and rotating parts, its water, and a flight ended by fire, saw or water.
		private Vector               pCourseMoving  = new Vector();
		private Vector               pCourseTurning = new Vector();
		private Vector               pCourseWater   = new Vector();
		/**
		 * Set by mCourseHit during the collisions of a step; mProcessCourseLoss reads and clears
		 * it at the end of that same step.
		 */
		private boolean              pCourseLost    = false;

		/**
		 * A moving part travels between its two points (Points.start, Points.end) at its speed
		 * (motion.amount per frame); a rotating part turns by motion.amount degrees per frame, the
		 * other way when mirrored.
		 */
		private void mSetCourseObject(ObjectSprite aSpr, LevelObject aObj)
		{
			switch( aObj.Id )
			{
			case clEngineDefs.cOBJECT_MOVINGFLAT_ID:
			case clEngineDefs.cOBJECT_MOVINGSAW_ID:
			case clEngineDefs.cOBJECT_MOVINGTRI_ID:
				// The sprite shares the level object's Movement rather than copying it, so its
				// direction and running flag live in the level data.
				ObjectTypes.Movement vMove = aSpr.transition = aObj.transition;
				// Bounds are the box of the two points: start (100,40) and end (60,40) give min
				// (60,40) and max (100,40), a horizontal path that begins Right2Left.
				vMove.bounds.minPoint = new clTypes.stPoint(Math.min(aObj.Points.start.X, aObj.Points.end.X), Math.min(aObj.Points.start.Y, aObj.Points.end.Y));
				vMove.bounds.maxPoint = new clTypes.stPoint(Math.max(aObj.Points.start.X, aObj.Points.end.X), Math.max(aObj.Points.start.Y, aObj.Points.end.Y));
				// Equal Y means horizontal; any other pair is vertical, so a path that changes
				// both X and Y only moves along Y.
				if( aObj.Points.start.Y==aObj.Points.end.Y )
				{
					vMove.mode = ObjectTypes.MoveMode.vomHorizontal;
					vMove.direction = (aObj.Points.end.X>=aObj.Points.start.X) ? ObjectTypes.MoveDirection.vomdLeft2Right : ObjectTypes.MoveDirection.vomdRight2Left;
				}
				else
				{
					vMove.mode = ObjectTypes.MoveMode.vomVertical;
					// Down2Up is chosen when end.Y is at least start.Y; mMoveCourseObjects moves
					// Down2Up toward larger Y.
					vMove.direction = (aObj.Points.end.Y>=aObj.Points.start.Y) ? ObjectTypes.MoveDirection.vomdDown2Up : ObjectTypes.MoveDirection.vomdUp2Down;
				}
				vMove.speed.mode = ObjectTypes.SpeedMode.vomsLinear;
				vMove.speed.value = aObj.motion.amount;
				// Running from the start; a switch action can stop it.
				vMove.running = true;
				pCourseMoving.addElement(aSpr);
				break;
			case clEngineDefs.cOBJECT_ROTCROSS_ID:
			case clEngineDefs.cOBJECT_ROTGEAR_ID:
			case clEngineDefs.cOBJECT_WATERMILL_ID:
			case clEngineDefs.cOBJECT_WHELL_ID:
			case clEngineDefs.cOBJECT_WINDMILL_ID:
			case clEngineDefs.cOBJECT_ROTSHURIKEN_ID:
			case clEngineDefs.cOBJECT_ROTTRI_ID:
			case clEngineDefs.cOBJECT_ROTTUNNEL_ID:
				// The motion is shared with the level object. It is reversed when exactly one
				// mirror flag is set, since two flips cancel out.
				aSpr.motion = aObj.motion;
				aSpr.motion.moving = true;
				aSpr.motion.reverse = (aSpr.mirror.horizontal!=aSpr.mirror.vertical);
				pCourseTurning.addElement(aSpr);
				break;
			case clEngineDefs.cOBJECT_WATER_L_ID:
			case clEngineDefs.cOBJECT_WATER_M_ID:
			case clEngineDefs.cOBJECT_WATER_S_ID:
				pCourseWater.addElement(aSpr);
				break;
			default:
				break;
			}
		}

		private void mReleaseCourse()
		{
			// The course lists are emptied with the level and the loss flag is dropped, so no loss
			// carries over into the next level.
			pCourseMoving.removeAllElements();
			pCourseTurning.removeAllElements();
			pCourseWater.removeAllElements();
			pCourseLost = false;
		}

		//-----------------------------------
		//Moving parts one step along their bounds, rotating parts one step round; their vectors follow
		//-----------------------------------
		private void mMoveCourseObjects()
		{
			// Example: bounds X 60–100, speed 3, at X 99 → min(102,100) = 100, which reaches the
			// bound and flips to Right2Left; the next step gives 97.
			for( int i=0; i<pCourseMoving.size(); i++ )
			{
				ObjectSprite vSpr = (ObjectSprite) pCourseMoving.get(i);
				ObjectTypes.Movement vMove = vSpr.transition;
				float vX = vSpr.pPosition.X;
				float vY = vSpr.pPosition.Y;

				// A stopped part keeps its place and its vectors.
				if( !vMove.running ) continue;
				switch( vMove.direction )
				{
				case vomdLeft2Right:
					vX = Math.min(vX + vMove.speed.value, vMove.bounds.maxPoint.X);
					if( vX>=vMove.bounds.maxPoint.X ) vMove.direction = ObjectTypes.MoveDirection.vomdRight2Left;
					break;
				case vomdRight2Left:
					vX = Math.max(vX - vMove.speed.value, vMove.bounds.minPoint.X);
					if( vX<=vMove.bounds.minPoint.X ) vMove.direction = ObjectTypes.MoveDirection.vomdLeft2Right;
					break;
				case vomdDown2Up:
					vY = Math.min(vY + vMove.speed.value, vMove.bounds.maxPoint.Y);
					if( vY>=vMove.bounds.maxPoint.Y ) vMove.direction = ObjectTypes.MoveDirection.vomdUp2Down;
					break;
				case vomdUp2Down:
					vY = Math.max(vY - vMove.speed.value, vMove.bounds.minPoint.Y);
					if( vY<=vMove.bounds.minPoint.Y ) vMove.direction = ObjectTypes.MoveDirection.vomdDown2Up;
					break;
				default:
					break;
				}
				vSpr.mSetPosition(vX, vY);
				// The vectors follow the new position so the food collides with the part where it
				// now is.
				clEngineAux.updateVectorListPoints(vSpr.vectors.list, vSpr.pPosition, true);
			}

			// Vector offsets are relative to the sprite's position, so they turn about (0,0); one
			// shared zero point serves every part.
			clTypes.stPointF vCentre = new clTypes.stPointF(0.0f, 0.0f);
			for( int i=0; i<pCourseTurning.size(); i++ )
			{
				ObjectSprite vSpr = (ObjectSprite) pCourseTurning.get(i);
				// Example: amount 2 on a mirrored part gives −2 per frame.
				float vStep = vSpr.motion.reverse ? -vSpr.motion.amount : vSpr.motion.amount;

				if( !vSpr.motion.moving ) continue;
				// rotation and the offsets change by the same step, so the image and its outline
				// stay aligned.
				vSpr.rotation += vStep;
				for( int v=0; v<vSpr.vectors.list.size(); v++ )
				{
					clSpriteDefs.stVectorData vData = ((clSpriteDefs.stVectorDef) vSpr.vectors.list.get(v)).data;
					vData.startOffset = clGeoAux.rotatePoint(vStep, vData.startOffset, vCentre);
					vData.endOffset = clGeoAux.rotatePoint(vStep, vData.endOffset, vCentre);
				}
				clEngineAux.updateVectorListPoints(vSpr.vectors.list, vSpr.pPosition, true);
			}
		}

		/**
		 * A hit on fire (501-504, 541) burns the food, with the burn sound; the saw (507) cuts it, with
		 * its surface's sound. Answers true when the hit's own sound is not to be played.
		 */
		private boolean mCourseHit(ObjectSprite aObj)
		{
			// The hit object's id comes from its level object through mIndexOf.
			switch( pLevel.objects[mIndexOf(aObj)].Id )
			{
			case clEngineDefs.cOBJECT_BONEFIRE_ID:
			case clEngineDefs.cOBJECT_FIREBREATHER_H_ID:
			case clEngineDefs.cOBJECT_FIREBREATHER_V_ID:
			case clEngineDefs.cOBJECT_FLAME_H_ID:
			case clEngineDefs.cOBJECT_FLAME_V_ID:
				// The flag stays set until the end of the step, so several fire hits in one step
				// play a single burn.
				if( !pCourseLost ) pSoundManager.mPlaySfx(clSoundManagerDefs.cSFX_BURN);
				pCourseLost = true;
				// true makes mProcessVectors skip the vector's own sound and the switch check.
				return true;
			// The saw ends the flight but answers false, so its surface's sound still plays.
			case clEngineDefs.cOBJECT_MOVINGSAW_ID:
				pCourseLost = true;
				return false;
			default:
				return false;
			}
		}

		//-----------------------------------
		//Water takes the food (a splash); fire, saw or water end the flight in defeat
		//-----------------------------------
		private void mProcessCourseLoss()
		{
			// Water is checked only while the flight is not already lost. The test takes the
			// water's bounds as left, top, width and height.
			for( int i=0; i<pCourseWater.size() && !pCourseLost; i++ )
			{
				clTypes.stRectF vWater = ((ObjectSprite) pCourseWater.get(i)).bounds;
				if( clGeoAux.isPointInRect(pFood.pPosition.X, pFood.pPosition.Y, vWater.left, vWater.top, vWater.right - vWater.left, vWater.bottom - vWater.top) )
				{
					pSoundManager.mPlaySfx(clSoundManagerDefs.cSFX_WATERSPLASH);
					pCourseLost = true;
				}
			}
			// The flag is cleared once it is reported, so a single loss sets DEFEAT once.
			if( pCourseLost )
			{
				pCourseLost = false;
				pPrgCtrl.Value = cPRGCTRL_GAME_DEFEAT;
			}
		}

	//--------------------------------------------------------------------------------------------------------------------------------------------
	//                                                                Events
	//--------------------------------------------------------------------------------------------------------------------------------------------

		public void mDispose()
		{
			// The level is released before its helpers; after this every reference is null, and
			// the engine must not be used again.
			mReleaseLevel();
			pBackground.release();
			pHud.release();
			pTrail.release();
			pBackground = null;
			pHud = null;
			pTrail = null;
			pLevel = null;
			pSpriteEngine = null;
			pSoundManager = null;
			pDataManager = null;
			pProfiles = null;
			pPrgCtrl = null;
			pGameData = null;
			pStageData = null;
		}

		public void mControlAnimationsPause()
		{
			// Clearing dragging ends any drag in progress, so a bouncer cannot keep moving behind
			// the pause.
			pScreen.paused = true;
			pScreen.dragging = false;
		}

		public void mControlAnimationsContinue()
		{
			pScreen.paused = false;
		}

		public void mBallTrailPause()
		{
			pTrail.pause();
		}

		public void mBallTrailContinue()
		{
			pTrail.resume();
		}

		public void mBallTrailStart(int aDelay)
		{
			pTrail.start(aDelay);
		}

		public void mBallTrailerReset()
		{
			pTrail.reset();
		}

		public void mSetBouncersPositionToDefault()
		{
			// Stores each bouncer's spawn point (vB.position, the level start point from
			// mCreateSprite) by slot and id. Unlike mUpdateBouncersPosition, it does not save the
			// profile.
			for( int i=0; i<pBouncers.size(); i++ )
			{
				ObjectSprite vB = (ObjectSprite) pBouncers.get(i);
				pProfiles.mUpdateLevelBouncersPosition(pStageData.pAreaNum, pStageData.pLevelNum, vB.slot.index, pLevel.objects[mIndexOf(vB)].Id,
						new clTypes.stPointF(vB.position.X, vB.position.Y));
			}
		}

		public void mSetObjectsCollision(boolean aEnabled)
		{
			// Only the bouncers and the launch button take touches.
			for( int i=0; i<pBouncers.size(); i++ )
				((ObjectSprite) pBouncers.get(i)).mSetCollisionEnabled(aEnabled);
			if( pKeys.buttonIndex>=0 ) pSprites[pKeys.buttonIndex].mSetCollisionEnabled(aEnabled);
		}

		public void mUpdateBouncersPosition()
		{
			// Stores where each bouncer stands now, then saves the profile.
			for( int i=0; i<pBouncers.size(); i++ )
			{
				ObjectSprite vB = (ObjectSprite) pBouncers.get(i);
				pProfiles.mUpdateLevelBouncersPosition(pStageData.pAreaNum, pStageData.pLevelNum, vB.slot.index, pLevel.objects[mIndexOf(vB)].Id, vB.pPosition);
			}
			pProfiles.mSaveProfile();
		}

		private int mIndexOf(ObjectSprite aSprite)
		{
			// Matches by identity with a linear scan; it answers −1 for a sprite not in the level.
			// Callers index pLevel.objects with the result directly.
			for( int i=0; i<pSprites.length; i++ )
				if( pSprites[i]==aSprite ) return i;
			return -1;
		}

		/**
		 * Queues the G2 images of level aLevel to unload and of aNextLevel to load (-1: none), drops
		 * the pairs that cancel out, and with aPerform runs the queue at once.
		 */
		public void mBuildLoaderQueueLevel(int aLevel, int aNextLevel, boolean aPerform)
		{
			// −1 skips either side; for example, (3, 4) unloads level 3's images and loads level
			// 4's.
			if( aLevel>=0 ) mQueueLevelImages(aLevel, clDataManager.enLoadMode.elmUnload);
			if( aNextLevel>=0 ) mQueueLevelImages(aNextLevel, clDataManager.enLoadMode.elmLoad);
			// Images used by both levels are queued to unload and to load, and those pairs drop
			// out here, so shared images stay in memory.
			pDataManager.mRemoveContradictoryActionsFromQueue();
			if( aPerform ) pDataManager.mPerformRapidUnloadLoad();
		}

		public void mProcess(float aDeltaTime)
		{
			// The background and HUD keep updating while paused; the course and the tutorial fade
			// stop.
			pBackground.update(aDeltaTime);
			pHud.update(aDeltaTime);
			if( pScreen.paused ) return;
			mMoveCourseObjects();

			// Tutorial images fade out a while after the level starts.
			pTutorialTime += aDeltaTime * 1000.0f;
			// The delay is compared in milliseconds. After it, alpha drops 0.05 per call, so from
			// 1.0 an image is gone after 20 calls.
			if( pTutorialTime>clEngineDefs.cGAME_LEVEL_DELAY_TUTORIAL_FADEOUT )
				for( int i=0; i<pSprites.length; i++ )
					if( clEngineAux.clampTypeCode(pLevel.objects[i].Id)==clEngineDefs.cOBJECT_TUTORIAL_GLOBAL_ID )
						pSprites[i].mDecAlpha(0.05f);
		}

		public void mSetGameLevel()
		{
			// The old level's sprites and lists go first, so nothing from it stays in pSolids or
			// pBouncers.
			mReleaseLevel();
			pLevel = mGetLevel(pStageData.pLevelNum);

			if( !pSceneSet ) pBackground.setScene(pLevel.timeOfDay, pLevel.terrain, pLevel.weather);
			else pBackground.changeScene(pLevel.timeOfDay, pLevel.terrain, pLevel.weather);
			pSceneSet = true;

			// Cleared before assignKeyIndex fills it again, so no index from the previous level
			// remains.
			pKeys.reset();
			pSprites = new ObjectSprite[pLevel.objects.length];
			for( int i=0; i<pLevel.objects.length; i++ )
			{
				// The object's index is passed as aOrder, which sets the base zOrder.
				pSprites[i] = mCreateSprite(pLevel.objects[i], i);
				clEngineAux.assignKeyIndex(pLevel.objects[i].Id, i, pKeys);
			}

			// Bouncers at the positions kept in the profile (an empty slot takes the default), or at the solution.
			for( int i=0; i<pBouncers.size(); i++ )
			{
				ObjectSprite vB = (ObjectSprite) pBouncers.get(i);
				LevelObject vObj = pLevel.objects[mIndexOf(vB)];
				// The profile answers the stored position for this slot and id, with the level's
				// start point as the default. pViewSolution puts the bouncer on the end point
				// instead.
				clTypes.stPointF vPos = pProfiles.mSetLevelBouncersPosition(pStageData.pAreaNum, pStageData.pLevelNum, vObj.Slot, vObj.Id,
						new clTypes.stPointF(vObj.Points.start.X, vObj.Points.start.Y));
				if( pViewSolution ) vB.mSetPosition(vObj.Points.end.X, vObj.Points.end.Y);
				else vB.mSetPosition(vPos.X, vPos.Y);
				// The bouncer's vectors move with it, since it was positioned after mCreateSprite
				// placed them.
				clEngineAux.updateVectorListPoints(vB.vectors.list, vB.pPosition, true);
			}

			pStageData.pScore = 0;
			pStageData.pStars = 0;
			pDragonAnim = "";
			pTutorialTime = 0.0f;
			pScreen.paused = false;
			pScreen.dragging = false;
			pStep = 0;
			// Runs after the sprites and pKeys are set, because it shows the stars, plays key
			// animations and sizes pTouched.
			mResetFood();
			pSoundManager.mPlayMusic(clSoundManagerDefs.cMUSIC_GAME, true);
			pProfiles.mSaveProfile();
		}

		public void mGUIReset()
		{
			// With pHudShown false, the next mSetGameLevelReadyToPlay slides the HUD in again.
			pHud.setLevel(pStageData.pLevelNum);
			pHudShown = false;
			pStep = 0;
		}

		/**
		 * Busy while the HUD slides in (once per level) and the bouncers become draggable.
		 */
		public boolean mSetGameLevelReadyToPlay()
		{
			// Example: the first call starts the slide with pCount 36 and returns true; calls 2–36
			// decrement it to 1 and return true; call 37 reaches 0 and returns false. When the HUD
			// is already shown, call 2 gets −1 and finishes.
			switch( pStep )
			{
			case 0:
				pCount = 0;
				if( !pHudShown )
				{
					pHud.startSlideIn();
					pHudShown = true;
					pCount = cHUD_SLIDE_FRAMES;
				}
				// Bouncers and the button become touchable from the first ready call.
				mSetObjectsCollision(true);
				pStep = 1;
				return true;
			default:
				if( --pCount>0 ) return true;
				pStep = 0;
				return false;
			}
		}

		/**
		 * Busy while the button, hatch and spring play; then the food leaves with the level's launch
		 * velocity.
		 */
		public boolean mSetGameLevelLaunchBall()
		{
			switch( pStep )
			{
			case 0:
				// The bouncers stay where they are; the button stays on to take the food back.
				for( int i=0; i<pBouncers.size(); i++ )
					((ObjectSprite) pBouncers.get(i)).mSetCollisionEnabled(false);
				pScreen.dragging = false;
				// The vectors of every solid are refreshed before the throw, so the collisions use
				// the bouncers' final places.
				for( int i=0; i<pSolids.size(); i++ )
				{
					ObjectSprite vObj = (ObjectSprite) pSolids.get(i);
					clEngineAux.updateVectorListPoints(vObj.vectors.list, vObj.pPosition, true);
				}
				// Resets the food and stars, and the carriers and fans.
				mResetFood();
				mPlayAnimation(pKeys.hatchIndex, "Open");
				pSoundManager.mPlaySfx(clSoundManagerDefs.cSFX_BUTTON);
				pSoundManager.mPlaySfx(clSoundManagerDefs.cSFX_HATCH_OPEN);
				pCount = cLAUNCH_FRAMES;
				pStep = 1;
				return true;
			default:
				// With cLAUNCH_FRAMES 12, calls 1–12 return true and call 13 launches.
				if( --pCount>0 ) return true;
				pSoundManager.mPlaySfx(clSoundManagerDefs.cSFX_SPRING);
				pSoundManager.mPlaySfx(clSoundManagerDefs.cSFX_THROW);
				mPlayAnimation(pKeys.hatchIndex, "Spring");
				mPlayAnimation(pKeys.peasantIndex, "Throw");
				if( pFood!=null )
				{
					// The launch velocity is written straight into the body's dx and dy.
					mBody(pFood).dx = pLevel.info.launchVelocity.X;
					mBody(pFood).dy = pLevel.info.launchVelocity.Y;
				}
				pStep = 0;
				return false;
			}
		}

		public void mProcessDragonIdle()
		{
			String vAnim = clEngineDefs.cCHARACTER_DRAGON_ANIM_DEFAULT;

			// Without food or a dragon there is nothing to animate.
			if( pFood==null || pKeys.dragonIndex<0 ) return;
			// While the food is hidden, in a portal or after a flight, the dragon keeps its
			// default animation.
			if( pFood.pVisible )
			{
				// The drool radius is tested first, so it wins wherever both circles hold the
				// food.
				if( clGeoAux.isPointInCircle(pFood.pPosition.X, pFood.pPosition.Y, pLevel.info.endPoint.X, pLevel.info.endPoint.Y, clEngineDefs.cGAME_DRAGON_DROLL_RADIUS) )
					vAnim = "Drool";
				else if( clGeoAux.isPointInCircle(pFood.pPosition.X, pFood.pPosition.Y, pLevel.info.endPoint.X, pLevel.info.endPoint.Y, clEngineDefs.cGAME_DRAGON_IDLE2_RADIUS) )
					vAnim = "Idle2";
			}
			// An animation is played and the drool sound heard only when the choice changes, not
			// on every call.
			if( !vAnim.equals(pDragonAnim) )
			{
				pDragonAnim = vAnim;
				mPlayAnimation(pKeys.dragonIndex, vAnim);
				if( vAnim.equals("Drool") ) pSoundManager.mPlaySfx(clSoundManagerDefs.cSFX_DRAGON_DROLL);
			}
		}

		/**
		 * One physics step of the food: gravity and air, bounces off the objects' vectors, trail and
		 * score, stars, then victory (dragon's mouth) or defeat (off screen, or still too long).
		 */
		public void mProcessVectors()
		{
			clTypes.stRect vFoodRect = new clTypes.stRect();
			clTypes.stRect vObjRect = new clTypes.stRect();
			clSpriteDefs.stVectorData vBody;

			if( pFood==null ) return;
			vBody = mBody(pFood);
			// The forces act before the physics step, and mPushFood also advances pFrame for
			// mTouched.
			mPushFood();
			clEngineAux.stepSpritePhysics(pFood);
			// When a carrier takes the food, the step ends here: no collisions, stars or end
			// tests.
			if( mTakeFood(vBody) ) return;
			clEngineAux.computeBoundingRect(vFoodRect, pFood);
			// A float copy of the food's box from before any collision response, passed to each
			// resolve.
			clTypes.stRectF vBounds = new clTypes.stRectF(vFoodRect.left, vFoodRect.top, vFoodRect.right, vFoodRect.bottom);
			for( int i=0; i<pSolids.size(); i++ )
			{
				ObjectSprite vObj = (ObjectSprite) pSolids.get(i);
				clEngineAux.computeBoundingRect(vObjRect, vObj);
				// A cheap box overlap comes first; resolveVectorCollision answers the index of the
				// vector hit, or a negative number for none.
				if( clEngineAux.rectsOverlap(vFoodRect, vObjRect) )
				{
					int vHit = clEngineAux.resolveVectorCollision(pFood, vObj, vBounds);
					// mCourseHit decides whether the vector's sound and the switch check still
					// run.
					if( vHit>=0 && !mCourseHit(vObj) ) mVectorHit(vObj, vHit);
				}
			}
			// The body's end point becomes the sprite's position.
			pFood.mSetPosition(vBody.end.X, vBody.end.Y);
			pFood.rotation += clEngineDefs.cGAME_BALL_ROTATION_SPEED;
			pTrail.onTouch(pFood.pPosition.X, pFood.pPosition.Y);

			// A star is taken when the centres are within the star radius plus the body radius.
			// The sound id is offset by the stars already counted: the first star plays
			// cSFX_STARS_01, the second cSFX_STARS_01 + 1.
			for( int s=0; s<pKeys.starIndices.length; s++ )
			{
				int vStar = pKeys.starIndices[s];
				if( vStar>=0 && pSprites[vStar].pVisible
						&& clGeoAux.isPointInCircle(pFood.pPosition.X, pFood.pPosition.Y, pSprites[vStar].pPosition.X, pSprites[vStar].pPosition.Y, clEngineDefs.cGAME_STAR_RADIUS + vBody.radius) )
				{
					pSprites[vStar].pVisible = false;
					if( pStageData.pStars<clEngineDefs.cGAME_NUM_STARS_IN_LEVEL )
					{
						pSoundManager.mPlaySfx(clSoundManagerDefs.cSFX_STARS_01 + pStageData.pStars);
						pStageData.pStars++;
					}
				}
			}

			// Any step at or above the threshold starts the count again.
			if( vBody.length<cBALL_STOPPED_SPEED ) pStoppedCount++;
			else pStoppedCount = 0;

			// Victory is tested before the off-screen and still tests, so a food that both reaches
			// the mouth and leaves the screen wins.
			if( clGeoAux.isPointInCircle(pFood.pPosition.X, pFood.pPosition.Y, pLevel.info.endPoint.X, pLevel.info.endPoint.Y, clEngineDefs.cGAME_VICTORY_RADIUS) )
				pPrgCtrl.Value = cPRGCTRL_GAME_VICTORY;
			else if( pFood.pPosition.Y < -vBody.radius || pFood.pPosition.X < -vBody.radius
					|| pFood.pPosition.X > clEngineDefs.cGAME_SCREEN_RESOLUTION_WIDTH + vBody.radius
					|| pStoppedCount>=clEngineDefs.cGAME_BALL_STOPPED_COUNT_LIMIT )
				pPrgCtrl.Value = cPRGCTRL_GAME_DEFEAT;
			// Runs last, so a water, fire or saw loss in this step sets DEFEAT even over a victory
			// set just above.
			mProcessCourseLoss();
		}

		public void mResetBall()
		{
			// Puts the food back and starts the HUD's tally.
			mResetFood();
			pHud.startTally();
		}

		// The flight is over (its trail stops, the food goes): the dragon plays aAnim with sound aSfx.
		private void mEndFlight(String aAnim, int aSfx)
		{
			// pDragonAnim is recorded so mProcessDragonIdle switches away only when its own choice
			// differs.
			pTrail.stop();
			if( pFood!=null ) pFood.pVisible = false;
			mPlayAnimation(pKeys.dragonIndex, aAnim);
			pDragonAnim = aAnim;
			pSoundManager.mPlaySfx(aSfx);
		}

		public boolean mProcessGameLevelDefeat()
		{
			// Example: the first call starts a 40-call wait; call 41 puts the food back and zeroes
			// score and stars.
			switch( pStep )
			{
			case 0:
				mEndFlight("Fail", clSoundManagerDefs.cSFX_DRAGON_FAIL);
				pHud.startTally();
				pCount = cDEFEAT_FRAMES;
				pStep = 1;
				return true;
			default:
				if( --pCount>0 ) return true;
				// Score and stars are zeroed after mResetFood, so the next throw starts from
				// nothing.
				mResetFood();
				pStageData.pScore = 0;
				pStageData.pStars = 0;
				pStep = 0;
				return false;
			}
		}

		public boolean mProcessGameLevelVictory()
		{
			// Stops the game music before the victory tune, and slides the HUD out.
			switch( pStep )
			{
			case 0:
				mEndFlight("Eat", clSoundManagerDefs.cSFX_EAT);
				pSoundManager.mStopAllMusic(false);
				pSoundManager.mPlayMusic(clSoundManagerDefs.cMUSIC_VICTORY, false);
				pHud.startSlideOut();
				pCount = cVICTORY_FRAMES;
				pStep = 1;
				return true;
			default:
				// The swallow plays once, when pCount falls to 30, halfway through the 60 calls;
				// call 61 returns false.
				if( --pCount==cVICTORY_FRAMES/2 ) pSoundManager.mPlaySfx(clSoundManagerDefs.cSFX_SWALLOW);
				if( pCount>0 ) return true;
				pStep = 0;
				return false;
			}
		}

		/**
		 * The portal, tube or black hole that took the food moves it on: out of the other portal or
		 * the tube's far end (back to PROCESS), or into the hole (DEFEAT).
		 */
		public void mProcessSpecialObjects()
		{
			// Needs pCarrier set by mTakeFood; the carrier's id picks the branch.
			clSpriteDefs.stVectorData vBody = mBody(pFood);
			int vId = pLevel.objects[mIndexOf(pCarrier)].Id;

			// pCarrierTime grows by cDELAY_TO_WAIT per call; the pass and take times are in the
			// same units.
			pCarrierTime += clSpriteEngineDefs.cDELAY_TO_WAIT;
			pFood.rotation += clEngineDefs.cGAME_BALL_ROTATION_SPEED;
			if( vId==clEngineDefs.cOBJECT_BLACKHOLE_ID )
			{
				// Drawn to the centre, shrinking, then gone.
				float vLeft = 1.0f - Math.min(1.0f, (float) pCarrierTime / cBLACK_HOLE_TAKE_TIME);
				pFood.mSetPosition(pCarrier.pPosition.X + (pFood.pPosition.X - pCarrier.pPosition.X) * vLeft,
						pCarrier.pPosition.Y + (pFood.pPosition.Y - pCarrier.pPosition.Y) * vLeft);
				pFood.setScale(vLeft);
				// While any fraction is left, the food stays in the hole's hands.
				if( vLeft>0.0f ) return;
				pFood.pVisible = false;
				pPrgCtrl.Value = cPRGCTRL_GAME_DEFEAT;
			}
			else if( vId==clEngineDefs.cOBJECT_PORTAL_A_ID || vId==clEngineDefs.cOBJECT_PORTAL_B_ID )
			{
				// Out of the other portal as it went in.
				if( pCarrierTime<cPORTAL_PASS_TIME ) return;
				// pPortalOut makes mTakeFood ignore the exit portal until the food is clear of it.
				// The body's velocity is not touched, so the food leaves as it entered.
				pPortalOut = mOtherPortal(vId);
				pFood.mSetPosition(pPortalOut.pPosition.X, pPortalOut.pPosition.Y);
				pFood.pVisible = true;
				pSoundManager.mPlaySfx(clSoundManagerDefs.cSFX_PORTAL_OUT);
				pPrgCtrl.Value = cPRGCTRL_GAME_PROCESS;
			}
			else
			{
				// Along the tube, a node each cGAME_OBJECT_TUBE_NODE_TIME; out of its far end, along
				// the last part, at the speed it came in.
				int vNode = pCarrierTime / clEngineDefs.cGAME_OBJECT_TUBE_NODE_TIME;
				float vPart = (float) (pCarrierTime % clEngineDefs.cGAME_OBJECT_TUBE_NODE_TIME) / clEngineDefs.cGAME_OBJECT_TUBE_NODE_TIME;
				// Interpolates along the segment until the last node is reached.
				if( vNode<pNodes.length-1 )
				{
					pFood.mSetPosition(pNodes[vNode].X + (pNodes[vNode+1].X - pNodes[vNode].X) * vPart,
							pNodes[vNode].Y + (pNodes[vNode+1].Y - pNodes[vNode].Y) * vPart);
					return;
				}
				// Example: prev (60,0), end (100,0), radius 8, speed 5 → unit (1,0), food at
				// (109,0), dx 5, dy 0. The extra 1 puts the food just clear of the tube's mouth.
				clTypes.stPointF vEnd = pNodes[pNodes.length-1];
				clTypes.stPointF vPrev = pNodes[pNodes.length-2];
				float vLength = mDistance(vPrev, vEnd);
				float vUnitX = (vEnd.X - vPrev.X) / vLength;
				float vUnitY = (vEnd.Y - vPrev.Y) / vLength;
				pFood.mSetPosition(vEnd.X + vUnitX * (vBody.radius + 1.0f), vEnd.Y + vUnitY * (vBody.radius + 1.0f));
				vBody.dx = vUnitX * pCarrierSpeed;
				vBody.dy = vUnitY * pCarrierSpeed;
				pPrgCtrl.Value = cPRGCTRL_GAME_PROCESS;
			}
		}

	//--------------------------------------------------------------------------------------------------------------------------------------------
	//                                          Objects that carry or pull the food (portals, tubes, black hole, fans, waterfalls)
	//--------------------------------------------------------------------------------------------------------------------------------------------

		private final int    cPRGCTRL_GAME_SPECIAL_OBJECTS  = 28;

		// applyAttractionForce's modes
		private final int    cFORCE_PULL                    = 0;
		private final int    cFORCE_PUSH                    = 2;
		private final int    cFORCE_DOWN                    = 4;

		/**
		 * In the units of pCarrierTime.
		 */
		private final int    cPORTAL_PASS_TIME              = 256;
		private final int    cBLACK_HOLE_TAKE_TIME          = 512;

		private ObjectSprite         pCarrier    = null;		// the portal, tube or black hole that has the food
		private ObjectSprite         pPortalOut  = null;		// the portal the food came out of, until it has left it
		/**
		 * Filled by mTubeEntered, ordered from the end the food entered.
		 */
		private clTypes.stPointF[]   pNodes      = new clTypes.stPointF[0];
		/**
		 * pCarrierTime and pCarrierSpeed are set when a carrier takes the food; the speed is the
		 * body length at that moment.
		 */
		private int                  pCarrierTime;
		private float                pCarrierSpeed;
		/**
		 * Whether the fans blow; switches toggle it.
		 */
		private boolean              pFansOn;
		/**
		 * Advanced once per step by mPushFood; mTouched compares against it.
		 */
		private int                  pFrame;
		private int[]                pTouched    = new int[0];	// the last frame the food touched each object

		private static float mDistance(clTypes.stPointF aFrom, clTypes.stPointF aTo)
		{
			// Plain Euclidean distance; (0,0) to (3,4) gives 5.
			return (float) Math.sqrt((aTo.X - aFrom.X) * (aTo.X - aFrom.X) + (aTo.Y - aFrom.Y) * (aTo.Y - aFrom.Y));
		}

		// True when the food touches object aIndex in this frame and did not in the one before.
		private boolean mTouched(int aIndex)
		{
			// Example at pFrame 10: last touched 9 → 9 < 9 is false, contact continues; last
			// touched 7 → true, a new touch. It records the frame either way, so a second call in
			// the same frame answers false.
			boolean vNew = pTouched[aIndex] < pFrame - 1;
			pTouched[aIndex] = pFrame;
			return vNew;
		}

		private ObjectSprite mOtherPortal(int aId)
		{
			// The two portal ids summed minus aId is the other portal's id; it is used only while
			// solid.
			for( int i=0; i<pSprites.length; i++ )
				if( pLevel.objects[i].Id==clEngineDefs.cOBJECT_PORTAL_A_ID + clEngineDefs.cOBJECT_PORTAL_B_ID - aId && pSprites[i].solid ) return pSprites[i];
			return null;
		}

		/**
		 * Each throw starts outside every carrier and with the switches off: the fans are on from the
		 * start only in a level without a switch.
		 */
		private void mResetCarriers()
		{
			boolean vSwitches = false;

			pCarrier = null;
			pPortalOut = null;
			pFrame = 1;
			// Zeros with pFrame 1 mean the first touch, at frame 2 or later, counts as new.
			pTouched = new int[pSprites.length];
			// Undoes the black hole's shrinking.
			if( pFood!=null ) pFood.setScale(1.0f);
			for( int i=0; i<pSprites.length; i++ )
				if( pLevel.objects[i].Id==clEngineDefs.cOBJECT_SWITCH_H_ID || pLevel.objects[i].Id==clEngineDefs.cOBJECT_SWITCH_V_ID )
				{
					vSwitches = true;
					// Each switch's actions are run in their off state, so every throw starts from
					// the same targets.
					mRunActions(pLevel.objects[i], false);
				}
			// In a level with no switch the fans blow from the start.
			mSetFans(!vSwitches);
		}

		/**
		 * Fans on (blowing, with their emitters) or off; the switches show it.
		 */
		private void mSetFans(boolean aOn)
		{
			// Fans are the ids from cOBJECT_WINDFAN_ID to cOBJECT_WINDFRAME_TB_ID inclusive.
			pFansOn = aOn;
			for( int i=0; i<pSprites.length; i++ )
			{
				int vId = pLevel.objects[i].Id;
				if( vId>=clEngineDefs.cOBJECT_WINDFAN_ID && vId<=clEngineDefs.cOBJECT_WINDFRAME_TB_ID )
				{
					// The emitters are cleared before firing, so each call leaves only those for
					// the new state.
					pSprites[i].mCleanParticleEmitters();
					clEngineAux.fireTypeEmitters(vId, pSprites[i], aOn);
				}
				else if( vId==clEngineDefs.cOBJECT_SWITCH_H_ID || vId==clEngineDefs.cOBJECT_SWITCH_V_ID )
					pSprites[i].mPlayAnimation(aOn ? "On" : clEngineDefs.cOBJECT_SWITCH_ANIM_DEFAULT, false, false, 0);
			}
		}

		/**
		 * The food coming onto a switch turns the fans, and what the switch's actions name, on or off.
		 */
		private void mSwitchHit(ObjectSprite aObj)
		{
			// Any object hit arrives here; only switches act.
			int vIndex = mIndexOf(aObj);
			int vId = pLevel.objects[vIndex].Id;

			// Thanks to &&, mTouched runs only for switches, so other objects' touch records are
			// left alone. A switch toggles once per contact, however many frames its vectors are
			// hit.
			if( (vId==clEngineDefs.cOBJECT_SWITCH_H_ID || vId==clEngineDefs.cOBJECT_SWITCH_V_ID) && mTouched(vIndex) )
			{
				// Toggles the fans first; emitters and actions then use the new state.
				mSetFans(!pFansOn);
				pSoundManager.mPlaySfx(clSoundManagerDefs.cSFX_LEVER);
				clEngineAux.fireTypeEmitters(vId, aObj, pFansOn);
				mRunActions(pLevel.objects[vIndex], pFansOn);
			}
		}

		/**
		 * A switch's actions (ActionEntry: id the target's place in the level, kind, name the
		 * animation, enabled the target's state while the switch is on; the opposite while off).
		 */
		private void mRunActions(LevelObject aSwitch, boolean aOn)
		{
			// An action's id indexes pSprites directly.
			for( int a=0; a<aSwitch.List.items.size(); a++ )
			{
				ObjectTypes.ActionEntry vAction = (ObjectTypes.ActionEntry) aSwitch.List.items.get(a);
				ObjectSprite vTarget = pSprites[vAction.id];
				// Example: enabled true with the switch on → on; enabled false with the switch on
				// → off; enabled false with the switch off → on.
				boolean vOn = (vAction.enabled==aOn);

				switch( vAction.kind )
				{
				case voaiVectorEnabled:
					for( int v=0; v<vTarget.vectors.list.size(); v++ )
						((clSpriteDefs.stVectorDef) vTarget.vectors.list.get(v)).enabled = vOn;
					break;
				case voaiAnimationPlay:
					// When off, it falls back to the target's default animation for its id.
					vTarget.mPlayAnimation(vOn ? vAction.name : clEngineAux.getAnimationName(pLevel.objects[vAction.id].Id), false, false, 0);
					break;
				case voaiObjectEnabled:
					vTarget.solid = vOn;
					// Removed first so the target never appears twice in pSolids; it is added back
					// only when on and outlined, with its vectors placed.
					pSolids.removeElement(vTarget);
					if( vOn && vTarget.vectors.list.size()>0 )
					{
						clEngineAux.updateVectorListPoints(vTarget.vectors.list, vTarget.pPosition, true);
						pSolids.addElement(vTarget);
					}
					break;
				case voaiObjectVisible:
					vTarget.pVisible = vOn;
					break;
				case voaiRotationEnabled:
					// Targets with no motion or transition are left alone.
					if( vTarget.motion!=null ) vTarget.motion.moving = vOn;
					break;
				case voaiMovementEnabled:
					if( vTarget.transition!=null ) vTarget.transition.running = vOn;
					break;
				default:
					break;
				}
			}
		}

		/**
		 * Before the food's step: the black hole pulls it within its influence, the fans (while on)
		 * blow it away within their radius, a waterfall pushes it down within its stream.
		 */
		private void mPushFood()
		{
			// The food's radius widens the waterfall's X reach; the waterfall's reach is
			// pivot.offset X and Y from its position.
			float vRadius = mBody(pFood).radius;

			// Counts one frame per physics step, for mTouched.
			pFrame++;
			for( int i=0; i<pSprites.length; i++ )
			{
				ObjectSprite vObj = pSprites[i];
				int vId = pLevel.objects[i].Id;
				// Measured from the object's position to the food's position before this step.
				float vDistance = mDistance(vObj.pPosition, pFood.pPosition);

				// Objects turned off by a switch push nothing.
				if( !vObj.solid ) continue;
				if( vId==clEngineDefs.cOBJECT_BLACKHOLE_ID && vDistance<clEngineDefs.cGAME_BLACK_HOLE_INFLUENCE_RADIUS )
				{
					// The sound plays only on the first frame of contact, then the pull applies
					// each frame within range.
					if( mTouched(i) ) pSoundManager.mPlaySfx(clSoundManagerDefs.cSFX_BLACKHOLE);
					clEngineAux.applyAttractionForce(cFORCE_PULL, vObj, pFood);
				}
				else if( vId>=clEngineDefs.cOBJECT_WINDFAN_ID && vId<=clEngineDefs.cOBJECT_WINDFRAME_TB_ID && pFansOn && vDistance<clEngineDefs.cGAME_WINDFAN_INFLUENCE_RADIUS )
				{
					// Fans push only while on, and only within their radius.
					if( mTouched(i) ) pSoundManager.mPlaySfx(clSoundManagerDefs.cSFX_FANTOUCH);
					clEngineAux.applyAttractionForce(cFORCE_PUSH, vObj, pFood);
				}
				else if( (vId==clEngineDefs.cOBJECT_WATERFALL_L_ID || vId==clEngineDefs.cOBJECT_WATERFALL_M_ID || vId==clEngineDefs.cOBJECT_WATERFALL_S_ID)
						&& Math.abs(pFood.pPosition.X - vObj.pPosition.X) < vObj.pivot.offset.X + vRadius
						&& Math.abs(pFood.pPosition.Y - vObj.pPosition.Y) < vObj.pivot.offset.Y )
					clEngineAux.applyAttractionForce(cFORCE_DOWN, vObj, pFood);
			}
		}

		/**
		 * The portal, tube or black hole that the food reaches at its next point takes it: the game
		 * stays in SPECIAL_OBJECTS until the object lets it go.
		 */
		private boolean mTakeFood(clSpriteDefs.stVectorData aBody)
		{
			// Sprites are scanned in level order, and the first object that takes the food wins.
			for( int i=0; i<pSprites.length; i++ )
			{
				ObjectSprite vObj = pSprites[i];
				int vId = pLevel.objects[i].Id;
				// Measured to the body's end, the point the food will move to in this step.
				float vDistance = mDistance(vObj.pPosition, aBody.end);

				// Once the food is a pivot-width away, the portal it came out of may take it
				// again.
				if( vObj==pPortalOut && vDistance>=vObj.pivot.offset.X ) pPortalOut = null;
				if( !vObj.solid || vObj==pPortalOut ) continue;
				// Inside the activated radius, the hole takes the food at once.
				if( vId==clEngineDefs.cOBJECT_BLACKHOLE_ID && vDistance<clEngineDefs.cGAME_BLACK_HOLE_ACTIVATED_RADIUS )
					pSoundManager.mPlaySfx(clSoundManagerDefs.cSFX_INHOLE_01);
				else if( (vId==clEngineDefs.cOBJECT_PORTAL_A_ID || vId==clEngineDefs.cOBJECT_PORTAL_B_ID) && vDistance<vObj.pivot.offset.X && mOtherPortal(vId)!=null )
				{
					// A portal takes the food only when a solid partner exists; the food is hidden
					// until mProcessSpecialObjects brings it out.
					pFood.pVisible = false;
					pSoundManager.mPlaySfx(clSoundManagerDefs.cSFX_PORTAL_IN);
				}
				else if( vId>=clEngineDefs.cOBJECT_TUBECORNER_ID && vId<=clEngineDefs.cOBJECT_TUBE_V_ID && mTubeEntered(vObj, vId, aBody) )
					pSoundManager.mPlaySfx(clSoundManagerDefs.cSFX_TUBE);
				else continue;
				// Records the carrier, starts its clock at 0 and keeps the body length as the exit
				// speed.
				pCarrier = vObj;
				pCarrierTime = 0;
				pCarrierSpeed = aBody.length;
				pPrgCtrl.Value = cPRGCTRL_GAME_SPECIAL_OBJECTS;
				return true;
			}
			return false;
		}

		/**
		 * A tube's nodes are its ends (and a corner's bend), mirrored with the sprite. The food enters
		 * at either end, coming within its radius plus half the tube's width of it and moving in;
		 * pNodes then runs from that end.
		 */
		private boolean mTubeEntered(ObjectSprite aTube, int aId, clSpriteDefs.stVectorData aBody)
		{
			// The pivot offsets serve as the tube's half width and half height.
			float vW = aTube.pivot.offset.X;
			float vH = aTube.pivot.offset.Y;
			// A corner has three nodes, (−W,0), (0,0) and (0,−H); a straight tube has two, along X
			// when W > H, else along Y.
			float[] vOffsets = (aId==clEngineDefs.cOBJECT_TUBECORNER_ID) ? new float[] { -vW, 0, 0, 0, 0, -vH }
					: (vW>vH) ? new float[] { -vW, 0, vW, 0 } : new float[] { 0, vH, 0, -vH };
			clTypes.stPointF[] vNodes = new clTypes.stPointF[vOffsets.length/2];

			// A mirror flag negates that axis of every offset.
			for( int n=0; n<vNodes.length; n++ )
				vNodes[n] = new clTypes.stPointF(aTube.pPosition.X + (aTube.mirror.horizontal ? -vOffsets[2*n] : vOffsets[2*n]),
						aTube.pPosition.Y + (aTube.mirror.vertical ? -vOffsets[2*n+1] : vOffsets[2*n+1]));
			// Tries the first end, then the last; only the first end that matches counts.
			for( int e=0; e<2; e++ )
			{
				clTypes.stPointF vEnd = vNodes[e==0 ? 0 : vNodes.length-1];
				clTypes.stPointF vIn = vNodes[e==0 ? 1 : vNodes.length-2];
				// Close enough, and moving inward: end (0,0), inner node (10,0), dx 2 gives 20 > 0
				// and enters; dx −2 gives −20 and does not.
				if( mDistance(vEnd, aBody.end) < aBody.radius + Math.min(vW, vH)
						&& (vIn.X - vEnd.X) * aBody.dx + (vIn.Y - vEnd.Y) * aBody.dy > 0.0f )
				{
					// Nodes are reversed when the food entered at the last end, so pNodes[0] is
					// the entry.
					pNodes = new clTypes.stPointF[vNodes.length];
					for( int n=0; n<vNodes.length; n++ ) pNodes[n] = vNodes[e==0 ? n : vNodes.length-1-n];
					return true;
				}
			}
			return false;
		}
}
