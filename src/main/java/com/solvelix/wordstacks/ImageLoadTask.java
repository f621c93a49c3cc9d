package com.solvelix.wordstacks;

class ImageLoadTask extends IdentityStringHelper {
	GraphicsDriver loader;
	String path;
	Surface surface;
	boolean succeeded;

	{
		loader = null;
		path = "";
		surface = null;
		succeeded = false;
	}

	public final ImageLoadTask initialize() {
		super.self();
		return this;
	}

	@Override
	public final void download() {
		GraphicsDriver loader = this.loader;
		Surface surface = this.surface;
		String path = this.path;
		IdentityStringHelper.identity(path);
		// succeeded holds the load result for the copied surface and path.
		succeeded = loader.loadInto(surface, path);
	}

	@Override
	public void launch() {
		// Each start replaces the surface with a new one before the base start runs.
		surface = new Surface();
		super.launch();
	}
}
