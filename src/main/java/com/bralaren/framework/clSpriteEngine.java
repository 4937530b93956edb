/*
 * Keeps an ordered list of named sprite layers, runs the per-frame update and drawing of their
 * sprites, and routes mouse input to them. Layers are appended by mCreateLayer and addressed by
 * index; mAttachSprite inserts a sprite into a layer's list sorted by order and records that index
 * in the sprite, which mDetachSprite and removeLayer rely on. mProcess updates every sprite and
 * mDraw renders layers from index 0 upward. The mouse handlers share the mouse field: onMouseDown
 * marks the topmost hit sprite as pressed, onMouseMove and mCollision act only while the pointer
 * is down, and onMouseUp releases. Layers must exist before sprites are attached, since
 * out-of-range layer indices are ignored.
 */
package com.bralaren.framework;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import java.util.Iterator;
import java.util.Vector;

public class clSpriteEngine {

    public com.badlogic.gdx.graphics.g2d.SpriteBatch batch;
    public clSoundManager soundManager;
    public clDataContainer dataContainer;
    private clTextOut textOut;
    private stMouseSpriteEngine mouse;
    public clParticleManager particleManager;
    clPreloader preloader;
    /**
     * Vector of stLayer, where a layer's position is the number stored in each of its sprites'
     * layer field.
     */
    private Vector layers;
    private ShapeRenderer shapeRenderer;

    /**
     * One named layer whose collision flag is read by the mouse handlers and whose draw flag is
     * read by mDraw; sprites stays sorted by ascending order when filled through mAttachSprite.
     */
    private class stLayer {

        String name;
        boolean collisionEnabled;
        boolean drawEnabled;
        Vector sprites;
    }

    /**
     * Pointer state shared by the mouse handlers: the last reported position and whether a press
     * is in progress.
     */
    public class stMouseSpriteEngine {

        clTypes.stPoint position = new clTypes.stPoint();
        boolean pressed = false;

        stMouseSpriteEngine() {}
    }

    /**
     * Loads the particle definitions (first pass) and then the particle groups (second pass) in
     * batches; each call returns true while work remains.
     */
    class clPreloader {

        boolean runFirstPass() {
            return particleManager.loadNextDefinitionBatch();
        }

        boolean runSecondPass() {
            return particleManager.loadNextGroupBatch();
        }
    }

    /**
     * Keeps the given batch, sound, data and text objects, builds its own mouse state, particle
     * manager (on the same batch), preloader and shape renderer, and starts with no layers.
     */
    public clSpriteEngine(com.badlogic.gdx.graphics.g2d.SpriteBatch batch,
            clSoundManager soundManager, clDataContainer dataContainer,
            clTextOut textOut) {
        this.batch = batch;
        this.soundManager = soundManager;
        this.dataContainer = dataContainer;
        this.textOut = textOut;
        mouse = new stMouseSpriteEngine();
        particleManager = new clParticleManager(batch);
        preloader = new clPreloader();
        layers = new Vector();
        shapeRenderer = new com.badlogic.gdx.graphics.glutils.ShapeRenderer();
    }

    /**
     * The name match ignores case, and only the first matching layer is removed. Its sprites are
     * dropped from the list without mDispose. Layers after it shift down one index, and the
     * sprites they hold take their layer's new index.
     */
    public void removeLayer(String name) {
        int iCount = layers.size();
        int i = 0;
        while (i < iCount) {
            if (((stLayer) layers.elementAt(i)).name.equalsIgnoreCase(name)) {
                ((stLayer) layers.elementAt(i)).sprites.removeAllElements();
                layers.removeElementAt(i);
                // Re-indexing is needed because mDetachSprite finds a sprite's list through
                // sprite.layer; without it, sprites above the removed layer would point one slot
                // too high.
                for (int l = i; l < layers.size(); l++)
                    for (Object sprite : ((stLayer) layers.elementAt(l)).sprites)
                        ((clSprite) sprite).layer = l;
                break;
            }
            i++;
        }
    }

