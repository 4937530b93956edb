package com.bralaren.framework;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.Random;
import java.util.Vector;

/**
 * Runs one emitter: a fixed set of particles, each going from waiting (0) to active (1) to ended
 * (2), stepped in 16 ms ticks and drawn through a shared SpriteBatch.
 */
public class clParticleEmitter {
	public static final int cEMITTER_STATE_ALIVE = 0;
	public static final int cEMITTER_STATE_DEAD = 1;
	public static final int cEMITTER_STATE_PAUSED = 2;

	public static final int cEMITTER_TYPE_NORMAL = 0;
	public static final int cEMITTER_TYPE_RADIAL = 1;
	public static final int cEMITTER_TYPE_ORIENTED = 2;

	private SpriteBatch batch;
	private Texture texture;
	public clTypes.stPoint origin;
	// particle current.state values (cPARTICLE_STATE_*): 0 waiting to spawn, 1 active, 2 ended
	private Vector<clParticleDefs.stParticle> particles;
	public clParticleDefs.stParticleDefinitions definitions;
	public int state;
	public boolean updateEnabled;
	public boolean drawEnabled;
	private int groupIndex;
	public boolean fixedPosition;
	public boolean spawnComplete;
	private boolean followEnabled;
	public clTypes.stPointF followPoint;
	private boolean anchorEnabled;
	public clTypes.stPointF anchor;
	private boolean clipEnabled;
	/**
	 * Clipping is turned on when any of the four clip bounds is nonzero. When useTexture is set,
	 * the emitter runs ticks before returning so it starts fully spawned. The texture is fetched
	 * last because the pre-spawn ticks do not use it.
	 */
	clParticleEmitter(SpriteBatch inBatch,
			clParticleDefs.stParticleDefinitions inDefinitions, float inX,
			float inY, boolean inFixedPosition, int inGroupIndex) { // constructor

		// record a reference to the sprite batch
		batch = inBatch;

		// no follow point
		followEnabled = false;
		followPoint = null;

		// no anchor
		anchorEnabled = false;
		anchor = null;

		// create and maintain an internal copy of the emitter definitions
		definitions = new clParticleDefs.stParticleDefinitions();
		// initEmitter and the ticks below read this copy. Because it is a copy, setters such as
		// setEndAlpha or stopLooping change only this emitter, not the definition it came from.
		setDefinitions(inDefinitions);

		// enable drawing and updating
		drawEnabled = true;
		updateEnabled = true;

		// save the group index
		groupIndex = inGroupIndex;

		// create the particles collection
		particles = new Vector<>();

		// enable/disable clip
		if ((inDefinitions.clipLeft == 0 && inDefinitions.clipRight == 0
				&& inDefinitions.clipBottom == 0 && inDefinitions.clipTop == 0)) {
			// don't use clip
			clipEnabled = false;
		} else {
			// use clip
			clipEnabled = true;
		}

		// initialize the emitter
		initEmitter(inX, inY, inFixedPosition);

		// enable the emitter
		state = cEMITTER_STATE_ALIVE;

		// check if the emitter has to start fully spawned
		if (definitions.useTexture) {
			// advance the emitter until it's fully initialized
			do {
				// This loop ends only when resetParticle reaches the last index. The definition
				// therefore needs at least one particle, or the loop never finishes.
				updateParticles(16);
			} while (spawnComplete != true);
		}

		// load and prepare a reference to the particles texture
		texture = clDataContainer.getTexture(definitions.image.imageId,
				definitions.image.textureName);
	}

