package com.google.ads.mediation.inmobi;

import com.google.ads.AdRequest$ErrorCode;
import com.inmobi.androidsdk.IMAdInterstitial;
import com.inmobi.androidsdk.IMAdInterstitialListener;
import com.inmobi.androidsdk.IMAdRequest$ErrorCode;

/**
 * Implementation of an Interstitial Listener for InMobi. This class just receives notifications
 * about Ad actions and passes them onto {@code InMobiAdapter} object.
 */
class InMobiAdapter$InterstitialListener implements IMAdInterstitialListener {

  /**
   * An object of {@code InMobiAdapter}
   */
  final InMobiAdapter adapter;

  InMobiAdapter$InterstitialListener(InMobiAdapter inMobiAdapter) {
    this.adapter = inMobiAdapter;
  }

  @Override
  public void a(IMAdInterstitial adInstance) {
    // Reads the adapter's current interstitialListener, which is the one set by the latest
    // loadInterstitial call, not the one current when this listener was made.
    adapter.interstitialListener.a(adapter);
  }

  @Override
  public void a(IMAdInterstitial adInstance, IMAdRequest$ErrorCode errorCode) {
    // Only these four codes are forwarded. Any other code sends no notification.
    switch (errorCode) {
      case INVALID_REQUEST:
        adapter.interstitialListener.a(adapter, AdRequest$ErrorCode.INVALID_REQUEST);
        break;
      case INTERNAL_ERROR:
        adapter.interstitialListener.a(adapter, AdRequest$ErrorCode.INTERNAL_ERROR);
        break;
      case NETWORK_ERROR:
        adapter.interstitialListener.a(adapter, AdRequest$ErrorCode.NETWORK_ERROR);
        break;
      case NO_FILL:
        adapter.interstitialListener.a(adapter, AdRequest$ErrorCode.NO_FILL);
        break;
    }
  }

  @Override
  public void b(IMAdInterstitial adInstance) {
    adapter.interstitialListener.c(adapter);
  }

  @Override
  public void c(IMAdInterstitial adInstance) {
    adapter.interstitialListener.b(adapter);
  }

  @Override
  public void d(IMAdInterstitial adInstance) {
    // Sends the same notification as c(IMAdInterstitial), followed by one more.
    adapter.interstitialListener.b(adapter);
    adapter.interstitialListener.d(adapter);
  }
}
