package com.velsavio.feedthatdragon.desktop;

import java.io.File;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3FileHandle;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Files;
import com.badlogic.gdx.files.FileHandle;
import com.velsavio.feedthatdragon.DragonApp;

/**
 * Stands in for the phone: the Android start (MainActivity) with its screen and GPU. Runs DragonApp
 * in libGDX's LWJGL3 backend, an 800x480 window, and reports ApplicationType.Android so the code
 * takes its phone paths. Start it with src/main/assets (the phone's assets) as working directory.
 * The phone's local storage (profile.dat, sound.dat) is the folder -Dlocal.dir names, else
 * ~/.DragonApp. The Escape key is the phone's back button.
 */
public class DesktopLauncher extends Lwjgl3Application
{
	public DesktopLauncher(final DragonApp aApp)
	{
		super(new ApplicationListener()
		{
			public void create() { aApp.create(); }
			public void resize(int aWidth, int aHeight) { aApp.resize(aWidth, aHeight); }
			public void render()
			{
				if (Gdx.input.isKeyJustPressed(Input.Keys.ESCAPE)) mBack(aApp);
				aApp.render();
			}
			public void pause() { aApp.pause(); }
			public void resume() { aApp.resume(); }
			public void dispose() { aApp.dispose(); }
		}, mConfig());
	}

	private static Lwjgl3ApplicationConfiguration mConfig()
	{
		Lwjgl3ApplicationConfiguration vConfig = new Lwjgl3ApplicationConfiguration();
		vConfig.setTitle("DragonApp");
		vConfig.setWindowedMode(800, 480);
		vConfig.setResizable(false);
		// About a phone's frame rate: the game counts its animations in frames.
		vConfig.setForegroundFPS(60);
		return vConfig;
	}

	/**
	 * The phone's back button, on the game thread: the window closes when the game leaves the
	 * press to the host.
	 */
	public static boolean mBack(DragonApp aApp)
	{
		boolean vTaken = aApp.gameWantsToHandleTheHardwareBackButtonCallback();
		if (!vTaken) Gdx.app.exit();
		return vTaken;
	}

	@Override
	public ApplicationType getType()
	{
		return ApplicationType.Android;
	}

	@Override
	protected Files createFiles()
	{
		return new clPhoneFiles(new File(System.getProperty("local.dir", System.getProperty("user.home") + "/.DragonApp")));
	}

	public static void main(String[] args)
	{
		new DesktopLauncher(new DragonApp(new DesktopRequestHandler()));
	}

	/** libGDX's desktop files, with local files kept in the phone's local storage folder. */
	private static class clPhoneFiles implements Files
	{
		private final Lwjgl3Files pFiles = new Lwjgl3Files();
		private final File pLocalDir;

		clPhoneFiles(File aLocalDir)
		{
			pLocalDir = aLocalDir.getAbsoluteFile();
			pLocalDir.mkdirs();
		}

		public FileHandle getFileHandle(String aPath, FileType aType)
		{
			return aType == FileType.Local ? local(aPath) : pFiles.getFileHandle(aPath, aType);
		}
		public FileHandle classpath(String aPath) { return pFiles.classpath(aPath); }
		// A folder of the phone's assets lists in name order (font ids are the order of Graphics/Fonts).
		public FileHandle internal(String aPath)
		{
			return new FileHandle(new File(aPath), FileType.Internal)
			{
				public FileHandle[] list()
				{
					FileHandle[] vList = super.list();
					java.util.Arrays.sort(vList, (a, b) -> a.name().compareTo(b.name()));
					return vList;
				}
			};
		}
		public FileHandle external(String aPath) { return pFiles.external(aPath); }
		public FileHandle absolute(String aPath) { return pFiles.absolute(aPath); }
		public FileHandle local(String aPath) { return new Lwjgl3FileHandle(new File(pLocalDir, aPath), FileType.Absolute); }
		public String getExternalStoragePath() { return pFiles.getExternalStoragePath(); }
		public boolean isExternalStorageAvailable() { return pFiles.isExternalStorageAvailable(); }
		public String getLocalStoragePath() { return pLocalDir.getPath() + File.separator; }
		public boolean isLocalStorageAvailable() { return true; }
	}
}
