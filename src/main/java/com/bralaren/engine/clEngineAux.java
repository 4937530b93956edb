/*
 * Static helpers for a 2D game engine that move, bounce and push sprites, mirror their shapes,
 * fire particle effects and look up names by type code. Motion lives in each sprite's first
 * vector: stepSpritePhysics damps it, adds gravity, clamps speed and sets its end point to
 * position plus velocity. resolveVectorCollision then tests a circle at that end point against
 * another sprite's enabled lines and circles. Contact geometry comes from computeSegmentOffset or
 * computeContactVector, updateVectorPoints fills in its length and directions, and combineVectors
 * computes the bounce through projectVector. There is no shared state; each method works on the
 * objects passed to it and often changes them in place, so the mirror methods flip offsets again
 * each time they are called.
 */
package com.bralaren.engine;

import com.bralaren.framework.clSprite;
import com.bralaren.framework.clSpriteDefs;
import com.bralaren.framework.clSpriteEngineDefs;
import com.bralaren.framework.clTypes;

import java.util.Vector;

/**
 * Has no fields; every method is static and works only on the sprites, vectors and rects it is
 * given.
 */
public class clEngineAux {

    // ---- maps type codes 400-499 to 400 and codes from 900 up to 900; others are returned unchanged ----
    public static int clampTypeCode(int typecode) {
        // Both ends of the first range are inclusive. Example: 450 gives
        // cOBJECT_BOUNCERS_GLOBAL_ID, 950 gives cOBJECT_TUTORIAL_GLOBAL_ID, and 399 or 500 come
        // back as given.
        int groupCode;
        if (typecode >= 400 && typecode <= 499) {
            groupCode = clEngineDefs.cOBJECT_BOUNCERS_GLOBAL_ID;
        } else {
            if (typecode >= 900) {
                groupCode = clEngineDefs.cOBJECT_TUTORIAL_GLOBAL_ID;
            } else {
                groupCode = typecode;
            }
        }
        return groupCode;
    }

    // ---- finds the active vector of the second sprite that the first sprite's circle overlaps deepest,
    // pushes the first sprite out of it and bounces its velocity; returns that vector's index or -1 ----
    public static int resolveVectorCollision(clSprite sprite, clSprite other, clTypes.stRectF bounds) {
        // maxDepth starts at 0, so a vector counts as hit only when its depth is zero or more,
        // which means mere touching counts.
        float maxDepth = 0.0f;
        float depth = -1.0f;
        int hitIndex = -1;
        clSpriteDefs.stVectorData hitVec = new clSpriteDefs.stVectorData();
        clSpriteDefs.stVectorData contactVec = new clSpriteDefs.stVectorData();
        // The origin only shifts start and end; updateVectorPoints takes length, unit direction
        // and normals of a contact vector from its dx and dy alone.
        clTypes.stPointF origin = new clTypes.stPointF(0.0f, 0.0f);
        clSpriteEngineDefs.enVectorType hitType = clSpriteEngineDefs.enVectorType.vtCircle;
        // The sprite's own shape is always its first vector, read as a circle of data.radius
        // around that vector's end point; each vector of other is tested against it.
        int count = other.vectors.list.size();
        for (int index = 0; index < count; index++) {
            if (((clSpriteDefs.stVectorDef) other.vectors.list.get(index)).enabled) {
                switch (((clSpriteDefs.stVectorDef) other.vectors.list.get(index)).type) {
                    case vtLine: {
                        clSpriteDefs.stVectorData line = ((clSpriteDefs.stVectorDef) other.vectors.list.get(index)).data;
                        // skip lines lying completely on one side of the bounds
                        boolean outside = (line.start.X < bounds.left && line.end.X < bounds.left)
                                || (line.start.X > bounds.right && line.end.X > bounds.right)
                                || (line.start.Y < bounds.top && line.end.Y < bounds.top)
                                || (line.start.Y > bounds.bottom && line.end.Y > bounds.bottom);
                        if (!outside) {
                            // Depth is how far the sprite circle reaches past the segment: radius
                            // minus the distance from the end point to the nearest point on the
                            // segment. Example: radius 10 and a nearest point 7 away give depth 3.
                            contactVec = computeSegmentOffset(((clSpriteDefs.stVectorDef) sprite.vectors.list.get(0)).data, ((clSpriteDefs.stVectorDef) other.vectors.list.get(index)).data);
                            updateVectorPoints(contactVec, origin, false);
                            depth = ((clSpriteDefs.stVectorDef) sprite.vectors.list.get(0)).data.radius - contactVec.length;
                        }
                        break;
                    }
                    case vtCircle:
                        // For a circle vector, depth is the sum of both radii minus the distance
                        // between the sprite's end point and the circle's start point. Example:
                        // radii 8 and 12 with centers 15 apart give depth 5.
                        contactVec = computeContactVector(((clSpriteDefs.stVectorDef) sprite.vectors.list.get(0)).data, ((clSpriteDefs.stVectorDef) other.vectors.list.get(index)).data);
                        updateVectorPoints(contactVec, origin, false);
                        depth = (((clSpriteDefs.stVectorDef) other.vectors.list.get(index)).data.radius + ((clSpriteDefs.stVectorDef) sprite.vectors.list.get(0)).data.radius) - contactVec.length;
                        break;
                    default:
                        break;
                }
                // The test is >=, so a later vector with the same depth replaces an earlier one as
                // the hit.
                if (depth >= maxDepth) {
                    hitType = ((clSpriteDefs.stVectorDef) other.vectors.list.get(index)).type;
                    hitVec = contactVec;
                    hitIndex = index;
                    maxDepth = depth;
                    depth = -1.0f;
                }
            }
            // Every vector of other has its timer lowered by 16 on each call, enabled or not, and
            // a negative timer is reset to 0.
            if (((clSpriteDefs.stVectorDef) other.vectors.list.get(index)).timer > 0) {
                ((clSpriteDefs.stVectorDef) other.vectors.list.get(index)).timer -= 16;
            } else if (((clSpriteDefs.stVectorDef) other.vectors.list.get(index)).timer < 0) {
                ((clSpriteDefs.stVectorDef) other.vectors.list.get(index)).timer = 0;
            }
        }
        if (hitIndex > -1) {
            // The push is the contact direction scaled by depth and limited to 18 on each axis.
            // Example: depth 30 along unit (0.6, 0.8) gives (18, 24), which is clamped to (18,
            // 18).
            float pushX = hitVec.unitX * maxDepth;
            float pushY = hitVec.unitY * maxDepth;
            if (pushX > 18.0f) {
                pushX = 18.0f;
            } else if (pushX < -18.0f) {
                pushX = -18.0f;
            }
            if (pushY > 18.0f) {
                pushY = 18.0f;
            } else if (pushY < -18.0f) {
                pushY = -18.0f;
            }
            // Only the sprite vector's end point moves; its start and the sprite position stay.
            // endPoint is the stored point object itself, so the += changes the vector.
            clTypes.stPointF endPoint = ((clSpriteDefs.stVectorDef) sprite.vectors.list.get(0)).data.end;
            endPoint.X += pushX;
            endPoint.Y += pushY;
            clSpriteDefs.stVectorData combined = new clSpriteDefs.stVectorData();
            clSpriteDefs.stVectorData surface = new clSpriteDefs.stVectorData();
            // The axes of surface are swapped from the contact vector. Its unit axis is the
            // contact normal, which runs along the struck surface, and its normal axis is the
            // contact direction, which points away from the surface. For any other hit type,
            // surface's unit axis keeps its stVectorData defaults.
            switch (hitType) {
                case vtLine:
                    surface.unitX = hitVec.normalX;
                    surface.unitY = hitVec.normalY;
                    break;
                case vtCircle:
                    surface.unitX = hitVec.normalX;
                    surface.unitY = hitVec.normalY;
                    break;
                default:
                    break;
            }
            surface.normalX = hitVec.unitX;
            surface.normalY = hitVec.unitY;
            // The bounce factors come from the struck vector; computeSegmentOffset or
            // computeContactVector copied them onto the contact vector.
            surface.normalFactor = hitVec.normalFactor;
            surface.tangentFactor = hitVec.tangentFactor;
            // Only dx and dy of the new velocity are stored; the sprite vector's length, unit and
            // normals are not refreshed here.
            combined = combineVectors(((clSpriteDefs.stVectorDef) sprite.vectors.list.get(0)).data, surface);
            ((clSpriteDefs.stVectorDef) sprite.vectors.list.get(0)).data.dx = combined.dx;
            ((clSpriteDefs.stVectorDef) sprite.vectors.list.get(0)).data.dy = combined.dy;
        }
        // Index into other.vectors.list of the deepest hit, or -1 when no enabled vector reached
        // depth 0.
        return hitIndex;
    }

