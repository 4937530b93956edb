/*
 * Generates every placeholder data file the game reads: it draws images with Java2D, saves them as
 * PNG or JPEG, and writes binary sprite definitions, font pages, particle emitters, WAV and MP3
 * tones, and finally the table of contents. All writers share static state. at() picks the current
 * group, subgroup and load method. png() and jpg() register each image into pToc and pSizes.
 * Spr.save() then looks those sizes up, so an image must be written before any sprite that names
 * it is saved. mWriteToc() serialises whatever was registered, so it runs last. Every binary file
 * goes through Bin's little-endian encoding.
 */
import java.awt.*;
import java.awt.geom.*;
import java.awt.image.BufferedImage;
import java.io.*;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.*;
import java.util.*;
import java.util.List;
import javax.imageio.*;
import javax.imageio.stream.ImageOutputStream;
import javax.sound.sampled.*;

/**
 * Writes the game's placeholder data files into src/main/assets (datastruct.dat, Graphics/**
 * images and .spr definitions, fonts, particles, Sounds/**). Run from the repository root:
 * java tools/GenAssets.java  (JDK 17; mp3 music is encoded with the `lame` command).
 */
public class GenAssets
{
	/**
	 * Resolved against the working directory, so the tool must be started from the folder that
	 * holds src/main/assets; every output path is built under it.
	 */
	static final File cROOT = new File("src/main/assets");
	/**
	 * An absolute path: if the font file is absent, main fails at createFont before anything is
	 * deleted or written.
	 */
	static final String cFONT = "/usr/share/fonts/truetype/dejavu/DejaVuSans-Bold.ttf";
	/**
	 * Load method codes. at() stores one in pMethod, and register() copies it into each
	 * table-of-contents entry.
	 */
	static final int cLOAD_UNLOAD = 0, cNEVER_UNLOAD = 1, cPRELOAD = 2;

	// datastruct.dat: group -> subgroup -> files {id, fileName, folder, loadMethod}
	static Map<String, Map<String, List<Object[]>>> pToc = new LinkedHashMap<>();
	/**
	 * Image name to {width, height}. It serves both as the duplicate check in register() and as
	 * the size source for Spr.rect() and Spr.save().
	 */
	static Map<String, int[]> pSizes = new HashMap<>();
	/**
	 * Set only by at(); register() files each new image under this group and subgroup.
	 */
	static String pGroup, pSub;
	/**
	 * pNextId starts at 1 and grows by one per registered file, so ids follow the order of
	 * png()/jpg() calls across the whole run.
	 */
	static int pMethod, pNextId = 1;
	/**
	 * Copied into every sprite saved while it is true; mObjects is the only code that sets it.
	 */
	static boolean pSolid;
	/**
	 * Loaded once in main. label() and mFont() derive every size they need from it.
	 */
	static Font pBaseFont;

	public static void main(String[] args) throws Exception
	{
		// Must come first, because every later label() call derives its font from pBaseFont.
		pBaseFont = Font.createFont(Font.TRUETYPE_FONT, new File(cFONT));
		// Clears the Graphics and Sounds trees so that images renamed or dropped from this
		// generator leave no stale files; datastruct.dat is overwritten rather than deleted.
		for (String d : new String[] {"Graphics", "Sounds"}) mDelete(new File(cROOT, d));
		// The call order fixes the output. Groups and subgroups appear in the table in the order
		// at() first names them, and ids follow the same order.
		mLoader();
		mAllBase();
		mMainMenu();
		mStory();
		mGame();
		mObjects();
		mCongrats();
		mBackground();
		mParticles();
		mSounds();
		// Must stay last: it writes only the files registered so far, so anything generated after
		// it would be missing from datastruct.dat.
		mWriteToc();
		System.out.println("Assets written to " + cROOT);
	}

	//--- Screens ------------------------------------------------------------------------------

	static void mLoader() throws Exception
	{
		// at() has to precede png(), since register() reads pGroup, pSub and pMethod at the moment
		// each image is written.
		at("PreLoad", "Loader", cPRELOAD);
		// 800x480 is the screen size used throughout; a sprite left at Spr's default position
		// (400, 240) sits at the screen centre.
		BufferedImage vImg = fill(800, 480, 0xFF1E2A48);
		Graphics2D g = gfx(vImg);
		g.setColor(new Color(0xFFFFFFFF, true));
		g.setStroke(new BasicStroke(3));
		// Frame for the loading bar, drawn in image rows 408..462. Read bottom-up, that is y
		// 18..72, whose centre is 45, and x 305..503, whose centre is 404.
		g.drawRect(305, 480 - 72, 198, 54);
		label(g, "Loading...", 0, 190, 800, 80, 40, 0xFFFFFFFF);
		png("Loader", "L_Background", vImg);
		// 190x47 fits inside the 198x54 frame; at(404, 45) below centres it on that frame.
		png("Loader", "L_BarFill", shape(190, 47, 0xFF4CC24C, "box", null, 0));
		png("Loader", "L_Number", shape(24, 32, 0x00000000, "none", "0", 0xFFFFFFFF));
		png("Loader", "L_BlackScreen", fill(64, 64, 0xFF000000));
		spr("Graphics/Loader/L_Background.spr", "L_Background").save();
		spr("Graphics/Loader/L_BarFill.spr", "L_BarFill").at(404, 45).save();
		spr("Graphics/Loader/L_Number.spr", "L_Number").at(970, 690).save();
		spr("Graphics/Loader/L_BlackScreen.spr", "L_BlackScreen").save();
		// A second subgroup of the same PreLoad group; register() appends it after Loader.
		at("PreLoad", "PreLoad", cPRELOAD);
		png("PreLoad", "BlackScreen", fill(64, 64, 0xFF000000));
		spr("Graphics/PreLoad/BlackScreen.spr", "BlackScreen").save();
	}

	/** Fonts 0 (small) and 1 (large), in clTextOut's .def layout. */
	static void mAllBase() throws Exception
	{
		// The Fonts subgroup receives only the page images; mFont's .def files are written
		// directly and never registered.
		at("AllBase", "Fonts", cNEVER_UNLOAD);
		mFont("F_Font0", 22f);
		mFont("F_Font1", 34f);
		at("AllBase", "Particles", cNEVER_UNLOAD);
		// par() names this image in every emitter it writes, so it must exist in a group that is
		// never unloaded.
		png("Particles", "P_Particle", shape(16, 16, 0xFFFFFFFF, "oval", null, 0));
	}

