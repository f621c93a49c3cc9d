/*
 * Connects the game to the Facebook SDK for login, the user's profile, friends, incoming app
 * requests and the game request dialog. init registers the one instance as an activity delegate
 * and then sets up the SDK, callbackManager and loginManager on the UI thread. Login and dialog
 * outcomes come back through onActivityResult into callbackManager and then into the registered
 * callbacks. Graph requests run asynchronously and forward JSON-like strings or single fields
 * through GameForwarder. Every SDK call goes through a static helper that logs, checks
 * DexBridge.isSDKEnabled("com.facebook"), and times the call with StartTimeStats.
 */
package com.solvelix.wordstacks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestAsyncTask;
import com.facebook.GraphResponse;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.widget.GameRequestDialog;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Bridges Facebook login, profile, friends, app requests and game request dialogs to the game.
 * Results never come back as return values; they are pushed through GameForwarder, often later
 * from SDK callbacks. All state is static, and the one instance exists so that activity results
 * can be forwarded to the SDK.
 */
class FacebookLoginBridge extends ActivityBridge
{
	/**
	 * Set to true only at the end of the UI-thread setup in init, so it stays false for a while
	 * after init returns; isLoggedIn and login return early until it is true.
	 */
	static boolean initialized = false;
	/**
	 * Set only by markReady and never reset anywhere in this class.
	 */
	static boolean appActive = false;
	static String appId = "";
	/**
	 * Edge length requested for pictures; any value of 0 or below asks for the plain "picture"
	 * field with the server's default size.
	 */
	static int pictureSize = 0;
	/**
	 * Holds the id from the last completed profile request, or "" when that request returned no
	 * object; logout clears it.
	 */
	static String userId = "";
	static boolean profileFetching = false;
	/**
	 * When true, login also asks for "user_friends" on top of the base permissions.
	 */
	static boolean includeFriendsPermission = false;
	/**
	 * Together with pendingTitle and pendingMessage, remembers a game request made while logged
	 * out; fetchProfile sends it once a token exists.
	 */
	static boolean pendingInvite = false;
	static String pendingTitle = "";
	static String pendingMessage = "";
	static boolean pendingFlag = false;

	static int unusedCount = 0;
	static String tempText = "";
	static String tempText2 = "";
	static String tempText3 = "";
	static String tempText4 = "";
	static String tempText5 = "";

	/**
	 * Shared by the login callback and every game request dialog; stays null until the UI-thread
	 * setup runs, or when the SDK is reported disabled.
	 */
	static CallbackManager callbackManager;
	/**
	 * Null until setup runs or when the SDK is disabled; login and logout both check for null
	 * first.
	 */
	static LoginManager loginManager;
    static AccessTokenTracker accessTokenTracker;
    static ProfileTracker profileTracker;

	/**
	 * Exists only so that activity results have an object to be delivered to; it holds no state of
	 * its own.
	 */
	static FacebookLoginBridge instance = null;

	/**
	 * The third-party setup is posted with runOnUiThread, so a caller on another thread returns at
	 * once; use isInitialized to learn when setup has finished.
	 */
	public static void init(final String appIdVal, final String unusedText, final int pictureSizeVal, final Boolean debugEnabled, final boolean requestFriendsPermission)
	{
    	appId = appIdVal;
		pictureSize = pictureSizeVal;
		includeFriendsPermission = requestFriendsPermission;
		instance = new FacebookLoginBridge();
		// The listener exists before callbackManager does; onActivityResult checks for null to
		// cover that gap.
		BBAndroidGame.getGame().addActivityDelegate(instance);
		// Inside the runnable the order matters: the debug flag and sdkInitialize come first, then
		// callbackManager is created, then the login callback is registered on it, and initialized
		// is set last so that no gated method runs against half-built state.
		BBAndroidGame.getGame().getActivity().runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				//Configure logging
				if (debugEnabled) {
					// Debug logging is only ever switched on here, never off.
					safedk_FacebookSdk_setIsDebugEnabled_5fb7cee98fd3570871b4830e35600cdb(true);
				}
				safedk_FacebookSdk_sdkInitialize_30f628b4f27e3eb2300f9d2a8064b4f0(BBAndroidGame.getGame().getActivity().getApplicationContext());

				// Create the callback manager
				callbackManager = safedk_CallbackManager$Factory_create_d24089811715ed4ac95320aa359d024f();

				loginManager = safedk_LoginManager_getInstance_4b1d8bdb43f6d62870100ed42d2413db();
                // These callbacks fire only when the login activity's result reaches
                // callbackManager through onActivityResult.
                safedk_LoginManager_registerCallback_3c3593befc3607d1accbf04ca127b649(loginManager, callbackManager,
			        new FacebookCallback<LoginResult>()
					{
						@Override
						public void onSuccess(LoginResult loginResult) {
							// Success sends status 0 and then calls fetchProfile, which forwards
							// the profile fields, the token and the user id in turn.
							GameForwarder.forwardPosition(0, 0, 0, "", true);
		                    fetchProfile();
						}

						@Override
						public void onCancel() {
		                    // Cancel also sends status 0, but right after it sends an empty flag
		                    // and an empty clear, which is what tells it apart from a success.
		                    GameForwarder.forwardPosition(0, 0, 0, "", true);
		                    GameForwarder.forwardFlag("", true);
		                    GameForwarder.forwardClear("", true);
						}

						@Override
						public void onError(FacebookException e) {
							// Error uses status 1 and passes the exception text; the empty flag
							// and clear that follow match the cancel path.
							GameForwarder.forwardPosition(1, 0, 0, e.toString(), true);
		                    GameForwarder.forwardFlag("", true);
		                    GameForwarder.forwardClear("", true);
						}
					});

				initialized = true;
			}

			// Returns null when the SDK is reported disabled, which leaves callbackManager null,
			// so onActivityResult forwards nothing and no callbacks ever fire.
			public static CallbackManager safedk_CallbackManager$Factory_create_d24089811715ed4ac95320aa359d024f() {
				Logger.d("Facebook|SafeDK: Call> Lcom/facebook/CallbackManager$Factory;->create()Lcom/facebook/CallbackManager;");
				if (!DexBridge.isSDKEnabled("com.facebook")) {
					return null;
				}
				StartTimeStats.getInstance().startMeasure("com.facebook", "Lcom/facebook/CallbackManager$Factory;->create()Lcom/facebook/CallbackManager;");
				CallbackManager manager = CallbackManager.Factory.create();
				StartTimeStats.getInstance().stopMeasure("Lcom/facebook/CallbackManager$Factory;->create()Lcom/facebook/CallbackManager;");
				return manager;
			}

