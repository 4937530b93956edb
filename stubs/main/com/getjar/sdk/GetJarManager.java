package com.getjar.sdk;

import android.content.Context;
import android.os.ResultReceiver;

/**
 * Stand-in for the GetJar SDK's entry point (outside SDK, not to be had here). No GetJar
 * service is reached; the context only keeps the receiver that hears the SDK's answers.
 */
public class GetJarManager
{
	public static GetJarContext createContext(String aAppToken, String aEncryptionKey, Context aContext, ResultReceiver aReceiver)
	{
		return new GetJarContext(aReceiver);
	}
}
