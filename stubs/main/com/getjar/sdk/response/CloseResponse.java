package com.getjar.sdk.response;

import java.io.Serializable;

/**
 * Stand-in for GetJar's answer that its page was closed with nothing bought (outside SDK).
 */
public class CloseResponse implements Serializable
{
}