	/**
	 * Sets the origin and creates one particle per index. It must run before any update, because
	 * updateParticles and drawParticles index the list up to particleCount - 1.
	 */
	private void initEmitter(float inX, float inY, boolean inFixedPosition) { // sets
																				// the
																				// emitter
																				// origin
																				// and
																				// initializes
																				// all
																				// the
																				// particles

		// set the fixed position flag
		fixedPosition = inFixedPosition;

		// set the emitter relative or fixed position
		if (fixedPosition) {
			// A fixed position uses the given coordinates truncated to int. Otherwise the origin
			// is the definition offset, whose Y the loader stores as 480 minus the file value when
			// that value is nonzero.
			origin = new clTypes.stPoint((int) inX, (int) inY);
		} else {
			origin = new clTypes.stPoint(definitions.offset.X,
					definitions.offset.Y);
		}

		// initialize each particle according to its own needs
		for (int i = 0; i < definitions.particleCount; i++) {
			// With true, each particle is appended. Running the indexes in ascending order keeps
			// each particle's list position equal to its index.
			initParticle(i, true);
		}

		// reset the spawn complete flag
		spawnComplete = false;
	}

	/**
	 * Moves a particle from waiting to active and picks its spawn point. The spawn point is kept
	 * in current.position, which is the screen position that drawParticles reads and each tick
	 * advances. Reaching the last index sets spawnComplete.
	 */
	private void resetParticle(int inIndex) { // set the next frame event

		// make local shortcut to last particle index
		int lastParticle;
		lastParticle = (definitions.particleCount - 1);

		// create random number generator instance
		Random newRandom = new Random();
		// create the temporary coordinates
		int x;
		int y;
		// check which emitter type is defined
		if (definitions.emitterType == cEMITTER_TYPE_ORIENTED) {
			// create a particle from a valid angle
			x = newRandom.nextInt(definitions.varianceValues.spread.X);
			// check if needs to be inverted
			if (newRandom.nextInt(2) == 1) {
				x = x * -1;
			}
			// Oriented type: a signed distance d below spread.X is laid along the emitter
			// rotation, and nextInt needs spread.X > 0 here. The locals are reused, so y ends up
			// as the X coordinate and x as the Y. For example, origin (100,200), d 10 and rotation
			// 0 give (110,200).
			y = (int) (origin.X + (x * Math.cos(definitions.rotation)));
			x = (int) (origin.Y + (x * Math.sin(definitions.rotation)));
			particles.get(inIndex).current.position = new clTypes.stPointF(y, x);
		} else {
			// check if there is an x origin variance
			if (definitions.varianceValues.spread.X == 0) {
				// Normal and radial types: each axis gets a signed random offset below its spread,
				// or stays at the origin when the spread is 0. For example, spread.X 20 places X
				// between origin.X-19 and origin.X+19.
				particles.get(inIndex).current.position.X = origin.X;
			} else {
				// create varided x origin
				x = newRandom.nextInt(definitions.varianceValues.spread.X);
				// check if needs to be inverted
				if (newRandom.nextInt(2) == 1) {
					x = x * -1;
				}
				particles.get(inIndex).current.position.X = (origin.X + x);
			}

			// check if there is an y origin variance
			if (definitions.varianceValues.spread.Y == 0) {
				particles.get(inIndex).current.position.Y = origin.Y;
			} else {
				// create varided y origin
				y = newRandom.nextInt(definitions.varianceValues.spread.Y);
				// check if needs to be inverted
				if (newRandom.nextInt(2) == 1) {
					y = y * -1;
				}
				particles.get(inIndex).current.position.Y = (origin.Y + y);
			}
		}

		// set new frame event (active)
		particles.get(inIndex).current.state = clParticleDefs.cPARTICLE_STATE_ALIVE;

		// check if this is the last particle to be initialized
		if (inIndex == lastParticle) {
			// This is the only place spawnComplete becomes true, and it stays true until
			// initEmitter runs again.
			spawnComplete = true;
		}
	}

