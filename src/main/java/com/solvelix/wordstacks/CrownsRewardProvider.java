/*
 * Supplies the "Crowns" profile tab. init stores this object as the static instance and registers
 * it with ProfileScene at position 0. createView builds a CrownProfileTab for a scene node.
 * isVisible gates the tab on the status of SharedRefs.first, and isEnabled gates it on
 * ServiceHolder season and claim state.
 */
package com.solvelix.wordstacks;

class CrownsRewardProvider implements NodeBehavior {
    static CrownsRewardProvider instance;
    
    public CrownsRewardProvider() {
        super();
    }
    
    @Override
    public final PopupNode createView(SceneNode3 scene, SceneNode2 node) {
        CrownProfileTab tab = new CrownProfileTab();
        tab.initCrownTab(scene, node);
        return tab;
    }
    
    @Override
    public final boolean isVisible() {
        int state = SharedRefs.first.getStatus();
        // Visible when SharedRefs.first is ready, or when its status is 5, 6 or 7.
        if(SharedRefs.first.isReady(true) || state == 5 || state == 6 || state == 7) {
            return true;
        }
        
        return false;
    }
    
    @Override
    public final boolean isEnabled() {
        // Enabled only while the service is available and there is either an active season or at
        // least one claimable entry.
        if(ServiceHolder.instance.isAvailable() && (ServiceHolder.instance.getActiveSeason() != null || ServiceHolder.instance.buildClaimableList().size() > 0)) {
            return true;
        }
        
        return false;
    }
    
    public final CrownsRewardProvider init() {
        CrownsRewardProvider.instance = this;
        ProfileScene.storeProfile(this, 0);
        return this;
    }
    
    @Override
    public final int getKind() {
        return 0;
    }
    
    @Override
    public final int getPriority() {
        return 0;
    }
    
    @Override
    public final String getName() {
        return "Crowns";
    }
}
