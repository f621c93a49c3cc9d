package com.adjust.sdk;

/**
 * Stand-in for AdjustAttribution of the Adjust attribution SDK, which no package registry serves:
 * only the members that the project calls. The stand-in never reports an attribution.
 */
public class AdjustAttribution {
    public String trackerToken;
    public String trackerName;
    public String network;
    public String campaign;
    public String adgroup;
    public String creative;
    public String clickLabel;
}
