/*
 * Tracks Inneractive full-screen ads, interstitial or rewarded video, shown in
 * InneractiveFullscreenAdActivity, and reports display, impression extra, click, video completion
 * and close events through the connector. setupListeners hooks the activity. The registered
 * display handler then records the ad's type, spot id and creative type, rewires click targets,
 * swaps the renderer and video listeners for forwarders, and sends the display event. Impression
 * data saved by sendImpressionExtra is merged into later click, close and video-completed events,
 * and clickHandled lets the SDK click callback and a rewired button share one click report.
 */
package com.dralatec.traceback.integrations.inneractive;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.fyber.inneractive.sdk.activities.InneractiveFullscreenAdActivity;
import com.fyber.inneractive.sdk.config.enums.UnitDisplayType;
import com.fyber.inneractive.sdk.external.InneractiveAdRequest;
import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveContentController;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenAdEventsListener;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenVideoContentController;
import com.fyber.inneractive.sdk.external.InneractiveUnitController;
import com.fyber.inneractive.sdk.external.VideoContentListener;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.Advertising;
import com.dralatec.traceback.CallbackSafeRunnable;
import com.dralatec.traceback.FieldDefinition;
import com.dralatec.traceback.LocalEvent;
import com.dralatec.traceback.DralatecConnector;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;

/**
 * Traceback integration for Inneractive SDK, displaying a full screen Ad
 * Currently supported formats: interstitial, rewarded video
 */