    /**
     * On collection, disposes every non-null sprite in every layer, empties and drops the lists,
     * disposes the shape renderer and clears the references to the shared objects.
     */
    @Override
    protected void finalize() throws Throwable {
        try {
            int iCount = layers.size();
            for (int i = 0; i < iCount; i++) {
                int jCount = ((stLayer) layers.elementAt(i)).sprites.size();
                for (int j = 0; j < jCount; j++) {
                    // Null slots are skipped, so a null entry does not stop disposal of the rest.
                    if (((stLayer) layers.elementAt(i)).sprites.elementAt(j) != null) {
                        ((clSprite) ((stLayer) layers.elementAt(i)).sprites.elementAt(j)).mDispose();
                    }
                }
                ((stLayer) layers.elementAt(i)).sprites.removeAllElements();
                ((stLayer) layers.elementAt(i)).sprites = null;
            }
            layers.removeAllElements();
            layers = null;

            shapeRenderer.dispose();
            textOut = null;
            batch = null;
            soundManager = null;
            dataContainer = null;
        } finally {
            super.finalize();
        }
    }

    /**
     * Binds the sprite to this engine and inserts it sorted by order; a layer index at or past the
     * layer count is ignored and leaves the sprite unchanged, while a negative one makes elementAt
     * throw.
     */
    public void mAttachSprite(clSprite sprite, int layer, int order) {
        if (layer < layers.size()) {
            sprite.engine = this;
            sprite.layer = layer;
            sprite.order = order;

            //Search sorted position
            int min = 0;
            int max = ((stLayer) layers.elementAt(layer)).sprites.size() - 1;
            int mid;
            // Lower-bound search for the first position whose order is not less than the new
            // order; with orders [1, 3, 3, 5] and a new order of 3, min ends at 1, so the new
            // sprite goes before the existing 3s and is drawn under them.
            while (min <= max) {
                mid = (min + max) / 2;
                if (((clSprite) ((stLayer) layers.elementAt(layer)).sprites.elementAt(mid)).order - order < 0) {
                    min = mid + 1;
                } else {
                    max = mid - 1;
                }
            }
            ((stLayer) layers.elementAt(layer)).sprites.insertElementAt(sprite, min);
        }
    }

