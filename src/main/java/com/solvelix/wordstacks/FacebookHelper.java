/*
 * Wraps the Facebook SDK for the game. initialize registers the helper as an activity delegate,
 * then on the UI thread sets up the SDK, the callback manager and the login callbacks before
 * setting sdkReady. login either starts the permission flow or goes straight to fetchProfile, and
 * a successful login also ends in fetchProfile. fetchProfile pushes profile fields, then the
 * token, then the user id. Friends, app requests and game-request results are turned into small
 * JSON strings or arrays and handed on the same way. onActivityResult passes activity results to
 * the callback manager so the SDK can deliver login and dialog outcomes.
 */
package com.solvelix.wordstacks;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.widget.GameRequestDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Static bridge to the Facebook SDK. Graph requests finish asynchronously, so results go back
 * through GameForwarder calls rather than return values.
 */
class FacebookHelper extends ActivityBridge {
	/**
	 * sdkReady is set only at the end of the UI-thread runnable in initialize, so a call made
	 * right after initialize can still see false.
	 */
	static boolean sdkReady;
	static boolean loginRequested;
	static boolean profileLoading;
	/**
	 * Set by sendGameRequest when there is no token. fetchProfile clears it and resends the
	 * request with the saved title and message.
	 */
	static boolean pendingGameRequest;

	static String pendingRequestTitle = "";
	static String pendingRequestMessage = "";
	static String userId = "";
	/**
	 * Picture edge in pixels requested from Graph. A value of zero or below asks for the plain
	 * "picture" field.
	 */
	static int pictureSize;
	/**
	 * When true, login also asks for the "user_friends" permission.
	 */
	static boolean includeFriends;

	static CallbackManager callbackManager;
	static LoginManager loginManager;
	static FacebookHelper instance;
	
	public static boolean isSessionActive() {
		// True only after SDK setup has finished and a current access token exists.
		return sdkReady && AccessToken.getCurrentAccessToken() != null;
	}
	
