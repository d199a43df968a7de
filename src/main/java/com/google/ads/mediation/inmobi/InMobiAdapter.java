/*
 * Bridges the InMobi SDK to the mediation banner and interstitial interfaces. Each request entry
 * point casts the generic server parameters and extras to the InMobi types and stores the
 * mediation listener on the adapter. It then creates an InMobi view or interstitial object,
 * attaches a nested listener that holds the adapter, and starts a load with a request that
 * buildAdRequest assembles from both the mediation request and the extras. The nested listeners
 * read the adapter's listener fields when the SDK calls back, so callbacks go to whichever
 * mediation listener the latest load stored. The banner view is wrapped in a FrameLayout returned
 * by d(), and e() acts on the interstitial, so it needs loadInterstitial to have run first.
 */
package com.google.ads.mediation.inmobi;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.MediationBannerAdapter;
import com.google.ads.mediation.MediationBannerListener;
import com.google.ads.mediation.MediationInterstitialAdapter;
import com.google.ads.mediation.MediationInterstitialListener;
import com.google.ads.mediation.MediationServerParameters;
import com.google.ads.mediation.NetworkExtras;
import com.inmobi.androidsdk.IMAdInterstitial;
import com.inmobi.androidsdk.IMAdInterstitialListener;
import com.inmobi.androidsdk.IMAdListener;
import com.inmobi.androidsdk.IMAdRequest;
import com.inmobi.androidsdk.IMAdView;

/**
 * Adapter for rendering InMobi banner and interstitial ads. <code>InMobiAdapter</code> loads ads
 * from InMobi and passes the notifications to the mediation listeners. It supports banner and
 * interstitial ads.
 */
public final class InMobiAdapter implements MediationBannerAdapter, MediationInterstitialAdapter {

  /**
   * Listener for banner events.
   */
  MediationBannerListener bannerListener;
  /**
   * Listener for interstitial events.
   */
  MediationInterstitialListener interstitialListener;

  /**
   * IMAdInterstitial object is the remote hook to display InMobi interstitial ads.
   */
  private IMAdInterstitial interstitial;
  /**
   * IMAdView that holds an InMobi banner ad.
   */
  private IMAdView adView;
  /**
   * FrameLayout that contains InMobi IMAdView.
   */
  private FrameLayout adLayout;

  // Nothing to release.
  @Override
  public void a() {
  }

  @Override
  public void requestBannerAd(MediationBannerListener listener, Activity activity,
      MediationServerParameters serverParameters, AdSize adSize, MediationAdRequest mediationAdRequest,
      NetworkExtras networkExtras) {
    // The casts throw ClassCastException if the caller passes parameter or extras objects of other
    // types; the expected types are the ones that c() and b() return.
    loadBanner(listener, activity, (InMobiAdapterServerParameters) serverParameters, adSize,
        mediationAdRequest, (InMobiAdapterExtras) networkExtras);
  }

  /**
   * This function loads a banner ad from InMobi sdk and notifies {@code bannerListener} on
   * success and on failure.
   */
  public void loadBanner(MediationBannerListener listener, Activity activity,
      InMobiAdapterServerParameters pubId, AdSize adSize, MediationAdRequest mediationAdRequest,
      InMobiAdapterExtras networkExtras) {
    // These stay zero only on the unsupported-size path, which returns before they are used.
    int adWidth = 0;
    int adHeight = 0;
    // InMobi ad unit id for the requested size
    int adType = 0;

    // Stored before the size check so that BannerListener callbacks, which read this field, reach
    // the listener of the latest request.
    bannerListener = listener;

    // The sizes are tried in this order. The first one whose a(...) check returns true picks the
    // dimensions and the ad type passed to IMAdView.
    if (adSize.a(320, 48)) {
      adWidth = 320;
      adHeight = 48;
      adType = 9;
    } else if (adSize.a(468, 60)) {
      adWidth = 468;
      adHeight = 60;
      adType = 12;
    } else if (adSize.a(728, 90)) {
      adWidth = 728;
      adHeight = 90;
      adType = 11;
    } else if (adSize.a(300, 250)) {
      adWidth = 300;
      adHeight = 250;
      adType = 10;
    } else if (adSize.a(120, 600)) {
      adWidth = 120;
      adHeight = 600;
      adType = 13;
    } else {
      // Any other size calls the listener with INVALID_REQUEST and returns, leaving adView and
      // adLayout as any earlier request set them.
      listener.a(this, AdRequest.ErrorCode.INVALID_REQUEST);
      return;
    }

    // The layout size is in pixels: the dp values times screen density, truncated by the int cast.
    // For example, 320x48 at density 1.5 gives 480x72, and at 1.33 the width of 425.6 becomes 425.
    float density = activity.getResources().getDisplayMetrics().density;

    FrameLayout.LayoutParams params =
        new FrameLayout.LayoutParams((int) (adWidth * density), (int) (adHeight * density));

    /* Your app id */
    adView = new IMAdView(activity, adType, pubId.appId);
    adView.setRefreshInterval(-1);
    adView.setIMAdListener(new BannerListener(this));

    // The FrameLayout pins the view to the computed pixel size; it is what d() hands back.
    adLayout = new FrameLayout(activity);
    adLayout.setLayoutParams(params);
    adLayout.addView(adView);

    // The load starts last, after the listener and the wrapping layout are in place.
    adView.a(buildAdRequest(pubId, mediationAdRequest, networkExtras));
  }