	static void mMainMenu() throws Exception
	{
		at("MainMenu", "MainMenu", cLOAD_UNLOAD);
		String m = "Graphics/MainMenu/";
		png("MainMenu", "MM_Background", fill(800, 480, 0xFF8CC8F0));
		spr(m + "MM_Background.spr", "MM_Background").save();
		// Cloud sizes grow with c: c=1 gives 140x60 and c=5 gives 180x76.
		for (int c = 1; c <= 5; c++)
		{
			png("MainMenu", "MM_Cloud_0" + c, shape(130 + c * 10, 56 + c * 4, 0xFFFFFFFF, "oval", null, 0));
			spr(m + "MM_Cloud_0" + c + ".spr", "MM_Cloud_0" + c).save();
		}
		png("MainMenu", "MM_GrassPlay", shape(800, 110, 0xFF4A9A3A, "box", null, 0));
		// A 110 px high strip centred at y 55 covers the bottom 0..110 of the screen.
		spr(m + "MM_GrassPlay.spr", "MM_GrassPlay").at(400, 55).save();
		png("MainMenu", "MM_LtTitle", shape(420, 70, 0x00000000, "none", "Game Title", 0xFFB03020));
		spr(m + "MM_LtTitle.spr", "MM_LtTitle").at(400, 420).save();
		png("MainMenu", "MM_Dragon_1", shape(150, 150, 0xFF2E8B3E, "oval", "Dragon", 0xFFFFFFFF));
		png("MainMenu", "MM_Dragon_2", shape(150, 150, 0xFF3FA04F, "oval", "Dragon", 0xFFFFFFFF));
		// Two frames of 600 ms each, looped; the sprite's base image is the first frame.
		spr(m + "MM_Dragon.spr", "MM_Dragon_1").at(665, 215)
			.anim("Idle", true, "MM_Dragon_1", 600, "MM_Dragon_2", 600).save();
		// The cheats spot is meant to be hidden: a faint circle, touchable from its definition.
		png("MainMenu", "MM_BtCheats", shape(50, 50, 0x30FFFFFF, "oval", null, 0));
		// rect() reads the 50x50 size from pSizes, which is why png() must run before this line.
		spr(m + "MM_BtCheats.spr", "MM_BtCheats").at(35, 445).rect(true).save();
		png("MainMenu", "MM_Slot1", shape(230, 170, 0x80203050, "rect", null, 0));
		spr(m + "MM_Slot1.spr", "MM_Slot1").at(400, 235).save();
		png("MainMenu", "MM_Slot2", shape(160, 66, 0x80203050, "rect", null, 0));
		spr(m + "MM_Slot2.spr", "MM_Slot2").at(100, 40).save();
		png("MainMenu", "MM_Slot3", shape(500, 66, 0x80203050, "rect", null, 0));
		spr(m + "MM_Slot3.spr", "MM_Slot3").at(525, 40).save();
		button("MainMenu", "MM_BtHelp", 400, 190, 140, 50, "Help", 0xFF2F6FC0);
		button("MainMenu", "MM_BtPlay", 400, 270, 190, 70, "Play", 0xFF2E9A3E);
		button("MainMenu", "MM_BtMusic", 65, 40, 64, 50, "Music", 0xFF7A4FB0);
		button("MainMenu", "MM_BtSound", 135, 40, 64, 50, "Sound", 0xFF7A4FB0);
		button("MainMenu", "MM_BtMoreGames", 340, 40, 110, 46, "More", 0xFF2F6FC0);
		button("MainMenu", "MM_BtLeaderboard", 460, 40, 110, 46, "Scores", 0xFF2F6FC0);
		button("MainMenu", "MM_BtNews", 580, 40, 110, 46, "News", 0xFF2F6FC0);
		button("MainMenu", "MM_BtRemoveAds", 700, 40, 110, 46, "No Ads", 0xFFC04030);
		// The badges sit 25 px right of and 20 px above the Music (65, 40) and Sound (135, 40)
		// button centres, so c=1 lands at 90 and c=2 at 160.
		for (int c = 1; c <= 2; c++)
		{
			// A red "X" badge on the top right corner of the Music / Sound button, word left readable.
			png("MainMenu", "MM_NoSymbol" + c, shape(26, 26, 0xFFE02020, "oval", "X", 0xFFFFFFFF));
			spr(m + "MM_NoSymbol" + c + ".spr", "MM_NoSymbol" + c).at(c == 1 ? 90 : 160, 60).save();
		}
		png("MainMenu", "MM_Slot_BtBack", shape(110, 70, 0x80203050, "rect", null, 0));
		spr(m + "MM_Slot_BtBack.spr", "MM_Slot_BtBack").at(65, 45).save();
		// Same centre as the slot above it, so the button is drawn over its slot.
		button("MainMenu", "MM_BtBack", 65, 45, 96, 52, "Back", 0xFF2F6FC0);
		png("MainMenu", "MM_Velsavio", shape(800, 480, 0xFF101820, "box", "Logo 1", 0xFFFFFFFF));
		spr(m + "MM_Velsavio.spr", "MM_Velsavio").save();
		png("MainMenu", "MM_Bralaren", shape(800, 480, 0xFF201018, "box", "Logo 2", 0xFFFFFFFF));
		spr(m + "MM_Bralaren.spr", "MM_Bralaren").save();

		at("MainMenu", "Help", cLOAD_UNLOAD);
		String[] vHelp = {"Drag the bouncers", "Launch the food", "Feed the dragon"};
		// Pages are swiped 450 apart: panel and text stay narrower than that.
		png("Help", "HLP_Panel", shape(420, 300, 0xF0F5E6C8, "rect", null, 0));
		spr("Graphics/Help/HLP_Panel.spr", "HLP_Panel").at(400, 297).save();
		// Each page is a 380x200 image. The tip text is centred by shape(), and label() then adds
		// a page header in the top 60 rows.
		for (int c = 1; c <= 3; c++)
		{
			BufferedImage vPage = shape(380, 200, 0x00000000, "none", vHelp[c - 1], 0xFF303030);
			label(gfx(vPage), "Help " + c + "/3", 0, 0, 380, 60, 36, 0xFF2F6FC0);
			png("Help", "HLP_Page" + c, vPage);
			spr("Graphics/Help/HLP_Page" + c + ".spr", "HLP_Page" + c).at(400, 297).save();
		}
		hotSpot("Help", "HLP_HotSpot");

		at("MainMenu", "AreaSelect", cLOAD_UNLOAD);
		String[] vAreas = {"Hills", "Coast", "Mountains", "Volcano"};
		int[] vAreaRgb = {0xFF5AAE4A, 0xFF3A8CC8, 0xFF8C7A6A, 0xFFC0402A};
		// vAreas and vAreaRgb are parallel arrays indexed by c.
		for (int c = 0; c < 4; c++)
		{
			String a = vAreas[c];
			png("AreaSelect", "AS_Pan" + a + "_Unlocked", shape(300, 220, vAreaRgb[c], "rect", null, 0));
			png("AreaSelect", "AS_Pan" + a + "_Locked", shape(300, 220, 0xFF606060, "rect", null, 0));
			// Two single-frame, non-looping states with 0 ms frames; the sprite starts on the
			// Unlocked image.
			spr("Graphics/AreaSelect/AS_Pan" + a + ".spr", "AS_Pan" + a + "_Unlocked").at(400, 297)
				.anim("Unlocked", false, "AS_Pan" + a + "_Unlocked", 0)
				.anim("Locked", false, "AS_Pan" + a + "_Locked", 0).save();
			png("AreaSelect", "AS_Lt" + a + "_Off", shape(220, 56, 0x00000000, "none", a, 0xFFFFFFFF));
			png("AreaSelect", "AS_Lt" + a + "_On", shape(220, 56, 0x00000000, "none", a, 0xFFFFE040));
			spr("Graphics/AreaSelect/AS_Lt" + a + ".spr", "AS_Lt" + a + "_Off").at(400, 297)
				.anim("Off", false, "AS_Lt" + a + "_Off", 0).anim("On", false, "AS_Lt" + a + "_On", 0).save();
		}
		png("AreaSelect", "AS_AreaLock", shape(60, 60, 0xFFE0B020, "rect", "Lock", 0xFF303030));
		spr("Graphics/AreaSelect/AS_AreaLock.spr", "AS_AreaLock").at(567, 389).save();
		hotSpot("AreaSelect", "AS_HotSpot");

		at("MainMenu", "LevelSelect", cLOAD_UNLOAD);
		String l = "Graphics/LevelSelect/";
		png("LevelSelect", "LS_Panel", shape(260, 240, 0xFF2F5F9F, "rect", null, 0));
		spr(l + "LS_Panel.spr", "LS_Panel").at(400, 297).save();
		png("LevelSelect", "LS_RollOver", shape(260, 240, 0x60FFFFFF, "rect", null, 0));
		spr(l + "LS_RollOver.spr", "LS_RollOver").at(400, 297).save();
		for (int c = 0; c < 4; c++)
		{
			png("LevelSelect", "LS_Lt" + vAreas[c], shape(130, 40, vAreaRgb[c], "rect", vAreas[c], 0xFFFFFFFF));
			spr(l + "LS_Lt" + vAreas[c] + ".spr", "LS_Lt" + vAreas[c]).at(598, 369).save();
		}
		String[] vStars = {"None", "One", "Two", "Three"};
		// The sprite is created before its images exist. That works because save() checks every
		// frame image only when it runs, after the loop.
		Spr vSpr = spr(l + "LS_Stars.spr", "LS_Stars_0").at(400, 219);
		for (int c = 0; c < 4; c++)
		{
			// c is the number of full stars, so vStars[c] names the state: 0 gives "None" and 3
			// gives "Three".
			png("LevelSelect", "LS_Stars_" + c, stars(150, 40, c));
			vSpr.anim(vStars[c], false, "LS_Stars_" + c, 0);
		}
		vSpr.save();
		png("LevelSelect", "LS_Lock", shape(70, 70, 0xFFE0B020, "rect", "Lock", 0xFF303030));
		spr(l + "LS_Lock.spr", "LS_Lock").at(400, 297).save();
		hotSpot("LevelSelect", "LS_HotSpot");
	}

	static void mStory() throws Exception
	{
		at("Story", "Story", cLOAD_UNLOAD);
		String[] vText = {"A hungry dragon...", "...lives by the village.", "The peasants feed it...",
			"...by throwing food.", "Help them feed it!"};
		for (int c = 1; c <= 5; c++)
		{
			// Shift binds tighter than |, so only the red byte varies: (0x30 + c*20) << 16 gives
			// 0x44 for c=1 and 0x94 for c=5.
			png("Story", "STR_Page" + c, shape(800, 480, 0xFF000000 | (0x30 + c * 20) << 16 | 0x4060, "box",
				"Story " + c + "/5: " + vText[c - 1], 0xFFFFFFFF));
			spr("Graphics/Story/STR_Page" + c + ".spr", "STR_Page" + c).save();
		}
		button("Story", "STR_BtSkip", 80, 40, 120, 50, "Skip", 0xFF806040);
		button("Story", "STR_BtNext", 720, 40, 120, 50, "Next", 0xFF2E9A3E);
	}

