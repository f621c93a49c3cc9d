/*
 * Shows the confirmation after an invite is shared. show builds a full-screen node (id 10) and a
 * panel (id 20), animates both in and logs the share. Interaction, the enter script and the GOT IT
 * button (id 30) all end in dismiss, which fades both nodes and shrinks the panel once.
 * onScaleChanged then removes the dialog when the panel held in backdrop has no running action.
 */
package com.solvelix.wordstacks;

class PostInviteDialog extends Dialog
{
	Widget inviteSentPanel = null;
	Widget backdrop = null;
	boolean dismissed = false;
	
	@Override public final boolean canInteract()
	{
		dismiss();
		return true;
	}

	@Override public final int onNodeEvent(int eventId, Event e1, Event e2, Event e3)
	{
		return 0;
	}

	@Override public final boolean matchesName(String scriptName)
	{
		// The enter key acts like the GOT IT button; the method returns false whether or not the
		// name matched.
		if(scriptName.compareTo("enter") == 0)
		{
			this.onNodeEventWithData(30, null, null);
		}
		return false;
	}

	@Override public final int onNodeEventWithData(int eventId, Event arg1, Event arg2)
	{
		if(dismissed)
		{
			return 0;
		}
		
		switch(eventId)
		{
			case 30: // confirm button
				dismiss();
			break;
		}
		
		return 0;
	}

	@Override public final int onUpdate()
	{
		// The camera reset runs on every update, not only when the dialog is shown.
		resetCamera(inviteSentPanel);
		return 0;
	}
	
	@Override public final int onScaleChanged(float newScale)
	{
		// after dismissal, close once the panel's animations have finished
		if(this.dismissed)
		{
			if(!backdrop.hasAction(0, true))
				removeFromParent();
		}
		return 0;
	}
	
	
	public final PostInviteDialog show()
	{
		super.initialize("post invite dialog");
		
		buildDialog();
		attach();
		
		// inviteSentPanel holds the full-screen node with id 10, and backdrop holds the panel with
		// id 20.
		inviteSentPanel = findOverlay(10, true);
		
		backdrop = findPanel(20, true);
		// The panel's animation starts 0.2 seconds late, while the full-screen node begins its
		// 0.25 second fade at once.
		backdrop.animateIn(0.4f, 256).setDelay(0.2f);
		inviteSentPanel.fadeIn(0.25f, false);
		resetCamera(inviteSentPanel);
		
		ScreenManager.addToTop(this);
		
		Analytics.logShareInvite();
		
		return this;
	}
	
	public final int dismiss()
	{
		if(!dismissed)
		{
			backdrop.shrink(0.25f, 0);
			backdrop.fadeOut(0.25f, false, false, 0);
			inviteSentPanel.fadeOut(0.25f, false, false, 0);
			dismissed = true;
		}
		
		return 0;
	}
	
	public final int buildDialog()
	{
		SceneNode2 root = this.getBackChild();
		
		SceneNode2 backdrop2 = SceneNode2.createBackgroundNode(root, 0, 0, 640, 1200, 0, 10, 0);
		backdrop2.setSpacing(0.6f);
		backdrop2.setDisabled(false);

		float width = 468;
		float height = 342;
		float x = 0;
		float y = 0;
		
		SceneNode2 buttonPanel = SceneNode2.createButton(root, x, y, width, height, 126, 20, "dialog_panel", 0, 0.5f, 0.5f, 1f, 1f, 0xffffff);
		buttonPanel.setDisabled(false);
		buttonPanel.setPivot(0.5f, 0.5f);
		
		// header
		SceneNode2.createLayerNode(buttonPanel, 0, 30, 500, 50, 24, 40, "Sent!", "hdr", 50, 0xffffff, 0, 0, true, false).setPivot(0.5f, 0.5f);
		
		//body text
		SceneNode2.createLayerNode(buttonPanel, 0, 113, 440, 84, 26, 50, "You will get your reward\nwhen your friend uses your link\nand plays 12 levels.", "hdr", 28, 0x34495e, 0, 0, true, false);
		
		// confirm button
		SceneNode2 sendButton = SceneNode2.createBox(buttonPanel, 0, 28, 266, 80, 28, 30, "button_blue", "click", false, 0f, true);
		SceneNode2.createLayerNode(sendButton, 0, 0, 266, 80, 30, 30, "GOT IT", "hdr", 30, 0xffffff, 0, 0, false, false);
		
		renderTree(0.0f);
		return 0;
	}

}
