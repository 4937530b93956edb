package com.bralaren.framework;

import java.util.Vector;

public class clParticleDefs {

    /**
     * New particles start in WAIT, since the stParticleCurrent constructor sets it.
     */
    public static final int cPARTICLE_STATE_WAIT = 0;
    public static final int cPARTICLE_STATE_ALIVE = 1;
    public static final int cPARTICLE_STATE_DEAD = 2;

    /**
     * Fields and constructors here have package access, so only com.bralaren.framework can create
     * or fill these structures.
     */
    public static class stParticleImage
    {
        clTypes.stImageID imageId;  // The imageId for the particle image based on the current tile set.
        String textureName;         // The name of the particle image (saved).
        clTypes.stSize size;        // The size of the particle image.

        stParticleImage(){
            // (-1, -1) is the default image id until one is assigned.
            imageId= new clTypes.stImageID( -1, -1 );
            textureName= "";
            size= new clTypes.stSize( 0, 0 );
        }
    }

    public static class stParticleTexture
    {
        clTypes.stSize frameSize;       // The size of the particle image for caching.
        int frameCount;
        com.badlogic.gdx.graphics.Texture texture; // The system specific texture for the particle image.

        /**
         * texture stays null until it is set from outside this class.
         */
        stParticleTexture(){
            frameSize= new clTypes.stSize( 0, 0 );
            texture= null;
        }
    }

    public static class stParticleValuesInitial
    {
        clTypes.stColor color;	    // The initial render color for the particle.
        float scale;		        // The initial size of the particle.
        float rotation;	            // The initial starting angle of the particle.
        clTypes.stPointF position;  // The initial velocity of the particle.

        /**
         * Defaults to an all-zero color, including alpha, and zero scale. Unlike
         * stParticleCurrent, nothing is visible until real values are set.
         */
        stParticleValuesInitial(){
            color= new clTypes.stColor( 0f, 0f, 0f, 0f );
            scale= 0f;
            rotation= 0f;
            position= new clTypes.stPointF( 0f, 0f );
        }
    }

    public static class stParticleValuesVariance
    {			// Variance values for each corresponding initial value.
        clTypes.stPoint spread;     // How much variance to apply to particle positions.
        float scaleVariance;        // How much scale variance to apply to particles.
        float rotationVariance;     // How much rotation variance to apply to particles.
        clTypes.stPointF positionVariance; // How much velocity variance to apply to particles.
        int frameVariance;          // How much frame variance to apply to particles.
        int lifeVariance;           // How much duration variance to apply to particles.

        /**
         * All zeros by default, so particles get no variation unless values are loaded.
         */
        stParticleValuesVariance(){
            spread= new clTypes.stPoint( 0, 0 );
            scaleVariance= 0f;
            rotationVariance= 0f;
            positionVariance= new clTypes.stPointF( 0f, 0f );
            frameVariance= 0;
            lifeVariance= 0;
        }
    }

    public static class stParticleValuesFinal
    {	    // Final values for each corresponding initial value.
        clTypes.stColor	color;	    // The color of the particle at the end of it's lifetime.
        float scale;		        // The size of the particle at the end of it's lifetime.
        float rotation;	            // The rotation of the particle at the end of it's lifetime.
        clTypes.stPointF position;  // The velocity of the particle at the end of it's lifetime.

        stParticleValuesFinal(){
            color= new clTypes.stColor( 0f, 0f, 0f, 0f );
            scale= 0f;
            rotation= 0f;
            position= new clTypes.stPointF( 0f, 0f );
        }
    }

    public static class stParticleCurrent // Current particle values.
    {
        int state;		                // The current state of the particle (cPARTICLE_STATE_*).
        int imageIndex;		            // The current image of the particle (for animation).
        clTypes.stColor color;	        // The current render color.
        float scale;		            // The current size.
        float rotation;	                // The current angle.
        int remainingLife;	            // The time left to live in milliseconds; drives the interpolation.
        clTypes.stPointF velocity;	    // The current velocity (step per tick).
        clTypes.stPointF position;	    // The current screen position for rendering.

        /**
         * Defaults to opaque white at scale 1. This differs from the zeroed initial and final
         * values.
         */
        stParticleCurrent(){
            state= cPARTICLE_STATE_WAIT;
            imageIndex= 0;
            color= new clTypes.stColor( 1f, 1f, 1f, 1f );
            scale= 1f;
            rotation= 0f;
            remainingLife= 0;
            velocity= new clTypes.stPointF( 0f, 0f );
            position= new clTypes.stPointF( 0f, 0f );
        }
    }