	/**
	 * Sets the particle's start and end rotation, scale and per-tick velocity, its life in ms
	 * (current.remainingLife and totalLife) and spawn delay in ms, and zeroes frameTimer and
	 * timeWaited. With inBoolean false, the
	 * existing particle at inIndex is reset in place.
	 */
	private void initParticle(int inIndex, boolean inBoolean) { // set the next
																// frame event
		clParticleDefs.stParticle newParticle;
		Random newRandom = new Random();
		// check if we need to ceate a new particle
		if (inBoolean) {
			// yes, create particle instance
			newParticle = new clParticleDefs.stParticle();
		} else {
			// no, get particle reference
			newParticle = particles.get(inIndex);
		}

		// set the initial event type (waiting to spawn)
		newParticle.current.state = clParticleDefs.cPARTICLE_STATE_WAIT;

		// set the initial image index
		newParticle.current.imageIndex = 0;

		// check if this is a particles image emitter
		if (definitions.imageCount == 0) {
			// yes
			newParticle.current.imageIndex = definitions.groupCount;
		}

		// reset the animation frame timer
		newParticle.frameTimer = 0;

		// reset the time waited
		newParticle.timeWaited = 0;

		float randomValue;
		float variance = 0;
		// check if there is any variance in the angle of this particle
		if (definitions.varianceValues.rotationVariance != 0) {
			// The signed variance goes only to the end rotation. With rotationVariance 0.5 and
			// final rotation 1, the end lies between 0.5 and 1.5 radians.
			randomValue = newRandom.nextFloat();
			randomValue = randomValue * definitions.varianceValues.rotationVariance;
			if (newRandom.nextInt(2) == 1) {
				randomValue = randomValue * -1;
			}
		} else {
			randomValue = 0;
		}

		// set the particles angle
		newParticle.initialRotation = definitions.initialValues.rotation;
		// When start and end are equal, updateParticles skips the rotation interpolation.
		newParticle.finalRotation = (randomValue + definitions.finalValues.rotation);

		// set langle for the curent interpolation
		newParticle.current.rotation = definitions.initialValues.rotation;

		// set particle color
		newParticle.current.color.Red = definitions.initialValues.color.Red;
		newParticle.current.color.Green = definitions.initialValues.color.Green;
		newParticle.current.color.Blue = definitions.initialValues.color.Blue;
		newParticle.current.color.Alpha = definitions.initialValues.color.Alpha;

		// check if there is any variance in scale
		if (definitions.varianceValues.scaleVariance != 0) {
			// set randomly an scale variance
			variance = newRandom.nextFloat();

			// apply the scale variance
			variance = variance * definitions.varianceValues.scaleVariance;
		}

		// pick a random scale for the particle
		newParticle.initialScale = (definitions.initialValues.scale + variance);
		// The scale variance is never negative, and the same amount is added to both start and
		// end. The size shifts but the change does not: initial 1, final 2 and variance 0.3 give
		// at most 1.3 to 2.3.
		newParticle.finalScale = (variance + definitions.finalValues.scale);

		// start the interpolation with the initial scale
		newParticle.current.scale = newParticle.initialScale;

		// initialize particle size, position, and velocity depending on emitter
		// type
		switch (definitions.emitterType) {
		// The same signed offset is added to the start and end of each axis, so the step is
		// shifted, not reshaped. `variance` is set on both branches because it may still hold the
		// scale variance.
		case cEMITTER_TYPE_NORMAL: {
			float xVariance;

			// get x position and velocity variance
			if (definitions.varianceValues.positionVariance.X != 0) {
				randomValue = newRandom.nextFloat();
				xVariance = randomValue * definitions.varianceValues.positionVariance.X;
				if (newRandom.nextInt(2) == 1) {
					xVariance = xVariance * -1;
				}
			} else {
				xVariance = 0;
			}

			// set particles initial and final velocity
			newParticle.initialVelocity.X = (definitions.initialValues.position.X + xVariance);
			newParticle.finalVelocity.X = (xVariance + definitions.finalValues.position.X);
			newParticle.current.velocity.X = newParticle.initialVelocity.X;

			// get y position and velocity variance
			if (definitions.varianceValues.positionVariance.Y != 0) {
				randomValue = newRandom.nextFloat();
				variance = randomValue * definitions.varianceValues.positionVariance.Y;
				if (newRandom.nextInt(2) == 1) {
					variance = variance * -1;
				}
			} else {
				variance = 0;
			}

			// set particles initial and final velocity
			newParticle.initialVelocity.Y = (definitions.initialValues.position.Y + variance);
			newParticle.finalVelocity.Y = (variance + definitions.finalValues.position.Y);
			newParticle.current.velocity.Y = newParticle.initialVelocity.Y;
		}
			break;
		case cEMITTER_TYPE_RADIAL: {

			// The angles are spread evenly over 2π, so 4 particles get 0, 90, 180 and 270 degrees.
			// Start and end are scaled by cos/sin of that angle, which makes the position values
			// act as radial distances.
			float angle = inIndex * (6.2831855F / definitions.particleCount);
			float cosA = (float) Math.cos(angle);
			float sinA = (float) Math.sin(angle);

			// get x position and velocity variance
			float xVariance = 0;

			// xVariance already starts at 0, so no else branch is needed.
			if (definitions.varianceValues.positionVariance.X != 0) {
				// pick a random factor
				angle = newRandom.nextFloat();

				// apply the position variance
				xVariance = angle * definitions.varianceValues.positionVariance.X;

				if (newRandom.nextInt(2) == 1) {
					xVariance = xVariance * -1;
				}
			}

			// get y position and velocity variance
			if (definitions.varianceValues.positionVariance.Y != 0) {
				// pick a random factor
				variance = newRandom.nextFloat();

				// apply the position variance
				variance = variance * definitions.varianceValues.positionVariance.Y;
				if (newRandom.nextInt(2) == 1) {
					variance = variance * -1;
				}
			} else {
				variance = 0;
			}

			// set particles initial and final velocity
			newParticle.initialVelocity.X = ((definitions.initialValues.position.X + xVariance) * cosA);
			newParticle.finalVelocity.X = ((xVariance + definitions.finalValues.position.X) * cosA);
			newParticle.current.velocity.X = newParticle.initialVelocity.X;
			newParticle.initialVelocity.Y = ((definitions.initialValues.position.Y + variance) * sinA);
			newParticle.finalVelocity.Y = ((variance + definitions.finalValues.position.Y) * sinA);
			newParticle.current.velocity.Y = newParticle.initialVelocity.Y;
		}
			break;
		}

		// check if the time to live has variance
		if (definitions.varianceValues.lifeVariance != 0) {
			// Life is particleLifeMin plus or minus a value below lifeVariance. For example, 1000
			// and 200 give 801 to 1199 ms.
			randomValue = newRandom.nextInt(definitions.varianceValues.lifeVariance);
			if (newRandom.nextInt(2) == 1) {
				randomValue = randomValue * -1;
			}
		} else {
			randomValue = 0;
		}

		// set time to live (in milliseconds)
		newParticle.current.remainingLife = (int) (randomValue + definitions.particleLifeMin);
		// The total life is kept as the divisor of the time factor, so it must not end up as 0.
		newParticle.totalLife = newParticle.current.remainingLife;

		// check if there is any image step variance
		if (definitions.varianceValues.frameVariance != 0) {
			// The spawn delay is spawnDelayStep times the index, plus or minus frameVariance.
			// With 50, particle 3 waits about 150 ms. Index 0 gets 0 when there is no variance,
			// and the zero-delay check in updateParticles depends on that.
			randomValue = newRandom.nextInt(definitions.varianceValues.frameVariance);
			if (newRandom.nextInt(2) == 1) {
				randomValue = randomValue * -1;
			}
		} else {
			randomValue = 0;
		}

		// set the delay before this particle is spawned
		newParticle.spawnDelay = (int) (definitions.spawnDelayStep * inIndex + randomValue);

		// check if this is a new particle
		if (inBoolean) {
			// add it to the particles collection
			particles.add(newParticle);
		}
	}

