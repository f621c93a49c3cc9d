package com.facebook;

/**
 * Stand-in for GraphRequestAsyncTask of the Facebook SDK, which no package registry serves: the
 * project only names the type.
 */
public class GraphRequestAsyncTask {
}
