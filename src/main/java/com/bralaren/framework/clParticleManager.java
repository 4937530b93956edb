package com.bralaren.framework;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.Vector;

/**
 * Loads .par emitter definitions and .pag groups from Graphics/Particles in small batches, so
 * loading can be spread over several calls.
 */
public class clParticleManager { // contains all the logic to load a particle
									// emitter from the assets

	// constants
	private final int defsBatchSize = 5;
	/**
	 * At most this many files are read per call of each batch loader.
	 */
	private final int groupBatchSize = 2;

	private class stParticlesInfo {
		Vector<clParticleDefs.stParticleDefinitions> definitions;
		Vector<clParticleDefs.stGroupParticleDefinitionSetup> groups;

		stParticlesInfo() {
			definitions = new Vector<>();
			groups = new Vector<>();
		}
	}

	public stParticlesInfo info;
	private clParticleDefsFileList fileLists;

	private class clDefsFileList {
		private Vector<String> files;
		/**
		 * Index of the first file the next batch call will read.
		 */
		private int cursor;

		clDefsFileList() {
			files = null;
			cursor = 0;
			files = new Vector<>();
		}
	}

	private class clParticleDefsFileList {
		private clDefsFileList defFiles;
		private clDefsFileList groupFiles;

		clParticleDefsFileList() {
			defFiles = new clDefsFileList();
			groupFiles = new clDefsFileList();
		}
	}

	private class stGroupEmittersCollection {
		int count;
		Vector emitters;

		public stGroupEmittersCollection() {
			count = 0;
			emitters = new Vector<>();
		}
	}

	/**
	 * The match ignores case and the first one wins, so later definitions with the same name are
	 * never returned. Returns -1 when there is no match.
	 */
	public int indexOfDefinition(String inName) { // find definition index by
													// name, the first match
													// is returned

		// storage for found index
		int index;
		index = -1;
		// total definitions count
		int definitionsCount;
		definitionsCount = info.definitions.size();
		for (int k = 0; k < definitionsCount; k++) {
			if (info.definitions.get(k).name.equalsIgnoreCase(inName)) {
				index = k;
				break;
			}
		}

		return index; // indexes are zero based
	}

	public int indexOfGroup(String inName) { // find group index by name, the
												// first match is returned

		// storage for found index (-1 being not found)
		int index;
		index = -1;
		// total groups count
		int groupsCount;
		groupsCount = info.groups.size();
		for (int k = 0; k < groupsCount; k++) {
			if (info.groups.get(k).groupName.equalsIgnoreCase(inName)) {
				index = k;
				break;
			}
		}

		return index; // indexes are zero based
	}

	private boolean groupLoops(String inName) { // finds if any of the group
												// emitters loops

		// group index
		int groupIndex = indexOfGroup(inName);

		// check if group was found
		if (groupIndex > -1) {
			// retrieve emitters count
			int emitterCount;
			emitterCount = info.groups.get(groupIndex).count;
			// temporary emitter index and reference
			int emitterIndex;

			// emitters loop through all the group emitters looking for a
			// looping emitter
			for (int j = 0; j < emitterCount; j++) {
				// get the emitter index from the group emitter id
				emitterIndex = (Integer) info.groups.get(groupIndex).particles.get(j);
				// check if the emitter loops
				if (info.definitions.get(emitterIndex).loop) {
					// yes, return true
					return true;
				}
			}
		}
		// no group or looping emitters was found, return false
		return false;
	}

	private boolean isDefinitionLooping(String inName) { // finds if looping
															// flag is enabled
															// in the emitter
															// definition
															// properties

		// definition index
		int definitionIndex;
		definitionIndex = indexOfDefinition(inName);

		// check if definition was found
		if (definitionIndex > -1) {
			// check if it loops
			return info.definitions.get(definitionIndex).loop;
		} else {
			// definition not found, return false
			return false;
		}

	}