	/**
	 * Advances every particle by inTicks ms. A particle that spawns in this pass also ages in the
	 * same pass, because the active check is a separate if. A non-looping emitter is marked dead
	 * after a pass that ends with no particle active or waiting.
	 */
	private void updateParticles(long inTicks) { // calculate next frame

		// create last particle index constant
		int lastParticle;
		lastParticle = definitions.particleCount - 1;

		// create last particle flag and set to true
		boolean lastParticleSpawned;
		lastParticleSpawned = true;
		// create a temporary particle reference
		clParticleDefs.stParticle particle;

		// update all particles
		for (int index = 0; index <= lastParticle; index++) {
			// get particle reference
			particle = particles.get(index);

			// check if particle is waiting to spawn
			if (particle.current.state == clParticleDefs.cPARTICLE_STATE_WAIT) {
				// update the time it has waited
				particle.timeWaited += inTicks;
				// a particle still to spawn keeps the emitter alive
				lastParticleSpawned = false;

				// check if it is time to emit the particle
				if (particle.timeWaited >= particle.spawnDelay) {
					// reset the particle
					resetParticle(index);
				}
			}
			// check if this particle is active
			if (particle.current.state == clParticleDefs.cPARTICLE_STATE_ALIVE) {
				// check if time to live is ended
				particle.current.remainingLife -= inTicks;
				// When life runs out, a non-looping particle ends for good. A looping one goes
				// back to waiting with a new life and waits its full index-based delay again. A
				// particle with zero delay is respawned at once instead.
				if (particle.current.remainingLife <= 0) {
					// check if emitter loops
					if (definitions.loop != true) {
						// set event to end
						particle.current.state = clParticleDefs.cPARTICLE_STATE_DEAD;
					} else {
						// init particle
						initParticle(index, false);
					}

					// check if this is a one shot emitter
					if (particle.spawnDelay == 0) {
						// and if so, check if it is ending
						if (particle.current.state == clParticleDefs.cPARTICLE_STATE_WAIT) {
							// enable it and
							particle.current.state = clParticleDefs.cPARTICLE_STATE_ALIVE;
							// reset the particle in a random position
							resetParticle(index);
						}
					}
				}

				// check if this particle is still active
				if (particle.current.state == clParticleDefs.cPARTICLE_STATE_ALIVE) {
					// prepare scale, velocity, rotation and alpha time factor

					float timeFactor = (1.0f * particle.totalLife - (1.0f * particle.current.remainingLife))
							/ particle.totalLife;

					// For example, a total of 1000 with 250 remaining gives 0.75. The value is
					// clamped at 1 but not below 0.
					if (timeFactor > 1) {
						timeFactor = 1.0f;
					}
					// check if this is an animated particle
					if (definitions.imageCount > 1) {
						// check if we need to change current image
						particle.frameTimer = (int) (particle.frameTimer + inTicks);
						// The leftover time is dropped when the timer resets. With a 50 ms frame
						// time and 16 ms ticks, the image advances every 4th tick (64 ms) and
						// wraps at imageCount.
						if (particle.frameTimer >= definitions.frameTime) {
							particle.frameTimer = 0;
							particle.current.imageIndex++;
							if (particle.current.imageIndex >= definitions.imageCount) {
								particle.current.imageIndex = 0;
							}
						}
					}
					// check if it is necessary to do the rotation interpolation
					if (particle.initialRotation != particle.finalRotation) {
						// yes, calculate current rotation of the particle
						particle.current.rotation = -clFNAux
								.mInterpolateFloat(particle.initialRotation,
										particle.finalRotation, timeFactor);
					}

					// check if it is necessary to do the scale interpolation
					if (particle.initialScale != particle.finalScale) {
						// yes, calculate current scale of the particle
						particle.current.scale = clFNAux.mInterpolateFloat(
								particle.initialScale, particle.finalScale, timeFactor);
					}

					// check if it is necessary to do the velocity x
					// interpolation
					if (particle.initialVelocity.X != particle.finalVelocity.X) {
						// yes, calculate current x velocity of the particle
						particle.current.velocity.X = clFNAux
								.mInterpolateFloat(particle.initialVelocity.X,
										particle.finalVelocity.X, timeFactor);
					}

					// check if it is necessary to do the velocity y
					// interpolation
					if (particle.initialVelocity.Y != particle.finalVelocity.Y) {
						// yes, calculate current y velocity of the particle
						particle.current.velocity.Y = clFNAux
								.mInterpolateFloat(particle.initialVelocity.Y,
										particle.finalVelocity.Y, timeFactor);
					}

					// check if any alpha fading is needed
					if (definitions.initialValues.color.Alpha != definitions.finalValues.color.Alpha
							|| definitions.initialValues.color.Alpha != definitions.middleAlpha
							|| definitions.finalValues.color.Alpha != definitions.middleAlpha) {
						// needs fading
						if (timeFactor < .5) {
							// This is a three-point fade: initial to middleAlpha over the first
							// half, then middleAlpha to final. A timeFactor of 0.75 sits halfway
							// through the second segment.
							particle.current.color.Alpha = clFNAux
									.mInterpolateFloat(
											definitions.initialValues.color.Alpha,
											definitions.middleAlpha,
											timeFactor * 2);
						} else {
							particle.current.color.Alpha = clFNAux
									.mInterpolateFloat(
											definitions.middleAlpha,
											definitions.finalValues.color.Alpha,
											(timeFactor - .5f) * 2);
						}
					}

					// check if any color change is needed

					if (definitions.initialValues.color.Red != definitions.finalValues.color.Red
							|| definitions.initialValues.color.Green != definitions.finalValues.color.Green
							|| definitions.initialValues.color.Blue != definitions.finalValues.color.Blue) {
						// set current color
						particle.current.color.Red = clFNAux
								.mInterpolateFloat(
										definitions.initialValues.color.Red,
										definitions.finalValues.color.Red,
										timeFactor);
						particle.current.color.Green = clFNAux
								.mInterpolateFloat(
										definitions.initialValues.color.Green,
										definitions.finalValues.color.Green,
										timeFactor);
						particle.current.color.Blue = clFNAux
								.mInterpolateFloat(
										definitions.initialValues.color.Blue,
										definitions.finalValues.color.Blue,
										timeFactor);

					}

					// update particles position adding current velocity
					particle.current.position.X += (particle.current.velocity.X);
					// current.velocity is a step added every tick to the screen position held in
					// current.position. Y is subtracted, so a positive step lowers screen Y.
					particle.current.position.Y -= (particle.current.velocity.Y);

					// there is still an active particle
					lastParticleSpawned = false;
				}
			}
		}
		// check if this emitter is ready to terminate
		if (lastParticleSpawned && definitions.loop != true) {
			// yes, disable it
			state = cEMITTER_STATE_DEAD;
		}
	}

