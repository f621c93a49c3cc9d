package com.solvelix.wordstacks;

class ImageLoadTask extends IdentityStringHelper {
	GraphicsDriver session;
	String userName;
	Surface request;
	boolean succeeded;

	{
		session = null;
		userName = "";
		request = null;
		succeeded = false;
	}

	public final ImageLoadTask initialize() {
		super.self();
		return this;
	}

	@Override
	public final void download() {
		GraphicsDriver session = this.session;
		Surface request = this.request;
		String userName = this.userName;
		IdentityStringHelper.identity(userName);
		// succeeded holds the login result for the copied request and user name.
		succeeded = session.loadInto(request, userName);
	}

	@Override
	public void launch() {
		// Each start replaces the request with a new surface before the base start runs.
		request = new Surface();
		super.launch();
	}
}