	private void clearDefinitions() { // clears the definition collection
		info.definitions.clear();
	}

	private void clearGroups() { // clears the loaded group collection
		// retrieve created groups count
		int groupCount;
		groupCount = info.groups.size();
		// clear all the groups emitters collections
		for (int i = 0; i < groupCount; i++) {
			info.groups.get(i).particles.clear();
		}
		// clear the groups collection
		info.groups.clear();
	}

	private void findDefinitionFiles() {

		// get particles path
		String basePath;
		// The extension is passed without a dot.
		basePath = (clIOAux.mGetAssetsPath() + "Graphics/Particles");
		// release previous list
		fileLists.defFiles.files.clear();
		// find particle definition files and set up listing
		clIOAux.mFindFilesFast(fileLists.defFiles.files, basePath, "par", false);
	}

	private void findGroupFiles() {
		// get particles path
		String basePath;
		basePath = (clIOAux.mGetAssetsPath() + "Graphics/Particles");
		// release previous list
		fileLists.groupFiles.files.clear();
		// find group definition files and set up listing
		clIOAux.mFindFilesFast(fileLists.groupFiles.files, basePath, "pag",
				true);
	}

	private boolean loadDefinitionFile(String inFileName) { // loads a .par file
															// data from disk
															// and loads the
															// definition info
															// collection

		// storage for the particle definition
		clParticleDefs.stParticleDefinitions def;
		def = new clParticleDefs.stParticleDefinitions();

		// open the file
		clBinaryReader reader;
		reader = new clBinaryReader(inFileName,
				com.badlogic.gdx.Files.FileType.Internal);
		// Check if the file was loaded into memory
		if (reader.loaded) {
			// ---------------------------------------------------------
			// read out all the information stored in the file
			// ---------------------------------------------------------

			// basic settings
			def.name = reader.readString(); // particle emitter name
			// Fields are read strictly in file order with no tags, so this order must match the
			// file layout. The trailing comments give each field's meaning; several names do not.
			def.image.textureName = reader.readString(); // texture name
			def.image.size = new clTypes.stSize(reader.readInt(),
					reader.readInt()); // image width and height
			def.texture.frameSize = new clTypes.stSize(reader.readInt(),
					reader.readInt()); // texture frame width and height
			def.initialValues.rotation = reader.readFloat(); // initial
																// rotation
			def.initialValues.color = new clTypes.stColor(reader.readFloat(),
					reader.readFloat(), reader.readFloat(), reader.readFloat());
			def.initialValues.scale = reader.readFloat();
			def.initialValues.position = new clTypes.stPointF(reader.readFloat(),
					reader.readFloat());

			// final values
			def.finalValues.rotation = reader.readFloat(); // final rotation
			def.finalValues.color = new clTypes.stColor(reader.readFloat(),
					reader.readFloat(), reader.readFloat(), reader.readFloat());
			def.finalValues.scale = reader.readFloat();
			def.finalValues.position = new clTypes.stPointF(reader.readFloat(),
					reader.readFloat());

			// variance values
			def.varianceValues.rotationVariance = reader.readFloat(); // rotation
																		// variance
			def.varianceValues.scaleVariance = reader.readFloat(); // scale
																	// variance
			def.varianceValues.positionVariance = new clTypes.stPointF(reader.readFloat(),
					reader.readFloat());
			def.varianceValues.lifeVariance = reader.readInt(); // life time
																// variance
			def.varianceValues.frameVariance = reader.readInt(); // spawn delay
																	// variance
			def.varianceValues.spread = new clTypes.stPoint(reader.readInt(),
					reader.readInt());

			// various parameters for this particle emitter
			def.frameTime = reader.readInt(); // animation frame time
			def.imageCount = reader.readInt(); // image step count
			def.groupCount = reader.readInt(); // if this emitter is an image
												// emitter,
			// then this value defines the image to show
			def.blendMode = reader.readInt(); // blend mode (6 is additive)
			def.particleLifeMin = reader.readInt(); // life time of each
													// particle
			def.spawnDelayStep = reader.readInt(); // spawn delay step
													// between particles
			def.particleCount = reader.readInt(); // particle count
			def.emitterType = reader.readInt(); // emitter type
			def.loop = reader.readBoolean(); // is this particle looping?
			def.offset = new clTypes.stPoint(reader.readInt(),
					reader.readInt()); // emitter offset

			// invert y offset
			if (def.offset.Y != 0) {
				// For example, 100 becomes 380. A 0 is left as 0 and means no offset.
				def.offset.Y = 480 - def.offset.Y;
			}
			// does the emitter start fully spawned?
			def.useTexture = reader.readBoolean();
			// middle alpha value and emitter orientation angle
			def.middleAlpha = reader.readFloat();
			def.rotation = reader.readFloat();

			// particle clip settings
			def.clipLeft = reader.readInt();
			def.clipRight = reader.readInt();
			def.clipBottom = reader.readInt();
			def.clipTop = reader.readInt();

			// emitter layer
			def.layer = reader.readInt();

			reader.clear();

			// add this definition to the definition collection
			info.definitions.add(def);

			// A definition is added only when the file was read. On false the collection is
			// unchanged.
			return true;

		}
		return false;

	}

