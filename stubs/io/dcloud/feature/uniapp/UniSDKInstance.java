// Stand-in for the uni-app runtime's page instance (the host program is not served to this project).
package io.dcloud.feature.uniapp;

import android.content.Context;

public class UniSDKInstance {

	private final Context mContext;

	public UniSDKInstance(Context context) {
		mContext = context;
	}

	public Context getContext() {
		return mContext;
	}
}
