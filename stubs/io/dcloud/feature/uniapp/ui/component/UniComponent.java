// Stand-in for the uni-app runtime's native component base class: the host mounts a component
// with createView() and unmounts it with destroy().
package io.dcloud.feature.uniapp.ui.component;

import android.content.Context;
import android.view.View;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;

public abstract class UniComponent<T extends View> {

	protected UniSDKInstance mUniSDKInstance;
	private T mHost;

	/**
	 * Parent and component data are ignored here; uni-app's base class keeps them.
	 */
	public UniComponent(UniSDKInstance instance, AbsVContainer parent, AbsComponentData basicComponentData) {
		mUniSDKInstance = instance;
	}

	protected abstract T initComponentHostView(Context context);

	protected void onHostViewInitialized(T host) {
	}

	public T getHostView() {
		return mHost;
	}

	public void createView() {
		mHost = initComponentHostView(mUniSDKInstance.getContext());
		onHostViewInitialized(mHost);
	}

	public void destroy() {
		mHost = null;
	}
}
