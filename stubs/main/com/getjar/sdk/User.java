package com.getjar.sdk;

/**
 * Stand-in for a GetJar user (outside SDK); none is ever signed in.
 */
public class User
{
}
