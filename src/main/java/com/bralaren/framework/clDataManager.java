/*
 * Loads and unloads game images described by a binary data definition, either all at once or
 * spread over frames behind a loader screen. mInitiate reads the definition tree of groups,
 * subgroups and file entries. It then loads the entries marked for preload, resolves the
 * background lookup table against the tree and resets the queue. Callers add load or unload
 * actions with mScriptToQueue or queueFiles, may prune them with
 * mRemoveContradictoryActionsFromQueue, and then call mProcess repeatedly. mProcess fades a loader
 * screen in, works through the queue in batches, runs the pending setup task, fades out and writes
 * the chosen control value into the shared control object. Loaded textures go to clDataContainer
 * under the entry id, and the same id is used to remove them.
 */
package com.bralaren.framework;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.bralaren.engine.clGameData;

import java.util.Collections;
import java.util.Vector;

/**
 * The constructor leaves the state machine idle, so mProcess does nothing until mReset runs,
 * either directly or through mInitiate. Actions must be queued after mReset, because mReset
 * empties the queue.
 */
public class clDataManager {
	
	private final static int cSPRITE_LAYER = 0;
	private final static int cSPRITE_ZORDER = 0;
	/**
	 * States of the mProcess machine, kept in programState.Value; a run goes START, FADEIN,
	 * PROCESS, FADEOUT, END and then rests in NULL until mReset.
	 */
	private final static int cPRGCTRL_NULL = 0;
	private final static int cPRGCTRL_START = 1;
	private final static int cPRGCTRL_FADEIN = 2;
	private final static int cPRGCTRL_PROCESS = 3;
	private final static int cPRGCTRL_FADEOUT = 4;
	private final static int cPRGCTRL_END = 5;
	/**
	 * Number of digit sprites created for the loader screen.
	 */
	private final static int cSPRITE_NUMBERS_SIZE = 4;
	private final static int cPERCENTAGE_NUMBERS = 3;
	
	/**
	 * Action attached to a queued file; it is public so callers can pass it to queueFiles,
	 * mScriptToQueue and the background getters.
	 */
	public enum enLoadMode {
        elmUnload, elmLoad
    }

    /**
     * Read from the definition file as an ordinal, so the declaration order must match the file.
     * unloadImage only ever removes elmLoadUnload entries, and elmPreLoad entries are loaded once
     * by preloadFiles.
     */
    private enum enLoadMethod {
        elmLoadUnload, elmLoadNeverUnload, elmPreLoad
    }

    /**
     * Also read as an ordinal from the definition file; an ordinal outside 0 to 2 makes
     * values()[...] throw ArrayIndexOutOfBoundsException.
     */
    private enum enColorMode {
        ecmColorModeAuto, ecmColorModeSD, ecmColorModeHD
    }

    private clSoundManager soundManager;
    private clSpriteEngine spriteEngine;
    private clProfiles profiles;
    /**
     * Shared control object that receives nextControlValue when a load run ends.
     */
    private clTypes.clPrgCtrl doneControl;
    /**
     * Picks the texture formats in loadImage: true gives RGB888 jpg and RGBA8888 png textures,
     * false gives RGB565 and RGBA4444.
     */
    private boolean highColor;
    /**
     * Raw Vector of stLoaderQueue entries in insertion order; entries before loadedCount have
     * already been handled.
     */
    private Vector loadQueue;
    /**
     * Index of the next queue entry that processQueue will handle; updateProgress also uses it as
     * the processed count.
     */
    private int loadedCount;
    private int resetCounter;
    /**
     * Progress shown by the bar. updateProgress keeps the old value while total or actual is still
     * 0.
     */
    private int percent;
    private clSprite blackScreen;
    private boolean rapidMode;
    private boolean readyFlag;
    private clSprite backgroundSprite;
    private clSprite barSprite;
    private clSprite[] numberSprites;
    /**
     * Current state of the mProcess machine, one of the cPRGCTRL values.
     */
    private clTypes.clPrgCtrl programState;
    /**
     * Copied into doneControl when a run reaches END; set through mWhenDoneSendControlTo.
     */
    private int nextControlValue;

    /**
     * Screen positions of the bar fill and of the digit sprites.
     */
    private static final clTypes.stPointF barPosition = new clTypes.stPointF(404f, 45f);
    private static final clTypes.stPointF numberPosition = new clTypes.stPointF(970f, 690f);
    private final String version = "v2.0";
    /**
     * Must equal the first string of datastruct.dat, or loadDataStructure leaves the group list as
     * it was.
     */
    private final String signature = "$DEF$";
    private final String copyright = "Data Definition " + version + " Coded by Sam Example. Copyright 2012 Example Studio.";

    /**
     * One file entry of the definition. id is the key in clDataContainer and the value compared
     * when pruning the queue.
     */
    private class stFileDef {

        int id = 0;
        String folder = "";
        String fileName = "";
        enLoadMethod loadMethod = enLoadMethod.elmLoadUnload;
        enColorMode colorMode = enColorMode.ecmColorModeAuto;
    }

    /**
     * Subgroup of a main group, holding its file entries in file order.
     */
    private class stSubGroup {

        String name = "";
        boolean loaded = false;
        Vector files = new Vector(); // of stFileDef
    }

    /**
     * The definition tree: stDataDef holds the marker, the version and a table of contents of main
     * groups, each main group has subgroups, and each subgroup has file entries.
     */
    private class stMainGroup {

        String name = "";
        Vector subGroups = new Vector(); // of stSubGroup
    }

    private class stDToc {

        String name = "";
        Vector groups = new Vector(); // of stMainGroup
    }

    private class stDataDef {

