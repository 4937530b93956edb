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
import com.bralaren.framework.clTypes;

import java.util.Vector;

/**
 * Game engine: reads the level data, builds a level from it, flies the food under the physics of
 * out.java and tells clGame (through its pPrgCtrl) when the level is won or lost.
 */
public class clEngine
{
	//--------------------------------------------------------------------------------------------------------------------------------------------
	//                                                               Constants
	//--------------------------------------------------------------------------------------------------------------------------------------------

		// clGame's states the engine reads or writes (clGame keeps them private).
		private final int    cPRGCTRL_GAME_LAUNCH_BALL      = 21;
		private final int    cPRGCTRL_GAME_IDLE             = 22;
		private final int    cPRGCTRL_GAME_PROCESS          = 23;
		private final int    cPRGCTRL_GAME_RESET_BALL       = 24;
		private final int    cPRGCTRL_GAME_DEFEAT           = 26;
		private final int    cPRGCTRL_GAME_VICTORY          = 27;

		private final String cLEVEL_FILE                    = "levels.dat";
		private final String cLEVEL_SIGNATURE               = "$LVL$";

		private final int    cLAYER_LEVEL                   = 1;
		private final int    cLAYER_FOOD                    = 2;
		private final int    cZORDER_STARS                  = 150;
		private final int    cZORDER_BOUNCERS               = 200;
		private final int    cZORDER_BUTTON                 = 300;
		private final int    cZORDER_FOOD                   = 50;
		private final int    cZORDER_TUTORIAL               = 30;

		private final int    cHUD_SLIDE_FRAMES              = 36;
		private final int    cLAUNCH_FRAMES                 = 12;
		private final int    cVICTORY_FRAMES                = 60;
		private final int    cDEFEAT_FRAMES                 = 40;
		private final int    cVECTOR_SOUND_TIME             = 160;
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
		private clTypes.clPrgCtrl    pPrgCtrl;
		private clGameData           pGameData;
		private clTypes.clStageData  pStageData;

		private Background           pBackground;
		private ScoreHud             pHud;
		private TouchTrail           pTrail;
		private ScreenState          pScreen;
		private clEngineDefs.IndexSet pKeys;

		private clGameData.Level     pLevel      = null;
		private ObjectSprite[]       pSprites    = new ObjectSprite[0];
		private Vector               pSolids     = new Vector();
		private Vector               pBouncers   = new Vector();
		private ObjectSprite         pFood       = null;
		private boolean              pSceneSet   = false;
		private boolean              pHudShown   = false;
		private String               pDragonAnim = "";
		private float                pTutorialTime;
		private int                  pStep;
		private int                  pCount;
		private int                  pStoppedCount;

	//--------------------------------------------------------------------------------------------------------------------------------------------
	//                                                               Level sprites
	//--------------------------------------------------------------------------------------------------------------------------------------------

