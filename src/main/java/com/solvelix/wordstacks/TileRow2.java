/*
 * Lays out a row of Widget3 tiles under one SceneNode2 owned by a Scene. setup registers the row
 * with its scene and builds that node. insertTile keeps the tiles sorted, and layoutTiles attaches
 * the node to a parent and gives each tile a square child node with consecutive type codes. render
 * then moves each tile's overlay along the row. direction picks the axis and sign in both layout
 * methods; after setReversed, layoutTiles spreads the tiles itself and render does nothing.
 */
package com.solvelix.wordstacks;

class TileRow2 {
    /**
     * The childCount argument is stored as direction. owner.addButton runs before node is built,
     * so the row is registered while node is still null.
     */
    public final TileRow2 setup(Scene owner, float width, float height, float offsetX, float offsetY, float totalWidth, int childCount, String name) {
        this.owner = owner;
        this.direction = childCount;
        this.label = name;
        owner.addButton(this);

        SceneNode2 root = new SceneNode2();
        // advanceOffsetA is called on the owner once per setup, and the cast cuts totalWidth to an
        // int.
        root.setup(null, width, height, offsetX, offsetY, (int) totalWidth, 0f, 0f, IntPacking.pack(1000, this.owner.advanceOffsetA()), null);
        this.node = root;
        root.setFlag(0);
        return this;
    }

    // Inserts a widget at the position sorted by slot index (higher slots first).
    public final int insertTile(Widget3 widget, int slot) {
        // Ties keep insertion order: the new widget goes after existing widgets of equal slot,
        // since only a strictly smaller slot stops the scan. Example: slots 5, 3, 1 plus a new 3
        // give 5, 3, 3, 1 with the new one third; a slot lower than all others is appended.
        widget.setOwner(this);
        widget.slot = slot;
        int size = this.tiles.size();
        for (int i = 0; i < size; i++) {
            Widget3 existing = this.tiles.get(i);
            if (existing.slot < slot) {
                this.tiles.insert(i, widget);
                return 0;
            }
        }
        this.tiles.add(widget);
        return 0;
    }

    public final int setAnchor(Widget widget) {
        // Reads node's base type, so setup must have run first.
        this.anchor = widget.findChild(this.node.getBaseType(), true);
        return 0;
    }

    public final String getLabel() {
        return this.label;
    }

    public final Widget getAnchor() {
        return this.anchor;
    }