        String marker = "";
        String dataVersion = "";
        stDToc toc = new stDToc();
    }

    private stDataDef dataDefinition;
    private int[] slotCounts;

    /**
     * Position of one background file in the definition tree. Indices of -1 mean the name was not
     * found, and the getters then skip loading.
     */
    private class stBckImgFilesInfo {

        int groupIndex = -1;
        int subIndex = -1;
        int fileIndex = -1;
        String fileName = "";
    }

    /**
     * Main picture plus two cloud layers for one weather; cloudName is the shared prefix returned
     * by getCloudName.
     */
    private class stBckImgFilesWeather {

        stBckImgFilesInfo mainInfo = new stBckImgFilesInfo();
        stBckImgFilesInfo[] cloudInfos = new stBckImgFilesInfo[2];
        String cloudName = "";

        private stBckImgFilesWeather() {
            for (int i = 0; i <= 1; i++) {
                cloudInfos[i] = new stBckImgFilesInfo();
            }
        }
    }

    private class stBckImgFilesArea {

        stBckImgFilesWeather[] weathers = new stBckImgFilesWeather[3];

        private stBckImgFilesArea() {
            for (int i = 0; i <= 2; i++) {
                weathers[i] = new stBckImgFilesWeather();
            }
        }
    }

    private class stBckImgFilesTime {

        stBckImgFilesArea[] areas = new stBckImgFilesArea[4];

        private stBckImgFilesTime() {
            for (int i = 0; i <= 3; i++) {
                areas[i] = new stBckImgFilesArea();
            }
        }
    }

    /**
     * Fixed 3 by 4 by 3 table indexed as times[time].areas[area].weathers[weather]. The sizes must
     * match timeCodes, regionCodes and weatherNames, because the getters index it with enum
     * ordinals. Each constructor fills its array, so no slot is null.
     */
    private class stBckImgFiles {

        stBckImgFilesTime[] times = new stBckImgFilesTime[3];

        private stBckImgFiles() {
            for (int i = 0; i <= 2; i++) {
                times[i] = new stBckImgFilesTime();
            }
        }
    }

    private stBckImgFiles backgroundFiles;

    /**
     * Pairs a file entry with an action. enqueue stores the tree's own entry object here,
     * replacing the default one.
     */
    private class stLoaderQueue {

        stFileDef file = new stFileDef();
        enLoadMode mode = enLoadMode.elmLoad;
    }

    /**
     * Name parts for the background table. Time uses timeCodes and dayPhaseNames, region uses
     * regionCodes, and weather uses weatherNames. Cloud names use cloudWeatherNames instead, so
     * the third weather reuses the Clear clouds.
     */
    private final String[] timeCodes = {"D", "A", "N"};
    private final String[] regionCodes = {"M", "B", "H", "V"};
    private final String[] weatherNames = {"Clear", "Rain", "Snow"};
    private final String[] dayPhaseNames = {"Day", "After", "Night"};
    private final String[] cloudWeatherNames = {"Clear", "Rain", "Clear"};
    private clLoadTask loadTask = null;
    private final int initialCount = 0;
    private final int oneCount = 1;
    private final int twoCount = 2;
    private final int fiveCount = 5;
    /**
     * processQueue stops once its counter exceeds this value, so each call handles up to 6
     * entries.
     */
    private final int  queueBatchLimit = 5;
    /**
     * Added to the task progress on each runLoadTask call that leaves the task active.
     */
    private final int taskProgressStep = 5;
    private final int fifteenCount = 15;
    private final int thirtyFiveCount = 35;
    private final int fiveCountD = 5;
    /**
     * Extra entries the load task counts for in updateProgress while it is active.
     */
    private final int taskWeight = 60;
    private final int oneCountB = 1;
    private final int twoCountB = 2;
    private final int threeCount = 3;
    private final int fourCount = 4;
    private final int threeCountB = 3;
    private final int fourCountB = 4;
    private final int threeCountC = 3;
    private final int twoCountC = 2;
    /**
     * Full size of the bar fill in pixels; updateBar clips the fill sprite to percent of this
     * width.
     */
    private final int barWidth = 190;
    private final int barHeight = 47;

    /**
     * State of the setup steps that PROCESS runs after the queue: step is 1 to 4 while active and
     * 0 after reset; runLoadTask advances both step and progress.
     */
    private class clLoadTask {

        private boolean active;
        private int step;
        private int progress;

        public clLoadTask() {
            reset();
        }

        /**
         * Called from the constructor, so the first run through PROCESS performs the task. After
         * reset runLoadTask returns false straight away.
         */
        public void start() {
            active = true;
            step = oneCountB;
            progress = initialCount;
        }

        public void reset() {
            active = false;
            step = initialCount;
            progress = initialCount;
        }
    }

    /**
     * The sprite engine, sound manager and profiles are used later by the loader screen and the
     * load task. The loader sprites are created only when a run starts, so they stay null here.
     */
    public clDataManager(clSpriteEngine aEngine, clSoundManager aSoundManager, clProfiles aProfiles, clTypes.clPrgCtrl aCtrl, boolean aHighColor) {
        super();
        loadTask = null;
        spriteEngine = aEngine;
        soundManager = aSoundManager;
        profiles = aProfiles;
        doneControl = aCtrl;
        highColor = aHighColor;
        backgroundFiles = new stBckImgFiles();
        dataDefinition = new stDataDef();
        loadQueue = new Vector();
        loadedCount = initialCount;
        resetCounter = initialCount;
        percent = initialCount;
        slotCounts = new int[threeCount];
        for (int i = 0; i <= 2; i++) {
            slotCounts[i] = initialCount;
        }
        nextControlValue = initialCount;
        rapidMode = false;
        readyFlag = false;
        loadTask = new clLoadTask();
        loadTask.start();
        backgroundSprite = null;
        barSprite = null;
        numberSprites = new clSprite[cSPRITE_NUMBERS_SIZE];
        for (int i = 0; i <= (cSPRITE_NUMBERS_SIZE - 1); i++) {
            numberSprites[i] = null;
        }
        programState = new clTypes.clPrgCtrl(cPRGCTRL_NULL, 0);
    }

