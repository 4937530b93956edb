/*
 * Point geometry helpers: rotating a point about an anchor, and testing containment in circles,
 * axis-aligned rectangles and polygons made of clSpriteDefs.stPolygonCollisionData vertices.
 */
package com.bralaren.framework;

import java.util.Vector;

public class clGeoAux {

	public static clTypes.stPointF rotatePoint( float angleDeg, clTypes.stPointF point, clTypes.stPointF rotAnchor ) {
		clTypes.stPointF val;
		val = new clTypes.stPointF();

		float angleRad;
		// Converts degrees to radians; the rotation is counter-clockwise when Y points up, so
		// (1,0) about (0,0) by 90 gives about (0,1).
		angleRad = 0.017453292f * angleDeg;
		
		float cosAngle;
		cosAngle = (float) Math.cos( angleRad );
		
		float sinAngle;
		sinAngle = (float) Math.sin( angleRad );
		
		val.X = ( cosAngle * (point.X - rotAnchor.X) ) - ( sinAngle * (point.Y - rotAnchor.Y) );
		val.Y = ( sinAngle * (point.X - rotAnchor.X) ) + ( cosAngle * (point.Y - rotAnchor.Y) );
		
		val.X = val.X + rotAnchor.X;
		val.Y = val.Y + rotAnchor.Y;

		return val;
	}
	
	public static boolean isPointInCircle( float pointX, float pointY, float circleX, float circleY, float radius ) {
		boolean val;
		val = false;
				
		float xs;
		xs = circleX - pointX;
		
		float ys;
		ys = circleY - pointY;
		
		// Compares squared distances to avoid a square root; the edge counts, so (3,4) against
		// radius 5 at the origin is inside.
		if ( ( (xs*xs)+(ys*ys) ) <= (radius*radius) )
		{
			val = true;
		}
		
		return val;
	}
	
	public static boolean isPointInRect( float pointX, float pointY, float rectX, float rectY, float rectW, float rectH ) {
		boolean val;
		val = false;
		
		// Inclusive on all four edges; a negative width or height contains no point.
		if (pointX >= rectX) {
			if (pointX <= rectX + rectW) {
				if (pointY >= rectY) {
					if (pointY <= rectY + rectH) {
						val = true;
					}
				}
			}
		}
		
		return val;
	}

	public static boolean isPointInRect( clTypes.stPoint point, int topOrRight, clTypes.stRect rect ) {
		boolean val;
		val = false;
		// Converts edges to origin and size; bottom less than top gives a negative height and
		// nothing is inside.
		val = isPointInRect( (float) point.X, (float) point.Y, (float) rect.left, (float) rect.top, (float) (rect.right - rect.left), (float) (rect.bottom - rect.top) );
		return val;
	}

	public static boolean isPointInPolygon(float x, float y, Vector points) {
		boolean val;
		val = false;

		if (points.size() >= 3) {
		    val = false;
		    int i;
			
			int j;
		    i = 0;
			// j starts at the last vertex, so the closing edge from last to first is tested too.
			j = points.size() - 1;

			// even-odd rule: toggle on every edge crossed by a ray from the point
			for (i=0; i<points.size(); i++)
		    {
				// The half-open test low <= y < high counts a shared vertex once and never accepts
				// a horizontal edge, so the division runs only when the edge's Y values differ.
				val = ( (((clSpriteDefs.stPolygonCollisionData) points.get( i )).point.Y <= y && y < ((clSpriteDefs.stPolygonCollisionData) points.get( j )).point.Y) || ((clSpriteDefs.stPolygonCollisionData) points.get( j )).point.Y <= y && y < ((clSpriteDefs.stPolygonCollisionData) points.get( i )).point.Y) && (x - ((clSpriteDefs.stPolygonCollisionData) points.get( i )).point.X < (((clSpriteDefs.stPolygonCollisionData) points.get( j )).point.X - ((clSpriteDefs.stPolygonCollisionData) points.get( i )).point.X) * (y - ((clSpriteDefs.stPolygonCollisionData) points.get( i )).point.Y) / (((clSpriteDefs.stPolygonCollisionData) points.get( j )).point.Y - ((clSpriteDefs.stPolygonCollisionData) points.get( i )).point.Y)) != false ? !val : val;
		        j = i;
			}
		}
		
		return val;
	}
}