	/**
	 * Draws only active particles, and does nothing until a texture has been loaded.
	 */
	private void drawParticles() {
		// check if there is a texture to render
		if (texture != null) {
			// create the local particle index
			int lastParticle;
			lastParticle = definitions.particleCount - 1;

			// create the particle reference
			clParticleDefs.stParticle particle;

			// get anchor point
			clTypes.stPointF anchorPoint;
			// The anchor only offsets the clip test; the drawn position uses current.position
			// alone. A particle is drawn only when X strictly lies between clipLeft and clipRight and
			// Y strictly lies between clipBottom and clipTop. Once clipping is on, any
			// bound left at 0 still acts as a bound.
			anchorPoint = new clTypes.stPointF(0, 0);
			if (anchorEnabled) {
				anchorPoint.X = anchor.X;
				anchorPoint.Y = anchor.Y;
			}

			// draw all particles
			for (int index = 0; index <= lastParticle; index++) {
				// get particle reference
				particle = particles.get(index);

				// check if this particle is active
				if (particle.current.state == clParticleDefs.cPARTICLE_STATE_ALIVE) {

					// check if we need to apply clip
					if (clipEnabled) {
						// don't draw the item unless it is in the designated
						// clip region
						if (particle.current.position.X + anchorPoint.X <= definitions.clipLeft
								|| particle.current.position.X + anchorPoint.X >= definitions.clipRight
								|| particle.current.position.Y
										+ anchorPoint.Y <= definitions.clipBottom
								|| particle.current.position.Y
										+ anchorPoint.Y >= definitions.clipTop) {
							// sprite is outside clip area
							continue;
						}
					}
					// create frame index
					int frameIndex;
					// Frames sit side by side in one row, so width 32 and image 3 start at source
					// x 96.
					frameIndex = (particle.current.imageIndex * definitions.image.size.width);
					// prepare some helper variables
					float x;
					float y;
					float w;
					float h;
					x = definitions.image.size.width / 2.0f;
					y = definitions.image.size.height / 2.0f;
					// Half-size origin and offsets keep rotation and scaling on the sprite centre
					// and put that centre at current.position.
					w = x;
					h = y;
					float p;
					float q;
					p = particle.current.position.X - x;
					q = particle.current.position.Y - y;
					float degrees;
					// Rotation is kept in radians, but the batch takes degrees.
					degrees = clFNAux.mRadToDeg(particle.current.rotation);
					float sourceX;
					float sourceY;
					sourceX = frameIndex;
					sourceY = 0;
					float sourceW;
					float sourceH;
					sourceW = definitions.image.size.width;
					sourceH = definitions.image.size.height;
					// Set blend mode if this emitter defines it
					if (definitions.blendMode == 6) {
						// Blend mode 6 is additive.
						batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
					}

					// prepare blend color for the image
					batch.setColor(particle.current.color.Red,
							particle.current.color.Green,
							particle.current.color.Blue,
							particle.current.color.Alpha);

					// render the particle
					batch.draw(texture, p, q, w, h, definitions.image.size.width,
							definitions.image.size.height,
							particle.current.scale, particle.current.scale,
							degrees, (int) sourceX, (int) sourceY,
							(int) sourceW, (int) sourceH, false, false);

					// restore default blending mode
					if (definitions.blendMode == 6) {
						// The default blending is restored after every particle so that later
						// draws through the shared batch blend normally.
						batch.setBlendFunction(GL20.GL_SRC_ALPHA,
								GL20.GL_ONE_MINUS_SRC_ALPHA);
					}
				}
			}
		}
	}

