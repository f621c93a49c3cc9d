package com.facebook.login;

/**
 * Stand-in for LoginResult of the Facebook login SDK, which no package registry serves: the project
 * only names the type, and the stand-in never makes one (no login succeeds).
 */
public class LoginResult {
}
