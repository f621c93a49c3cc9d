package com.solvelix.wordstacks;

/**
 * Stand-in for the Sign in with Apple bridge, which no registry serves. It is never signed in and
 * never signing in, nothing is pending, and the session calls do nothing.
 */
class AppleSignIn
{
    public static boolean isSignedIn()
    {
        return false;
    }

    public static boolean isSigningIn()
    {
        return false;
    }

    public static boolean isBusy()
    {
        return false;
    }

    public static int signOut()
    {
        return 0;
    }
}
