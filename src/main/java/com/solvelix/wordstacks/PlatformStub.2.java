package com.solvelix.wordstacks;

class PlatformStub extends StackLevelScene
{
    public final boolean isAvailable()
    {
        // Always throws NullPointerException.
        throw null;
    }


    /**
     * Always throws NullPointerException.
     */
    public final boolean isSignedIn()
    {
        throw null;
    }
}