  @Override
  public void requestInterstitialAd(MediationInterstitialListener listener, Activity activity,
      MediationServerParameters serverParameters, MediationAdRequest mediationAdRequest, NetworkExtras networkExtras) {
    loadInterstitial(listener, activity, (InMobiAdapterServerParameters) serverParameters,
        mediationAdRequest, (InMobiAdapterExtras) networkExtras);
  }

  /**
   * This function loads an interstitial ad from the InMobi SDK and notifies
   * {@code interstitialListener} on success and on failure.
   */
  public void loadInterstitial(MediationInterstitialListener listener, Activity activity,
      InMobiAdapterServerParameters inmobiParams, MediationAdRequest mediationAdRequest,
      InMobiAdapterExtras networkExtras) {
    // Stored before the SDK object is created so InterstitialListener callbacks reach this
    // listener; a new call replaces both the listener and the interstitial.
    interstitialListener = listener;
    interstitial = new IMAdInterstitial(activity, inmobiParams.appId);
    interstitial.a(new InterstitialListener(this));
    interstitial.a(buildAdRequest(inmobiParams, mediationAdRequest, networkExtras));
  }

  /**
   * Helper function to build an ad request
   */
  private IMAdRequest buildAdRequest(InMobiAdapterServerParameters inmobiParams,
      MediationAdRequest mediationAdRequest, InMobiAdapterExtras networkExtras) {
    // A null extras is replaced with a default instance so the extras getters below can be called
    // safely; mediationAdRequest gets no such guard and must not be null.
    if (networkExtras == null) {
      networkExtras = new InMobiAdapterExtras();
    }

    IMAdRequest inmobiRequest = new IMAdRequest();

    // Each value is copied only when present. Some setters receive values from both sources (b
    // gets the request's int and then the extras value), and these calls always run in this fixed
    // order.
    if (mediationAdRequest.c() != null) {
      inmobiRequest.b(mediationAdRequest.c().intValue());
    }
    if (networkExtras.a() != null) {
      inmobiRequest.b(networkExtras.a());
    }
    if (mediationAdRequest.e() != null) {
      inmobiRequest.a(mediationAdRequest.e());
    }
    if (mediationAdRequest.b() != null) {
      inmobiRequest.a(mediationAdRequest.b());
    }
    if (networkExtras.b() != null) {
      inmobiRequest.a(networkExtras.b().a());
    }
    if (networkExtras.c() != null) {
      inmobiRequest.a(networkExtras.c().a());
    }
    // Only MALE and FEMALE are mapped; any other gender leaves the request's gender unset. The
    // null check also keeps the switch from throwing NullPointerException on a null enum.
    if (mediationAdRequest.a() != null) {
      switch (mediationAdRequest.a()) {
        case MALE: inmobiRequest.a(IMAdRequest.GenderType.MALE);
          break;
        case FEMALE: inmobiRequest.a(IMAdRequest.GenderType.FEMALE);
          break;
        default: break;
      }
    }
    if (networkExtras.d() != null) {
      inmobiRequest.a(networkExtras.d().intValue());
    }
    if (networkExtras.e() != null) {
      // Collections are flattened into one string joined by comma and space, so ["a", "b"] becomes
      // "a, b".
      inmobiRequest.e(TextUtils.join(", ", networkExtras.e()));
    }
    if (mediationAdRequest.d() != null) {
      inmobiRequest.c(TextUtils.join(", ", mediationAdRequest.d()));
    }
    if (networkExtras.f() != null) {
      inmobiRequest.a(networkExtras.f());
    }
    if (networkExtras.g() != null) {
      inmobiRequest.d(networkExtras.g());
    }

    // These two setters run on every request, whatever the extras hold.
    inmobiRequest.b(mediationAdRequest.f());
    inmobiRequest.a(false);

    return inmobiRequest;
  }

