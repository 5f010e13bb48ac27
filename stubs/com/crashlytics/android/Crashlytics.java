// Stand-in for Crashlytics (the crash-report service is not rebuilt here): a kit that sends nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
