// Stand-in for the RTC engine SDK's video view: a plain TextureView that nothing renders into.
package com.netease.lava.nertc.sdk.video;

import android.content.Context;
import android.view.TextureView;

public class NERtcTextureView extends TextureView {

	public NERtcTextureView(Context context) {
		super(context);
	}
}
