package com.bralaren.framework;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.graphics.Texture;

import java.util.Vector;

/**
 * A sprite: image, position (pPosition is the centre, 800x480, y up), collision shape, named
 * animations, two text slots and particle emitters. Every part is usable without a definition.
 */
public class clSprite
{

public clTypes.stPointF 					pPosition	= new clTypes.stPointF(0.0f, 0.0f);
public clTypes.stColor 						pColor		= new clTypes.stColor(1.0f, 1.0f, 1.0f, 1.0f);
public clTypes.stPointF 					pScale		= new clTypes.stPointF(1.0f, 1.0f);
public boolean 								pVisible	= true;
public float 								rotation	= 0.0f;
public clSpriteDefs.stMirror 				mirror		= new clSpriteDefs.stMirror(false, false);
public clSpriteDefs.stClipArea 				clipArea	= new clSpriteDefs.stClipArea(0, 0, 0, 0);
// lower-left corner (left, top) and upper-right corner (right, bottom) of the drawn image
public clTypes.stRectF 						bounds		= new clTypes.stRectF(0, 0, 0, 0);
public clSpriteDefs.stImage 				image		= new clSpriteDefs.stImage();
public Texture 								texture		= null;
public clSpriteDefs.stText[] 				texts		= { new clSpriteDefs.stText(), new clSpriteDefs.stText() };
public clSpriteDefs.stParticlesLayer 		particles	= new clSpriteDefs.stParticlesLayer();
public clSpriteDefs.stCollision 			collision	= new clSpriteDefs.stCollision();
public clSpriteEngineDefs.stMouseSprite 	mouseSprite	= new clSpriteEngineDefs.stMouseSprite();
public clSpriteEngine 						engine		= null;
public int 									layer		= -1;
public int 									order		= 0;
public clSpriteDefs.stPivot 				pivot		= new clSpriteDefs.stPivot();
public clSpriteDefs.stVector 				vectors		= new clSpriteDefs.stVector();
public boolean 								solid		= false;

// Animations of the definition (stAnimationDef) and the one playing
private Vector 								animations	= new Vector();
private clSpriteDefs.stAnimationDef 		animation	= null;
private clSpriteEngineDefs.enAnimStatus 	animStatus	= clSpriteEngineDefs.enAnimStatus.asStop;
private int 								animPosition = 0;
private int 								animTimer	= 0;

public clSprite()
{
}

/**
 * Reads a sprite definition (.spr, asset-relative, clBinaryReader encodings):
 *   string "$SPR", int version 4, string imageName, int width, height, float x, y (centre),
 *   int collisionMethod (enCollideMethod ordinal), float collisionOffsetX, Y (shape centre from the
 *   sprite centre), int collisionWidth, Height, float collisionRadius, boolean collisionEnabled,
 *   boolean solid,
 *   int animationCount { string name, boolean looped, int frameCount { string imageName, int duration ms } },
 *   int vectorCount { int type (enVectorType ordinal), float startOffsetX, Y, float endOffsetX, Y,
 *                     float radius, float tangentFactor, normalFactor, string sound }
 * A file that is missing or has another marker or version leaves the sprite as it was.
 */
public void mLoadDefinition(String path)
{
	clBinaryReader vReader = new clBinaryReader(path, Files.FileType.Internal);
	if (!vReader.loaded) return;
	if (!vReader.readString().equals(clSpriteEngineDefs.cSPRITE_SIGNATURE) || vReader.readInt() != clSpriteEngineDefs.cSPRITE_VERSION)
	{
		vReader.clear();
		return;
	}

	// Image and frame size
	image.name = vReader.readString();
	image.imageType = clSpriteEngineDefs.enImageType.itSingle;
	mResetImageId();
	image.width = vReader.readInt();
	image.height = vReader.readInt();
	clipArea = new clSpriteDefs.stClipArea(0, 0, image.width, image.height);
	pivot.offset.X = image.width / 2.0f;
	pivot.offset.Y = image.height / 2.0f;

	float vX = vReader.readFloat();
	float vY = vReader.readFloat();

	// Collision: the rect is kept relative to the image's lower-left corner, the circle centre
	// relative to the sprite centre; mSetPosition places them on screen.
	collision.method = clSpriteEngineDefs.enCollideMethod.values()[vReader.readInt()];
	float vOffsetX = vReader.readFloat();
	float vOffsetY = vReader.readFloat();
	int vWidth = vReader.readInt();
	int vHeight = vReader.readInt();
	collision.data.radius = (int)vReader.readFloat();
	collision.data.bounds = new clTypes.stRect((int)(image.width / 2.0f + vOffsetX - vWidth / 2.0f),
			(int)(image.height / 2.0f + vOffsetY - vHeight / 2.0f), vWidth, vHeight);
	collision.data.center = new clTypes.stPoint((int)vOffsetX, (int)vOffsetY);
	collision.enabled = vReader.readBoolean();
	solid = vReader.readBoolean();

	// Animations: one ShowFrame instruction per frame, a looped one ends with a jump to the start
	animations.clear();
	animation = null;
	animStatus = clSpriteEngineDefs.enAnimStatus.asStop;
	int vCount = vReader.readInt();
	for (int i = 0; i < vCount; i++)
	{
		clSpriteDefs.stAnimationDef vAnim = new clSpriteDefs.stAnimationDef();
		vAnim.name = vReader.readString();
		vAnim.looped = vReader.readBoolean();
		vAnim.startPosition = 0;
		int vFrames = vReader.readInt();
		for (int j = 0; j < vFrames; j++)
		{
			clSpriteDefs.stAnimInstructions vInst = new clSpriteDefs.stAnimInstructions();
			vInst.type = clSpriteEngineDefs.enAnimInstType.aitShowFrame;
			vInst.showFrame.frameIndex = j;
			vInst.showFrame.nextFrame = j + 1;
			vInst.showFrame.imageName = vReader.readString();
			vInst.showFrame.duration = vReader.readInt();
			vAnim.instructions.add(vInst);
		}
		if (vAnim.looped)
		{
			clSpriteDefs.stAnimInstructions vInst = new clSpriteDefs.stAnimInstructions();
			vInst.type = clSpriteEngineDefs.enAnimInstType.aitJumpToInst;
			vInst.jumpToPosition.position = 0;
			vAnim.instructions.add(vInst);
		}
		animations.add(vAnim);
	}

	// Physics outline
	vectors.list.clear();
	vCount = vReader.readInt();
	for (int i = 0; i < vCount; i++)
	{
		clSpriteDefs.stVectorDef vVector = new clSpriteDefs.stVectorDef();
		vVector.type = clSpriteEngineDefs.enVectorType.values()[vReader.readInt()];
		vVector.data.startOffset = new clTypes.stPointF(vReader.readFloat(), vReader.readFloat());
		vVector.data.endOffset = new clTypes.stPointF(vReader.readFloat(), vReader.readFloat());
		vVector.data.radius = vReader.readFloat();
		vVector.data.tangentFactor = vReader.readFloat();
		vVector.data.normalFactor = vReader.readFloat();
		vVector.sound.name = vReader.readString();
		vVector.sound.enabled = vVector.sound.name.length() > 0;
		vectors.list.add(vVector);
	}
	vReader.clear();

	mSetPosition(vX, vY);
}

private void mResetImageId()
{
	// clDataContainer.getTexture looks the name up again and caches the id here
	image.imageId.group = -1;
	image.imageId.index = -1;
}

/**
 * Moves the centre to (x, y); the drawn bounds and the collision shape follow.
 */
public void mSetPosition(float x, float y)
{
	pPosition.X = x;
	pPosition.Y = y;
	bounds.left = x - image.width / 2.0f;
	bounds.top = y - image.height / 2.0f;
	bounds.right = bounds.left + image.width;
	bounds.bottom = bounds.top + image.height;
	switch (collision.method)
	{
	case cmCircle:
		collision.offset.X = x + collision.data.center.X;
		collision.offset.Y = y + collision.data.center.Y;
		break;
	default:
		collision.offset.X = bounds.left + collision.data.bounds.left;
		collision.offset.Y = bounds.top + collision.data.bounds.top;
		break;
	}
}

public void mSetPosition(clTypes.stPointF p)
{
	mSetPosition(p.X, p.Y);
}

public void setClipArea(int left, int top, int right, int bottom)
{
	clipArea.left = left;
	clipArea.top = top;
	clipArea.right = right;
	clipArea.bottom = bottom;
}

public void setScale(float scale)
{
	pScale.X = scale;
	pScale.Y = scale;
}

/**
 * The engine's drag notice: keeps the pointer position while this sprite is pressed.
 */
public void setPivot(int x, int y)
{
	mouseSprite.position.X = x;
	mouseSprite.position.Y = y;
}

public void mSetAlpha(float alpha)
{
	pColor.Alpha = alpha > 1.0f ? 1.0f : (alpha < 0.0f ? 0.0f : alpha);
}

public void mIncAlpha(float value)
{
	mSetAlpha(pColor.Alpha + value);
}

public void mDecAlpha(float value)
{
	mSetAlpha(pColor.Alpha - value);
}

public void mSetCollisionEnabled(boolean onOff)
{
	collision.enabled = onOff;
}

/**
 * Starts the named animation at its first frame; the one already playing is left running. Every
 * caller passes mapped false, destroyAfterComplete false and speed 0 (the definition's timing).
 */
public void mPlayAnimation(String name, boolean mapped, boolean destroyAfterComplete, int speed)
{
	if (animation != null && animation.name.equalsIgnoreCase(name)) return;
	for (int i = 0; i < animations.size(); i++)
	{
		clSpriteDefs.stAnimationDef vAnim = (clSpriteDefs.stAnimationDef)animations.get(i);
		if (vAnim.name.equalsIgnoreCase(name))
		{
			animation = vAnim;
			animPosition = vAnim.startPosition;
			animStatus = clSpriteEngineDefs.enAnimStatus.asPlay;
			mRunAnimation();
			return;
		}
	}
}

/**
 * Runs instructions from animPosition until a frame is shown; past the last one the animation
 * finishes on its last frame.
 */
private void mRunAnimation()
{
	for (int vSteps = 0; vSteps <= animation.instructions.size(); vSteps++)
	{
		if (animPosition < 0 || animPosition >= animation.instructions.size())
		{
			animStatus = clSpriteEngineDefs.enAnimStatus.asFinish;
			return;
		}
		clSpriteDefs.stAnimInstructions vInst = (clSpriteDefs.stAnimInstructions)animation.instructions.get(animPosition);
		if (vInst.type == clSpriteEngineDefs.enAnimInstType.aitJumpToInst)
		{
			animPosition = vInst.jumpToPosition.position;
		}
		else
		{
			image.name = vInst.showFrame.imageName;
			mResetImageId();
			animTimer = vInst.showFrame.duration;
			return;
		}
	}
	animStatus = clSpriteEngineDefs.enAnimStatus.asFinish;
}

/**
 * Once per frame (16 ms): advances the animation and the emitters, and drops dead emitters.
 */
public void update()
{
	if (animStatus == clSpriteEngineDefs.enAnimStatus.asPlay)
	{
		animTimer -= clSpriteEngineDefs.cDELAY_TO_WAIT;
		if (animTimer <= 0)
		{
			animPosition++;
			mRunAnimation();
		}
	}
	mUpdateEmitters(particles.back.emitters);
	mUpdateEmitters(particles.front.emitters);
}

private void mUpdateEmitters(Vector aEmitters)
{
	for (int i = 0; i < aEmitters.size(); i++)
	{
		((clParticleEmitter)aEmitters.get(i)).update(clSpriteEngineDefs.cDELAY_TO_WAIT);
	}
	if (engine != null) engine.particleManager.removeDeadEmitters(aEmitters);
}

/**
 * Fills text slot 0 or 1 (absolute screen position) and shows it.
 */
public void mWriteText(int fontId, int slot, String text, float x, float y, int align, clTypes.stColor color)
{
	clSpriteDefs.stText vText = texts[slot];
	vText.fontId = fontId;
	vText.text = text;
	vText.position.X = x;
	vText.position.Y = y;
	vText.align = align;
	vText.color.Red = color.Red;
	vText.color.Green = color.Green;
	vText.color.Blue = color.Blue;
	vText.color.Alpha = color.Alpha;
	vText.visible = true;
}

public void mClearText()
{
	for (int i = 0; i < texts.length; i++)
	{
		texts[i].visible = false;
		texts[i].text = "";
	}
}

private Vector mGetEmitters(int location)
{
	return location == clSpriteEngineDefs.cSPRITE_PARTICLE_FOREGROUND ? particles.front.emitters : particles.back.emitters;
}

/**
 * Fires a single ("S_") definition at its own offset.
 */
public void mFireSingleEmitter(String name, int location)
{
	int vIndex = engine.particleManager.indexOfDefinition(name);
	if (vIndex > -1)
		mGetEmitters(location).add(new clParticleEmitter(engine.batch, engine.particleManager.getDefinition(vIndex), 0, 0, false, -1));
}

/**
 * Fires a single ("S_") definition at (x, y).
 */
public void mFireSingleEmitter(String name, float x, float y, int location)
{
	int vIndex = engine.particleManager.indexOfDefinition(name);
	if (vIndex > -1)
		mGetEmitters(location).add(new clParticleEmitter(engine.batch, engine.particleManager.getDefinition(vIndex), x, y, true, -1));
}

/**
 * Fires every definition of a group ("G_"); each sits at (x, y) plus its offset from the group
 * origin.
 */
public void fireEmitter(String name, float x, float y, int location)
{
	int vGroup = engine.particleManager.indexOfGroup(name);
	if (vGroup < 0) return;
	clParticleDefs.stGroupParticleDefinitionSetup vSetup = engine.particleManager.getGroup(vGroup);
	for (int i = 0; i < vSetup.particles.size(); i++)
	{
		clParticleDefs.stParticleDefinitions vDef = engine.particleManager.getDefinition((Integer)vSetup.particles.get(i));
		mGetEmitters(location).add(new clParticleEmitter(engine.batch, vDef,
				x + vDef.offset.X - vSetup.origin.X, y + vDef.offset.Y - vSetup.origin.Y, true, vGroup));
	}
}

public void mCleanParticleEmitters()
{
	mReleaseEmitters(particles.back.emitters);
	mReleaseEmitters(particles.front.emitters);
}

private void mReleaseEmitters(Vector aEmitters)
{
	for (int i = 0; i < aEmitters.size(); i++)
	{
		((clParticleEmitter)aEmitters.get(i)).release();
	}
	aEmitters.clear();
}

/**
 * Releases the emitters and the animation data; safe without a definition and when repeated.
 */
public void mDispose()
{
	mCleanParticleEmitters();
	animations.clear();
	animation = null;
	animStatus = clSpriteEngineDefs.enAnimStatus.asStop;
	texture = null;
}

public void onMouseDown(int x, int y) {}

public void onMouseUp(int x, int y) {}

public void onMouseEnter(int x, int y) {}

public void onMouseLeave(int x, int y) {}

}
