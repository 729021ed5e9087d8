// Stand-in for the uni-app runtime's component data, as handed to a component's constructor.
package io.dcloud.feature.uniapp.ui.action;

import io.dcloud.feature.uniapp.dom.AbsAttr;

public class AbsComponentData {

	private final AbsAttr mAttrs;

	public AbsComponentData(AbsAttr attrs) {
		mAttrs = attrs;
	}

	public AbsAttr getAttrs() {
		return mAttrs;
	}
}
