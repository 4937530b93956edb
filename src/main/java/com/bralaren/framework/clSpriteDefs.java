/*
 * Plain data holders for a 2D sprite engine: animations and their instruction lists, frame and
 * tile-map layouts, collision shapes, vector shapes, on-sprite text, clipping, mirroring, pivots,
 * maps and particle emitter layers. Most fields start at a neutral default such as -1, 0, false,
 * an empty string or a zero point, and nested holders are built eagerly, so a fresh object never
 * has null members. Lists are raw Vectors whose element types are set by the code that fills them.
 * The only behaviour is the Release chain, where stVector.Release calls stVectorDef.Release, which
 * in turn calls stVectorData.Release.
 */
package com.bralaren.framework;

import java.util.Vector;

public class clSpriteDefs
{
	/**
	 * Animation entry with a name, looping and ping-pong flags and an index that starts at -1,
	 * which is outside any valid Vector position; the package-private constructor limits creation
	 * to this package.
	 */
	public static class stAnimDef {
        String name = "";
        boolean looping = false;
        boolean pingPong = false;
        int index = -1;

        stAnimDef() {}
    }
	
	/**
	 * Runtime state of an animation: it starts finished and hidden, with a zero-sized area, an
	 * empty play list and an empty raw frames Vector.
	 */
	public static class stAnimation
	{
		public clSpriteEngineDefs.enAnimStatus status = clSpriteEngineDefs.enAnimStatus.asFinish;
		public boolean visible = false;
		public clTypes.stRectA area = new clTypes.stRectA(0, 0, 0, 0);
		public stAnimationPlayList playList = new stAnimationPlayList();
		public Vector frames = new Vector();
    }
	
	/**
	 * Definition of one animation program: play type, direction and flags, its own register set
	 * and a raw Vector of instructions; startPosition starts at -1 and duration at 0.
	 */
	public static class stAnimationDef
	{
		public String name = "";
		public int duration = 0;
		public clSpriteEngineDefs.enAnimPlayType playType = clSpriteEngineDefs.enAnimPlayType.aptPing;
		public clSpriteEngineDefs.enAnimPlayDir playDir = clSpriteEngineDefs.enAnimPlayDir.apdForward;
		public boolean looped = false;
		public boolean paused = false;
		public boolean reversed = false;
		public stAnimInstRegisters registers = new stAnimInstRegisters();
		public int startPosition = -1;
		public Vector instructions = new Vector();

		stAnimationDef() {}
	}
	
	/**
	 * Queue of items to play; status starts as aplsFinish and both cursors start at -1, so an
	 * empty list has no current or next item.
	 */
	public static class stAnimationPlayList {
        clSpriteEngineDefs.enAnimPListStatus status = clSpriteEngineDefs.enAnimPListStatus.aplsFinish;
        int current = -1;
        int next = -1;
        Vector items = new Vector();

        stAnimationPlayList() {}
    }
	
	/**
	 * Pair of ints with no initializers, so both start at 0; with no explicit constructor the
	 * implicit one is public, unlike most holders here.
	 */
	public static class stAnimIdx {
		int animation;
		int frame;
	}
	
	/**
	 * One instruction carries a type tag plus both payload objects, allocated up front, so either
	 * payload can be filled without a null check whatever the tag says; the tag defaults to
	 * aitShowFrame.
	 */
	public static class stAnimInstructions {
	    public clSpriteEngineDefs.enAnimInstType type = clSpriteEngineDefs.enAnimInstType.aitShowFrame;
	    public stAnimInstShowFrame showFrame = new stAnimInstShowFrame();
	    public stAnimInstJumpToPosition jumpToPosition = new stAnimInstJumpToPosition();

	    stAnimInstructions() {}
	}
	
	/**
	 * Payload of a show-frame step: frame indices start at -1, offsets at 0, no flipping, a
	 * disabled sound and an empty raw particles Vector.
	 */
	public static class stAnimInstShowFrame {
	    public int frameIndex = -1;
	    public int nextFrame = -1;
	    public String imageName = "";
	    public int duration = 0;
	    public int offsetX = 0;
	    public int offsetY = 0;
	    public boolean flipX = false;
	    public boolean flipY = false;
	    public stAnimInstShowFramePlaySoundInfo playSound = new stAnimInstShowFramePlaySoundInfo();
	    public Vector particles = new Vector();

	    stAnimInstShowFrame() {}
	}
	
	/**
	 * Three registers, all starting at 0; they are package-private, so only code in this package
	 * reads or writes them.
	 */
	public static class stAnimInstRegisters {
	    int register1 = 0;
	    int register2 = 0;
	    int register3 = 0;

	    stAnimInstRegisters() {}
	}

