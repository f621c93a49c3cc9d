/*
 * Pooled widget that holds one word slot per tile row of a LevelController and fits the slots into
 * its own bounds. setLayout rebuilds the slot list from the controller's tiles and then calls
 * layoutChildren. That method searches for a level at which the wrapped rows fill the height, then
 * centres each row and the whole block. init creates a full-size content widget, and refreshLayout
 * resizes it. The other methods apply one operation across the slots, and onUpdate ticks each
 * updater queued by addAction.
 */
package com.solvelix.wordstacks;

class LayoutGroup extends Widget {
  Widget content = null;
  LevelController layout;
  int level = 0;
  WordSlot2List children;
  ActionQueue3 actions;
  
  public static LayoutGroup obtain (Widget parent, int poolId, SceneNode2 node) {
    LayoutGroup group;
    group = Utils.castOrNull(LayoutGroup.class, createPooled());
    
    group.init(parent, poolId, node);
    
    return group;
  }
  
  /**
   * Pops a recycled instance from pool 200 if one exists, otherwise creates one tagged with that
   * pool id. obtain calls init in both cases, so reused instances are re-initialised.
   */
  public static Object createPooled () {
    Pool pool = SlotRegistry.slot(200);
    if (pool.size() > 0) {
      return pool.pop();
    }
    LayoutGroup group;
    group = new LayoutGroup();
    group.setPoolId(200);
    
    return group;
  }
  
  @Override
  public final int onRelease () {
    // Unbinds from the controller before the instance is reused. setLayout(null) also calls bind()
    // on every slot before the list is cleared.
    setLayout(null);
    content = null;
    children.clear();    
    actions.clear();
    return 0;
  }
  
  @Override
  public final int refreshLayout () {
    // content is created in init, so init must have run before a layout refresh.
    content.setSize(getWidth(), getHeight());
    
    layoutChildren();
    
    return 0;
  }
  
  LayoutGroup () {
    WordSlot2List slots = new WordSlot2List();
    slots.init();
    children = slots;
    layout = null;
    ActionQueue3 queue = new ActionQueue3();
    queue.init();
    actions = queue;
  }
  
  @Override
  public final int onUpdate (float f) {
    DefaultUpdater updater;
    ArrayIterator actIt = actions.iterator();
    while (actIt.hasNext()) {
      updater = actIt.next();
      updater.update(f);
    }
    return 0;
  }
  
  public final LayoutGroup setPoolId (int poolId) {
    super.setupIndex(poolId);
    return this;
  }
  
  public final int addAction (DefaultUpdater updater) {
    actions.add(updater);
    return 0;
  }
  
  public final int init (Widget parent, int poolId, SceneNode2 node) {
    super.initPooledWidget(parent, poolId, node, 0, 0, 1.0f, 1.0f, 0.0f, 0, 1.0f, 16777215);
    
    content = Widget.createWidget(this, 0, 0, 0, getWidth(), getHeight(), 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 0, 1.0f, 16777215);
    
    level = 30;
    return 0;
  }
  
