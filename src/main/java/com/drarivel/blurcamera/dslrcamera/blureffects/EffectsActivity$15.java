package com.drarivel.blurcamera.dslrcamera.blureffects;

import android.view.View;
import android.widget.LinearLayout;

import com.drarivel.blurcamera.R;
import com.drarivel.blurcamera.Utils;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

class EffectsActivity$15 extends AdListener {
    final EffectsActivity effectsActivity ;
    final AdView adView;
    final LinearLayout adLayout;

    EffectsActivity$15(EffectsActivity mEffectsActivity, AdView adView, LinearLayout mAdlayout) {
        this.effectsActivity = mEffectsActivity;
        this.adView = adView;
        this.adLayout = mAdlayout;
    }

    /**
     * When the banner fails, it is hidden and a native ad fills adLayout instead.
     * effectsActivity.nativeAd must be non-null here.
     */
    public void onAdFailedToLoad(int i) {
        super.onAdFailedToLoad(i);
        this.adView.setVisibility(View.GONE);


        if (effectsActivity.nativeAd.isAdLoaded()) {
            effectsActivity.inflateAdForBack(effectsActivity, effectsActivity.nativeAd, adLayout);
        } else {
            // The placement id comes from remote config, falling back to the string resource when
            // the remote value is empty.
            String native_id = !Utils.remoteConfig.getString(Utils.fb_native).equals("") ? Utils.remoteConfig.getString(Utils.fb_native) : effectsActivity.getString(R.string.fb_native);
            effectsActivity.nativeAd = new NativeAd(effectsActivity, native_id);
            effectsActivity.nativeAd.setAdListener(new EffectsActivity$15$1(this));
            effectsActivity.nativeAd.loadAd();

        }
    }

    /**
     * The banner becomes visible only after it has loaded.
     */
    public void onAdLoaded() {
        super.onAdLoaded();
        this.adView.setVisibility(View.VISIBLE);
    }
}