	/**
	 * After this call, definitions is null, so the emitter must not be updated or drawn again. The
	 * manager calls it after removing a dead emitter.
	 */
	public void release() {
		// particles
		particles.clear();

		// definitions
		definitions = null;

		// texture
		texture = null;

		// batch
		batch = null;

		// follow point
		followPoint = null;

		// anchor point
		anchor = null;
	}

	/**
	 * Only an alive emitter advances; paused and dead ones are skipped. Each call advances by a
	 * fixed 16 ms.
	 */
	public void update(float inTimeInMilliseconds) {
		if (updateEnabled) {
			switch (state) {
			case cEMITTER_STATE_ALIVE: // emitter is alive
				// set origin to the emitter position
				// check if this emitter is following a point?
				if (followEnabled) {
					// The follow point is read by reference on every call and truncated to int, so
					// moves made by its owner are picked up.
					origin.X = (int) (followPoint.X);
					origin.Y = (int) (followPoint.Y);
				}
				// update the emitter
				updateParticles(16);
				break;
			}
		}

	}

	/**
	 * Copies field by field into this emitter's existing nested objects, so later edits on either
	 * side stay separate. Both sides' nested objects must exist.
	 */
	public void setDefinitions(
			clParticleDefs.stParticleDefinitions inDefinitions) {
		definitions.frameTime = inDefinitions.frameTime;
		definitions.blendMode = inDefinitions.blendMode;
		definitions.clipLeft = inDefinitions.clipLeft;
		definitions.clipRight = inDefinitions.clipRight;
		definitions.clipBottom = inDefinitions.clipBottom;
		definitions.clipTop = inDefinitions.clipTop;
		definitions.loop = inDefinitions.loop;
		definitions.spawnDelayStep = inDefinitions.spawnDelayStep;
		definitions.emitterType = inDefinitions.emitterType;
		definitions.initialValues.color.Red = inDefinitions.initialValues.color.Red;
		definitions.initialValues.color.Green = inDefinitions.initialValues.color.Green;
		definitions.initialValues.color.Blue = inDefinitions.initialValues.color.Blue;
		definitions.initialValues.color.Alpha = inDefinitions.initialValues.color.Alpha;
		definitions.initialValues.rotation = inDefinitions.initialValues.rotation;
		definitions.initialValues.scale = inDefinitions.initialValues.scale;
		definitions.initialValues.position.X = inDefinitions.initialValues.position.X;
		definitions.initialValues.position.Y = inDefinitions.initialValues.position.Y;
		definitions.finalValues.color.Red = inDefinitions.finalValues.color.Red;
		definitions.finalValues.color.Green = inDefinitions.finalValues.color.Green;
		definitions.finalValues.color.Blue = inDefinitions.finalValues.color.Blue;
		definitions.finalValues.color.Alpha = inDefinitions.finalValues.color.Alpha;
		definitions.finalValues.rotation = inDefinitions.finalValues.rotation;
		definitions.finalValues.scale = inDefinitions.finalValues.scale;
		definitions.finalValues.position.X = inDefinitions.finalValues.position.X;
		definitions.finalValues.position.Y = inDefinitions.finalValues.position.Y;
		definitions.image.imageId = inDefinitions.image.imageId;
		definitions.image.textureName = inDefinitions.image.textureName;
		definitions.image.size.width = inDefinitions.image.size.width;
		definitions.image.size.height = inDefinitions.image.size.height;
		definitions.layer = inDefinitions.layer;
		definitions.particleCount = inDefinitions.particleCount;
		definitions.middleAlpha = inDefinitions.middleAlpha;
		definitions.name = inDefinitions.name;
		definitions.rotation = inDefinitions.rotation;
		definitions.offset.X = inDefinitions.offset.X;
		definitions.offset.Y = inDefinitions.offset.Y;
		definitions.imageCount = inDefinitions.imageCount;
		definitions.groupCount = inDefinitions.groupCount;
		definitions.useTexture = inDefinitions.useTexture;
		definitions.texture.frameCount = inDefinitions.texture.frameCount;
		definitions.texture.frameSize.width = inDefinitions.texture.frameSize.width;
		definitions.texture.frameSize.height = inDefinitions.texture.frameSize.height;
		definitions.particleLifeMin = inDefinitions.particleLifeMin;
		definitions.varianceValues.frameVariance = inDefinitions.varianceValues.frameVariance;
		definitions.varianceValues.spread.X = inDefinitions.varianceValues.spread.X;
		definitions.varianceValues.spread.Y = inDefinitions.varianceValues.spread.Y;
		definitions.varianceValues.rotationVariance = inDefinitions.varianceValues.rotationVariance;
		definitions.varianceValues.scaleVariance = inDefinitions.varianceValues.scaleVariance;
		definitions.varianceValues.lifeVariance = inDefinitions.varianceValues.lifeVariance;
		definitions.varianceValues.positionVariance.X = inDefinitions.varianceValues.positionVariance.X;
		definitions.varianceValues.positionVariance.Y = inDefinitions.varianceValues.positionVariance.Y;
	}

