package com.solvelix.wordstacks;

class LoginTask extends IdentityStringHelper {
	Session session;
	String userName;
	Request request;
	boolean succeeded;

	{
		session = null;
		userName = "";
		request = null;
		succeeded = false;
	}

	public final LoginTask initialize() {
		super.self();
		return this;
	}

	@Override
	public final void run2() {
		Session session = this.session;
		Request request = this.request;
		String userName = this.userName;
		IdentityStringHelper.identity(userName);
		// succeeded holds the login result for the copied request and user name.
		succeeded = session.login(request, userName);
	}

	@Override
	public void onStart() {
		// Each start replaces the request with a new one before the base start runs.
		request = new Request();
		super.onStart();
	}
}
