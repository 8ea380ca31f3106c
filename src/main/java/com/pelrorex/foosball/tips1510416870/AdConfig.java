package com.pelrorex.foosball.tips1510416870;

import android.content.Context;

/** The ad networks in use and StartApp's id, read from the string resources. */
public class AdConfig {
	public String startNetwork, bannerNetwork, contentNetwork, exitNetwork, startAppId;
	public int pauseMillis;  // no further ad is shown for this long after one

	public void init(Context context)
	{
		startNetwork = context.getString(ResourceIds.StringIds.startNetwork);
		bannerNetwork = context.getString(ResourceIds.StringIds.bannerNetwork);
		contentNetwork = context.getString(ResourceIds.StringIds.contentNetwork);
		exitNetwork = context.getString(ResourceIds.StringIds.exitNetwork);
		startAppId = context.getString(ResourceIds.StringIds.startAppId);
		pauseMillis = Integer.parseInt(context.getString(ResourceIds.StringIds.pauseMillis));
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
