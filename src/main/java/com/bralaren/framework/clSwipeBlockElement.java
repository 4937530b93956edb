/*
 * Wraps one sprite attached to the sprite engine, plus two optional text lines, and places both
 * from the block data it shares with its owning clSwipeBlock. draw pulls each offset toward the
 * block position as the block's x moves away from 400, and fades the text the same way. The mouse
 * handlers forward to an optional control, together with the owning block. destroy detaches the
 * sprite and clears the fields, so it must be the last call.
 */
package com.bralaren.framework;

public class clSwipeBlockElement
{

private class stTextLine
{
	clTypes.stPointF 	position;
	int 				fontId;
	String				text;
	int					align;
	clTypes.stColor		color;
	boolean				visible;
	
	stTextLine()
	{
		position 	= new clTypes.stPointF(0.0f, 0.0f);
		fontId		= -1;
		text		= "";
		align		= 0;
		color		= new clTypes.stColor(1.0f, 1.0f, 1.0f, 1.0f);
		// visible stays false until setLine fills the line, so draw skips lines never set.
		visible		= false;
	}
};

private class stText
{
	stTextLine[] lines;
	
	stText()
	{
		// Exactly two lines exist, and setLine and draw index this array directly, so lineIndex
		// must be 0 or 1.
		lines = new stTextLine[2];
		lines[0] = new stTextLine();
		lines[1] = new stTextLine();
	}
};

private clSpriteEngine 							spriteEngine;
private clSwipeBlock							block;
private clTypes.stPointF 						offset;    // offset from the block
private clSprite								sprite;
private stText									text;
private clSwipeControlDefs.clBlockData			blockData;
private clSwipeBlockElementControl				control;

clSwipeBlockElement(clSpriteEngine SpriteEngine, 
					String resourceName, 
					int layer, 
					int order, 
					clSwipeBlock swipeBlock, 
					clSwipeControlDefs.clBlockData blockData,
					clSwipeBlockElementControl elementControl,
					float offsetX, 
					float offsetY)
{
	this.spriteEngine	= null;
	this.block			= null;
	this.offset			= null;
	this.sprite			= null;
	this.text			= null;
	this.blockData		= null;
	
	this.spriteEngine 	= SpriteEngine;
	this.block			= swipeBlock;
	this.blockData		= blockData;
	this.control		= elementControl;
	
	// offsetX and offsetY become the fixed offset of this element from the block.
	this.offset			= new clTypes.stPointF(offsetX, offsetY);
	
	this.text			= new stText();
	
	this.sprite = new clSprite();
	this.sprite.mLoadDefinition(resourceName);
	
	this.spriteEngine.mAttachSprite(this.sprite, layer, order);

}

public void destroy()
{
	this.spriteEngine.mDetachSprite(sprite);
	this.sprite 		= null;
	this.spriteEngine 	= null;
	this.block 			= null;
	this.blockData 		= null; 
	
	this.control 		= null;
}

public void setLine(int fontID,
					int lineIndex, 
					String text,
					float x, 
					float y, 
					int align, 
					clTypes.stColor color)
{
	this.text.lines[lineIndex].fontId 		= fontID;
	this.text.lines[lineIndex].text 		= text;
	this.text.lines[lineIndex].position.X 	= x;
	this.text.lines[lineIndex].position.Y 	= y;
	this.text.lines[lineIndex].align 		= align;
	// The components are copied into the line's own colour, because draw later overwrites its
	// Alpha and must not change the caller's object.
	this.text.lines[lineIndex].color.Red 	= color.Red;
	this.text.lines[lineIndex].color.Green 	= color.Green;
	this.text.lines[lineIndex].color.Blue 	= color.Blue;
	this.text.lines[lineIndex].color.Alpha 	= color.Alpha;
	this.text.lines[lineIndex].visible		= true;
}

public void draw()
{
	float shiftX, shiftY;
	
	// calculate the offset for the sprite
	shiftX = (this.offset.X * 0.001f) * Math.abs(400 - this.blockData.position.X);
	shiftY = (this.offset.Y * 0.001f) * Math.abs(400 - this.blockData.position.X);
	
	// Both axes shrink with the horizontal distance only: with offset (50, 20) and the block at x
	// 600, the distance is 200, the shift is (10, 4) and the sprite sits at position plus (40,
	// 16); at x 400 the full offset applies.
	this.sprite.mSetPosition(
			(this.blockData.position.X + this.offset.X) - shiftX, 
			(this.blockData.position.Y + this.offset.Y) - shiftY);
	
	this.sprite.setScale(this.blockData.scale);
	this.sprite.mSetAlpha(this.blockData.alpha);
	
	int i;

	for(i = 0; i < 2; i++)
	{
		if(this.text.lines[i].visible)
		{
			// Text lines use their own position as the offset from the block, under the same
			// shrink rule as the sprite.
			shiftX = (this.text.lines[i].position.X * 0.001f) * Math.abs(400 - this.blockData.position.X);
			shiftY = (this.text.lines[i].position.Y * 0.001f) * Math.abs(400 - this.blockData.position.X);
			
			// Alpha falls by 0.003 per unit of distance: at x 600 it is 1 - 0.6 = 0.4, and beyond
			// about 333 units it clamps to 0.
			float alpha = 1.0f - Math.abs(400 - this.blockData.position.X) * 0.003f;
			
			this.text.lines[i].color.Alpha = alpha > 1.0f ? 1.0f : (alpha < 0.0f ? 0.0f : alpha);
			
			// Only within about 3.3 units of x 400, where the text would be fully opaque, does the
			// block's own alpha take over, so fading the block fades that text too.
			if(this.blockData.alpha < 1.0f)
			{
				if(alpha > 0.99f)
				{					
					this.text.lines[i].color.Alpha = this.blockData.alpha;
				}
			}
			this.sprite.mWriteText(this.text.lines[i].fontId, 
				i, 
				this.text.lines[i].text, 
				this.blockData.position.X + this.text.lines[i].position.X - shiftX, 
				this.blockData.position.Y + this.text.lines[i].position.Y - shiftY,
				this.text.lines[i].align, 
				this.text.lines[i].color);
		}
	}
}

public void handleMouseDown()
{
	// The control is optional; without one, mouse events are dropped.
	if(this.control != null)
		this.control.mOnMouseDown(this.block);
	
}

public void handleMouseUp()
{
	if(this.control != null)
		this.control.mOnMouseUp(this.block);	
}

public void handleMouseMove()
{
	if(this.control != null)
		this.control.mOnMouseMove(this.block);	
}

public void mPlayAnimation(String AnimationName, boolean Mapped, boolean DestroyAfterComplet, int Speed)
{
	this.sprite.mPlayAnimation(AnimationName, Mapped, DestroyAfterComplet, Speed);
}

public void mSetVisible(boolean p_Visible)
{
	sprite.pVisible = p_Visible;
}

}
