package com.getjar.sdk;

import android.os.Bundle;

import com.getjar.sdk.response.CloseResponse;

/**
 * Stand-in for the GetJar offer page (outside SDK). No offer can be taken here, so nothing is
 * ever paid with GetJar Gold: showing the page answers at once that it was closed unpaid.
 */
public class GetJarPage
{
	private final GetJarContext pContext;

	public GetJarPage(GetJarContext aContext)
	{
		pContext = aContext;
	}

	public void setProduct(Product aProduct)
	{
	}

	public void showPage()
	{
		Bundle vAnswer = new Bundle();
		vAnswer.putSerializable("response", new CloseResponse());
		pContext.pReceiver.send(0, vAnswer);
	}
}
