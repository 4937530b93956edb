import java.io.*;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.*;
import java.util.List;

/**
 * Writes the level data src/main/assets/levels.dat (4 areas x 28 levels), read by clEngine.
 * Run from the repository root: java tools/GenLevels.java
 *
 * Format (clBinaryReader: string = 1 length byte + bytes, int/float = 4 bytes little-endian,
 * boolean = 1 byte; coordinates 800x480, y up):
 *   string "$LVL$", string "v1.0", int areaCount
 *     int levelCount
 *       int number, string title, int terrain (Landscape), int weather, int timeOfDay
 *       int startX, startY (food), int endX, endY (dragon's mouth), float offsetX, offsetY (launch velocity)
 *       int objectCount
 *         int id (clEngineDefs), string label, int x, y, int x2, y2 (bouncer: solution position),
 *         boolean flipH, flipV, int slot (bouncer profile slot, else -1), boolean active (solid), float param
 *
 * Levels are built from a few layouts; each layout's solution (the bouncers' second points) was
 * found by running the engine's physics, and its stars lie on that solution's path.
 */
public class GenLevels
{
	static class Obj
	{
		int id, x, y, x2, y2, slot = -1;
		boolean flipH, flipV, active = true;
		float param;

		Obj(int aId, int aX, int aY) { id = aId; x = x2 = aX; y = y2 = aY; }
	}

	static class Lvl
	{
		int number, terrain, weather, time, startX, startY, endX, endY;
		String title;
		float offsetX, offsetY;
		List<Obj> objs = new ArrayList<>();

		Obj add(int id, int x, int y) { Obj o = new Obj(id, x, y); objs.add(o); return o; }

		Obj bouncer(int id, int slot, int x, int y, int sx, int sy)
		{
			Obj o = add(id, x, y);
			o.slot = slot;
			o.x2 = sx;
			o.y2 = sy;
			return o;
		}
	}

	// Area order of the area select (Hills, Coast, Mountains, Volcano) as Landscape ordinals
	// (llMountain, llBeach, llHill, llVolcano), and each area's platform set (M, S, R, V).
	static final int[] cTERRAIN = {2, 1, 0, 3};
	static final int[] cPLATFORMS = {300, 316, 332, 348};
	static final int cWIDE = 14, cSTEP = 6, cVERTICAL5 = 13;
	static final int[] cBOUNCERS = {427, 400, 410, 412};
	// Stars on each layout's solution path.
	static final int[][] cSTARS = {{295, 430, 378, 399, 476, 250}, {299, 434, 382, 387, 537, 270}, {282, 395, 355, 299, 515, 208},
		{293, 346, 375, 276, 517, 177}, {284, 441, 357, 360, 527, 257}};
	// Tutorial images (900-920) by global level number (area * 28 + level + 1).
	static final int[][] cTUTORIAL = {{1, 900, 901}, {2, 902, 903, 904}, {3, 905}, {4, 906}, {5, 907}, {6, 908}, {7, 909},
		{10, 910}, {12, 911}, {14, 912}, {18, 913}, {21, 914}, {24, 915}, {28, 916, 917}, {32, 918}, {35, 919}, {40, 920}};

	public static void main(String[] args) throws IOException
	{
		List<Lvl> vLevels = mLevels();
		Bin b = new Bin();
		b.str("$LVL$").str("v1.0").i(4);
		for (int a = 0; a < 4; a++)
		{
			b.i(28);
			for (int l = 0; l < 28; l++)
			{
				Lvl v = vLevels.get(a * 28 + l);
				b.i(v.number).str(v.title).i(v.terrain).i(v.weather).i(v.time);
				b.i(v.startX).i(v.startY).i(v.endX).i(v.endY).f(v.offsetX).f(v.offsetY);
				b.i(v.objs.size());
				for (Obj o : v.objs)
					b.i(o.id).str("").i(o.x).i(o.y).i(o.x2).i(o.y2).bool(o.flipH).bool(o.flipV).i(o.slot).bool(o.active).f(o.param);
			}
		}
		try (OutputStream s = new FileOutputStream("src/main/assets/levels.dat")) { s.write(b.out.toByteArray()); }
		System.out.println("Levels written to src/main/assets/levels.dat");
	}

	static List<Lvl> mLevels()
	{
		List<Lvl> vLevels = new ArrayList<>();
		for (int a = 0; a < 4; a++)
			for (int l = 0; l < 28; l++)
				vLevels.add(mLevel(a, l));
		return vLevels;
	}

	/** The layout of a level and its scene: time of day and weather change along the area. */
	static Lvl mLevel(int a, int l)
	{
		Lvl v = new Lvl();
		v.number = a * 28 + l + 1;
		v.title = "Level " + v.number;
		v.terrain = cTERRAIN[a];
		v.time = (l / 4) % 3;
		v.weather = (l % 7 == 6) ? 1 + (a % 2) : 0;
		int p = cPLATFORMS[a];

		// Common parts: peasant, hatch and launch button on the left; dragon and its house on the right.
		v.add(p + cWIDE, 100, 36);
		v.add(p + cWIDE, 700, 36);
		v.add(100, 745, 118).active = false;
		v.add(0, 50, 93);
		v.add(104, 150, 63);
		v.add(106, 250, 26).active = false;
		v.add(1, 730, 103);
		v.add(200 + (a * 28 + l) % 17, 150, 100);
		v.startX = 150;
		v.startY = 100;
		v.endX = 690;
		v.endY = 125;

		int b = cBOUNCERS[(a + l) % cBOUNCERS.length];
		switch (l % 5)
		{
		case 0: // a pit between the hatch and the dragon
			mLaunch(v, 3.5f, 11.0f);
			v.bouncer(b, 0, 560, 440, 395, 195);
			break;
		case 1: // a wall in the way
			mLaunch(v, 3.5f, 11.0f);
			v.add(p + cVERTICAL5, 430, 110);
			v.bouncer(b, 0, 560, 440, 370, 310);
			break;
		case 2: // a short throw
			mLaunch(v, 3.0f, 10.0f);
			v.bouncer(b, 0, 560, 440, 350, 170);
			break;
		case 3: // a step in the pit, two bouncers
			mLaunch(v, 3.5f, 9.0f);
			v.add(p + cSTEP, 400, 20);
			v.bouncer(b, 0, 560, 440, 380, 140);
			v.bouncer(cBOUNCERS[(a + l + 1) % cBOUNCERS.length], 1, 620, 440, 620, 440);
			break;
		default: // a steep throw
			mLaunch(v, 3.0f, 11.0f);
			v.bouncer(b, 0, 560, 440, 345, 265);
			break;
		}
		mStars(v, cSTARS[l % 5]);

		for (int[] t : cTUTORIAL)
			if (t[0] == v.number)
				for (int i = 1; i < t.length; i++) v.add(t[i], 400, 420 - (i - 1) * 70).active = false;
		return v;
	}

	static void mLaunch(Lvl v, float x, float y)
	{
		v.offsetX = x;
		v.offsetY = y;
	}

	static void mStars(Lvl v, int... xy)
	{
		for (int i = 0; i < xy.length; i += 2) v.add(105, xy[i], xy[i + 1]);
	}

	/** Little-endian writer in clBinaryReader's encodings. */
	static class Bin
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();

		Bin i(int v) { out.writeBytes(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(v).array()); return this; }

		Bin f(float v) { out.writeBytes(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(v).array()); return this; }

		Bin bool(boolean v) { out.write(v ? 1 : 0); return this; }

		Bin str(String s) { byte[] d = s.getBytes(); out.write(d.length); out.writeBytes(d); return this; }
	}
}
