/* Stand-in for StartApp's banner, which no registry serves: a plain view with the word "Ad". */
package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.widget.TextView;

public class Banner extends TextView {
	public Banner(Context context) {
		super(context);
		setText("Ad");
	}
}
