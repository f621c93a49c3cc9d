package com.solvelix.wordstacks;

class SpriteLoadTask extends BaseLoadTask implements Pollable2 {
    String path2 = "";
    int width = 0;
    int height = 0;
    RequestSender callback = null;

    /**
     * path2 keeps the name as given and is what the callback reports. path holds the resolved name
     * used for loading.
     */
    public final SpriteLoadTask configure(String p, int w, int h, RequestSender cb) {
        super.markStarted();
        loader = Graphics.createLoader();
        path2 = p;
        p = Assets.resolve(p);
        path = p;
        width = w;
        height = h;
        callback = cb;
        return this;
    }

    /**
     * On failure the callback gets a null image. In both cases the task passes itself as the third
     * argument and unregisters first.
     */
    @Override
    public final void poll() {
        if (isBusy()) {
            return;
        }
        AsyncRunner.unregister(this);
        if (succeeded) {
            Surface res = result;
            res.prepare();
            SpriteSheet image = new SpriteSheet().self().initGrid(res, width, height);
            RequestSender cb = callback;
            cb.send(image, path2, this);
        } else {
            RequestSender cb = callback;
            cb.send(null, path2, this);
        }
    }

    @Override
    public final void launch() {
        AsyncRunner.register(this);
        super.launch();
    }
}