	/**
	 * Emitter to create on a frame: index -1, an empty name, and position and emitter settings
	 * that are built eagerly with their own defaults.
	 */
	public static class stAnimInstShowFrameCreateEmittersInfo
	{
	    int emitterIndex = -1;
	    boolean fixed = false;
	    String emitterName = "";
	    stAnimInstShowFrameParticlesPositionInfo position = new stAnimInstShowFrameParticlesPositionInfo();
	    stAnimInstShowFrameParticlesEmitterInfo emitter = new stAnimInstShowFrameParticlesEmitterInfo();

	    stAnimInstShowFrameCreateEmittersInfo() {}
	}

	/**
	 * Emitter removal data: a name plus start, end and group indices, all -1 until set.
	 */
	public static class stAnimInstShowFrameDestroyEmittersInfo
	{
	    String emitterName = "";
	    int startIndex = -1;
	    int endIndex = -1;
	    int groupIndex = -1;

	    stAnimInstShowFrameDestroyEmittersInfo() {}
	}

	/**
	 * Emitter placement, defaulting to peptAbsolute, not relative and a (0, 0) offset.
	 */
	public static class stAnimInstShowFrameParticlesPositionInfo
	{
	    boolean relative = false;
	    clTypes.stPoint offset = new clTypes.stPoint(0, 0);
	    clSpriteEngineDefs.enParticleEmitterPositionType positionType = clSpriteEngineDefs.enParticleEmitterPositionType.peptAbsolute;

	    stAnimInstShowFrameParticlesPositionInfo() {}
	}

	public static class stAnimInstShowFrameParticlesEmitterInfo
	{
	    clSpriteEngineDefs.enParticleEmitterDefType defType = clSpriteEngineDefs.enParticleEmitterDefType.petSingle;
	    clSpriteEngineDefs.enParticleEmitterLocation location = clSpriteEngineDefs.enParticleEmitterLocation.pelBackground;

	    stAnimInstShowFrameParticlesEmitterInfo() {}
	}

	/**
	 * Particle step whose method defaults to aiemClearAllEmitters; both the create and destroy
	 * payloads exist whatever the method is.
	 */
	public static class stAnimInstShowFrameParticles
	{
	    clSpriteEngineDefs.enAnimInstEmitterMethod method = clSpriteEngineDefs.enAnimInstEmitterMethod.aiemClearAllEmitters;
	    stAnimInstShowFrameCreateEmittersInfo create = new stAnimInstShowFrameCreateEmittersInfo();
	    stAnimInstShowFrameDestroyEmittersInfo destroy = new stAnimInstShowFrameDestroyEmittersInfo();

	    stAnimInstShowFrameParticles() {}
	}

	public static class stAnimInstShowFramePlaySoundInfo
	{
	    boolean enabled = false;
	    String soundName = "";

	    stAnimInstShowFramePlaySoundInfo() {}
	}

	/**
	 * Jump step: the target position starts at -1, the register at airA and the value at 0.
	 */
	public static class stAnimInstJumpToPosition
	{
	    int position = -1;
	    clSpriteEngineDefs.enAnimInstReg register = clSpriteEngineDefs.enAnimInstReg.airA;
	    int value = 0;

	    stAnimInstJumpToPosition() {}
	}

	/**
	 * Collision setup that starts disabled, hidden and with method cmNull; method decides which
	 * part of data is meaningful.
	 */
	public static class stCollision
	{
		public clTypes.stPointF offset = new clTypes.stPointF(0, 0);
		public boolean enabled = false;
		public clTypes.stColor color = new clTypes.stColor(0, 0, 0, 0);
		public stCollisionData data = new stCollisionData();
		public clSpriteEngineDefs.enCollideMethod method = clSpriteEngineDefs.enCollideMethod.cmNull;
		public boolean visible = false;
	}
	
	/**
	 * Holds the radius, center, bounds and polygon for every method at once instead of one shape
	 * per method.
	 */
	public static class stCollisionData
	{
		public int radius = 0;
		public clTypes.stPoint center = new clTypes.stPoint(0, 0);
		public clTypes.stRect bounds = new clTypes.stRect(0, 0, 0, 0);
		public stPolygonCollision polygon = new stPolygonCollision();
	}
	
	/**
	 * Image reference whose id starts at (-1, -1) and whose type starts at itNull; only width and
	 * height are public.
	 */
	public static class stImage
	{
		clTypes.stImageID imageId = new clTypes.stImageID(-1, -1);
		String name = "";
		String path = "";
		clSpriteEngineDefs.enImageType imageType = clSpriteEngineDefs.enImageType.itNull;
		int flags = 0;
		public int width = 0;
		public int height = 0;

		stImage() {}
	}
	
