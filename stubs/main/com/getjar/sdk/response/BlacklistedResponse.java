package com.getjar.sdk.response;

/**
 * Stand-in for GetJar's answer that a user or device is blacklisted (outside SDK); the stand-in
 * never sends one.
 */
public abstract class BlacklistedResponse
{
	public abstract Enum<?> getBlacklistType();
}
