package com.getjar.sdk.listener;

import com.getjar.sdk.User;

/**
 * Stand-in for GetJar's sign-in listener (outside SDK).
 */
public interface EnsureUserAuthListener
{
	void userAuthCompleted(User aUser);
}