    public static clSpriteDefs.stCollision createCircleCollision(clTypes.stPointF position) {
        // Builds an enabled circle collision with a fixed radius of 100. offset is the caller's
        // point object itself, not a copy, so later changes to that point also move the offset.
        clSpriteDefs.stCollision collision = new clSpriteDefs.stCollision();
        collision.method = clSpriteEngineDefs.enCollideMethod.cmCircle;
        collision.data.radius = 100;
        collision.offset = position;
        collision.enabled = true;
        return collision;
    }

    // ---- projects the vector's velocity onto the given unit axis ----
    public static clSpriteDefs.stVectorData projectVector(clSpriteDefs.stVectorData vector, float axisX, float axisY) {
        clSpriteDefs.stVectorData projected = new clSpriteDefs.stVectorData();
        // Assumes the axis has length 1; a longer axis scales the result by its squared length.
        // Example: velocity (3, 4) on axis (1, 0) gives (3, 0). Only dx and dy of the result are
        // set.
        float dot = (vector.dx * axisX) + (vector.dy * axisY);
        projected.dx = dot * axisX;
        projected.dy = dot * axisY;
        return projected;
    }

    // ---- offset from the closest point of the line segment to the end point of the given vector ----
    public static clSpriteDefs.stVectorData computeSegmentOffset(clSpriteDefs.stVectorData vector, clSpriteDefs.stVectorData line) {
        // Needs the line's unit and normal filled in first, as updateVectorPoints does. The end
        // point can lie before the segment start, past its end, or beside it, and each case gives
        // a different offset.
        clSpriteDefs.stVectorData result = new clSpriteDefs.stVectorData();
        clSpriteDefs.stVectorData toStart = new clSpriteDefs.stVectorData();
        clSpriteDefs.stVectorData toEnd = new clSpriteDefs.stVectorData();
        toStart.dx = vector.end.X - line.start.X;
        toStart.dy = vector.end.Y - line.start.Y;
        // A negative dot product with the line direction means the point lies before start, so
        // start itself is the nearest point. Example: for line (0,0)-(10,0) and point (-2, 1) the
        // result is (-2, 1).
        if (!((toStart.dx * line.unitX) + (toStart.dy * line.unitY) < 0.0f)) {
            toEnd.dx = vector.end.X - line.end.X;
            toEnd.dy = vector.end.Y - line.end.Y;
            // Past the end, the offset is measured from the line's end point. Example: point (13,
            // 4) on the same line gives (3, 4).
            if ((toEnd.dx * line.unitX) + (toEnd.dy * line.unitY) > 0.0f) {
                result = toEnd;
            } else {
                // Between the ends only the part along the line normal is kept, which is the
                // perpendicular offset. Example: point (5, 3) with normal (0, -1) gives a dot
                // product of -3 and a result of (0, 3).
                result = projectVector(toStart, line.normalX, line.normalY);
            }
        } else {
            result = toStart;
        }
        // The result carries only dx, dy and the bounce factors; resolveVectorCollision fills in
        // length and unit afterwards through updateVectorPoints.
        result.tangentFactor = line.tangentFactor;
        result.normalFactor = line.normalFactor;
        return result;
    }

