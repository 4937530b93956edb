/*
 * Collects the sprite engine's shared constants, enumerations and plain data holders as static
 * members of one final class, so other code reaches them through the class name and needs no
 * instance. The enums carry named constants only, with no fields or behaviour. The nested classes
 * hold plain package-visible fields and do no more than their constructors set.
 */
package com.bralaren.framework;

public final class clSpriteEngineDefs 
{

/**
 * These two values equal the ordinals of pelBackground and pelForeground in
 * enParticleEmitterLocation below, so the int and enum forms agree only while neither order
 * changes.
 */
public static final 	int	cSPRITE_PARTICLE_BACKGROUND = 0;
public static final 	int	cSPRITE_PARTICLE_FOREGROUND = 1;


public static enum enImageType
{
	itNull,
	itSingle,
	itTileMap;

	/**
	 * Enum constructors are already private in Java, so this empty one, repeated in each enum
	 * below, changes nothing.
	 */
	private enImageType() {}
}

public static enum enCollideMethod
{
	cmNull,
	cmPoint,
	cmRect,
	cmCircle,
	cmPolygon;

	private enCollideMethod() {}
}

public static enum enAnimStatus
{
	asStop,
	asPlay,
	asPause,
	asFinish;

	private enAnimStatus() {}
}

public static enum enAnimPListStatus
{
	aplsStop,
	aplsPlay,
	aplsFinish;

	private enAnimPListStatus() {}
}

public static enum enAnimInstType
{
	aitShowFrame,
	aitJumpToInst;

	private enAnimInstType() {}
}

public static enum enAnimInstReg
{
	airA,
	airB,
	airC;

	private enAnimInstReg() {}
}

public static enum enAnimInstEmitterMethod
{
	aiemCreateEmitter,
	aiemDestroyEmitter,
	aiemMoveEmitterXY,
	aiemShowEmitter,
	aiemHideEmitter,
	aiemClearAllEmitters;

	private enAnimInstEmitterMethod() {}
}

public static enum enAnimPlayType
{
	aptPing,
	aptPingPong,
	aptPong;

	private enAnimPlayType() {}
}

public static enum enAnimPlayDir
{
	apdForward,
	apdBackward;

	private enAnimPlayDir() {}
}

public static enum enDrawMode
{
	dmDrawEx,
	dmDrawRect,
	dmDrawRotate,
	dmDrawTransform;

	private enDrawMode() {}
}

public static enum enClipMode
{
	cmLeftToRight,
	cmRightToLeft,
	cmTopToBottom,
	cmBottomToTop;

	private enClipMode() {}
}

public static enum enParticleEmitterDefType
{
	petSingle,
	petGroup;

	private enParticleEmitterDefType() {}
}

public static enum enParticleEmitterLocation
{
	pelBackground,
	pelForeground;

	private enParticleEmitterLocation() {}
}

public static enum enParticleEmitterPositionType
{
	peptAbsolute,
	peptRelative;

	private enParticleEmitterPositionType() {}
}

public static enum enVectorType
{
	vtLine,
	vtCircle;

	private enVectorType() {}
}

public static final 	String	cSPRITE_SIGNATURE = "$SPR";
public static final 	int	cSPRITE_VERSION = 4;

/**
 * The constructor is package-private, so only code in this package can create one, and it stores
 * width and height unchecked.
 */
public static class stSpriteDef
{
	String definitionName;
	String imageFile;
	int width;	
	int height;
	
	stSpriteDef(String name, String file, int width, int height)
	{
		this.definitionName 	= name;
		this.imageFile			= file;
		this.width				= width;
		this.height				= height;
	}
}

public static class stMouseSprite
{
	clTypes.stPoint 	position;
	boolean				pressed;
	boolean				dragging;
	boolean				inside;
	
	/**
	 * inside is not set here and so starts false through Java's field default, matching pressed
	 * and dragging, which are set explicitly.
	 */
	stMouseSprite()
	{
		position	= new clTypes.stPoint();
		pressed 	= false;
		dragging 	= false;
	}
}

public static final int	cDELAY_TO_WAIT = 16;

// Fx
public static enum enFxClipAreaStatus
{
	fxcasNone,
	fxcasRunning,
	fxcasStopped;

	private enFxClipAreaStatus() {}
}

public static enum enFxGellyStatus
{
	fxgsNone,
	fxgsRunning,
	fxgsStopped;

	private enFxGellyStatus() {}
}

public static enum enFxShakeStatus
{
	fxssNone,
	fxssRunning,
	fxssStopped;

	private enFxShakeStatus() {}
}

public static enum enFxProjectileStatus
{
	fxpsNone,
	fxpsRunning,
	fxpsStopped;

	private enFxProjectileStatus() {}
}

public static enum enFxShakeMode
{
	fxsmTop,
	fxsmBottom;

	private enFxShakeMode() {}
}

/**
 * Like stRotation below, it has no constructor, so every field starts at zero until assigned.
 */
public static class stSinus
{
	float frequency;
	float amplitude;
	int phase;
}

public static class stRotation
{
	float angle;
	int steps;
	float speed;
}

}
