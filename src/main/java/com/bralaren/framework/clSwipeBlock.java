/*
 * Groups several sprite elements that move, scale and fade as one unit. The block owns a single
 * clBlockData and hands that same object to each element it creates, so any position, scale or
 * alpha set here is what every element reads when it next draws. setTransform and updateElements
 * trigger that draw, while the plain setters only store values. A collision rectangle, kept
 * relative to the block position, serves hit tests, and the newest element is tracked for the text
 * and lookup helpers.
 */
package com.bralaren.framework;

import java.util.Vector;

public class clSwipeBlock
{

private clSpriteEngine 					spriteEngine;
private clSwipeControlDefs.clBlockData	blockData;
private clTypes.stRect 					collisionRect;
public  int								pSelectedIndex;
private int								lastElementIndex;

public  Vector 	elements;

public clSwipeBlock(clSpriteEngine SpriteEngine)
{
	this.spriteEngine	= null;
	this.blockData 		= null;
	this.collisionRect 	= null;
	this.elements		= null;
	
	this.spriteEngine 	= SpriteEngine;
	
	this.collisionRect = new clTypes.stRect(0,0,0,0);
	
	this.blockData = new clSwipeControlDefs.clBlockData();
	
	this.lastElementIndex = -1;
	
	this.elements = new Vector(); 
	this.pSelectedIndex = -1;
}

/**
 * Destroys each element so its sprite is detached from the engine, then drops the list; elements
 * is null afterwards, so release must be the last call on the block.
 */
public void release()
{
	int i;
	for(i = 0; i < elements.size(); i++)
	{
		((clSwipeBlockElement)elements.get(i)).destroy();
	}
	this.elements.clear();
	this.elements = null;
}

public void setScale(float scale)
{
	this.blockData.scale = scale;
}

public void setTransform(float x, float y, float scale, float alpha)
{
	this.blockData.position.X 	= x;
	this.blockData.position.Y 	= y;
	this.blockData.scale 		= scale;
	this.blockData.alpha		= alpha;

	for(int i = 0; i < elements.size(); i++)
	{
		((clSwipeBlockElement)elements.get(i)).draw();
	}
}

public boolean containsPoint(float X, float Y)
{
	// The cast binds to the position alone, so X 100.7 with left 10 gives 110; right and bottom
	// are passed on unshifted.
	return clGeoAux.isPointInRect((int)X, 
			(int)Y, 
			(int)this.blockData.position.X + this.collisionRect.left,
			(int)this.blockData.position.Y + this.collisionRect.top,
			this.collisionRect.right,  
			this.collisionRect.bottom);	
}

public void updateElements()
{
	for(int i = 0; i < elements.size(); i++)
	{
		((clSwipeBlockElement)elements.get(i)).draw();
	}	
	
}

public void setAlpha(float alpha)
{
	this.blockData.alpha = alpha;
}

public void setPosition(float x, float y)
{
	this.blockData.position.X 	= x;
	this.blockData.position.Y 	= y;
}

public void decreaseAlpha(float value)
{
	float temp;

	temp = this.blockData.alpha - value;
	// Clamped to 0..1: alpha 0.3 minus 0.5 gives -0.2, which is stored as 0.0.
	if(temp > 1.0f)
	{
		temp = 1.0f;
	}
	else if(temp < 0.0f)
	{
		temp = 0.0f;
	}
	this.blockData.alpha = temp;	
}

public void increaseAlpha(float value)
{
	float temp;
	temp = this.blockData.alpha + value;
	if(temp > 1.0f)
	{
		temp = 1.0f;
	}
	else if(temp < 0.0f)
	{
		temp = 0.0f;
	}
	
	this.blockData.alpha = temp;
}

public void mAddElement(String resource, int layer, int order, clSwipeBlockElementControl elementControl, int offsetX, int offsetY)
{
	clSwipeBlockElement element = new clSwipeBlockElement(this.spriteEngine, resource, 
			layer, 
			order, 
			this, 
			blockData,
			elementControl,
			offsetX,
			offsetY);
	this.elements.add(element);	
	// Marks the newest element for mGetElement() and mSetElementText; before the first add it is
	// -1 and mSetElementText's Vector.get would throw.
	this.lastElementIndex = this.elements.size() - 1;
}

public clSwipeBlockElement mGetElement()
{
	return((this.lastElementIndex > -1 ? (clSwipeBlockElement)elements.get(this.lastElementIndex) : null));
}

public clSwipeBlockElement mGetElement(int index)
{
	// An index at or past the end gives null; a negative index is not caught here and Vector.get
	// throws.
	return((index < elements.size() ? (clSwipeBlockElement)elements.get(index) : null));
}

public clTypes.stPointF mGetPosition()
{
	// Returns the live position object, so writes by the caller move the block.
	return(blockData.position);
}

public void mSetCollision(int left, int top, int right, int bottom)
{
	collisionRect = new clTypes.stRect(left, top, right, bottom);
}

public void mSetElementText(int fontID,
						   int lineIndex, 
						   String text,
						   float X, 
						   float Y, 
						   int align, 
						   clTypes.stColor color)
{
	((clSwipeBlockElement)elements.get(this.lastElementIndex)).setLine(fontID, lineIndex, text, X, Y, align, color);
}

}