	/**
	 * Container of vector shapes; Release casts every list element to stVectorDef, so the list may
	 * hold only that type.
	 */
	public static class stVector
    {
    	public boolean visible = false;
    	public boolean enabled = false;
    	public Vector list = new Vector();
    	
    	/**
    	 * Releases every element as an stVectorDef, then clears the list and sets list to null.
    	 * After this, a second call or any other use of list throws NullPointerException.
    	 */
    	public void Release() {
    		// The count is read once before the loop; element Release calls do not touch this
    		// list, so the count stays valid.
    		int iCount = list.size();
    		stVectorDef vb;
            for (int i = 0; i < iCount; i++)
            {
                vb = (stVectorDef) list.elementAt(i);
                vb.Release();
            }
            // The elements are removed before the reference is dropped, so any other holder of
            // this Vector object sees it empty.
            list.removeAllElements();
            list = null;
    	}
    }
	
	/**
	 * Single vector shape; unlike most flags in this file, enabled starts true.
	 */
	public static class stVectorDef
	{
		public boolean visible = false;
		public boolean closed = false;
		public clTypes.stColor color = new clTypes.stColor(0, 0, 0, 0);
		public clSpriteEngineDefs.enVectorType type = clSpriteEngineDefs.enVectorType.vtLine;
		public boolean enabled = true;
		public int timer = 0;
		public stVectorData data = new stVectorData();
		public stVectorSound sound = new stVectorSound();
		public stVectorParticles particles = new stVectorParticles();
		public int lineWidth = 0;
		public int order = 0;
		
		/**
		 * Drops color and data but keeps sound and particles; data.Release must run before data is
		 * set to null, since the reference is lost afterwards.
		 */
		public void Release() {
            color = null;
            data.Release();
            data = null;
        }
	}
	
	public static class stVectorParticles
	{
		public boolean enabled = false;
		public String name = "";
		public stVectorParticlesEmitter emitter = new stVectorParticlesEmitter();

		stVectorParticles() {}
	}
	
	public static class stVectorParticlesEmitter
	{
		public clSpriteEngineDefs.enParticleEmitterDefType defType = clSpriteEngineDefs.enParticleEmitterDefType.petSingle;
		public clSpriteEngineDefs.enParticleEmitterLocation location = clSpriteEngineDefs.enParticleEmitterLocation.pelBackground;

		stVectorParticlesEmitter() {}
	}
	
	/**
	 * Geometry of a vector shape: six eagerly built points plus derived floats, all starting at 0.
	 */
	public static class stVectorData
	{
		public float width = 0;
		public clTypes.stPointF start = new clTypes.stPointF(0, 0);
		public clTypes.stPointF end = new clTypes.stPointF(0, 0);
		public clTypes.stPointF startOffset = new clTypes.stPointF(0, 0);
		public clTypes.stPointF endOffset = new clTypes.stPointF(0, 0);
		public clTypes.stPointF center = new clTypes.stPointF(0, 0);
		public clTypes.stPointF anchor = new clTypes.stPointF(0, 0);
		public float dx = 0;
		public float dy = 0;
		public float length = 0;
		public float unitX = 0;
		public float unitY = 0;
		public float normalX = 0;
		public float normalY = 0;
		public float inverseNormalX = 0;
		public float inverseNormalY = 0;
		public float tangentFactor = 0;
		public float normalFactor = 0;
		public float radius = 0;
		public float value13 = 0;
		
		/**
		 * Only the point objects are dropped. The float fields keep their numbers.
		 */
		public void Release() {
            start = null;
            end = null;
            startOffset = null;
            endOffset = null;
            center = null;
            anchor = null;
        }
	}
	
	public static class stVectorSound
	{
		public boolean enabled = false;
		public String name = "";
	}
	
	/**
	 * Tile layout whose coordinates and id start at -1 with an empty raw tiles Vector; the count
	 * starts at 0.
	 */
	public static class stTileMap
	{
		int tileX = -1;
		int tileY = -1;
		int tileId = -1;
		int count = 0;
		Vector tiles = new Vector();

		stTileMap() {}
	}
	
	public static class stPolygonCollisionData
	{
		public clTypes.stPointF point = new clTypes.stPointF(0, 0);
		public int count = 0;
	}
	
	/**
	 * Polygon shape held as raw point and edge Vectors with a size and an offset, all starting
	 * empty or zero.
	 */
	public static class stPolygonCollision
	{
		public Vector points = new Vector();
		public Vector edges = new Vector();
		public clTypes.stSize size = new clTypes.stSize(0, 0);
		public clTypes.stPoint offset = new clTypes.stPoint(0, 0);
	}
	
