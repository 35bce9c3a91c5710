// Stand-in for the ad service's banner view: an ad service is not rebuilt here. It inflates from a
// layout like the real view and, with no ad network here, never loads an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** No ad network: the request is dropped and the listener is never told of an ad. */
	public void loadAd(AdRequest request) {
	}

	public void setAdListener(AdListener listener) {
	}
}