	public static void initialize(String appId, String appSecret, final int size, final Boolean debug, final boolean friends) {
		pictureSize = size;
		includeFriends = friends;
		instance = new FacebookHelper();
		BBAndroidGame.getGame().addActivityDelegate(instance);
		BBAndroidGame.getGame().getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (debug) {
					FacebookSdk.setIsDebugEnabled(true);
				}
				// SDK setup and callback registration both run on the UI thread, inside this
				// runnable.
				FacebookSdk.sdkInitialize(BBAndroidGame.getGame().getActivity().getApplicationContext());
				callbackManager = CallbackManager.Factory.create();
				loginManager = LoginManager.getInstance();
        		loginManager.registerCallback(callbackManager,
        		    new FacebookCallback<LoginResult>() {
        		        @Override
        		        public void onSuccess(LoginResult loginResult) {
							// On success, position code 0 is sent first, then the profile is
							// loaded, which delivers the token and id later.
							GameForwarder.forwardPosition(0,0,0,"",true);
							fetchProfile();
						}

        		        @Override
        		        public void onCancel() {
							// Cancel sends code 0 and error sends code 1 with the exception text.
							// Both then send an empty token and an empty id, the same way
							// fetchProfile reports code 2 when there is no token.
							GameForwarder.forwardPosition(0,0,0,"",true);
							GameForwarder.forwardFlag("",true);
							GameForwarder.forwardClear("",true);
        		        }

        		        @Override
        		        public void onError(FacebookException exception) {
							GameForwarder.forwardPosition(1,0,0,exception.toString(),true);
							GameForwarder.forwardFlag("",true);
							GameForwarder.forwardClear("",true);
        		        }
        		    });
				sdkReady = true;
			}
		});
	}
	
	public static void deleteRequest(String requestId) {
		final AccessToken accessToken = AccessToken.getCurrentAccessToken();
		if(accessToken != null) {
			// The delete is started and left to finish; its response is not examined.
			GraphRequest.newDeleteObjectRequest(
				    accessToken,
				    requestId,
				    new GraphRequest.Callback() {
				        @Override
				        public void onCompleted(GraphResponse response) {
				        }
				}
			).executeAsync();
		}
	}
	
	public static void fetchFriends(int num) {
		final AccessToken accessToken = AccessToken.getCurrentAccessToken();
		if(accessToken != null) {
			Bundle params = new Bundle();
			// limit caps how many friends one request returns.
			params.putInt("limit", num); 
			String stuff = "name,first_name,last_name,";
			if (pictureSize > 0) {
				// For example, pictureSize 100 gives the fields
				// "name,first_name,last_name,picture.width(100).height(100)".
				stuff += "picture.width(" + pictureSize + ").height(" + pictureSize + ")";
			} else {
				stuff += "picture";
			}
			params.putString("fields", stuff);
			GraphRequest graph = GraphRequest.newMyFriendsRequest(
				    accessToken,
				    new GraphRequest.GraphJSONArrayCallback() {
						@Override
						public void onCompleted(JSONArray j, GraphResponse response) {
							StringBuilder data = new StringBuilder(10000);
					        data.append("[");
					        if (j != null) {
								for (int i = 0; i < j.length(); i++) {
									JSONObject u = j.optJSONObject(i);
									if (u != null) {
										// A length of 1 means only "[" has been written so far, so
										// every entry except the first gets a leading comma.
										if (data.length() > 1) {
											data.append(',');
										}
										// Each entry has the keys uid, nm, fn, ln and, when
										// picture data exists, pu. Names go through
										// Browser.escape, but the id and the URL do not.
										data.append("{\"uid\":\"").append(u.optString("id")).append("\"");
										data.append(",\"nm\":\"").append(Browser.escape(u.optString("name"))).append("\"");
										data.append(",\"fn\":\"").append(Browser.escape(u.optString("first_name"))).append("\"");
										data.append(",\"ln\":\"").append(Browser.escape(u.optString("last_name"))).append("\"");
										JSONObject p = u.optJSONObject("picture");
										if (p != null) {
											JSONObject pd = p.optJSONObject("data");
											if (pd != null) {
												data.append(",\"pu\":\"").append(pd.optString("url")).append("\"");
											}
										}
										data.append("}");
									}
								}
					        }
					        data.append("]");
							String result = data.toString();
							GameForwarder.forwardName(result,true);
						}
				    }
			);
			graph.setParameters(params);
			graph.executeAsync();
		} else {
			// With no token the game still gets a reply, as an empty array.
			GameForwarder.forwardName("[]",true);
		}
	}
	
	public static void fetchAppRequests() {
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		if (accessToken != null) {
			GraphRequest graph = GraphRequest.newGraphPathRequest(
				accessToken,
				"me/apprequests",
				new GraphRequest.Callback() {
					@Override
					public void onCompleted(GraphResponse response) {
						String data = "[";
						// An error, a missing body or a missing "data" array all produce "[]".
						if (response != null && response.getError() == null) {
							JSONObject j = response.getJSONObject();
							if (j != null) {
								JSONArray a = j.optJSONArray("data");
								if (a != null) {
									for (int i = 0; i < a.length(); i++) {
										JSONObject o = a.optJSONObject(i);
										if (o != null) {
											JSONObject f = o.optJSONObject("from");
											// Requests without a "from" object are skipped.
											if (f != null) {
												// The reference comparison works because data is the
												// literal "[" object only until the first append
												// creates a new string, so only the first entry gets
												// no comma.
												data += (data == "[" ? "" : ",");
												// Each entry has the keys rid, uid, nm, ms and dt.
												// The name, message and data values are escaped, but
												// the ids are not.
												data += "{\"rid\":\"" + o.optString("id");
												data += "\",\"uid\":\"" + f.optString("id");
												data += "\",\"nm\":\"" + Browser.escape(f.optString("name"));
												data += "\",\"ms\":\"" + Browser.escape(o.optString("message"));
												data += "\",\"dt\":\"" + Browser.escape(o.optString("data"));
												data += "\"}";
											}
										}
									}
								}
							}
						}
						data += "]";
						GameForwarder.forwardVisibility(data,true);
					}
				}
			);
			graph.executeAsync();
		} else {
			GameForwarder.forwardVisibility("[]",true);
		}
	}
	
	public static void markLoginRequested() {
		loginRequested = true;
	}
	
	public static boolean isLoginRequested() {
		return loginRequested;
	}
	
	public static boolean isInitialized() {
		return sdkReady;
	}
	
	public static void login(boolean forceLogin) {
		// Does nothing until SDK setup has finished.
		if (sdkReady && loginManager != null) {
			
			// forceLogin reopens the login flow even when a token exists. Otherwise an existing
			// token goes straight to fetchProfile.
			if (forceLogin || AccessToken.getCurrentAccessToken() == null) {
				List<String> perms = new ArrayList<String>(Arrays.asList("public_profile", "email"));
				if (includeFriends) {
					perms.add("user_friends");
				}
				loginManager.logInWithReadPermissions(BBAndroidGame.getGame().getActivity(), perms);
			} else {
				fetchProfile();
			}
		}
	}
	
	public static void logout() {
		if (loginManager != null) {
			// Any exception from logOut is caught and dropped.
			try
			{
				loginManager.logOut();
			}
			catch(Exception err)
			{
			}
		}		
	}
	
	public static void fetchProfile() {
		final AccessToken accessToken = AccessToken.getCurrentAccessToken();
		if (accessToken != null) {
			Bundle params = new Bundle();
			// The fields requested here add id and email to the ones fetchFriends asks for.
			String stuff = "id,name,first_name,last_name,email,";
			if (pictureSize > 0) {
				stuff += "picture.width(" + pictureSize + ").height(" + pictureSize + ")";
			} else {
				stuff += "picture";
			}
			params.putString("fields", stuff);
			GraphRequest graph = GraphRequest.newMeRequest(
				accessToken,
			    new GraphRequest.GraphJSONObjectCallback() {
			        @Override
			        public void onCompleted(JSONObject object, GraphResponse response) {
			        	boolean valid = false;
    					String id = "";
			        	// If the object is null, no profile fields are sent, but the token and an
			        	// empty id are still forwarded.
			        	if (object != null) {
							id = object.optString("id");
			        		String name = object.optString("name");
			        		String first = object.optString("first_name");
			        		String last = object.optString("last_name");
			        		String email = object.optString("email");
							JSONObject p = object.optJSONObject("picture");
			            	GameForwarder.forwardTwoStrings("name", name, true);
			            	GameForwarder.forwardTwoStrings("first_name", first, true);
			            	GameForwarder.forwardTwoStrings("last_name", last, true);
			            	GameForwarder.forwardTwoStrings("email", email, true);
							// valid becomes true only when picture data exists. Without it, an
							// empty picture_url and is_silhouette "1" are sent.
							if (p != null) {
								JSONObject pd = p.optJSONObject("data");
								if (pd != null) {
					            	GameForwarder.forwardTwoStrings("picture_url", pd.optString("url"), true);
									if (pd.optBoolean("is_silhouette")) {
						            	GameForwarder.forwardTwoStrings("is_silhouette", "1", true);
									} else {
						            	GameForwarder.forwardTwoStrings("is_silhouette", "0", true);
									}
									valid = true;
								}
							}
							if (!valid) {
				            	GameForwarder.forwardTwoStrings("picture_url", "", true);
				            	GameForwarder.forwardTwoStrings("is_silhouette", "1", true);
							}
			        	}
    					// userId becomes the Graph id, or "" when the response object was null.
    					userId = id;
						// The token is forwarded before the id, the same order the cancel and
						// error paths use for their empty values.
						GameForwarder.forwardFlag(accessToken.getToken(),true);
						GameForwarder.forwardClear(id,true);				
						profileLoading = false;
			        }
			    }
			);
			graph.setParameters(params);
			graph.executeAsync();
			// The pending game request is resent as soon as the profile request is queued, not
			// when it completes. Because a token now exists, sendGameRequest goes on to show the
			// dialog.
			if (pendingGameRequest) {
				pendingGameRequest = false;
				sendGameRequest(pendingRequestTitle, pendingRequestMessage);
			}
		} else {
			// Code 2 with an empty token and an empty id means fetchProfile was called without a
			// token.
			GameForwarder.forwardPosition(2,0,0,"",true);
			GameForwarder.forwardFlag("",true);
			GameForwarder.forwardClear("",true);
		}
	}	

	public static void sendGameRequest(final String title, final String message) {
		final AccessToken accessToken = AccessToken.getCurrentAccessToken();
		if (accessToken != null) {
			BBAndroidGame.getGame().getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					GameRequestContent.Builder tmp = new GameRequestContent.Builder();
					// The APP_NON_USERS filter limits recipients to people who do not use the app.
					tmp.setFilters(GameRequestContent.Filters.APP_NON_USERS);
					// An empty title or message is left unset on the builder.
					if (!title.isEmpty()) {
						tmp.setTitle(title);
					}
					if (!message.isEmpty()) {
						tmp.setMessage(message);
					}
					GameRequestContent content = tmp.build();
					GameRequestDialog myDialog = new GameRequestDialog(BBAndroidGame.getGame().getActivity());
					myDialog.registerCallback(
							callbackManager,
					    	new FacebookCallback<GameRequestDialog.Result>() {
					    	    @Override
					    	    public void onSuccess(GameRequestDialog.Result result) {
			    	    			if (result != null) {
										List<String> ids = result.getRequestRecipients();
										String[] accounts = null;
										if (ids != null) {
											accounts = ids.toArray(new String[0]);
										}
										// Recipients are always passed as a non-null array, and
										// the request id becomes "" when absent.
										if (accounts == null) {
											accounts = new String[0];
										}
										String id = result.getRequestId();
										if (id == null) {
											id = "";
										}
					    	    		// Success, a null result and cancel all pass code -1. Only
					    	    		// onError passes 1, along with the exception text.
					    	    		GameForwarder.forwardList(id, accounts, -1, "", true);
			    	    			} else {
			    	    				GameForwarder.forwardList("", new String[0], -1, "", true);
			    	    			}
			    	    		}

					    	    @Override
					    	    public void onCancel() {
			    	    			GameForwarder.forwardList("", new String[0], -1, "", true);
			    	    		}

					    	    @Override
					    	    public void onError(FacebookException exception) {
			    	    			GameForwarder.forwardList("", new String[0], 1, exception.toString(), true);
			    	    		}
			    		    }
				    );
					myDialog.show(content);
				}
			});			
		} else {
			// Not logged in yet: remember the request and send it once the profile is fetched
			pendingGameRequest = true;
			pendingRequestTitle = title;
			pendingRequestMessage = message;
			// If the SDK is not yet ready, login does nothing and the request stays pending. The
			// empty list tells the caller that nothing was sent yet.
			login(true);
			GameForwarder.forwardList("", new String[0], -1, "", true);
		}	
	}
	
	public void onResume() {
	}

	public void onPause() {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Without this forwarding, the callback manager would never receive the results of the
		// login and game-request activities.
		if (callbackManager != null) {
			callbackManager.onActivityResult(requestCode, resultCode, data);
		}
	}
}
