// Stand-in for the ad network part of the bundled ad SDK: the ad request URL. The SDK's ad server
// is not part of this build, so the host is under the reserved .invalid domain (RFC 2606), which
// never resolves: the request fails and the manager reports that no ad was filled.
package com.dorlelor.adsdk.network;

import android.content.Context;
import android.net.Uri;

import com.dorlelor.adsdk.util.AdvertisingIdUtils;

public class PSUrlBuilder {
    private final Context context;
    private final int appId;
    private final int adCount;

    public PSUrlBuilder(Context context, int appId, int adCount) {
        this.context = context;
        this.appId = appId;
        this.adCount = adCount;
    }

    public String build() {
        Uri.Builder builder = Uri.parse("https://ads.invalid/native").buildUpon()
                .appendQueryParameter("aid", String.valueOf(appId))
                .appendQueryParameter("num", String.valueOf(adCount))
                .appendQueryParameter("pkg", context.getPackageName());
        String advertisingId = AdvertisingIdUtils.getAdvertisingId();
        if (advertisingId != null) {
            builder.appendQueryParameter("gaid", advertisingId);
        }
        return builder.build().toString();
    }
}
