/*
 * Draws outlines and points directly. Each call builds its own ShapeRenderer, draws and disposes
 * it at once, so no renderer state carries over between calls and each call pays the setup cost.
 * Colours come from clTypes.stColor components. drawVectors and drawPolygon read their shapes from
 * Vectors of sprite definition records.
 */
package com.bralaren.framework;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;

import java.util.Vector;

public class clDrawAux {
	public static void drawPoint( int aX, int aY, clTypes.stColor aColor ) {
		ShapeType shapeType;

		ShapeRenderer sr = new ShapeRenderer();

		// config glblend 
		Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA,GL20.GL_ONE_MINUS_SRC_ALPHA);

		// set shape type			
		shapeType = ShapeType.Point;
		
		// draw shape
		sr.begin( shapeType );
		sr.setColor(aColor.Red, aColor.Green, aColor.Blue, aColor.Alpha);
		sr.point( aX, aY, 0);
		sr.end();
		sr.dispose();
	}
	
	public static void drawLine( int aX1, int aY1, int aX2, int aY2, clTypes.stColor aColor ) 
	{
		ShapeType shapeType;
		
		ShapeRenderer sr = new ShapeRenderer();

		// config glblend 
		Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA,GL20.GL_ONE_MINUS_SRC_ALPHA);

		// set shape type			
		shapeType = ShapeType.Line;
		
		// draw shape
		sr.begin( shapeType );
		sr.setColor(aColor.Red, aColor.Green, aColor.Blue, aColor.Alpha);
		sr.line( aX1, aY1, aX2, aY2);
		sr.end();
		sr.dispose();
	}

	public static void drawRect( int aX1, int aY1, int aX2, int aY2, clTypes.stColor aColor ) {
		ShapeType shapeType;
		
		ShapeRenderer sr = new ShapeRenderer();

		// set shape type			
		shapeType = ShapeType.Line;
		
		// draw shape
		sr.begin( shapeType );
		sr.setColor(aColor.Red, aColor.Green, aColor.Blue, aColor.Alpha);
		// ShapeRenderer.rect takes x, y, width and height, so aX2 and aY2 act as the size rather
		// than a second corner.
		sr.rect( aX1, aY1, aX2, aY2 );
		sr.end();
		sr.dispose();
	}

	public static void drawCircle( int aX, int aY, float aRadius, clTypes.stColor aColor ) {
		ShapeType shapeType;
		
		ShapeRenderer sr = new ShapeRenderer();

		// config glblend 
		Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA,GL20.GL_ONE_MINUS_SRC_ALPHA);

		// set shape type			
		shapeType = ShapeType.Line;
		
		// draw shape
		sr.begin( shapeType );
		sr.setColor(aColor.Red, aColor.Green, aColor.Blue, aColor.Alpha);
		// Drawn as an outline because the batch type is Line.
		sr.circle(aX, aY, aRadius );
		sr.end();
		sr.dispose();
	}
	
	public static void drawVectors( clTypes.stPointF aOrigin, Vector aVectors ) {
		ShapeType shapeType;
		ShapeRenderer sr = new ShapeRenderer();

		// config glblend 
		Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA,GL20.GL_ONE_MINUS_SRC_ALPHA);

		// shape type of the batch currently open
		clSpriteEngineDefs.enVectorType lastVectorType;

		lastVectorType = null; 
		
		int iCount;
		int i;

		// draw each enabled vector
		iCount = aVectors.size();
		// Consecutive vectors of the same type share one begin/end batch; a change of type closes
		// the current batch and opens a new one, so vectors grouped by type need fewer batches.
		for (i = 0; i<iCount; i++) {
			if ( ((clSpriteDefs.stVectorDef) aVectors.get( i )).enabled ) {
				int cx1;
				int cy1;
				int cx2;
				int cy2;
				int cr;
				
				// Offsets are added to the origin before truncating to int: origin X 10.7 with
				// offset 0.5 gives 11.
				cx1 = (int) (aOrigin.X + ((clSpriteDefs.stVectorDef) aVectors.get( i )).data.startOffset.X);
				cy1 = (int) (aOrigin.Y + ((clSpriteDefs.stVectorDef) aVectors.get( i )).data.startOffset.Y);
				cx2 = (int) (aOrigin.X + ((clSpriteDefs.stVectorDef) aVectors.get( i )).data.endOffset.X);
				cy2 = (int) (aOrigin.Y + ((clSpriteDefs.stVectorDef) aVectors.get( i )).data.endOffset.Y);
				cr = (int) (((clSpriteDefs.stVectorDef) aVectors.get( i )).data.radius);
				
				clTypes.stColor color;
				color = ((clSpriteDefs.stVectorDef) aVectors.get( i )).color;
				
				// set color for current vector
				sr.setColor(color.Red, color.Green, color.Blue, color.Alpha);

				// lastVectorType starts null, so the first enabled vector opens a batch without
				// ending one.
				if (lastVectorType != ((clSpriteDefs.stVectorDef) aVectors.get( i )).type) {
					if (lastVectorType != null) {
						// end previous shape line
						sr.end();
					}
					
					// update last vector
					lastVectorType = ((clSpriteDefs.stVectorDef) aVectors.get( i )).type;
					
					if (lastVectorType == clSpriteEngineDefs.enVectorType.vtLine) {
						shapeType = ShapeType.Line;
					} else {
						// Any type other than vtLine opens a batch of circle outlines.
						shapeType = ShapeType.Line;
					}
					
					// prepare for the next shape line
					sr.begin( shapeType );
				}

				// draw shape
				switch (lastVectorType) {
					// Only vtLine and vtCircle produce geometry; any other type draws nothing.
					case vtLine: 
						sr.line(cx1, cy1, cx2, cy2);
						break;
					case vtCircle:
						// Circles use startOffset as the centre and ignore endOffset.
						sr.circle(cx1, cy1, cr);
						break;
				}
			}
		}

		// end shape line
		sr.end();

		sr.dispose();		
	}

	public static void drawPolygon(Vector aVertexs, clTypes.stColor aColor) { 
		int iCount;
		int i;
		
		iCount = aVertexs.size();
		// Joins each vertex to the next, giving N-1 segments for N vertices and no edge from the
		// last back to the first; fewer than two vertices draws nothing.
		for (i=1; i<iCount; i++ ) {
			drawLine(	
				(int) (((clSpriteDefs.stPolygonCollisionData) aVertexs.get( i-1 )).point.X), 
				(int) (((clSpriteDefs.stPolygonCollisionData) aVertexs.get( i-1 )).point.Y), 
				(int) (((clSpriteDefs.stPolygonCollisionData) aVertexs.get( i )).point.X),
				(int) (((clSpriteDefs.stPolygonCollisionData) aVertexs.get( i )).point.Y),
				aColor );
		}
	}
	
}
