package com.velsavio.feedthatdragon;

/**
 * Stand-in for the Android Market in-app billing (v2) constants: the purchase state and the
 * answers BlitIAP reads.
 */
public class Consts
{
	public enum PurchaseState { PURCHASED }

	public enum ResponseCode { RESULT_OK, RESULT_USER_CANCELED }
}
