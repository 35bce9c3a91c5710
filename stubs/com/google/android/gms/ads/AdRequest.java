// Stand-in for the ad service's ad request: an ad service is not rebuilt here. With no ad network
// a request carries nothing the stand-in AdView would use.
package com.google.android.gms.ads;

public class AdRequest {

	public static final String DEVICE_ID_EMULATOR = "emulator";

	public static class Builder {

		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