			// When the SDK is disabled this returns without initializing, and the other helpers in
			// this class take their own disabled branches.
			public static void safedk_FacebookSdk_sdkInitialize_30f628b4f27e3eb2300f9d2a8064b4f0(Context context) {
				Logger.d("Facebook|SafeDK: Call> Lcom/facebook/FacebookSdk;->sdkInitialize(Landroid/content/Context;)V");
				if (!DexBridge.isSDKEnabled("com.facebook")) {
					return;
				}
				StartTimeStats.getInstance().startMeasure("com.facebook", "Lcom/facebook/FacebookSdk;->sdkInitialize(Landroid/content/Context;)V");
				FacebookSdk.sdkInitialize(context);
				StartTimeStats.getInstance().stopMeasure("Lcom/facebook/FacebookSdk;->sdkInitialize(Landroid/content/Context;)V");
			}

			// Skipped entirely when the SDK is disabled.
			public static void safedk_FacebookSdk_setIsDebugEnabled_5fb7cee98fd3570871b4830e35600cdb(boolean enabled) {
				Logger.d("Facebook|SafeDK: Call> Lcom/facebook/FacebookSdk;->setIsDebugEnabled(Z)V");
				if (!DexBridge.isSDKEnabled("com.facebook")) {
					return;
				}
				StartTimeStats.getInstance().startMeasure("com.facebook", "Lcom/facebook/FacebookSdk;->setIsDebugEnabled(Z)V");
				FacebookSdk.setIsDebugEnabled(enabled);
				StartTimeStats.getInstance().stopMeasure("Lcom/facebook/FacebookSdk;->setIsDebugEnabled(Z)V");
			}

			// A null result here makes login return early and makes logout clear only the local
			// id.
			public static LoginManager safedk_LoginManager_getInstance_4b1d8bdb43f6d62870100ed42d2413db() {
				Logger.d("Facebook|SafeDK: Call> Lcom/facebook/login/LoginManager;->getInstance()Lcom/facebook/login/LoginManager;");
				if (!DexBridge.isSDKEnabled("com.facebook")) {
					return null;
				}
				StartTimeStats.getInstance().startMeasure("com.facebook", "Lcom/facebook/login/LoginManager;->getInstance()Lcom/facebook/login/LoginManager;");
				LoginManager manager = LoginManager.getInstance();
				StartTimeStats.getInstance().stopMeasure("Lcom/facebook/login/LoginManager;->getInstance()Lcom/facebook/login/LoginManager;");
				return manager;
			}

