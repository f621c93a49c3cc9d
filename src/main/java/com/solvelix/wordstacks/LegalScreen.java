/*
 * Shows a modal page of ad opt-out steps. open() builds a dim backdrop and a panel with a close
 * box (id 20) and rich text whose link spans report a key on node 50. onNodeEventWithData() maps
 * the known keys to fixed web addresses and opens them. close() shrinks and fades the panel and
 * fades the backdrop; onScaleChanged() hands the dialog to moveToFront once the panel stops
 * tweening, and m_closing blocks all input in between.
 */
package com.solvelix.wordstacks;

class LegalScreen extends Dialog
{
    Widget m_backdrop = null;
    Widget m_panel = null;
    boolean m_closing = false;

    @Override
    public final int onNodeEventWithData(int sceneId, Event event1, Event event2)
    {
        // During the exit tween every event is ignored, so the close box can't restart it and
        // links can't open.
        if (m_closing) return 0;

        if (sceneId == 20) // close button
        {
            close();
        }
        else if (sceneId == 50) // link in the text
        {
            // Only string events carry a link key.
            if (event1.isString())
            {
                String url = event1.getString();
                if (url.compareTo("apple") == 0)
                {
                    url = "https://support.apple.com/en-us/HT202074";
                }
                else if (url.compareTo("youradchoices") == 0)
                {
                    url = "http://www.youradchoices.com";
                }
                else if (url.compareTo("networkadvertising") == 0)
                {
                    url = "http://www.networkadvertising.org";
                }
                else
                {
                    // An unknown key opens nothing.
                    return 0;
                }
                Clock.openUrl(url);
            }
        }
        return 0;
    }

    @Override
    public final boolean canInteract()
    {
        // Any dismiss attempt takes the same path as the close box.
        close();
        return true;
    }

    @Override
    public final int onUpdate()
    {
        // Re-applied on every update rather than only once in open().
        resetCamera(m_backdrop);
        return 0;
    }

    @Override
    public final int onScaleChanged(float dt)
    {
        if (m_closing == true)
        {
            // Only the panel's tween is checked; the backdrop fade has the same 0.25 s length.
            if (!m_panel.isTweening(0)) ScreenManager.moveToFront(this, true);
        }
        return 0;
    }

    public final int buildLayout()
    {
        SceneNode2 root = getBackChild();

        // The {#0000ff @key U1}…{@} spans are the links; their keys come back as event1 strings on
        // node 50 and are matched in onNodeEventWithData().
        String legalText = ("Consumers may opt out of receiving interest-based ads in our services for mobile applications by following these steps: \n") +
                ("\nFor Android devices with OS 2.2 or higher and Google Play Services version 4.0 and higher, go to Google Settings App > Ads > Enable 'Opt out of interest-based advertising' or go to Settings > Google > Personal info & Privacy > Ads Settings > Enable 'Opt out of Ads Personalization.' Also make sure to click 'Reset advertising ID.'") +
                ("\n\nTilecraft may display to you behaviorally targeted advertising. If you wish to 'opt out' of certain targeted advertising, please visit {#0000ff @youradchoices U1}www.youradchoices.com{@} and/or {#0000ff @networkadvertising U1}www.networkadvertising.org{@}. Please note that the links above may not reach all Tilecraft's advertising partners and certain behaviorally targeted advertising may still be displayed to you. If you want to be certain that no behaviorally targeted advertisements are displayed to you, please do not use or access the services. \n") +
                ("\nSome services may include the use of in-game advertisements or brand placement. Such ads or sponsorships will be noted as such within the services. \n") +
                ("\nAdditionally, please note that If you 'opt out' it does not mean that you will no longer receive advertising. It just means that the advertising you see displayed will not be customized to you and your interests and may be less relevant to you.");

        // Dimmed full-screen backdrop.
        SceneNode2.createBackgroundNode(root, 0.0f, 0.0f, 640.0f, 1200.0f, 0, 0, 0).setSpacing(0.6f).setDisabled(false);

        float panelWidth = 520;

        SceneNode2 panel = SceneNode2.createButton(root, 0.0f, 0.0f, panelWidth, 830, 126, 10, "dialog_panel", 0, 0.5f, 0.5f, 1.0f, 1.0f, 0xFFFFFF).setDisabled(false).setPivot(0.5f, 0.5f);

        SceneNode2.createBox(panel, 5.0f, 5.0f, 60.0f, 60.0f, 1170, 20, "redx", "click", false, 0.5f, false);

        SceneNode2.createLayerNode(panel, 0.0f, 20.0f, panelWidth, 72.0f, 26, 30, "OPT-OUT STEPS", "hdr", 36.0f, 0x2C3E50, 0, 0, true);

        // The title is id 30, this group is 40, and inside it the heading is 45 and the body text
        // is 50.
        SceneNode2 textGroup = SceneNode2.createRootNode(panel, 0.0f, 24.0f, 480, 718, 1948, 40);

        float textWidth = 475;
        float textHeight = 713;

        SceneNode2.createLayerNode(
                textGroup, 0.0f, 0.0f, textWidth, textHeight, 30, 45,
                "Interest-Based Advertising \n", "hdr",
                24.0f, 0, 0, 5, true);

        // The body starts 35 units below the heading, inside the same 475 by 713 area.
        SceneNode2.createLayerNode(
                textGroup, 0.0f, 35.0f, textWidth, textHeight, 30, 50,
                legalText, "hdr",
                18.0f, 0, 0, 5, true);

        renderTree(0.0f);
        return 0;
    }

    public final LegalScreen open()
    {
        super.initialize("legal");

        buildLayout();

        attach();

        // These lookups come after attach(); the backdrop is id 0 and the panel is id 10.
        m_backdrop = findOverlay(0, true);

        m_panel = findPanel(10, true);

        // The panel pops in over 0.4 s while the backdrop fades in over 0.25 s.
        ScaleActor.create(m_panel, 0.4f, 512);

        m_backdrop.fadeIn(0.25f, false);

        resetCamera(m_backdrop);

        ScreenManager.addToTop(this);
        return this;
    }

    public final int close()
    {
        // The guard keeps repeated calls from restarting the exit tweens.
        if (!m_closing)
        {
            m_closing = true;

            m_panel.fadeOut(0.25f, false, false);
            m_panel.shrink(0.25f, 0);

            m_backdrop.fadeOut(0.25f, false, false, 0);
        }

        return 0;
    }
}