	private void loadGroupFile(String inFileName) {
		// storage for the particle group definition
		clParticleDefs.stParticleGroupDefinition group;
		group = new clParticleDefs.stParticleGroupDefinition();

		// storage for the particle group setup
		clParticleDefs.stGroupParticleDefinitionSetup setup;
		setup = new clParticleDefs.stGroupParticleDefinitionSetup();

		String basePath;
		// Drops the 4-character ".pag". "Graphics/Particles/fire.pag" becomes ".../fire", and then
		// fire1.par to fireN.par are loaded.
		basePath = inFileName.substring(0, inFileName.length() - 4);

		// open the file
		clBinaryReader reader;
		reader = new clBinaryReader(inFileName,
				com.badlogic.gdx.Files.FileType.Internal);
		// Check if the file was loaded into memory
		if (reader.loaded) {
			// ---------------------------------------------------------
			// read out all the information stored in the file
			// ---------------------------------------------------------

			// basic settings
			group.groupName = reader.readString(); // name
			group.count = reader.readInt(); // total count
			// Unlike .par offsets, Y is inverted even when it is 0, which gives 480.
			group.offset = new clTypes.stPoint(reader.readInt(),
					reader.readInt()); // emitter offset

			// invert y offset
			group.offset.Y = 480 - group.offset.Y;

			reader.clear();

			// group setup name
			setup.groupName = group.groupName;

			// group setup emitter origin, count and particle indexes collection
			setup.origin = new clTypes.stPoint(group.offset.X, group.offset.Y);
			setup.count = group.count;
			setup.particles.clear();

			// load all the particles necessary to assemble this group
			for (int j = 1; j <= group.count; j++) {
				// loads the group's numbered par file
				loadDefinitionFile(basePath + Integer.toString(j) + ".par");
			}

			// update particle indexes collection use the parameters added to
			// group definition in the group file
			for (int j = 0; j < group.count; j++) {
				// find the emitter index that has a given name
				int i;
				// Definitions are found by the name stored inside each .par, which must be
				// groupName plus the number. The first match wins, and missing names are skipped,
				// while setup.count keeps the count from the file.
				i = indexOfDefinition(group.groupName
						+ Integer.toString(j + 1));
				// found?
				if (i > -1) {
					// add it to the config list
					setup.particles.add(i);
				}
			}

			// add this group to the group collection
			info.groups.add(setup);

		}
	}

	public clParticleDefs.stParticleDefinitions getDefinition(int inIndex) { // get
																				// the
																				// definition
																				// stored
																				// at
																				// a
																				// given
																				// index
		return info.definitions.get(inIndex);
	}