  /**
   * Every pass below uses the same wrap rule. A slot that would overflow the width starts a new
   * row and adds its height. The last row is counted with the first slot's height.
   */
  public final int layoutChildren () {
    float xPos;
    float yPos;
    
    if (children.isEmpty())
      return 0;
    
    setLevel(30);
    
    WordSlot2 child;
    float height = 0;

    WordSlot2Iterator iter;
    iter = children.iterator();
    xPos = 0;
    while (iter.hasNext()) {
      child = iter.next();
      if (child.getWidth() + xPos > getWidth()) {
        xPos = child.getWidth();
        height += child.getHeight();
      } else {
        xPos += child.getWidth();
      }
    }
    height += children.get(0).getHeight();
    // Example: bounds height 600 and estimated height 150 give sqrt(4) = 2, so level 30 becomes
    // 60.
    float scale = (float) Math.sqrt((getHeight() / height));
    
    setLevel((int) (level * scale));

    boolean capped = false;
    // Refines the level. While the rows are shorter than the bounds and no shrink has happened
    // yet, the level grows by 2. Any overflow shrinks it by 1 and sets capped. After that, the
    // first fit ends the loop, and an exact fit ends it at once. Example: 590 of 600 at level 60
    // goes to 62; if 62 overflows it drops to 61, and if 61 fits the loop stops.
    while (true) {
      
      iter = children.iterator();
      xPos = 0;
      height = 0;
      while (iter.hasNext()) {
        child = iter.next();
        if (child.getWidth() + xPos > getWidth()) {
          xPos = child.getWidth();
          height += child.getHeight();
        } else {
          xPos += child.getWidth();
        }
      }
      height += children.get(0).getHeight();

      if (height > getHeight()) {
        setLevel(level - 1);
        capped = true;
      } else {
        if (height != getHeight() && capped == false) {
          setLevel(level + 2);
        } else {
          break;
        }
      }
    }

    // Center it up.
    Resettable2 rows = new Resettable2();
    // Collects each row's left margin, half its unused width, in row order. Example: width 100 and
    // row width 80 give a margin of 10.
    rows.reset();
    {
      xPos = 0;
      yPos = 0;
      iter = children.iterator();
      xPos = 0;
      while (iter.hasNext()) {
        child = iter.next();
        if (child.getWidth() + xPos > getWidth()) {
          rows.push((int) ((getWidth() - xPos) * 0.5f));
          xPos = child.getWidth();
          yPos += child.getHeight();
        } else {
          xPos += child.getWidth();
        }
      }
      yPos += children.get(0).getHeight();
    }
    // Margin for the last row, which the wrap loop above never pushes.
    rows.push((int) ((getWidth() - xPos) * 0.5f));
    
    {
      // The top margin centres the total row height. The placement pass repeats the wrap test, so
      // each new row polls the next margin in step with the rows collected above.
      yPos = (getHeight() - yPos) * 0.5f;
      xPos = rows.poll();
      {
        WordSlot2Iterator iterator = children.iterator();
        while (iterator.hasNext()) {
          child = iterator.next();
          if (child.getWidth() + xPos > getWidth()) {
            yPos += child.getHeight();
            xPos = rows.poll();
          }
          child.setPosition(xPos, yPos);
          xPos += child.getWidth();
        }
      }
    }

    return 0;
  }
  
  public final int setLayout (LevelController levelController) {
    // Re-setting the same controller does nothing. The old controller's listener is cleared only
    // if it still points here.
    if (layout == levelController)
      return 0;
    
    if (layout != null) {
      if (layout.getListener() == this)
        layout.setListener(null);
    }
    
    layout = levelController;
    WordSlot2Iterator old = children.iterator();
    while (old.hasNext())
      old.next().bind();
    children.clear();
    
    if (layout != null) {
      layout.setListener(this);
      layout.getLevelInfo();
      
      TileRow[] tiles = layout.tiles;
      int i = 0;
      while (i < Utils.arrayLength(tiles)) {
        TileRow tileData = tiles[i];
        i++;
        // Each slot is created at the current level; layoutChildren then adjusts the level for all
        // of them.
        children.add(WordSlot2.createSlot(this, tileData, level));
      }

      layoutChildren();
    }
    
    return 0;
  }
  
  public final int setLevel (int mode) {
    // Slots are re-laid out only when the level actually changes.
    if (level == mode)
      return 0;
    
    level = mode;
    WordSlot2 child;
    WordSlot2Iterator iter = children.iterator();
    
    while (iter.hasNext()) {
      child = iter.next();
      child.layout(level);
    }
    
    return 0;
  }

  public final int removeAction (DefaultUpdater updater) {
    actions.remove(updater);
    return 0;
  }
  
  public final int setAllScale (float mode) {
    WordSlot2 child;
    
    WordSlot2Iterator iter;
    iter = children.iterator();
    while (iter.hasNext()) {
      child = iter.next();
      child.updateVisuals(mode);
    }
    return 0;
  }
  
  public final int stopByTag (String tag) {
    WordSlot2Iterator iter = children.iterator();
    boolean child;
    
    while (iter.hasNext()) {
      WordSlot2 slot = iter.next();
      // The first slot whose word equals tag exactly plays its found effects, and the search stops
      // there.
      child = slot.levelData.word.compareTo(tag) == 0;
      if (child) {
        slot.showFoundEffects();
        break;
      }
    }
    
    return 0;
  }

  public final int finishAll () {
    WordSlot2 child;
    
    WordSlot2Iterator iter;
    iter = children.iterator();
    while (iter.hasNext()) {
      child = iter.next();
      child.refreshHighlight();
    }
    return 0;
  }

