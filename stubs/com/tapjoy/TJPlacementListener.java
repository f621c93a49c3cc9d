package com.tapjoy;

/**
 * Stand-in for TJPlacementListener of the Tapjoy ads SDK, which no package registry serves: only
 * the members that the project calls. onClick came later in the SDK, so it has an empty default.
 */
public interface TJPlacementListener {
    void onRequestSuccess(TJPlacement placement);

    void onRequestFailure(TJPlacement placement, TJError error);

    void onContentReady(TJPlacement placement);

    void onContentShow(TJPlacement placement);

    void onContentDismiss(TJPlacement placement);

    void onPurchaseRequest(TJPlacement placement, TJActionRequest request, String productId);

    void onRewardRequest(TJPlacement placement, TJActionRequest request, String itemId, int quantity);

    default void onClick(TJPlacement placement) {
    }
}
