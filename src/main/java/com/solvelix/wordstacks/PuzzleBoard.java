/*
 * Plays a frame-based level as a widget and draws it. setLevel loads the level and its images into
 * slots, sizes or scales the widget, and creates one tile slot per layer. onUpdate advances stage
 * by elapsed time, sends a message at the end of each pass, and then loops or stops. refreshTiles
 * replays frame entries onto tiles, then layoutMotions positions active motions against the tiles
 * and files sprite motions into the z-sorted overlays. onResize draws the tiles in layer order,
 * with overlays placed between them by zOrder. Instances come from a pool through obtain and
 * create, and onHide unloads resources and restores the defaults.
 */
package com.solvelix.wordstacks;

class PuzzleBoard extends Widget {
	/**
	 * When true, reaching the end of the frames wraps stage to 0 in onUpdate; otherwise empty is
	 * set once repeatsLeft is used up.
	 */
	boolean looping = true;
	/**
	 * Prepended to every image name that setLevel loads, so it must be set before setLevel runs.
	 */
	String imagePrefix;
	/**
	 * True makes setLevel size the widget to the level's own width and height; false keeps the
	 * widget size and rescales with applyScale.
	 */
	boolean autoSize;
	// Level state
	String levelName;
	Movie level;
	String groupName;
	CharacterSprite group;
	/**
	 * Index of the frame to show; lastStage is the frame refreshTiles last caught up from, and -1
	 * means nothing has been applied yet.
	 */
	int stage;
	int lastStage;
	/**
	 * Seconds gathered toward the next frame; onUpdate keeps the remainder after advancing.
	 */
	float elapsed;
	/**
	 * completions counts wraps to frame 0; repeatsLeft allows that many extra passes when looping
	 * is false.
	 */
	int completions;
	int repeatsLeft;
	/**
	 * True only for the update in which the last frame was passed, since onUpdate clears it on its
	 * next call.
	 */
	boolean finished;
	/**
	 * Set when there is no level or playback has ended; onUpdate then does nothing.
	 */
	boolean empty;
	// Images
	TextureSet[] slots;
	/**
	 * One entry per level layer, all null until refreshTiles first touches that layer.
	 */
	DisplayElement[] tiles;
	// Motions (sprites/effects on top of tiles)
	ParticleHolderList activeMotions;
	/**
	 * When a frame entry targets layer pendingSlot, refreshTiles gives its tile pendingImage
	 * instead of resolving it through updateTileImage; -1 disables this.
	 */
	int pendingSlot;
	TextureSet pendingImage;
	// Overlay holders (motions stored for layered drawing)
	ParticleHolderList overlays;
	// Options
	boolean fitToBounds;
	String lastKey;
	int sequence;
	boolean paused;
	public PuzzleBoard() {
		imagePrefix = "";
		autoSize = true;
		levelName = "";
		level = null;
		groupName = "";
		group = null;
		stage = 0;
		lastStage = -1;
		elapsed = 0f;
		completions = 0;
		repeatsLeft = 0;
		finished = false;
		empty = false;
		slots = new TextureSet[0];
		tiles = new DisplayElement[0];
		activeMotions = new ParticleHolderList().self();
		pendingSlot = -1;
		pendingImage = null;
		overlays = new ParticleHolderList().self();
		fitToBounds = false;
		lastKey = "";
		sequence = 0;
		paused = false;
	}
	/**
	 * Returns this so obtain can chain it onto a new instance.
	 */
	public final PuzzleBoard setDepth(int nDepth) {
		super.setupIndex(nDepth);
		return this;
	}
	/**
	 * Reuses a pooled instance from SlotRegistry slot 9 when one is free, otherwise builds a new
	 * board with depth 9.
	 */
	public static Object obtain() {
		Pool p = SlotRegistry.slot(9);
		if(p.size() > 0)
			return p.pop();
		return new PuzzleBoard().setDepth(9);
	}
	public final int setLooping(boolean bLoop) {
		looping = bLoop;
		return 0;
	}
	public final int setAutoSize(boolean bYes) {
		autoSize = bYes;
		return 0;
	}
	@Override
	public final float getWidth() {
		return super.getWidth();
	}
	@Override
	public final int setWidth(float w) {
		// Recomputes only the X scale, so level content stretches to the new width.
		super.setWidth(w);
		applyScale(true, false);
		return 0;
	}
	@Override
	public final float getHeight() {
		return super.getHeight();
	}
	@Override
	public final int setHeight(float h) {
		super.setHeight(h);
		applyScale(false, true);
		return 0;
	}
	/**
	 * Scale is widget size divided by level size: a level 400 wide in a widget 200 wide gives
	 * scaleX 0.5. With no level, or a level size of zero or less, the scale is 1.
	 */
	public final int applyScale(boolean bScaleX, boolean bScaleY) {
		if(bScaleX) {
			if(level != null && level.width > 0f) {
				float w = level.width;
				if(w == getWidth())
					setScaleX(1f);
				else
					setScaleX(getWidth() / w);
			} else {
				setScaleX(1f);
			}
		}
		if(bScaleY) {
			if(level != null && level.height > 0f) {
				float h = level.height;
				if(h == getHeight())
					setScaleY(1f);
				else
					setScaleY(getHeight() / h);
			} else {
				setScaleY(1f);
			}
		}
		return 0;
	}
	/**
	 * Chooses an override sprite for a tile. It reads the style list registered under the name of
	 * the tile's slot image. At the first enabled style whose id matches a non-grounded motion
	 * among the first motionCount, it loads that style's texture if the level animation has an
	 * accessory for the id, or clears the override if it has none, and then returns. With no match
	 * the override is unloaded and cleared, so the tile falls back to its slot image. Needs a
	 * non-null level and a valid tile.index.
	 */
	public final int updateTileImage(DisplayElement tile, int motionCount) {
		SlotLayout shape = level.shapes[tile.index];
		TextureSet ti = slots[shape.imageIndex];
		if(ti != null) {
			ParticleList styles = ResourceIds.getResource(ti.name);
			if(styles != null) {
				int styleCount = styles.size();
				int s = 0;
				while(s < styleCount) {
					ParticleDef st = styles.get(s);
					if(st.isEnabled()) {
						int m = 0;
						while(m < motionCount) {
							ParticleHolder motion = activeMotions.get(m);
							if(st.getStyleId() == motion.styles.getId() && !motion.styles.isGrounded()) {
								Accessory shape2 = level.animation.getAccessory(motion.styles.getId());
								if(shape2 != null) {
									// Loads only when the name changes, so the same texture is not
									// unloaded and reloaded on every frame.
									if(tile.sprite == null
											|| tile.sprite.name.compareTo(st.getName()) != 0) {
										if(tile.sprite != null) {
											tile.sprite.unload();
										}
										tile.sprite = new TextureSet().load(st.getName(), 16777215);
									}
								} else {
									if(tile.sprite != null) {
										tile.sprite.unload();
									}
									tile.sprite = null;
								}
								return 0;
							}
							m++;
						}
					}
					s++;
				}
			}
		}
		if(tile.sprite != null) {
			tile.sprite.unload();
		}
		tile.sprite = null;
		return 0;
	}
	/**
	 * Stores z on the motion and inserts it before the first overlay with a larger zOrder, so
	 * equal z keeps arrival order; with zOrders 0,2,2,5, inserting z 2 lands at index 3, before
	 * the 5.
	 */
	public final int insertMotion(int z, ParticleHolder style) {
		style.zOrder = z;
		int c = overlays.size();
		int i = 0;
		while(i < c) {
			if(overlays.get(i).zOrder > z) {
				overlays.insert(i, style);
				return 0;
			}
			i++;
		}
		overlays.add(style);
		return 0;
	}
	/**
	 * For each of the first motionCount motions that has an accessory in the level animation,
	 * selects a style and finds an anchor. A non-grounded motion whose pose is not "ground"
	 * anchors to the first tile whose image style list holds its id, using that style's offset as
	 * the target and the tile's position and rotation as the pivot. Other motions use a fixed
	 * target with a zero pivot. If no tile matches, an effect is hidden and a sprite is left out
	 * of overlays. Effects get their position set directly, and sprites are queued into overlays.
	 */
	public final int layoutMotions(int motionCount) {
		int tileCount = Utils.arrayLength(tiles);
		// Shared across the loop: the first sprite motion sets these when fitToBounds is on, and
		// later motions without a sprite reuse them, so motion order matters.
		float contentDx = 0.0f;
		float contentDy = 0.0f;
		float contentScale = 1.0f;
		int m = 0;
		while(m < motionCount) {
			ParticleHolder motion = activeMotions.get(m);
			RibbonSet def = motion.styles;
			Accessory shape = level.animation.getAccessory(def.getId());
			if(shape != null) {
				boolean isCover = def.isGrounded();
				if(isCover)
					motion.setStyle(this, "ground");
				else
					motion.setStyle(this, shape.getPose());
				// Motions with neither a sprite nor an effect are skipped.
				if(motion.particleSprite != null || motion.particleEffect != null) {
					boolean found = false;
					float tx = 0f;
					float ty = 0f;
					float tRot = 0f;
					float pivotX = 0f;
					float pivotY = 0f;
					if(!isCover && shape.getPose().compareTo("ground") != 0) {
						int t = 0;
						while(t < tileCount) {
							DisplayElement tile = tiles[t];
							if(tile == null) {
								t++;
							} else {
								SlotLayout shape2 = level.shapes[tile.index];
								TextureSet ti = tile.sprite;
								if(ti == null) {
									ti = slots[shape2.imageIndex];
								}
								if(ti != null) {
									ParticleList styles = ResourceIds.getResource(ti.name);
									if(styles != null) {
										int styleCount = styles.size();
										int s = 0;
										while(s < styleCount) {
											ParticleDef style = styles.get(s);
											int id = style.getStyleId();
											if(id == def.getId()) {
												tx = style.getOffsetX();
												ty = style.getOffsetY();
												pivotX = tile.x;
												pivotY = tile.y;
												tRot = tile.rotation;
												found = true;
												// Jumping s to styleCount ends the style scan, and t
												// = tileCount below ends the tile scan, so the first
												// matching tile wins.
												s = styleCount;
											}
											s++;
										}
									}
								}
								if(!found) {
									t++;
								} else {
									t = tileCount;
								}
							}
						}
					} else {
						// Fixed target for grounded or "ground" motions; the pivot stays at 0,0
						// and there is no rotation.
						found = true;
						tx = 300.0f;
						ty = 375.0f;
						tRot = 0f;
					}
					if(!found) {
						if(motion.particleEffect != null) {
							motion.particleEffect.setVisible(false);
						}
					} else {
						// Subtracts the scaled origin from the target and rotates the result by
						// -tRot about the pivot. With tRot 90 and (mx,my) = (10,0), cos is 0 and
						// sin is -1, so rx = 0 and ry = -10.
						float mx = tx - (motion.currentStyle.getOriginX() * motion.currentStyle.getScaleX());
						float my = ty - (motion.currentStyle.getOriginY() * motion.currentStyle.getScaleY());
						float a = (-tRot);
						float rx = ((float)Math.cos(Utils.DEG_TO_RAD * a) * mx)
								- ((float)Math.sin(Utils.DEG_TO_RAD * a) * my);
						float ry = ((float)Math.cos(Utils.DEG_TO_RAD * a) * my)
								+ ((float)Math.sin(Utils.DEG_TO_RAD * a) * mx);
						motion.offsetX = pivotX + rx;
						motion.offsetY = pivotY + ry;
						// When the style has its own rotation, the offset moves by the difference
						// between the origin vector rotated by -tRot and that same vector turned
						// by the style rotation, and the style rotation is subtracted from tRot.
						if(motion.currentStyle.getRotation() != 0f) {
							float ox = motion.currentStyle.getOriginX() * motion.currentStyle.getScaleX();
							float oy = motion.currentStyle.getOriginY() * motion.currentStyle.getScaleY();
							float a2 = (-tRot);
							float rx2 = ((float)Math.cos(Utils.DEG_TO_RAD * a2) * ox)
									- ((float)Math.sin(Utils.DEG_TO_RAD * a2) * oy);
							float ry2 = ((float)Math.cos(Utils.DEG_TO_RAD * a2) * oy)
									+ ((float)Math.sin(Utils.DEG_TO_RAD * a2) * ox);
							float a3 = motion.currentStyle.getRotation();
							float unrx = ((float)Math.cos(Utils.DEG_TO_RAD * a3) * rx2)
									- ((float)Math.sin(Utils.DEG_TO_RAD * a3) * ry2);
							float unry = ((float)Math.cos(a3 * Utils.DEG_TO_RAD) * ry2)
									+ ((float)Math.sin(a3 * Utils.DEG_TO_RAD) * rx2);
							motion.offsetX += rx2 - unrx;
							motion.offsetY += ry2 - unry;
							tRot -= a3;
						}
						motion.rotation = tRot;
						motion.scaleX = motion.currentStyle.getScaleX();
						motion.scaleY = motion.currentStyle.getScaleY();
						float[] px = null;
						float[] py = null;
						float boundsX = 0f;
						float boundsY = 0f;
						float ox = -motion.rotation;
						// A sprite's four rotated corners give an axis-aligned box. contentScale
						// is the smaller of the width and height fit ratios, each capped at 1,
						// against the widget size divided by the base scale. The box is then
						// centred. For bounds of 100x100 and content of 200x50, the X ratio is 0.5
						// and the Y ratio is 1, so the scale is 0.5, dx is (100-100)/2 = 0 and dy
						// is (100-25)/2 = 37.5.
						if(fitToBounds) {
							if(motion.particleSprite != null) {
								px = new float[4];
								py = new float[4];
								float iw = motion.particleSprite.getWidth();
								float ih = motion.particleSprite.getHeight();
								float sx = motion.scaleX;
								float sy = motion.scaleY;
								float iw2 = iw * sx;
								float ih2 = ih * sy;
								px[0] = motion.offsetX;
								py[0] = motion.offsetY;
								px[1] = px[0]
										+ (((float)Math.cos(Utils.DEG_TO_RAD * ox) * iw2)
										- ((float)Math.sin(Utils.DEG_TO_RAD * ox) * 0f));
								py[1] = py[0]
										+ (((float)Math.cos(Utils.DEG_TO_RAD * ox) * 0f)
										+ ((float)Math.sin(Utils.DEG_TO_RAD * ox) * iw2));
								px[2] = px[0]
										+ (((float)Math.cos(Utils.DEG_TO_RAD * ox) * iw2)
										- ((float)Math.sin(Utils.DEG_TO_RAD * ox) * ih2));
								py[2] = py[0]
										+ (((float)Math.cos(Utils.DEG_TO_RAD * ox) * ih2)
										+ ((float)Math.sin(ox * Utils.DEG_TO_RAD) * iw2));
								px[3] = px[0]
										+ (((float)Math.cos(Utils.DEG_TO_RAD * ox) * 0f)
										- ((float)Math.sin(Utils.DEG_TO_RAD * ox) * ih2));
								py[3] = py[0]
										+ (((float)Math.cos(Utils.DEG_TO_RAD * ox) * ih2)
										+ ((float)Math.sin(ox * Utils.DEG_TO_RAD) * 0f));
								float left = px[0];
								float top = py[0];
								float right = px[0];
								float bottom = py[0];
								int pi = 1;
								while(pi < 4) {
									if(px[pi] < left) {
										left = px[pi];
									}
									if(px[pi] > right) {
										right = px[pi];
									}
									if(py[pi] < top) {
										top = py[pi];
									}
									if(py[pi] > bottom) {
										bottom = py[pi];
									}
									pi++;
								}
								boundsX = getWidth() / getBaseScaleX();
								boundsY = getHeight() / getBaseScaleY();
								float contentW = right - left;
								float contentH = bottom - top;
								if(contentW > boundsX) {
									contentScale = boundsX / contentW;
								} else {
									contentScale = 1.0f;
								}
								float scaleX = contentScale;
								if(contentH > boundsY) {
									scaleX = boundsY / contentH;
								} else {
									scaleX = 1.0f;
								}
								if(scaleX < contentScale) {
									contentScale = scaleX;
								}
								contentDx = (boundsX - (contentW * contentScale)) * 0.5f;
								contentDy = (boundsY - (contentH * contentScale)) * 0.5f;
								motion.offsetX = (motion.offsetX - left) * contentScale + contentDx;
								motion.offsetY = (motion.offsetY - top) * contentScale + contentDy;
								motion.scaleX *= contentScale;
								motion.scaleY *= contentScale;
								// Reassigned to the unscaled centring shift that later non-sprite
								// motions in this pass add before scaling.
								contentDx = ((boundsX - contentW) * 0.5f) - left;
								contentDy = ((boundsY - contentH) * 0.5f) - top;
							} else {
								// For non-sprite motions, adds the stored shift and then scales
								// about the bounds centre by contentScale. If no sprite motion
								// came first, the shift is 0 and the scale is 1, so nothing
								// changes.
								boundsX = getWidth() / getBaseScaleX();
								boundsY = getHeight() / getBaseScaleY();
								motion.offsetX += contentDx;
								motion.offsetY += contentDy;
								motion.offsetX -= boundsX * 0.5f;
								motion.offsetY -= boundsY * 0.5f;
								motion.offsetX *= contentScale;
								motion.offsetY *= contentScale;
								motion.offsetX += boundsX * 0.5f;
								motion.offsetY += boundsY * 0.5f;
								motion.scaleX *= contentScale;
								motion.scaleY *= contentScale;
							}
						}
						// Effects are placed directly in widget pixels through the base scale,
						// while sprite motions go into overlays and are drawn between tiles in
						// onResize.
						if(motion.particleEffect != null) {
							motion.particleEffect.setPosition(motion.offsetX * getBaseScaleX(), motion.offsetY * getBaseScaleY());
							motion.particleEffect.setBaseScale(motion.scaleX * getBaseScaleX(), motion.scaleY * getBaseScaleY());
							motion.particleEffect.setRotation(motion.rotation);
						} else {
							if(def.isOnTop() || def.isGrounded()) {
								// z equal to tileCount puts the motion after every tile.
								insertMotion(tileCount, motion);
							} else {
								// Orders below 2 draw before the first tile, and orders of
								// tileCount or more draw after all tiles. Otherwise the motion
								// follows the nearest non-null tile at index ord-2 or lower: with
								// ord 5, tiles[3] null and tiles[2] present, z becomes 3.
								int ord = shape.getOrder();
								if(ord < 2) {
									insertMotion(0, motion);
								} else if(ord >= tileCount) {
									insertMotion(tileCount, motion);
								} else {
									// Place the motion after the nearest existing tile below its order
									int prev = ord - 2;
									DisplayElement ordTile = tiles[prev];
									if(ordTile == null) {
										int d = ord - 3;
										while(d >= 0) {
											if(tiles[d] != null) {
												ordTile = tiles[d];
												prev = d;
												d = -1;
											} else {
												d--;
											}
										}
									}
									if(ordTile != null) {
										insertMotion(prev + 1, motion);
									} else {
										insertMotion(0, motion);
									}
								}
							}
						}
					}
				}
			}
			m++;
		}
		return 0;
	}
	/**
	 * Catches tiles up from the frame after lastStage through stage, wrapping past the last frame,
	 * and stops early if it returns to the start. Passing frame 0 first hides every tile. With 10
	 * frames, lastStage 8 and stage 1, it applies frames 9, 0 and 1. It returns at once when stage
	 * equals lastStage or the level has no frames. lastStage is set by onUpdate, not here.
	 */
	public final int refreshTiles() {
		if(stage == lastStage || Utils.arrayLength(level.frames) == 0) {
			return 0;
		}
		int start = lastStage + 1;
		if(start >= level.frameCount) {
			start = 0;
		}
		int motionCount = activeMotions.size();
		int s = start;
		do {
			if(s == 0) {
				int i = 0;
				while(i < Utils.arrayLength(tiles)) {
					if(tiles[i] != null) {
						tiles[i].visible = false;
					}
					i++;
				}
			}
			FrameEntry[] entries = level.frames[s].entries;
			int e = 0;
			while(e < Utils.arrayLength(entries)) {
				FrameEntry entry = entries[e];
				DisplayElement tile = tiles[entry.layer];
				if(tile == null) {
					tile = new DisplayElement().init();
					tiles[entry.layer] = tile;
				}
				// Types 1 and 3 assign the shape, and type 1 hides the tile unless a transform is
				// present. Type 2 changes only transform and alpha, and type 4 hides the tile.
				if(entry.type == 1 || entry.type == 3) {
					if(entry.type == 1) {
						tile.visible = false;
					}
					tile.index = entry.shape;
					if(entry.hasTransform) {
						tile.x = entry.x;
						tile.y = entry.y;
						tile.scaleX = entry.scaleX;
						tile.scaleY = entry.scaleY;
						tile.rotation = entry.rotation;
						tile.visible = true;
					}
					if(entry.hasAlpha) {
						tile.alpha = entry.alpha;
						// An alpha of zero hides the tile even if a transform just made it
						// visible.
						if(entry.alpha == 0f) {
							tile.visible = false;
						}
					}
					if(pendingSlot == entry.layer) {
						tile.sprite = pendingImage;
					} else {
						updateTileImage(tile, motionCount);
					}
				} else if(entry.type == 2) {
					if(entry.hasTransform) {
						tile.x = entry.x;
						tile.y = entry.y;
						tile.scaleX = entry.scaleX;
						tile.scaleY = entry.scaleY;
						tile.rotation = entry.rotation;
					}
					if(entry.hasAlpha) {
						tile.alpha = entry.alpha;
						if(entry.alpha == 0f) {
							tile.visible = false;
						} else {
							tile.visible = true;
						}
					}
				} else if(entry.type == 4) {
					tile.visible = false;
				}
				e++;
			}
			s++;
			// Stops right after applying the entries of stage itself.
			if(s == stage + 1) {
				break;
			}
			if(s >= level.frameCount) {
				s = 0;
			}
		} while(s != start);
		// Overlays are rebuilt from scratch, because layoutMotions reinserts every sprite motion.
		if(overlays.size() != 0) {
			overlays.clear();
		}
		if(motionCount != 0) {
			layoutMotions(motionCount);
		}
		return 0;
	}
	/**
	 * Reloads the level or group only when its name changes, but always resets playback. With
	 * rand, stage becomes a truncated fraction of frames-1; for 10 frames that is 0 to 8, and
	 * refreshTiles then replays frames 0 through stage. Old slot textures are unloaded before the
	 * new images are loaded.
	 */
	public final int setLevel(String sLevel, String sGroup, boolean rand) {
		if(levelName.compareTo(sLevel) != 0) {
			levelName = sLevel;
			if(sLevel.length() != 0) {
				level = AssetLoader.loadMovie(sLevel);
			} else {
				level = null;
			}
			// Sizes the widget to the level, or to 0,0 when there is none; without autoSize only
			// the scale changes.
			if(autoSize) {
				if(level == null || !autoSize) {
					setSize(0f, 0f);
				} else {
					setSize(level.width, level.height);
				}
			} else {
				applyScale(true, true);
			}
		}
		if(groupName.compareTo(sGroup) != 0) {
			groupName = sGroup;
			if(sGroup.length() != 0) {
				group = AssetLoader.loadAnimation(sGroup, "");
			} else {
				group = null;
			}
		}
		stage = 0;
		lastStage = -1;
		elapsed = 0f;
		completions = 0;
		repeatsLeft = 0;
		finished = false;
		empty = level == null;
		if(level != null) {
			if(rand) {
				int fc = Utils.arrayLength(level.frames);
				stage = (int)(RandomUtil.nextFloat() * (fc - 1));
			}
			int imgCount = level.imageCount;
			int u = 0;
			while(u < Utils.arrayLength(slots)) {
				if(slots[u] != null) {
					slots[u].unload();
				}
				u++;
			}
			slots = (TextureSet[])Utils.resizeArray(slots, imgCount, TextureSet.class);
			int i = 0;
			while(i < imgCount) {
				String sImage = level.images[i];
				TextureSet tiles = null;
				if(sImage.length() != 0) {
					// When the group has replacements, an image is loaded by its replacement name,
					// and an empty replacement leaves its slot null.
					if(group != null && group.replacements.size() > 0) {
						String sImage2 = group.replacements.get(sImage);
						if(sImage2.length() != 0) {
							tiles = new TextureSet().load(imagePrefix + sImage2, 16777215);
						}
					} else {
						tiles = new TextureSet().load(imagePrefix + sImage, 16777215);
					}
				}
				slots[i] = tiles;
				i++;
			}
			tiles = new DisplayElement[0];
			tiles = (DisplayElement[])Utils.resizeArray(tiles, level.layerCount, DisplayElement.class);
			// Applies frames up to the starting stage right away, because lastStage is -1.
			refreshTiles();
		} else {
			slots = new TextureSet[0];
			tiles = new DisplayElement[0];
		}
		return 0;
	}
	public final int init(Widget parent, int index, SceneNode2 desc, String sLevel, String sGroup, String sPrefix,
			boolean rand, boolean bLoop, int border, float x, float y, float w, float h) {
		// autoSize is forced off before setLevel, so the level is scaled into the given w and h
		// instead of resizing the widget.
		super.initPooledWidget(parent, index, desc, x, y, w, h,
				0.0f, 0, 1.0f, 16777215);
		setBorderColor(border);
		setLooping(bLoop);
		imagePrefix = sPrefix;
		setAutoSize(false);
		setLevel(sLevel, sGroup, rand);
		setBold(false);
		return 0;
	}
	public static PuzzleBoard create(Widget parent, int index, SceneNode2 desc, String sLevel, String sGroup,
			String sPrefix, boolean rand, boolean bLoop, int border, float x, float y, float w, float h) {
		// Takes a pooled or new instance and runs init on it.
		PuzzleBoard c = Utils.castOrNull(PuzzleBoard.class, obtain());
		c.init(parent, index, desc, sLevel, sGroup, sPrefix, rand, bLoop, border, x, y, w, h);
		return c;
	}
	@Override
	public final int onHide() {
		// Clearing the names makes the next setLevel reload even the same level and group.
		levelName = "";
		groupName = "";
		level = null;
		group = null;
		stage = 0;
		lastStage = -1;
		elapsed = 0f;
		TextureSet[] s = slots;
		int i = 0;
		while(i < Utils.arrayLength(s)) {
			if(s[i] != null) {
				s[i].unload();
			}
			i++;
		}
		slots = (TextureSet[])Utils.resizeArray(slots, 0, TextureSet.class);
		DisplayElement[] t = tiles;
		int k = 0;
		while(k < Utils.arrayLength(t)) {
			if(t[k] != null) {
				t[k].unload();
			}
			k++;
		}
		tiles = (DisplayElement[])Utils.resizeArray(tiles, 0, DisplayElement.class);
		ParticleHolderReader m1 = activeMotions.reader();
		while(m1.hasNext()) {
			ParticleHolder m = m1.next();
			if(m != null) {
				m.release();
			}
		}
		activeMotions.clear();
		overlays.clear();
		if(pendingImage != null) {
			pendingImage.unload();
		}
		pendingSlot = -1;
		lastKey = "";
		sequence = 0;
		fitToBounds = false;
		completions = 0;
		repeatsLeft = 0;
		autoSize = true;
		looping = true;
		finished = false;
		empty = false;
		paused = false;
		return 0;
	}
	/**
	 * Clears finished first so it stays true for only one update. Frames advance while elapsed
	 * covers frameRate seconds: with frameRate 0.1, elapsed 0.05 and dt 0.2, elapsed reaches 0.25,
	 * two frames advance, and 0.05 carries over. Passing the last frame sends message 104 with the
	 * widget's event name and ids, then wraps if looping or repeatsLeft allows, and otherwise sets
	 * empty.
	 */
	@Override
	public final int onUpdate(float dt) {
		if(finished) {
			finished = false;
		}
		if(paused || empty || level == null
				|| level.frameRate <= 0f || level.frameCount <= 0) {
			return 0;
		}
		elapsed += dt;
		if(elapsed < level.frameRate) {
			return 0;
		}
		// Records the frame already shown so refreshTiles replays only the frames after it.
		lastStage = stage;
		while(elapsed >= level.frameRate) {
			stage++;
			if(stage >= level.frameCount) {
				finished = true;
				EntityCommands.dispatchThree(Messages.format(104, getEventName()), Event.of(getId()),
						Event.of(getLabelId()), null);
				if(looping || repeatsLeft != 0) {
					if(repeatsLeft != 0) {
						repeatsLeft--;
					}
					stage = 0;
					completions++;
				} else {
					empty = true;
				}
			}
			elapsed = elapsed - level.frameRate;
		}
		refreshTiles();
		return 0;
	}
	@Override
	public final int applyTint() {
		getSprite().setFrame(ColorUtils.toFloatRgb(16777215));
		return 0;
	}
	/**
	 * Draws the board. depth runs from 0 to tileCount, and before each depth it draws the overlays
	 * whose zOrder is at or below it, so z 0 comes before the first tile and z tileCount comes
	 * after all tiles. Each tile is translated, rotated and scaled, then shifted by its shape
	 * offset. Its alpha multiplies the RenderState.getBlue value, which is restored afterward.
	 * When the border colour is not 16777215, a colour texture without its own layer colour is
	 * tinted with the border RGB; usingWhite is true while that tint is active and is cleared
	 * before other draws.
	 */
	@Override
	public final int onResize() {
		boolean border = getBorderColor() != 16777215;
		float r = 0f;
		float g = 0f;
		float b = 0f;
		if(border) {
			r = ColorUtils.getRed(getBorderColor());
			g = ColorUtils.getGreen(getBorderColor());
			b = ColorUtils.getBlue(getBorderColor());
		}
		int motionCount = overlays.size();
		int tileCount = Utils.arrayLength(tiles);
		boolean usingWhite = false;
		int motionIndex = 0;
		int depth = 0;
		while(depth <= tileCount) {
			if(motionCount != 0) {
				while(motionIndex < motionCount) {
					ParticleHolder motion = overlays.get(motionIndex);
					if(motion.zOrder > depth) {
						break;
					}
					RenderState.pushMatrix();
					if(motion.offsetX != 0f || motion.offsetY != 0f) {
						RenderState.translate(motion.offsetX, motion.offsetY);
					}
					if(motion.rotation != 0f) {
						RenderState.rotate(motion.rotation);
					}
					if(motion.scaleX != 1f || motion.scaleY != 1f) {
						RenderState.scale(motion.scaleX, motion.scaleY);
					}
					if(border && usingWhite) {
						RenderState.setColor(255f, 255f, 255f);
						usingWhite = false;
					}
					motion.particleSprite.draw(0f, 0f);
					RenderState.popMatrix();
					motionIndex++;
				}
			}
			if(depth == tileCount) {
				break;
			}
			DisplayElement tile = tiles[depth];
			if(tile == null) {
				depth++;
			} else if(!tile.visible || tile.index == -1) {
				depth++;
			} else {
				SlotLayout shape = level.shapes[tile.index];
				TextureSet ti = tile.sprite;
				if(ti == null) {
					ti = slots[shape.imageIndex];
				}
				if(ti == null) {
					depth++;
				} else {
					float saved = 0f;
					boolean restoreAlpha = false;
					if(tile.alpha != 1f) {
						float a = RenderState.getBlue();
						saved = a;
						RenderState.setBlue(a * tile.alpha);
						restoreAlpha = true;
					}
					RenderState.pushMatrix();
					if(tile.x != 0f || tile.y != 0f) {
						RenderState.translate(tile.x, tile.y);
					}
					if(tile.rotation != 0f) {
						RenderState.rotate(tile.rotation);
					}
					if(tile.scaleX != 1f || tile.scaleY != 1f) {
						RenderState.scale(tile.scaleX, tile.scaleY);
					}
					if(shape.offsetX != 0 || shape.offsetY != 0) {
						RenderState.translate(shape.offsetX, shape.offsetY);
					}
					if(ti.baseTexture != null) {
						if(border && usingWhite) {
							RenderState.setColor(255f, 255f, 255f);
							usingWhite = false;
						}
						ti.baseTexture.draw(0f, 0f);
					}
					if(ti.colorTexture != null) {
						// A texture set with its own layer colour is drawn in that colour, after
						// which the colour is reset to 255,255,255.
						if(ti.layer != 16777215) {
							RenderState.setColor(ColorUtils.getRed(ti.layer),
									ColorUtils.getGreen(ti.layer),
									ColorUtils.getBlue(ti.layer));
							ti.colorTexture.draw(0f, 0f);
							RenderState.setColor(255f, 255f, 255f);
							usingWhite = false;
						} else {
							if(border && !usingWhite) {
								RenderState.setColor(r, g, b);
								usingWhite = true;
							}
							ti.colorTexture.draw(0f, 0f);
						}
					}
					if(ti.shadowTexture != null) {
						if(border && usingWhite) {
							RenderState.setColor(255f, 255f, 255f);
							usingWhite = false;
						}
						ti.shadowTexture.draw(0f, 0f);
					}
					RenderState.popMatrix();
					if(restoreAlpha) {
						RenderState.setBlue(saved);
					}
					depth++;
				}
			}
		}
		// Resets the colour if the border tint is still active after the last draw.
		if(border && usingWhite) {
			RenderState.setColor(255f, 255f, 255f);
		}
		return 0;
	}
}
