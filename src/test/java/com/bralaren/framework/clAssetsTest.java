/*
 * Checks the shipped files under src/main/assets against the loading code. A one-time setup starts
 * a headless libGDX and sends relative internal file lookups to that folder through a proxy. It
 * then builds one data manager and container, which the tests share. The first test loads the
 * loader scripts and every G2 definition row, then reads each listed sprite and plays each listed
 * animation. Every image name must be found in the container. The second test looks up and unloads
 * the background and clouds for every time, landscape and weather; the third reads the particle
 * definitions twice around a release.
 */
package com.bralaren.framework;

import static org.junit.Assert.*;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessFileHandle;
import com.bralaren.engine.clEngineDefs;
import com.bralaren.engine.clGameData;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.HashSet;
import java.util.Set;

/** The shipped data files (src/main/assets) as the loader and the sprites read them. */
public class clAssetsTest {

	/** Sprite files the screens and the engine helpers load: folder prefix, then names. */
	static final String[][] cSPRITES = {
		{"Loader/L_", "Background", "BarFill", "Number", "BlackScreen"},
		{"PreLoad/", "BlackScreen"},
		{"MainMenu/MM_", "Background", "Cloud_01", "Cloud_02", "Cloud_03", "Cloud_04", "Cloud_05", "GrassPlay",
			"LtTitle", "BtCheats", "Slot1", "Slot2", "Slot3", "NoSymbol1", "NoSymbol2", "Slot_BtBack", "Velsavio", "Bralaren"},
		{"AreaSelect/AS_", "AreaLock", "HotSpot"},
		{"LevelSelect/LS_", "Panel", "RollOver", "LtHills", "LtCoast", "LtMountains", "LtVolcano", "Lock", "HotSpot"},
		{"Help/HLP_", "Panel", "Page1", "Page2", "Page3", "HotSpot"},
		{"Story/STR_", "Page1", "Page2", "Page3", "Page4", "Page5", "BtSkip", "BtNext"},
		{"GUI/G_", "LtScore", "LtLevel"},
		{"Assets/G_A_", "BallTrail"},
		{"Background/BG_", "Weather"},
		{"IGCongrats/CG_", "Background", "BtMainMenu", "LtUnlocked", "LtAreaCoast", "LtAreaMountains", "LtAreaVolcano"},
		{"IGOptions/IGO_", "Blackscreen", "Panel", "BtPanel", "BtViewSolution", "BtMainMenu", "BtResetBoards", "BtResume",
			"SolutionAvail", "SolutionNum"},
		{"IGStats/IGS_", "Blackscreen", "Panel", "BtPanel", "SolutionAvail", "SolutionNum", "LtHighScore", "LtYourScore",
			"NewBest", "BtRetry", "BtViewSolution", "BtNext"}};

	/** Animations the callers play, then the sprites that play them; a state set shows distinct images. */
	static final String[][] cANIMATED = {
		{"On Off", "MainMenu/MM_BtHelp", "MainMenu/MM_BtPlay", "MainMenu/MM_BtMusic", "MainMenu/MM_BtSound",
			"MainMenu/MM_BtMoreGames", "MainMenu/MM_BtLeaderboard", "MainMenu/MM_BtNews", "MainMenu/MM_BtRemoveAds",
			"MainMenu/MM_BtBack", "Common/C_BtPause", "Common/C_BtReset", "AreaSelect/AS_LtHills", "AreaSelect/AS_LtCoast",
			"AreaSelect/AS_LtMountains", "AreaSelect/AS_LtVolcano", "Objects/G_O_SwitchH", "Objects/G_O_SwitchV"},
		{"Locked Unlocked", "AreaSelect/AS_PanHills", "AreaSelect/AS_PanCoast", "AreaSelect/AS_PanMountains",
			"AreaSelect/AS_PanVolcano"},
		{"None One Two Three", "LevelSelect/LS_Stars"},
		{"Empty Full", "GUI/G_Star", "IGStats/IGS_Star"},
		{"Idle", "MainMenu/MM_Dragon"},
		{clEngineDefs.cCHARACTER_PEASANT_ANIM_DEFAULT, "Peasant/G_C_Peasant", "Dragon/G_C_Dragon"},
		{clEngineDefs.cASSET_STAR_ANIM_DEFAULT, "Assets/G_A_Star"},
		{clEngineDefs.cOBJECT_FLAME_ANIM_DEFAULT, "Objects/G_O_BoneFire", "Objects/G_O_FlameH", "Objects/G_O_FlameV"},
		{clEngineDefs.cOBJECT_MOVINGFLAT_ANIM_DEFAULT, "Objects/G_O_MovingFlat", "Objects/G_O_MovingSaw",
			"Objects/G_O_MovingTri", "Objects/G_O_WaterL", "Objects/G_O_WaterM", "Objects/G_O_WaterS"}};

