/*
 * Builds and runs a small popup menu for one editor item. show stores the item, the editor scene
 * and an anchor point, then buildButtons lays out a menu panel (widget 100) and a hidden
 * delete-confirmation panel (widget 200), and both are placed at the anchor. The menu offers Help,
 * Rename, Copy and Delete rows, chosen from the item's label, type and copyability.
 * onNodeEventWithData sends row ids 101 to 104 and confirmation ids 203 and 204 to the matching
 * action. Most actions, and every onUpdate, also call canInteract, which acts only while the
 * dialog is active.
 */
package com.solvelix.wordstacks;

class EditMenuDialog extends SceneNode3
{

   /**
    * Item the menu acts on. Its label, type and copyability pick the rows, and it is handed to the
    * help and rename dialogs.
    */
   DialogListener word;
   EditorScene editor;
   /**
    * Anchor point that both panels are moved to; it is passed on to RenameDialog as well.
    */
   float anchorX;
   float anchorY;

   EditMenuDialog()
   {
      this.word = null;
      this.editor = null;
      this.anchorX = 0.0F;
      this.anchorY = 0.0F;
   }

   public final EditMenuDialog show(DialogListener item, EditorScene scene, float x, float y)
   {
      super.initWithName("edit menu dialog");
      this.word = item;
      this.editor = scene;
      this.anchorX = x;
      this.anchorY = y;
      // buildButtons reads this.word, so the fields must be assigned before this call.
      this.buildButtons();
      this.attach();
      // Widgets 100 and 200 exist only after buildButtons has run, so both are positioned only
      // after the build and attach steps.
      this.findWidget(100, true).setPosition(x, y);
      this.findWidget(200, true).setPosition(x, y);
      ScreenManager.addToTop(this);
      return this;
   }

   public final int buildButtons()
   {
      // The height is 1 plus 31 for each row, and a Help row counts as 31 plus the 1. For example,
      // a labelled, copyable type-5 item gets 32 + 62 + 31 = 125, and its rows sit at 2, 33, 64
      // and 95, so the last one ends at 125.
      int helpLength = this.word.getLabel().length();
      boolean canCopy = true;
      boolean hasHelp;
      float height;
      if(helpLength != 0)
      {
         height = 32.0F;
         hasHelp = true;
      }
      else
      {
         // With no Help row the base is 1, so with 1 + 31 per row the bottom edge lines up with
         // the end of the last 30-pixel row.
         height = 1.0F;
         hasHelp = false;
      }

      boolean canRename;
      boolean canDelete;
      if(this.word.getType() == 5)
      {
         // Type 5 enables two rows, Rename and Delete, hence 2 × 31.
         height += 62.0F;
         canRename = true;
         canDelete = true;
      }
      else
      {
         canRename = false;
         canDelete = false;
      }

      if(this.word.isCopyable())
      {
         height += 31.0F;
      }
      else
      {
         canCopy = false;
      }

      SceneNode2 root = this.getBackChild();
      // A full-screen box with id 10 sits behind the panels. Its id-10 event does nothing more
      // than call canInteract.
      SceneNode2.createBox(root, 0.0F, 0.0F, 640.0F, 960.0F, 0, 10, "", "", false, 0.0F, false);
      // The menu panel uses id 100. show moves it and showDeleteConfirm hides it by that id.
      SceneNode2 menu = SceneNode2.createRootNode(root, 0.0F, 0.0F, 200.0F, height, 96, 100);
      SceneNode2.createButton(menu, 0.0F, 0.0F, 200.0F, height, 96, 100, "editor/button_grey", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215);
      float top;
      if(hasHelp)
      {
         SceneNode2 row = SceneNode2.createBox(menu, 2.0F, 2.0F, 196.0F, 30.0F, 0, 101, "", "", false, 0.0F, false);
         SceneNode2.createBackgroundNode(row, 0.0F, 0.0F, 196.0F, 30.0F, 0, 101, 3426654).setSpacing(0.5F);
         SceneNode2.createLayerNode(row, 0.0F, 0.0F, 196.0F, 30.0F, 10, 101, "Help", "txt", 24.0F, 16777215, 0, 0, false, false);
         top = 33.0F;
      }
      else
      {
         top = 2.0F;
      }

      if(canRename)
      {
         SceneNode2 row = SceneNode2.createBox(menu, 2.0F, top, 196.0F, 30.0F, 0, 102, "", "", false, 0.0F, false);
         SceneNode2.createBackgroundNode(row, 0.0F, 0.0F, 196.0F, 30.0F, 0, 102, 3426654).setSpacing(0.5F);
         SceneNode2.createLayerNode(row, 0.0F, 0.0F, 196.0F, 30.0F, 10, 102, "Rename", "txt", 24.0F, 16777215, 0, 0, false, false);
         top += 31.0F;
      }

      if(canCopy)
      {
         SceneNode2 row = SceneNode2.createBox(menu, 2.0F, top, 196.0F, 30.0F, 0, 103, "", "", false, 0.0F, false);
         SceneNode2.createBackgroundNode(row, 0.0F, 0.0F, 196.0F, 30.0F, 0, 103, 3426654).setSpacing(0.5F);
         SceneNode2.createLayerNode(row, 0.0F, 0.0F, 196.0F, 30.0F, 10, 103, "Copy", "txt", 24.0F, 16777215, 0, 0, false, false);
         top += 31.0F;
      }

      if(canDelete)
      {
         SceneNode2 row = SceneNode2.createBox(menu, 2.0F, top, 196.0F, 30.0F, 0, 104, "", "", false, 0.0F, false);
         SceneNode2.createBackgroundNode(row, 0.0F, 0.0F, 196.0F, 30.0F, 0, 104, 3426654).setSpacing(0.5F);
         SceneNode2.createLayerNode(row, 0.0F, 0.0F, 196.0F, 30.0F, 10, 104, "Delete", "txt", 24.0F, 16777215, 0, 0, false, false);
      }

      // The delete confirmation needs room for its title and buttons
      if(height < 63.0F)
      {
         // A menu with only a Copy row measures 1 + 31 = 32, so the confirmation panel gets 63
         // here instead.
         height = 63.0F;
      }

      // The confirmation panel uses id 200 and the clamped height. The "No" button has id 204 and
      // the "Yes" button has id 203.
      SceneNode2 confirm = SceneNode2.createRootNode(root, 0.0F, 0.0F, 200.0F, height, 96, 200);
      confirm.setDisabled(false);
      SceneNode2.createButton(confirm, 0.0F, 0.0F, 200.0F, height, 96, 200, "editor/button_grey", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215);
      SceneNode2.createLayerNode(confirm, 0.0F, -16.0F, 196.0F, 30.0F, 30, 202, "Delete?", "txt", 24.0F, 16777215, 0, 0, false, false);
      SceneNode2.createLayerNode(SceneNode2.createBox(confirm, 4.0F, 16.0F, 94.0F, 30.0F, 14, 204, "editor/button_red", "", false, 0.0F, false), 0.0F, 0.0F, 94.0F, 30.0F, 0, 204, "No", "txt", 24.0F, 16777215, 0, 0, false, false);
      SceneNode2.createLayerNode(SceneNode2.createBox(confirm, 4.0F, 16.0F, 94.0F, 30.0F, 22, 203, "editor/button_green", "", false, 0.0F, false), 0.0F, 0.0F, 94.0F, 30.0F, 0, 203, "Yes", "txt", 24.0F, 16777215, 0, 0, false, false);
      this.renderTree(0.0F);
      return 0;
   }

