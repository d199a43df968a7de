package com.google.ads.mediation.inmobi;

import com.google.ads.AdRequest$ErrorCode;
import com.inmobi.androidsdk.IMAdListener;
import com.inmobi.androidsdk.IMAdRequest$ErrorCode;
import com.inmobi.androidsdk.IMAdView;

/**
 * Implementation of a Banner Listener for InMobi. This class just receives notifications
 * about Ad actions and passes them onto {@code InMobiAdapter} object.
 */
class InMobiAdapter$BannerListener implements IMAdListener {

  /**
   * An object of {@code InMobiAdapter}
   */
  final InMobiAdapter adapter;

  InMobiAdapter$BannerListener(InMobiAdapter inMobiAdapter) {
    this.adapter = inMobiAdapter;
  }

  @Override
  public void a(IMAdView adView) {
    // Reads the adapter's current bannerListener, so callbacks go to whichever listener the latest
    // loadBanner call stored.
    adapter.bannerListener.a(adapter);
  }

  @Override
  public void a(IMAdView adView, IMAdRequest$ErrorCode errorCode) {
    // Only these four codes are forwarded. Any other code sends no notification.
    switch (errorCode) {
      case INVALID_REQUEST:
        adapter.bannerListener.a(adapter, AdRequest$ErrorCode.INVALID_REQUEST);
        break;
      case INTERNAL_ERROR:
        adapter.bannerListener.a(adapter, AdRequest$ErrorCode.INTERNAL_ERROR);
        break;
      case NETWORK_ERROR:
        adapter.bannerListener.a(adapter, AdRequest$ErrorCode.NETWORK_ERROR);
        break;
      case NO_FILL:
        adapter.bannerListener.a(adapter, AdRequest$ErrorCode.NO_FILL);
        break;
    }
  }

  @Override
  public void b(IMAdView adView) {
    adapter.bannerListener.c(adapter);
  }

  @Override
  public void c(IMAdView adView) {
    adapter.bannerListener.e(adapter);
    adapter.bannerListener.b(adapter);
  }

  @Override
  public void d(IMAdView adView) {
    // Sends the same two notifications as c(IMAdView), in the same order, plus one more.
    adapter.bannerListener.e(adapter);
    adapter.bannerListener.b(adapter);
    adapter.bannerListener.d(adapter);
  }
}
