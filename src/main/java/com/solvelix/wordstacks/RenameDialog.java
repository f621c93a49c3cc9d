/*
 * Shows a popup for renaming an item near an anchor point and handles its node events. Submitting
 * text field 200 renames the item only when the text is non-empty, differs from the current name
 * and is valid in its parent, then asks the scene to restack and rebuild its columns. An invalid
 * name instead reveals error button 300 and leaves the dialog open.
 */
package com.solvelix.wordstacks;

class RenameDialog extends Dialog
{
	DialogListener item = null;
	EditorScene			listener = null;
	float	anchorX = 0.0F;
	float	anchorY = 0.0F;
	/**
	 * Tracks whether button 300 is visible; setErrorShown keeps the flag and the button in step.
	 */
	boolean					errorShown = false;

	public final int buildRenameDialog()
	{		
		SceneNode2 root = getBackChild();
		
		// full-screen area; tapping outside closes the dialog (event 10)
		SceneNode2.createBox(root, 0, 0, 640, 960, 0, 10, "", "", false, 0.0F, false);
				
		// Node 100 is moved to the anchor in show, after attach.
		SceneNode2 renameGroup = SceneNode2.createRootNode(root, 0, 0, 200, 60, 0x60, 100);
		SceneNode2.createTextureNode(renameGroup, -6, -2, 212, 73, 0, 100, "editor/basic_box_selected", -1, 0.0F, 0.0F, 1.0F, 1.0F);
		
		SceneNode2.createParticleNode(renameGroup, 0, 0, 200, 30, 30, 200, item.getName(), "txt", 20, 0, 4, 0);
		
		SceneNode2 errorGroup = SceneNode2.createBox(renameGroup, 0, 0, 200, 60, 0, 300, "editor/button_red", "", false, 0.0F, true).setDisabled(false);
		SceneNode2.createLayerNode(errorGroup, 0, 0, 200, 30, 30, 300, "Invalid name!", "txt", 24, 0xFFFFFF, 0, 0, false);
				
		renderTree(0.0F);
	
		return 0;
	}
	
	@Override
	public final int onNodeEventWithData(int eventID, Event group, Event control)
	{
		if (eventID == 10)
		{
			canInteract();
		}
		else if (eventID == 200)
		{
			String text = group.getString();
			if (text.compareTo("") != 0)
			{
				if (text.compareTo(item.getName()) != 0)
				{
					if (item.isValidNameInParent(text))
					{
						// The parent is taken before the rename and passed to the scene together
						// with the new name.
						DialogListener parent = item.getParent();
						item.rename(text);
						
						listener.stackCardByName(parent, text);
						listener.rebuildAllColumns();
					}
					else
					{
						// keep the dialog open and show the error
						setErrorShown(true);
						return 0;
					}
				}
				
				// An unchanged name also reaches this call, so it skips the rename but still runs
				// canInteract.
				canInteract();
			}
		}
		else if (eventID == 300)
		{
			setErrorShown(false);			
		}

		return 0;
	}
	
	public final int setErrorShown(boolean show)
	{
		// Acts only on a change, so repeated calls with the same value neither toggle visibility
		// nor refocus the field.
		if (errorShown != show)
		{
			errorShown = show;
			
			getChildButton(300, true).setVisible(errorShown);
			if (!errorShown)
			{
				findTextField(200, true).focus();
			}
		}
		return 0;
	}
	
	public final RenameDialog show(DialogListener item, EditorScene listener, float anchorX, float anchorY)
	{
		initialize("rename item dialog");
		
		this.item = item;
		this.listener = listener;
		this.anchorX = anchorX;
		this.anchorY = anchorY;
		
		// The fields must be set first, because building reads the item's name as the initial text
		// of node 200.
		buildRenameDialog();
		
		attach();
		
		findWidget(100, true).setPosition(anchorX,anchorY);
		
		findTextField(200, true).focus();

		ScreenManager.addToTop(this);
		return this;
	}
	
	@Override
	public final boolean canInteract()
	{
		// An error on screen takes priority: the first outside tap only hides it.
		if (errorShown)
		{
			setErrorShown(false);
			return true;
		}
		
		if (isActive())
		{
			changeSuspend(false);
			ScreenManager.moveToFront(this, true);
			return true;
		}
		
		return false;
	}
	
	@Override
	public final int onCancel()
	{
		setErrorShown(false);
		
		canInteract();
				
		return 0;

	}

	@Override
	public final int onScaleChanged(float deltaT)
	{
		// key 13 dismisses the error message
		if ((errorShown) && (InputBridge.getKeyState(13) != 0))
		{
			setErrorShown(false);
		}
		return 0;
	}
}
