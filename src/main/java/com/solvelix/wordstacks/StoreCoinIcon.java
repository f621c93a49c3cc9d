/*
 * Store button that shows the player's coin count and a SALE badge. The label shows stored setting
 * 0 minus coinsSpent, an amount held back that collectCoins raises by the collected total and
 * onPendingAction lowers by each value it receives. Pressing the button or the badge opens the
 * store if none exists, logging each sale offer and closing the sale first. The badge opens on
 * activation when offers exist and the previous sale window has passed.
 */
package com.solvelix.wordstacks;

class StoreCoinIcon extends Widget3
{
	/**
	 * Amount held back from the displayed total; addCoins and updateCoinLabel clamp it at zero,
	 * while onPendingAction can push it below zero until the next label update.
	 */
	int coinsSpent;
	int coinsLeft;
	boolean saleActive;
	/**
	 * Unix time before which activation will not reopen the sale; its starting value of 0 lets the
	 * first activation with offers open it.
	 */
	int saleEndTime;

	StoreCoinIcon()
	{
		coinsSpent = 0;
		coinsLeft = 0;
		saleActive = false;
		saleEndTime = 0;
	}

	@Override
	public SceneNode2 applyTransform(SceneNode2 parent, boolean animated)
	{
		SceneNode2 root = SceneNode2.createRootNode(parent, 11.0f, 5.0f, 72.0f, 72.0f, 1266, 30);
		root.setPivot(0.5f, 0.5f);
		root.setDisabled(false);
		SceneNode2 btn = SceneNode2.createBox(root, 0.0f, 0.0f, 72.0f, 72.0f, 30, 30, "button", "click", false, 0.0f, false);
		btn.setPivot(0.5f, 0.5f);
		SceneNode2.createTextureNode(btn, 0.0f, 0.0f, 72.0f, 72.0f, 0, 30, "button_store", -1, 0.0f, 0.0f, 1.0f, 1.0f);
		SceneNode2 coinjar = SceneNode2.createTextNode(root, 0.0f, 0.0f, 1.0f, 1.0f, 30, 30, "sb_coinup");
		coinjar.setTagId(1);
		coinjar.setDisabled(false);
		SceneNode2.createRootNode(root, 0.0f, 0.0f, 72.0f, 72.0f, 30, 31);
		SceneNode2 bar = SceneNode2.createButton(root, 54.0f, 0.0f, 72.0f, 72.0f, 22, 30, "button_bar_eclipse", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215);
		bar.setPivot(1.0f, 0.5f);
		bar.setTagId(-1);
		bar.setDisabled(false);
		SceneNode2 coinquad = SceneNode2.createLayerNode(root, 67.0f, 0.0f, 85.0f, 72.0f, 22, 30, "", "num", 28.0f, 16777215, 0, 2, false, false);
		coinquad.setPivot(0.5f, 0.5f);
		SceneNode2 salebadge = SceneNode2.createBox(root, -8.0f, -22.0f, 46.0f, 46.0f, 20, 32, "store_badge", "click", false, 0.0f, false);
		salebadge.setRotation(-15.0f);
		salebadge.setPivot(0.5f, 0.5f);
		salebadge.setDisabled(false);
		SceneNode2 saleart = SceneNode2.createLayerNode(salebadge, 0.0f, 0.0f, 46.0f, 15.0f, 30, 32, "SALE", "hdr", 14.0f, 16777215, 0, 0, false, false);
		saleart.setPivot(0.5f, 0.5f);
		return root;
	}

	@Override
	public int onPendingAction(int value)
	{
		coinsSpent -= value;
		flashIcon();
		return 0;
	}

	@Override
	public int onSpriteAttached(Widget s)
	{
		updateCoinLabel();
		Widget img = s.findWidget(30, true);
		ColorTintNode.createTinted(img, true);
		return 0;
	}

	@Override
	public int onDraw(int nodeId, Event data0, Event data1)
	{
		// 30 is the store button and 32 the sale badge, so either one opens the store.
		if (nodeId==30 || nodeId==32)
		{
			EntityCommands.dispatchThree(10307, null, null, null);
			// The store is created only when none exists, but the pulse and click sound play on
			// every press.
			if (!StoreScene.hasInstances())
			{
				Analytics.logUiInteraction("Icon", "Icon", "Store Icon", "Pressed");
				if (saleActive)
				{
					StringIterator iterator = StoreManager.getOfferSkuSet().acquire();
					while (iterator.hasNext())
					{
						String sku = iterator.next();
						Analytics.logSpecialOffer("opened", sku);
					}
					closeSale();
				}
				StoreScene.create(0);
			}
			sprite.findWidget(30, true).pulse(0.25f, 1.25f, 0);
			SoundManager.play("click", 0, 1.0f, 0, false, false);
		}
		return 0;
	}

	@Override
	public int onLayout()
	{
		updateCoinLabel();
		return 0;
	}

	public StoreCoinIcon init(Scene s)
	{
		super.attachTo(s, 8, "coins");
		setAnimType(1);
		setIndex(30);
		playEffect(10005);
		playEffect(10303);
		return this;
	}

	public int addCoins(int amount)
	{
		coinsSpent += amount;
		if (coinsSpent<0)
		{
			coinsSpent = 0;
		}
		updateCoinLabel();
		return 0;
	}

	@Override
	public int handle(int handle, Event data0, Event data1, Event data2)
	{
		// 10303 and 10005 are the events registered in init: 10303 closes the sale once no type 3
		// products remain, and 10005 with data 0 refreshes the label.
		if (handle==10303)
		{
			if (StoreManager.getAvailableProductsByType(3).size()==0)
			{
				closeSale();
			}
		}
		else if (handle==10005 && data0.getInt()==0)
		{
			updateCoinLabel();
		}
		return 0;
	}

