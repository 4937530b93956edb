package com.bralaren.framework;

import static org.junit.Assert.*;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import java.io.File;
import java.lang.reflect.Proxy;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** What one start saves on the phone, the next start reads back. */
public class clSavedSettingsTest {

	@Rule public TemporaryFolder pDir = new TemporaryFolder();

	@Test
	public void progressAndSoundSwitchesAreReadBackInTheNextStart() {
		// The phone's app and local storage: a Local path is resolved under the absolute
		// storage path, as libGDX's Android backend does.
		final File vRoot = pDir.getRoot();
		Gdx.app = (Application) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { Application.class },
				(p, m, a) -> m.getName().equals("getType") ? Application.ApplicationType.Android : null);
		Gdx.files = (Files) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { Files.class },
				(p, m, a) -> m.getName().equals("getLocalStoragePath") ? vRoot.getPath() + File.separator
						: new FileHandle(new File(vRoot, (String) a[0])));

		clProfiles vProfiles = new clProfiles();
		vProfiles.mManageProfileData();
		vProfiles.mSetLevelScore(1, 2, 500);
		vProfiles.mSaveProfile();
		clSoundManager vSound = new clSoundManager();
		vSound.mInitiate();
		vSound.mSetMusicCapabilities(true);

		clProfiles vNextProfiles = new clProfiles();
		vNextProfiles.mManageProfileData();
		assertEquals(500, vNextProfiles.mGetLevelScore(1, 2));
		clSoundManager vNextSound = new clSoundManager();
		vNextSound.mInitiate();
		assertFalse(vNextSound.mGetMusicCapabilities());
		assertTrue(vNextSound.mGetSfxCapabilities());
	}
}