			// When disabled, no callback is attached, so login outcomes never reach GameForwarder.
			public static void safedk_LoginManager_registerCallback_3c3593befc3607d1accbf04ca127b649(LoginManager manager, CallbackManager callbacks, FacebookCallback callback) {
				Logger.d("Facebook|SafeDK: Call> Lcom/facebook/login/LoginManager;->registerCallback(Lcom/facebook/CallbackManager;Lcom/facebook/FacebookCallback;)V");
				if (!DexBridge.isSDKEnabled("com.facebook")) {
					return;
				}
				StartTimeStats.getInstance().startMeasure("com.facebook", "Lcom/facebook/login/LoginManager;->registerCallback(Lcom/facebook/CallbackManager;Lcom/facebook/FacebookCallback;)V");
				manager.registerCallback(callbacks, callback);
				StartTimeStats.getInstance().stopMeasure("Lcom/facebook/login/LoginManager;->registerCallback(Lcom/facebook/CallbackManager;Lcom/facebook/FacebookCallback;)V");
			}
		});
	}

	/**
	 * Every activity result goes to callbackManager whatever its request code; callbackManager
	 * routes it to the login callback or to a game request dialog callback. Its boolean return
	 * value is ignored here.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (callbackManager != null)
			safedk_CallbackManager_onActivityResult_698abb39f72d104043378d02478567b8(callbackManager, requestCode, resultCode, data);
	}

	public static void onAppResume()
	{
	}

	public static void onAppPause()
	{

	}

	/**
	 * Only sets appActive; the other methods never read it.
	 */
	public static void markReady()
	{
		appActive = true;
	}

	/**
	 * Returns false between the call to init and the end of the posted UI-thread setup.
	 */
	public static boolean isInitialized()
	{
		return initialized;
	}

	public static boolean isReady()
	{
		return appActive;
	}

	/**
	 * Any current token counts as logged in; the token's contents are not checked here.
	 */
	public static boolean isLoggedIn() {
		if (!initialized) return false;
		AccessToken accessToken = safedk_AccessToken_getCurrentAccessToken_df3330f84b4803615a26d5329223cccc();
		return (accessToken != null);
    }

	/**
	 * With askForPermissions false and a token already present, the login screen is skipped and
	 * only the profile is fetched. With true, the login activity is always started, even when a
	 * token already exists.
	 */
	public static void login(boolean askForPermissions)
	{
		if (!initialized) return;
		if (loginManager == null) return;

		if (!askForPermissions && safedk_AccessToken_getCurrentAccessToken_df3330f84b4803615a26d5329223cccc() != null)
		{
			// already logged in: just fetch the profile
			fetchProfile();
		}
		else
		{
			// For example, with includeFriendsPermission true the list is public_profile, email,
			// user_friends.
			ArrayList permissions = new ArrayList(Arrays.asList("public_profile", "email"));
			if (includeFriendsPermission)
				permissions.add("user_friends");
			// Returns at once; the result later reaches the callback registered in init, by way of
			// onActivityResult.
			safedk_LoginManager_logInWithReadPermissions_bd616d2f1838764b19ea409f4d92fa20(loginManager, BBAndroidGame.getGame().getActivity(), permissions);
		}
	}

	/**
	 * Errors from the SDK logout are swallowed. The local user id is cleared in every case, and no
	 * GameForwarder calls are made.
	 */
	public static void logout() {
		if (loginManager != null) {
			try {
				safedk_LoginManager_logOut_234ea7500bda47ee34074e2ccbed8215(loginManager);
			} catch(Exception e) {}
		}
		// Runs even when loginManager is null or the SDK logout throws.
		userId = "";
    }

    /**
     * Starts an async "me" request and, if an invite is pending, also starts the game request
     * dialog without waiting for the profile. With no token it forwards status 2 followed by an
     * empty flag and an empty clear, matching the shape of the login failure paths.
     */
    public static void fetchProfile()
    {
	    AccessToken accessToken = safedk_AccessToken_getCurrentAccessToken_df3330f84b4803615a26d5329223cccc();
	    if (accessToken != null)
	    {
			// Cleared again at the end of the request callback; it is not set on the no-token
			// path.
			profileFetching = true;
			Bundle params = new Bundle();
			// For example, pictureSize 100 gives
			// "id,name,first_name,last_name,email,picture.width(100).height(100)", and pictureSize
			// 0 gives "...,email,picture".
			params.putString("fields", "id,name,first_name,last_name,email,"+((pictureSize > 0) ? "picture.width("+pictureSize+").height("+pictureSize+")" : "picture"));
			GraphRequest request = safedk_GraphRequest_newMeRequest_389d6acc0d7502e60496ba1684d23d7e(accessToken,
				new GraphRequest.GraphJSONObjectCallback()
				{
					@Override
					public void onCompleted(JSONObject object, GraphResponse response)
					{
						// Stays "" when the response has no JSON object, so userId and the
						// forwarded uid are both empty in that case.
						String uid = "";
						if (object != null)
						{
							// convert the response
							uid = object.optString("id");
							String name = object.optString("name");
							String firstName = object.optString("first_name");
							String lastName = object.optString("last_name");
							String email = object.optString("email");
							JSONObject pictureObj = object.optJSONObject("picture");

							// Each field is forwarded as a key/value pair; optString yields "" for
							// any missing field, so all four keys are always sent when an object
							// exists.
							GameForwarder.forwardTwoStrings("name", name, true);
							GameForwarder.forwardTwoStrings("first_name", firstName, true);
							GameForwarder.forwardTwoStrings("last_name", lastName, true);
							GameForwarder.forwardTwoStrings("email", email, true);
							boolean picFound = false;
							if (pictureObj != null)
							{
								JSONObject picDataObj = pictureObj.optJSONObject("data");
								if (picDataObj != null)
								{
									String picUrl = picDataObj.optString("url");
									// optBoolean gives false when the flag is missing.
									boolean isSilhouette = picDataObj.optBoolean("is_silhouette");

									GameForwarder.forwardTwoStrings("picture_url", picUrl, true);
									if (isSilhouette) GameForwarder.forwardTwoStrings("is_silhouette", "1", true);
									else
										GameForwarder.forwardTwoStrings("is_silhouette", "0", true);
									picFound = true;
								}
							}
							// Without picture data the game still receives both keys: an empty url
							// and silhouette "1".
							if (!picFound)
							{
								GameForwarder.forwardTwoStrings("picture_url", "", true);
								GameForwarder.forwardTwoStrings("is_silhouette", "1", true);
							}
						}
						userId = uid;
						// The token is read from the token captured when the request began and is
						// forwarded even when the response object was null; forwardClear follows
						// it with the uid.
						GameForwarder.forwardFlag(safedk_AccessToken_getToken_a40e6c1608fb0355ece83de0c5541e77(accessToken), true);
						GameForwarder.forwardClear(uid, true);
						profileFetching = false;
                    }

					// When the SDK is disabled this returns DexBridge.generateEmptyObject's result
					// for String instead of calling getToken.
					public static String safedk_AccessToken_getToken_a40e6c1608fb0355ece83de0c5541e77(AccessToken token) {
						Logger.d("Facebook|SafeDK: Call> Lcom/facebook/AccessToken;->getToken()Ljava/lang/String;");
						if (!DexBridge.isSDKEnabled("com.facebook")) {
							return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
						}
						StartTimeStats.getInstance().startMeasure("com.facebook", "Lcom/facebook/AccessToken;->getToken()Ljava/lang/String;");
						String tokenString = token.getToken();
						StartTimeStats.getInstance().stopMeasure("Lcom/facebook/AccessToken;->getToken()Ljava/lang/String;");
						return tokenString;
					}
				});
			// Parameters have to be set before executeAsync, or the request would go out without
			// the fields list.
			safedk_GraphRequest_setParameters_b811e982dfda80b12f72a27c48f4fbea(request, params);
			safedk_GraphRequest_executeAsync_6b4e6b9ac8cbc57251a03df9d546777b(request);

			// The flag is cleared before sendGameRequest is called. Since a token exists at this
			// point, sendGameRequest takes its dialog branch and cannot set the flag again.
			if (pendingInvite)
			{
				pendingInvite = false;
				sendGameRequest(pendingTitle, pendingMessage);
			}
	    }
	    else
	    {
			GameForwarder.forwardPosition(2, 0, 0, "", true);
			GameForwarder.forwardFlag("", true);
			GameForwarder.forwardClear("", true);
	    }
    }

    /**
     * Fetches me/apprequests and forwards one array string through forwardVisibility. An error
     * response, a missing body or a missing data array all give "[]". With no token, "[]" is
     * forwarded at once and no request is made.
     */
    public static void fetchAppRequests()
    {
		AccessToken accessToken = safedk_AccessToken_getCurrentAccessToken_df3330f84b4803615a26d5329223cccc();
		if (accessToken != null)
		{
		   GraphRequest request = safedk_GraphRequest_newGraphPathRequest_72f61998a49b1ee0aecfb9149b7fa79d(
			   accessToken,
			   "me/apprequests",
			   new GraphRequest.Callback()
			   {
				  @Override
				  public void onCompleted(GraphResponse response)
				  {
					 // The array text is built by hand, so every value that may hold quotes goes
					 // through PlatformUtils.urlEncode.
					 String s = "[";
					 // Any response that carries an error skips parsing, and the result is still
					 // sent, as "[]".
					 if (response != null && safedk_GraphResponse_getError_ab842b512c4431a2823604040e7c78ac(response) == null)
					 {
						JSONObject json = safedk_GraphResponse_getJSONObject_0f084a63e164982c82b8da281c4919b5(response);
						if (json != null)
						{
						   JSONArray data = json.optJSONArray("data");
						   if (data != null)
						   {
							  for (int i = 0; i < data.length(); i++)
							  {
								 JSONObject reqObj = data.optJSONObject(i);
								 if (reqObj != null)
								 {
									// Requests without a "from" object are dropped and add no
									// comma.
									JSONObject fromObj = reqObj.optJSONObject("from");
									if (fromObj != null)
									{
									   if (s != "[")
										  s += ",";
									   // Keys are rid (request id), uid (sender id), nm (sender
									   // name), ms (message) and dt (data). For example, request
									   // "r1" from "u1" gives
									   // {"rid":"r1","uid":"u1","nm":"…","ms":"…","dt":"…"}, with
									   // the last three passed through urlEncode.
									   s += "{\"rid\":\"" + reqObj.optString("id") + "\",\"uid\":\"" + fromObj.optString("id") + "\",\"nm\":\"" + PlatformUtils.urlEncode(fromObj.optString("name")) + "\",\"ms\":\"" + PlatformUtils.urlEncode(reqObj.optString("message")) + "\",\"dt\":\"" + PlatformUtils.urlEncode(reqObj.optString("data")) + "\"}";
									}
								 }
							  }
						   }
						}
					 }
					 GameForwarder.forwardVisibility(s + "]", true);
				  }

				  // Returns null when the SDK is disabled, so the response is then treated as
				  // having no error.
				  public static FacebookRequestError safedk_GraphResponse_getError_ab842b512c4431a2823604040e7c78ac(GraphResponse graphResponse) {
					 Logger.d("Facebook|SafeDK: Call> Lcom/facebook/GraphResponse;->getError()Lcom/facebook/FacebookRequestError;");
					 if (!DexBridge.isSDKEnabled("com.facebook")) {
						return null;
					 }
					 StartTimeStats.getInstance().startMeasure("com.facebook", "Lcom/facebook/GraphResponse;->getError()Lcom/facebook/FacebookRequestError;");
					 FacebookRequestError error = graphResponse.getError();
					 StartTimeStats.getInstance().stopMeasure("Lcom/facebook/GraphResponse;->getError()Lcom/facebook/FacebookRequestError;");
					 return error;
				  }

				  // When the SDK is disabled this returns DexBridge.generateEmptyObject's
				  // JSONObject instead of the response body.
				  public static JSONObject safedk_GraphResponse_getJSONObject_0f084a63e164982c82b8da281c4919b5(GraphResponse graphResponse) {
					 Logger.d("Facebook|SafeDK: Call> Lcom/facebook/GraphResponse;->getJSONObject()Lorg/json/JSONObject;");
					 if (!DexBridge.isSDKEnabled("com.facebook")) {
						return (JSONObject) DexBridge.generateEmptyObject("Lorg/json/JSONObject;");
					 }
					 StartTimeStats.getInstance().startMeasure("com.facebook", "Lcom/facebook/GraphResponse;->getJSONObject()Lorg/json/JSONObject;");
					 JSONObject jsonObject = graphResponse.getJSONObject();
					 StartTimeStats.getInstance().stopMeasure("Lcom/facebook/GraphResponse;->getJSONObject()Lorg/json/JSONObject;");
					 return jsonObject;
				  }
			   });
			safedk_GraphRequest_executeAsync_6b4e6b9ac8cbc57251a03df9d546777b(request);
		}
		else
		{
			GameForwarder.forwardVisibility("[]", true);
		}
    }

	/**
	 * Fire and forget: the callback is empty, so the game gets no confirmation or error, and with
	 * no token nothing happens at all.
	 */
	public static void deleteRequest(String requestId)
	{
		AccessToken accessToken = safedk_AccessToken_getCurrentAccessToken_df3330f84b4803615a26d5329223cccc();
		if (accessToken != null)
		{
		   GraphRequest request = safedk_GraphRequest_newDeleteObjectRequest_f85cc65452ed8809e9a2858e87bcc390(
			  accessToken,
			  requestId,
			  new GraphRequest.Callback()
			  {
				 @Override
				 public void onCompleted(GraphResponse response)
				 {
				 }
			  });
		   safedk_GraphRequest_executeAsync_6b4e6b9ac8cbc57251a03df9d546777b(request);
		}
	}

    /**
     * Forwards the friends array through forwardName, both on success and on failure; with no
     * token it forwards "[]" right away.
     */
    public static void fetchFriends(int maxToFetch)
    {
	    AccessToken accessToken = safedk_AccessToken_getCurrentAccessToken_df3330f84b4803615a26d5329223cccc();
	    if (accessToken != null)
	    {
			Bundle params = new Bundle();
			// Passed as the Graph "limit" parameter, which caps the number of friends returned in
			// this one response.
			params.putInt("limit", maxToFetch);
			// Same picture sizing as fetchProfile, but the field list has no id or email in it;
			// the friend id still comes back from the response.
			params.putString("fields", "name,first_name,last_name,"+((pictureSize > 0) ? "picture.width("+pictureSize+").height("+pictureSize+")" : "picture"));
			GraphRequest request = safedk_GraphRequest_newMyFriendsRequest_7fcb5ee7607e6e3aac71268ddd33dd3f(accessToken,
				new GraphRequest.GraphJSONArrayCallback()
				{
					@Override
					public void onCompleted(JSONArray array, GraphResponse response)
					{
						// 10000 is only the starting capacity; the builder grows if the list is
						// longer.
						StringBuilder sb = new StringBuilder(10000);
	                    sb.append("[");
						if (array != null)
						{
							for (int i=0; i < array.length(); i++)
							{
								JSONObject friend = array.optJSONObject(i);
								if (friend != null)
								{
									// After "[" the length is 1, so the first friend gets no comma
									// and each later friend is preceded by one.
									if (sb.length() > 1) sb.append(',');
									sb.append("{\"uid\":\"");
									// Ids and picture urls are appended unescaped; names go
									// through urlEncode.
									sb.append(friend.optString("id"));
									sb.append("\"");
									sb.append(",\"nm\":\"");
									sb.append(PlatformUtils.urlEncode(friend.optString("name")));
									sb.append("\"");
									sb.append(",\"fn\":\"");
									sb.append(PlatformUtils.urlEncode(friend.optString("first_name")));
									sb.append("\"");
									sb.append(",\"ln\":\"");
									sb.append(PlatformUtils.urlEncode(friend.optString("last_name")));
									sb.append("\"");
									// The "pu" key appears only when the picture data object
									// exists, so the game must handle entries that lack it.
									JSONObject pictureObj = friend.optJSONObject("picture");
									if (pictureObj != null)
									{
										JSONObject picDataObj = pictureObj.optJSONObject("data");
										if (picDataObj != null)
										{
											sb.append(",\"pu\":\"");
											sb.append(picDataObj.optString("url"));
											sb.append("\"");
										}
									}
									sb.append("}");
								}
							}
						}
	                    sb.append("]");
						GameForwarder.forwardName(sb.toString(), true);
					}
				});
			// The parameters are set before executeAsync so that limit and fields are sent with
			// the request.
			safedk_GraphRequest_setParameters_b811e982dfda80b12f72a27c48f4fbea(request, params);
			safedk_GraphRequest_executeAsync_6b4e6b9ac8cbc57251a03df9d546777b(request);
	    }
	    else
	    {
			GameForwarder.forwardName("[]", true);
	    }
    }

    /**
     * Without a token it stores the title and message, starts login with permissions, and at once
     * forwards an empty result; the stored request is sent later from fetchProfile. Note that
     * login(true) does nothing when init has not finished, leaving the request pending.
     */
    public static void sendGameRequest(final String title, final String message)
    {
		if (safedk_AccessToken_getCurrentAccessToken_df3330f84b4803615a26d5329223cccc() != null)
		{
			// Building and showing the dialog happens on the UI thread, so this method returns
			// before the user sees anything.
			BBAndroidGame.getGame().getActivity().runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					GameRequestContent.Builder builder = safedk_GameRequestContent$Builder_init_647d5d8796b7db01f0aa6df47fbf78ea();
					// The APP_NON_USERS filter is applied to the recipient choice.
					safedk_GameRequestContent$Builder_setFilters_c9c82bca80c54f8eb336864de8001f1e(builder, safedk_getSField_GameRequestContent$Filters_APP_NON_USERS_527acb099111e6d4a42b78bdd1d01d22());
					// An empty title or message leaves that builder field unset, so the SDK's
					// default applies.
					if (!title.isEmpty()) safedk_GameRequestContent$Builder_setTitle_fd0a9b28f3e84042f17b398fef49876f(builder, title);
					if (!message.isEmpty()) safedk_GameRequestContent$Builder_setMessage_cf6cb1e03843200b768f9c976c220a17(builder, message);
					GameRequestContent requestContent = safedk_GameRequestContent$Builder_build_be21613740db8208a20ab714035363e1(builder);

					// A new dialog and callback are created on each call; all of them share
					// callbackManager.
					GameRequestDialog gameRequestDialog = safedk_GameRequestDialog_init_0a938ee1095f0df0b70ca3c4406e00bb(BBAndroidGame.getGame().getActivity());
					// Uses the shared callbackManager, so the dialog result arrives only when
					// onActivityResult forwards it.
					safedk_GameRequestDialog_registerCallback_2e40c54da0c544a36ba0c938b4add1ba(gameRequestDialog, callbackManager, new FacebookCallback<GameRequestDialog.Result>()
					{
						@Override
						public void onSuccess(GameRequestDialog.Result result)
						{
							// Request dialog was closed.
							if (result != null)
							{
								List<String> toList = safedk_GameRequestDialog$Result_getRequestRecipients_941df5031170c84f63b8b0091b3e718d(result);
								// A null recipient list becomes an empty array, so forwardList
								// always gets a non-null array.
								String[] toArray = toList != null ? toList.toArray(new String[0]) : null;
								if (toArray == null)
									toArray = new String[0];
								String requestId = safedk_GameRequestDialog$Result_getRequestId_ba78f396aca0b4f354f0f6e4fdffc681(result);
								// Success and cancel both use -1 with empty error text; only
								// onError passes 1.
								GameForwarder.forwardList(requestId != null ? requestId : "", toArray, -1, "", true);
							}
							else
							{
								GameForwarder.forwardList("", new String[0], -1, "", true);
							}
						}

						@Override
						public void onCancel()
						{
							// Request dialog was closed.
							GameForwarder.forwardList("", new String[0], -1, "", true);
						}

						@Override
						public void onError(FacebookException facebookException)
						{
							// Error passes code 1 and the exception text, with an empty request id
							// and no recipients.
							GameForwarder.forwardList("", new String[0], 1, facebookException.toString(), true);
						}

						// When the SDK is disabled this returns DexBridge.generateEmptyObject's
						// String instead of the real request id.
						public static String safedk_GameRequestDialog$Result_getRequestId_ba78f396aca0b4f354f0f6e4fdffc681(GameRequestDialog.Result dialogResult) {
							Logger.d("Facebook|SafeDK: Call> Lcom/facebook/share/widget/GameRequestDialog$Result;->getRequestId()Ljava/lang/String;");
							if (!DexBridge.isSDKEnabled("com.facebook")) {
								return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
							}
							StartTimeStats.getInstance().startMeasure("com.facebook", "Lcom/facebook/share/widget/GameRequestDialog$Result;->getRequestId()Ljava/lang/String;");
							String requestId = dialogResult.getRequestId();
							StartTimeStats.getInstance().stopMeasure("Lcom/facebook/share/widget/GameRequestDialog$Result;->getRequestId()Ljava/lang/String;");
							return requestId;
						}

						// When the SDK is disabled this returns DexBridge.generateEmptyObject's
						// List instead of the recipient list.
						public static List safedk_GameRequestDialog$Result_getRequestRecipients_941df5031170c84f63b8b0091b3e718d(GameRequestDialog.Result dialogResult) {
							Logger.d("Facebook|SafeDK: Call> Lcom/facebook/share/widget/GameRequestDialog$Result;->getRequestRecipients()Ljava/util/List;");
							if (!DexBridge.isSDKEnabled("com.facebook")) {
								return (List) DexBridge.generateEmptyObject("Ljava/util/List;");
							}
							StartTimeStats.getInstance().startMeasure("com.facebook", "Lcom/facebook/share/widget/GameRequestDialog$Result;->getRequestRecipients()Ljava/util/List;");
							List<String> recipients = dialogResult.getRequestRecipients();
							StartTimeStats.getInstance().stopMeasure("Lcom/facebook/share/widget/GameRequestDialog$Result;->getRequestRecipients()Ljava/util/List;");
							return recipients;
						}
					});
					// Showing the dialog starts an activity; its result comes back through
					// onActivityResult into the callback registered just above.
					safedk_GameRequestDialog_show_e6e97902b319208cdc24bf4056a74c63(gameRequestDialog, requestContent);
				}

				// Returns null when the SDK is disabled; the show helper then returns before using
				// the content.
				public static GameRequestContent safedk_GameRequestContent$Builder_build_be21613740db8208a20ab714035363e1(GameRequestContent.Builder contentBuilder) {
					Logger.d("Facebook|SafeDK: Call> Lcom/facebook/share/model/GameRequestContent$Builder;->build()Lcom/facebook/share/model/GameRequestContent;");
					if (!DexBridge.isSDKEnabled("com.facebook")) {
						return null;
					}
					StartTimeStats.getInstance().startMeasure("com.facebook", "Lcom/facebook/share/model/GameRequestContent$Builder;->build()Lcom/facebook/share/model/GameRequestContent;");
					GameRequestContent content = contentBuilder.build();
					StartTimeStats.getInstance().stopMeasure("Lcom/facebook/share/model/GameRequestContent$Builder;->build()Lcom/facebook/share/model/GameRequestContent;");
					return content;
				}

				// Returns null when disabled, and each builder helper after it then returns before
				// touching the builder.
				public static GameRequestContent.Builder safedk_GameRequestContent$Builder_init_647d5d8796b7db01f0aa6df47fbf78ea() {
					Logger.d("Facebook|SafeDK: Call> Lcom/facebook/share/model/GameRequestContent$Builder;-><init>()V");
					if (!DexBridge.isSDKEnabled("com.facebook")) {
						return null;
					}
					StartTimeStats.getInstance().startMeasure("com.facebook", "Lcom/facebook/share/model/GameRequestContent$Builder;-><init>()V");
					GameRequestContent.Builder contentBuilder = new GameRequestContent.Builder();
					StartTimeStats.getInstance().stopMeasure("Lcom/facebook/share/model/GameRequestContent$Builder;-><init>()V");
					return contentBuilder;
				}

				public static GameRequestContent.Builder safedk_GameRequestContent$Builder_setFilters_c9c82bca80c54f8eb336864de8001f1e(GameRequestContent.Builder contentBuilder, GameRequestContent.Filters filters) {
					Logger.d("Facebook|SafeDK: Call> Lcom/facebook/share/model/GameRequestContent$Builder;->setFilters(Lcom/facebook/share/model/GameRequestContent$Filters;)Lcom/facebook/share/model/GameRequestContent$Builder;");
					if (!DexBridge.isSDKEnabled("com.facebook")) {
						return null;
					}
					StartTimeStats.getInstance().startMeasure("com.facebook", "Lcom/facebook/share/model/GameRequestContent$Builder;->setFilters(Lcom/facebook/share/model/GameRequestContent$Filters;)Lcom/facebook/share/model/GameRequestContent$Builder;");
					GameRequestContent.Builder result = contentBuilder.setFilters(filters);
					StartTimeStats.getInstance().stopMeasure("Lcom/facebook/share/model/GameRequestContent$Builder;->setFilters(Lcom/facebook/share/model/GameRequestContent$Filters;)Lcom/facebook/share/model/GameRequestContent$Builder;");
					return result;
				}

				public static GameRequestContent.Builder safedk_GameRequestContent$Builder_setMessage_cf6cb1e03843200b768f9c976c220a17(GameRequestContent.Builder contentBuilder, String text) {
					Logger.d("Facebook|SafeDK: Call> Lcom/facebook/share/model/GameRequestContent$Builder;->setMessage(Ljava/lang/String;)Lcom/facebook/share/model/GameRequestContent$Builder;");
					if (!DexBridge.isSDKEnabled("com.facebook")) {
						return null;
					}
					StartTimeStats.getInstance().startMeasure("com.facebook", "Lcom/facebook/share/model/GameRequestContent$Builder;->setMessage(Ljava/lang/String;)Lcom/facebook/share/model/GameRequestContent$Builder;");
					GameRequestContent.Builder result = contentBuilder.setMessage(text);
					StartTimeStats.getInstance().stopMeasure("Lcom/facebook/share/model/GameRequestContent$Builder;->setMessage(Ljava/lang/String;)Lcom/facebook/share/model/GameRequestContent$Builder;");
					return result;
				}

				public static GameRequestContent.Builder safedk_GameRequestContent$Builder_setTitle_fd0a9b28f3e84042f17b398fef49876f(GameRequestContent.Builder contentBuilder, String text) {
					Logger.d("Facebook|SafeDK: Call> Lcom/facebook/share/model/GameRequestContent$Builder;->setTitle(Ljava/lang/String;)Lcom/facebook/share/model/GameRequestContent$Builder;");
					if (!DexBridge.isSDKEnabled("com.facebook")) {
						return null;
					}
					StartTimeStats.getInstance().startMeasure("com.facebook", "Lcom/facebook/share/model/GameRequestContent$Builder;->setTitle(Ljava/lang/String;)Lcom/facebook/share/model/GameRequestContent$Builder;");
					GameRequestContent.Builder result = contentBuilder.setTitle(text);
					StartTimeStats.getInstance().stopMeasure("Lcom/facebook/share/model/GameRequestContent$Builder;->setTitle(Ljava/lang/String;)Lcom/facebook/share/model/GameRequestContent$Builder;");
					return result;
				}

				// Returns null when disabled; the registerCallback and show helpers then return
				// without using it.
				public static GameRequestDialog safedk_GameRequestDialog_init_0a938ee1095f0df0b70ca3c4406e00bb(Activity activity) {
					Logger.d("Facebook|SafeDK: Call> Lcom/facebook/share/widget/GameRequestDialog;-><init>(Landroid/app/Activity;)V");
					if (!DexBridge.isSDKEnabled("com.facebook")) {
						return null;
					}
					StartTimeStats.getInstance().startMeasure("com.facebook", "Lcom/facebook/share/widget/GameRequestDialog;-><init>(Landroid/app/Activity;)V");
					GameRequestDialog dialog = new GameRequestDialog(activity);
					StartTimeStats.getInstance().stopMeasure("Lcom/facebook/share/widget/GameRequestDialog;-><init>(Landroid/app/Activity;)V");
					return dialog;
				}

				public static void safedk_GameRequestDialog_registerCallback_2e40c54da0c544a36ba0c938b4add1ba(GameRequestDialog dialog, CallbackManager callbacks, FacebookCallback callback) {
					Logger.d("Facebook|SafeDK: Call> Lcom/facebook/share/widget/GameRequestDialog;->registerCallback(Lcom/facebook/CallbackManager;Lcom/facebook/FacebookCallback;)V");
					if (!DexBridge.isSDKEnabled("com.facebook")) {
						return;
					}
					StartTimeStats.getInstance().startMeasure("com.facebook", "Lcom/facebook/share/widget/GameRequestDialog;->registerCallback(Lcom/facebook/CallbackManager;Lcom/facebook/FacebookCallback;)V");
					dialog.registerCallback(callbacks, callback);
					StartTimeStats.getInstance().stopMeasure("Lcom/facebook/share/widget/GameRequestDialog;->registerCallback(Lcom/facebook/CallbackManager;Lcom/facebook/FacebookCallback;)V");
				}

				public static void safedk_GameRequestDialog_show_e6e97902b319208cdc24bf4056a74c63(GameRequestDialog dialog, GameRequestContent content) {
					Logger.d("Facebook|SafeDK: Call> Lcom/facebook/share/widget/GameRequestDialog;->show(Ljava/lang/Object;)V");
					if (!DexBridge.isSDKEnabled("com.facebook")) {
						return;
					}
					StartTimeStats.getInstance().startMeasure("com.facebook", "Lcom/facebook/share/widget/GameRequestDialog;->show(Ljava/lang/Object;)V");
					dialog.show(content);
					StartTimeStats.getInstance().stopMeasure("Lcom/facebook/share/widget/GameRequestDialog;->show(Ljava/lang/Object;)V");
				}

				// Reads the static APP_NON_USERS constant; when disabled it returns
				// DexBridge.generateEmptyObject's Filters value instead.
				public static GameRequestContent.Filters safedk_getSField_GameRequestContent$Filters_APP_NON_USERS_527acb099111e6d4a42b78bdd1d01d22() {
					Logger.d("Facebook|SafeDK: SField> Lcom/facebook/share/model/GameRequestContent$Filters;->APP_NON_USERS:Lcom/facebook/share/model/GameRequestContent$Filters;");
					if (!DexBridge.isSDKEnabled("com.facebook")) {
						return (GameRequestContent.Filters) DexBridge.generateEmptyObject("Lcom/facebook/share/model/GameRequestContent$Filters;");
					}
					StartTimeStats.getInstance().startMeasure("com.facebook", "Lcom/facebook/share/model/GameRequestContent$Filters;->APP_NON_USERS:Lcom/facebook/share/model/GameRequestContent$Filters;");
					GameRequestContent.Filters filters = GameRequestContent.Filters.APP_NON_USERS;
					StartTimeStats.getInstance().stopMeasure("Lcom/facebook/share/model/GameRequestContent$Filters;->APP_NON_USERS:Lcom/facebook/share/model/GameRequestContent$Filters;");
					return filters;
				}
			});
		}
		else
		{
			// Only one pending request is kept: a second call before login finishes overwrites the
			// stored title and message.
			pendingInvite = true;
			pendingTitle = title;
			pendingMessage = message;
			login(true);
			// The game receives an empty, error-free result right away; if the stored request is
			// sent later, a second result arrives from the dialog's callback.
			GameForwarder.forwardList("", new String[0], -1, "", true);
		}
    }

	/**
	 * Returns null when the SDK is disabled, which sends isLoggedIn to false and sends every Graph
	 * and dialog method down its no-token branch.
	 */
	public static AccessToken safedk_AccessToken_getCurrentAccessToken_df3330f84b4803615a26d5329223cccc() {
		Logger.d("Facebook|SafeDK: Call> Lcom/facebook/AccessToken;->getCurrentAccessToken()Lcom/facebook/AccessToken;");
		if (!DexBridge.isSDKEnabled("com.facebook")) {
			return null;
		}
		StartTimeStats.getInstance().startMeasure("com.facebook", "Lcom/facebook/AccessToken;->getCurrentAccessToken()Lcom/facebook/AccessToken;");
		AccessToken currentAccessToken = AccessToken.getCurrentAccessToken();
		StartTimeStats.getInstance().stopMeasure("Lcom/facebook/AccessToken;->getCurrentAccessToken()Lcom/facebook/AccessToken;");
		return currentAccessToken;
	}

	/**
	 * Returns false without forwarding the result when the SDK is disabled.
	 */
	public static boolean safedk_CallbackManager_onActivityResult_698abb39f72d104043378d02478567b8(CallbackManager callbackManager, int i, int i2, Intent intent) {
		Logger.d("Facebook|SafeDK: Call> Lcom/facebook/CallbackManager;->onActivityResult(IILandroid/content/Intent;)Z");
		if (!DexBridge.isSDKEnabled("com.facebook")) {
			return false;
		}
		StartTimeStats.getInstance().startMeasure("com.facebook", "Lcom/facebook/CallbackManager;->onActivityResult(IILandroid/content/Intent;)Z");
		boolean onActivityResult = callbackManager.onActivityResult(i, i2, intent);
		StartTimeStats.getInstance().stopMeasure("Lcom/facebook/CallbackManager;->onActivityResult(IILandroid/content/Intent;)Z");
		return onActivityResult;
	}

	/**
	 * When disabled, nothing is sent and DexBridge.generateEmptyObject's task is returned; the
	 * returned task is ignored by every caller in this class.
	 */
	public static GraphRequestAsyncTask safedk_GraphRequest_executeAsync_6b4e6b9ac8cbc57251a03df9d546777b(GraphRequest graphRequest) {
		Logger.d("Facebook|SafeDK: Call> Lcom/facebook/GraphRequest;->executeAsync()Lcom/facebook/GraphRequestAsyncTask;");
		if (!DexBridge.isSDKEnabled("com.facebook")) {
			return (GraphRequestAsyncTask) DexBridge.generateEmptyObject("Lcom/facebook/GraphRequestAsyncTask;");
		}
		StartTimeStats.getInstance().startMeasure("com.facebook", "Lcom/facebook/GraphRequest;->executeAsync()Lcom/facebook/GraphRequestAsyncTask;");
		GraphRequestAsyncTask executeAsync = graphRequest.executeAsync();
		StartTimeStats.getInstance().stopMeasure("Lcom/facebook/GraphRequest;->executeAsync()Lcom/facebook/GraphRequestAsyncTask;");
		return executeAsync;
	}

	/**
	 * Returns null when disabled; the execute helper would then be called with that null request.
	 */
	public static GraphRequest safedk_GraphRequest_newDeleteObjectRequest_f85cc65452ed8809e9a2858e87bcc390(AccessToken accessToken, String str, GraphRequest.Callback callback) {
		Logger.d("Facebook|SafeDK: Call> Lcom/facebook/GraphRequest;->newDeleteObjectRequest(Lcom/facebook/AccessToken;Ljava/lang/String;Lcom/facebook/GraphRequest$Callback;)Lcom/facebook/GraphRequest;");
		if (!DexBridge.isSDKEnabled("com.facebook")) {
			return null;
		}
		StartTimeStats.getInstance().startMeasure("com.facebook", "Lcom/facebook/GraphRequest;->newDeleteObjectRequest(Lcom/facebook/AccessToken;Ljava/lang/String;Lcom/facebook/GraphRequest$Callback;)Lcom/facebook/GraphRequest;");
		GraphRequest newDeleteObjectRequest = GraphRequest.newDeleteObjectRequest(accessToken, str, callback);
		StartTimeStats.getInstance().stopMeasure("Lcom/facebook/GraphRequest;->newDeleteObjectRequest(Lcom/facebook/AccessToken;Ljava/lang/String;Lcom/facebook/GraphRequest$Callback;)Lcom/facebook/GraphRequest;");
		return newDeleteObjectRequest;
	}

	/**
	 * Builds a GET for the given path; it returns null when the SDK is disabled.
	 */
	public static GraphRequest safedk_GraphRequest_newGraphPathRequest_72f61998a49b1ee0aecfb9149b7fa79d(AccessToken accessToken, String str, GraphRequest.Callback callback) {
		Logger.d("Facebook|SafeDK: Call> Lcom/facebook/GraphRequest;->newGraphPathRequest(Lcom/facebook/AccessToken;Ljava/lang/String;Lcom/facebook/GraphRequest$Callback;)Lcom/facebook/GraphRequest;");
		if (!DexBridge.isSDKEnabled("com.facebook")) {
			return null;
		}
		StartTimeStats.getInstance().startMeasure("com.facebook", "Lcom/facebook/GraphRequest;->newGraphPathRequest(Lcom/facebook/AccessToken;Ljava/lang/String;Lcom/facebook/GraphRequest$Callback;)Lcom/facebook/GraphRequest;");
		GraphRequest newGraphPathRequest = GraphRequest.newGraphPathRequest(accessToken, str, callback);
		StartTimeStats.getInstance().stopMeasure("Lcom/facebook/GraphRequest;->newGraphPathRequest(Lcom/facebook/AccessToken;Ljava/lang/String;Lcom/facebook/GraphRequest$Callback;)Lcom/facebook/GraphRequest;");
		return newGraphPathRequest;
	}

	/**
	 * Returns null when disabled; the callback passed in is then never attached to anything.
	 */
	public static GraphRequest safedk_GraphRequest_newMeRequest_389d6acc0d7502e60496ba1684d23d7e(AccessToken accessToken, GraphRequest.GraphJSONObjectCallback graphJSONObjectCallback) {
		Logger.d("Facebook|SafeDK: Call> Lcom/facebook/GraphRequest;->newMeRequest(Lcom/facebook/AccessToken;Lcom/facebook/GraphRequest$GraphJSONObjectCallback;)Lcom/facebook/GraphRequest;");
		if (!DexBridge.isSDKEnabled("com.facebook")) {
			return null;
		}
		StartTimeStats.getInstance().startMeasure("com.facebook", "Lcom/facebook/GraphRequest;->newMeRequest(Lcom/facebook/AccessToken;Lcom/facebook/GraphRequest$GraphJSONObjectCallback;)Lcom/facebook/GraphRequest;");
		GraphRequest newMeRequest = GraphRequest.newMeRequest(accessToken, graphJSONObjectCallback);
		StartTimeStats.getInstance().stopMeasure("Lcom/facebook/GraphRequest;->newMeRequest(Lcom/facebook/AccessToken;Lcom/facebook/GraphRequest$GraphJSONObjectCallback;)Lcom/facebook/GraphRequest;");
		return newMeRequest;
	}

	/**
	 * Returns null when disabled, like the other request factories in this class.
	 */
	public static GraphRequest safedk_GraphRequest_newMyFriendsRequest_7fcb5ee7607e6e3aac71268ddd33dd3f(AccessToken accessToken, GraphRequest.GraphJSONArrayCallback graphJSONArrayCallback) {
		Logger.d("Facebook|SafeDK: Call> Lcom/facebook/GraphRequest;->newMyFriendsRequest(Lcom/facebook/AccessToken;Lcom/facebook/GraphRequest$GraphJSONArrayCallback;)Lcom/facebook/GraphRequest;");
		if (!DexBridge.isSDKEnabled("com.facebook")) {
			return null;
		}
		StartTimeStats.getInstance().startMeasure("com.facebook", "Lcom/facebook/GraphRequest;->newMyFriendsRequest(Lcom/facebook/AccessToken;Lcom/facebook/GraphRequest$GraphJSONArrayCallback;)Lcom/facebook/GraphRequest;");
		GraphRequest newMyFriendsRequest = GraphRequest.newMyFriendsRequest(accessToken, graphJSONArrayCallback);
		StartTimeStats.getInstance().stopMeasure("Lcom/facebook/GraphRequest;->newMyFriendsRequest(Lcom/facebook/AccessToken;Lcom/facebook/GraphRequest$GraphJSONArrayCallback;)Lcom/facebook/GraphRequest;");
		return newMyFriendsRequest;
	}

	/**
	 * Replaces the request's parameters with the given bundle; this is skipped when the SDK is
	 * disabled.
	 */
	public static void safedk_GraphRequest_setParameters_b811e982dfda80b12f72a27c48f4fbea(GraphRequest graphRequest, Bundle bundle) {
		Logger.d("Facebook|SafeDK: Call> Lcom/facebook/GraphRequest;->setParameters(Landroid/os/Bundle;)V");
		if (!DexBridge.isSDKEnabled("com.facebook")) {
			return;
		}
		StartTimeStats.getInstance().startMeasure("com.facebook", "Lcom/facebook/GraphRequest;->setParameters(Landroid/os/Bundle;)V");
		graphRequest.setParameters(bundle);
		StartTimeStats.getInstance().stopMeasure("Lcom/facebook/GraphRequest;->setParameters(Landroid/os/Bundle;)V");
	}

	/**
	 * Starts the login activity; the outcome reaches the registered LoginResult callback through
	 * onActivityResult.
	 */
	public static void safedk_LoginManager_logInWithReadPermissions_bd616d2f1838764b19ea409f4d92fa20(LoginManager loginManager, Activity activity, Collection collection) {
		Logger.d("Facebook|SafeDK: Call> Lcom/facebook/login/LoginManager;->logInWithReadPermissions(Landroid/app/Activity;Ljava/util/Collection;)V");
		if (!DexBridge.isSDKEnabled("com.facebook")) {
			return;
		}
		StartTimeStats.getInstance().startMeasure("com.facebook", "Lcom/facebook/login/LoginManager;->logInWithReadPermissions(Landroid/app/Activity;Ljava/util/Collection;)V");
		loginManager.logInWithReadPermissions(activity, collection);
		StartTimeStats.getInstance().stopMeasure("Lcom/facebook/login/LoginManager;->logInWithReadPermissions(Landroid/app/Activity;Ljava/util/Collection;)V");
	}

	/**
	 * When disabled this returns without logging out, and logout still clears userId.
	 */
	public static void safedk_LoginManager_logOut_234ea7500bda47ee34074e2ccbed8215(LoginManager loginManager) {
		Logger.d("Facebook|SafeDK: Call> Lcom/facebook/login/LoginManager;->logOut()V");
		if (!DexBridge.isSDKEnabled("com.facebook")) {
			return;
		}
		StartTimeStats.getInstance().startMeasure("com.facebook", "Lcom/facebook/login/LoginManager;->logOut()V");
		loginManager.logOut();
		StartTimeStats.getInstance().stopMeasure("Lcom/facebook/login/LoginManager;->logOut()V");
	}
}
