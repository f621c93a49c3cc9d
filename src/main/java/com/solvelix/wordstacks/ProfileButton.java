/*
 * Builds and drives a round profile button with a level badge and an alert badge. applyTransform
 * creates the node tree, and the HID_* ids later serve as lookup keys. setupProfile attaches the
 * widget and passes to playEffect each command code that handle switches on; handle then refreshes
 * the icon, the level or the enabled state. Badge state is shared through three sources:
 * refreshRequested, flyInTime and the badge's running action 0. hasBadge combines them, and
 * refreshLevel stays idle while any of them is active. layoutBadge starts a fly-in and sets
 * flyInTime. onScale counts it down and then finishes the badge with a pulse, a sound and the
 * final label.
 */
package com.solvelix.wordstacks;

//--------------------------------------------------------------
class ProfileButton extends Widget3
{
	/**
	 * The 96x96 size is shared by the root, the box, the button texture and the overlays.
	 */
	static final int PROFILE_W				= 96;
	static final int PROFILE_H				= 96;

	/**
	 * These ids are given to nodes at creation and used again with findWidget, findImage and
	 * findGrid. HID_BUTTON also serves as the onDraw pass number and the widget index.
	 */
	static final int HID_BUTTON				= 180;
	static final int HID_OVERLAY_BUTTON		= 181;
	static final int HID_BUTTON_TOP			= 182;
	static final int HID_BADGE_BUTTON		= 183;
	static final int G_FOREGROUND			= 184;
	static final int HID_ALERT_BADGE		= 185;
	static final int HID_BUTTON_SHINE		= 186;

/**
 * refreshDelay holds the seconds left before onScale calls showInfoDialog. flyInTime holds the
 * seconds left of the badge fly-in started by layoutBadge. Zero means idle for both.
 */
float					refreshDelay, flyInTime;
/**
 * Set by requestRefresh and cleared by layoutBadge. While it is true, hasBadge reports true, so
 * refreshLevel leaves the badge alone.
 */
boolean refreshRequested;

	
//--------------------------------------------------------------
ProfileButton()
{
	this.refreshRequested = false;
	this.flyInTime = 0;
	this.refreshDelay = 0;
}


//--------------------------------------------------------------
@Override
public final int onActiveChanged(boolean active)
{
	// The badge is reset only when the widget becomes active, not when it becomes inactive.
	if(active == true)
	{
		this.resetBadge();
	}
	return 0;
}


//--------------------------------------------------------------
@Override
public final SceneNode2 applyTransform(SceneNode2 parentNode, boolean addToList)
{
SceneNode2	root,bg,overlay;

	// The tree is: root, then the clickable box, holding the profile texture, the icon slot, the
	// overlay (shine sprite and gloss), the top texture, the level badge, and the alert badge with
	// its "!" label.
	root = SceneNode2.createRootNode(parentNode, 0, 0, PROFILE_W, PROFILE_H, 126, HID_BUTTON);
	root.setPivot(0.5f, 0.5f);
	root.setDisabled(false);

	bg = SceneNode2.createBox(root, 0, 0, PROFILE_W, PROFILE_H, 14, HID_BUTTON, "button", "click", false, 0, false);
	bg.setPivot(0.5f, 0.5f);

	SceneNode2.createButton(bg, 0, 0, PROFILE_W, PROFILE_H, 0, HID_BUTTON, "button_profile", 0, 0.5f, 0.5f, 1.0f, 1.0f, 0xffffff);

	SceneNode2.createRootNode(bg, 0, 0, 80, 80, 30, 190);	// for the icon

	SceneNode2 node = SceneNode2.createTextNode(root, 0, 0, 1, 1, 30, HID_BUTTON, "wsfx_habitat_meter");
	node.setDisabled(false);

	bg.setFloatAttribute(56, 0.2f);

	overlay = SceneNode2.createTextureNode(bg, 0, 0, PROFILE_W, PROFILE_H, 30, HID_OVERLAY_BUTTON, "", -1, 0, 0, 1, 1);
	overlay.setPivot(0.5f, 0.5f);
	overlay.setDisabled(false);

	node = SceneNode2.createSimpleSprite(overlay, 0, 0, 80, 80, 30, HID_BUTTON_SHINE, Dialog.getActiveScreen().uiColor);	
	node.setPivot(0.5f, 0.5f);
	node.setDisabled(false);

	node = SceneNode2.createButton(overlay, 0, 0, PROFILE_W, PROFILE_H, 30, HID_OVERLAY_BUTTON, "button_gloss_overlay", 0, 0.5f, 0.5f, 1.0f, 1.0f, 0xffffff);

	node = SceneNode2.createTextureNode(bg, 0, 0, PROFILE_W, PROFILE_H, 30, HID_BUTTON_TOP, "", -1, 0, 0, 1, 1);
	node.setPivot(0.5f, 0.5f);
	node.setDisabled(false);

	// The level badge sits above the button at y -67.2. Its 0.75 vertical pivot anchors it near
	// its bottom.
	node = SceneNode2.createTextureNode(bg, 0, -67.200005f, 92.8f, 92.8f, 26, HID_BADGE_BUTTON, "", -1, 0, 0, 1, 1);
	node.setPivot(0.5f, 0.75f);
	node.setDisabled(false);

	// The alert badge carries tag 1. The "!" text node below is created as its child.
	node = SceneNode2.createTextureNode(bg, 0, 2, 34, 34, 18, HID_ALERT_BADGE, "button_badge", -1, 0, 0, 1, 1);
	node.setPivot(0.5f, 0.5f);
	node.setTagId(1);
	node.setDisabled(false);

	SceneNode2.createLayerNode(node, -2, 0, 34, 34, 30, HID_ALERT_BADGE, "!", "hdr", 23, 0xffffff, 0, 0, false, false).setPivot(0.55f, 0.52f);

	return root;
}


//---------------------------------------------------------
@Override
public final int onPendingAction(int event)
{
	// A pending action pulses the whole sprite to 1.25 scale over 0.25 s.
	getSprite().pulse(0.250f, 1.25f, 0);
	return 0;
}


//---------------------------------------------------------
@Override
public final int onSpriteAttached(Widget parent)
{
	// The level label is set before the button becomes interactive. The packed (305, id) code is
	// the same one handle's default branch compares against to drive the shine.
	refreshLevel();

	Widget button = parent.findWidget(HID_BUTTON, true);
	button.setInteractive(true);

	playEffect(IntPacking.pack(305, button.getId()));
	return 0;
}


//---------------------------------------------------------
@Override
public final int onDraw(int passNum, Event delta, Event didChange2)
{
	// The isOpen check keeps repeated draw passes from opening ProfileScene more than once.
	if(passNum == HID_BUTTON)
	{
		if(!ProfileScene.isOpen())
		{
			ProfileScene.open(null, "profileIcon");
		}
	}

	return 0;
}


//--------------------------------------------------------------
@Override
public final int onScale(float dif)
{
	// Both countdowns run only while GameController.instance exists. Otherwise they stay frozen.
	if(GameController.instance != null)
	{
		if(refreshDelay > 0)
		{
			refreshDelay -= dif;
			if(refreshDelay <= 0)
			{
				// Clamping to 0 makes the countdown fire once and stop, even when dif overshoots.
				refreshDelay = 0;

				showInfoDialog();
			}
		}

		if(this.flyInTime > 0)
		{
			this.flyInTime -= dif;
			if(this.flyInTime <= 0)
			{
				this.flyInTime = 0;

				TextFitSprite	button;

				button = sprite.findImage(HID_BADGE_BUTTON, true);
				if(button != null && button.getNode() != null)
				{
					// This restores the badge depth to its node's z index, undoing layoutBadge's
					// raise to the button layer + 1.
					button.setLayerDepth(button.getNode().getZIndex());

					Widget txt = AnimationNode.createAt(button, 0, 0, 0, "wsfx_next", 1, 1);
					txt.setAnchor(0.5f, 0.5f);
					txt.setPosition(button.getWidth()*0.5f, button.getHeight()*0.8f);

					// The "wsfx_next" animation is anchored at 50% of the badge width and 80% of
					// its height. It starts moving after 3 s, while the badge pulse starts after
					// 0.6 s.
					MoveAction2.ofNode(txt, 0, 0.25f, 655362).setDelay(3.0f);

					button.pulse(0.25f, 1.1f, 0).setDelay(0.6f);
					SoundManager.play("level_number_increment", 0, 1, 0, false, false);
					
					String label="";
					int	value=0;
					SeasonEvent event=null;
					// The active season is preferred, and the latest active season is the
					// fallback. With neither, formatLabel receives value 0 and a null event.
					if(ServiceHolder.instance.getActiveSeason() != null)
					{
						value = ServiceHolder.instance.getActiveSeason().getPointsLabel();
						event = ServiceHolder.instance.getActiveSeason();
					}
					else if(ServiceHolder.instance.findLatestActiveSeason() != null)
					{
						value = ServiceHolder.instance.findLatestActiveSeason().getPointsLabel();
						event = ServiceHolder.instance.findLatestActiveSeason();
					}

					label = ServiceHolder.instance.formatLabel(value, event);

					// An empty label keeps the text layoutBadge gave the badge.
					if(label.compareTo("") != 0)
						button.setText(label);

					// Only an active season's index is cleared, never the fallback season's.
					if(ServiceHolder.instance.getActiveSeason() != null)
						ServiceHolder.instance.getActiveSeason().clearIndex();
				}
			}
		}
	}

	// This runs on every call, whether or not GameController exists, so the enabled state tracks
	// ProfileScene.hasReadyItem() each frame.
	showInfoDialog();
	return 0;
}


//---------------------------------------------------------
public final ProfileButton setupProfile(Scene parent)
{
	super.attachTo(parent, 262144, "profile");
	setAnimType(0);
	setIndex(HID_BUTTON);

	// Each code passed to playEffect here matches a case in handle.
	playEffect(10034);
	
	playEffect(10005);
	playEffect(10032);
	playEffect(10169);
	playEffect(10170);

	playEffect(430);

	showInfoDialog();
	return this;
}


//---------------------------------------------------------
public final int requestRefresh()
{
	// Setting the flag first makes hasBadge true, so the refreshLevel call below returns at once.
	// The flag stays set until layoutBadge clears it.
	this.refreshRequested = true;
	refreshLevel();
	return 0;
}


//---------------------------------------------------------
@Override
public final int	handle(int cmd, Event p0, Event p1, Event p2)
{
	// Both lookups run for every command, so sprite must be non-null whenever handle is called.
	Widget  button = sprite.findWidget(HID_BUTTON, true);
	int		tag;

	Widget 	profileIcon = sprite.findImage(HID_OVERLAY_BUTTON, true);

	switch(cmd)
	{
		case 10005:
			break;

		case 10034:
		{
			tag = p0.getInt();
			// Runs only when crowns bit 0 is set or the tag is 24.
			if(ServiceHolder.instance.isBitSet(0) == true || tag == 24)
			{
				showInfoDialog();
			}

			break;
		}

		case 10032:
		{
			showInfoDialog();
			refreshLevel();
			break;
		}

		case 10169:
		case 10170:
		{
			refreshIcon();
			break;
		}

		case 430:
		{
			// The command acts only when p0's string equals the account name and p1's int is 0.
			if(p0.getString().compareTo(ServiceHolder.instance.getName()) == 0)
			{
				tag = p1.getInt();
				if(tag == 0)
					showInfoDialog();
			}
			break;
		}

		default:
		{
			// animation notification of the button overlay
			tag = IntPacking.pack(305, button.getId());
			// The shine alpha is first set to 0.7. A true flag then fades it in over 0.15 s, and a
			// false flag fades it out over 0.25 s.
			if(cmd == tag)
			{
				boolean animFinished=p0.getFlag();
				Widget s = profileIcon.findGrid(HID_BUTTON_SHINE, true);
				s.setAlpha(0.7f);

				if(animFinished == true)
				{
					s.fadeIn((0.15f), false);
				}
				else
				{
					s.fadeOut((0.25f), false, false, 0);
				}
			}

			break;
		}
	}

	return 0;
}


//---------------------------------------------------------
public final int refreshIcon()
{
	if(sprite != null)
	{
		TextFitSprite profileIcon = this.sprite.findImage(HID_OVERLAY_BUTTON, true);
		TextFitSprite profileBack = this.sprite.findImage(HID_BUTTON_TOP, true);

		// The icon and the frame are hidden first. They reappear only when collection bit 0 is set
		// and hasEvent is false.
		profileIcon.setVisible(false);
		profileBack.setVisible(false);

		if(ProfileIconCollection.instance.isBitSet(0) == true)
		{
			int					value=AccountState.getUserPointCount(true);
			// An empty profile name gives false whatever the count. Otherwise the result is count
			// >= 0. Example: name "x" with count 5 gives true, so both stay hidden; count -1 gives
			// false, so the icon for -1 is loaded.
			boolean				hasEvent = AccountState.getProfileName().length() == 0 ? false : value >= 0;

			if(hasEvent == false)
			{
				ProfileIconCollection.loadAssets();

				profileIcon.setText(ProfileIconCollection.profileIconPath(value));
				profileIcon.setVisible(true);

				profileBack.setText("profile_icon/frame");
				profileBack.setVisible(true);
			}
		}
	}

	return 0;
}


//---------------------------------------------------------
public final int refreshLevel()
{
	// The method does nothing until the sprite exists, and while a refresh, a fly-in or a badge
	// action is pending.
	if(sprite == null || hasBadge() == true)
		return 0;

	TextFitSprite badge = sprite.findImage(HID_BADGE_BUTTON, true);

	if(badge.hasAction(0, true) == false)
	{

		String label="";
		// The label comes from the region type and the season, active first, then latest. An empty
		// result hides the badge.
		int		value=ServiceHolder.instance.getRegionType();
		SeasonEvent event = ServiceHolder.instance.getActiveSeason();
		if(event == null)
		{
			event = ServiceHolder.instance.findLatestActiveSeason();
		}

		label = ServiceHolder.instance.formatLabel(value, event);
		if(label.compareTo("") != 0)
		{
			badge.setText(label);
			badge.setVisible(true);
		}else badge.setVisible(false);
	}

	return 0;
}


//---------------------------------------------------------
public final float layoutBadge(Widget button, float startTime)
{
	// The flag is cleared before any early exit. With no season the method returns 0; with no
	// badge it returns the current flyInTime.
	this.refreshRequested=false;
	TextFitSprite badge = this.sprite.findImage(HID_BADGE_BUTTON, true);

	if(badge != null)
	{
		SeasonEvent event;
		if(ServiceHolder.instance.getActiveSeason() != null)
			event = ServiceHolder.instance.getActiveSeason();
		else if(ServiceHolder.instance.findLatestActiveSeason() != null)
			event = ServiceHolder.instance.findLatestActiveSeason();
		else
			return 0;

		// The original geometry is saved before the badge moves onto the button, because the curve
		// and scale animations return it here.
		float baseX = badge.getPosX();
		float baseY = badge.getPosY();
		float baseWidth=badge.getWidth();
		float baseHeight=badge.getHeight();
	
		String	label = ServiceHolder.instance.formatLabel(event.getPointsLabel(), null);
	
		float fadeOutTime;

		badge.setText(label);
		badge.setVisible(true);					
		badge.setLayerDepth(button.getLayerValue()+1);

		badge.setWidth(button.getWidth());
		badge.setHeight(button.getHeight());
		badge.setRotation(0);

		// move the badge over the button, in the badge's own coordinates
		badge.setPosX(button.getPosX()+(button.getNode().getAbsX()-badge.getNode().getAbsX()));
		// The difference of the absolute positions maps the button into the badge's parent space.
		// Example: button posX 10, button absX 200, badge absX 150 gives posX 60. The Y value is
		// then lifted by a quarter of the badge height.
		badge.setPosY(button.getPosY()+(button.getNode().getAbsY()-badge.getNode().getAbsY())-badge.getHeight()*0.25f);
		
	if(event.getIndexPoints() > 0)
	{
		Widget index = Widget.createWidgetIn(badge.getParent(), G_FOREGROUND, badge.getNode(), 0, 0, 1, 1, 0, 0, 1, 0xffffff);
		index.setPosX(baseX);
		index.setPosY(baseY);
		index.setWidth(baseWidth);
		index.setHeight(baseHeight);
		index.setVisible(true);
		
		TextFitSprite.create(index, G_FOREGROUND, 0, 0, baseWidth, baseHeight, ServiceHolder.instance.formatLabel(event.getIndexPoints(), null), 0xffffff, 0, 0, 1, 1, false);
		
		// In this branch the badge's first curve runs from startTime for about 1.6 s. The index
		// widget starts 0.1 s after that curve ends.
		float indexStart = startTime + 1.6f + 0.1f;

		index.curveTo(index.getPosX()-index.getWidth()*2, index.getPosY()+index.getHeight(), -0.2f, 0.75f, 3).setDelay(indexStart);
		index.scaleTo(index.getWidth()*0.5f, index.getHeight()*0.5f, 0.75f, 3).setDelay(indexStart);
	
		// 560/4 gives a slide distance of 140.
		SlideAction.createSlideFromActor(index, 560.0f/4, 0.75f, 2).setDelay(indexStart);

		MoveAction2.ofNode(index, 0, 0.75f, 655362).setDelay(indexStart);

		// The badge first curves to baseX plus the index width over 1.6 s, then back to baseX over
		// 0.5 s from startTime+1.6. The total is 2.1 s.
		fadeOutTime = 2.1f;
		badge.curveTo(baseX, baseY, -0.1f, 0.5f, 3).setDelay(startTime + 2.1f - 0.5f);
		badge.curveTo(baseX+index.getWidth(), baseY, -0.1f, 1.5999999f, 3).setDelay(startTime);
	}
	else
	{
		badge.curveTo(baseX, baseY, -0.1f, 1.6f, 3).setDelay(startTime);
		fadeOutTime = 1.6f;
	}

	// The badge shrinks from the button's size back to its base size over the same total time as
	// its movement.
	badge.scaleTo(baseWidth, baseHeight, fadeOutTime, 3).setDelay(startTime);

	TextFitSprite indexText=TextFitSprite.createInGroup(badge, 0, null, ServiceHolder.instance.formatLabel(event.getPointsLabel(), event), 0xffffff, 0, 0, 1, 1, false);
	indexText.setWidth(badge.getWidth());
	indexText.setHeight(badge.getHeight());
	
	indexText.scaleTo(baseWidth, baseHeight, fadeOutTime, 3).setDelay(startTime);
	// The text's move action starts 0.3 s before the fly-in ends, so it finishes together with it.
	MoveAction2.ofNode(indexText, 0, 0.3f, 655362).setDelay(startTime+fadeOutTime-0.3f);										

	// onScale counts this down and finishes the badge when it reaches zero. Example: 2.1 s when
	// index points exist, otherwise 1.6 s.
	this.flyInTime = fadeOutTime;		
	}
	
	return this.flyInTime;
}


//---------------------------------------------------------
public final boolean hasBadge()
{
boolean ret;

	if(refreshRequested || this.flyInTime > 0)
	{
		ret = true;
	}
	else
	{
		// Without a sprite the result is false. Otherwise a running badge action 0 counts as a
		// badge in progress.
		ret = this.sprite == null ? false : this.sprite.findImage(HID_BADGE_BUTTON, true).hasAction(0, true);
	}

	return ret;
}


//---------------------------------------------------------
public final int showInfoDialog()
{
	// The enabled state simply mirrors ProfileScene.hasReadyItem(). Many paths call this so the
	// state stays current.
	setEnabled(ProfileScene.hasReadyItem());
	return 0;
}


//---------------------------------------------------------
public final int resetBadge()
{
	if(sprite != null)
	{
		Widget sub = sprite.findImage(HID_ALERT_BADGE, true);
		sub.setVisible(false);

		sub = sprite.findWidget(HID_BUTTON, true);//button
		// Actions with code 65544 are removed from the button.
		sub.removeActions(65544);

		Widget parent = sprite.findEffect(HID_BUTTON, true);//button

		parent.fadeOut(0.25f, false, false, 0);
	}
	return 0;
}

@Override
public final int onActivate()
{
	super.onActivate();

	sprite.clearActions();


	// With no badge in progress there is an extra 0.25 s fade before the 0.3 s one. refreshIcon
	// then re-evaluates the icon.
	if(hasBadge() == false)
		sprite.fadeIn((0.25f), false);
	sprite.fadeIn(0.3f, false);//slide in	
	refreshIcon();

	return 0;
}


//------------------------------------------------------------------
@Override
public final int onDeactivate()
{
	super.onDeactivate();

	// The same order as onActivate: clear the actions, then the two fades.
	sprite.clearActions();

	sprite.fadeOut(0.25f, false, false);
	sprite.fadeOut(0.3f, false, false, 0);//slide out
	return 0;
}

};