	/** Group G1: what the game screens and the "Game" script need (loaded as a whole). */
	static void mGame() throws Exception
	{
		// The four at("G1", ...) subgroups of this method and those of mObjects all land in the
		// one G1 group.
		at("G1", "Common", cLOAD_UNLOAD);
		// On the right edge, between the HUD's level label and the dragon's corner.
		button("Common", "C_BtPause", 765, 385, 60, 46, "Pause", 0xFF2F6FC0);
		button("Common", "C_BtReset", 765, 330, 60, 46, "Reset", 0xFFC07030);

		at("G1", "GUI", cLOAD_UNLOAD);
		png("GUI", "G_Star_Empty", star(28, 0xFF707070));
		png("GUI", "G_Star_Full", star(28, 0xFFFFD020));
		spr("Graphics/GUI/G_Star.spr", "G_Star_Empty").at(20, 580)
			.anim("Empty", false, "G_Star_Empty", 0).anim("Full", false, "G_Star_Full", 0).save();
		png("GUI", "G_LtScore", shape(64, 24, 0xA0203050, "rect", "Score", 0xFFFFFFFF));
		spr("Graphics/GUI/G_LtScore.spr", "G_LtScore").at(150, 580).save();
		png("GUI", "G_LtLevel", shape(30, 24, 0xA0203050, "rect", "Lv", 0xFFFFFFFF));
		spr("Graphics/GUI/G_LtLevel.spr", "G_LtLevel").at(700, 580).save();

		at("G1", "Weather", cLOAD_UNLOAD);
		// The folder and the table group are independent: the file goes to Graphics/Background but
		// is listed under G1/Weather. With colour 0 and kind "none", the image is fully
		// transparent.
		png("Background", "BG_Weather", shape(8, 8, 0, "none", null, 0));
		spr("Graphics/Background/BG_Weather.spr", "BG_Weather").save();

		at("G1", "IGOptions", cLOAD_UNLOAD);
		String o = "Graphics/IGOptions/";
		png("IGOptions", "IGO_Blackscreen", fill(64, 64, 0xFF000000));
		spr(o + "IGO_Blackscreen.spr", "IGO_Blackscreen").save();
		// vOpt gives the file names and vOptText the words; the two arrays are indexed together.
		String[] vOpt = {"ViewSolution", "MainMenu", "ResetBoards", "Resume"};
		String[] vOptText = {"Solution", "Menu", "Reset", "Resume"};
		// Panel 340x310 at (400,245): the buttons (hidden highlights) lie over its painted words.
		BufferedImage vPanel = shape(340, 310, 0xF0F5E6C8, "rect", null, 0);
		Graphics2D g = gfx(vPanel);
		label(g, "Paused", 0, 4, 340, 36, 28, 0xFF303030);
		for (int c = 0; c < 4; c++)
		{
			// Button centres on screen are y = 331, 271, 211, 151 for c = 0..3.
			int y = 331 - c * 60;
			// Converts screen y (up) to panel image rows. The panel top is 245 + 155 = 400, and a
			// button's top is y + 25, so row = 400 - (y + 25) = 375 - y; c=0 gives row 44. The x
			// of 30 comes from 360 - 100 - (400 - 170).
			drawShape(g, 30, 375 - y, 200, 50, 0xFF2F6FC0, "rect");
			label(g, vOptText[c], 30, 375 - y, 200, 50, 24, 0xFFFFFFFF);
			png("IGOptions", "IGO_Bt" + vOpt[c], shape(200, 50, 0xFFFFD020, "rect", vOptText[c], 0xFF303030));
			// The highlight image sits exactly over the painted button and is touchable through
			// its rect.
			spr(o + "IGO_Bt" + vOpt[c] + ".spr", "IGO_Bt" + vOpt[c]).at(360, y).rect(true).save();
		}
		// Written only after the loop, because the loop paints the buttons onto vPanel.
		png("IGOptions", "IGO_Panel", vPanel);
		spr(o + "IGO_Panel.spr", "IGO_Panel").at(400, 245).save();
		hitArea("IGOptions", "IGO_BtPanel");
		png("IGOptions", "IGO_SolutionAvail", shape(44, 30, 0xFF30A040, "rect", "OK", 0xFFFFFFFF));
		spr(o + "IGO_SolutionAvail.spr", "IGO_SolutionAvail").at(540, 331).save();
		png("IGOptions", "IGO_SolutionNum", shape(40, 40, 0xFFC03030, "oval", null, 0));
		spr(o + "IGO_SolutionNum.spr", "IGO_SolutionNum").at(491, 331).save();

		at("G1", "IGStats", cLOAD_UNLOAD);
		String s = "Graphics/IGStats/";
		png("IGStats", "IGS_Blackscreen", fill(64, 64, 0xFF000000));
		spr(s + "IGS_Blackscreen.spr", "IGS_Blackscreen").save();
		String[] vBt = {"Retry", "ViewSolution", "Next"};
		String[] vBtText = {"Retry", "Solution", "Next"};
		// The panel image is reused: vPanel and g now belong to the stats panel.
		vPanel = shape(440, 330, 0xF0F5E6C8, "rect", null, 0);
		g = gfx(vPanel);
		label(g, "Level complete", 0, 6, 440, 40, 30, 0xFF303030);
		// Panel 440x330 at (400,255); button centres (x, 140) in screen space.
		for (int c = 0; c < 3; c++)
		{
			int x = 280 + c * 120;
			// Panel left is 400 - 220 = 180 and button left is x - 50, so the image x is x - 230.
			// Panel top is 255 + 165 = 420 and button top is 140 + 25 = 165, so the image row is
			// 255.
			drawShape(g, x - 230, 255, 100, 50, 0xFF2F6FC0, "rect");
			label(g, vBtText[c], x - 230, 255, 100, 50, 20, 0xFFFFFFFF);
			png("IGStats", "IGS_Bt" + vBt[c], shape(100, 50, 0xFFFFD020, "rect", vBtText[c], 0xFF303030));
			spr(s + "IGS_Bt" + vBt[c] + ".spr", "IGS_Bt" + vBt[c]).at(x, 140).rect(true).save();
		}
		png("IGStats", "IGS_Panel", vPanel);
		spr(s + "IGS_Panel.spr", "IGS_Panel").at(400, 255).save();
		hitArea("IGStats", "IGS_BtPanel");
		png("IGStats", "IGS_SolutionAvail", shape(44, 26, 0xFF30A040, "rect", "OK", 0xFFFFFFFF));
		spr(s + "IGS_SolutionAvail.spr", "IGS_SolutionAvail").at(355, 172).save();
		png("IGStats", "IGS_SolutionNum", shape(34, 34, 0xFFC03030, "oval", null, 0));
		spr(s + "IGS_SolutionNum.spr", "IGS_SolutionNum").at(448, 168).save();
		// Only the word "Best:" is drawn, in the left half; the right half stays empty.
		png("IGStats", "IGS_LtHighScore", textLeft(240, 30, "Best:", 0xFF303030));
		spr(s + "IGS_LtHighScore.spr", "IGS_LtHighScore").at(400, 255).save();
		png("IGStats", "IGS_LtYourScore", textLeft(240, 30, "Score:", 0xFF303030));
		spr(s + "IGS_LtYourScore.spr", "IGS_LtYourScore").at(400, 220).save();
		png("IGStats", "IGS_Star_Empty", star(70, 0xFF707070));
		png("IGStats", "IGS_Star_Full", star(70, 0xFFFFD020));
		spr(s + "IGS_Star.spr", "IGS_Star_Empty").at(296, 325)
			.anim("Empty", false, "IGS_Star_Empty", 0).anim("Full", false, "IGS_Star_Full", 0).save();
		png("IGStats", "IGS_NewBest", shape(100, 36, 0xFFE04080, "rect", "New best!", 0xFFFFFFFF));
		spr(s + "IGS_NewBest.spr", "IGS_NewBest").at(560, 238).save();

		// mObjects later calls at("G1", "Assets") again, which appends to this same list, because
		// register() uses computeIfAbsent.
		at("G1", "Assets", cLOAD_UNLOAD);
		png("Assets", "G_A_BallTrail", shape(12, 12, 0xB0FFFFFF, "oval", null, 0));
		spr("Graphics/Assets/G_A_BallTrail.spr", "G_A_BallTrail").save();
	}