    /**
     * Must follow setup, since it attaches node to parent and sizes tiles from node's dimensions.
     * Only tiles already inserted get a child node from this call. Returns the row node.
     */
    public final SceneNode2 layoutTiles(SceneNode2 parent, boolean owned) {
        parent.addChild(this.node);

        // Compute tile size: use the smaller dimension
        float tileSize = Utils.pick(
            this.node.getInitialWidth() < this.node.getBaseHeight(),
            this.node.getInitialWidth(),
            this.node.getBaseHeight()
        );

        // Tile type codes run consecutively from one past the row node's own code, one per tile in
        // list order.
        int tileType = this.node.getTypeCode() + 1;

        if (this.reversed) {
            // Spread the tiles along the row's direction
            float startU;
            float startV;
            // direction picks a half-unit offset: 1 and 5 give startU -0.5, 2 gives 0.5, 3 and 6
            // give startV -0.5, 4 gives startV 0.5, and any other value leaves both at 0.
            int dir = this.direction;
            if (dir == 1) {
                startU = -0.5f;
                startV = 0f;
            } else if (dir == 2) {
                startU = 0.5f;
                startV = 0f;
            } else if (dir != 3) {
                if (dir == 4) {
                    startU = 0f;
                    startV = 0.5f;
                } else if (dir == 5) {
                    startU = -0.5f;
                    startV = 0f;
                } else if (dir != 6) {
                    startU = 0f;
                    startV = 0f;
                } else {
                    startU = 0f;
                    startV = -0.5f;
                }
            } else {
                startU = 0f;
                startV = -0.5f;
            }

            int count = this.tiles.size();
            float totalW = this.node.getInitialWidth();
            float totalH = this.node.getBaseHeight();
            // Offsets scale the difference between width and height. Example: width 400, height
            // 100, direction 3: startV -0.5 makes stepV -150 and, with four tiles, delta 100, so
            // the first coordinate runs -150, -50, 50, 150. A direction with startV 0 has delta 0
            // and places every tile at one spot.
            float stepU = (totalH - totalW) * startU;
            float stepV = (totalW - totalH) * startV;
            // count > 1 avoids dividing by zero; a single tile keeps delta 0.
            float delta = count > 1 ? (totalW - totalH) / (count - 1) * (-2f * startV) : 0f;

            ArrayCursor3 iter = this.tiles.iterate();
            int idx = 0;
            while (iter.hasNext()) {
                Widget3 tile = iter.next();
                int cellType = 6174; // default
                // With a single tile, idx 0 is both first and last, and only this first-tile
                // branch runs. Example for direction 3: the first tile gets 6174 + 512 and the
                // last 6174 + 1024, while middle tiles keep 6174.
                if (idx == 0) {
                    // first tile gets anchor-specific cell type
                    cellType = startU < 0f ? 6302 : 6174;
                    if (startU > 0f) cellType += 256;
                    if (startV < 0f) cellType += 512;
                    if (startV > 0f) cellType += 1024;
                } else if (idx == count - 1) {
                    // last tile
                    cellType = startU < 0f ? 6430 : 6174;
                    // Mirrors the first-tile rule, with the 512 and 1024 additions swapped and 128
                    // in place of 256.
                    if (startU > 0f) cellType += 128;
                    if (startV < 0f) cellType += 1024;
                    if (startV > 0f) cellType += 512;
                }

                // stepV is passed before stepU, and only stepV advances from tile to tile.
                SceneNode2 child = SceneNode2.createRootNode(this.node, stepV, stepU, tileSize, tileSize, cellType, tileType + idx);
                child.setPivot(0.5f, 0.5f);
                tile.setTransform(child);

                stepV += delta;
                idx++;
            }
        } else {
            // Normal layout
            int cellType;
            // Each direction maps to one fixed cell type, and every tile is placed at offset 0, 0
            // with the next type code.
            int dir = this.direction;
            if (dir == 1) {
                cellType = 6170;
            } else if (dir == 2) {
                cellType = 6172;
            } else if (dir == 3) {
                cellType = 6158;
            } else if (dir == 4) {
                cellType = 6166;
            } else {
                cellType = 6174;
            }

            ArrayCursor3 iter = this.tiles.iterate();
            int idx = tileType;
            while (iter.hasNext()) {
                Widget3 tile = iter.next();
                SceneNode2 child = SceneNode2.createRootNode(this.node, 0f, 0f, tileSize, tileSize, cellType, idx);
                child.setPivot(0.5f, 0.5f);
                tile.setTransform(child);
                idx++;
            }
        }

        return this.node;
    }

    /**
     * Switches layoutTiles to the spread layout and turns render into a no-op; it must run before
     * layoutTiles to affect layout, and no method here sets it back.
     */
    public final int setReversed() {
        this.reversed = true;
        return 0;
    }

