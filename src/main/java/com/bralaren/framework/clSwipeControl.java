package com.bralaren.framework;

import java.util.Vector;

/**
 * Swipes a row of clSwipeBlock. A hot-spot sprite takes the touches; dragging moves the blocks
 * (spacing apart, the selected one at x, y), release settles on the nearest block, and a press
 * released in place (a tap) reaches the element controls' mOnMouseUp. mExit fades the blocks out
 * and then calls mExitCode() on the given program control.
 */
public class clSwipeControl
{

// The hot spot sits on the layer under the screens' own buttons (layer 4)
private static final int 	cSPRITE_LAYER	= 3;
private static final int 	cSPRITE_ZORDER	= 0;
// Farther than this from the press a release is a swipe, not a tap
private static final float 	cTAP_DISTANCE	= 10.0f;
private static final float 	cSETTLE_FACTOR	= 0.25f;
private static final float 	cFADE_STEP		= 0.05f;

private clSpriteEngine 							spriteEngine;
private clTypes.clPrgCtrl 						prgCtrl;
private clSprite 								hotSpot;
private clSwipeControlDefs.enSwipeOrientation 	orientation;
private clTypes.stPointF 						center	= new clTypes.stPointF(0.0f, 0.0f);
private int 									spacing;
private int 									selectedIndex;
// Distance the row is moved from its rest place along the swipe axis
private float 									offset;
private clSwipeControlDefs.clSwipeAction 		action	= new clSwipeControlDefs.clSwipeAction();
private int 									actionState = clSwipeControlDefs.cACTION_NULL;
private clSwipeBlock 							pressedBlock;
private float 									alpha	= 1.0f;
private boolean 								exiting;

public Vector pBlocks = new Vector();

/**
 * The hot-spot sprite hands its touches to the control.
 */
private class clHotSpot extends clSprite
{
	@Override
	public void onMouseDown(int x, int y) { mOnDown(x, y); }

	@Override
	public void setPivot(int x, int y) { super.setPivot(x, y); mOnMove(x, y); }

	@Override
	public void onMouseUp(int x, int y) { mOnUp(x, y); }

	@Override
	public void onMouseLeave(int x, int y) { mOnUp(x, y); }
}

public clSwipeControl(clSpriteEngine SpriteEngine, clTypes.clPrgCtrl PrgCtrl)
{
	this.spriteEngine = SpriteEngine;
	this.prgCtrl = PrgCtrl;
}

public void mInitiate(String hotSpotResource, clSwipeControlDefs.enSwipeOrientation orientation, float x, float y, int spacing)
{
	this.orientation = orientation;
	this.center.X = x;
	this.center.Y = y;
	this.spacing = spacing;
	hotSpot = new clHotSpot();
	hotSpot.mLoadDefinition(hotSpotResource);
	spriteEngine.mAttachSprite(hotSpot, cSPRITE_LAYER, cSPRITE_ZORDER);
}

/**
 * Places every block and redraws its elements.
 */
public void mUpdate()
{
	for (int i = 0; i < pBlocks.size(); i++)
	{
		float vShift = (i - selectedIndex) * spacing + offset;
		if (orientation == clSwipeControlDefs.enSwipeOrientation.swoPortrait)
			mGetSwipeBlock(i).setTransform(center.X, center.Y - vShift, 1.0f, alpha);
		else
			mGetSwipeBlock(i).setTransform(center.X + vShift, center.Y, 1.0f, alpha);
	}
}

public void mSetBlockIndex(int index)
{
	selectedIndex = index;
	offset = 0.0f;
	mGetSwipeBlock(index).pSelectedIndex = index;
	mUpdate();
}

public clSwipeBlock mGetSwipeBlock(int index)
{
	return (clSwipeBlock)pBlocks.get(index);
}

/**
 * Every frame: eases the row onto the selected block after a release, or fades out after mExit.
 */
public void mProcess()
{
	if (exiting)
	{
		alpha = alpha - cFADE_STEP > 0.0f ? alpha - cFADE_STEP : 0.0f;
		mUpdate();
		if (alpha == 0.0f)
		{
			exiting = false;
			prgCtrl.mExitCode();
		}
		return;
	}
	if (actionState == clSwipeControlDefs.cACTION_NULL && offset != 0.0f)
	{
		offset -= offset * cSETTLE_FACTOR;
		if (Math.abs(offset) < 1.0f) offset = 0.0f;
		mUpdate();
	}
}

public void mExit()
{
	hotSpot.mSetCollisionEnabled(false);
	actionState = clSwipeControlDefs.cACTION_NULL;
	exiting = true;
}

public void mDispose()
{
	for (int i = 0; i < pBlocks.size(); i++)
	{
		mGetSwipeBlock(i).release();
	}
	pBlocks.clear();
	if (hotSpot != null)
	{
		spriteEngine.mDetachSprite(hotSpot);
		hotSpot.mDispose();
		hotSpot = null;
	}
}

private float mAxis(clTypes.stPointF p)
{
	return orientation == clSwipeControlDefs.enSwipeOrientation.swoPortrait ? -p.Y : p.X;
}

private void mOnDown(int x, int y)
{
	if (exiting || pBlocks.size() == 0) return;
	action.origin.X = x;
	action.origin.Y = y;
	action.current.X = x;
	action.current.Y = y;
	// The row may still be settling: the drag starts from where it is
	action.delta.X = offset;
	actionState = clSwipeControlDefs.cACTION_DOWN;
	pressedBlock = null;
	for (int i = 0; i < pBlocks.size(); i++)
	{
		if (mGetSwipeBlock(i).containsPoint(x, y)) pressedBlock = mGetSwipeBlock(i);
	}
	if (pressedBlock != null)
	{
		for (int i = 0; i < pressedBlock.elements.size(); i++)
			pressedBlock.mGetElement(i).handleMouseDown();
	}
}

private void mOnMove(int x, int y)
{
	if (actionState == clSwipeControlDefs.cACTION_NULL) return;
	action.current.X = x;
	action.current.Y = y;
	actionState = clSwipeControlDefs.cACTION_MOVE;
	offset = action.delta.X + mAxis(action.current) - mAxis(action.origin);
	mUpdate();
	if (pressedBlock != null)
	{
		for (int i = 0; i < pressedBlock.elements.size(); i++)
			pressedBlock.mGetElement(i).handleMouseMove();
	}
}

private void mOnUp(int x, int y)
{
	if (actionState == clSwipeControlDefs.cACTION_NULL) return;
	actionState = clSwipeControlDefs.cACTION_NULL;
	action.current.X = x;
	action.current.Y = y;
	boolean vTap = Math.abs(mAxis(action.current) - mAxis(action.origin)) <= cTAP_DISTANCE;

	// Settle on the block nearest the rest place
	int vIndex = selectedIndex - Math.round(offset / spacing);
	vIndex = Math.max(0, Math.min(pBlocks.size() - 1, vIndex));
	offset += (vIndex - selectedIndex) * spacing;
	selectedIndex = vIndex;
	mGetSwipeBlock(vIndex).pSelectedIndex = vIndex;

	if (vTap && pressedBlock != null && pressedBlock.containsPoint(x, y))
	{
		for (int i = 0; i < pressedBlock.elements.size(); i++)
			pressedBlock.mGetElement(i).handleMouseUp();
	}
	pressedBlock = null;
}

}
