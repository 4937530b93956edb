package com.velsavio.feedthatdragon;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the phone's GPU under Robolectric, which has none: libGDX's GL 2.0 check passes,
 * so its view is built. No frame is drawn.
 */
@Implements(AndroidGraphics.class)
public class ShadowAndroidGraphics
{
	@Implementation
	protected boolean checkGL20()
	{
		return true;
	}
}