	/**
	 * Level objects: the 200 rows of clEngineDefs.definitions. A sprite file is written once per
	 * name, at "Graphics/<category>/<spriteFile>", its images in the same folder; G1 rows go to
	 * group G1, G2 rows to group G2 under their category, with the row's file name exactly.
	 * Vectors (offsets from the sprite centre): platforms are outlined by lines, bouncers and the
	 * food are circles.
	 */
	static void mObjects() throws Exception
	{
		// Level objects are solid (the engine's physics and emitters take only solid sprites).
		pSolid = true;
		// Characters: images G_C_<Name>_N in G1 (the rows have no image name).
		at("G1", "Peasant", cLOAD_UNLOAD);
		// Two frames differing only in colour; the Throw animation below shows the second one.
		png("Peasant", "G_C_Peasant_1", shape(60, 90, 0xFFD2A070, "oval", "Man", 0xFF303030));
		png("Peasant", "G_C_Peasant_2", shape(60, 90, 0xFFE8C090, "oval", "Man", 0xFF303030));
		// Throw shows frame 2 for 300 ms and then frame 1 with 0 ms.
		spr("Graphics/Peasant/G_C_Peasant.spr", "G_C_Peasant_1")
			.anim("Idle1", true, "G_C_Peasant_1", 0).anim("Throw", false, "G_C_Peasant_2", 300, "G_C_Peasant_1", 0).save();
		at("G1", "Dragon", cLOAD_UNLOAD);
		String[] vDragon = {"Idle1", "Idle2", "Drool", "Eat", "Fail"};
		int[] vDragonRgb = {0xFF2E8B3E, 0xFF3FA04F, 0xFF60B040, 0xFFE08020, 0xFF707070};
		// Created before its images. The frame checks in save() run after the loop has registered
		// all five.
		Spr vSpr = spr("Graphics/Dragon/G_C_Dragon.spr", "G_C_Dragon_1");
		for (int c = 0; c < 5; c++)
		{
			png("Dragon", "G_C_Dragon_" + (c + 1), shape(120, 110, vDragonRgb[c], "oval", vDragon[c], 0xFFFFFFFF));
			// Only Idle1 and Idle2 (c < 2) loop; Drool, Eat and Fail play once.
			vSpr.anim(vDragon[c], c < 2, "G_C_Dragon_" + (c + 1), 0);
		}
		vSpr.save();

		at("G1", "Assets", cLOAD_UNLOAD);
		// The outline runs from two bottom corners up the sides to a peak at (0, 70). It stays
		// within ±80, ±70, so a 160x140 image holds it.
		png("Assets", "G_A_DragonHouse", poly(160, 140, 0xFF8A5A30, new float[] {-80, -70, 80, -70, 80, 20, 0, 70, -80, 20}));
		spr("Graphics/Assets/G_A_DragonHouse.spr", "G_A_DragonHouse").save();
		png("Assets", "G_A_Pole", shape(20, 200, 0xFF909090, "box", null, 0));
		// outline() adds the four edges of a 20x200 box as line vectors matching the image.
		spr("Graphics/Assets/G_A_Pole.spr", "G_A_Pole").outline(20, 200, 0.9f, 0.5f, "S_0007_Wood_01.wav").save();
		png("Assets", "G_A_Director", shape(80, 60, 0xFFC8A060, "rect", "Sign", 0xFF303030));
		spr("Graphics/Assets/G_A_Director.spr", "G_A_Director").save();
		png("Assets", "G_A_Shed", shape(140, 110, 0xFF9A6A40, "box", "Shed", 0xFFFFFFFF));
		spr("Graphics/Assets/G_A_Shed.spr", "G_A_Shed").outline(140, 110, 0.9f, 0.5f, "S_0007_Wood_01.wav").save();
		png("Assets", "G_A_HatchOpen_1", shape(100, 30, 0xFF705030, "box", "Open", 0xFFFFFFFF));
		png("Assets", "G_A_HatchSpring_1", shape(100, 30, 0xFFB08040, "box", "Spring", 0xFFFFFFFF));
		// Two states, Open and Spring; the collision box matches the 100x30 image.
		spr("Graphics/Assets/G_A_Hatch.spr", "G_A_HatchOpen_1").anim("Open", false, "G_A_HatchOpen_1", 0)
			.anim("Spring", false, "G_A_HatchSpring_1", 0).outline(100, 30, 0.9f, 0.8f, "S_0009_Spring.wav").save();
		png("Assets", "G_A_Star_1", star(32, 0xFFFFD020));
		png("Assets", "G_A_Star_2", star(32, 0xFFFFF080));
		spr("Graphics/Assets/G_A_Star.spr", "G_A_Star_1").anim("Rotate", true, "G_A_Star_1", 200, "G_A_Star_2", 200).save();
		png("Assets", "G_A_Button", shape(40, 20, 0xFFD02020, "rect", "GO", 0xFFFFFFFF));
		spr("Graphics/Assets/G_A_Button.spr", "G_A_Button").rect(true).outline(40, 20, 0.9f, 0.5f, "S_0008_Button.wav").save();

		at("G1", "Food", cLOAD_UNLOAD);
		String[] vFood = {"Bacon", "Bread", "Burguer", "Cake", "Cheese", "Chiken", "Cookie", "Crab", "Donut",
			"Eggs", "Fish", "Ham", "Melo", "Noodles", "Pizza", "Pork", "Pumpkin"};
		// The hue c/17 spaces the 17 foods evenly around the colour wheel; each label is the
		// food's first two letters.
		for (int c = 0; c < vFood.length; c++)
		{
			String n = "G_F_" + vFood[c];
			png("Food", n, shape(40, 40, Color.HSBtoRGB(c / 17f, 0.7f, 0.85f), "oval", vFood[c].substring(0, 2), 0xFFFFFFFF));
			// Radius 20 matches the 40x40 disc. The empty string means the circle carries no
			// sound.
			spr("Graphics/Food/" + n + ".spr", n).circle(0, 0, 20, 1f, 1f, "").save();
		}

		// Platforms 300-363: sets M/S/R/V (colour) times 16 shapes (polygon, also the outline).
		String[] vSets = {"M", "S", "R", "V"};
		// vSetRgb and vSetSfx are indexed by set, like vSets.
		int[] vSetRgb = {0xFF9A6A3A, 0xFF8A8A8A, 0xFFA0503A, 0xFF553838};
		String[] vSetSfx = {"S_0007_Wood_01.wav", "S_0016_Rock.wav", "S_0022_Rock.wav", "S_0016_Rock.wav"};
		// Each row is {name, points}; arc() and box() return point arrays in the same x, y layout
		// as the literals.
		Object[][] vShapes = {
			{"Diagonal", new float[] {-70, -60, -60, -70, 70, 60, 60, 70}},
			{"HalfRound", arc(50, 8, true)},
			{"Round1", arc(30, 12, false)},
			{"Round2", arc(45, 12, false)},
			{"Short", box(80, 24)},
			{"Stairs", new float[] {-60, -30, 60, -30, 60, 30, 20, 30, 20, 0, -20, 0, -20, -10, -60, -10}},
			{"Step", box(100, 40)},
			{"StepAngle", new float[] {-50, -20, 50, -20, 50, 20, -50, 0}},
			{"Triangle", new float[] {-50, -40, 50, -40, 0, 40}},
			{"Vertical1", box(24, 60)}, {"Vertical2", box(24, 100)}, {"Vertical3", box(24, 140)},
			{"Vertical4", box(24, 180)}, {"Vertical5", box(24, 220)},
			{"Wide", box(200, 24)}, {"XL", box(300, 24)}};
		at("G2", "Platforms", cLOAD_UNLOAD);
		for (int c = 0; c < 4; c++)
		{
			// 4 sets × 16 shapes give 64 platform sprites.
			for (Object[] vShape : vShapes)
			{
				String n = "G_P_" + vSets[c] + "_" + vShape[0];
				float[] p = (float[]) vShape[1];
				// Image size from the points: box(80, 24) gives 82x26, and Stairs gives 122x62.
				int[] vBox = extent(p);
				png("Platforms", n, poly(vBox[0], vBox[1], vSetRgb[c], p));
				// lines() closes the outline, so a shape of n points gets n line vectors.
				spr("Graphics/Platforms/" + n + ".spr", n).lines(p, 0.95f, 0.6f, vSetSfx[c]).save();
			}
		}

		// Bouncers 400-438: a disc each (circle vector, draggable); rubber bands are a line
		// between two pegs, with a second image shown by "Hit" where the table has one.
		at("G2", "Bouncers", cLOAD_UNLOAD);
		String[] vBouncers = {"7", "A", "Angle", "Cross", "Diagonal", "H", "K1", "K2", "L", "N", "O1", "O2",
			"Single", "SingleLong", "SingleLong_30", "SingleLong_45", "SingleLong_50", "SingleLong_V",
			"Single_30", "Single_45", "Single_50", "Single_V", "T", "Tripod1", "Tripod2", "U1", "U2",
			"Unit", "Unit_45", "Unit_50", "Unit_V"};
		for (String b : vBouncers)
		{
			String n = "G_B_" + b;
			// Shortens the label: "SingleLong_30" becomes "SL_30" and "Tripod2" becomes "Tr2".
			png("Bouncers", n, shape(52, 52, 0xFF3070D0, "oval", b.replace("Single", "S").replace("Long", "L").replace("Tripod", "Tr"), 0xFFFFFFFF));
			// A collision circle of radius 26 fits the 52 px disc, and circleHit(38) makes the
			// touch circle wider than the disc.
			spr("Graphics/Bouncers/" + n + ".spr", n).circle(0, 0, 26, 1f, 1f, "S_0009_Spring.wav").circleHit(38).save();
		}
		String[] vRubbers = {"0", "30", "45", "90", "S0", "S30", "S45", "S90"};
		Set<String> vTwoRows = Set.of("45", "S0", "S30", "S90");
		for (String r : vRubbers)
		{
			// "S" marks the short band: "S45" has length 70 and angle 45, while "45" has length
			// 120.
			boolean vShort = r.startsWith("S");
			float a = (float) Math.toRadians(Integer.parseInt(vShort ? r.substring(1) : r));
			// (dx, dy) is half the band vector. For "45", dx = dy ≈ 42.43.
			float len = vShort ? 70 : 120, dx = (float) Math.cos(a) * len / 2, dy = (float) Math.sin(a) * len / 2;
			// The image is the band's extent plus 16 px for the pegs: "45" gives 101x101 and "0"
			// gives 136x16.
			int w = (int) Math.ceil(Math.abs(dx) * 2) + 16, h = (int) Math.ceil(Math.abs(dy) * 2) + 16;
			String n = "G_B_Rubber" + r;
			png("Bouncers", n + "_1", band(w, h, dx, dy, 0xFFE04040));
			// Idle comes first in the list, ahead of Hit.
			Spr s = spr("Graphics/Bouncers/" + n + ".spr", n + "_1").anim("Idle", false, n + "_1", 0);
			// Only these four bands get a second image; the others reuse _1 for Hit so every band
			// still has a Hit state.
			if (vTwoRows.contains(r))
			{
				// The second image is the same band at 80 % of its length.
				png("Bouncers", n + "_2", band(w, h, dx * 0.8f, dy * 0.8f, 0xFFFF9090));
				s.anim("Hit", false, n + "_2", 200, n + "_1", 0);
			}
			else s.anim("Hit", false, n + "_1", 0);
			// Vectors: the band as one line between the pegs, plus a radius 6 circle at each peg
			// with no sound. circleHit then gives the touch radius.
			s.line(-dx, -dy, dx, dy, 1f, 1.2f, "S_0013_Elastic.wav").circle(-dx, -dy, 6, 1f, 1f, "")
				.circle(dx, dy, 6, 1f, 1f, "").circleHit(38).save();
		}

		// Objects 500-543: {name, w, h, colour, kind, image frames (1 = name_1), animation}.
		// kind: b box outline, c circle, x cross lines, t triangle, o round field / - box, no vectors.
		at("G2", "Objects", cLOAD_UNLOAD);
		Object[][] vObjects = {
			{"BlackHole", 72, 72, 0xFF402060, "o", 0, null}, {"BoneFire", 60, 60, 0xFFE06020, "t", 1, "Fire"},
			{"FireBreatherH", 80, 40, 0xFF903020, "b", 0, null}, {"FireBreatherV", 40, 80, 0xFF903020, "b", 0, null},
			{"FlameH", 120, 30, 0xFFFF8020, "b", 1, "Fire"}, {"RotCross", 120, 120, 0xFF607080, "x", 0, null},
			{"MovingFlat", 120, 24, 0xFF607080, "b", 1, "Move"}, {"MovingSaw", 60, 60, 0xFFA0A0B0, "c", 1, "Move"},
			{"MovingTri", 80, 60, 0xFF607080, "t", 1, "Move"}, {"PoolSuport", 140, 40, 0xFF808060, "b", 0, null},
			{"PortalA", 60, 80, 0xFF20C0E0, "o", 0, null}, {"PortalB", 60, 80, 0xFFE020C0, "o", 0, null},
			{"SandL", 200, 40, 0xFFE0C080, "b", 0, null}, {"SandM", 140, 40, 0xFFE0C080, "b", 0, null},
			{"SandS", 80, 40, 0xFFE0C080, "b", 0, null}, {"RotGear", 100, 100, 0xFF707070, "c", 0, null},
			{"SwitchH", 50, 30, 0xFFD02020, "b", 1, "Off"}, {"SwitchV", 30, 50, 0xFFD02020, "b", 1, "Off"},
			{"TrampolinA", 80, 30, 0xFF30A030, "b", 1, null}, {"TrampolinH", 100, 24, 0xFF30A030, "b", 1, null},
			{"TrampolinV", 24, 100, 0xFF30A030, "b", 1, null}, {"TubeCorner", 80, 80, 0xFF4080A0, "b", 0, null},
			{"TubeH", 160, 50, 0xFF4080A0, "b", 0, null}, {"TubeLongH", 300, 50, 0xFF4080A0, "b", 0, null},
			{"TubeLongV", 50, 300, 0xFF4080A0, "b", 0, null}, {"TubeV", 50, 160, 0xFF4080A0, "b", 0, null},
			{"Waterfall_L", 48, 512, 0xA04090E0, "-", 0, null}, {"WaterL", 240, 60, 0xA02060C0, "-", 1, "Move"},
			{"WaterM", 160, 60, 0xA02060C0, "-", 1, "Move"}, {"WaterMill", 120, 120, 0xFF8A6A40, "c", 0, null},
			{"WaterS", 100, 60, 0xA02060C0, "-", 1, "Move"}, {"Wheel", 100, 100, 0xFF8A6A40, "c", 0, null},
			{"WindFan", 60, 60, 0xFFB0B0D0, "o", 0, null}, {"WindFrameB", 100, 30, 0xFF808090, "b", 0, null},
			{"WindFrameR", 30, 100, 0xFF808090, "b", 0, null}, {"WindFrameLR", 120, 40, 0xFF808090, "b", 0, null},
			{"WindFrameTB", 40, 120, 0xFF808090, "b", 0, null}, {"WindMill", 140, 140, 0xFF9A7A50, "x", 0, null},
			{"RotShuriken", 90, 90, 0xFF505060, "x", 0, null}, {"RotTri", 100, 90, 0xFF607080, "t", 0, null},
			{"RotTunnel", 140, 60, 0xFF607080, "b", 0, null}, {"FlameV", 30, 120, 0xFFFF8020, "b", 1, "Fire"},
			{"Waterfall_M", 40, 322, 0xA04090E0, "-", 0, null}, {"Waterfall_S", 32, 152, 0xA04090E0, "-", 0, null}};
		// Each row yields one image, one sprite and the vectors its kind calls for.
		for (Object[] o : vObjects)
		{
			String n = "G_O_" + o[0], k = (String) o[4];
			int w = (Integer) o[1], h = (Integer) o[2], rgb = (Integer) o[3];
			// Column 5 equal to 1 gives the image a "_1" suffix; any other value uses the bare
			// name.
			String i = n + ((Integer) o[5] == 1 ? "_1" : "");
			// Chosen by substring, first match wins; anything else gets the rock sound.
			String vSfx = n.contains("Sand") ? "S_0001_Sand.wav" : n.contains("Trampolin") ? "S_0026_Trampolin.wav"
				: n.contains("Tube") ? "S_0017_Tube.wav" : "S_0016_Rock.wav";
			// The nf value passed to the vectors: 1.3 for trampolines, 0.2 for sand, 0.6 for the
			// rest.
			float nf = n.contains("Trampolin") ? 1.3f : n.contains("Sand") ? 0.2f : 0.6f;
			// Lower-case letters are stripped, so "RotGear" becomes "RG" and "Waterfall_L" becomes
			// "W_L".
			String vLabel = ((String) o[0]).replaceAll("[a-z]", "");
			// c and o give an oval, t a triangle pointing up, x a cross, and b and - a plain box.
			png("Objects", i, k.equals("c") || k.equals("o")
				? shape(w, h, rgb, "oval", vLabel, 0xFFFFFFFF)
				: k.equals("t") ? poly(w, h, rgb, new float[] {-w / 2f, -h / 2f, w / 2f, -h / 2f, 0, h / 2f})
				: k.equals("x") ? cross(w, h, rgb) : shape(w, h, rgb, "box", vLabel, 0xFFFFFFFF));
			Spr s = spr("Graphics/Objects/" + n + ".spr", i);
			// A row with no animation name keeps only its base image; the trampolines, for
			// example, have a _1 image but no state.
			if (o[6] != null) s.anim((String) o[6], true, i, 0);
			if (n.contains("Switch"))
			{
				// "On" shows a second image kept in G1 (the engine queues only the table's rows).
				at("G1", "Objects", cLOAD_UNLOAD);
				png("Objects", n + "_2", shape(w, h, 0xFF30C030, "box", vLabel, 0xFFFFFFFF));
				at("G2", "Objects", cLOAD_UNLOAD);
				s.anim("On", false, n + "_2", 0);
			}
			// Kinds "o" and "-" have no case, so those sprites get no vectors.
			switch (k)
			{
				case "b": s.outline(w, h, 0.9f, nf, vSfx); break;
				case "c": s.circle(0, 0, w / 2f, 0.95f, 0.8f, vSfx); break;
				case "t": s.lines(new float[] {-w / 2f, -h / 2f, w / 2f, -h / 2f, 0, h / 2f}, 0.95f, 0.6f, vSfx); break;
				case "x": s.line(-w / 2f, -h / 2f, w / 2f, h / 2f, 0.95f, 0.8f, vSfx).line(-w / 2f, h / 2f, w / 2f, -h / 2f, 0.95f, 0.8f, vSfx); break;
			}
			s.save();
		}

		// Sprites saved from here on are not solid; all those saved before mObjects were not solid
		// either, since the flag starts false.
		pSolid = false;
		at("G2", "Tutorial", cLOAD_UNLOAD);
		String[] vTips = {"1_01", "1_02", "2_01", "2_02", "2_03", "3_01", "4_01", "5_01", "6_01", "7_01", "10_01",
			"12_01", "14_01", "18_01", "21_01", "24_01", "28_01", "28_02", "32_01", "35_01", "40_01"};
		for (String t : vTips)
		{
			String n = "G_T_Lv" + t;
			// replace("_0", " #") turns "1_01" into "1 #1" and "28_02" into "28 #2".
			png("Tutorial", n, shape(220, 60, 0xF0FFFFF0, "rect", "Tip: level " + t.replace("_0", " #"), 0xFF303030));
			spr("Graphics/Tutorial/" + n + ".spr", n).save();
		}
	}

