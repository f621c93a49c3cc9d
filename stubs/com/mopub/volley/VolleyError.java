package com.mopub.volley;

/**
 * Stand-in for VolleyError of MoPub's volley networking, which no package registry serves: only the
 * members that the project calls.
 */
public class VolleyError extends Exception {
}