    /**
     * Moves each active tile's overlay so the tiles sit end to end along direction, each sized by
     * the ratio of its sprite to its overlay. Returns 0 at once for a reversed row.
     */
    public final int render() {
        if (this.reversed) {
            return 0;
        }

        // Compute step direction (u, v)
        float stepU = 0f;
        float stepV = 0f;
        // Directions 1 and 5 make stepV negative and 2 positive; 3 and 6 make stepU negative and 4
        // positive. Any other value leaves both at 0, which goes through the horizontal branches
        // with no step.
        int dir = this.direction;
        if (dir == 1) {
            stepV = -0.5f;
        } else if (dir == 2) {
            stepV = 0.5f;
        } else if (dir == 3) {
            stepU = -0.5f;
        } else if (dir == 4) {
            stepU = 0.5f;
        } else if (dir == 5) {
            stepV = -0.5f;
        } else if (dir == 6) {
            stepU = -0.5f;
        }

        // Compute cumulative width for horizontal, height for vertical
        float cumWidth = 0f;
        float cumHeight = 0f;

        // The first pass totals relative sizes along the axis in use. It counts only active tiles
        // that have both sprite and overlay, the same tiles the second pass advances over.
        ArrayCursor3 iter1 = this.tiles.iterate();
        while (iter1.hasNext()) {
            Widget3 tile = iter1.next();
            if (tile.isActive()) {
                Widget sprite = tile.getSprite();
                Widget frame = tile.getOverlaySprite();
                if (sprite != null && frame != null) {
                    SceneNode2 spriteNode = sprite.getNode();
                    if (stepV != 0f) {
                        // vertical
                        cumHeight += spriteNode.getBaseHeight() / frame.getNode().getBaseHeight();
                    } else {
                        // horizontal
                        cumWidth += spriteNode.getInitialWidth() / frame.getNode().getInitialWidth();
                    }
                }
            }
        }

        // Starting position
        float startY;
        int d = this.direction;
        // Directions 5 and 6 center the run: starting half the total beyond 0.5 puts the span
        // symmetric around 0.5. Other directions start at an edge chosen by Utils.pick from 1 and
        // 0 on the step's sign, or at 0.5 on the axis not in use.
        if (d == 5) {
            startY = cumHeight * 0.5f + 0.5f;
        } else if (stepV != 0f) {
            startY = Utils.pick(stepV < 0f, 1f, 0f);
        } else {
            startY = 0.5f;
        }

        float startX;
        if (d == 6) {
            startX = 0.5f + cumWidth * 0.5f;
        } else if (stepU != 0f) {
            startX = Utils.pick(stepU < 0f, 1f, 0f);
        } else {
            startX = 0.5f;
        }

        // Position tiles
        float curX = startX;
        float curY = startY;

        ArrayCursor3 iter2 = this.tiles.iterate();
        while (iter2.hasNext()) {
            Widget3 tile = iter2.next();
            if (tile.isActive()) {
                Widget sprite = tile.getSprite();
                Widget frame = tile.getOverlaySprite();
                if (sprite != null && frame != null) {
                    // Each tile advances half its relative size to its center, is moved there,
                    // then advances the other half. Example, direction 5 with two tiles of ratio
                    // 0.4: cumHeight 0.8, startY 0.9, centers at 0.7 and 0.3, and the run ends at
                    // 0.1.
                    float stepX = sprite.getNode().getInitialWidth() / frame.getNode().getInitialWidth() * stepU;
                    float stepAltY = sprite.getNode().getBaseHeight() / frame.getNode().getBaseHeight() * stepV;
                    float newX = curX + stepX;
                    float newY = curY + stepAltY;

                    // Animated sprites pass 0.3 and 2 to MoveAction, others 0 and 0.
                    if (sprite.isAnimated()) {
                        MoveAction.createForElement(frame, newX, newY, 0.3f, 2);
                    } else {
                        MoveAction.createForElement(frame, newX, newY, 0f, 0);
                    }

                    curX = newX + stepX;
                    curY = newY + stepAltY;
                    tile.markDirty();
                }
            } else {
                // Inactive tiles stay at their current position
                Widget frame = tile.getOverlaySprite();
                if (frame != null) {
                    MoveAction.createForElement(frame, frame.getAnchorX(), frame.getAnchorY(), 0f, 0);
                }
            }
        }

        return 0;
    }

    Scene owner;
    String label;
    SceneNode2 node;
    Widget anchor;
    /**
     * Kept in descending slot order by insertTile; both layout methods walk it in that order.
     */
    Widget3Array tiles;
    boolean reversed;
    /**
     * Set from setup's childCount; values 1 to 6 steer layout and render, and any other value
     * falls to the defaults.
     */
    int direction;

    TileRow2() {
        this.reversed = false;
        this.direction = 0;
        Widget3Array list = new Widget3Array();
        list.init();
        this.tiles = list;
        this.owner = null;
        this.label = "";
        this.node = null;
        this.anchor = null;
    }
}