	/**
	 * Only the reference is kept, so later changes to the point move the clip box.
	 */
	public void setAnchor(clTypes.stPointF inAnchorPoint) {
		// set new anchor reference
		anchor = inAnchorPoint;
		// enable anchor flag
		anchorEnabled = true;
	}

	public void draw() {
		// check if drawing is enabled
		if (drawEnabled) {
			drawParticles();
		}
	}

	public void setEndAlpha(float inAlpha) {
		definitions.finalValues.color.Alpha = inAlpha;
	}

	public void setFollowPoint(clTypes.stPointF inPoint) {
		// set new follow point reference
		followPoint = inPoint;
		// set following flag
		followEnabled = true;
	}

	public int getGroupIndex() {
		return groupIndex;
	}

	public void setEndScale(float inScale) {
		definitions.finalValues.scale = inScale;
	}

	/**
	 * removeDeadEmitters will then remove and release the emitter.
	 */
	public void kill() {
		state = cEMITTER_STATE_DEAD;
	}

	/**
	 * Active and waiting particles finish their life and end. The emitter dies on the first pass
	 * with none active or waiting.
	 */
	public void stopLooping() {
		definitions.loop = false;
	}

	public void clearFollowPoint() {
		// clear following flag
		followEnabled = false;
		// clear follow point reference
		followPoint = null;
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			release();
		} finally {

			super.finalize();
		}
	}
}