    /**
     * Stores objectIndex in the field of keys that matches the type code; a second call for a
     * single-slot type overwrites the first.
     */
    public static void assignKeyIndex(int typeCode, int objectIndex, clEngineDefs.IndexSet keys) {
        // Unlisted type codes are ignored.
        switch (typeCode) {
            case clEngineDefs.cCHARACTER_PEASANT_ID:
                keys.peasantIndex = objectIndex;
                break;
            case clEngineDefs.cCHARACTER_DRAGON_ID:
                keys.dragonIndex = objectIndex;
                break;
            case clEngineDefs.cASSET_HATCH_ID:
                keys.hatchIndex = objectIndex;
                break;
            case clEngineDefs.cASSET_STAR_ID:
                // fill the first free slot
                for (int slot = 0; slot < 3; slot++) {
                    if (keys.starIndices[slot] == -1) {
                        keys.starIndices[slot] = objectIndex;
                        return;
                    }
                }
                break;
            case clEngineDefs.cASSET_BUTTON_ID:
                keys.buttonIndex = objectIndex;
                break;
        }
    }

    public static void applyAttractionForce(int forceType, clSprite source, clSprite target) {
        // dx and dy point from target to source. Strength falls with squared distance: at distance
        // 40, 1280 / 1600 gives 0.8.
        float dx = source.pPosition.X - target.pPosition.X;
        float dy = source.pPosition.Y - target.pPosition.Y;
        float distSq = (dx * dx) + (dy * dy);
        float dist = (float)Math.sqrt(distSq);
        float dxNorm = dx / dist;
        float dyNorm = dy / dist;
        float strength = 1280.0f / distSq;
        switch (forceType) {
            // Type 0, like any unlisted type, pulls the target toward the source with strength
            // capped at 1.
            case 0:
                if (strength > 1.0f) {
                    strength = 1.0f;
                }
                ((clSpriteDefs.stVectorDef)target.vectors.list.get(0)).data.dx += dxNorm * strength;
                ((clSpriteDefs.stVectorDef)target.vectors.list.get(0)).data.dy += dyNorm * strength;
                break;
            // Type 1 pulls toward the source with a cap of 0.6, so the 0.8 at distance 40 is cut
            // to 0.6.
            case 1:
                if (strength > 0.6f) {
                    strength = 0.6f;
                }
                ((clSpriteDefs.stVectorDef)target.vectors.list.get(0)).data.dx += dxNorm * strength;
                ((clSpriteDefs.stVectorDef)target.vectors.list.get(0)).data.dy += dyNorm * strength;
                break;
            // Type 2 subtracts, which pushes the target away from the source, with a cap of 1.8.
            // At distance 20, 1280 / 400 = 3.2 is cut to 1.8.
            case 2:
                if (strength > 1.8f) {
                    strength = 1.8f;
                }
                ((clSpriteDefs.stVectorDef)target.vectors.list.get(0)).data.dx -= dxNorm * strength;
                ((clSpriteDefs.stVectorDef)target.vectors.list.get(0)).data.dy -= dyNorm * strength;
                break;
            case 3:
                // Type 3 also pushes away. Scaling by 2.4 and then capping at 2.4 equals capping
                // strength at 1 first; at distance 40 it gives 0.8 × 2.4 = 1.92.
                float scaled = strength * 2.4f;
                if (scaled > 2.4f) {
                    scaled = 2.4f;
                }
                ((clSpriteDefs.stVectorDef)target.vectors.list.get(0)).data.dx -= dxNorm * scaled;
                ((clSpriteDefs.stVectorDef)target.vectors.list.get(0)).data.dy -= dyNorm * scaled;
                break;
            // Type 4 ignores distance and lowers dy by 2 on every call; the distance math above
            // still runs.
            case 4:
                ((clSpriteDefs.stVectorDef)target.vectors.list.get(0)).data.dy -= 2.0f;
                break;
            default:
                if (strength > 1.0f) {
                    strength = 1.0f;
                }
                ((clSpriteDefs.stVectorDef)target.vectors.list.get(0)).data.dx += dxNorm * strength;
                ((clSpriteDefs.stVectorDef)target.vectors.list.get(0)).data.dy += dyNorm * strength;
                break;
        }
        // Each velocity axis is clamped on its own to plus or minus cGAME_BALL_MAX_SPEED, so a
        // diagonal speed can reach √2 times that limit.
        if (((clSpriteDefs.stVectorDef)target.vectors.list.get(0)).data.dx > clEngineDefs.cGAME_BALL_MAX_SPEED) {
            ((clSpriteDefs.stVectorDef)target.vectors.list.get(0)).data.dx = clEngineDefs.cGAME_BALL_MAX_SPEED;
        }
        if (((clSpriteDefs.stVectorDef)target.vectors.list.get(0)).data.dx < -clEngineDefs.cGAME_BALL_MAX_SPEED) {
            ((clSpriteDefs.stVectorDef)target.vectors.list.get(0)).data.dx = -clEngineDefs.cGAME_BALL_MAX_SPEED;
        }
        if (((clSpriteDefs.stVectorDef)target.vectors.list.get(0)).data.dy > clEngineDefs.cGAME_BALL_MAX_SPEED) {
            ((clSpriteDefs.stVectorDef)target.vectors.list.get(0)).data.dy = clEngineDefs.cGAME_BALL_MAX_SPEED;
        }
        if (((clSpriteDefs.stVectorDef)target.vectors.list.get(0)).data.dy < -clEngineDefs.cGAME_BALL_MAX_SPEED) {
            ((clSpriteDefs.stVectorDef)target.vectors.list.get(0)).data.dy = -clEngineDefs.cGAME_BALL_MAX_SPEED;
        }
    }

