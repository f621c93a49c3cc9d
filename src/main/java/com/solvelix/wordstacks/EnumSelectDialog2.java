/*
 * Shows a popup list of a source widget's child names and writes the chosen name into another
 * widget. show stores the options, the target widget and the scene, builds the panel, fills the
 * list with one item per option, scrolls it to the current value and keeps the panel within the
 * screen. bindItem labels each row and marks the current value. A node event with id 201 stores
 * the chosen string, calls clearAll on the scene and closes the dialog, and any other id just
 * closes it.
 */
package com.solvelix.wordstacks;

class EnumSelectDialog2 extends Dialog {
   String[] options;
   Widget current;
   LevelEditorScene callback;

   public EnumSelectDialog2() {
      this.options = Utils.EMPTY_STRINGS;
      this.current = null;
      this.callback = null;
   }

   public final int buildLayout() {
      float height;
      int rows;
      // Each row is 26 high plus 4 of padding, so 5 options give a frame of 134. More than 12
      // options fix the frame at 328 and show 12 rows.
      if(Utils.arrayLength(this.options) > 12) {
         height = 328;
         rows = 12;
      } else {
         height = Utils.arrayLength(this.options) * 26 + 4;
         rows = Utils.arrayLength(this.options);
      }

      SceneNode2 root = this.getBackChild();
      SceneNode2.createBox(root, 0.0F, 0.0F, 640.0F, 960.0F, 0, 10, "", "", false, 0.0F, false);
      SceneNode2 frame = SceneNode2.createRootNode(root, 0.0F, 0.0F, 194.0F, height, 96, 100);
      SceneNode2.createButton(frame, 0.0F, 0.0F, 194.0F, height, 96, 100, "editor/button_grey", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215);
      SceneNode2 list = SceneNode2.createToggleNode(frame, 1.0F, 1.0F, 192.0F, rows * 26 + 12, 0, 200, false);
      // A single row template with id 201; show later inserts one item per option using that id.
      SceneNode2 row = SceneNode2.createEmptyNode(list, 0.0F, 0.0F, 192.0F, 26.0F, 0, 201);
      SceneNode2.createTextureNode(row, 0.0F, 1.0F, 192.0F, 24.0F, 0, 201, "editor/input_glow", -1, 0.0F, 0.0F, 1.0F, 1.0F).setDisabled(false);
      SceneNode2.createLayerNode(row, 0.0F, 1.0F, 192.0F, 24.0F, 0, 201, "", "txt", 24.0F, 4259839, 0, 0, false);
      this.setDialogOffset(0.0F);
      return 0;
   }

   @Override
   public final int onNodeEventWithData(int id, Event first, Event second) {
      if(id != 201) {
         this.dismiss();
      } else {
         // second carries the chosen row's string, and current and callback must already have been
         // set by show.
         this.current.setStringValue(second.getString());
         this.callback.clearAll();
         this.dismiss();
      }

      return 0;
   }

   @Override
   public final int bindItem(Container item, int index, int column, boolean selected) {
      Label label = item.findChild(201, false);
      // An empty option is shown as "none", but the row's own label stays the empty string.
      label.setText(Ternary.select(this.options[index].compareTo("") == 0, "none", this.options[index]));
      item.setLabel(this.options[index]);
      // The row equal to the current value gets node 201 made visible; every other row gets mode 0
      // and effect 4 instead.
      if(this.options[index].compareTo(this.current.getStringValue()) == 0) {
         item.findNode(201, false).setVisible(true);
      } else {
         label.setMode(0);
         label.setEffect(4);
      }

      return 0;
   }

   public final EnumSelectDialog2 show(Widget source, Widget selected, LevelEditorScene scene, float x, float y) {
      super.setTitle("enum select dialog");
      this.options = source.getChildNames(true);
      this.current = selected;
      this.callback = scene;
      this.buildLayout();
      this.attach();
      ScrollableItemList list = this.findList(200, true);
      list.insertItems(201, Utils.arrayLength(this.options), -1);
      // index and position advance together, so the list scrolls to the first option equal to the
      // selected widget's value. With no match it stays at its reset position.
      int index = 0;
      list.reset(false);
      String[] names = this.options;
      int count = Utils.arrayLength(names);
      int position = 0;

      // scroll to the currently selected option
      while(position < count) {
         if(names[position].compareTo(selected.getStringValue()) == 0) {
            list.scrollToIndex(index, true, 0.5F, 0.6F);
            break;
         }

         ++position;
         ++index;
      }

      float panelHeight = this.findChild(100, true).getHeight();
      float top;
      // Keeps the panel inside the dialog bounds vertically. Example: bounds height 960, panel 328
      // and y 800 give top 632.
      if(panelHeight + y > this.getBounds().getHeight()) {
         top = this.getBounds().getHeight() - panelHeight;
      } else {
         top = y;
      }

      this.findChild(100, true).setPivot(x, top);
      ScreenManager.addToTop(this);
      return this;
   }

   @Override
   public final boolean dismiss() {
      // Returns whether there was an open dialog to close.
      if(this.isShowing()) {
         this.setOpen(false);
         ScreenManager.moveToFront(this, true);
         return true;
      } else {
         return false;
      }
   }

   @Override
   public final boolean canInteract() {
      this.dismiss();
      return true;
   }
}
