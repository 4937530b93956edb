package com.getjar.sdk;

import com.getjar.sdk.listener.EnsureUserAuthListener;

/**
 * Stand-in for GetJar's sign-in (outside SDK). There is no account to pick here, so the sign-in
 * never completes and the listener is not called.
 */
public class UserAuth
{
	public UserAuth(GetJarContext aContext)
	{
	}

	public void ensureUserAsync(String aTitle, EnsureUserAuthListener aListener)
	{
	}
}