    public static void fireTypeEmitters(int typeCode, clSprite sprite, boolean fansEnabled) {
        // Non-solid sprites fire nothing. Each listed type fires a named emitter at the sprite
        // position plus a fixed offset, and unlisted type codes do nothing.
        if (sprite.solid) {
            switch (typeCode) {
                case clEngineDefs.cASSET_STAR_ID:
                    sprite.mFireSingleEmitter("S_G_StarGlow", sprite.pPosition.X, sprite.pPosition.Y, clSpriteEngineDefs.cSPRITE_PARTICLE_BACKGROUND);
                    break;
                case clEngineDefs.cOBJECT_BLACKHOLE_ID:
                    sprite.mFireSingleEmitter("S_G_BlackHole", sprite.pPosition.X, sprite.pPosition.Y, clSpriteEngineDefs.cSPRITE_PARTICLE_FOREGROUND);
                    break;
                case clEngineDefs.cOBJECT_PORTAL_A_ID:
                    sprite.mFireSingleEmitter("S_G_Portal", sprite.pPosition.X, sprite.pPosition.Y, clSpriteEngineDefs.cSPRITE_PARTICLE_FOREGROUND);
                    break;
                case clEngineDefs.cOBJECT_PORTAL_B_ID:
                    sprite.mFireSingleEmitter("S_G_Portal", sprite.pPosition.X, sprite.pPosition.Y, clSpriteEngineDefs.cSPRITE_PARTICLE_FOREGROUND);
                    break;
                case clEngineDefs.cOBJECT_SWITCH_H_ID:
                    // The mirrored horizontal switch places its effect at Y - 2, and the
                    // unmirrored one at Y + 4.
                    if (sprite.mirror.vertical) {
                        sprite.mFireSingleEmitter("S_G_RedButtonTrigger", sprite.pPosition.X, sprite.pPosition.Y - 2.0f, clSpriteEngineDefs.cSPRITE_PARTICLE_FOREGROUND);
                        break;
                    } else {
                        sprite.mFireSingleEmitter("S_G_RedButtonTrigger", sprite.pPosition.X, sprite.pPosition.Y + 4.0f, clSpriteEngineDefs.cSPRITE_PARTICLE_FOREGROUND);
                        break;
                    }
                case clEngineDefs.cOBJECT_SWITCH_V_ID:
                    // The vertical switch places its effect at X - 7 when mirrored horizontally
                    // and at X + 7 otherwise.
                    if (sprite.mirror.horizontal) {
                        sprite.mFireSingleEmitter("S_G_RedButtonTrigger", sprite.pPosition.X - 7.0f, sprite.pPosition.Y, clSpriteEngineDefs.cSPRITE_PARTICLE_FOREGROUND);
                        break;
                    } else {
                        sprite.mFireSingleEmitter("S_G_RedButtonTrigger", sprite.pPosition.X + 7.0f, sprite.pPosition.Y, clSpriteEngineDefs.cSPRITE_PARTICLE_FOREGROUND);
                        break;
                    }
                case clEngineDefs.cOBJECT_WATERFALL_L_ID:
                    // The waterfall sizes add 256, 161 and 76 to Y and use fireEmitter with 1 as
                    // the last argument, not mFireSingleEmitter.
                    sprite.fireEmitter("G_G_WaterFall_L", sprite.pPosition.X, sprite.pPosition.Y + 256.0f, 1);
                    break;
                case clEngineDefs.cOBJECT_WATER_L_ID:
                    sprite.mFireSingleEmitter("S_G_Bubbles_L", sprite.pPosition.X, sprite.pPosition.Y - 18.0f, clSpriteEngineDefs.cSPRITE_PARTICLE_FOREGROUND);
                    break;
                case clEngineDefs.cOBJECT_WATER_M_ID:
                    sprite.mFireSingleEmitter("S_G_Bubbles_M", sprite.pPosition.X, sprite.pPosition.Y - 18.0f, clSpriteEngineDefs.cSPRITE_PARTICLE_FOREGROUND);
                    break;
                case clEngineDefs.cOBJECT_WATER_S_ID:
                    sprite.mFireSingleEmitter("S_G_Bubbles_S", sprite.pPosition.X, sprite.pPosition.Y - 18.0f, clSpriteEngineDefs.cSPRITE_PARTICLE_FOREGROUND);
                    break;
                case clEngineDefs.cOBJECT_WINDFAN_ID:
                    // Fan and wind frame effects fire only when fansEnabled is true; otherwise the
                    // case does nothing.
                    if (fansEnabled) {
                        sprite.fireEmitter("G_G_FanNSEW", sprite.pPosition.X, sprite.pPosition.Y, 1);
                        break;
                    }
                    break;
                case clEngineDefs.cOBJECT_WINDFRAME_B_ID:
                    if (fansEnabled) {
                        // The B frame picks its emitter by the vertical mirror flag. The R frame
                        // picks by the horizontal flag and also shifts Y by -10 or -7.
                        if (sprite.mirror.vertical) {
                            sprite.fireEmitter("G_G_FanN", sprite.pPosition.X, sprite.pPosition.Y, 1);
                            break;
                        } else {
                            sprite.fireEmitter("G_G_FanS", sprite.pPosition.X, sprite.pPosition.Y, 1);
                            break;
                        }
                    }
                    break;
                case clEngineDefs.cOBJECT_WINDFRAME_R_ID:
                    if (fansEnabled) {
                        if (sprite.mirror.horizontal) {
                            sprite.fireEmitter("G_G_FanW", sprite.pPosition.X, sprite.pPosition.Y - 10.0f, 1);
                            break;
                        } else {
                            sprite.fireEmitter("G_G_FanE", sprite.pPosition.X, sprite.pPosition.Y - 7.0f, 1);
                            break;
                        }
                    }
                    break;
                case clEngineDefs.cOBJECT_WINDFRAME_LR_ID:
                    if (fansEnabled) {
                        sprite.fireEmitter("G_G_FanEW", sprite.pPosition.X, sprite.pPosition.Y - 9.0f, 1);
                        break;
                    }
                    break;
                case clEngineDefs.cOBJECT_WINDFRAME_TB_ID:
                    if (fansEnabled) {
                        sprite.fireEmitter("G_G_FanNS", sprite.pPosition.X, sprite.pPosition.Y, 1);
                        break;
                    }
                    break;
                case clEngineDefs.cOBJECT_WATERFALL_M_ID:
                    sprite.fireEmitter("G_G_WaterFall_M", sprite.pPosition.X, sprite.pPosition.Y + 161.0f, 1);
                    break;
                case clEngineDefs.cOBJECT_WATERFALL_S_ID:
                    sprite.fireEmitter("G_G_WaterFall_S", sprite.pPosition.X, sprite.pPosition.Y + 76.0f, 1);
                    break;
            }
        }
    }

