// Stand-in for the uni-app runtime's element attributes: attribute name to value.
package io.dcloud.feature.uniapp.dom;

import java.util.HashMap;

public class AbsAttr extends HashMap<String, Object> {
}
