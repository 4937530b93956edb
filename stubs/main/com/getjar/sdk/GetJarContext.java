package com.getjar.sdk;

import android.os.ResultReceiver;

/**
 * Stand-in for the GetJar SDK's context (outside SDK): keeps the receiver that hears the answers.
 */
public class GetJarContext
{
	final ResultReceiver pReceiver;

	GetJarContext(ResultReceiver aReceiver)
	{
		pReceiver = aReceiver;
	}
}
