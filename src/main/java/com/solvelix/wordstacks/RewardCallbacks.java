/*
 * Ad and reward callbacks. Reward amounts are added to saved setting 77, and video events are
 * logged and sent as command 10010. Whether offers were shown is broadcast as commands 10002 and
 * 10020. The rewarded network's name is logged only when it differs from the last one recorded.
 */
package com.solvelix.wordstacks;

class RewardCallbacks implements AdResultListener, OptionHandler, ProviderListener, IntMapper
{
	@Override
	public final int onRewardAmount(int deltaCoins)
	{
		GameSave.addToSetting(77, deltaCoins);
		return 0;
	}
	
	@Override
	public final int onVideoEvent(int provider)
	{
		GameSave.logRewardEvent(GameSave.getSetting(22), "video", "");
		EntityCommands.sendInt(10010, provider);
		return 0;
	}
	
	@Override
	public final int onSelect(boolean connectionResponse)
	{
		if (connectionResponse)
		{
			AdManager.ignoreEvent(Browser.zero());
		}
		return 0;
	}
	
	@Override
	public final int onSelectPair(boolean showOffers, boolean granted)
	{
		EntityCommands.sendBool(10002, showOffers);
		// Command 10020 carries CVV when showOffers is true and NOTCOMPLETED otherwise.
		EntityCommands.dispatchThree(10020, Event.ofString(Utils.pick(showOffers, "CVV", "NOTCOMPLETED")), null, null);

		if (showOffers)
		{
			Analytics.logRewardedWatched(granted);

			final String currProviderName = ProviderName.getRewardedNetwork();
			// compareTo is non-zero for any change of name, so each provider switch is logged
			// once; lastProvider starts empty.
			if (currProviderName.compareTo(lastProvider) != 0)
			{
				lastProvider = currProviderName;
				LogForwarder.logEvent("lastRewardedProvider", lastProvider);
			}
		}
		
		return 0;
	}
	
	// The provider's rewarded-video event (ProviderName's providerListener) goes to onVideoEvent.
	@Override
	public final int mapIndex(int provider)
	{
		// The mapped index is the provider, and its result is always 0.
		return onVideoEvent(provider);
	}
	
	public final RewardCallbacks self()
	{
		return this;
	}
	
	String lastProvider = "";
	
	boolean rewardGranted;
}
