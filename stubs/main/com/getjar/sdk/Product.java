package com.getjar.sdk;

/**
 * Stand-in for a GetJar product (outside SDK). The description is kept as the very String given:
 * the caller tells its rows apart by reference.
 */
public abstract class Product
{
	private final String pDescription;
	private final int pAmount;

	protected Product(String aDescription, int aAmount)
	{
		pDescription = aDescription;
		pAmount = aAmount;
	}

	public int getAmount()
	{
		return pAmount;
	}

	public String getProductDescription()
	{
		return pDescription;
	}
}
