package com.applovin.sdk;

/**
 * Stand-in for AppLovinAdSize of the AppLovin ads SDK, which no package registry serves: only the
 * members that the project calls. BANNER is the standard 320 x 50 dp banner.
 */
public class AppLovinAdSize {
    public static final AppLovinAdSize BANNER = new AppLovinAdSize(320, 50);

    private final int width;
    private final int height;

    private AppLovinAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getHeight() {
        return height;
    }
}