    public static class stParticle
    {
        int frameTimer;		        // How long the current animation image has been shown (ms).
        float initialRotation;	    // The rotation at the start of the particle's life.
        float finalRotation;	    // The rotation at the end of the particle's life.
        float initialScale;	        // The scale at the start of the particle's life.
        float finalScale;	        // The scale at the end of the particle's life.
        clTypes.stPointF initialVelocity; // The velocity (step per tick) at the start of the particle's life.
        clTypes.stPointF finalVelocity;	// The velocity (step per tick) at the end of the particle's life.
        int totalLife;		        // The particle's whole life in milliseconds.
        int spawnDelay;		        // The time to wait before the particle spawns (ms).
        int timeWaited;	            // The time waited so far for the spawn (ms).
        stParticleCurrent current; // Current values, pre-calculated for faster rendering.

        /**
         * Every particle gets its own point and current objects, so no two particles share mutable
         * state.
         */
        stParticle(){
            frameTimer = 0;
            initialRotation= 0f;
            finalRotation= 0f;
            initialScale= 0f;
            finalScale= 0f;
            initialVelocity = new clTypes.stPointF( 0f, 0f );
            finalVelocity = new clTypes.stPointF( 0f, 0f );
            totalLife = 0;
            spawnDelay = 0;
            timeWaited = 0;
            current= new stParticleCurrent();
        }
    }

    public static class stParticleDefinitions
    {
        String name;			    // The name of the particle definitions.
        stParticleImage image;	    // The particle image.
        stParticleTexture texture; // The particle texture for image.
        stParticleValuesInitial initialValues;
        stParticleValuesVariance varianceValues;
        stParticleValuesFinal finalValues;
        int frameTime;		    // The time each animation frame is shown.
        int imageCount;             // The number of animation images of the particle.
        int groupCount;		    // The number of particle groups.
        int blendMode;			    // The blend mode (6 is additive).
        /**
         * particleLifeMin and spawnDelayStep are in milliseconds, as are stParticle.totalLife and
         * spawnDelay, which initParticle builds from them.
         */
        int particleLifeMin;	    // The minimum amount of time a particle is alive in milliseconds.
        int spawnDelayStep;	    // The delay between the spawns of successive particles in milliseconds.
        int particleCount;	    // The number of particles.
        int emitterType;		    // The emitter type (normal, radial or oriented).
        boolean loop;			    // Loop the particle effect.
        clTypes.stPoint offset;     // The offset of this particle effect from the viewport origin.
        boolean useTexture;         // Use the image for a texture instead of it's frames.
        float middleAlpha;          // The alpha of the particle halfway through its lifetime.
        float   rotation;		    // If provided, this will cause the particle effect to rotate around the origin when rendered.
        int layer;                  // The layer to render the particle effect on.
        int clipLeft;               // Particles are drawn only right of this X.
        int clipRight;              // Particles are drawn only left of this X.
        int clipBottom;             // Particles are drawn only above this Y.
        int clipTop;                // Particles are drawn only below this Y.

        /**
         * Every count, duration and mode starts at zero, so particleCount and imageCount are 0 until
         * loaded.
         */
        stParticleDefinitions(){
            name= "";
            image= new stParticleImage();
            texture= new stParticleTexture();
            initialValues= new stParticleValuesInitial();
            varianceValues= new stParticleValuesVariance();
            finalValues= new stParticleValuesFinal();
            frameTime= 0;
            imageCount= 0;
            groupCount= 0;
            blendMode= 0;
            particleLifeMin= 0;
            spawnDelayStep= 0;
            particleCount= 0;
            emitterType= 0;
            loop= false;
            offset= new clTypes.stPoint( 0, 0 );
            useTexture= false;
            middleAlpha= 0;
            rotation= 0;
            layer= 0;
            clipLeft= 0;
            clipRight= 0;
            clipBottom= 0;
            clipTop= 0;
        }
    }

    public static class stGroupParticleDefinitionSetup
    {
        String groupName;          // The stable group name from the ParticleDefinitions array.
        Vector particles;             // A group of particle definition renderers for the setup.
        /**
         * count is a separate field, not derived from particles.size(). This class does not keep
         * the two in step.
         */
        int count;                 // The number of particle definition renderers in the group.
        clTypes.stPoint origin;    // The origin to offset the entire group by.

        stGroupParticleDefinitionSetup(){
            groupName= "";
            particles= new Vector();
            count= 0;
            origin= new clTypes.stPoint( 0, 0 );
        }
    }

    public static class stParticleGroupDefinition
    {
        /**
         * Matches stGroupParticleDefinitionSetup.groupName, which ties a group definition to its
         * setup.
         */
        String groupName;          // The stable group name from the ParticleDefinitions array.
        int count;                 // The number of particle definition renderers for the group.
        clTypes.stPoint offset;    // The offset to apply to the group origin.

        stParticleGroupDefinition(){
            groupName= "";
            count= 0;
            offset= new clTypes.stPoint( 0, 0 );
        }
    };

}
