package com.getjar.sdk.response;

import java.util.Map;

/**
 * Stand-in for GetJar's answer that the device is unsupported (outside SDK); the stand-in never
 * sends one.
 */
public abstract class DeviceUnsupportedResponse
{
	public abstract Map<String, String> getDeviceMetadata();
}
