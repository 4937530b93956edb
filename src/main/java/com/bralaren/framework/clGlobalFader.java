/*
 * Fades by stepping one sprite's alpha by 0.05 per call; each fade method returns true while still
 * changing and false when done, so it is polled until false. mInitiate must run before the fade
 * and reset methods, and again after releaseSprite.
 */
package com.bralaren.framework;

public class clGlobalFader {
	private clSpriteEngine spriteEngine;
	private clSprite sprite;

	public clGlobalFader(clSpriteEngine aSpriteEngine) {
		spriteEngine = aSpriteEngine;
		sprite = null;
	}
	
	public void releaseSprite() {
		if (spriteEngine != null && sprite != null) {
			spriteEngine.mDetachSprite( sprite );
			sprite.mDispose();
			sprite = null;
		}
	}

	public boolean mScreenFadeIn() {
		boolean val;
		val = true;
		
		// A hidden sprite is first shown at full alpha without stepping, so the decrease starts on
		// the next call.
		if ( !sprite.pVisible ) {
			sprite.mSetAlpha( 1.0f );
			sprite.pVisible = true;
		} else {
			if ( sprite.pColor.Alpha > 0f ) {
				sprite.mDecAlpha( 0.05f );
				// Only an alpha of exactly zero hides the sprite; an alpha already at or below
				// zero on entry just returns false.
				if (sprite.pColor.Alpha == 0f) {
					sprite.pVisible = false;
					val = false;
				}
			} else
				val = false;
		}
	
		return val;
	}
	
	public boolean mScreenFadeOut() {
		boolean val;
		val = true;

		if ( !sprite.pVisible ) {
			sprite.mSetAlpha( 0.0f );
			sprite.pVisible = true;
		} else {
			if ( sprite.pColor.Alpha < 1f ) {
				sprite.mIncAlpha( 0.05f );
			} else
				val = false;
		}

		return val;		
	}
	
	public void mResetToFadeOut() {
		sprite.pVisible = true;
		sprite.mSetAlpha( 1.0f );
	}
	
	public void mResetToFadeIn() {
		sprite.pVisible = false;
		sprite.mSetAlpha( 0.0f );
	}

	public void mInitiate() {
		sprite = new clSprite();
		sprite.mLoadDefinition("Graphics/PreLoad/BlackScreen.spr");		
		sprite.pScale = new clTypes.stPointF( 13.0f, 9.0f );
		spriteEngine.mAttachSprite( sprite, cSPRITE_LAYER, cSPRITE_ZOrder );
		
		// Starting hidden at alpha 0 means the first mScreenFadeIn shows it opaque and the first
		// mScreenFadeOut shows it transparent.
		mResetToFadeIn();
	}
	
	private static final int cSPRITE_LAYER = 5;
	private static final int cSPRITE_ZOrder = 0;
	
	@Override
	protected void finalize() throws Throwable {
		try {
			releaseSprite();
		} finally {
			super.finalize();
		}
	}
	
}