final class InneractiveFullscreenIntegration extends InneractiveAdHelper {
    /**
     * Key table copied by decodeString on each decode; it is assigned only in safedkStaticInit,
     * which the static initializer runs only when the com.dralatec SDK is enabled.
     */
    private static int[] sKeys;
    /**
     * Static counters shared by every instance; many methods advance one from the other modulo
     * 128, and in some methods the parity of the result picks between two branches.
     */
    static int sSequence;
    static int sPhase = 1;
    /**
     * Per-ad state set by the display handler and reused by every later event for the same
     * activity until the next display overwrites it.
     */
    private Advertising.AdType adType;
    private Advertising.CreativeType creativeType;
    private UnitDisplayType displayType;
    private String spotId;
    /**
     * Result stored for the last impression extra sent, merged into click, close and
     * video-completed events; reset to null on each new display.
     */
    private JSONObject impressionJson;
    /**
     * Set by sendImpressionExtra so that at most one impression extra is sent per display; cleared
     * when a new ad displays.
     */
    private boolean impressionSent;
    /**
     * Set to true by the SDK click callback after it reports a click, then read and cleared by
     * ClickForwarder, so a button tap handled after the callback is not reported again.
     */
    boolean clickHandled;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/integrations/inneractive/q;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/integrations/inneractive/q;-><clinit>()V");
            safedkStaticInit();
            instance.stopMeasure("Lcom/dralatec/traceback/integrations/inneractive/q;-><clinit>()V");
        }
    }

    /**
     * Static entry point for LayoutChangeForwarder, which cannot call the private
     * replaceClickListeners directly.
     */
    static void replaceClickListenersFor(InneractiveFullscreenIntegration integration, View view) {
        int phase = sSequence + 31;
        sPhase = phase % 128;
        int parity = phase % 2;
        integration.replaceClickListeners(view);
        int phase2 = sPhase + 113;
        sSequence = phase2 % 128;
        int parity2 = phase2 % 2;
    }

    /**
     * Static entry point to the private sendClickExtra, used by ClickForwarder and by the SDK
     * click callback.
     */
    static void sendClickExtraFor(InneractiveFullscreenIntegration integration, JSONObject jsonObject) {
        int phase = sPhase + 115;
        sSequence = phase % 128;
        int parity = phase % 2;
        integration.sendClickExtra(jsonObject);
        int phase2 = sPhase + 75;
        sSequence = phase2 % 128;
        int parity2 = phase2 % 2;
    }

    /**
     * Reads clickHandled for ClickForwarder; the counter steps around the read do not affect the
     * result.
     */
    static boolean isClickHandled(InneractiveFullscreenIntegration integration) {
        int phase = sPhase + 13;
        sSequence = phase % 128;
        int parity = phase % 2;
        boolean handled = integration.clickHandled;
        int phase2 = sPhase + 43;
        sSequence = phase2 % 128;
        int parity2 = phase2 % 2;
        return handled;
    }

    /**
     * Stores handled into clickHandled for ClickForwarder and the SDK click callback; no shown
     * caller uses the returned value.
     */
    static boolean setClickHandled(InneractiveFullscreenIntegration integration, boolean handled) {
        int phase = sSequence + 93;
        sPhase = phase % 128;
        if ((phase % 2 == 0 ? 55 : 22) != 22) {
            integration.clickHandled = handled;
            int length = ((Object[]) null).length;
        } else {
            integration.clickHandled = handled;
        }
        return handled;
    }

    /**
     * Constructor
     *
     * @param connector connector owning this integration
     */
    InneractiveFullscreenIntegration(DralatecConnector connector) {
        super(connector);
    }

    /**
     * Subscribes to the full-screen ad activity under an event name built from its class name and
     * a decoded suffix; destroy rebuilds the name the same way to unsubscribe.
     */
    @Override
    public void setupListeners() {
        int i = sSequence + 101;
        sPhase = i % 128;
        String eventName;
        if (i % 2 == 0) {
            eventName = buildWebViewEvent(InneractiveFullscreenAdActivity.class.getName(), decodeString(new int[]{
            }, 50).intern());
        } else {
            eventName = buildWebViewEvent(InneractiveFullscreenAdActivity.class.getName(), decodeString(new int[]{
            }, 25).intern());
        }
        setupActivityListener(eventName);
    }

    /**
     * Registers four handlers, for display, display extra, click and close, each keyed by an event
     * constant joined with two decoded suffixes. Each handler looks up the ad spot first and
     * ignores the event when a spot exists but has no request in process. The handlers share the
     * per-ad fields, so the display handler has to run first for an ad if the later events are to
     * carry its type and spot id.
     */
    @Override
    public void register() {
        registerForEvent(new StringBuilder().append(EVENT_INTG_AD_DISPLAYED).append(decodeString(new int[]{
        }, 1).intern()).append(decodeString(new int[]{
        }, 25).intern()).toString(), new LocalEvent() {
            @Override
            public void onEvent(JSONObject metaData, Object... args) {
                // The activity is the second event argument here and in the extra and close
                // handlers; the click handler reads it from the third.
                InneractiveFullscreenAdActivity activity = (InneractiveFullscreenAdActivity) getParam(1, args);

                int i = sPhase + 83;
                sSequence = i % 128;
                int parity = i % 2;
                // Resetting the impression state here limits the one-extra rule and the merged
                // impression data to the ad now being displayed.
                impressionSent = false;
                impressionJson = null;

                InneractiveAdSpot adSpot = findAdSpot(activity);
                // The event is handled when no ad spot was found or the spot has a request in
                // process; a spot found without a request is skipped.
                if (adSpot == null || safedkGetCurrentProcessedRequest(adSpot) != null) {
                    String adSpotId = null;
                    // The spot is looked up again by reflection, and this second result drives the
                    // rest of the handler.
                    InneractiveAdSpot adSpotCopy2 = findAdSpot(activity);
                    displayType = getDisplayType(adSpotCopy2);

                    // Only a non-null display type equal to REWARDED gives REWARDED_VIDEO; a null
                    // type or any other value falls to INTERSTITIAL.
                    if (((displayType != null ? 24 : 19) != 24) || (!displayType.equals(safedkGetRewardedDisplayType()) ? 93 : 33) == 93) {
                        adType = Advertising.AdType.INTERSTITIAL;
                    } else {
                        int ii = sPhase + 123;
                        sSequence = ii % 128;
                        int parity2 = ii % 2;
                        adType = Advertising.AdType.REWARDED_VIDEO;
                    }

                    // spotId becomes null when there is no spot or no processed request, so a
                    // value left by a previous ad is overwritten rather than kept.
                    if (adSpotCopy2 != null) {
                        int phase2 = sSequence + 123;
                        sPhase = phase2 % 128;
                        int parity3 = phase2 % 2;
                        InneractiveAdRequest req = safedkGetCurrentProcessedRequest(adSpotCopy2);
                        if (req != null) {
                            adSpotId = safedkGetSpotId(req);
                        }
                    }
                    spotId = adSpotId;
                    creativeType = getCreativeType(adSpotCopy2);
                    // The metadata becomes the current JSON that ClickForwarder, the SDK click
                    // callback and video completion later report with.
                    setCurrentJson(metaData);

                    // safedkGetLayout returns the activity's ad layout, or a DexBridge placeholder
                    // when the SDK is disabled.
                    final ViewGroup adContent = safedkGetLayout(activity);
                    // Each later layout change re-scans the changed view, so click targets added
                    // after this first scan are rewired too.
                    adContent.addOnLayoutChangeListener(new LayoutChangeForwarder(InneractiveFullscreenIntegration.this));

                    // Walks the whole ad layout once now, replacing the listener of each view
                    // whose text matches the decoded label.
                    replaceClickListeners(adContent);

                    // The renderer listener swap is handed to runOnMainThread; until it runs, SDK
                    // click callbacks reach only the original listener.
                    runOnMainThread(new RendererListenerSwap(InneractiveFullscreenIntegration.this, activity));

                    // Video listeners are swapped only for a selected content controller that is a
                    // full-screen video controller; a missing unit or content controller leaves
                    // video completion unreported.
                    if (adSpotCopy2 != null) {
                        try {
                            InneractiveUnitController unitController = safedkGetSelectedUnitController(adSpotCopy2);
                            if (unitController != null) {
                                InneractiveContentController contentController = safedkGetSelectedContentController(unitController);
                                if (contentController != null) {
                                    int phase3 = sPhase + 99;
                                    sSequence = phase3 % 128;
                                    boolean isVideo;
                                    if (phase3 % 2 == 0) {
                                        isVideo = contentController instanceof InneractiveFullscreenVideoContentController;
                                    } else {
                                        isVideo = contentController instanceof InneractiveFullscreenVideoContentController;
                                        int length = ((Object[]) null).length;
                                    }
                                    if (isVideo) {
                                        // The same controller is passed twice, once cast to the
                                        // video type to read its listener and once as the base
                                        // type to set it; the setter is posted to the main thread.
                                        ContentListenerSetter contentListenerSetter = new ContentListenerSetter(InneractiveFullscreenIntegration.this, (InneractiveFullscreenVideoContentController) contentController, contentController);
                                        postOnMainThread(contentListenerSetter);
                                    }
                                }
                            }
                        } catch (NoClassDefFoundError ignored) {
                        }
                    }

                    // The display event carries the metadata plus the type, spot id, creative type
                    // and display type resolved above.
                    sendEvent(EVENT_AD_DISPLAYED, buildEventParams(metaData, adType, spotId, creativeType, displayType));

                    // Click-through data found for the spot is copied into the current JSON and
                    // sent as the impression extra only when it is non-null and has at least one
                    // key; otherwise the later display-extra event sends the extra.
                    JSONObject clickThroughData = buildClickThroughJson(adSpotCopy2);
                    if ((clickThroughData != null ? 33 : 22) != 22) {
                        int ii = sSequence + 11;
                        sPhase = ii % 128;
                        if (ii % 2 == 0) {
                            int length = clickThroughData.length();
                            ((InneractiveFullscreenIntegration) null).superHashCode();
                            if (length <= 0) {
                                return;
                            }
                        } else if ((clickThroughData.length() > 0 ? 8 : 5) != 8) {
                            return;
                        }
                        // Copying into the current JSON lets later click and video-completed
                        // events carry the click-through data as well.
                        getAgent().copyJSONEntries(clickThroughData, getCurrentJson());
                        sendImpressionExtra(clickThroughData);
                    }
                }
            }
        });

        // The display-extra handler sends the impression extra when the display handler had no
        // click-through data to send.
        registerForEvent(new StringBuilder().append(EVENT_INTG_AD_DISPLAYED_EXTRA).append(decodeString(new int[]{
        }, 1).intern()).append(decodeString(new int[]{
        }, 25).intern()).toString(), new LocalEvent() {
            @Override
            public void onEvent(JSONObject metaData, Object... args) {
                InneractiveFullscreenAdActivity activity = (InneractiveFullscreenAdActivity) getParam(1, args);

                // sendExtra ends false only when a spot exists with no request in process; a
                // missing spot still lets the extra be sent.
                boolean sendExtra = true;
                InneractiveAdSpot adSpot = findAdSpot(activity);
                if (adSpot != null) {
                    int ii = sSequence + 59;
                    sPhase = ii % 128;
                    int parity = ii % 2;
                    if (safedkGetCurrentProcessedRequest(adSpot) == null) {
                        sendExtra = false;
                    }
                }
                if (sendExtra) {
                    int ii2 = sPhase + 93;
                    sSequence = ii2 % 128;
                    int parity2 = ii2 % 2;
                }

                // At most one impression extra per display: once the display handler or an earlier
                // extra event has sent one, this returns.
                if (!sendExtra || impressionSent) {
                    return;
                }

                // Metadata that already carries impression extra data is sent as it is; otherwise
                // the advertiser domain is looked up in the ad content.
                if (getAgent().hasImpExtra(metaData)) {
                    sendImpressionExtra(metaData);
                } else {
                    InneractiveAdSpot adSpotCopy = findAdSpot(activity);
                    String adContent = null;
                    // The first string in the ad content matching one of the regexes configured
                    // under a decoded key becomes the advertiser id.
                    if (adSpotCopy != null && safedkGetAdContent(adSpotCopy) != null) {
                        String[] idRegexes;

                        int phase2 = sPhase + 45;
                        sSequence = phase2 % 128;
                        if ((phase2 % 2 != 0 ? 29 : 14) != 29) {
                            idRegexes = null;
                            adContent = getAgent().getFirstString(safedkGetAdContent(adSpotCopy), idRegexes = getConfigRegexArray(decodeString(new int[]{
                            }, 11).intern()));
                        } else {
                            idRegexes = null;
                            adContent = getAgent().getFirstString(safedkGetAdContent(adSpotCopy), idRegexes = getConfigRegexArray(decodeString(new int[]{
                            }, 26).intern()));
                        }
                    }
                    // Without a match nothing is sent, and since impressionSent stays false a
                    // later extra event for the same display may try again.
                    if (adContent != null) {
                        int phase3 = sSequence + 63;
                        sPhase = phase3 % 128;
                        int parity3 = phase3 % 2;
                        try {
                            // The id is tagged with the DOMAIN advertiser id type; if either put
                            // throws JSONException, no impression extra is sent.
                            metaData.put(EVENT_KEY_ADVERTISER_ID, adContent);
                            metaData.put(EVENT_KEY_ADVERTISER_ID_TYPE, Advertising.AdvertiserIdType.DOMAIN.getValue());
                            sendImpressionExtra(metaData);
                        } catch (JSONException ignored) {
                        }
                    }
                }
            }
        });

        // Clicks arriving as this event go through the same sendClickExtra as the forwarders, so
        // they carry the same merged impression data and per-ad fields.
        registerForEvent(new StringBuilder().append(EVENT_INTG_AD_CLICKED).append(decodeString(new int[]{
        }, 1).intern()).append(decodeString(new int[]{
        }, 25).intern()).toString(), new LocalEvent() {
            @Override
            public void onEvent(JSONObject jsonObject, Object... objects) {
                InneractiveFullscreenAdActivity activity = (InneractiveFullscreenAdActivity) getParam(2, objects);
                InneractiveAdSpot adSpot = findAdSpot(activity);
                // A spot found with a null request gives 0 and the handler stops; a missing spot
                // or a spot with a request gives 1 and the handler continues.
                if ((((adSpot != null ? 1 : 55) == 1) && safedkGetCurrentProcessedRequest(adSpot) == null ? 0 : 1) != 0) {
                    int phase2 = sSequence + 57;
                    sPhase = phase2 % 128;
                    int parity = phase2 % 2;
                    // Clicks are reported only when isClickUrlAllowed accepts the event metadata.
                    if ((isClickUrlAllowed(jsonObject) ? 77 : 97) == 77) {
                        sendClickExtra(jsonObject);
                        int sseq = sPhase + 81;
                        sSequence = sseq % 128;
                        int parity2 = sseq % 2;
                    }
                }
            }
        });

        // The close handler ends the ad's event sequence with a close event that carries the
        // stored impression data.
        registerForEvent(new StringBuilder().append(EVENT_INTG_AD_CLOSED).append(decodeString(new int[]{
        }, 1).intern()).append(decodeString(new int[]{
        }, 25).intern()).toString(), new LocalEvent() {
            @Override
            public void onEvent(JSONObject jsonObject, Object... objects) {
                InneractiveFullscreenAdActivity activity100 = (InneractiveFullscreenAdActivity) getParam(1, objects);

                boolean flag = true;
                InneractiveAdSpot adSpot = findAdSpot(activity100);
                // The same request check as the other handlers: flag stays true when no spot was
                // found and ends false when the spot has no request.
                if ((adSpot != null ? 87 : 68) != 68) {
                    int sportId = sSequence + 7;
                    sPhase = sportId % 128;
                    if (sportId % 2 == 0) {
                        InneractiveAdRequest req = safedkGetCurrentProcessedRequest(adSpot);
                        int i = 11 / 0;
                        flag = req != null;
                    } else {
                        flag = safedkGetCurrentProcessedRequest(adSpot) != null;
                    }
                }
                if (flag) {
                    int phase100 = sSequence + 115;
                    sPhase = phase100 % 128;
                    int i2 = phase100 % 2;
                }

                // The close event is sent only when the request check passed; a skipped close
                // leaves the per-ad fields as they were.
                if ((flag ? 85 : 62) == 85) {
                    int phaseVideo = sPhase + 61;
                    sSequence = phaseVideo % 128;
                    if (phaseVideo % 2 != 0) {
                        JSONObject extra = impressionJson;
                        int i = 20 / 0;
                        if (extra != null) {
                            getAgent().copyJSONEntries(jsonObject, impressionJson);
                        }
                    } else if (impressionJson != null) {
                        getAgent().copyJSONEntries(jsonObject, impressionJson);
                    }
                    // The close event reuses the type, spot id and creative type set at display,
                    // which stay until the next display overwrites them.
                    sendEvent(EVENT_AD_CLOSED, buildEventParams(jsonObject, adType, spotId, creativeType, displayType));
                    int ss = sPhase + 59;
                    sSequence = ss % 128;
                    int parity = ss % 2;
                }
            }
        });

        int e = sPhase + 27;
        sSequence = e % 128;
        if ((e % 2 != 0 ? 23 : 31) != 23) {
            return;
        }
        int length = ((Object[]) null).length;
    }

    /**
     * Unsubscribes from the full-screen activity, rebuilding the event name from the class name
     * and a decoded suffix as setupListeners does; the two names must match for the listener to be
     * removed.
     */
    @Override
    public void destroy() {
        int j4 = sSequence + 61;
        sPhase = j4 % 128;
        String s2;
        if ((j4 % 2 == 0 ? 34 : 52) != 52) {
            s2 = buildWebViewEvent(InneractiveFullscreenAdActivity.class.getName(), decodeString(new int[]{
            }, 71).intern());
        } else {
            s2 = buildWebViewEvent(InneractiveFullscreenAdActivity.class.getName(), decodeString(new int[]{
            }, 25).intern());
        }
        removeActivityListener(s2);
        int pss3 = sPhase + 101;
        sSequence = pss3 % 128;
        int parity = pss3 % 2;
    }

    /**
     * Marks this display's impression extra as sent, stores the result of copyJSONObject for the
     * metadata in impressionJson for later click, close and video-completed events to merge, and
     * sends EVENT_IMP_EXTRA with the per-ad fields.
     */
    private void sendImpressionExtra(JSONObject metaData) {
        int t = sPhase + 93;
        sSequence = t % 128;
        int parity = t % 2;
        impressionSent = true;
        this.impressionJson = getAgent().copyJSONObject(metaData, true);
        sendEvent(EVENT_IMP_EXTRA, buildEventParams(metaData, adType, spotId, creativeType, displayType));
        int b = sSequence + 19;
        sPhase = b % 128;
        if ((b % 2 == 0 ? 1 : 0) != 1) {
            return;
        }
        ((InneractiveFullscreenIntegration) null).superHashCode();
    }

    /**
     * Merges the stored impression data, when an extra was sent for this display, into the click
     * metadata and sends EVENT_AD_CLICKED with the per-ad fields; the clicked event,
     * ClickForwarder and the SDK click callback all call it.
     */
    private void sendClickExtra(JSONObject jsonObject) {
        int intVar = sSequence + 43;
        sPhase = intVar % 128;
        int o2 = intVar % 2;
        boolean exists = impressionJson != null;
        if ((exists ? 93 : 6) == 93) {
            getAgent().copyJSONEntries(jsonObject, impressionJson);
        }
        sendEvent(EVENT_AD_CLICKED, buildEventParams(jsonObject, adType, spotId, creativeType, displayType));
        int oo = sPhase + 43;
        sSequence = oo % 128;
        int parity = oo % 2;
    }

    // **************************************************************
    // Private Methods
    // **************************************************************

    private InneractiveAdSpot findAdSpot(InneractiveFullscreenAdActivity activity) {
        int sseq = sSequence + 123;
        sPhase = sseq % 128;
        int parity = sseq % 2;
        InneractiveAdSpot adSpot;
        // Reads the activity's field of type InneractiveAdSpot by reflection; any exception is
        // reported as an integration error and yields null, which the handlers treat as no spot.
        try {
            FieldDefinition fieldDefinition = getAgent().createFieldDefBuilder().setTypeToFind(InneractiveAdSpot.class).build();
            Field field = getAgent().getField(InneractiveFullscreenAdActivity.class, fieldDefinition);
            adSpot = (InneractiveAdSpot) field.get(activity);
        } catch (Exception e) {
            getAgent().sendErrorForIntegration(decodeString(new int[]{
            }, 40).intern(), decodeString(new int[]{
            }, 20).intern(), getConnector().getConnectorDisplayName(), e);
            return null;
        }

        int sseq2 = sSequence + 53;
        sPhase = sseq2 % 128;
        if ((sseq2 % 2 == 0 ? 33 : 22) != 22) {
            int length = ((Object[]) null).length;
            return adSpot;
        }
        return adSpot;
    }

    /**
     * Depth-first walk over a view and all its descendants. A Button or other TextView whose text
     * equals the decoded label gets its click listener replaced by a ClickForwarder, and each
     * ViewGroup's children are visited in index order. A view without text, or with different
     * text, is left alone. The display handler calls it on the whole layout, and layout changes
     * call it on the changed view.
     */
    private void replaceClickListeners(View view) {
        CharSequence text = null;
        // Button is tested first even though it is itself a TextView; both branches read the same
        // getText.
        if ((view instanceof Button ? 43 : 57) != 43) {
            if (view instanceof TextView) {
                text = ((TextView) view).getText();
                int o = sPhase + 19;
                sSequence = o % 128;
                int parity = o % 2;
            }
        } else {
            text = ((Button) view).getText();
        }

        if (text != null) {
            int q2 = sPhase + 69;
            sSequence = q2 % 128;
            int parity = q2 % 2;
            if (decodeString(new int[] {
            }, 8).intern().equals(text.toString())) {
                replaceOnClickListener(view, new ClickForwarder(this));
            }
        }

        if (view instanceof ViewGroup) {
            int e = sPhase + 47;
            sSequence = e % 128;
            int parity = e % 2;
            ViewGroup root = (ViewGroup) view;
            for (int i = 0; (i < root.getChildCount() ? 0 : 1) == 0; i++) {
                replaceClickListeners(root.getChildAt(i));
            }
        }
    }

    /**
     * Forwarder for {@link InneractiveFullscreenAdEventsListener} listener
     */
    final class FullscreenEventsForwarder implements InneractiveFullscreenAdEventsListener {

        /**
         * The listener the renderer held before the swap; it may be null, in which case callbacks
         * are only observed and not passed on.
         */
        private InneractiveFullscreenAdEventsListener delegate;

        public FullscreenEventsForwarder(InneractiveFullscreenAdEventsListener delegate) {
            this.delegate = delegate;
        }

        /**
         * Impressions, dismissals and browser or external-app callbacks pass straight to the
         * delegate; only clicks are also reported.
         */
        @Override
        public void onAdImpression(InneractiveAdSpot adSpot) {
            if (delegate != null) {
                safedkOnAdImpression(delegate, adSpot);
            }
        }

        @Override
        public void onAdClicked(InneractiveAdSpot adSpot) {
            // The click is reported on the integration's callback path and clickHandled is set
            // after the report, so a ClickForwarder tap handled afterwards sees the flag and skips
            // its own report.
            onCallbackReceived(new CallbackSafeRunnable() {
                @Override
                public void safeRun() {
                    sendClickExtraFor(InneractiveFullscreenIntegration.this, InneractiveFullscreenIntegration.this.getCurrentJson());
                    setClickHandled(InneractiveFullscreenIntegration.this, true);
                }
            });
            // The original listener is called after the report has been handed to
            // onCallbackReceived.
            if (delegate != null) {
                safedkOnAdClicked(delegate, adSpot);
            }
        }

        @Override
        public void onAdWillCloseInternalBrowser(InneractiveAdSpot adSpot) {
            if (delegate != null) {
                safedkOnAdWillCloseInternalBrowser(delegate, adSpot);
            }
        }

        @Override
        public void onAdDismissed(InneractiveAdSpot adSpot) {
            if (delegate != null) {
                safedkOnAdDismissed(delegate, adSpot);
            }
        }

        @Override
        public void onAdWillOpenExternalApp(InneractiveAdSpot adSpot) {
            if (delegate != null) {
                safedkOnAdWillOpenExternalApp(delegate, adSpot);
            }
        }

        /**
         * Each safedkOn helper logs the call, drops it when the Inneractive SDK is disabled, and
         * otherwise times the delegate call with StartTimeStats.
         */
        public void safedkOnAdClicked(InneractiveFullscreenAdEventsListener p0, InneractiveAdSpot p1) {
            Logger.d("Inneractive|SafeDK: Call> Lcom/fyber/inneractive/sdk/external/InneractiveFullscreenAdEventsListener;->onAdClicked(Lcom/fyber/inneractive/sdk/external/InneractiveAdSpot;)V");
            if (!DexBridge.isSDKEnabled("com.inneractive")) {
                return;
            }
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.inneractive",
                    "Lcom/fyber/inneractive/sdk/external/InneractiveFullscreenAdEventsListener;->onAdClicked(Lcom/fyber/inneractive/sdk/external/InneractiveAdSpot;)V");
            p0.onAdClicked(p1);
            instance.stopMeasure("Lcom/fyber/inneractive/sdk/external/InneractiveFullscreenAdEventsListener;->onAdClicked(Lcom/fyber/inneractive/sdk/external/InneractiveAdSpot;)V");
        }

        public void safedkOnAdDismissed(InneractiveFullscreenAdEventsListener p0, InneractiveAdSpot p1) {
            Logger.d("Inneractive|SafeDK: Call> Lcom/fyber/inneractive/sdk/external/InneractiveFullscreenAdEventsListener;->onAdDismissed(Lcom/fyber/inneractive/sdk/external/InneractiveAdSpot;)V");
            if (!DexBridge.isSDKEnabled("com.inneractive")) {
                return;
            }
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.inneractive",
                    "Lcom/fyber/inneractive/sdk/external/InneractiveFullscreenAdEventsListener;->onAdDismissed(Lcom/fyber/inneractive/sdk/external/InneractiveAdSpot;)V");
            p0.onAdDismissed(p1);
            instance.stopMeasure("Lcom/fyber/inneractive/sdk/external/InneractiveFullscreenAdEventsListener;->onAdDismissed(Lcom/fyber/inneractive/sdk/external/InneractiveAdSpot;)V");
        }

        public void safedkOnAdImpression(InneractiveFullscreenAdEventsListener p0, InneractiveAdSpot p1) {
            Logger.d("Inneractive|SafeDK: Call> Lcom/fyber/inneractive/sdk/external/InneractiveFullscreenAdEventsListener;->onAdImpression(Lcom/fyber/inneractive/sdk/external/InneractiveAdSpot;)V");
            if (!DexBridge.isSDKEnabled("com.inneractive")) {
                return;
            }
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.inneractive",
                    "Lcom/fyber/inneractive/sdk/external/InneractiveFullscreenAdEventsListener;->onAdImpression(Lcom/fyber/inneractive/sdk/external/InneractiveAdSpot;)V");
            p0.onAdImpression(p1);
            instance.stopMeasure("Lcom/fyber/inneractive/sdk/external/InneractiveFullscreenAdEventsListener;->onAdImpression(Lcom/fyber/inneractive/sdk/external/InneractiveAdSpot;)V");
        }

        public void safedkOnAdWillCloseInternalBrowser(InneractiveFullscreenAdEventsListener p0, InneractiveAdSpot p1) {
            Logger.d("Inneractive|SafeDK: Call> Lcom/fyber/inneractive/sdk/external/InneractiveFullscreenAdEventsListener;->onAdWillCloseInternalBrowser(Lcom/fyber/inneractive/sdk/external/InneractiveAdSpot;)V");
            if (!DexBridge.isSDKEnabled("com.inneractive")) {
                return;
            }
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.inneractive",
                    "Lcom/fyber/inneractive/sdk/external/InneractiveFullscreenAdEventsListener;->onAdWillCloseInternalBrowser(Lcom/fyber/inneractive/sdk/external/InneractiveAdSpot;)V");
            p0.onAdWillCloseInternalBrowser(p1);
            instance.stopMeasure("Lcom/fyber/inneractive/sdk/external/InneractiveFullscreenAdEventsListener;->onAdWillCloseInternalBrowser(Lcom/fyber/inneractive/sdk/external/InneractiveAdSpot;)V");
        }

        public void safedkOnAdWillOpenExternalApp(InneractiveFullscreenAdEventsListener p0, InneractiveAdSpot p1) {
            Logger.d("Inneractive|SafeDK: Call> Lcom/fyber/inneractive/sdk/external/InneractiveFullscreenAdEventsListener;->onAdWillOpenExternalApp(Lcom/fyber/inneractive/sdk/external/InneractiveAdSpot;)V");
            if (!DexBridge.isSDKEnabled("com.inneractive")) {
                return;
            }
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.inneractive",
                    "Lcom/fyber/inneractive/sdk/external/InneractiveFullscreenAdEventsListener;->onAdWillOpenExternalApp(Lcom/fyber/inneractive/sdk/external/InneractiveAdSpot;)V");
            p0.onAdWillOpenExternalApp(p1);
            instance.stopMeasure("Lcom/fyber/inneractive/sdk/external/InneractiveFullscreenAdEventsListener;->onAdWillOpenExternalApp(Lcom/fyber/inneractive/sdk/external/InneractiveAdSpot;)V");
        }
    }

    /**
     * Forwarder for {@link com.fyber.inneractive.sdk.external.VideoContentListener} listener
     */
    final class VideoEventsForwarder implements VideoContentListener {

        /**
         * The SDK's original video listener; null when none was set or when the SDK was disabled
         * at lookup.
         */
        private VideoContentListener delegate;

        VideoEventsForwarder(VideoContentListener delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onProgress(int position, int duration) {
            if (delegate != null) {
                safedkOnProgress(delegate, position, duration);
            }
        }

        @Override
        public void onCompleted() {
            // Completion is reported with the current JSON plus any stored impression data, even
            // when there is no delegate, and then passed on to the original listener.
            onCallbackReceived(new CallbackSafeRunnable() {
                @Override
                public void safeRun() {
                    int nn = sSequence + 99;
                    sPhase = nn % 128;
                    int parity = nn % 2;
                    JSONObject metaData = getCurrentJson();

                    // Impression data is merged only when an impression extra was sent for this
                    // display.
                    if ((impressionJson != null ? 81 : 66) == 81) {
                        int nn2 = sSequence + 55;
                        sPhase = nn2 % 128;
                        if ((nn2 % 2 == 0 ? 56 : 67) != 67) {
                            getAgent().copyJSONEntries(metaData, impressionJson);
                            int length = ((Object[]) null).length;
                        } else {
                            getAgent().copyJSONEntries(metaData, impressionJson);
                        }
                    }
                    sendEvent(EVENT_VIDEO_COMPLETED, buildEventParams(metaData, adType, spotId, creativeType, displayType));
                }
            });
            if (delegate != null) {
                safedkOnCompleted(delegate);
            }
        }

        @Override
        public void onPlayerError() {
            if (delegate != null) {
                safedkOnPlayerError(delegate);
            }
        }

        public void safedkOnCompleted(VideoContentListener p0) {
            Logger.d("Inneractive|SafeDK: Call> Lcom/fyber/inneractive/sdk/external/VideoContentListener;->onCompleted()V");
            if (!DexBridge.isSDKEnabled("com.inneractive")) {
                return;
            }
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.inneractive",
                    "Lcom/fyber/inneractive/sdk/external/VideoContentListener;->onCompleted()V");
            p0.onCompleted();
            instance.stopMeasure("Lcom/fyber/inneractive/sdk/external/VideoContentListener;->onCompleted()V");
        }

        public void safedkOnPlayerError(VideoContentListener p0) {
            Logger.d("Inneractive|SafeDK: Call> Lcom/fyber/inneractive/sdk/external/VideoContentListener;->onPlayerError()V");
            if (!DexBridge.isSDKEnabled("com.inneractive")) {
                return;
            }
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.inneractive",
                    "Lcom/fyber/inneractive/sdk/external/VideoContentListener;->onPlayerError()V");
            p0.onPlayerError();
            instance.stopMeasure("Lcom/fyber/inneractive/sdk/external/VideoContentListener;->onPlayerError()V");
        }

        public void safedkOnProgress(VideoContentListener p0, int p1, int p2) {
            Logger.d("Inneractive|SafeDK: Call> Lcom/fyber/inneractive/sdk/external/VideoContentListener;->onProgress(II)V");
            if (!DexBridge.isSDKEnabled("com.inneractive")) {
                return;
            }
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.inneractive",
                    "Lcom/fyber/inneractive/sdk/external/VideoContentListener;->onProgress(II)V");
            p0.onProgress(p1, p2);
            instance.stopMeasure("Lcom/fyber/inneractive/sdk/external/VideoContentListener;->onProgress(II)V");
        }
    }

    /**
     * Turns pairs of ints into chars: each int gives two chars, its high 16 bits then its low 16
     * bits, and each group of four is run through BlockDecoder with a clone of sKeys, so sKeys
     * itself is not changed by decoding. The result is the first size chars. For a four-int
     * buffer, ints 0 and 1 fill out[0..3] and ints 2 and 3 fill out[4..7]. The buffer length must
     * be even, and size can be at most twice that length.
     */
    private static String decodeString(int[] buffer, int size) {
        // get buffers
        char[] block = new char[4];
        // The output holds two chars per input int.
        char[] out = new char[buffer.length << 1];

        int[] keys = sKeys.clone();
        int q = sPhase + 43;
        sSequence = q % 128;
        for (int i = 0; (i < buffer.length ? 36 : 26) == 36; i += 2) {
            block[0] = (char) (buffer[i] >> 16);
            block[1] = (char) buffer[i];
            block[2] = (char) (buffer[1 + i] >> 16);
            block[3] = (char) buffer[1 + i];
            BlockDecoder.decode(block, keys, false);
            // j is 2i because each pass reads two ints and writes four chars.
            int j = i << 1;

            out[j] = block[0];
            out[j + 1] = block[1];

            out[j + 2] = block[2];
            out[j + 3] = block[3];
        }

        String decoded = new String(out, 0, size);
        int qp = sPhase + 97;
        sSequence = qp % 128;
        int parity = qp % 2;
        return decoded;
    }

    /**
     * The safedkGet helpers log the call, return null or a DexBridge.generateEmptyObject
     * placeholder when the Inneractive SDK is disabled, and otherwise time the SDK call with
     * StartTimeStats.
     */
    public static String safedkGetSpotId(InneractiveAdRequest p0) {
        Logger.d("Inneractive|SafeDK: Call> Lcom/fyber/inneractive/sdk/external/InneractiveAdRequest;->getSpotId()Ljava/lang/String;");
        if (!DexBridge.isSDKEnabled("com.inneractive")) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.inneractive",
                "Lcom/fyber/inneractive/sdk/external/InneractiveAdRequest;->getSpotId()Ljava/lang/String;");
        String spotId = p0.getSpotId();
        instance.stopMeasure("Lcom/fyber/inneractive/sdk/external/InneractiveAdRequest;->getSpotId()Ljava/lang/String;");
        return spotId;
    }

    /**
     * Returns ad content of an SDK-internal type, used only as input to the regex search in the
     * display-extra handler.
     */
    public static com.fyber.inneractive.sdk.c.f safedkGetAdContent(InneractiveAdSpot p0) {
        Logger.d("Inneractive|SafeDK: Call> Lcom/fyber/inneractive/sdk/external/InneractiveAdSpot;->getAdContent()Lcom/fyber/inneractive/sdk/c/f;");
        if (!DexBridge.isSDKEnabled("com.inneractive")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.inneractive",
                "Lcom/fyber/inneractive/sdk/external/InneractiveAdSpot;->getAdContent()Lcom/fyber/inneractive/sdk/c/f;");
        com.fyber.inneractive.sdk.c.f adContent = p0.getAdContent();
        instance.stopMeasure("Lcom/fyber/inneractive/sdk/external/InneractiveAdSpot;->getAdContent()Lcom/fyber/inneractive/sdk/c/f;");
        return adContent;
    }

    /**
     * The handlers treat a null result as a spot with no request in process and skip the event.
     */
    public static InneractiveAdRequest safedkGetCurrentProcessedRequest(InneractiveAdSpot p0) {
        Logger.d("Inneractive|SafeDK: Call> Lcom/fyber/inneractive/sdk/external/InneractiveAdSpot;->getCurrentProcessedRequest()Lcom/fyber/inneractive/sdk/external/InneractiveAdRequest;");
        if (!DexBridge.isSDKEnabled("com.inneractive")) {
            return (InneractiveAdRequest) DexBridge.generateEmptyObject("Lcom/fyber/inneractive/sdk/external/InneractiveAdRequest;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.inneractive",
                "Lcom/fyber/inneractive/sdk/external/InneractiveAdSpot;->getCurrentProcessedRequest()Lcom/fyber/inneractive/sdk/external/InneractiveAdRequest;");
        InneractiveAdRequest currentProcessedRequest = p0.getCurrentProcessedRequest();
        instance.stopMeasure("Lcom/fyber/inneractive/sdk/external/InneractiveAdSpot;->getCurrentProcessedRequest()Lcom/fyber/inneractive/sdk/external/InneractiveAdRequest;");
        return currentProcessedRequest;
    }

    /**
     * A null unit or content controller, also returned when the SDK is disabled, makes the display
     * handler skip the video listener hook.
     */
    public static InneractiveUnitController safedkGetSelectedUnitController(InneractiveAdSpot p0) {
        Logger.d("Inneractive|SafeDK: Call> Lcom/fyber/inneractive/sdk/external/InneractiveAdSpot;->getSelectedUnitController()Lcom/fyber/inneractive/sdk/external/InneractiveUnitController;");
        if (!DexBridge.isSDKEnabled("com.inneractive")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.inneractive",
                "Lcom/fyber/inneractive/sdk/external/InneractiveAdSpot;->getSelectedUnitController()Lcom/fyber/inneractive/sdk/external/InneractiveUnitController;");
        InneractiveUnitController selectedUnitController = p0.getSelectedUnitController();
        instance.stopMeasure("Lcom/fyber/inneractive/sdk/external/InneractiveAdSpot;->getSelectedUnitController()Lcom/fyber/inneractive/sdk/external/InneractiveUnitController;");
        return selectedUnitController;
    }

    public static ViewGroup safedkGetLayout(InneractiveFullscreenAdActivity p0) {
        Logger.d("Inneractive|SafeDK: Call> Lcom/fyber/inneractive/sdk/activities/InneractiveFullscreenAdActivity;->getLayout()Landroid/view/ViewGroup;");
        if (!DexBridge.isSDKEnabled("com.inneractive")) {
            return (ViewGroup) DexBridge.generateEmptyObject("Landroid/view/ViewGroup;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.inneractive",
                "Lcom/fyber/inneractive/sdk/activities/InneractiveFullscreenAdActivity;->getLayout()Landroid/view/ViewGroup;");
        ViewGroup layout = p0.getLayout();
        instance.stopMeasure("Lcom/fyber/inneractive/sdk/activities/InneractiveFullscreenAdActivity;->getLayout()Landroid/view/ViewGroup;");
        return layout;
    }

    public static InneractiveContentController safedkGetSelectedContentController(InneractiveUnitController p0) {
        Logger.d("Inneractive|SafeDK: Call> Lcom/fyber/inneractive/sdk/external/InneractiveUnitController;->getSelectedContentController()Lcom/fyber/inneractive/sdk/external/InneractiveContentController;");
        if (!DexBridge.isSDKEnabled("com.inneractive")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.inneractive",
                "Lcom/fyber/inneractive/sdk/external/InneractiveUnitController;->getSelectedContentController()Lcom/fyber/inneractive/sdk/external/InneractiveContentController;");
        InneractiveContentController selectedContentController = p0.getSelectedContentController();
        instance.stopMeasure("Lcom/fyber/inneractive/sdk/external/InneractiveUnitController;->getSelectedContentController()Lcom/fyber/inneractive/sdk/external/InneractiveContentController;");
        return selectedContentController;
    }

    /**
     * Reads the REWARDED constant through the same disabled check and timing, so the display
     * handler's rewarded test also depends on the SDK being enabled.
     */
    public static UnitDisplayType safedkGetRewardedDisplayType() {
        Logger.d("Inneractive|SafeDK: SField> Lcom/fyber/inneractive/sdk/config/enums/UnitDisplayType;->REWARDED:Lcom/fyber/inneractive/sdk/config/enums/UnitDisplayType;");
        if (!DexBridge.isSDKEnabled("com.inneractive")) {
            return (UnitDisplayType) DexBridge.generateEmptyObject("Lcom/fyber/inneractive/sdk/config/enums/UnitDisplayType;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.inneractive",
                "Lcom/fyber/inneractive/sdk/config/enums/UnitDisplayType;->REWARDED:Lcom/fyber/inneractive/sdk/config/enums/UnitDisplayType;");
        UnitDisplayType type = UnitDisplayType.REWARDED;
        instance.stopMeasure("Lcom/fyber/inneractive/sdk/config/enums/UnitDisplayType;->REWARDED:Lcom/fyber/inneractive/sdk/config/enums/UnitDisplayType;");
        return type;
    }

    /**
     * Runs once from the static initializer to fill the key table used by decodeString.
     */
    static void safedkStaticInit() {
        sKeys = new int[]{
        };
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