   public final int showDeleteConfirm()
   {
      // Swaps the menu for the confirmation panel. Event 204 swaps them back.
      this.findWidget(200, true).setVisible(true);
      this.findWidget(100, true).setVisible(false);
      return 0;
   }

   @Override
   public final boolean canInteract()
   {
      // Acts only while the dialog is active: it clears the suspend state, brings the dialog to
      // the front and returns true. Otherwise it does nothing and returns false.
      if(this.isActive())
      {
         this.changeSuspend(false);
         ScreenManager.moveToFront(this, true);
         return true;
      }
      else
      {
         return false;
      }
   }

   @Override
   public final int onNodeEventWithData(int id, Event data, Event extra)
   {
      if(id == 10)
      {
         this.canInteract();
      }
      else if(id == 101)
      {
         this.canInteract();
         (new EditHelpDialog()).show(this.word);
      }
      else if(id == 102)
      {
         this.canInteract();
         (new RenameDialog()).show(this.word, this.editor, this.anchorX, this.anchorY);
      }
      else if(id == 103)
      {
         this.canInteract();
         this.word.copy();
         // After a copy, the shared AddItemDialog.pasteEnabled flag is raised.
         AddItemDialog.pasteEnabled = true;
      }
      else if(id == 104)
      {
         // Delete does not call canInteract, so the menu stays up until the player answers Yes or
         // No.
         this.showDeleteConfirm();
      }
      else if(id == 203)
      {
         // The item is deleted first, and canInteract runs afterwards.
         this.word.delete();
         this.canInteract();
      }
      else if(id == 204)
      {
         this.findWidget(200, true).setVisible(false);
         this.findWidget(100, true).setVisible(true);
      }

      return 0;
   }

   @Override
   public final int onUpdate()
   {
      // Runs on every update, so the active check is repeated each frame.
      this.canInteract();
      return 0;
   }
}