    /**
     * Returns the smallest table value that is at least value, e.g. 100 gives 128 and 8 gives 8;
     * any value above 1024 gives 0.
     */
    private int roundUpPowerOfTwo(int value) {
        int res;
        res = 0;
        int[] vTable = { 8, 16, 32, 64, 128, 256, 512, 1024 };
        for (int i = 0; i <= vTable.length - 1; i++) {
            if (value <= vTable[i]) {
                res = vTable[i];
                break;
            }
        }
        return res;
    }

    /**
     * SD maps to 16-bit RGBA4444; Auto, HD and the default case map to RGBA8888.
     */
    private Pixmap.Format toPixmapFormat(enColorMode aMode) {
        Pixmap.Format res;
        switch (aMode) {
            case ecmColorModeAuto:
                res = Pixmap.Format.RGBA8888;
                break;
            case ecmColorModeSD:
                res = Pixmap.Format.RGBA4444;
                break;
            case ecmColorModeHD:
                res = Pixmap.Format.RGBA8888;
                break;
            default:
                res = Pixmap.Format.RGBA8888;
                break;
        }
        return res;
    }

    /**
     * Duplicates are found by the identity of the entry object together with the action. A load
     * and an unload of the same file are both kept. The scan is linear in the queue length.
     */
    private void enqueue(stFileDef aFile,  enLoadMode aMode) {
        boolean add;
        stLoaderQueue entry;
        add = true;
        for (int i = 0; i < loadQueue.size(); i++) {
			if (((stLoaderQueue) loadQueue.get(i)).file == aFile) {
				if (((stLoaderQueue) loadQueue.get(i)).mode == aMode) {
					add = false;
					break;
				}
			}
		}
        if (add) {
            entry = new stLoaderQueue();
            entry.file = aFile;
            entry.mode = aMode;
            loadQueue.add(entry);
        }
    }

    /**
     * Builds the internal path Graphics/<folder>/<fileName> and returns false if it does not
     * exist; otherwise it returns the result of clDataContainer.addImage. Only the extensions jpg
     * and png, compared without case, get a texture, with the format chosen from highColor.
     */
    private boolean loadImage(stFileDef aImage) {
        boolean result;
        FileHandle fl;
        String fname;
        clDataContainer.stDataImage pic;
        result = false;
        fname = "Graphics/" + aImage.folder + "/" + aImage.fileName;
        fl = Gdx.files.internal(fname);
        if (fl.exists()) {
            pic = new clDataContainer.stDataImage();
            pic.id = aImage.id;
            pic.name = fl.nameWithoutExtension();
            pic.extension = fl.extension();
            if (highColor) {
                if (pic.extension.equalsIgnoreCase("jpg")) {
                    // The third argument false asks for no mipmaps.
                    pic.texture = new Texture(Gdx.files.internal(fname), Pixmap.Format.RGB888, false);
                }
                if (pic.extension.equalsIgnoreCase("png")) {
                    pic.texture = new Texture(Gdx.files.internal(fname), Pixmap.Format.RGBA8888, false);
                }
            } else {
                if (pic.extension.equalsIgnoreCase("jpg")) {
                    pic.texture = new Texture(Gdx.files.internal(fname), Pixmap.Format.RGB565, false);
                }
                if (pic.extension.equalsIgnoreCase("png")) {
                    pic.texture = new Texture(Gdx.files.internal(fname), Pixmap.Format.RGBA4444, false);
                }
            }
            pic.texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            // The container records the texture height and width.
            pic.height = pic.texture.getHeight();
            pic.width = pic.texture.getWidth();
            result = clDataContainer.addImage(pic);
        }
        return result;
    }

    /**
     * Entries marked elmLoadNeverUnload or elmPreLoad stay resident: for them this returns false
     * without touching the container.
     */
    private boolean unloadImage(stFileDef aImage) {
        boolean result;
        result = false;
        if (aImage.loadMethod == enLoadMethod.elmLoadUnload) {
            result = clDataContainer.removeImage(aImage.id);
        }
        return result;
    }