  /**
   * Tells mediation which extras class to supply; it matches the cast in both request methods.
   */
  @Override
  public Class b() {
    return InMobiAdapterExtras.class;
  }

  /**
   * Tells mediation which server parameters class to supply; it matches the cast in both request
   * methods.
   */
  @Override
  public Class c() {
    return InMobiAdapterServerParameters.class;
  }

  /**
   * Returns the wrapper from the latest loadBanner that passed the size check, or null if none
   * has.
   */
  @Override
  public View d() {
    return adLayout;
  }

  /**
   * interstitial is assigned only in loadInterstitial, so calling this earlier throws
   * NullPointerException.
   */
  @Override
  public void e() {
    interstitial.a();
  }

  /**
   * Implementation of a Banner Listener for InMobi. This class just receives notifications
   * about Ad actions and passes them onto {@code InMobiAdapter} object.
   */
  static class BannerListener implements IMAdListener {

    /**
     * An object of {@code InMobiAdapter}
     */
    final InMobiAdapter adapter;

    /**
     * Holds the adapter rather than the listener, so each callback reads adapter.bannerListener at
     * the moment it fires.
     */
    BannerListener(InMobiAdapter inMobiAdapter) {
      this.adapter = inMobiAdapter;
    }

    @Override
    public void a(IMAdView adView) {
      adapter.bannerListener.a(adapter);
    }

    @Override
    public void a(IMAdView adView, IMAdRequest.ErrorCode errorCode) {
      // Error codes outside these four cases produce no callback, so the mediation listener hears
      // nothing for them.
      switch (errorCode) {
        case INVALID_REQUEST:
          adapter.bannerListener.a(adapter, AdRequest.ErrorCode.INVALID_REQUEST);
          break;
        case INTERNAL_ERROR:
          adapter.bannerListener.a(adapter, AdRequest.ErrorCode.INTERNAL_ERROR);
          break;
        case NETWORK_ERROR:
          adapter.bannerListener.a(adapter, AdRequest.ErrorCode.NETWORK_ERROR);
          break;
        case NO_FILL:
          adapter.bannerListener.a(adapter, AdRequest.ErrorCode.NO_FILL);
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

    /**
     * Forwards the same two calls as c(IMAdView), in the same order, and then d.
     */
    @Override
    public void d(IMAdView adView) {
      adapter.bannerListener.e(adapter);
      adapter.bannerListener.b(adapter);
      adapter.bannerListener.d(adapter);
    }
  }

  /**
   * Implementation of an Interstitial Listener for InMobi. This class just receives notifications
   * about Ad actions and passes them onto {@code InMobiAdapter} object.
   */
  static class InterstitialListener implements IMAdInterstitialListener {

    /**
     * An object of {@code InMobiAdapter}
     */
    final InMobiAdapter adapter;

    /**
     * Holds the adapter rather than the listener, so each callback reads
     * adapter.interstitialListener when it fires.
     */
    InterstitialListener(InMobiAdapter inMobiAdapter) {
      this.adapter = inMobiAdapter;
    }

    @Override
    public void a(IMAdInterstitial adInstance) {
      adapter.interstitialListener.a(adapter);
    }

    @Override
    public void a(IMAdInterstitial adInstance, IMAdRequest.ErrorCode errorCode) {
      // As with banners, only these four codes are forwarded; any other code produces no callback.
      switch (errorCode) {
        case INVALID_REQUEST:
          adapter.interstitialListener.a(adapter, AdRequest.ErrorCode.INVALID_REQUEST);
          break;
        case INTERNAL_ERROR:
          adapter.interstitialListener.a(adapter, AdRequest.ErrorCode.INTERNAL_ERROR);
          break;
        case NETWORK_ERROR:
          adapter.interstitialListener.a(adapter, AdRequest.ErrorCode.NETWORK_ERROR);
          break;
        case NO_FILL:
          adapter.interstitialListener.a(adapter, AdRequest.ErrorCode.NO_FILL);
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

    /**
     * Makes the same b call as c(IMAdInterstitial), followed by d.
     */
    @Override
    public void d(IMAdInterstitial adInstance) {
      adapter.interstitialListener.b(adapter);
      adapter.interstitialListener.d(adapter);
    }
  }
}