		/**
		 * A bouncer: dragged by the player while the game is idle.
		 */
		class clBouncer extends ObjectSprite
		{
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
					out.updateVectorListPoints(vectors.list, pPosition, true);
				}
			}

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

			mLoadLevelData();

			// The loader's queue still holds the Game script: empty it, then load this level's G2 images.
			pDataManager.mReset();
			mBuildLoaderQueueLevel(-1, pStageData.pLevelNum, true);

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
			clBinaryReader vReader = new clBinaryReader(cLEVEL_FILE, Files.FileType.Internal);
			boolean vOk = vReader.loaded && vReader.readString().equals(cLEVEL_SIGNATURE);
			int vAreas = 0;

			if( vOk )
			{
				vReader.readString();
				vAreas = vReader.readInt();
			}
			for( int a=0; a<pGameData.pAreas.length; a++ )
			{
				pGameData.pAreas[a] = new clGameData.stLevelData();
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
			aLevel.info.number = aReader.readInt();
			aLevel.info.title = aReader.readString();
			aLevel.terrain = clGameData.Landscape.values()[aReader.readInt()];
			aLevel.weather = clGameData.Weather.values()[aReader.readInt()];
			aLevel.timeOfDay = clGameData.TimeOfDay.values()[aReader.readInt()];
			aLevel.info.startPoint.X = aReader.readInt();
			aLevel.info.startPoint.Y = aReader.readInt();
			aLevel.info.endPoint.X = aReader.readInt();
			aLevel.info.endPoint.Y = aReader.readInt();
			aLevel.info.offset.X = aReader.readFloat();
			aLevel.info.offset.Y = aReader.readFloat();
			aLevel.meats = new LevelObject[aReader.readInt()];
			for( int i=0; i<aLevel.meats.length; i++ )
			{
				LevelObject vObj = aLevel.meats[i] = new LevelObject();
				vObj.Index = aReader.readInt();
				vObj.Label = aReader.readString();
				vObj.Points.start.X = aReader.readInt();
				vObj.Points.start.Y = aReader.readInt();
				vObj.Points.end.X = aReader.readInt();
				vObj.Points.end.Y = aReader.readInt();
				vObj.stealthFlags.first = aReader.readBoolean();
				vObj.stealthFlags.second = aReader.readBoolean();
				vObj.Count = aReader.readInt();
				vObj.Active = aReader.readBoolean();
				vObj.motion.amount = aReader.readFloat();
				vObj.Visible = true;
			}
		}

	//--------------------------------------------------------------------------------------------------------------------------------------------
	//                                                               Methods
	//--------------------------------------------------------------------------------------------------------------------------------------------

		private clGameData.Level mGetLevel(int aLevel)
		{
			return pGameData.pAreas[pStageData.pAreaNum].Levels[aLevel];
		}

		private static clSpriteDefs.stVectorData mBody(ObjectSprite aSprite)
		{
			return ((clSpriteDefs.stVectorDef) aSprite.vectors.list.get(0)).data;
		}

		//-----------------------------------
		//Queue the G2 images of a level
		//-----------------------------------
		private void mQueueLevelImages(int aLevel, clDataManager.enLoadMode aMode)
		{
			LevelObject[] vObjects = mGetLevel(aLevel).meats;

			for( int d=0; d<clEngineDefs.definitions.length; d++ )
			{
				clEngineDefs.Definition vDef = clEngineDefs.definitions[d];
				if( !vDef.group.equals("G2") ) continue;
				for( int i=0; i<vObjects.length; i++ )
				{
					if( vObjects[i].Index==vDef.id )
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
			int vType = out.clampTypeCode(aObj.Index);
			int vLayer = cLAYER_LEVEL;

			if( vType==clEngineDefs.cOBJECT_BOUNCERS_GLOBAL_ID ) vSpr = new clBouncer();
			else if( aObj.Index==clEngineDefs.cASSET_BUTTON_ID ) vSpr = new clLaunchButton();
			else vSpr = new ObjectSprite();

			for( int d=0; d<clEngineDefs.definitions.length; d++ )
			{
				if( clEngineDefs.definitions[d].id==aObj.Index )
				{
					vSpr.mLoadDefinition("Graphics/" + clEngineDefs.definitions[d].category + "/" + clEngineDefs.definitions[d].spriteFile);
					break;
				}
			}

			vSpr.position = new clTypes.stPoint(aObj.Points.start.X, aObj.Points.start.Y);
			vSpr.mirror.horizontal = aObj.stealthFlags.first;
			vSpr.mirror.vertical = aObj.stealthFlags.second;
			out.mirrorVectors(vSpr);
			vSpr.mSetPosition(aObj.Points.start.X, aObj.Points.start.Y);
			out.mirrorSpriteShape(vSpr, aObj.Index);
			vSpr.solid = aObj.Active;
			vSpr.pVisible = aObj.Visible;
			vSpr.mSetCollisionEnabled(false);

			String vAnim = out.getAnimationName(aObj.Index);
			if( !vAnim.equals("") ) vSpr.mPlayAnimation(vAnim, false, false, 0);

			vSpr.zOrder = aOrder;
			if( vType==clEngineDefs.cOBJECT_BOUNCERS_GLOBAL_ID )
			{
				vSpr.slot = new ObjectTypes.Slot();
				vSpr.slot.filled = true;
				vSpr.slot.index = aObj.Count;
				vSpr.collision = out.createCircleCollision(vSpr.pPosition);
				vSpr.collision.data.radius = clEngineDefs.cGAME_BOUNCERS_COLLISION_RADIUS;
				vSpr.collision.enabled = false;
				vSpr.zOrder = cZORDER_BOUNCERS + aObj.Count;
				pBouncers.addElement(vSpr);
			}
			else if( aObj.Index==clEngineDefs.cASSET_BUTTON_ID ) vSpr.zOrder = cZORDER_BUTTON;
			else if( aObj.Index==clEngineDefs.cASSET_STAR_ID ) vSpr.zOrder = cZORDER_STARS + aOrder;
			else if( vType==clEngineDefs.cOBJECT_TUTORIAL_GLOBAL_ID )
			{
				vLayer = cLAYER_FOOD;
				vSpr.zOrder = cZORDER_TUTORIAL + aOrder;
			}
			else if( aObj.Index>=200 && aObj.Index<=216 )
			{
				vLayer = cLAYER_FOOD;
				vSpr.zOrder = cZORDER_FOOD;
				pFood = vSpr;
			}

			// Everything with an outline, except food, stars and tutorial images, is hit by the food.
			if( vSpr!=pFood && aObj.Index!=clEngineDefs.cASSET_STAR_ID && vType!=clEngineDefs.cOBJECT_TUTORIAL_GLOBAL_ID
					&& vSpr.solid && vSpr.vectors.list.size()>0 )
			{
				out.updateVectorListPoints(vSpr.vectors.list, vSpr.pPosition, true);
				pSolids.addElement(vSpr);
			}
			pSpriteEngine.mAttachSprite(vSpr, vLayer, vSpr.zOrder);
			out.fireTypeEmitters(aObj.Index, vSpr, false);
			return vSpr;
		}

		//-----------------------------------
		//Release the level's sprites
		//-----------------------------------
		private void mReleaseLevel()
		{
			for( int i=0; i<pSprites.length; i++ )
			{
				pSpriteEngine.mDetachSprite(pSprites[i]);
				pSprites[i].mDispose();
				pSprites[i] = null;
			}
			pSprites = new ObjectSprite[0];
			pSolids.removeAllElements();
			pBouncers.removeAllElements();
			pFood = null;
		}

		//-----------------------------------
		//Food back at its start
		//-----------------------------------
		private void mResetFood()
		{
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
			for( int s=0; s<pKeys.indices.length; s++ )
				if( pKeys.indices[s]>=0 ) pSprites[pKeys.indices[s]].pVisible = true;
			mPlayAnimation(pKeys.secondIndex, clEngineDefs.cCHARACTER_PEASANT_ANIM_DEFAULT);
			mPlayAnimation(pKeys.thirdIndex, "Open");
			pTrail.stop();
			pTrail.reset();
			pStoppedCount = 0;
		}

		private void mPlayAnimation(int aIndex, String aName)
		{
			if( aIndex>=0 ) pSprites[aIndex].mPlayAnimation(aName, false, false, 0);
		}

		//-----------------------------------
		//A hit on a vector of an object
		//-----------------------------------
		private void mVectorHit(ObjectSprite aObj, int aIndex)
		{
			clSpriteDefs.stVectorDef vVec = (clSpriteDefs.stVectorDef) aObj.vectors.list.get(aIndex);

			if( vVec.timer==0 && !vVec.sound.name.equals("") )
			{
				pSoundManager.mPlaySfx(vVec.sound.name);
				vVec.timer = cVECTOR_SOUND_TIME;
			}
		}

	//--------------------------------------------------------------------------------------------------------------------------------------------
	//                                                                Events
	//--------------------------------------------------------------------------------------------------------------------------------------------

		public void mDispose()
		{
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
			for( int i=0; i<pBouncers.size(); i++ )
			{
				ObjectSprite vB = (ObjectSprite) pBouncers.get(i);
				pProfiles.mUpdateLevelBouncersPosition(pStageData.pAreaNum, pStageData.pLevelNum, vB.slot.index, pLevel.meats[mIndexOf(vB)].Index,
						new clTypes.stPointF(vB.position.X, vB.position.Y));
			}
		}

		public void mSetObjectsCollision(boolean aEnabled)
		{
			for( int i=0; i<pBouncers.size(); i++ )
				((ObjectSprite) pBouncers.get(i)).mSetCollisionEnabled(aEnabled);
			if( pKeys.fourthIndex>=0 ) pSprites[pKeys.fourthIndex].mSetCollisionEnabled(aEnabled);
		}

		public void mUpdateBouncersPosition()
		{
			for( int i=0; i<pBouncers.size(); i++ )
			{
				ObjectSprite vB = (ObjectSprite) pBouncers.get(i);
				pProfiles.mUpdateLevelBouncersPosition(pStageData.pAreaNum, pStageData.pLevelNum, vB.slot.index, pLevel.meats[mIndexOf(vB)].Index, vB.pPosition);
			}
			pProfiles.mSaveProfile();
		}

		private int mIndexOf(ObjectSprite aSprite)
		{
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
			if( aLevel>=0 ) mQueueLevelImages(aLevel, clDataManager.enLoadMode.elmUnload);
			if( aNextLevel>=0 ) mQueueLevelImages(aNextLevel, clDataManager.enLoadMode.elmLoad);
			pDataManager.mRemoveContradictoryActionsFromQueue();
			if( aPerform ) pDataManager.mPerformRapidUnloadLoad();
		}

		public void mProcess(float aDeltaTime)
		{
			pBackground.update(aDeltaTime);
			pHud.update(aDeltaTime);
			if( pScreen.paused ) return;

			// Tutorial images fade out a while after the level starts.
			pTutorialTime += aDeltaTime * 1000.0f;
			if( pTutorialTime>clEngineDefs.cGAME_LEVEL_DELAY_TUTORIAL_FADEOUT )
				for( int i=0; i<pSprites.length; i++ )
					if( out.clampTypeCode(pLevel.meats[i].Index)==clEngineDefs.cOBJECT_TUTORIAL_GLOBAL_ID )
						pSprites[i].mDecAlpha(0.05f);
		}

		public void mSetGameLevel()
		{
			mReleaseLevel();
			pLevel = mGetLevel(pStageData.pLevelNum);

			if( !pSceneSet ) pBackground.setScene(pLevel.timeOfDay, pLevel.terrain, pLevel.weather);
			else pBackground.changeScene(pLevel.timeOfDay, pLevel.terrain, pLevel.weather);
			pSceneSet = true;

			pKeys.reset();
			pSprites = new ObjectSprite[pLevel.meats.length];
			for( int i=0; i<pLevel.meats.length; i++ )
			{
				pSprites[i] = mCreateSprite(pLevel.meats[i], i);
				out.assignEngineRecordField(pLevel.meats[i].Index, i, pKeys);
			}

			// Bouncers at the positions kept in the profile (an empty slot takes the default), or at the solution.
			for( int i=0; i<pBouncers.size(); i++ )
			{
				ObjectSprite vB = (ObjectSprite) pBouncers.get(i);
				LevelObject vObj = pLevel.meats[mIndexOf(vB)];
				clTypes.stPointF vPos = pProfiles.mSetLevelBouncersPosition(pStageData.pAreaNum, pStageData.pLevelNum, vObj.Count, vObj.Index,
						new clTypes.stPointF(vObj.Points.start.X, vObj.Points.start.Y));
				if( pViewSolution ) vB.mSetPosition(vObj.Points.end.X, vObj.Points.end.Y);
				else vB.mSetPosition(vPos.X, vPos.Y);
				out.updateVectorListPoints(vB.vectors.list, vB.pPosition, true);
			}

			pStageData.pScore = 0;
			pStageData.pStars = 0;
			pDragonAnim = "";
			pTutorialTime = 0.0f;
			pScreen.paused = false;
			pScreen.dragging = false;
			pStep = 0;
			mResetFood();
			pSoundManager.mPlayMusic(clSoundManagerDefs.cMUSIC_GAME, true);
			pProfiles.mSaveProfile();
		}

		public void mGUIReset()
		{
			pHud.setLevel(pStageData.pLevelNum);
			pHudShown = false;
			pStep = 0;
		}

		/**
		 * Busy while the HUD slides in (once per level) and the bouncers become draggable.
		 */
		public boolean mSetGameLevelReadyToPlay()
		{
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
				for( int i=0; i<pSolids.size(); i++ )
				{
					ObjectSprite vObj = (ObjectSprite) pSolids.get(i);
					out.updateVectorListPoints(vObj.vectors.list, vObj.pPosition, true);
				}
				mResetFood();
				mPlayAnimation(pKeys.thirdIndex, "Open");
				pSoundManager.mPlaySfx(clSoundManagerDefs.cSFX_BUTTON);
				pSoundManager.mPlaySfx(clSoundManagerDefs.cSFX_HATCH_OPEN);
				pCount = cLAUNCH_FRAMES;
				pStep = 1;
				return true;
			default:
				if( --pCount>0 ) return true;
				pSoundManager.mPlaySfx(clSoundManagerDefs.cSFX_SPRING);
				pSoundManager.mPlaySfx(clSoundManagerDefs.cSFX_THROW);
				mPlayAnimation(pKeys.thirdIndex, "Spring");
				mPlayAnimation(pKeys.secondIndex, "Throw");
				if( pFood!=null )
				{
					mBody(pFood).dx = pLevel.info.offset.X;
					mBody(pFood).dy = pLevel.info.offset.Y;
				}
				pStep = 0;
				return false;
			}
		}

		public void mProcessDragonIdle()
		{
			String vAnim = clEngineDefs.cCHARACTER_DRAGON_ANIM_DEFAULT;

			if( pFood==null || pKeys.firstIndex<0 ) return;
			if( pFood.pVisible )
			{
				if( clGeoAux.isPointInCircle(pFood.pPosition.X, pFood.pPosition.Y, pLevel.info.endPoint.X, pLevel.info.endPoint.Y, clEngineDefs.cGAME_DRAGON_DROLL_RADIUS) )
					vAnim = "Drool";
				else if( clGeoAux.isPointInCircle(pFood.pPosition.X, pFood.pPosition.Y, pLevel.info.endPoint.X, pLevel.info.endPoint.Y, clEngineDefs.cGAME_DRAGON_IDLE2_RADIUS) )
					vAnim = "Idle2";
			}
			if( !vAnim.equals(pDragonAnim) )
			{
				pDragonAnim = vAnim;
				mPlayAnimation(pKeys.firstIndex, vAnim);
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
			out.stepSpritePhysics(pFood);
			out.computeBoundingRect(vFoodRect, pFood);
			clTypes.stRectF vBounds = new clTypes.stRectF(vFoodRect.left, vFoodRect.top, vFoodRect.right, vFoodRect.bottom);
			for( int i=0; i<pSolids.size(); i++ )
			{
				ObjectSprite vObj = (ObjectSprite) pSolids.get(i);
				out.computeBoundingRect(vObjRect, vObj);
				if( out.rectsOverlap(vFoodRect, vObjRect) )
				{
					int vHit = out.resolveVectorCollision(pFood, vObj, vBounds);
					if( vHit>=0 ) mVectorHit(vObj, vHit);
				}
			}
			pFood.mSetPosition(vBody.end.X, vBody.end.Y);
			pFood.rotation += clEngineDefs.cGAME_BALL_ROTATION_SPEED;
			pTrail.onTouch(pFood.pPosition.X, pFood.pPosition.Y);

			for( int s=0; s<pKeys.indices.length; s++ )
			{
				int vStar = pKeys.indices[s];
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

			if( vBody.length<cBALL_STOPPED_SPEED ) pStoppedCount++;
			else pStoppedCount = 0;

			if( clGeoAux.isPointInCircle(pFood.pPosition.X, pFood.pPosition.Y, pLevel.info.endPoint.X, pLevel.info.endPoint.Y, clEngineDefs.cGAME_VICTORY_RADIUS) )
			{
				pTrail.stop();
				pPrgCtrl.Value = cPRGCTRL_GAME_VICTORY;
			}
			else if( pFood.pPosition.Y < -vBody.radius || pFood.pPosition.X < -vBody.radius
					|| pFood.pPosition.X > clEngineDefs.cGAME_SCREEN_RESOLUTION_WIDTH + vBody.radius
					|| pStoppedCount>=clEngineDefs.cGAME_BALL_STOPPED_COUNT_LIMIT )
			{
				pTrail.stop();
				pPrgCtrl.Value = cPRGCTRL_GAME_DEFEAT;
			}
		}

		public void mResetBall()
		{
			mResetFood();
			pHud.startTally();
		}

		public boolean mProcessGameLevelDefeat()
		{
			switch( pStep )
			{
			case 0:
				pTrail.stop();
				if( pFood!=null ) pFood.pVisible = false;
				mPlayAnimation(pKeys.firstIndex, "Fail");
				pDragonAnim = "Fail";
				pSoundManager.mPlaySfx(clSoundManagerDefs.cSFX_DRAGON_FAIL);
				pHud.startTally();
				pCount = cDEFEAT_FRAMES;
				pStep = 1;
				return true;
			default:
				if( --pCount>0 ) return true;
				mResetFood();
				pStageData.pScore = 0;
				pStageData.pStars = 0;
				pStep = 0;
				return false;
			}
		}

		public boolean mProcessGameLevelVictory()
		{
			switch( pStep )
			{
			case 0:
				pTrail.stop();
				if( pFood!=null ) pFood.pVisible = false;
				mPlayAnimation(pKeys.firstIndex, "Eat");
				pDragonAnim = "Eat";
				pSoundManager.mPlaySfx(clSoundManagerDefs.cSFX_EAT);
				pSoundManager.mStopAllMusic(false);
				pSoundManager.mPlayMusic(clSoundManagerDefs.cMUSIC_VICTORY, false);
				pHud.startSlideOut();
				pCount = cVICTORY_FRAMES;
				pStep = 1;
				return true;
			default:
				if( --pCount==cVICTORY_FRAMES/2 ) pSoundManager.mPlaySfx(clSoundManagerDefs.cSFX_SWALLOW);
				if( pCount>0 ) return true;
				pStep = 0;
				return false;
			}
		}

		public void mProcessSpecialObjects()
		{
			pPrgCtrl.Value = cPRGCTRL_GAME_PROCESS;
		}
}
