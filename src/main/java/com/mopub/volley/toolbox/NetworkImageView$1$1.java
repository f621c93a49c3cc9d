package com.mopub.volley.toolbox;

/**
 * Applies an immediate response that NetworkImageView$1 posted to the view's queue so that it fades
 * in: the response is handed back to the listener as not immediate.
 */
class NetworkImageView$1$1
  implements Runnable
{
  final NetworkImageView$1 listener;
  final ImageLoader.ImageContainer response;

  NetworkImageView$1$1(NetworkImageView$1 paramListener, ImageLoader.ImageContainer paramResponse)
  {
    this.listener = paramListener;
    this.response = paramResponse;
  }

  @Override
  public void run()
  {
    this.listener.onResponse(this.response, false);
  }
}