  public final int spreadChildren (boolean showAll) {
    // Queues only the letters not yet pending: progress minus pendingCount. Raising
    // pendingCount keeps the same letters from being queued twice.
    if (GameSave.isFlagBitSet(14)) {
      // Chooses slots that are not found and whose progress is ahead of both revealIndex and
      // pendingCount. pal keeps each slot's letter count at the same index as foo. Example:
      // progress 5 and pendingCount 2 queue 3 letters, and pendingCount becomes 5.
      WordSlot2List foo = new WordSlot2List();
      foo.init();
      IntList2 pal = new IntList2();
      pal.self();
      WordSlot2Iterator iter = children.iterator();
      while (iter.hasNext()) {
        WordSlot2 wordSlot = iter.next();
        TileRow ld = wordSlot.levelData;
        if (ld.progress == 0 || ld.found || wordSlot.revealIndex >= ld.progress || wordSlot.pendingCount >= ld.progress)
          continue;

        foo.add(wordSlot);
        pal.add(wordSlot.levelData.progress - wordSlot.pendingCount);
        wordSlot.pendingCount = wordSlot.levelData.progress;
      }
      if (showAll) {
        new FireworkEffect().launch(this, foo, pal);
      } else {
        // Without showAll, the letters are revealed at once, with one revealNext call per queued
        // letter.
        int index = 0;
        WordSlot2Iterator oIt = foo.iterator();
        while (oIt.hasNext()) {
          WordSlot2 slot = oIt.next();
          int letterCount = pal.get(index);
          for (int i = 0; i < letterCount; i++) {
            slot.revealNext(true);
          }
          index++;
        }
      }
    } else {
      // Other mode: picks revealed, unfound slots with no hint shown and no fireworks running.
      // With showAll they are marked fireworksOn before the effect, so a later call skips them.
      WordSlot2List foo = new WordSlot2List();
      foo.init();
      WordSlot2Iterator iter = children.iterator();
      while (iter.hasNext()) {
        WordSlot2 wordSlot = iter.next();
        if (wordSlot.hintShown || wordSlot.fireworksOn)
          continue;
        TileRow ld = wordSlot.levelData;
        if (ld.revealed == false || ld.found)
          continue;
        foo.add(wordSlot);
      }
      if (showAll) {
        WordSlot2Iterator oIt = foo.iterator();
        while (oIt.hasNext()) {
          WordSlot2 slot = oIt.next();
          slot.fireworksOn = true;
        }
        new FireworkEffect().launch(this, foo, null);
      } else {
        WordSlot2Iterator oIt = foo.iterator();
        while (oIt.hasNext()) {
          WordSlot2 slot = oIt.next();
          slot.revealNext(true);
        }
      }
    }
    return 0;
  }

  // staggers a scale animation on each slot by its distance from the origin and returns the latest delay
  public final float maxDistance (float initialReturn) {
    final float width = this.getWidth();
    final float height = this.getHeight();
    final float max_distance = (float) Math.sqrt(width*width + height*height);
    float result = initialReturn;

    for (WordSlot2Iterator slotIt = this.children.iterator(); slotIt.hasNext();) {
      final WordSlot2 slot = slotIt.next();
      final float slot_center_x = slot.getPosX() + slot.getWidth()*0.5f;
      final float slot_center_y = slot.getPosY() + slot.getHeight()*0.5f;
      // The delay grows from initialReturn by up to 0.5 with the distance of the slot centre from
      // the top-left corner, relative to the diagonal. Example: centre (30,40) in a 60x80 group
      // gives 50/100, so the delay is initialReturn + 0.25.
      final float distance = initialReturn + 0.5f * (float) Math.sqrt(slot_center_x*slot_center_x + slot_center_y*slot_center_y)/max_distance; 
              
      slot.pulse(0.25f, 1.25f, 0).setDelay(distance);
      if (distance > result) result = distance;
    }
    return result;
  }

  public final float childValue (TileRow childLevelData, Layout2 value, boolean animate) {
    // Matches by identity on levelData. Returns markFound's result for the first matching slot, or
    // 0 if no slot holds that row.
    for (WordSlot2Iterator sit = this.children.iterator(); sit.hasNext();) {
      final WordSlot2 wordSlot = sit.next();
      if (wordSlot.levelData == childLevelData) {
        return wordSlot.markFound(animate, value);
      }
    }
    return 0;
  } 
}
