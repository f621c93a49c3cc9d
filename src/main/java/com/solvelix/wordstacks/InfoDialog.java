/*
 * Builds and runs a modal info panel. build() creates the node tree through buildPanel, looks up
 * the close button and the backdrop, starts their intro animations and places the dialog on top of
 * the screen stack. The close path has several entry points: canInteract, the "enter" name routed
 * as event 20, and onNodeEventWithData. Each of them ends in close(), which sets dismissed and
 * starts the fade and shrink animations. onScaleChanged then polls the backdrop and calls
 * ScreenManager.moveToFront once its action has ended. build() must run first, because closeButton
 * and backdrop stay null until then.
 */
package com.solvelix.wordstacks;

class InfoDialog extends Dialog
{
Widget	closeButton=null, backdrop=null;
/**
 * Set once by close(). After that, events are ignored and onScaleChanged starts polling the exit
 * animation.
 */
boolean dismissed=false;
	

@Override
public final boolean canInteract() { close(); return true; }


//--------------------------------------------------------------
@Override
public final boolean matchesName(String name) 
{ 
	// Only the exact string "enter" is handled. It reuses event 20, which onNodeEventWithData
	// turns into close().
	if(name.compareTo("enter") == 0)
	{
		this.onNodeEventWithData(20, null, null);
		return true;
	}
	return false; 
}


//--------------------------------------------------------------
@Override
public final int onNodeEventWithData(int value, Event msg, Event lval)
{
	// Once dismissed, every event is dropped, so nothing can restart animations during the exit.
	if(dismissed == true)
	{
		return 0;
	}

	switch(value)
	{
		case 20:
			close();
			break;
	}
	return 0;
}


//--------------------------------------------------------------
@Override
public final int onUpdate()
{
	resetCamera(closeButton);
	return 0;
}


//--------------------------------------------------------------
@Override
public final int onScaleChanged(float dif)
{
	if(dismissed==true)
	{
		// leave once the closing animations have finished
		if(backdrop.hasAction(0, true)==false)
		{
			// Only the backdrop is polled. The close button's fade uses the same 0.25 s, so both
			// animations end together.
			ScreenManager.moveToFront(this, true);
		}
	}
	return 0;
}


//--------------------------------------------------------------
public final InfoDialog build()
{
	// The order matters: the nodes must exist and be attached before findWidget and findPanel can
	// find them by id.
	super.initialize("info");
	buildPanel();
	attach();

	this.closeButton=this.findWidget(0, true);

	backdrop=findPanel(10, true);
	ScaleActor.create(backdrop, 0.40f, 512);

	closeButton.fadeIn(0.25f, false);

	resetCamera(closeButton);

	// The dialog is pushed onto the screen stack only after its nodes and animations are ready.
	ScreenManager.addToTop(this);
	return this;
}


//--------------------------------------------------------------
public final int close()
{
	// The guard makes close() idempotent: repeated calls neither restart the 0.25 s fades nor
	// re-shrink the backdrop.
	if(dismissed == false)
	{
		dismissed = true;

		backdrop.fadeOut(0.25f, false, false, 0);
		backdrop.shrink(0.25f, 0);

		closeButton.fadeOut(0.25f, false, false, 0);
	}
	return 0;
}


//--------------------------------------------------------------
public final int buildPanel()
{
	// The layout is a 640x1200 background plus a 548-wide frame centred by its 0.5 pivot. Below
	// the header sit three header/icon/text rows at y 148, 238 and 328, each 90 apart.
	SceneNode2 parent = this.getBackChild();

	SceneNode2 bgNode = SceneNode2.createBackgroundNode(parent, 0, 0, 640, 1200, 0, 0, 0);
	bgNode.setSpacing(0.6f);
	bgNode.setDisabled(false);

	SceneNode2 frameNode = SceneNode2.createButton(parent, 0, 0, 548, 0, 126, 10, "dialog_panel_white", 0, 0.5f, 0.5f, 1.0f, 1.0f, 0xffffff);
	frameNode.setDisabled(false);
	frameNode.setPivot(0.5f, 0.5f);
	frameNode.setColor(Dialog.getActiveScreen().calloutBgColor);

	SceneNode2 bg = SceneNode2.createButton(frameNode, 0, 0, 548, 0, 0, 11, "panel_bundle_outline", 0, 0.5f, 0.5f, 1.0f, 1.0f, 0xffffff);
	// Text nodes use fw-52 = 496 as their width, which leaves a margin inside the 548 frame.
	int fw=548;

	SceneNode2 node = SceneNode2.createBox(frameNode, 5, 5, 60, 60, 1170, 20, "redx", "click", false, 0.5f, false);

	node = SceneNode2.createLayerNode(frameNode, 0, 20, fw, 40, 18+8, 20+10, "INFO", "hdr", 40, Dialog.getActiveScreen().calloutTextColor, 0, 0, true, false);

	node = SceneNode2.createLayerNode(frameNode, 0, 76, fw-52, 52, 18+8, 20+10*2, "Compete with other players to get the most stars.", "txt", 26, Dialog.getActiveScreen().calloutTextColor, 0, 5, true, false);

	node = SceneNode2.createLayerNode(frameNode, 48, 148, fw-52, 32, 18+8, 100, "STARS", "hdr", 32, Dialog.getActiveScreen().calloutTextColor, 0, 5, true, false);
	node = SceneNode2.createTextureNode(frameNode, 11+15, 134+10, 44, 44, 0, 100, "star_bounty", -1, 0, 0, 1, 1);
	node.setFlag(63);

	node = SceneNode2.createLayerNode(frameNode, 0, 192, fw-52, 26, 18+8, 101, "Earn a star for every word you play.", "txt", 26, Dialog.getActiveScreen().calloutTextColor, 0, 5, true, false);

	node = SceneNode2.createLayerNode(frameNode, 48, 238, fw-52, 32, 18+8, 110, "RANK", "hdr", 32, Dialog.getActiveScreen().calloutTextColor, 0, 5, true, false);
	node = SceneNode2.createTextureNode(frameNode, 26, 134+100, 44, 44, 0, 110, "star_medal1", -1, 0, 0, 1, 1);
	node.setFlag(63);

	node = SceneNode2.createLayerNode(frameNode, 0, 282, fw-52, 26, 18+8, 111, "Climb the leaderboard to earn prizes.", "txt", 26, Dialog.getActiveScreen().calloutTextColor, 0, 5, true, false);

	node = SceneNode2.createLayerNode(frameNode, 48, 328, fw-52, 32, 18+8, 120, "TIME", "hdr", 32, Dialog.getActiveScreen().calloutTextColor, 0, 5, true, false);
	node = SceneNode2.createTextureNode(frameNode, 18, 322, 56, 56, 0, 120, "timer_icon_small", -1, 0, 0, 1, 1);
	node.setFlag(63);

	node = SceneNode2.createLayerNode(frameNode, 0, 372, fw-52, 52, 18+8, 121, "Prizes are awarded when the tournament ends.", "txt", 26, Dialog.getActiveScreen().calloutTextColor, 0, 5, true, false);

	// The frame and its outline were created with height 0, so both get 456 here. The last text
	// block ends at 372+52 = 424, which leaves 32 below it.
	float	h=456;
	frameNode.setBaseHeight(h);
	bg.setBaseHeight(h);
	// The tree is rendered only after the final heights are set.
	renderTree(0);
	return 0;
}


//--------------------------------------------------------------
};
