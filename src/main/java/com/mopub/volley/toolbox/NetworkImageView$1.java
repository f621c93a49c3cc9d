/*
 * Image listener for a NetworkImageView. It keeps the view and a fade-in flag, and on each
 * response or error it picks which bitmap or resource id to put on that view.
 */
package com.mopub.volley.toolbox;

import com.mopub.volley.VolleyError;

class NetworkImageView$1
  implements ImageLoader.ImageListener
{
  final NetworkImageView networkImageView;
  final boolean val$fadeIn;

  NetworkImageView$1(NetworkImageView paramNetworkImageView, boolean paramBoolean)
  {
    this.networkImageView = paramNetworkImageView;
    this.val$fadeIn = paramBoolean;
  }

  @Override
  public void onErrorResponse(VolleyError paramVolleyError)
  {
    // A resource id of 0 means none is set, so in that case the view keeps its current image.
    if (NetworkImageView.access$2900(this.networkImageView) != 0)
      this.networkImageView.setImageResource(NetworkImageView.access$2900(this.networkImageView));
  }

  @Override
  public void onResponse(ImageLoader.ImageContainer paramImageContainer, boolean paramBoolean)
  {
    // When both flags are true, the update is posted to the view's queue for NetworkImageView$1$1
    // to run. Otherwise a non-null bitmap wins, then a nonzero resource id.
    if ((paramBoolean) && (this.val$fadeIn))
    {
      this.networkImageView.post(new NetworkImageView$1$1(this, paramImageContainer));
      return;
    }
    if (paramImageContainer.getBitmap() != null)
    {
      this.networkImageView.setImageBitmap(paramImageContainer.getBitmap());
      return;
    }
    if (NetworkImageView.access$3000(this.networkImageView) != 0)
      this.networkImageView.setImageResource(NetworkImageView.access$3000(this.networkImageView));
  }
}
