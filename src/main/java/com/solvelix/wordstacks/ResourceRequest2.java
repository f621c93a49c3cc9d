/*
 * Audio load task that registers with AsyncRunner to be polled. Once the task is no longer busy,
 * it unregisters and sends the loaded ResourceLoader, or null on failure, to its callback together
 * with the original path.
 */
package com.solvelix.wordstacks;

class ResourceRequest2
    extends ResourceTask
    implements Pollable2 {

    public final ResourceRequest2 init(String path, DataSender controller) {

        super.reset();
        loader = AudioFacade.getAudio();
        assetPath = path;
        assetName = PlatformHelper.resolvePath(path);
        callback = controller;
        return this;
    }

    @Override
    public final void launch() {

        // Registered before the base launch, so polling is in place when the work begins.
        AsyncRunner.register(this);
        super.launch();
    }

    @Override
    public final void poll() {

        if (isBusy()) { return; }
        AsyncRunner.unregister(this);
        if (loaded) {
            ResourceLoader config = new ResourceLoader().withConfig(request);
            callback.send(config, assetPath, this);
        }
        else {
            callback.send(null, assetPath, this);
        }
    }

    // State
    String assetPath = "";
    DataSender callback = null;
}
