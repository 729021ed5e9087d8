// Stand-in for the RTC engine SDK (a native renderer, not served to this project): it only keeps
// the local canvas it is given.
package com.netease.lava.nertc.sdk;

import com.netease.lava.nertc.sdk.video.NERtcTextureView;

public class NERtc {

	private static final NERtc sInstance = new NERtc();

	private NERtcTextureView mLocalCanvas;

	public static NERtc getInstance() {
		return sInstance;
	}

	public int setupLocalVideoCanvas(NERtcTextureView canvas) {
		mLocalCanvas = canvas;
		return 0;
	}
}