	/**
	 * Built and initiated once in startGdx and used by the first two tests, so their queued loads
	 * go through the same manager.
	 */
	static clDataManager pDataManager;
	// Held as the game holds it: a collected container empties the shared image list.
	static clDataContainer pDataContainer;

	/**
	 * Order matters: the headless application must exist before clNoGpu.install and before
	 * Gdx.files is read, because the proxy wraps that Files object; the container and manager are
	 * made only once the redirect is in place.
	 */
	@BeforeClass
	public static void startGdx() {
		new HeadlessApplication(new ApplicationAdapter() {});
		clNoGpu.install();
		// Internal files are read from the assets folder, as on the phone (a folder's listing names them in full)
		Files vFiles = Gdx.files;
		// Only calls named internal with a relative path are redirected, to the basedir property
		// (or the working directory when it is unset) plus src/main/assets;
		// internal("Graphics/X.spr") becomes <basedir>/src/main/assets/Graphics/X.spr. Every other
		// call, absolute internal paths included, goes to the original Files.
		Gdx.files = (Files)Proxy.newProxyInstance(Files.class.getClassLoader(), new Class[] { Files.class },
			(proxy, method, args) -> method.getName().equals("internal") && !new File((String)args[0]).isAbsolute()
				? new HeadlessFileHandle(new File(System.getProperty("basedir", "."), "src/main/assets/" + args[0]), Files.FileType.Internal)
				: method.invoke(vFiles, args));
		pDataContainer = new clDataContainer();
		pDataManager = new clDataManager(null, null, null, new clTypes.clPrgCtrl(0, 0), true);
		pDataManager.mInitiate();
	}

	/**
	 * Passes when the container's name lookup gives an id of 0 or more; -1 means the image is not
	 * loaded.
	 */
	static void assertImage(String aWhere, String aName) {
		assertTrue(aWhere + ": image " + aName + " not loaded from datastruct.dat", clDataContainer.findIdByName(aName) > -1);
	}

	/**
	 * Reads a definition from an internal path and requires two things: an image width above zero
	 * and the image name present in the container, so a missing asset fails with its path in the
	 * message.
	 */
	static clSprite load(String aPath) {
		clSprite vSprite = new clSprite();
		vSprite.mLoadDefinition(aPath);
		assertTrue(aPath + " not read", vSprite.image.width > 0);
		assertImage(aPath, vSprite.image.name);
		return vSprite;
	}

