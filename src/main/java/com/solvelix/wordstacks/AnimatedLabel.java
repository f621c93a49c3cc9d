package com.solvelix.wordstacks;

/**
 * Pooled label that repeatedly plays its text as a layer at random intervals. The layer's alpha
 * follows the widget's alpha, scale and position.
 */
class AnimatedLabel extends Widget{

	String text = "";
	int fontId = 0;
	PoolEntry textLayer = null;
	float timer = 0.0f;
	float scale = 1.0f;
	float scaleRange = 0.0f;
	float alpha = 0.0f;
	int edgeFadeFlags = 0;
	/**
	 * The -999 values never match a real frame, so the first computeAlpha always recomputes.
	 */
	float lastX = -999.0f;
	float lastY = -999.0f;
	float lastAlpha = -999.0f;
	boolean firstFrame = true;

	
	/**
	 * Obtains a pooled {@code AnimatedLabel}, calls its {@code setup} with the supplied arguments, and returns it.
	 *
	 * @param parent   Parent widget.
	 * @param depth    Identifier passed to the widget setup.
	 * @param layer    Scene node passed to the widget setup.
	 * @param text     Text of the layer to play.
	 * @param fontSize Id passed along with the text.
	 * @param scale    Base interval between plays.
	 * @param scaleRan Random extra added to the interval.
	 * @return The configured {@code AnimatedLabel}.
	 */
	public static AnimatedLabel create(Widget parent, int depth, SceneNode2 layer, String text, int fontSize, float scale, float scaleRan){
		AnimatedLabel instance = Utils.castOrNull(AnimatedLabel.class, AnimatedLabel.obtainInstance());
		instance.setup(parent, depth, layer, text, fontSize, scale, scaleRan);
		return instance;
	}
	@Override
	public final int reset() {
		this.destroyLayer();
		this.text = "";
		this.timer = 0.0f;
		this.scale = 1.0f;
		this.scaleRange = 0.0f;
		this.releaseTextLayer();
		this.alpha = 1.0f;
		this.edgeFadeFlags = 0;
		this.fontId = 0;
		this.lastX = -999.0f;
		this.lastY = -999.0f;
		this.lastAlpha = -999.0f;
		this.firstFrame = true;
		return 0;
	}
	/**
	 * Pops a pooled {@code AnimatedLabel} from the slot-18 pool, or creates a new one with pool id 18 if none are available.
	 *
	 * @return Pooled or newly initialized {@code AnimatedLabel}.
	 */
	public static Object obtainInstance() {
		Pool pool = SlotRegistry.slot(18);
		AnimatedLabel instance;
		if (pool.size() > 0 ) {
			return pool.pop();
		} else {
			instance = new AnimatedLabel();
			instance.init(18);
			return instance;
		}
	}