    public static void mirrorVectors(clSprite sprite) {
        // Negates the vector offsets in place about the sprite origin. A second call undoes the
        // flip, so each call toggles the shape.
        if (sprite.mirror.horizontal || sprite.mirror.vertical) {
            for (int index = 0; index < sprite.vectors.list.size(); index++) {
                switch (((clSpriteDefs.stVectorDef)sprite.vectors.list.get(index)).type) {
                    case vtLine:
                        if (sprite.mirror.horizontal) {
                            // Zero components are skipped, so a 0 stays 0 rather than becoming
                            // -0.0.
                            if (((clSpriteDefs.stVectorDef)sprite.vectors.list.get(index)).data.startOffset.X != 0.0f) {
                                clTypes.stPointF startOffset = ((clSpriteDefs.stVectorDef)sprite.vectors.list.get(index)).data.startOffset;
                                startOffset.X = -startOffset.X;
                            }
                            if (((clSpriteDefs.stVectorDef)sprite.vectors.list.get(index)).data.endOffset.X != 0.0f) {
                                clTypes.stPointF endOffset = ((clSpriteDefs.stVectorDef)sprite.vectors.list.get(index)).data.endOffset;
                                endOffset.X = -endOffset.X;
                            }
                        }
                        if (sprite.mirror.vertical) {
                            if (((clSpriteDefs.stVectorDef)sprite.vectors.list.get(index)).data.startOffset.Y != 0.0f) {
                                clTypes.stPointF startOffset = ((clSpriteDefs.stVectorDef)sprite.vectors.list.get(index)).data.startOffset;
                                startOffset.Y = -startOffset.Y;
                            }
                            if (((clSpriteDefs.stVectorDef)sprite.vectors.list.get(index)).data.endOffset.Y != 0.0f) {
                                clTypes.stPointF endOffset = ((clSpriteDefs.stVectorDef)sprite.vectors.list.get(index)).data.endOffset;
                                endOffset.Y = -endOffset.Y;
                            }
                        }
                        break;
                    // For circles only startOffset, the center, is flipped; endOffset is left as
                    // it is.
                    case vtCircle:
                        if (sprite.mirror.horizontal) {
                            if (((clSpriteDefs.stVectorDef)sprite.vectors.list.get(index)).data.startOffset.X != 0.0f) {
                                clTypes.stPointF center = ((clSpriteDefs.stVectorDef)sprite.vectors.list.get(index)).data.startOffset;
                                center.X = -center.X;
                            }
                        }
                        if (sprite.mirror.vertical && ((clSpriteDefs.stVectorDef)sprite.vectors.list.get(index)).data.startOffset.Y != 0.0f) {
                            clTypes.stPointF center = ((clSpriteDefs.stVectorDef)sprite.vectors.list.get(index)).data.startOffset;
                            center.Y = -center.Y;
                            break;
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    public static void setRotationFromVelocity(clSprite sprite, clSprite source) {
        // Reads the velocity of source's first vector, damps it by air resistance, subtracts
        // gravity from Y, and sets sprite.rotation in degrees.
        float x = ((clSpriteDefs.stVectorDef)source.vectors.list.get(0)).data.dx;
        float y = ((clSpriteDefs.stVectorDef)source.vectors.list.get(0)).data.dy;
        float nextX = clEngineDefs.cGAME_AIR_RESISTENCE_FORCE * x;
        float nextY = (clEngineDefs.cGAME_AIR_RESISTENCE_FORCE * y) - clEngineDefs.cGAME_WORLD_GRAVITY;
        float angle;
        // A zero X would divide by zero in the slope, so the direction is chosen by Y alone:
        // positive Y gives 0 rad, otherwise 3.14 rad, about 179.9 degrees.
        if (nextX - 0.0f == 0.0f) {
            angle = nextY > 0.0f ? 0.0f : 3.14f;
        } else {
            float slope = (float)Math.atan((nextY - 0.0f) / (nextX - 0.0f));
            // atan only covers -π/2 to π/2, so 1.57 or 4.71 is added by the sign of X to cover a
            // full turn. Example: X > 0 with Y = 0 gives 1.57 rad, about 89.95 degrees; X < 0 with
            // Y = 0 gives 4.71 rad, about 269.9 degrees.
            angle = nextX > 0.0f ? slope + 1.57f : slope + 4.71f;
        }
        // The conversion uses full-precision π, while the offsets above use rounded values.
        sprite.rotation = (float)((180.0f * angle) / 3.141592653589793d);
    }

    // ---- recomputes end points, length, direction and normals of a vector placed at the given origin ----
    public static void updateVectorPoints(clSpriteDefs.stVectorData vector, clTypes.stPointF origin, boolean fromOffsets) {
        // Start always comes from origin plus startOffset. End first comes from endOffset and is
        // replaced by start plus velocity when fromOffsets is false.
        vector.start.X = origin.X + vector.startOffset.X;
        vector.start.Y = origin.Y + vector.startOffset.Y;
        vector.end.X = origin.X + vector.endOffset.X;
        vector.end.Y = origin.Y + vector.endOffset.Y;
        // With fromOffsets true the velocity comes from the two offsets; with false, dx and dy are
        // kept and the end point moves instead. Example: offsets (0,0) and (6,8) at origin (10,10)
        // with true give dx 6, dy 8 and length 10.
        if (fromOffsets) {
            vector.dx = vector.end.X - vector.start.X;
            vector.dy = vector.end.Y - vector.start.Y;
        } else {
            vector.end.X = vector.start.X + vector.dx;
            vector.end.Y = vector.start.Y + vector.dy;
        }
        vector.length = (float)Math.sqrt((vector.dx * vector.dx) + (vector.dy * vector.dy));
        // A zero-length vector gets a zero unit vector and zero normals, which avoids dividing by
        // zero.
        if (vector.length > 0.0f) {
            vector.unitX = vector.dx / vector.length;
            vector.unitY = vector.dy / vector.length;
        } else {
            vector.unitX = 0.0f;
            vector.unitY = 0.0f;
        }
        // The normal is the unit direction turned a quarter turn, (unitY, -unitX), and the inverse
        // normal points the opposite way. Example: unit (1, 0) gives normal (0, -1) and inverse
        // normal (0, 1).
        vector.inverseNormalX = -1.0f * vector.unitY;
        vector.inverseNormalY = vector.unitX;
        vector.normalX = vector.unitY;
        vector.normalY = -1.0f * vector.unitX;
    }

    public static void computeBoundingRect(clTypes.stRect rect, clSprite sprite) {
        // Treats the pivot offset as half the size on each axis and adds a margin of 18; the int
        // cast drops fractions toward zero. Example: position (100, 50) with pivot (16, 16) gives
        // left 66, right 134, top 16, bottom 84.
        rect.left = (int)((sprite.pPosition.X - sprite.pivot.offset.X) - 18.0f);
        rect.right = (int)(sprite.pPosition.X + sprite.pivot.offset.X + 18.0f);
        rect.top = (int)((sprite.pPosition.Y - sprite.pivot.offset.Y) - 18.0f);
        rect.bottom = (int)(sprite.pPosition.Y + sprite.pivot.offset.Y + 18.0f);
    }

    public static void updateVectorListPoints(Vector vectors, clTypes.stPointF origin, boolean fromOffsets) {
        // Each element of the raw Vector must be a clSpriteDefs.stVectorDef, or the cast throws
        // ClassCastException. Every element gets the same origin and mode.
        int count = vectors.size();
        for (int i = 0; i < count; i++) {
            updateVectorPoints(((clSpriteDefs.stVectorDef)vectors.get(i)).data, origin, fromOffsets);
        }
    }

    public static boolean mirrorSpriteShape(clSprite sprite, int typeCode) {
        // Returns true whenever either mirror flag is set, even for collision methods it leaves
        // unchanged. Otherwise it changes nothing and returns false.
        boolean mirrored = false;
        if ((sprite.mirror.horizontal || sprite.mirror.vertical) == true) {
            switch (sprite.collision.method) {
                case cmRect:
                    if (sprite.mirror.horizontal == true) {
                        // A horizontal flip of the rect is skipped when typeCode is 0. A vertical
                        // flip applies only when there is no horizontal flip.
                        if (typeCode != 0) {
                            // Example: clipArea.right 64 with bounds.left 10 and bounds.right 20
                            // gives a new left of 64 - 30 = 34; bounds.right keeps its value.
                            int areaWidth = sprite.clipArea.right;
                            sprite.collision.data.bounds.left = areaWidth - (sprite.collision.data.bounds.left + sprite.collision.data.bounds.right);
                        }
                    } else if (sprite.mirror.vertical == true) {
                        // The same formula on the vertical axis: clipArea.bottom minus the sum of
                        // top and bottom, with bounds.bottom kept.
                        int areaHeight = sprite.clipArea.bottom;
                        sprite.collision.data.bounds.top = areaHeight - (sprite.collision.data.bounds.top + sprite.collision.data.bounds.bottom);
                    }
                    break;
                case cmPolygon:
                    // Polygon points are negated in place around the sprite origin and zero
                    // components are skipped, so a second call undoes the flip.
                    for (int plInd = 0; plInd < sprite.collision.data.polygon.points.size(); plInd++) {
                        if (sprite.mirror.horizontal == true) {
                            if (((clSpriteDefs.stPolygonCollisionData)sprite.collision.data.polygon.points.get(plInd)).point.X != 0.0f) {
                                clTypes.stPointF point = ((clSpriteDefs.stPolygonCollisionData)sprite.collision.data.polygon.points.get(plInd)).point;
                                point.X = -point.X;
                            }
                        }
                        if (sprite.mirror.vertical == true && ((clSpriteDefs.stPolygonCollisionData)sprite.collision.data.polygon.points.get(plInd)).point.Y != 0.0f) {
                            clTypes.stPointF point = ((clSpriteDefs.stPolygonCollisionData)sprite.collision.data.polygon.points.get(plInd)).point;
                            point.Y = -point.Y;
                        }
                    }
                    break;
                default:
                    break;
            }
            // Runs after the shape edits for every collision method, passing the sprite's current
            // position.
            sprite.mSetPosition(sprite.pPosition.X, sprite.pPosition.Y);
            mirrored = true;
        }
        return mirrored;
    }

    public static boolean rectsOverlap(clTypes.stRect rect, clTypes.stRect other) {
        // The comparisons are strict, so rects that only share an edge do not overlap. Example: on
        // X, rect 0..10 and other 10..20 fail because 10 < 10 is false.
        return other.right > rect.left && other.left < rect.right && other.bottom > rect.top && other.top < rect.bottom;
    }

    public static boolean canCollide(clTypes.stRectF bounds, clSpriteDefs.stVectorData first, clSpriteDefs.stVectorData second) {
        return true;
    }

    // ---- vector from the start point of the circle to the end point of the given vector ----
    public static clSpriteDefs.stVectorData computeContactVector(clSpriteDefs.stVectorData vector, clSpriteDefs.stVectorData circle) {
        clSpriteDefs.stVectorData contact = new clSpriteDefs.stVectorData();
        // Measures from the circle's start point, its center, to the given vector's end point.
        // Radii are not used here; the caller subtracts them.
        contact.dx = vector.end.X - circle.start.X;
        contact.dy = vector.end.Y - circle.start.Y;
        contact.length = (float)Math.sqrt((contact.dx * contact.dx) + (contact.dy * contact.dy));
        contact.unitX = contact.dx / contact.length;
        contact.unitY = contact.dy / contact.length;
        // The struck circle's bounce factors go along to combineVectors.
        contact.tangentFactor = circle.tangentFactor;
        contact.normalFactor = circle.normalFactor;
        return contact;
    }

    // ---- applies damping and gravity to the sprite's first vector and updates its end point and normals ----
    public static void stepSpritePhysics(clSprite sprite) {
        ((clSpriteDefs.stVectorDef)sprite.vectors.list.get(0)).data.start.X = sprite.pPosition.X;
        ((clSpriteDefs.stVectorDef)sprite.vectors.list.get(0)).data.start.Y = sprite.pPosition.Y;
        ((clSpriteDefs.stVectorDef)sprite.vectors.list.get(0)).data.dx *= clEngineDefs.cGAME_AIR_RESISTENCE_FORCE;
        ((clSpriteDefs.stVectorDef)sprite.vectors.list.get(0)).data.dy *= clEngineDefs.cGAME_AIR_RESISTENCE_FORCE;
        ((clSpriteDefs.stVectorDef)sprite.vectors.list.get(0)).data.dy += clEngineDefs.cGAME_WORLD_GRAVITY;
        // Start is first reset to the sprite position, and damping multiplies before gravity adds.
        // Example: if damping were 0.9 and gravity 0.5, a dy of 10 would become 9.5. Each axis is
        // then clamped to plus or minus cGAME_BALL_MAX_SPEED.
        if (((clSpriteDefs.stVectorDef)sprite.vectors.list.get(0)).data.dx > clEngineDefs.cGAME_BALL_MAX_SPEED) {
            ((clSpriteDefs.stVectorDef)sprite.vectors.list.get(0)).data.dx = clEngineDefs.cGAME_BALL_MAX_SPEED;
        }
        if (((clSpriteDefs.stVectorDef)sprite.vectors.list.get(0)).data.dx < -clEngineDefs.cGAME_BALL_MAX_SPEED) {
            ((clSpriteDefs.stVectorDef)sprite.vectors.list.get(0)).data.dx = -clEngineDefs.cGAME_BALL_MAX_SPEED;
        }
        if (((clSpriteDefs.stVectorDef)sprite.vectors.list.get(0)).data.dy > clEngineDefs.cGAME_BALL_MAX_SPEED) {
            ((clSpriteDefs.stVectorDef)sprite.vectors.list.get(0)).data.dy = clEngineDefs.cGAME_BALL_MAX_SPEED;
        }
        if (((clSpriteDefs.stVectorDef)sprite.vectors.list.get(0)).data.dy < -clEngineDefs.cGAME_BALL_MAX_SPEED) {
            ((clSpriteDefs.stVectorDef)sprite.vectors.list.get(0)).data.dy = -clEngineDefs.cGAME_BALL_MAX_SPEED;
        }
        // The end point becomes position plus the new velocity, which is where
        // resolveVectorCollision later tests and pushes the sprite's circle.
        clTypes.stPointF endPoint = ((clSpriteDefs.stVectorDef)sprite.vectors.list.get(0)).data.end;
        endPoint.X = ((clSpriteDefs.stVectorDef)sprite.vectors.list.get(0)).data.start.X + ((clSpriteDefs.stVectorDef)sprite.vectors.list.get(0)).data.dx;
        endPoint.Y = ((clSpriteDefs.stVectorDef)sprite.vectors.list.get(0)).data.start.Y + ((clSpriteDefs.stVectorDef)sprite.vectors.list.get(0)).data.dy;
        clSpriteDefs.stVectorData vector = ((clSpriteDefs.stVectorDef)sprite.vectors.list.get(0)).data;
        vector.length = (float)Math.sqrt((vector.dx * vector.dx) + (vector.dy * vector.dy));
        // Zero speed gets a zero unit vector, which avoids dividing by zero. Unlike
        // updateVectorPoints, the normals below are built from raw dx and dy, so their length
        // equals the speed rather than 1.
        if (((clSpriteDefs.stVectorDef)sprite.vectors.list.get(0)).data.length > 0.0f) {
            ((clSpriteDefs.stVectorDef)sprite.vectors.list.get(0)).data.unitX = ((clSpriteDefs.stVectorDef)sprite.vectors.list.get(0)).data.dx / ((clSpriteDefs.stVectorDef)sprite.vectors.list.get(0)).data.length;
            ((clSpriteDefs.stVectorDef)sprite.vectors.list.get(0)).data.unitY = ((clSpriteDefs.stVectorDef)sprite.vectors.list.get(0)).data.dy / ((clSpriteDefs.stVectorDef)sprite.vectors.list.get(0)).data.length;
        } else {
            ((clSpriteDefs.stVectorDef)sprite.vectors.list.get(0)).data.unitX = 0.0f;
            ((clSpriteDefs.stVectorDef)sprite.vectors.list.get(0)).data.unitY = 0.0f;
        }
        ((clSpriteDefs.stVectorDef)sprite.vectors.list.get(0)).data.inverseNormalX = ((clSpriteDefs.stVectorDef)sprite.vectors.list.get(0)).data.dy * -1.0f;
        ((clSpriteDefs.stVectorDef)sprite.vectors.list.get(0)).data.inverseNormalY = ((clSpriteDefs.stVectorDef)sprite.vectors.list.get(0)).data.dx;
        ((clSpriteDefs.stVectorDef)sprite.vectors.list.get(0)).data.normalX = ((clSpriteDefs.stVectorDef)sprite.vectors.list.get(0)).data.dy;
        ((clSpriteDefs.stVectorDef)sprite.vectors.list.get(0)).data.normalY = ((clSpriteDefs.stVectorDef)sprite.vectors.list.get(0)).data.dx * -1.0f;
    }

    public static boolean isPersistentEffect(int typeCode) {
        // A plain membership test on type codes. Bouncers match only the group constant that
        // clampTypeCode returns for its 400-499 range.
        return typeCode == clEngineDefs.cOBJECT_TUBE_V_ID || typeCode == clEngineDefs.cOBJECT_TUBECORNER_ID || typeCode == clEngineDefs.cOBJECT_POOLSUPORT_ID || typeCode == clEngineDefs.cOBJECT_WATER_S_ID || typeCode == clEngineDefs.cOBJECT_WATER_M_ID || typeCode == clEngineDefs.cOBJECT_WATER_L_ID || typeCode == clEngineDefs.cOBJECT_BOUNCERS_GLOBAL_ID || typeCode == clEngineDefs.cOBJECT_TUBE_H_ID || typeCode == clEngineDefs.cOBJECT_TUBELONG_H_ID || typeCode == clEngineDefs.cOBJECT_TUBE_V_ID || typeCode == clEngineDefs.cOBJECT_TUBELONG_V_ID;
    }

    // ---- splits the velocity into its parts along both surface axes, scales each by the product of
    // the factors and clamps the result ----
    public static clSpriteDefs.stVectorData combineVectors(clSpriteDefs.stVectorData velocity, clSpriteDefs.stVectorData surface) {
        clSpriteDefs.stVectorData result = new clSpriteDefs.stVectorData();
        clSpriteDefs.stVectorData tangential = new clSpriteDefs.stVectorData();
        clSpriteDefs.stVectorData normal = new clSpriteDefs.stVectorData();
        // The tangential part is the velocity projected on the surface unit axis. The normal part
        // keeps only its size and is turned to point along surface.normal, so motion into the
        // surface becomes motion away from it.
        tangential = projectVector(velocity, surface.unitX, surface.unitY);
        normal = projectVector(velocity, surface.normalX, surface.normalY);
        normal.length = (float)Math.sqrt((normal.dx * normal.dx) + (normal.dy * normal.dy));
        normal.dx = surface.normalX * normal.length;
        normal.dy = surface.normalY * normal.length;
        // Each part is scaled by velocity's factor times surface's factor. Example: contact
        // direction (0, -1) gives surface unit (-1, 0); with velocity (3, 4) and all factors 1,
        // tangential is (3, 0), normal is (0, -4) and the result is (3, -4). A normal factor
        // product of 0.5 gives (3, -2).
        result.dx = (tangential.dx * (velocity.tangentFactor * surface.tangentFactor)) + (normal.dx * (velocity.normalFactor * surface.normalFactor));
        result.dy = (tangential.dy * (velocity.tangentFactor * surface.tangentFactor)) + (normal.dy * (velocity.normalFactor * surface.normalFactor));
        // Each axis is clamped on its own, as in the other velocity updates.
        if (result.dx > clEngineDefs.cGAME_BALL_MAX_SPEED) {
            result.dx = clEngineDefs.cGAME_BALL_MAX_SPEED;
        } else if (result.dx < -clEngineDefs.cGAME_BALL_MAX_SPEED) {
            result.dx = -clEngineDefs.cGAME_BALL_MAX_SPEED;
        }
        if (result.dy > clEngineDefs.cGAME_BALL_MAX_SPEED) {
            result.dy = clEngineDefs.cGAME_BALL_MAX_SPEED;
        } else if (result.dy < -clEngineDefs.cGAME_BALL_MAX_SPEED) {
            result.dy = -clEngineDefs.cGAME_BALL_MAX_SPEED;
        }
        return result;
    }

    public static String getAnimationName(int typeCode) {
        // Unlisted type codes get the empty string.
        String empty = "";
        switch (typeCode) {
            case clEngineDefs.cCHARACTER_PEASANT_ID:
                return "Idle1";
            case clEngineDefs.cCHARACTER_DRAGON_ID:
                return "Idle1";
            case clEngineDefs.cASSET_STAR_ID:
                return "Rotate";
            case clEngineDefs.cOBJECT_SWITCH_H_ID:
                return "Off";
            case clEngineDefs.cOBJECT_SWITCH_V_ID:
                return "Off";
            case clEngineDefs.cOBJECT_FLAME_V_ID:
                return "Fire";
            case clEngineDefs.cOBJECT_BONEFIRE_ID:
                return "Fire";
            case clEngineDefs.cOBJECT_FLAME_H_ID:
                return "Fire";
            case clEngineDefs.cOBJECT_MOVINGFLAT_ID:
                return "Move";
            case clEngineDefs.cOBJECT_MOVINGSAW_ID:
                return "Move";
            case clEngineDefs.cOBJECT_MOVINGTRI_ID:
                return "Move";
            case clEngineDefs.cOBJECT_WATER_M_ID:
                return "Move";
            case clEngineDefs.cOBJECT_WATER_S_ID:
                return "Move";
            case clEngineDefs.cOBJECT_WATER_L_ID:
                return "Move";
            default:
                return empty;
        }
    }

    public static String lookupEngineName(int typeCode) {
        // Scans the first 200 entries of clEngineDefs.definitions and returns the name of the
        // first match. The entries before a match must be non-null, and the array needs at least
        // 200 entries when no match comes first.
        for (int index = 0; index < 200; index++) {
            if (clEngineDefs.definitions[index].id == typeCode) {
                return clEngineDefs.definitions[index].name;
            }
        }
        // The empty string means no entry within the first 200 has this id.
        return "";
    }
}
