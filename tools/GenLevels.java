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
 *         boolean flipH, flipV, int slot (bouncer profile slot, else -1), boolean active (solid), float param,
 *         int actionCount { int target (object's place in the level), int kind (ObjectAction), string name, boolean enabled }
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
		List<Object[]> actions = new ArrayList<>();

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
				{
					b.i(o.id).str("").i(o.x).i(o.y).i(o.x2).i(o.y2).bool(o.flipH).bool(o.flipV).i(o.slot).bool(o.active).f(o.param);
					b.i(o.actions.size());
					for (Object[] x : o.actions) b.i((Integer) x[0]).i((Integer) x[1]).str((String) x[2]).bool((Boolean) x[3]);
				}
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
		if (mCarrying(v, a, l, p, b)) return v;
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
		mCourse(v, a, l);

		for (int[] t : cTUTORIAL)
			if (t[0] == v.number)
				for (int i = 1; i < t.length; i++) v.add(t[i], 400, 420 - (i - 1) * 70).active = false;
		return v;
	}

	//--- Levels of the objects that carry or pull the food: portals, tubes, black hole, fans and
	//    switches, waterfalls (first area). Their bouncer starts up left, out of the way. --------

	static boolean mCarrying(Lvl v, int a, int l, int p, int b)
	{
		if (a != 0) return false;
		switch (l)
		{
		case 15: // portals: in at A, out at B, onto the bouncer
			mLaunch(v, 4.0f, 8.0f);
			v.add(510, 400, 235);
			v.add(511, 480, 420);
			v.bouncer(b, 0, 120, 400, 470, 370);
			mStars(v, 300, 300, 530, 419, 628, 307);
			break;
		case 16: // bounced into a tube, down, round its corner and across
			mLaunch(v, 3.0f, 11.0f);
			v.add(525, 300, 320);
			mFlip(v.add(521, 300, 200), true, true);
			v.add(522, 420, 200);
			v.bouncer(b, 0, 120, 400, 240, 450);
			mStars(v, 215, 311, 563, 189, 624, 134);
			break;
		case 18: // the long tubes
			mLaunch(v, 1.5f, 13.0f);
			v.add(524, 340, 270);
			mFlip(v.add(521, 340, 80), true, true);
			v.add(523, 530, 80);
			v.bouncer(b, 0, 120, 400, 250, 420);
			mStars(v, 175, 305, 192, 419, 330, 455);
			break;
		case 19: // past the black hole
			mLaunch(v, 4.0f, 8.0f);
			v.add(500, 450, 170);
			v.bouncer(b, 0, 120, 400, 320, 350);
			mStars(v, 303, 302, 417, 138, 552, 124);
			break;
		case 21: // a fan, off until the switch is hit
			mLaunch(v, 4.0f, 8.0f);
			v.add(532, 470, 30);
			v.add(516, 520, 40);
			v.bouncer(b, 0, 120, 400, 425, 120);
			mStars(v, 355, 296, 453, 242, 569, 126);
			break;
		case 22: // wind frames, off until the switch is hit, which also takes the gate away
			mLaunch(v, 4.0f, 8.0f);
			v.add(p + cVERTICAL5, 620, 158);
			Obj vSwitch = v.add(517, 585, 60);
			mAction(vSwitch, 8, 6, false);
			mAction(vSwitch, 8, 7, false);
			mFlip(v.add(533, 520, 60), false, true);
			v.add(534, 380, 100);
			v.add(535, 540, 440);
			v.add(536, 300, 420);
			v.bouncer(b, 0, 120, 400, 460, 80);
			mStars(v, 331, 306, 469, 140, 603, 138);
			break;
		case 24: // under the waterfalls
			mLaunch(v, 3.0f, 11.0f);
			v.add(526, 260, 480);
			v.add(542, 420, 400);
			v.add(543, 560, 420);
			v.bouncer(b, 0, 120, 400, 240, 130);
			mStars(v, 201, 271, 350, 245, 560, 233);
			break;
		default:
			return false;
		}
		return true;
	}

	static void mFlip(Obj o, boolean h, boolean v)
	{
		o.flipH = h;
		o.flipV = v;
	}

	/** A switch's action on object aTarget of the level (kind: ObjectAction ordinal), aOn its state while the switch is on. */
	static void mAction(Obj aSwitch, int aTarget, int aKind, boolean aOn)
	{
		aSwitch.actions.add(new Object[] {aTarget, aKind, "", aOn});
	}

	//--- Objects that shape the course: fire, water, sand, trampolines, moving and rotating parts,
	//    rubber bouncers, mirrored objects. They lie in the pit, where a throw that misses the
	//    solution falls, or away from the solution's path; a rubber bouncer waits aside. ----------

	static void mCourse(Lvl v, int a, int l)
	{
		switch (a * 28 + l)
		{
		case 7: // a trampoline in the pit
			v.add(519, 450, 20);
			break;
		case 8: // a wheel
			mTurner(v, 531, 510, 0, 1.5f);
			mRubber(v, 431);
			break;
		case 10: // a platform moving across the pit
			mMover(v, 506, 320, 40, 540, 40, 1.5f);
			mRubber(v, 432);
			break;
		case 12: // a mirrored diagonal
			v.add(cPLATFORMS[a], 395, 40).flipH = true;
			break;
		case 33: // a large water, a bonfire
			v.add(527, 460, 30);
			v.add(501, 305, 30);
			mRubber(v, 433);
			break;
		case 36: // a small water, small sand
			v.add(530, 525, 30);
			v.add(514, 310, 20);
			mRubber(v, 434);
			break;
		case 37: // large sand
			v.add(512, 400, 20);
			break;
		case 42: // medium water, a watermill
			v.add(528, 470, 30);
			mTurner(v, 529, 320, -20, 1.0f);
			break;
		case 43: // medium sand, a mirrored trampoline
			v.add(513, 440, 20);
			v.add(518, 310, 20).flipH = true;
			mRubber(v, 435);
			break;
		case 45: // a trampoline on the pit's side
			v.add(520, 212, 0);
			break;
		case 61: // a rotating cross
			mTurner(v, 505, 420, 10, 1.5f);
			break;
		case 63: // a saw going to and fro, a windmill
			mMover(v, 507, 320, 30, 480, 30, 1.5f);
			mTurner(v, 537, 620, 320, 1.0f);
			break;
		case 65: // a moving triangle, a gear
			mMover(v, 508, 320, 20, 540, 20, 2.0f);
			mTurner(v, 515, 620, 320, 2.0f);
			break;
		case 68: // a shuriken, a mirrored rotating triangle
			mTurner(v, 538, 340, -10, 2.0f);
			mTurner(v, 539, 500, 20, 1.0f).flipV = true;
			break;
		case 71: // a rotating tunnel
			mTurner(v, 540, 420, 20, 1.0f);
			mRubber(v, 436);
			break;
		case 89: // a bonfire
			v.add(501, 420, 30);
			mRubber(v, 437);
			break;
		case 91: // a flame
			v.add(504, 400, 15);
			break;
		case 93: // a standing flame, a fire breather
			v.add(541, 400, 40);
			v.add(503, 520, 30);
			mRubber(v, 438);
			break;
		case 96: // a mirrored fire breather
			v.add(502, 400, 20).flipH = true;
			break;
		default:
			break;
		}
	}

	/** A part moving between (x, y) and (x2, y2), speed per frame. */
	static Obj mMover(Lvl v, int id, int x, int y, int x2, int y2, float speed)
	{
		Obj o = v.add(id, x, y);
		o.x2 = x2;
		o.y2 = y2;
		o.param = speed;
		return o;
	}

	/** A part turning by degrees per frame. */
	static Obj mTurner(Lvl v, int id, int x, int y, float degrees)
	{
		Obj o = v.add(id, x, y);
		o.param = degrees;
		return o;
	}

	/** A rubber bouncer in the next slot, over the dragon's side; the solution leaves it there. */
	static void mRubber(Lvl v, int id)
	{
		int vSlot = 0;
		for (Obj o : v.objs) vSlot = Math.max(vSlot, o.slot + 1);
		v.bouncer(id, vSlot, 640, 290, 640, 290);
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