	public clParticleDefs.stGroupParticleDefinitionSetup getGroup(int inIndex) { // get
																					// the
																					// group
																					// setup
																					// stored
																					// at
																					// a
																					// given
																					// index
		return info.groups.get(inIndex);
	}

	clParticleManager(SpriteBatch inBatch) { // constructor
		info = null;
		fileLists = null;

		info = new stParticlesInfo();
		fileLists = new clParticleDefsFileList();
	}

	public boolean loadNextDefinitionBatch() { // loads a specified number of
												// particle definition files set
												// by the code constant
												// defsBatchSize

		// check if there are files to load
		if (fileLists.defFiles.files.size() == 0) {
			// no, scan the directory for valid files to process
			findDefinitionFiles();
		}

		// do a batch scan
		int i;
		int v;
		i = 0;
		boolean result;
		result = false;
		// Returns true while files remain. With 12 files, calls read 0-4, 5-9 and then 10-11,
		// returning true, true, false.
		for (int j = fileLists.defFiles.cursor; j < fileLists.defFiles.files
				.size(); j++) {
			// The result is ignored, so an unreadable file is simply skipped.
			loadDefinitionFile(

			fileLists.defFiles.files.get(j));

			// increase files counter
			i++;

			// check if batch size was reached
			if (i == defsBatchSize) {
				// check if there are more files
				v = fileLists.defFiles.cursor + i;
				if (v < fileLists.defFiles.files.size()) {
					// set cursor to next file to process and mark for
					// reloading
					fileLists.defFiles.cursor += i;
					result = true;
					break;
				}
			}
		}
		return result;
	}

	public boolean loadNextGroupBatch() { // loads a specified number of
											// particle group definition files
											// set by the code constant
											// groupBatchSize

		// check if there are files to load
		if (fileLists.groupFiles.files.size() == 0) {
			// no, scan the directory for valid files to process
			findGroupFiles();
		}

		// do a batch scan
		int i;
		int v;
		i = 0;
		boolean result;
		result = false;
		for (int j = fileLists.groupFiles.cursor; j < fileLists.groupFiles.files
				.size(); j++) {
			// load the next group
			loadGroupFile(

			fileLists.groupFiles.files.get(j));

			// increase files counter
			i++;

			// check if batch size was reached
			if (i == groupBatchSize) {
				// check if there are more files
				v = fileLists.groupFiles.cursor + i;
				if (v < fileLists.groupFiles.files.size()) {
					// set cursor to next file to process and mark for
					// reloading
					fileLists.groupFiles.cursor += i;
					result = true;
					break;
				}
			}
		}
		return result;
	}

	public void removeDeadEmitters(Vector inEmittersArray) { // deletes from the
																// active
																// emitter
																// collection
																// emitters
																// marked as
																// dead

		// check how many emitters we have
		int emittersCount;
		// Walking backwards lets removals not shift the indexes still to be visited. Every element
		// must be a clParticleEmitter.
		emittersCount = inEmittersArray.size();

		// emitter reference
		clParticleEmitter emitter;

		// check all the emitters, last to first
		for (int i = emittersCount - 1; i >= 0; i--) {
			// get emitter reference
			emitter = (clParticleEmitter) inEmittersArray.get(i);

			// check if this emitter is dead
			if (emitter.state == clParticleEmitter.cEMITTER_STATE_DEAD) {
				// remove it from the emitters collection
				inEmittersArray.removeElementAt(i);
				// prepare emitter for deletion
				emitter.release();
			}
		}

	}

	/**
	 * Clears each group's index list before the group collection itself.
	 */
	public void release() { // release all acquired resources
		// clear definitions
		clearDefinitions();

		clearGroups();

		// clear the files list, so the next batch calls scan again from the first file
		fileLists.defFiles.files.clear();
		fileLists.defFiles.cursor = 0;

		fileLists.groupFiles.files.clear();
		fileLists.groupFiles.cursor = 0;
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