	public int collectCoins(int collectFrom, String atlasName, float srcSprite, float srcWidth, float scaleX, float scaleY, int quality, boolean variety, boolean scatter, float delay)
	{
		Widget s = getSprite();
		if (s!=null)
		{
			Widget c = s.findWidget(31, true);
			if (c != null)
			{
				SoundManager.play("collect_coin", 0, 1.0f, 0, false, false);
				int covicon = 1;
				// Chooses how many coins each icon stands for: 25 from 200 up, 10 from 50, 5 from
				// 30, 4 from 20, 3 from 12, 2 from 6, and 1 below that.
				if (collectFrom >= 200)
				{
					covicon = 25;
				}
				else if (collectFrom >= 50)
				{
					covicon = 10;
				}
				else if (collectFrom >= 30)
				{
					covicon = 5;
				}
				else if (collectFrom >= 20)
				{
					covicon = 4;
				}
				else if (collectFrom >= 12)
				{
					covicon = 3;
				}
				else if (collectFrom >= 6)
				{
					covicon = 2;
				}
				int counticons = collectFrom;
				int rem = 1;
				boolean isDoubled = false;
				// Splits the total into full icons plus a last icon carrying the remainder. For
				// example, 57 gives covicon 10, five full icons and a sixth worth 7, while 60
				// gives six icons of 10. Below 6, each of collectFrom icons is worth 1.
				if (covicon > 1)
				{
					int result = collectFrom / covicon;
					rem = covicon * result;
					counticons = result;
					if (rem < collectFrom)
					{
						counticons++;
						rem = collectFrom - rem;
					}
					else
					{
						rem = covicon;
					}
					isDoubled = true;
				}

				for (int i = 0; i < counticons; i++)
				{
					// Every icon gets the same extra 0.1 s of delay whenever more than one coin is
					// collected.
					float fmt = Utils.pick(collectFrom > 1, 0.1f, 0.0f);
					CoinBurstParticle img = new CoinBurstParticle();
					img.spawn(c, Utils.pick(i== counticons -1, rem, covicon), atlasName, srcSprite, srcWidth, scaleX, scaleY, scale, fmt + delay, isDoubled, scatter);
					addPending(img);
					lock(true);
				}
				// Raising coinsSpent holds the collected coins back from the label until
				// onPendingAction lowers it again.
				addCoinTotal(collectFrom);
			}
		}
		return 0;
	}

	public int resetCoins()
	{
		coinsSpent = 0;
		updateCoinLabel();
		return 0;
	}

	public int closeSale()
	{
		getSprite().findWidget(32, false).clearActions();
		getSprite().findWidget(32, false).fadeOut(0.25f, false, false, 0);
		saleActive = false;
		return 0;
	}

	public int addCoinTotal(int amount)
	{
		coinsSpent += amount;
		updateCoinLabel();
		return 0;
	}

	public int flashIcon()
	{
		TimedEffect.create(sprite.findTextBox(30, true), 1, 1.3f, 0.3f, 16777215, 131072);
		SoundManager.play("click", 0, 1.0f, 0, false, false);
		updateCoinLabel();
		sprite.findWidget(30, true).startPulse();
		return 0;
	}

	public int openSale()
	{
		getSprite().findWidget(32, false).clearActions();
		getSprite().findWidget(32, false).animateIn(0.4f, 256);
		getSprite().findWidget(32, false).setTargetY(getSprite().findWidget(30, false).getTargetY() + 1);
		saleActive = true;
		// The sale window ends 14400 after the current Unix time, and onActivate will not reopen
		// the sale before then.
		saleEndTime = Browser.currentUnixTime() + 14400;
		return 0;
	}

	public int setIconVisible(boolean taps)
	{
		Widget s = getSprite();
		if (s!=null)
		{
			s.setVisible(taps);
		}
		return 0;
	}

	public int updateCoinLabel()
	{
		// Nothing is updated while inactive; onActivate calls this again.
		if (!isActive())
		{
			return 0;
		}
		Widget s = getSprite();
		if (s!=null)
		{
			if (coinsSpent<0)
			{
				coinsSpent = 0;
			}
			// For example, with setting 0 at 500 and coinsSpent at 40, the label reads 460¢.
			coinsLeft = GameSave.getSetting(0) - coinsSpent;
			Label v = s.findTextBox(30, true);
			StringBuilder sb = new StringBuilder();
			sb.append(coinsLeft);
			sb.append("\u00a2");
			v.setText(sb.toString());
			v.setShrinkToFit(true);
			PooledTextLabel text = s.findProgress(30, true);
			// The bar behind the number is sized to the text width plus a third of its parent's
			// width, and the button is shifted along x by 0.9 of the bar's height.
			text.setWidth(v.getScaledTextWidth() + (text.getParent().getWidth() * 0.333f));
			if (!text.isVisible())
			{
				text.fadeIn(0.25f, false);
			}
			s.findWidget(30, true).setTranslateX(text.getHeight() * 0.9f);
		}
		return 0;
	}

	@Override
	public int onActivate()
	{
		super.onActivate();
		updateCoinLabel();
		sprite.findProgress(30, true).fadeIn(0.25f, false);
		if (StoreManager.getOfferSkuSet().getSize()>0 && Browser.currentUnixTime() > saleEndTime)
		{
			openSale();
		}
		return 0;
	}

	@Override
	public int onDeactivate()
	{
		super.onDeactivate();
		sprite.findProgress(30, true).fadeOut(0.25f, false, false, 0);
		return 0;
	}
}