	static void mCongrats() throws Exception
	{
		at("IGCongrats", "IGCongrats", cLOAD_UNLOAD);
		String c = "Graphics/IGCongrats/";
		BufferedImage vImg = fill(800, 480, 0xFF30206A);
		label(gfx(vImg), "Congratulations!", 0, 40, 800, 80, 48, 0xFFFFE040);
		png("IGCongrats", "CG_Background", vImg);
		spr(c + "CG_Background.spr", "CG_Background").save();
		button("IGCongrats", "CG_BtMainMenu", 400, 80, 200, 60, "Menu", 0xFF2F6FC0);
		png("IGCongrats", "CG_LtUnlocked", shape(400, 50, 0x00000000, "none", "World unlocked:", 0xFFFFFFFF));
		spr(c + "CG_LtUnlocked.spr", "CG_LtUnlocked").at(400, 300).save();
		// Only the three areas after the first get an unlock label.
		for (String a : new String[] {"Coast", "Mountains", "Volcano"})
		{
			png("IGCongrats", "CG_LtArea" + a, shape(300, 56, 0x00000000, "none", a, 0xFF80FF80));
			spr(c + "CG_LtArea" + a + ".spr", "CG_LtArea" + a).at(400, 235).save();
		}
	}

	/** Group "Background": BG_<T>_<R>_<W>.jpg and BG_<Phase>Clouds<W>_1/_2.png with their sprites. */
	static void mBackground() throws Exception
	{
		// Letter codes and phase names are parallel: vTime[t] names the backgrounds and vPhase[t]
		// the clouds.
		String[] vTime = {"D", "A", "N"}, vPhase = {"Day", "After", "Night"};
		String[] vRegion = {"M", "B", "H", "V"}, vWeather = {"Clear", "Rain", "Snow"};
		int[] vSky = {0xFF80C0F0, 0xFFF0A060, 0xFF182040};
		int[] vGround = {0xFF807060, 0xFFE0C880, 0xFF4A9A3A, 0xFF603028};
		at("Background", "Backgrounds", cLOAD_UNLOAD);
		// 3 times × 4 regions × 3 weathers give 36 background images.
		for (int t = 0; t < 3; t++)
			for (int r = 0; r < 4; r++)
				for (int w = 0; w < 3; w++)
				{
					String n = "BG_" + vTime[t] + "_" + vRegion[r] + "_" + vWeather[w];
					// Clear (w=0) keeps the sky colour; rain blends 35 % toward gray and snow 35 %
					// toward white.
					Color vSky2 = mix(new Color(vSky[t]), w == 1 ? Color.GRAY : Color.WHITE, w == 0 ? 0f : 0.35f);
					BufferedImage vImg = fill(800, 480, vSky2.getRGB());
					Graphics2D g = gfx(vImg);
					// Under snow the ground is blended 60 % toward white.
					g.setColor(w == 2 ? mix(new Color(vGround[r]), Color.WHITE, 0.6f) : new Color(vGround[r]));
					// One ground silhouette per region index; region 3 and anything above it falls
					// to the default.
					switch (r)
					{
						case 0: g.fill(new Polygon(new int[] {0, 300, 800}, new int[] {480, 140, 480}, 3)); break;
						case 1: g.fillRect(0, 380, 800, 100); g.setColor(new Color(0xFF3070C0)); g.fillRect(0, 330, 800, 50); break;
						case 2: g.fill(new Ellipse2D.Float(-200, 300, 1200, 400)); break;
						default: g.fill(new Polygon(new int[] {150, 350, 450, 650}, new int[] {480, 160, 160, 480}, 4));
					}
					// Writes the code without its prefix, "D M Clear" for example, in the
					// bottom-left corner.
					label(g, n.substring(3).replace('_', ' '), 0, 455, 120, 22, 14, 0xC0FFFFFF);
					// JPEG, so register() lists the file as .jpg; the sprite names the image
					// without an extension.
					jpg("Background", n, vImg);
					spr("Graphics/Background/" + n + ".spr", n).save();
				}
		at("Background", "Clouds", cLOAD_UNLOAD);
		// Clouds are drawn for only the first two weathers, Clear and Rain, so no snow clouds
		// exist.
		for (int t = 0; t < 3; t++)
			for (int w = 0; w < 2; w++)
			{
				// The cloud colour is white or gray, blended 30 % toward the phase's sky.
				int vRgb = mix(w == 0 ? Color.WHITE : Color.GRAY, new Color(vSky[t]), 0.3f).getRGB();
				String n = "BG_" + vPhase[t] + "Clouds" + vWeather[w];
				png("Background", n + "_1", shape(180, 80, vRgb, "oval", null, 0));
				png("Background", n + "_2", shape(140, 60, vRgb, "oval", null, 0));
				// Five sprite files per phase and weather share two images: odd c uses _1 and even
				// c uses _2. The sprite path "BG_DayClear_Cloud_01" differs in form from the image
				// name "BG_DayCloudsClear_1".
				for (int c = 1; c <= 5; c++)
					spr("Graphics/Background/BG_" + vPhase[t] + vWeather[w] + "_Cloud_0" + c + ".spr", n + (c % 2 == 1 ? "_1" : "_2")).save();
			}
	}

	//--- Particles (clParticleManager's .par/.pag layout) --------------------------------------

