// Stand-in for the Mobclix SDK's banner view (stubs/, see README): a plain view that shows a placeholder, no ad is fetched.
package com.mobclix.android.sdk;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class MobclixMMABannerXLAdView extends TextView {
	public MobclixMMABannerXLAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setText("Reklam (Mobclix)");
		setGravity(Gravity.CENTER);
		setTextColor(Color.BLACK);
		setBackgroundColor(Color.rgb(230, 230, 200));
		setMinHeight(50);
	}
}
