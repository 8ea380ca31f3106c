/*
 * Holds the ad networks and the StartApp id read from string resources by init, which must run
 * before any field is read. resolve keeps a requested network only when it is one of the three
 * names handled here, and otherwise returns current. setNetworkId changes only the StartApp id.
 */
package com.pelrorex.foosball.tips1510416870;

import android.content.Context;

/** The ad networks in use and StartApp's id, read from the string resources. */
public class AdConfig {
	public String startNetwork, bannerNetwork, contentNetwork, exitNetwork, startAppId;
	public int pauseMillis;  // no further ad is shown for this long after one

	public void init(Context context)
	{
		startNetwork = context.getString(R.string.startNetwork);
		bannerNetwork = context.getString(R.string.bannerNetwork);
		contentNetwork = context.getString(R.string.contentNetwork);
		exitNetwork = context.getString(R.string.exitNetwork);
		startAppId = context.getString(R.string.startAppId);
		// Throws NumberFormatException when the resource is not a whole number.
		pauseMillis = Integer.parseInt(context.getString(R.string.pauseMillis));
	}

	/** the network when this app handles it by name, else the current one */
	public String resolve(String network, int type, String current)
	{
		return isHandled(network) ? network : current;
	}

	public void setNetworkId(String network, String id, int type)
	{
		if (network.equals("startapp"))
			startAppId = id;
	}

	private static boolean isHandled(String network)
	{
		return network.equals("startapp") || network.equals("leadbolt") || network.equals("just_a_dummy_network");
	}
}