	static void mParticles() throws Exception
	{
		// {name, count, life ms, spawn step ms, loop, type, spreadX, spreadY, stepX0, stepY0,
		//  stepX1, stepY1, rgb, scale0, scale1, additive, offsetX, offsetY}
		Object[][] vSingles = {
			{"S_G_StarGlow", 6, 800, 130, true, 1, 0, 0, 0.6f, 0.6f, 0.1f, 0.1f, 0xFFF060, 1.2f, 0.4f, true, 0, 0},
			{"S_G_BlackHole", 10, 900, 90, true, 1, 0, 0, -0.2f, -0.2f, -1.5f, -1.5f, 0xA040FF, 1.0f, 0.3f, true, 0, 0},
			{"S_G_Portal", 8, 700, 90, true, 1, 0, 0, 0.8f, 0.8f, 0.2f, 0.2f, 0x40E0FF, 0.8f, 0.3f, true, 0, 0},
			{"S_G_RedButtonTrigger", 10, 400, 0, false, 1, 0, 0, 3f, 3f, 0.5f, 0.5f, 0xFF3030, 0.8f, 0.2f, true, 0, 0},
			{"S_G_Bubbles_L", 8, 1000, 120, true, 0, 30, 0, 0, -1.2f, 0.3f, -1.8f, 0xC0E8FF, 0.6f, 0.9f, false, 0, 0},
			{"S_G_Bubbles_M", 6, 900, 150, true, 0, 20, 0, 0, -1.2f, 0.3f, -1.8f, 0xC0E8FF, 0.5f, 0.8f, false, 0, 0},
			{"S_G_Bubbles_S", 4, 800, 200, true, 0, 12, 0, 0, -1.2f, 0.3f, -1.8f, 0xC0E8FF, 0.4f, 0.6f, false, 0, 0},
			{"S_G_Rain", 40, 1000, 25, true, 0, 400, 0, -1f, 8f, -1.5f, 10f, 0x90B0FF, 0.4f, 0.4f, false, 400, 1},
			{"S_G_Snow", 50, 3000, 60, true, 0, 400, 0, 0.4f, 2f, -0.4f, 2.5f, 0xFFFFFF, 0.5f, 0.5f, false, 400, 1},
			{"S_G_StatsNewHigh", 16, 700, 0, false, 1, 0, 0, 4f, 4f, 0.5f, 0.5f, 0xFF80C0, 1.0f, 0.2f, true, 0, 0},
			{"S_G_StatsStar", 12, 600, 0, false, 1, 0, 0, 3f, 3f, 0.3f, 0.3f, 0xFFE040, 1.0f, 0.2f, true, 0, 0}};
		// Single emitters go directly in Graphics/Particles, where the group members below do not.
		for (Object[] p : vSingles) par(new File(cROOT, "Graphics/Particles/" + p[0] + ".par"), p);
		// Groups: .pag plus <group>N.par (internal names <group>N), in a sub-folder so that the
		// non-recursive .par scan leaves them to their group. Group origin and member offsets
		// are both (0, 240) as read (Y := 480 - Y), so each member starts at the fired point.
		float[][] vDirs = {{0, -3}, {0, 3}, {3, 0}, {-3, 0}}; // N, S, E, W per 16 ms (y is subtracted)
		Map<String, float[][]> vFans = new LinkedHashMap<>();
		vFans.put("G_G_FanNSEW", vDirs);
		vFans.put("G_G_FanN", new float[][] {vDirs[0]});
		vFans.put("G_G_FanS", new float[][] {vDirs[1]});
		vFans.put("G_G_FanE", new float[][] {vDirs[2]});
		vFans.put("G_G_FanW", new float[][] {vDirs[3]});
		vFans.put("G_G_FanEW", new float[][] {vDirs[2], vDirs[3]});
		vFans.put("G_G_FanNS", new float[][] {vDirs[0], vDirs[1]});
		// Each fan writes one .pag with its member count, then one .par per direction, numbered
		// from 1.
		for (Map.Entry<String, float[][]> e : vFans.entrySet())
		{
			float[][] d = e.getValue();
			pag(e.getKey(), d.length);
			for (int j = 0; j < d.length; j++)
				par(new File(cROOT, "Graphics/Particles/Groups/" + e.getKey() + (j + 1) + ".par"), new Object[] {
					e.getKey() + (j + 1), 8, 420, 50, true, 0, d[j][0] == 0 ? 20 : 0, d[j][1] == 0 ? 20 : 0,
					d[j][0], d[j][1], d[j][0] * 1.5f, d[j][1] * 1.5f, 0xE0F0FF, 0.4f, 0.7f, false, 0, 240});
		}
		// These lengths match the heights of the Waterfall_L/M/S objects.
		int[] vFall = {512, 322, 152};
		String[] vSize = {"L", "M", "S"};
		for (int c = 0; c < 3; c++)
		{
			String n = "G_G_WaterFall_" + vSize[c];
			// The particle steps 8 px per 16 ms, so it must live height × 16 / 8 ms to cover the
			// fall: 512 gives 1024 ms.
			int vLife = vFall[c] * 16 / 8;
			pag(n, 2);
			par(new File(cROOT, "Graphics/Particles/Groups/" + n + "1.par"), new Object[] {
				n + "1", 12, vLife, vLife / 12, true, 0, 14 - c * 3, 0, 0, 8f, 0, 8f, 0x80C0FF, 0.6f, 0.6f, false, 0, 240});
			par(new File(cROOT, "Graphics/Particles/Groups/" + n + "2.par"), new Object[] {
				n + "2", 4, 300, 75, true, 1, 0, 0, 1f, 1f, 0.2f, 0.2f, 0xFFFFFF, 0.8f, 1.2f, false, 0, 240});
		}
	}

	static void pag(String name, int count) throws IOException
	{
		// Layout: name, member count, then the group origin 0 and 240.
		Bin b = new Bin();
		b.str(name).i(count).i(0).i(240);
		b.save(new File(cROOT, "Graphics/Particles/Groups/" + name + ".pag"));
	}

	/** One emitter definition; field meanings as clParticleEmitter uses them. */
	static void par(File f, Object[] p) throws IOException
	{
		// Unpacks the 24-bit colour into 0..1 channels: 0xFFF060 gives r 1, g ≈ 0.94, b ≈ 0.38.
		float r = ((Integer) p[12] >> 16 & 255) / 255f, g = ((Integer) p[12] >> 8 & 255) / 255f, bl = ((Integer) p[12] & 255) / 255f;
		Bin b = new Bin();
		// Internal name, the shared particle image, and four 16s.
		b.str((String) p[0]).str("P_Particle").i(16).i(16).i(16).i(16);
		b.f(0).f(r).f(g).f(bl).f(1f).f(fl(p[13])).f(fl(p[8])).f(fl(p[9]));          // initial
		b.f(0).f(r).f(g).f(bl).f(0f).f(fl(p[14])).f(fl(p[10])).f(fl(p[11]));        // final
		// The life variance written is a fifth of the life.
		b.f(0).f(0.1f).f(0.2f).f(0.2f).i(in(p[2]) / 5).i(0).i(in(p[6])).i(in(p[7])); // variances, spread
		// The additive flag is written as 6 when set and 0 otherwise, followed by life, spawn
		// step, count and type from the row.
		b.i(0).i(0).i(0).i((Boolean) p[15] ? 6 : 0).i(in(p[2])).i(in(p[3])).i(in(p[1])).i(in(p[5]));
		// Loop flag, then the row's two offsets.
		b.bool((Boolean) p[4]).i(in(p[16])).i(in(p[17])).bool(false).f(0.9f).f(0);
		b.i(0).i(0).i(0).i(0).i(0);
		b.save(f);
	}

	/**
	 * Rows mix Integer and Float literals, so a value such as 0 in a float column still converts.
	 */
	static float fl(Object o) { return ((Number) o).floatValue(); }

	/**
	 * Also takes a Float; intValue() truncates it toward zero.
	 */
	static int in(Object o) { return ((Number) o).intValue(); }

	//--- Sounds -----------------------------------------------------------------------------

	static final String[] cSFX = {"S_0001_Sand.wav", "S_0002_Portal_In.wav", "S_0003_Portal_Out.wav",
		"S_0004_Lever.wav", "S_0005_WaterSpash.wav", "S_0006_Click.wav", "S_0007_Wood_01.wav", "S_0008_Button.wav",
		"S_0009_Spring.wav", "S_0010_BlackHole.wav", "S_0011_Throw.wav", "S_0012_Swallow.wav", "S_0013_Elastic.wav",
		"S_0014_Burn.wav", "S_0015_Eat.wav", "S_0016_Rock.wav", "S_0017_Tube.wav", "S_0018_Select.wav",
		"S_0020_HatchOpen.wav", "S_0021_HatchClose.wav", "S_0022_Rock.wav", "S_0023_InHole.wav", "S_0023_Wood_02.wav",
		"S_0024_Grass.wav", "S_0025_InHole.wav", "S_0026_Trampolin.wav", "S_0027_Stars_01.wav", "S_0028_Stars_02.wav",
		"S_0029_Stars_03.wav", "S_0030_Bamboo.wav", "S_0031_FanTouch.wav", "S_0032_DragonDroll.wav", "S_0033_DragonFail.wav"};

	static void mSounds() throws Exception
	{
		// Each effect is an 80 ms tone whose pitch rises by 40 Hz per index, from 300 Hz for the
		// first to 1580 Hz for the 33rd.
		for (int c = 0; c < cSFX.length; c++)
			wav(new File(cROOT, "Sounds/Sfx/" + cSFX[c]), new float[] {300 + 40 * c}, 80, 11025);
		// Game music stays WAV: four notes over 1.6 s at 11025 Hz, which is 4410 samples per note.
		wav(new File(cROOT, "Sounds/Music/M_0003_Game.wav"), new float[] {392, 440, 494, 440}, 1600, 11025);
		// The menu and victory tunes go through mp3(), which renders a 2 s WAV and encodes it.
		mp3("M_0001_Menu.mp3", new float[] {523, 659, 784, 659});
		mp3("M_0002_Victory.mp3", new float[] {523, 659, 784, 1047});
	}

