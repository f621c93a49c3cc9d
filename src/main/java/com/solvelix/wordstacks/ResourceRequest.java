/*
 * Deferred image delivery: configure stores resource, image and callback, and execute sends the
 * image under the resource's name with no poller.
 */
package com.solvelix.wordstacks;

class ResourceRequest {
    CachedResource resource = null;
    SpriteSheet request = null;
    RequestSender callback = null;

    public final ResourceRequest configure(CachedResource res, SpriteSheet image, RequestSender cb) {
        resource = res;
        request = image;
        callback = cb;
        return this;
    }

    public final int execute() {
        callback.send(request, resource.name, null);
        return 0;
    }
}
