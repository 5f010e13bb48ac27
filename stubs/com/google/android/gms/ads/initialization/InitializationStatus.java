// Stand-in for AdMob's InitializationStatus (the ad service is not rebuilt here).
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