	/** 16-bit mono tone(s), one note after the other, soft edges. */
	static void wav(File f, float[] notes, int ms, int rate) throws IOException
	{
		// Samples in total, and per note: 11025 × 80 / 1000 gives 882 for a single note.
		int n = rate * ms / 1000, per = n / notes.length;
		byte[] pcm = new byte[n * 2];
		for (int i = 0; i < n; i++)
		{
			// k is clamped so samples left over by the integer division stay on the last note; j
			// is the sample's position within its note.
			int k = Math.min(i / per, notes.length - 1), j = i - k * per;
			// A linear ramp over 10 ms (110.25 samples at 11025 Hz) at both ends of every note
			// avoids clicks between notes.
			double env = Math.min(1, Math.min(j, per - j) / (rate * 0.01));
			// Peak 6000 of the 32767 range. The phase runs on the global index i, not on j.
			short v = (short) (Math.sin(2 * Math.PI * notes[k] * i / rate) * 6000 * env);
			// Low byte first, matching the little-endian AudioFormat below.
			pcm[2 * i] = (byte) v;
			pcm[2 * i + 1] = (byte) (v >> 8);
		}
		f.getParentFile().mkdirs();
		// 16-bit signed, mono, with bigEndian false.
		AudioFormat fmt = new AudioFormat(rate, 16, 1, true, false);
		// Length is given in frames; one mono 16-bit frame is the two bytes per sample above.
		AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(pcm), fmt, n), AudioFileFormat.Type.WAVE, f);
	}

	static void mp3(String name, float[] notes) throws Exception
	{
		// The intermediate WAV goes to the system temp folder, not under cROOT.
		File vTmp = File.createTempFile("music", ".wav");
		wav(vTmp, notes, 2000, 22050);
		File vOut = new File(cROOT, "Sounds/Music/" + name);
		// Encoded at 16 kbps mono. inheritIO() lets the encoder's messages appear on this console.
		Process p = new ProcessBuilder("lame", "--quiet", "-b", "16", "-m", "m", vTmp.getPath(), vOut.getPath())
			.inheritIO().start();
		// Waits for the encoder; a non-zero exit code aborts the whole run with an IOException.
		if (p.waitFor() != 0) throw new IOException("lame failed for " + name);
		vTmp.delete();
	}

	//--- Fonts --------------------------------------------------------------------------------

	/**
	 * Renders ASCII 32..126 of DejaVu Sans Bold (white) onto one page image "<name>_0", cells a
	 * line high; baseline = offset that centres capitals on the y given to a MIDDLE draw.
	 */
	static void mFont(String name, float size) throws IOException
	{
		Font vFont = pBaseFont.deriveFont(size);
		Graphics2D m = gfx(new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB));
		m.setFont(vFont);
		FontMetrics fm = m.getFontMetrics();
		// Line height is ascent + descent. Glyph cells wrap inside a 512 px page.
		int asc = fm.getAscent(), desc = fm.getDescent(), lh = asc + desc, pageW = 512;
		// Cap height is measured from the visual bounds of "H" and rounded up.
		int cap = (int) Math.ceil(vFont.createGlyphVector(m.getFontRenderContext(), "H").getVisualBounds().getHeight());
		List<int[]> cells = new ArrayList<>();
		int x = 0, y = 0;
		// 95 printable characters, codes 32 to 126.
		for (int c = 32; c < 127; c++)
		{
			// Each cell is the glyph's advance plus 2 px; the glyph is drawn 1 px in, so
			// neighbours cannot bleed into each other.
			int w = fm.charWidth(c) + 2;
			// A cell that would cross the 512 px edge starts a new row one line height lower.
			if (x + w > pageW) { x = 0; y += lh; }
			// Per cell: {code, x, y, cell width, advance}.
			cells.add(new int[] {c, x, y, w, fm.charWidth(c)});
			x += w;
		}
		// Page height is the last row's top plus one line, so the page holds every row.
		BufferedImage vPage = new BufferedImage(pageW, y + lh, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = gfx(vPage);
		g.setFont(vFont);
		g.setColor(Color.WHITE);
		Bin b = new Bin();
		// Header: the name prefix written twice, line height, ascent, descent, ascent - cap/2
		// (which puts a capital's middle on the draw y), and the glyph count.
		b.str(name + "_").str(name + "_").i(lh).i(asc).i(desc).i(asc - cap / 2).i(cells.size());
		for (int[] c : cells)
		{
			// Baseline at the cell top plus the ascent.
			g.drawString(String.valueOf((char) c[0]), c[1] + 1, c[2] + asc);
			// Per glyph: code, 0, x, y, cell width, line height, advance, 0.
			b.i(c[0]).i(0).i(c[1]).i(c[2]).i(c[3]).i(lh).i(c[4]).i(0);
		}
		png("Fonts", name + "_0", vPage);
		// The .def is written directly, so it never enters datastruct.dat.
		b.save(new File(cROOT, "Graphics/Fonts/" + name + ".def"));
	}

	//--- Sprites (.spr layout of /work/design.md) ----------------------------------------------

	static Spr spr(String path, String image) { return new Spr(path, image); }

	/**
	 * Collects one sprite's position, touch area, animations and vectors in memory; save() encodes
	 * them. Nothing is written until then.
	 */
	static class Spr
	{
		String path, image;
		/**
		 * Default centre (400, 240), the middle of the 800x480 screen. radius is used only by
		 * circleHit().
		 */
		float x = 400, y = 240, radius;
		/**
		 * method stays 0 unless rect() sets 2 or circleHit() sets 3; cw and ch stay 0 for circles.
		 */
		int method, cw, ch;
		boolean enabled;
		List<Object[]> anims = new ArrayList<>();
		List<Object[]> vectors = new ArrayList<>();

		Spr(String p, String i) { path = p; image = i; }

		Spr at(float ax, float ay) { x = ax; y = ay; return this; }

		/** Touchable rectangle the size of the image. */
		Spr rect(boolean on) { method = 2; cw = pSizes.get(image)[0]; ch = pSizes.get(image)[1]; enabled = on; return this; }

		Spr circleHit(float r) { method = 3; radius = r; enabled = true; return this; }

		/** frames: image name, ms, image name, ms, ... */
		Spr anim(String name, boolean loop, Object... frames) { anims.add(new Object[] {name, loop, frames}); return this; }

		Spr line(float sx, float sy, float ex, float ey, float tf, float nf, String sfx)
		{
			// Line record: type 0, start, end, radius 0, tf, nf, sound.
			vectors.add(new Object[] {0, sx, sy, ex, ey, 0f, tf, nf, sfx});
			return this;
		}

		Spr circle(float cx, float cy, float r, float tf, float nf, String sfx)
		{
			// Circle record: type 1, centre, end fields 0, radius, tf, nf, sound.
			vectors.add(new Object[] {1, cx, cy, 0f, 0f, r, tf, nf, sfx});
			return this;
		}

		/** Closed outline through the points (x, y pairs). */
		Spr lines(float[] p, float tf, float nf, String sfx)
		{
			for (int i = 0; i < p.length; i += 2)
				line(p[i], p[i + 1], p[(i + 2) % p.length], p[(i + 3) % p.length], tf, nf, sfx);
			return this;
		}

		/**
		 * Uses box(), so the outline is centred on the sprite like the image.
		 */
		Spr outline(float w, float h, float tf, float nf, String sfx) { return lines(box(w, h), tf, nf, sfx); }

		void save() throws IOException
		{
			// Null, and a NullPointerException on the next line, if the base image was never
			// registered.
			int[] wh = pSizes.get(image);
			Bin b = new Bin();
			// Header: "$SPR", 4, base image name, its size and the sprite's position.
			b.str("$SPR").i(4).str(image).i(wh[0]).i(wh[1]).f(x).f(y);
			// The two zeros are written as-is. pSolid is read now, at save time, not when the Spr
			// was created.
			b.i(method).f(0).f(0).i(cw).i(ch).f(radius).bool(enabled).bool(pSolid);
			b.i(anims.size());
			for (Object[] a : anims)
			{
				Object[] fr = (Object[]) a[2];
				// The frame count is half the varargs length, one per name/ms pair.
				b.str((String) a[0]).bool((Boolean) a[1]).i(fr.length / 2);
				for (int i = 0; i < fr.length; i += 2)
				{
					// Catches misspelt frame names before a broken file is written.
					if (!pSizes.containsKey((String) fr[i])) throw new IllegalStateException("no image " + fr[i]);
					// A frame time must be an Integer; any other boxed type fails the cast.
					b.str((String) fr[i]).i((Integer) fr[i + 1]);
				}
			}
			b.i(vectors.size());
			for (Object[] v : vectors)
			{
				b.i((Integer) v[0]);
				// The seven floats after the type: start or centre, end, radius, tf, nf.
				for (int i = 1; i <= 7; i++) b.f((Float) v[i]);
				b.str((String) v[8]);
			}
			b.save(new File(cROOT, path));
		}
	}

	/** Button: images <name>_Off / <name>_On with the word, rect collision, On/Off animations. */
	static void button(String folder, String name, float x, float y, int w, int h, String word, int rgb) throws IOException
	{
		// The Off and On images share size and word and differ only in colours.
		png(folder, name + "_Off", shape(w, h, rgb, "rect", word, 0xFFFFFFFF));
		png(folder, name + "_On", shape(w, h, 0xFFFFD020, "rect", word, 0xFF303030));
		// The touch size comes from _Off; the sprite starts on Off.
		spr("Graphics/" + folder + "/" + name + ".spr", name + "_Off").at(x, y).rect(true)
			.anim("Off", false, name + "_Off", 0).anim("On", false, name + "_On", 0).save();
	}

	/** Swipe hot spot: an invisible image, the touch area covers the swipe band. */
	static void hotSpot(String folder, String name) throws IOException
	{
		png(folder, name, shape(8, 8, 0, "none", null, 0));
		// rect(true) first sets method and enables the touch area; the size is then overridden.
		// 800x340 centred at (400, 297) spans y 127..467.
		Spr s = spr("Graphics/" + folder + "/" + name + ".spr", name).at(400, 297).rect(true);
		s.cw = 800;
		s.ch = 340;
		s.save();
	}

	/** Full-screen touch area with an invisible image (the overlays' "tap anywhere" panels). */
	static void hitArea(String folder, String name) throws IOException
	{
		png(folder, name, shape(8, 8, 0, "none", null, 0));
		// Left at the default centre (400, 240), so 800x480 covers the whole screen.
		Spr s = spr("Graphics/" + folder + "/" + name + ".spr", name).rect(true);
		s.cw = 800;
		s.ch = 480;
		s.save();
	}

	//--- Images -------------------------------------------------------------------------------

	static void at(String group, String sub, int method) { pGroup = group; pSub = sub; pMethod = method; }

	static void png(String folder, String name, BufferedImage img) throws IOException
	{
		// The file goes to Graphics/<folder>, whatever group at() has set.
		File f = new File(cROOT, "Graphics/" + folder + "/" + name + ".png");
		f.getParentFile().mkdirs();
		ImageIO.write(img, "png", f);
		// Registered only after a successful write.
		register(folder, name, ".png", img);
	}

	static void jpg(String folder, String name, BufferedImage img) throws IOException
	{
		File f = new File(cROOT, "Graphics/" + folder + "/" + name + ".jpg");
		f.getParentFile().mkdirs();
		// JPEG has no alpha, so the image is copied onto an opaque RGB canvas first, composited
		// over its initial black.
		BufferedImage rgb = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_INT_RGB);
		rgb.getGraphics().drawImage(img, 0, 0, null);
		// Uses the first JPEG writer the platform offers.
		ImageWriter w = ImageIO.getImageWritersByFormatName("jpg").next();
		ImageWriteParam p = w.getDefaultWriteParam();
		p.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
		// Quality 0.3 keeps the 36 full-screen backgrounds small.
		p.setCompressionQuality(0.3f);
		// try-with-resources closes the stream even when the write fails.
		try (ImageOutputStream o = ImageIO.createImageOutputStream(f))
		{
			w.setOutput(o);
			w.write(null, new IIOImage(rgb, null, null), p);
		}
		// Registers the size of the source image, which matches the copy.
		register(folder, name, ".jpg", img);
	}

	/** Adds the file to datastruct.dat; image names (ids of clDataContainer) are unique. */
	static void register(String folder, String name, String ext, BufferedImage img)
	{
		// put() returns the previous size, so a repeated name fails even across folders or
		// extensions.
		if (pSizes.put(name, new int[] {img.getWidth(), img.getHeight()}) != null) throw new IllegalStateException("twice: " + name);
		// Group and subgroup maps are created on first use and keep insertion order. Each entry is
		// {id, file name with extension, folder, load method}.
		pToc.computeIfAbsent(pGroup, k -> new LinkedHashMap<>()).computeIfAbsent(pSub, k -> new ArrayList<>())
			.add(new Object[] {pNextId++, name + ext, folder, pMethod});
	}

	static BufferedImage fill(int w, int h, int argb) { return shape(w, h, argb, "box", null, 0); }

	/** One solid shape (box, rect = rounded, oval, none) with an optional centred word. */
	static BufferedImage shape(int w, int h, int argb, String kind, String text, int textArgb)
	{
		// ARGB, so areas the shape leaves unpainted stay transparent.
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = gfx(img);
		drawShape(g, 0, 0, w, h, argb, kind);
		// The starting text size is 60 % of the height, capped at 40: a height of 50 gives 30, and
		// label() may shrink it further.
		if (text != null) label(g, text, 0, 0, w, h, Math.min(40, h * 0.6f), textArgb);
		return img;
	}

	static void drawShape(Graphics2D g, int x, int y, int w, int h, int argb, String kind)
	{
		g.setColor(new Color(argb, true));
		// The corner arc is a third of the shorter side: 200x50 gives 16.
		int r = Math.min(w, h) / 3;
		// "none" or any other kind paints nothing, leaving the area transparent.
		switch (kind)
		{
			case "box": g.fillRect(x, y, w, h); break;
			case "rect": g.fill(new RoundRectangle2D.Float(x, y, w, h, r, r)); break;
			case "oval": g.fill(new Ellipse2D.Float(x, y, w, h)); break;
		}
	}

	/** Word centred in the box, shrunk until it fits. */
	static void label(Graphics2D g, String text, int x, int y, int w, int h, float size, int argb)
	{
		Font f = pBaseFont.deriveFont(size);
		while (g.getFontMetrics(f).stringWidth(text) > w - 6 && f.getSize2D() > 7) f = f.deriveFont(f.getSize2D() - 1);
		g.setFont(f);
		g.setColor(new Color(argb, true));
		FontMetrics fm = g.getFontMetrics();
		// Centres the line box: the baseline sits (h - height)/2 below the top plus the ascent.
		g.drawString(text, x + (w - fm.stringWidth(text)) / 2f, y + (h - fm.getHeight()) / 2f + fm.getAscent());
	}

	/** Label in the left half; the right half stays free for the number written at the centre. */
	static BufferedImage textLeft(int w, int h, String text, int argb)
	{
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		// Fits the word into the left w/2 (120 px for 240) at 70 % of the height.
		label(gfx(img), text, 0, 0, w / 2, h, h * 0.7f, argb);
		return img;
	}

	/** Polygon given as x, y pairs relative to the centre, y up. */
	static BufferedImage poly(int w, int h, int argb, float[] p)
	{
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = gfx(img);
		Path2D.Float s = new Path2D.Float();
		for (int i = 0; i < p.length; i += 2)
		{
			// Flips y so that positive points go up: a point (0, h/2) lands on image row 0.
			if (i == 0) s.moveTo(w / 2f + p[i], h / 2f - p[i + 1]);
			else s.lineTo(w / 2f + p[i], h / 2f - p[i + 1]);
		}
		s.closePath();
		g.setColor(new Color(argb, true));
		g.fill(s);
		return img;
	}

	static BufferedImage star(int size, int argb)
	{
		float[] p = new float[20];
		for (int i = 0; i < 10; i++)
		{
			// Ten points at 36° steps from the top, alternating outer radius 0.5 × size and inner
			// 0.22 × size, so the first point is the top tip.
			double a = Math.PI / 2 + i * Math.PI / 5, r = (i % 2 == 0 ? 0.5 : 0.22) * size;
			p[2 * i] = (float) (Math.cos(a) * r);
			p[2 * i + 1] = (float) (Math.sin(a) * r);
		}
		return poly(size, size, argb, p);
	}

	/** 0..3 filled stars in a row (level select). */
	static BufferedImage stars(int w, int h, int full)
	{
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = gfx(img);
		// Stars of size h, centred and spaced h + 6 apart: w=150, h=40 gives x = 9, 55, 101.
		for (int i = 0; i < 3; i++) g.drawImage(star(h, i < full ? 0xFFFFD020 : 0xFF505050), w / 2 - h / 2 + (i - 1) * (h + 6), 0, null);
		return img;
	}

	static BufferedImage cross(int w, int h, int argb)
	{
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = gfx(img);
		g.setColor(new Color(argb, true));
		// Stroke width is a sixth of the shorter side with round ends; the diagonals below are
		// inset w/12 and h/12 from the corners.
		g.setStroke(new BasicStroke(Math.min(w, h) / 6f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		g.drawLine(w / 12, h / 12, w - w / 12, h - h / 12);
		g.drawLine(w / 12, h - h / 12, w - w / 12, h / 12);
		return img;
	}

	/** Rubber band between pegs at -d and +d (y up). */
	static BufferedImage band(int w, int h, float dx, float dy, int argb)
	{
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = gfx(img);
		g.setColor(new Color(argb, true));
		g.setStroke(new BasicStroke(6, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		// Peg points -d and +d in y-up coordinates, mapped about the image centre with y flipped.
		g.draw(new Line2D.Float(w / 2f - dx, h / 2f + dy, w / 2f + dx, h / 2f - dy));
		g.setColor(new Color(0xFF404040));
		// Dark 12 px discs centred on each end of the band.
		g.fill(new Ellipse2D.Float(w / 2f - dx - 6, h / 2f + dy - 6, 12, 12));
		g.fill(new Ellipse2D.Float(w / 2f + dx - 6, h / 2f - dy - 6, 12, 12));
		return img;
	}

	/**
	 * Corners go counter-clockwise in y-up terms from bottom-left, the order lines() joins them
	 * in.
	 */
	static float[] box(float w, float h) { return new float[] {-w / 2, -h / 2, w / 2, -h / 2, w / 2, h / 2, -w / 2, h / 2}; }

	/** Circle (or upper half, flat side down) as a polygon of n segments. */
	static float[] arc(float r, int n, boolean half)
	{
		// A half arc needs n+1 points to reach both ends (0 and π); a full circle needs only n,
		// since lines() and poly() close it.
		float[] p = new float[(n + (half ? 1 : 0)) * 2];
		for (int i = 0; i < p.length / 2; i++)
		{
			// Angles step by π/n for a half arc and by 2π/n for a full one.
			double a = (half ? Math.PI : 2 * Math.PI) * i / n;
			p[2 * i] = (float) (Math.cos(a) * r);
			// The half arc is shifted down by r/2 so its y range is centred: arc(50, 8, true) runs
			// from -25 to 25.
			p[2 * i + 1] = (float) (Math.sin(a) * r) - (half ? r / 2 : 0);
		}
		return p;
	}

	static int[] extent(float[] p)
	{
		// Starting at 0 and using absolute values keeps the image symmetric about the centre,
		// which poly() draws from.
		float mx = 0, my = 0;
		for (int i = 0; i < p.length; i += 2)
		{
			mx = Math.max(mx, Math.abs(p[i]));
			my = Math.max(my, Math.abs(p[i + 1]));
		}
		// Twice the largest reach plus 2 px of margin.
		return new int[] {(int) Math.ceil(mx * 2) + 2, (int) Math.ceil(my * 2) + 2};
	}

	static Color mix(Color a, Color b, float t)
	{
		// Per-channel linear blend: t=0 gives a and t=1 gives b. The result is opaque, since this
		// Color constructor takes no alpha.
		return new Color((int) (a.getRed() * (1 - t) + b.getRed() * t), (int) (a.getGreen() * (1 - t) + b.getGreen() * t),
			(int) (a.getBlue() * (1 - t) + b.getBlue() * t));
	}

	static Graphics2D gfx(BufferedImage img)
	{
		Graphics2D g = img.createGraphics();
		// Antialiasing for shapes and for text; every image here is drawn through this.
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		return g;
	}

	//--- datastruct.dat and clBinaryReader encodings -------------------------------------------

	static void mWriteToc() throws IOException
	{
		Bin b = new Bin();
		// Header: three fixed strings, then the group count.
		b.str("$DEF$").str("v2.0").str("TOC").i(pToc.size());
		for (Map.Entry<String, Map<String, List<Object[]>>> g : pToc.entrySet())
		{
			// Each group: name and subgroup count.
			b.str(g.getKey()).i(g.getValue().size());
			for (Map.Entry<String, List<Object[]>> s : g.getValue().entrySet())
			{
				b.str(s.getKey()).i(s.getValue().size());
				// Each file: id, file name, folder, load method and a trailing 0.
				for (Object[] f : s.getValue()) b.i((Integer) f[0]).str((String) f[1]).str((String) f[2]).i((Integer) f[3]).i(0);
			}
		}
		b.save(new File(cROOT, "datastruct.dat"));
	}

	/** string = length byte + ASCII, int/float = 4 bytes little-endian, boolean = 1 byte. */
	static class Bin
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();

		Bin str(String s)
		{
			// Characters outside ASCII are replaced when encoded, so they take one byte each.
			byte[] b = s.getBytes(java.nio.charset.StandardCharsets.US_ASCII);
			// The length must fit the single length byte.
			if (b.length > 255) throw new IllegalArgumentException(s);
			// write(int) keeps only the low byte, which the check above bounds to 0..255.
			out.write(b.length);
			out.writeBytes(b);
			return this;
		}

		/**
		 * Four bytes, least significant first.
		 */
		Bin i(int v) { out.writeBytes(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(v).array()); return this; }

		Bin f(float v) { out.writeBytes(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(v).array()); return this; }

		Bin bool(boolean v) { out.write(v ? 1 : 0); return this; }

		void save(File f) throws IOException
		{
			// Creates any missing folders, so callers never need to.
			f.getParentFile().mkdirs();
			Files.write(f.toPath(), out.toByteArray());
		}
	}

	static void mDelete(File f)
	{
		// listFiles() returns null for a plain or missing file, which ends the recursion.
		File[] l = f.listFiles();
		if (l != null) for (File c : l) mDelete(c);
		// Children go first, because a folder that still holds files is not deleted; failures are
		// ignored.
		f.delete();
	}
}