	/**
	 * Frame image geometry; it also serves as the imageSize of stMapTileDef, so one layout type
	 * covers animation frames and map tiles.
	 */
	public static class stRealAnimFrameDefImageSize
	{
	    int offsetX = 0;
	    int offsetY = 0;
	    int trimmedX = 0;
	    int trimmedY = 0;
	    clTypes.stSize size = new clTypes.stSize(0, 0);
	    clTypes.stSize originalSize = new clTypes.stSize(0, 0);

	    stRealAnimFrameDefImageSize() {}
	}

	/**
	 * One frame of a tile-sheet animation: the tile id and next frame start at -1, grid row and
	 * column at 0.
	 */
	public static class stRealAnimFrameDef
	{
	    String name = "";
	    int tileId = -1;
	    int nextFrame = -1;
	    int duration = 0;
	    int row = 0;
	    int column = 0;
	    int tileIndex = 0;
	    stRealAnimFrameDefImageSize imageSize = new stRealAnimFrameDefImageSize();
	    clTypes.stPoint position = new clTypes.stPoint(0, 0);
	    clTypes.stPoint offset = new clTypes.stPoint(0, 0);

	    stRealAnimFrameDef() {}
	}

	public static class stRealAnimTileMap
	{
	    String name = "";
	    int columns = 0;
	    int rows = 0;
	    int tileCount = 0;

	    stRealAnimTileMap() {}
	}

	/**
	 * Tile-sheet animation made of one tile-map description and a raw Vector of frame definitions.
	 */
	public static class stRealAnimDef
	{
	    stRealAnimTileMap tileMap = new stRealAnimTileMap();
	    Vector frames = new Vector();

	    stRealAnimDef() {}
	}
	
	/**
	 * Text overlay that starts hidden and empty at (0, 0), with all four color components at 1 and
	 * fontId 2.
	 */
	public static class stText
    {
    	boolean visible = false;
    	int align = 0;
    	String text = "";
        clTypes.stColor color = new clTypes.stColor(1, 1, 1, 1);
        clTypes.stPointF position = new clTypes.stPointF(0, 0);
        int fontId = 2;

        stText() {}
    }
	
	/**
	 * Clip rectangle kept both as four ints and as an stRect.
	 */
	public static class stClipArea
	{
		public int left;
		public int top;
		public int right;
		public int bottom;
		public clTypes.stRect rect;
		stClipArea(int left, int top, int right, int bottom)
		{
			this.left = left;
			this.top = top;
			this.right = right;
			this.bottom = bottom;
			// The rect is built once from the constructor arguments, so later changes to left,
			// top, right or bottom are not reflected in it.
			this.rect = new clTypes.stRect(left, top, right, bottom);
		}
	}
	
	/**
	 * Mirror flags: flipX is stored as horizontal and flipY as vertical.
	 */
	public static class stMirror
	{
		public boolean horizontal;
		public boolean vertical;
		
		stMirror(boolean flipX, boolean flipY)
		{
			this.horizontal = flipX;
			this.vertical = flipY;
		}
	}
	
	/**
	 * Pivot marker that starts disabled at offset (0, 0) with all color components at 0.
	 */
	public static class stPivot
	{
		public clTypes.stPointF offset = new clTypes.stPointF(0, 0);
		public boolean enabled = false;
		public clTypes.stColor color = new clTypes.stColor( 0, 0, 0, 0);

		stPivot() {}
	}
	
	/**
	 * Tile map made of a name, a file, a texture name, raw Vectors of tiles and layers, and a
	 * count and a size that both start at 0.
	 */
	public static class stMap
	{
		String name = "";
		String file = "";
		String texture = "";
		int count = 0;
		Vector tiles = new Vector();
		int size = 0;
		Vector layers = new Vector();

		stMap() {}
	}
	
	/**
	 * Tile definition with a source rect and a bounds rect, both zero, plus an image-size record.
	 */
	public static class stMapTileDef
	{
		String name = "";
		int id = 0;
		stRealAnimFrameDefImageSize imageSize = new stRealAnimFrameDefImageSize();
		clTypes.stRectA source = new clTypes.stRectA(0, 0, 0, 0);
		int offsetX = 0;
		int offsetY = 0;
		clTypes.stRectA bounds = new clTypes.stRectA(0, 0, 0, 0);

		stMapTileDef() {}
	}

	/**
	 * A raw Vector of emitters with an index that starts at -1.
	 */
	public static class stParticlesLayerEmitter
	{
	    Vector emitters = new Vector();
	    int index = -1;

	    stParticlesLayerEmitter() {}
	}
	
	/**
	 * Two emitter groups, front and back, each built eagerly so neither is ever null on a new
	 * object.
	 */
	public static class stParticlesLayer
	{
		stParticlesLayerEmitter front = new stParticlesLayerEmitter();
		stParticlesLayerEmitter back = new stParticlesLayerEmitter();

		stParticlesLayer() {}
	}
}
