/*
 * Shows a board style either as a particle animation or as a locked texture, depending on whether
 * the style set names a particle file. setStyle finds the style by name and falls back to the
 * first one. It then drops whichever of the two resources the new style does not use; release
 * drops both.
 */
package com.solvelix.wordstacks;

class ParticleHolder {
	
	RibbonSet styles;
	Ribbon currentStyle = null;
	AnimationNode particleEffect = null;
	Texture particleSprite = null;

	float offsetX;
	float offsetY;
	float rotation;
	float scaleX;
	float scaleY;
	
	int zOrder;
	
	ParticleHolder() {
		
		this.styles = null;
		this.currentStyle = null;
		this.particleEffect = null;
		this.particleSprite = null;

		this.offsetX = 0.0f;
		this.offsetY = 0.0f;
		this.rotation = 0.0f;
		this.scaleX = 1.0f;
		this.scaleY = 1.0f;
		
		this.zOrder = 0;
	}
	
	public final int setStyle(PuzzleBoard board, String style)
	{
		Ribbon nextStyle = styles.find(style);
		if (nextStyle == null)
			nextStyle = styles.get(0);
		// Reselecting the current style does nothing, so repeated calls cause no reloads.
		if (nextStyle == currentStyle)
			return 0;
		
		currentStyle = nextStyle;
		boolean altSprite = false;
		boolean altParticle = false;

		if (nextStyle != null) {
			String particlePath = styles.getParticleName();
			if (particlePath.length() != 0) {
				
				altParticle = true;
				String particleName = "particles/" + particlePath + ".json";
				// The effect is created once with animation off, and later styles reload it only
				// when the JSON path differs.
				if (this.particleEffect == null) {

					this.particleEffect = AnimationNode.createAt(board, 0, 0.0f, 0.0f, particleName, 1.0f, 1.0f);
					this.particleEffect.setAnimationEnabled(false);
				}
				else if (this.particleEffect.getCurrentPath().compareTo(particleName) != 0) {
					
					this.particleEffect.loadAnimation(particleName);
					
				}
				
			}
			else {
				altSprite = true;
				
				// The old texture is unlocked before the next one is loaded and locked, keeping
				// one lock per held texture.
				if (this.particleSprite != null)
					this.particleSprite.unlock();
				
				String particleName = nextStyle.getSuffix();
				// A non-empty suffix selects "<texture>_<suffix>"; for example, suffix "red" on
				// texture "dots" loads "dots_red".
				if (particleName.length() != 0)
					this.particleSprite = ResourcePaths.loadTexture(styles.getTextureName() + "_" + particleName, false, true);
				else this.particleSprite = ResourcePaths.loadTexture(styles.getTextureName(), false, true);
				
				this.particleSprite.lock();
			}
		}

		if (!altSprite && this.particleSprite != null) {
			
			this.particleSprite.unlock();
			this.particleSprite = null;
			
		}
		
		// The unused effect is passed to bind() and the reference dropped.
		if (!altParticle && this.particleEffect != null) {
			
			this.particleEffect.bind();
			this.particleEffect = null;
			
		}
		
		return 0;
	}
	
	public final int release() {
		
        if (this.particleSprite != null) {
            this.particleSprite.unlock();
            this.particleSprite = null;
        }
        
        if (this.particleEffect != null) {
            this.particleEffect.bind();
            this.particleEffect = null;
        }
        
        return 0;
	}	

}