    /**
     * First gives every table entry its file name and indices of -1, then looks the names up in
     * the tree. It must run after loadDataStructure, because with an empty tree all indices stay
     * -1.
     */
    private void initBackgroundTable() {
        for (int i = 0; i <= 2; i++) {
            for (int j = 0; j <= 3; j++) {
                for (int k = 0; k <= 2; k++) {
                    backgroundFiles.times[i].areas[j].weathers[k].mainInfo.groupIndex = -1;
                    backgroundFiles.times[i].areas[j].weathers[k].mainInfo.subIndex = -1;
                    backgroundFiles.times[i].areas[j].weathers[k].mainInfo.fileIndex = -1;
                    // Example: time 0, region 0, weather 1 gives BG_D_M_Rain.jpg, the cloud prefix
                    // BG_DayRain_Cloud_0 and the cloud files BG_DayCloudsRain_1.png and
                    // BG_DayCloudsRain_2.png.
                    backgroundFiles.times[i].areas[j].weathers[k].mainInfo.fileName = 
                    		"BG_" + timeCodes[i] + "_" + regionCodes[j] + "_" + weatherNames[k] + ".jpg";
                    backgroundFiles.times[i].areas[j].weathers[k].cloudName = 
                    		"BG_" + dayPhaseNames[i] + cloudWeatherNames[k] + "_Cloud_0";
                    for (int l = 0; l <= 1; l++) {
                        backgroundFiles.times[i].areas[j].weathers[k].cloudInfos[l].groupIndex = -1;
                        backgroundFiles.times[i].areas[j].weathers[k].cloudInfos[l].subIndex = -1;
                        backgroundFiles.times[i].areas[j].weathers[k].cloudInfos[l].fileIndex = -1;
                        // Cloud file names do not depend on the region, so one cloud file fills
                        // the matching entry in all four regions of its time and weather.
                        backgroundFiles.times[i].areas[j].weathers[k].cloudInfos[l].fileName = 
                        		"BG_" + dayPhaseNames[i] + "Clouds" + cloudWeatherNames[k] + "_" + Integer.toString(l + 1) + ".png";
                    }
                }
            }
        }
        // Resolve the table entries against the files of the first "Background" group
        int i = 0;
        // Only the first group named Background, compared without case, is searched; the break
        // after it ends the outer loop.
        while (i <= (dataDefinition.toc.groups.size() - 1)) {
            if (((stMainGroup) dataDefinition.toc.groups.get(i)).name.equalsIgnoreCase("Background")) {
                for (int j = 0; j <= (((stMainGroup) dataDefinition.toc.groups.get(i)).subGroups.size() - 1); j++) {
                    for (int k = 0; k <= (((stSubGroup) ((stMainGroup) dataDefinition.toc.groups.get(i)).subGroups.get(j)).files.size() - 1); k++) {
                        for (int l = 0; l <= 2; l++) {
                            for (int m = 0; m <= 3; m++) {
                                for (int n = 0; n <= 2; n++) {
                                    // The fileIndex check keeps the first match, so a later file
                                    // with the same name does not replace it.
                                    if (backgroundFiles.times[l].areas[m].weathers[n].mainInfo.fileIndex == -1) {
                                        if (((stFileDef) ((stSubGroup) ((stMainGroup) dataDefinition.toc.groups.get(i)).subGroups.get(j)).files.get(k)).fileName.equalsIgnoreCase(backgroundFiles.times[l].areas[m].weathers[n].mainInfo.fileName)) {
                                            backgroundFiles.times[l].areas[m].weathers[n].mainInfo.groupIndex = i;
                                            backgroundFiles.times[l].areas[m].weathers[n].mainInfo.subIndex = j;
                                            backgroundFiles.times[l].areas[m].weathers[n].mainInfo.fileIndex = k;
                                        }
                                    }
                                    for (int o = 0; o <= 1; o++) {
                                        if (backgroundFiles.times[l].areas[m].weathers[n].cloudInfos[o].fileIndex == -1) {
                                            if (((stFileDef) ((stSubGroup) ((stMainGroup) dataDefinition.toc.groups.get(i)).subGroups.get(j)).files.get(k)).fileName.equalsIgnoreCase(backgroundFiles.times[l].areas[m].weathers[n].cloudInfos[o].fileName)) {
                                                backgroundFiles.times[l].areas[m].weathers[n].cloudInfos[o].groupIndex = i;
                                                backgroundFiles.times[l].areas[m].weathers[n].cloudInfos[o].subIndex = j;
                                                backgroundFiles.times[l].areas[m].weathers[n].cloudInfos[o].fileIndex = k;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            }
            i++;
        }
    }

    /**
     * Reads datastruct.dat in this order: marker, version and table name as strings, then a group
     * count. Each group has a name and a subgroup count, each subgroup a name and a file count.
     * Each file has its id, file name, folder, load method ordinal and color mode ordinal. Returns
     * true only when the file was read and the marker matched; mInitiate ignores the result.
     */
    private boolean loadDataStructure() {
        boolean result;
        clBinaryReader bReader;
        int gcount;
        int scount;
        int fcount;
        stMainGroup group;
        stSubGroup subgroup;
        stFileDef file;
        result = false;
        bReader = new clBinaryReader("datastruct.dat", Files.FileType.Internal);
        if (bReader.loaded) {
            dataDefinition.marker = bReader.readString();
            // With a wrong marker the group list is not replaced and the method returns false.
            if (dataDefinition.marker.equals(signature)) {
                dataDefinition.dataVersion = bReader.readString();
                dataDefinition.toc.name = bReader.readString();
                gcount = bReader.readInt();
                dataDefinition.toc.groups = new Vector();
                // A count of zero or less yields no elements, because the loop runs to count - 1.
                for (int i = 0; i <= gcount - 1; i++) {
                    group = new stMainGroup();
                    group.name = bReader.readString();
                    scount = bReader.readInt();
                    group.subGroups = new Vector();
                    for (int j = 0; j <= scount - 1; j++) {
                        subgroup = new stSubGroup();
                        subgroup.name = bReader.readString();
                        subgroup.loaded = false;
                        fcount = bReader.readInt();
                        subgroup.files = new Vector();
                        for (int k = 0; k <= fcount - 1; k++) {
                            file = new stFileDef();
                            file.id = bReader.readInt();
                            file.fileName = bReader.readString();
                            file.folder = bReader.readString();
                            // An ordinal outside the enum range throws
                            // ArrayIndexOutOfBoundsException and aborts the whole read.
                            file.loadMethod = enLoadMethod.values()[bReader.readInt()];
                            file.colorMode = enColorMode.values()[bReader.readInt()];
                            subgroup.files.addElement(file);
                        }
                        group.subGroups.addElement(subgroup);
                    }
                    dataDefinition.toc.groups.addElement(group);
                }
                result = true;
            }
        }
        return result;
    }

    /**
     * Blanks every entry and empties every list so the tree holds nothing; called from finalize.
     */
    private void clearDataStructure() {
        dataDefinition.marker = "";
        dataDefinition.dataVersion = "";
        dataDefinition.toc.name = "";
        for (int i = 0; i <= (dataDefinition.toc.groups.size() - 1); i++) {
            ((stMainGroup) dataDefinition.toc.groups.get(i)).name = "";
            for (int j = 0; j <= (((stMainGroup) dataDefinition.toc.groups.get(i)).subGroups.size() - 1); j++) {
                ((stSubGroup) ((stMainGroup) dataDefinition.toc.groups.get(i)).subGroups.get(j)).name = "";
                ((stSubGroup) ((stMainGroup) dataDefinition.toc.groups.get(i)).subGroups.get(j)).loaded = false;
                for (int k = 0; k <= (((stSubGroup) ((stMainGroup) dataDefinition.toc.groups.get(i)).subGroups.get(j)).files.size() - 1); k++) {
                    ((stFileDef) ((stSubGroup) ((stMainGroup) dataDefinition.toc.groups.get(i)).subGroups.get(j)).files.get(k)).id = 0;
                    ((stFileDef) ((stSubGroup) ((stMainGroup) dataDefinition.toc.groups.get(i)).subGroups.get(j)).files.get(k)).fileName = "";
                    ((stFileDef) ((stSubGroup) ((stMainGroup) dataDefinition.toc.groups.get(i)).subGroups.get(j)).files.get(k)).folder = "";
                    ((stFileDef) ((stSubGroup) ((stMainGroup) dataDefinition.toc.groups.get(i)).subGroups.get(j)).files.get(k)).loadMethod = enLoadMethod.elmLoadUnload;
                    ((stFileDef) ((stSubGroup) ((stMainGroup) dataDefinition.toc.groups.get(i)).subGroups.get(j)).files.get(k)).colorMode = enColorMode.ecmColorModeAuto;
                }
                ((stSubGroup) ((stMainGroup) dataDefinition.toc.groups.get(i)).subGroups.get(j)).files.clear();
            }
            ((stMainGroup) dataDefinition.toc.groups.get(i)).subGroups.clear();
        }
        dataDefinition.toc.groups.clear();
    }

    /**
     * Attaches the loader sprites to one layer with rising z-order: background 0, bar fill 1, the
     * four digits 2 to 5 and the black screen 6.
     */
    private void createLoaderSprites() {
        int zOrd;
        zOrd = cSPRITE_ZORDER;
        backgroundSprite = new clSprite();
        backgroundSprite.mLoadDefinition("Graphics/Loader/"+"L_Background.spr");
        backgroundSprite.mSetPosition(400f, 240f);
        spriteEngine.mAttachSprite(backgroundSprite, cSPRITE_LAYER, zOrd);
        zOrd = zOrd + 1;
        barSprite = new clSprite();
        barSprite.mLoadDefinition("Graphics/Loader/"+"L_BarFill.spr");
        barSprite.mSetPosition(barPosition);
        // The fill starts clipped to zero width; updateBar widens it as percent grows.
        barSprite.setClipArea(0, 0,0, barSprite.image.height);
        spriteEngine.mAttachSprite(barSprite, cSPRITE_LAYER, zOrd);
        zOrd = zOrd + 1;
        for (int i = 0; i <= cSPRITE_NUMBERS_SIZE - 1; i++) {
            numberSprites[i] = new clSprite();
            numberSprites[i].mLoadDefinition("Graphics/Loader/"+"L_Number.spr");
            numberSprites[i].mSetPosition(numberPosition);
            spriteEngine.mAttachSprite(numberSprites[i], cSPRITE_LAYER, zOrd);
            zOrd = zOrd + 1;
        }
        blackScreen = new clSprite();
        blackScreen.mLoadDefinition("Graphics/Loader/"+"L_BlackScreen.spr");
        blackScreen.pScale = new clTypes.stPointF(13f, 9f);
        spriteEngine.mAttachSprite(blackScreen, cSPRITE_LAYER, zOrd);
        zOrd = zOrd + 1;
    }

    /**
     * Detaches and disposes every loader sprite and sets the fields to null. Each sprite is used
     * without a null check, so createLoaderSprites must have run first.
     */
    private void disposeLoaderSprites() {
        if (spriteEngine != null) {
            spriteEngine.mDetachSprite(blackScreen);
            blackScreen.mDispose();
            blackScreen = null;
            spriteEngine.mDetachSprite(barSprite);
            barSprite.mDispose();
            barSprite = null;
            for (int i = 0; i <= cSPRITE_NUMBERS_SIZE - 1; i++) {
                spriteEngine.mDetachSprite(numberSprites[i]);
                numberSprites[i].mDispose();
                numberSprites[i] = null;
            }
            spriteEngine.mDetachSprite(backgroundSprite);
            backgroundSprite.mDispose();
            backgroundSprite = null;
        }
    }

    /**
     * Loads every elmPreLoad entry at once, outside the queue; unloadImage ignores these entries,
     * so they stay loaded.
     */
    private void preloadFiles() {
        for (int i = 0; i <= (dataDefinition.toc.groups.size() - 1); i++) {
            for (int j = 0; j <= (((stMainGroup) dataDefinition.toc.groups.get(i)).subGroups.size() - 1); j++) {
                for (int k = 0; k <= (((stSubGroup) ((stMainGroup) dataDefinition.toc.groups.get(i)).subGroups.get(j)).files.size() - 1); k++) {
                    if (((stFileDef) ((stSubGroup) ((stMainGroup) dataDefinition.toc.groups.get(i)).subGroups.get(j)).files.get(k)).loadMethod == enLoadMethod.elmPreLoad) {
                        loadImage(((stFileDef) ((stSubGroup) ((stMainGroup) dataDefinition.toc.groups.get(i)).subGroups.get(j)).files.get(k)));
                    }
                }
            }
        }
    }

    /**
     * Counts the active load task as taskWeight extra entries. Example: 40 queued entries with 12
     * handled and the task at progress 0 give total 100 and actual 12, so 12 percent. Once the
     * task has reset, percent is loadedCount over the queue size.
     */
    private void updateProgress() {
        int total;
        int actual;
        total = loadQueue.size();
        if (loadTask.active) {
            total = total + taskWeight;
        }
        actual = loadedCount;
        if (loadTask.active) {
            actual = actual + loadTask.progress;
        }
        if ((total > initialCount) && (actual > initialCount)) {
            percent = (actual * 100) / total;
        }
    }

    private void stepIdle() {
    }

    private void updateBar() {
        int w;
        // Example: 50 percent gives (50 * 190) / 100 = 95 pixels of fill.
        w = (percent * barWidth) / 100;
        barSprite.setClipArea(initialCount, initialCount, w, barHeight);
    }

    /**
     * Lowers the black screen alpha by 0.05 and returns true while alpha is above 0; once it is
     * not, it returns false, which ends FADEIN.
     */
    private boolean fadeOutStep() {
        boolean result;
        result = false;
        if (blackScreen.pColor.Alpha > 0) {
            blackScreen.mDecAlpha(0.05f);
            result = true;
        }
        return result;
    }

    /**
     * Raises the alpha by 0.05 while it is below 1; a false result ends FADEOUT.
     */
    private boolean fadeInStep() {
        boolean result;
        result = false;
        if (blackScreen.pColor.Alpha < 1) {
            blackScreen.mIncAlpha(0.05f);
            result = true;
        }
        return result;
    }

    // Handles a limited batch of queued actions per call
    private void processQueue() {
        int i;
        i = 0;
        // Starts at loadedCount and stops after the counter exceeds queueBatchLimit. Example: 14
        // entries take three calls covering indices 0 to 5, 6 to 11 and 12 to 13, leaving
        // loadedCount at 6, 12 and 14. Load and unload results are ignored, so a failed load still
        // counts as handled.
        for (int j = loadedCount; j <= (loadQueue.size() - 1); j++) {
            switch (((stLoaderQueue) loadQueue.get(j)).mode) {
                case elmLoad:
                    loadImage(((stLoaderQueue) loadQueue.get(j)).file);
                    break;
                case elmUnload:
                    unloadImage(((stLoaderQueue) loadQueue.get(j)).file);
                    break;
            }
            i = i + 1;
            if (i > queueBatchLimit) {
                break;
            }
        }
        loadedCount = loadedCount + i;
    }

    /**
     * Runs one task step per call and returns true whenever the task was active on entry,
     * including the call that finishes it. The next call returns false, which moves mProcess to
     * FADEOUT. Steps 2 and 3 repeat until their preloader pass returns false.
     */
    private boolean runLoadTask() {
        boolean result;
        result = false;
        if (loadTask.active) {
            switch (loadTask.step) {
                case oneCountB:
                    profiles.mManageProfileData();
                    loadTask.step = loadTask.step + 1;
                    break;
                case twoCount:
                    if (!spriteEngine.preloader.runFirstPass()) {
                        loadTask.step = loadTask.step + 1;
                    }
                    break;
                case threeCount:
                    if (!spriteEngine.preloader.runSecondPass()) {
                        loadTask.step = loadTask.step + 1;
                    }
                    break;
                case fourCount:
                    soundManager.loadSfxList();
                    // reset sets active to false, so the progress increment below is skipped on
                    // this last call.
                    loadTask.reset();
                    break;
            }
            if (loadTask.active) {
                loadTask.progress = loadTask.progress + taskProgressStep;
            }
            result = true;
        }
        return result;
    }

    /**
     * The ordinals index the table directly, so TimeOfDay may have at most 3 constants, Landscape 4 and
     * Weather 3. The image is loaded or unloaded immediately, bypassing the queue.
     */
    public String getImageName(clGameData.TimeOfDay aTime, clGameData.Landscape aArea, clGameData.Weather aWeather, enLoadMode aAction) {
        String result;
        int iTime;
        int iArea;
        int iWeather;
        int iGroup;
        int iSub;
        int iFile;
        iTime = aTime.ordinal();
        iArea = aArea.ordinal();
        iWeather = aWeather.ordinal();
        // The name is returned even when the file was not found in the tree; in that case nothing
        // is loaded or unloaded.
        result = backgroundFiles.times[iTime].areas[iArea].weathers[iWeather].mainInfo.fileName;
        iGroup = backgroundFiles.times[iTime].areas[iArea].weathers[iWeather].mainInfo.groupIndex;
        iSub = backgroundFiles.times[iTime].areas[iArea].weathers[iWeather].mainInfo.subIndex;
        iFile = backgroundFiles.times[iTime].areas[iArea].weathers[iWeather].mainInfo.fileIndex;
        switch (aAction) {
            case elmLoad:
                if (iGroup > -1) {
                    if (iSub > -1) {
                        if (iFile > -1) {
                            loadImage(((stFileDef) ((stSubGroup) ((stMainGroup) dataDefinition.toc.groups.get(iGroup)).subGroups.get(iSub)).files.get(iFile)));
                        }
                    }
                }
                break;
            case elmUnload:
                if (iGroup > -1) {
                    if (iSub > -1) {
                        if (iFile > -1) {
                            unloadImage(((stFileDef) ((stSubGroup) ((stMainGroup) dataDefinition.toc.groups.get(iGroup)).subGroups.get(iSub)).files.get(iFile)));
                        }
                    }
                }
                break;
        }
        // Drops the last four characters, e.g. BG_D_M_Rain.jpg becomes BG_D_M_Rain.
        result = result.substring(0, result.length() - 4);
        return result;
    }

    /**
     * Loads every queued file whatever its queued action, and leaves the queue and loadedCount
     * unchanged.
     */
    public void loadAll() {
        for (int i = 0; i <= (loadQueue.size() - 1); i++) {
            loadImage(((stLoaderQueue) loadQueue.get(i)).file);
        }
    }

    /**
     * Group names match without case, and every matching group is used. An empty subgroup name
     * queues all files of all its subgroups. A named subgroup with an empty file name queues all
     * of its files. With a file name, only the first match in each matching subgroup is queued. A
     * null subgroup name, or a null file name together with a named subgroup, throws
     * NullPointerException at equals.
     */
    public void queueFiles(String aGroup, String aSubGroup, String aFile, enLoadMode aAction) {
        for (int i = 0; i <= (dataDefinition.toc.groups.size() - 1); i++) {
            if (((stMainGroup) dataDefinition.toc.groups.get(i)).name.equalsIgnoreCase(aGroup)) {
                for (int j = 0; j <= (((stMainGroup) dataDefinition.toc.groups.get(i)).subGroups.size() - 1); j++) {
                    if (!aSubGroup.equals("")) {
                        if (((stSubGroup) ((stMainGroup) dataDefinition.toc.groups.get(i)).subGroups.get(j)).name.equalsIgnoreCase(aSubGroup)) {
                            for (int k = 0; k <= (((stSubGroup) ((stMainGroup) dataDefinition.toc.groups.get(i)).subGroups.get(j)).files.size() - 1); k++) {
                                if (!aFile.equals("")) {
                                    if (((stFileDef) ((stSubGroup) ((stMainGroup) dataDefinition.toc.groups.get(i)).subGroups.get(j)).files.get(k)).fileName.equalsIgnoreCase(aFile)) {
                                        enqueue(((stFileDef) ((stSubGroup) ((stMainGroup) dataDefinition.toc.groups.get(i)).subGroups.get(j)).files.get(k)), aAction);
                                        break;
                                    }
                                } else {
                                    enqueue(((stFileDef) ((stSubGroup) ((stMainGroup) dataDefinition.toc.groups.get(i)).subGroups.get(j)).files.get(k)), aAction);
                                }
                            }
                        }
                    } else {

                        for (int k = 0; k <= (((stSubGroup) ((stMainGroup) dataDefinition.toc.groups.get(i)).subGroups.get(j)).files.size() - 1); k++) {
                            enqueue(((stFileDef) ((stSubGroup) ((stMainGroup) dataDefinition.toc.groups.get(i)).subGroups.get(j)).files.get(k)), aAction);
                        }
                    }
                }
            }
        }
    }

    /**
     * Loads or unloads both cloud layers of the cell, skipping layers with no match in the tree.
     * Returns the cloud prefix, e.g. BG_DayRain_Cloud_0 for time 0 and weather 1.
     */
    public String getCloudName(clGameData.TimeOfDay aTime, clGameData.Landscape aArea, clGameData.Weather aWeather, enLoadMode aAction) {
        int iTime;
        int iArea;
        int iWeather;
        int iGroup;
        int iSub;
        int iFile;
        iTime = aTime.ordinal();
        iArea = aArea.ordinal();
        iWeather = aWeather.ordinal();
        for (int i = 0; i <= 1; i++) {
            iGroup = backgroundFiles.times[iTime].areas[iArea].weathers[iWeather].cloudInfos[i].groupIndex;
            iSub = backgroundFiles.times[iTime].areas[iArea].weathers[iWeather].cloudInfos[i].subIndex;
            iFile = backgroundFiles.times[iTime].areas[iArea].weathers[iWeather].cloudInfos[i].fileIndex;
            switch (aAction) {
                case elmLoad:
                    if (iGroup > -1) {
                        if (iSub > -1) {
                            if (iFile > -1) {
                                loadImage(((stFileDef) ((stSubGroup) ((stMainGroup) dataDefinition.toc.groups.get(iGroup)).subGroups.get(iSub)).files.get(iFile)));                            }
                        }
                    }
                    break;
                case elmUnload:
                    if (iGroup > -1) {
                        if (iSub > -1) {
                            if (iFile > -1) {
                                unloadImage(((stFileDef) ((stSubGroup) ((stMainGroup) dataDefinition.toc.groups.get(iGroup)).subGroups.get(iSub)).files.get(iFile)));                            }
                        }
                    }
                    break;
            }
        }
        return backgroundFiles.times[iTime].areas[iArea].weathers[iWeather].cloudName;
    }

    /**
     * Calls unloadImage on every queued file whatever its action. Only elmLoadUnload entries leave
     * the container, and the queue is kept.
     */
    public void unloadAll() {
        for (int i = 0; i <= (loadQueue.size() - 1); i++) {
            unloadImage(((stLoaderQueue) loadQueue.get(i)).file);
        }
    }

    /**
     * Releases the loader sprites if a run left them attached, empties the tree and the queue, and
     * drops the service references.
     */
    @Override
    protected void finalize() throws Throwable {
        try {
            // the loader sprites exist only while a load run shows them
            if (blackScreen != null)
                disposeLoaderSprites();
            clearDataStructure();
            loadQueue.clear();
            spriteEngine = null;
            soundManager = null;
            profiles = null;
        } finally {
            super.finalize();
        }
    }

    /**
     * The order matters: the tree must be read before preloading and before the background table
     * is resolved against it. mReset then empties the queue and arms START.
     */
    public void mInitiate() {
        loadDataStructure();
        preloadFiles();
        initBackgroundTable();
        mReset();
    }

    /**
     * Applies every queued action in order within one call, then empties the queue and sets
     * loadedCount to 0 for the next run.
     */
    public void mPerformRapidUnloadLoad() {
        for (int i = 0; i <= (loadQueue.size() - 1); i++) {
            switch (((stLoaderQueue) loadQueue.get(i)).mode) {
                case elmLoad:
                    loadImage(((stLoaderQueue) loadQueue.get(i)).file);
                    break;
                case elmUnload:
                    unloadImage(((stLoaderQueue) loadQueue.get(i)).file);
                    break;
            }
        }
        loadedCount = 0;
        loadQueue.clear();
    }

    /**
     * Makes at most one state step per call. Fades move alpha by 0.05 and queue batches are
     * capped, so each call does a bounded amount of work.
     */
    public void mProcess(float dt) {
        switch (programState.Value) {
            case cPRGCTRL_NULL:
                break;
            case cPRGCTRL_START:
                // An empty queue skips the loader screen and the load task and goes straight to
                // END.
                if (loadQueue.size() == 0) {
                    programState.Value = cPRGCTRL_END;
                } else {
                    if (!rapidMode) {
                        createLoaderSprites();
                        programState.Value = cPRGCTRL_FADEIN;
                    } else {
                        mPerformRapidUnloadLoad();
                        programState.Value = cPRGCTRL_END;
                    }
                }
                break;
            case cPRGCTRL_FADEIN:
                // FADEIN lowers the black screen alpha through fadeOutStep to show the loader, and
                // moves on once alpha reaches 0.
                if (!fadeOutStep()) {
                    programState.Value = cPRGCTRL_PROCESS;
                }
                break;
            case cPRGCTRL_PROCESS:
                // Queue batches run first; the load task starts only after every queued entry has
                // been handled.
                if (loadedCount < loadQueue.size()) {
                    processQueue();
                } else {
                    if (!runLoadTask()) {
                        programState.Value = cPRGCTRL_FADEOUT;
                    }
                }
                updateProgress();
                updateBar();
                stepIdle();
                break;
            case cPRGCTRL_FADEOUT:
                // FADEOUT raises the black screen alpha back to 1 and then disposes the loader
                // sprites.
                if (!fadeInStep()) {
                    disposeLoaderSprites();
                    programState.Value = cPRGCTRL_END;
                }
                break;
            case cPRGCTRL_END:
                // END passes nextControlValue to the shared control object and leaves the machine
                // idle in NULL.
                programState.Value = cPRGCTRL_NULL;
                doneControl.Value = nextControlValue;
                break;
        }
    }

    // Drops unload actions that are followed by a load of the same file, together with that load
    public void mRemoveContradictoryActionsFromQueue() {
        Vector freeQueue;
        freeQueue = new Vector();
        for (int i = 0; i <= (loadQueue.size() - 1); i++) {
            if (((stLoaderQueue) loadQueue.get(i)).mode == enLoadMode.elmUnload) {
                // The search starts at i, so an unload is paired only with a load queued after it.
                // Files are compared by id rather than by object.
                for (int j = i; j <= (loadQueue.size() - 1); j++) {
                    if (((stLoaderQueue) loadQueue.get(i)).file.id == ((stLoaderQueue) loadQueue.get(j)).file.id) {
                        if (((stLoaderQueue) loadQueue.get(j)).mode == enLoadMode.elmLoad) {
                            freeQueue.addElement(new Integer(i));
                            freeQueue.addElement(new Integer(j));
                            break;
                        }
                    }
                }
            }
        }
        if (freeQueue.size() > 0) {
            // Each removal shifts the later entries left by one, so removing in ascending order
            // uses index - i. Example: [unload a, load b, load a] records 0 and 2; removing 0
            // leaves [load b, load a], and 2 - 1 = 1 removes load a, leaving [load b].
            Collections.sort(freeQueue);
            for (int i = 0; i <= (freeQueue.size() - 1); i++) {
                final int r_index = (Integer) freeQueue.get(i);
                loadQueue.removeElementAt(r_index - i);
            }
        }
    }

    /**
     * Empties the queue and arms START, so actions must be queued after this call and before the
     * next mProcess.
     */
    public void mReset() {
        resetCounter = 0;
        percent = 0;
        rapidMode = false;
        readyFlag = false;
        loadedCount = 0;
        loadQueue.clear();
        programState.Value = cPRGCTRL_START;
    }

    /**
     * Maps a script name, compared without case, to a group; Game uses group G1, and an unknown
     * name queues nothing.
     */
    public void mScriptToQueue(String aScriptName, enLoadMode aAction) {
        if (aScriptName.equalsIgnoreCase("AllBase")) {
            queueFiles("AllBase", "", "", aAction);
        }
        if (aScriptName.equalsIgnoreCase("MainMenu")) {
            queueFiles("MainMenu", "", "", aAction);
        }
        if (aScriptName.equalsIgnoreCase("Story")) {
            queueFiles("Story", "", "", aAction);
        }
        if (aScriptName.equalsIgnoreCase("Game")) {
            queueFiles("G1", "", "", aAction);
        }
        if (aScriptName.equalsIgnoreCase("IGCongrats")) {
            queueFiles("IGCongrats", "", "", aAction);
        }
    }

    /**
     * Takes effect only if called before the run reaches END.
     */
    public void mWhenDoneSendControlTo(int aValue) {
        nextControlValue = aValue;
    }
}
