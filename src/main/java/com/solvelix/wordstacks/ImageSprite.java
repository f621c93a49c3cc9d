/*
 * Wraps one loaded texture as an atlas region whose size is the full texture size and whose
 * offsets are zero. It draws the texture through a pushed RenderState matrix.
 */
package com.solvelix.wordstacks;

class ImageSprite implements AtlasRegion 
{

	Texture sprite;
	
	String name;

	public ImageSprite()
	{
		this.sprite = null;
		this.name = "";
	}
	
	@Override
	public final boolean isRotated()
	{
		return this.sprite.isReady();
	}
	
	@Override
	public final int getOriginalWidth()
	{
		// The size getters dereference sprite, so calling them before load() throws
		// NullPointerException.
		return this.sprite.getWidth();
	}
	
	@Override
	public final int getWidth()
	{
		return this.sprite.getWidth();
	}
	
	@Override
	public final int getOffsetX()
	{
		return 0;
	}
	
	@Override
	public final int getOffsetY()
	{
		return 0;
	}
	
	@Override
	public final void draw(float x, float y, float rotation, float scaleX, float scaleY, float parentRotation, float parentScaleX, float parentScaleY, float offsetX, float offsetY, float[] color)
	{
		if(this.sprite != null) {
			// Transforms apply in this order: position, parent rotation and scale, own rotation
			// and scale, then the offset. The offset is therefore measured in the rotated and
			// scaled space, and the pop restores the caller's matrix.
			RenderState.pushMatrix();
			RenderState.translate(x, y);
			if(parentRotation != 0f) {
				RenderState.rotate(parentRotation);
			}
			if(parentScaleX != 1f || parentScaleY != 1f) {
				RenderState.scale(parentScaleX, parentScaleY);
			}
			if(rotation != 0f) {
				RenderState.rotate(rotation);
			}
			if(scaleX != 1f || scaleY != 1f) {
				RenderState.scale(scaleX, scaleY);
			}
			RenderState.translate(offsetX, offsetY);
			this.sprite.draw(0f, 0f);
			RenderState.popMatrix();
		}
	}
	
	@Override
	public final int getOriginalHeight()
	{
		return this.sprite.getHeight();
	}
	
	@Override
	public final int getHeight()
	{
		return this.sprite.getHeight();
	}
	
	// Uses "<image>.png" when it exists, otherwise lets ResourceManager resolve the name.
	public final ImageSprite load(String name, String imageName)
	{
		this.name = name;
		this.sprite = AssetLoader.load((AssetLoader.exists(imageName + ".png") ? imageName + ".png" : ResourceManager.resolveImageName(imageName)), true, true);
		return this;
	}
	
	public final int play()
	{
		// lock() and unlock() reach the texture only after load(); before that, both methods
		// return 0 and do nothing.
		if(this.sprite != null) {
			this.sprite.lock();
			return 0;
		}
		
		return 0;
	}
	
	public final int stop()
	{
		if(this.sprite != null) {
			this.sprite.unlock();
			return 0;
		}
		
		return 0;
	}
}
