package com.drarivel.blurcamera.dslrcamera.blureffects;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;

/**
 * Renders the fallback native ad once it loads; the other callbacks do nothing.
 */
class EffectsActivity$15$1 implements NativeAdListener {
    final EffectsActivity$15 parentListener;

    EffectsActivity$15$1(EffectsActivity$15 parentListener) {
        this.parentListener = parentListener;
    }

    public void onAdLoaded(Ad ad) {
        EffectsActivity effectsActivity = parentListener.effectsActivity;
        NativeAd nativeAd = effectsActivity.nativeAd;
        // Only the activity's current native ad is inflated, so a load from an ad object that has
        // since been replaced is ignored.
        if (nativeAd != null && nativeAd == ad) {
            effectsActivity.inflateAdForBack(effectsActivity, nativeAd, parentListener.adLayout);
        }
    }

    public void onError(Ad ad, AdError adError) {
    }

    public void onAdClicked(Ad ad) {
    }

    public void onLoggingImpression(Ad ad) {
    }

    public void onMediaDownloaded(Ad ad) {
    }
}