    /**
     * Runs only while the pointer is down and tracks enter and leave for every pressed sprite;
     * unlike onMouseDown, it does not stop at the first hit.
     */
    public void mCollision() {
        if (!mouse.pressed) {
            return;
        }
        int lCount = layers.size();
        int sCount;
        clSprite sprite;
        for (int l = lCount - 1; l >= 0; l--) {
            if (((stLayer) layers.elementAt(l)).collisionEnabled) {
                sCount = ((stLayer) layers.elementAt(l)).sprites.size();
                for (int s = sCount - 1; s >= 0; s--) {
                    sprite = (clSprite) ((stLayer) layers.elementAt(l)).sprites.elementAt(s);
                    // Only a sprite that got onMouseDown, and so has its pressed flag set, takes
                    // part; the inside flag makes enter and leave fire once per transition, not on
                    // every call.
                    if (sprite.mouseSprite.pressed && sprite.collision.enabled) {
                        // Only cmRect and cmCircle are handled; any other method, including the
                        // default cmNull, matches no case and nothing happens.
                        switch (sprite.collision.method) {
                            case cmRect:
                                if (clGeoAux.isPointInRect(mouse.position.X,
                                        mouse.position.Y,
                                        (int) sprite.collision.offset.X,
                                        (int) sprite.collision.offset.Y,
                                        sprite.collision.data.bounds.right,
                                        sprite.collision.data.bounds.bottom)) {
                                    if (!sprite.mouseSprite.inside) {
                                        sprite.mouseSprite.inside = true;
                                        sprite.onMouseEnter(mouse.position.X,
                                                mouse.position.Y);
                                    }
                                } else {
                                    if (sprite.mouseSprite.inside) {
                                        sprite.mouseSprite.inside = false;
                                        sprite.onMouseLeave(mouse.position.X,
                                                mouse.position.Y);
                                    }
                                }
                                break;
                            case cmCircle:
                                if (clGeoAux.isPointInCircle(mouse.position.X,
                                        mouse.position.Y,
                                        sprite.collision.offset.X,
                                        sprite.collision.offset.Y,
                                        sprite.collision.data.radius)) {
                                    if (!sprite.mouseSprite.inside) {
                                        sprite.mouseSprite.inside = true;
                                        sprite.onMouseEnter(mouse.position.X,
                                                mouse.position.Y);
                                    }
                                } else {
                                    if (sprite.mouseSprite.inside) {
                                        sprite.mouseSprite.inside = false;
                                        sprite.onMouseLeave(mouse.position.X,
                                                mouse.position.Y);
                                    }
                                }
                                break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Appends the layer, so its index is the previous layer count; names are not checked, and with
     * duplicate names removeLayer removes only the first one.
     */
    public void mCreateLayer(String name, boolean collision, boolean drawEnabled) {
        stLayer layer = new stLayer();
        layer.name = name;
        layer.collisionEnabled = collision;
        layer.drawEnabled = drawEnabled;
        layer.sprites = new Vector();

        layers.addElement(layer);

    }

    /**
     * Removes the sprite from the list of the layer it records; a null sprite or an out-of-range
     * index does nothing, and the sprite keeps its engine reference.
     */
    public void mDetachSprite(clSprite sprite) {
        if (sprite != null) {
            int layer = sprite.layer;
            if (layer < layers.size()) {
                ((stLayer) layers.elementAt(layer)).sprites.remove(sprite);
            }
        }
    }

    /**
     * Draws every visible sprite in a layer whose draw flag is on. Within each sprite, the back
     * emitters come first, then the image, then the front emitters and then the texts, so that
     * particles can appear behind or in front of the image.
     */
    public void mDraw() {
        int cCount = layers.size();
        int spCount;
        int emCount;
        clSprite sprite;
        // Layers are drawn from index 0 upward and sprites in list order, so later layers and
        // higher orders appear on top. A layer created with drawing off is skipped.
        for (int c = 0; c < cCount; c++) {
            if (!((stLayer) layers.elementAt(c)).drawEnabled)
                continue;
            spCount = ((stLayer) layers.elementAt(c)).sprites.size();
            for (int sp = 0; sp < spCount; sp++) {
                sprite = (clSprite) ((stLayer) layers.elementAt(c)).sprites.elementAt(sp);

                // Hidden sprites are skipped entirely, together with their emitters and texts;
                // mProcess still updates them.
                if (sprite.pVisible) {
                    emCount = sprite.particles.back.emitters.size();
                    for (int em = 0; em < emCount; em++) {
                        ((clParticleEmitter) sprite.particles.back.emitters.elementAt(em)).draw();
                    }

                    // The texture is looked up again on every draw from the image id and name.
                    // A null result skips only the image; emitters and texts are still drawn.
                    sprite.texture = clDataContainer.getTexture(sprite.image.imageId,
                            sprite.image.name);

                    if (sprite.texture != null) {

                        // The batch tint is set per sprite before drawing and is not reset
                        // afterwards.
                        batch.setColor(
                                sprite.pColor.Red,
                                sprite.pColor.Green,
                                sprite.pColor.Blue,
                                sprite.pColor.Alpha);

                        // The clip area's right and bottom act as width and height and are divided
                        // as integers before widening, so a width of 33 gives an origin of 16.0,
                        // not 16.5.
                        float centerX = sprite.clipArea.right / 2;
                        float centerY = sprite.clipArea.bottom / 2;

                        // The arguments are position, rotation origin, size, scale, rotation, the
                        // source rectangle (left and top as the source x and y, right and bottom
                        // as its size) and the mirror flags as flipX and flipY.
                        batch.draw(
                                sprite.texture,
                                sprite.bounds.left,
                                sprite.bounds.top,
                                centerX,
                                centerY,
                                sprite.clipArea.right,
                                sprite.clipArea.bottom,
                                sprite.pScale.X,
                                sprite.pScale.Y,
                                sprite.rotation,
                                sprite.clipArea.left,
                                sprite.clipArea.top,
                                sprite.clipArea.right,
                                sprite.clipArea.bottom,
                                sprite.mirror.horizontal,
                                sprite.mirror.vertical);
                    }

                    emCount = sprite.particles.front.emitters.size();
                    for (int em = 0; em < emCount; em++) {
                        ((clParticleEmitter) sprite.particles.front.emitters.elementAt(em)).draw();
                    }

                    // Exactly two text slots are read, so the sprite's texts array must hold at
                    // least two entries.
                    for (int t = 0; t < 2; t++) {
                        if (sprite.texts[t].visible) {
                            textOut.drawStringAlignedColor(
                                    sprite.texts[t].text,
                                    sprite.texts[t].position.X,
                                    sprite.texts[t].position.Y,
                                    sprite.texts[t].fontId,
                                    clTextOut.cTEXT_TYPE_NORMAL,
                                    sprite.texts[t].align,
                                    clTextOut.cTEXT_ALIGN_MIDDLE,
                                    sprite.texts[t].color);
                        }
                    }
                }
            }
        }
    }

    /**
     * Calls update on every sprite in every layer, whatever its visibility or its layer's flags.
     */
    public void mProcess(float deltaTime) {
        Iterator<stLayer> iter = layers.iterator();
        stLayer layer;
        while (iter.hasNext()) {
            layer = iter.next();
            Iterator<clSprite> iter2 = layer.sprites.iterator();
            clSprite sprite;
            // The Vector iterators throw ConcurrentModificationException if update attaches or
            // detaches a sprite in the layer being walked.
            while (iter2.hasNext()) {
                sprite = iter2.next();
                sprite.update();
            }
        }
    }

    /**
     * An index at or past the layer count is ignored.
     */
    public void mSetLayerCollision(int layer, boolean onOff) {
        if (layer < layers.size()) {
            ((stLayer) layers.elementAt(layer)).collisionEnabled = onOff;
        }
    }

    /**
     * Records the press, then hit-tests from the top layer and the last (highest order) sprite
     * downward; only the first collision-enabled sprite whose shape contains the point is marked
     * pressed and inside and gets onMouseDown.
     */
    public void onMouseDown(int X, int Y) {
        mouse.pressed = true;
        mouse.position.X = X;
        mouse.position.Y = Y;

        int iCount = layers.size();
        int jCount;
        clSprite sprite;
        for (int i = iCount - 1; i >= 0; i--) {
            if (((stLayer) layers.elementAt(i)).collisionEnabled) {
                jCount = ((stLayer) layers.elementAt(i)).sprites.size();
                for (int j = jCount - 1; j >= 0; j--) {
                    sprite = (clSprite) ((stLayer) layers.elementAt(i)).sprites.elementAt(j);
                    if (sprite.collision.enabled) {
                        switch (sprite.collision.method) {
                            case cmRect:
                                if (clGeoAux.isPointInRect(mouse.position.X,
                                        mouse.position.Y, (int) sprite.collision.offset.X, (int) sprite.collision.offset.Y,
                                        sprite.collision.data.bounds.right,
                                        sprite.collision.data.bounds.bottom)) {
                                    sprite.mouseSprite.pressed = true;
                                    sprite.mouseSprite.inside = true;
                                    sprite.onMouseDown(mouse.position.X, mouse.position.Y);
                                    // The early return limits a press to one sprite, so a sprite
                                    // under another hit sprite never receives it.
                                    return;
                                }
                                break;
                            case cmCircle:
                                if (clGeoAux.isPointInCircle(mouse.position.X,
                                        mouse.position.Y, (int) sprite.collision.offset.X, (int) sprite.collision.offset.Y,
                                        sprite.collision.data.radius)) {
                                    sprite.mouseSprite.pressed = true;
                                    sprite.mouseSprite.inside = true;
                                    sprite.onMouseDown(mouse.position.X, mouse.position.Y);
                                    return;
                                }
                                break;
                        }
                    }
                }
            }
        }
    }

    /**
     * The position is stored even when the pointer is up, so the next press and release use the
     * latest coordinates.
     */
    public void onMouseMove(int X, int Y) {
        mouse.position.X = X;
        mouse.position.Y = Y;
        if (!mouse.pressed) {
            return;
        }
        int sCount;
        clSprite sprite;
        for (int l = layers.size() - 1; l >= 0; l--) {
            if (((stLayer) layers.elementAt(l)).collisionEnabled) {
                sCount = ((stLayer) layers.elementAt(l)).sprites.size();
                for (int s = sCount - 1; s >= 0; s--) {
                    sprite = (clSprite) ((stLayer) layers.elementAt(l)).sprites.elementAt(s);
                    // Only a sprite already pressed by onMouseDown is moved; the shape test uses
                    // its current collision offset.
                    if (sprite.collision.enabled && sprite.mouseSprite.pressed) {
                        switch (sprite.collision.method) {
                            case cmRect:
                                if (clGeoAux.isPointInRect(mouse.position.X,
                                        mouse.position.Y, (int) sprite.collision.offset.X, (int) sprite.collision.offset.Y,
                                        sprite.collision.data.bounds.right,
                                        sprite.collision.data.bounds.bottom)) {
                                    // The topmost pressed sprite still under the pointer gets its
                                    // pivot set to the pointer, and the scan then stops.
                                    sprite.setPivot(mouse.position.X,
                                            mouse.position.Y);
                                    return;
                                }
                                break;
                            case cmCircle:
                                if (clGeoAux.isPointInCircle(mouse.position.X,
                                        mouse.position.Y, (int) sprite.collision.offset.X, (int) sprite.collision.offset.Y,
                                        sprite.collision.data.radius)) {
                                    sprite.setPivot(mouse.position.X,
                                            mouse.position.Y);
                                    return;
                                }
                                break;
                        }
                    }
                }
            }
        }
    }

    /**
     * The global flag is cleared first. Then only the topmost sprite that is both pressed and
     * inside is released and gets onMouseUp. A pressed sprite the pointer has left (mCollision
     * cleared its inside flag) is released without onMouseUp.
     */
    public void onMouseUp(int X, int Y) {
        mouse.pressed = false;
        mouse.position.X = X;
        mouse.position.Y = Y;
        int sCount;
        clSprite sprite;
        for (int i = layers.size() - 1; i >= 0; i--) {
            if (((stLayer) layers.elementAt(i)).collisionEnabled) {
                sCount = ((stLayer) layers.elementAt(i)).sprites.size();
                for (int j = sCount - 1; j >= 0; j--) {
                    sprite = (clSprite) ((stLayer) layers.elementAt(i)).sprites.elementAt(j);
                    if (sprite.collision.enabled && sprite.mouseSprite.pressed
                            && sprite.mouseSprite.inside) {
                        sprite.mouseSprite.inside = false;
                        sprite.mouseSprite.pressed = false;
                        sprite.onMouseUp(mouse.position.X, mouse.position.Y);
                        return;
                    }
                    // A sprite checked before the match loses its pressed flag without a callback,
                    // while sprites below the match and sprites in layers with collision off keep
                    // theirs.
                    sprite.mouseSprite.pressed = false;
                }
            }
        }
    }
}