	/**
	 * Records the pool id via {@code super.setPoolId} and returns this for chaining.
	 *
	 * @param poolId The pool id to register under.
	 * @return This instance.
	 */
	public final AnimatedLabel init(int poolId) {
		super.setupIndex(poolId);
		return this;
	}
	@Override
	public final int onUpdate(float dt) {
		// While SoundManager.isDisabled() is true, no layer is kept and the timer is zeroed, so
		// playback restarts as soon as it turns false.
		if(SoundManager.isDisabled()==false){
			if(this.text.length()==0 || !this.isVisible()){

			}else{
				this.timer -= dt;		
				if(this.timer<=0){
					// The next interval is scale plus a random extra. For example, scale 2 and
					// range 1 give 2 to about 3.
					this.timer = this.scale+RandomUtil.randomUpTo(this.scaleRange);
					this.startAnimation(this.computeAlpha());
				}else if(this.textLayer!=null){
					float newA = this.computeAlpha();
					if(newA != this.alpha){		
						this.alpha = newA;
						if(newA<=0){
							// destroyLayer zeroes the timer, so the next update replays and
							// re-checks the alpha.
							this.destroyLayer();
						}else{
							boolean result = SoundManager.setEffectVolume(this.textLayer, newA);			
							if(!result){
								// If the layer update fails, the pooled entry is dropped without
								// releasing the layer, and playback waits for the timer.
								this.releaseTextLayer();
							}
						}
					}
				}
			}
		}else{
			if(this.textLayer!=null){
				this.releaseTextLayer();
				this.timer = 0.0f;
			}
		}
		return 0;
	}
	public final int setup(Widget parent, int depth, SceneNode2 layer, String text, int fontSize, float scale, float scaleRange){
		super.initPooledWidget(parent, depth, layer, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 0, 1.0f, 16777215);
		this.setTextStyle(text, fontSize, scale, scaleRange);
		return 0;
	}
	public final int setText(String text, int fontId){
		this.text = text;
		this.fontId = fontId;
		this.destroyLayer();
		return 0;
	}
	public final int setTextStyle(String text, int fontId, float scale, float scaleRange){
		this.setText(text, fontId);
		this.scale = scale;
		this.scaleRange = scaleRange;
		// A random initial delay staggers labels that are set up together.
		this.timer = RandomUtil.randomUpTo(this.scaleRange);
		return 0;
	}
	@Override
	public final int setVisible(boolean visible){ // Calls setVisible of Widget, but also destroys layer.
		if (!visible){
			this.destroyLayer();
		}
		super.setVisible(visible);
		return 0;
	}
	/**  
	 * Delegates to the shared visibility helper and returns its truth value.
	 *
	 * @return True when visible.
	 */
	@Override
	public final boolean isVisible() {
		return super.isVisible();
	}
	public final float computeAlpha(){
		float a = 1.0f;
		a = this.getAlpha() * this.getEffectiveScale();
		int x = (int)this.getPosX();
		int y = (int)this.getPosY();		
		// Positions are compared as ints, so sub-pixel movement reuses the cached alpha.
		if(a != this.lastAlpha || x != this.lastX || y != this.lastY){
			
			this.lastX = x;
			this.lastY = y;
			this.lastAlpha = a;
			
			if( (this.edgeFadeFlags&3) != 0){
				
				int w = (int)ScreenManager.getViewWidth();
				int h = (int)ScreenManager.getViewHeight();
				// The fade band is one sixth of the view on each side. Example: with w=600, bW=100
				// and maxX=500. At x=40 with bit 1 only, d=60/600=0.1, so a *= 0.7. At d >= 1/3
				// the alpha clamps to 0.
				int bW = (int)(w/6.0f);
				int bH = (int)(h/6.0f);
				int maxX = (int)(w-w/6.0f);
				int maxY = (int)(h-h/6.0f);
				float d1 = 0.0f;
				float d2 = 0.0f;
				
				if((this.edgeFadeFlags&1) != 0){
					if(x<bW){
						d1 = -(x-bW);						
					}else if(x>maxX){
						d1 = x-maxX;
					}
				}
				if((this.edgeFadeFlags&2) != 0){
					
					if(y<bH){
						d2 = -(y-bH);						
					}else if(y>maxY){
						d2 = y-maxY;
					}					
				}		

				d1 /= w;
				d2 /= h;
				float d = (float)Math.sqrt(d1*d1+d2*d2);				
			
				a *= (1-d*3.0f);
			}else{
				if(!this.firstFrame){
					
					int w = (int)ScreenManager.getViewWidth();
					int h = (int)ScreenManager.getViewHeight();
					
					// lastX and lastY already hold x and y at this point, so these checks test
					// whether the current position is off-screen.
					if(this.lastX < 0 || x > w){
						a = 0.0f;
					}
					if(this.lastY < 0 || y > h){
						a = 0.0f;
					}
				}
				this.firstFrame = false;
			}
		}else{
			// Position and alpha unchanged: reuse the last value.
			return this.alpha;
		}
		
		
		if(a>1)a=1;
		if(a<0)a=0;
		return a;
	}
	public final int startAnimation(float alpha){
		this.releaseTextLayer();
		this.alpha = alpha;
		// No layer is created while invisible. The label retries after 0.1 seconds.
		if(alpha <=0){
			this.timer = 0.1f;
		}else{
			this.textLayer = SoundManager.play(this.text, this.fontId, alpha,0,true,false);
		}		
		return 0;
	}
	public final int destroyLayer(){	
		if(this.textLayer!=null){
			// The layer is released by SoundManager before its pool entry is recycled.
			// releaseTextLayer alone only recycles the entry.
			SoundManager.stopEffect(this.textLayer);
			this.releaseTextLayer();
			this.timer = 0;
		}
		return 0;
	}
	public final int releaseTextLayer(){
		if(this.textLayer!=null){
			this.textLayer.recycle();
			this.textLayer = null;
		}
		return 0;
	}

}