	@Test
	public void everySpriteTheCodeLoadsFindsItsImagesAndAnimations() {
		// The loader scripts, and each G2 row queued by its category and name as the engine does
		for (String vScript : new String[] {"AllBase", "MainMenu", "Story", "Game", "IGCongrats"})
			pDataManager.mScriptToQueue(vScript, clDataManager.enLoadMode.elmLoad);
		for (clEngineDefs.Definition vRow : clEngineDefs.definitions)
			if (vRow.group.equals("G2")) pDataManager.queueFiles("G2", vRow.category, vRow.name, clDataManager.enLoadMode.elmLoad);
		pDataManager.mPerformRapidUnloadLoad();

		// Index 0 of each row is the folder prefix, so names start at 1; {"GUI/G_", "LtScore"}
		// gives Graphics/GUI/G_LtScore.spr.
		for (String[] vFolder : cSPRITES)
			for (int i = 1; i < vFolder.length; i++) load("Graphics/" + vFolder[0] + vFolder[i] + ".spr");
		// Pins the definition table at 200 rows, so any change in its size is caught here before
		// the rows are loaded.
		assertEquals(200, clEngineDefs.definitions.length);
		for (clEngineDefs.Definition vRow : clEngineDefs.definitions)
			load("Graphics/" + vRow.category + "/" + vRow.spriteFile);
		assertTrue("the cheats spot takes touches", load("Graphics/MainMenu/MM_BtCheats.spr").collision.enabled);

		// Each row gives space-separated animation names first, then sprite paths; every sprite
		// must play every name and show a different image for each.
		for (String[] vSet : cANIMATED) {
			String[] vNames = vSet[0].split(" ");
			for (int i = 1; i < vSet.length; i++) {
				clSprite vSprite = load("Graphics/" + vSet[i] + ".spr");
				Set<String> vShown = new HashSet<>();
				for (String vName : vNames) {
					// Clearing the name means each check sees only the image set by this
					// mPlayAnimation call, not one left from the previous state.
					vSprite.image.name = "";
					vSprite.mPlayAnimation(vName, false, false, 0);
					assertImage(vSet[i] + " " + vName, vSprite.image.name);
					vShown.add(vSprite.image.name);
				}
				// With n names, n distinct image names are required; "On Off" needs 2, and two
				// states sharing an image give a set of 1.
				assertEquals(vSet[i] + " shows its states apart", vNames.length, vShown.size());
			}
		}
	}

	@Test
	public void theLoaderTableResolvesEveryBackgroundAndItsClouds() {
		clDataManager.enLoadMode vLoad = clDataManager.enLoadMode.elmLoad, vUnload = clDataManager.enLoadMode.elmUnload;
		// Runs every combination of the three enums, so a missing table entry for any one shows
		// up.
		for (clGameData.TimeOfDay vTime : clGameData.TimeOfDay.values())
			for (clGameData.Landscape vArea : clGameData.Landscape.values())
				for (clGameData.Weather vWeather : clGameData.Weather.values()) {
					String vName = pDataManager.getImageName(vTime, vArea, vWeather, vLoad);
					// The returned name must be both the sprite file's base name and the image
					// name inside it.
					assertEquals(vName, load("Graphics/Background/" + vName + ".spr").image.name);
					String vCloud = pDataManager.getCloudName(vTime, vArea, vWeather, vLoad);
					String[] vClouds = new String[5];
					// Cloud sprites are numbered 1 to 5 after the returned prefix; their image
					// names are kept for the unload check.
					for (int i = 0; i < 5; i++)
						vClouds[i] = load("Graphics/Background/" + vCloud + (i + 1) + ".spr").image.name;

					// The same lookups in unload mode must remove the background and all five
					// cloud images; -1 from findIdByName means gone.
					pDataManager.getImageName(vTime, vArea, vWeather, vUnload);
					pDataManager.getCloudName(vTime, vArea, vWeather, vUnload);
					assertEquals(vName + " unloaded", -1, clDataContainer.findIdByName(vName));
					for (String vImage : vClouds) assertEquals(vImage + " unloaded", -1, clDataContainer.findIdByName(vImage));
				}
	}

	@Test
	public void theParticleDefinitionsAreAllReadAgainAfterARelease() {
		clParticleManager vParticles = new clParticleManager(null);
		// The .par files are listed straight from the source tree on disk.
		File[] vFiles = new File(System.getProperty("basedir", "."), "src/main/assets/Graphics/Particles").listFiles((d, n) -> n.endsWith(".par"));
		// More than five files are required so an empty or nearly empty folder cannot pass.
		assertTrue(vFiles.length > 5);
		// The second pass shows that after release the batch loading starts over and reads every
		// definition again.
		for (int vPass = 0; vPass < 2; vPass++) {
			// Batches are loaded until the call returns false.
			while (vParticles.loadNextDefinitionBatch()) { }
			for (File vFile : vFiles)
				assertTrue(vFile.getName() + " read in pass " + vPass, vParticles.indexOfDefinition(vFile.getName().replace(".par", "")) > -1);
			vParticles.release();
		}
	}
}
