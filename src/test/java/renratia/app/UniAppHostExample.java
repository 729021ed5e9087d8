/*
 * Plays the uni-app host for the tests. mount looks a tag up in the plugin registry JSON, builds
 * the registered class reflectively with stub host objects and calls createView. setProp calls the
 * setter annotated with a property name. run mounts a small page, sets one property, destroys
 * everything and prints which store slot holds which view before and after.
 */
package renratia.app;

import com.netease.lava.nertc.sdk.video.NERtcTextureView;
import com.netease.nertc.NERtcVideoViewStore;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.dom.AbsAttr;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;
import io.dcloud.feature.uniapp.ui.component.UniComponent;
import io.dcloud.feature.uniapp.ui.component.UniComponentProp;

/**
 * Start: does the uni-app host's part for a small page, under Robolectric. Not a test; run it with
 * mvn -B -q test -Dtest=UniAppHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UniAppHostExample {

	/**
	 * Makes the component registered for the tag in dcloud_uniplugins.json, with the given
	 * attribute name and value pairs, and mounts it.
	 */
	public static UniComponent<?> mount(String tag, String... attrs) throws Exception {
		// Relative path, so it resolves against the working directory, the project root when Maven
		// runs the tests.
		String json = new String(Files.readAllBytes(Paths.get("src/main/assets/dcloud_uniplugins.json")), StandardCharsets.UTF_8);
		// Only the first nativePlugins entry is searched; a component registered in a later entry
		// is reported as missing.
		JSONArray plugins = new JSONObject(json).getJSONArray("nativePlugins").getJSONObject(0).getJSONArray("plugins");
		for (int i = 0; i < plugins.length(); i++) {
			JSONObject plugin = plugins.getJSONObject(i);
			if (plugin.getString("type").equals("component") && plugin.getString("name").equals(tag)) {
				AbsAttr attr = new AbsAttr();
				// Attributes come as name, value pairs, so ("viewID", "1", "mediaType",
				// "screenShare") gives viewID=1 and mediaType=screenShare; an odd count throws
				// ArrayIndexOutOfBoundsException.
				for (int j = 0; j < attrs.length; j += 2) {
					attr.put(attrs[j], attrs[j + 1]);
				}
				// The class needs a public constructor taking exactly these three types; every
				// mount gets its own instance backed by the Robolectric application.
				UniComponent<?> component = (UniComponent<?>) Class.forName(plugin.getString("class"))
						.getConstructor(UniSDKInstance.class, AbsVContainer.class, AbsComponentData.class)
						.newInstance(new UniSDKInstance(RuntimeEnvironment.getApplication()), new AbsVContainer(), new AbsComponentData(attr));
				// Without this the host view is never built and getHostView returns null.
				component.createView();
				return component;
			}
		}
		throw new IllegalArgumentException("no component registered for " + tag);
	}

	/**
	 * Sets a page property through the setter annotated with its name.
	 */
	public static void setProp(UniComponent<?> component, String name, String value) throws Exception {
		// getMethods sees public methods only, inherited ones included; the first match wins, and
		// its parameter must accept a String or invoke throws IllegalArgumentException.
		for (Method method : component.getClass().getMethods()) {
			UniComponentProp prop = method.getAnnotation(UniComponentProp.class);
			if (prop != null && prop.name().equals(name)) {
				method.invoke(component, value);
				return;
			}
		}
		throw new IllegalArgumentException("no property " + name);
	}

	@Test
	public void run() throws Exception {
		// Sends Robolectric's captured Android log to standard output so component and store logs
		// appear between the printed lines.
		ShadowLog.stream = System.out;
		UniComponent<?>[] page = {
				mount("nertc-local-view", "viewID", "1001"),
				mount("nertc-local-view", "mediaType", "subStreamVideo"),
				mount("nertc-remote-view", "userID", "2002"),
				mount("nertc-remote-view", "viewID", "2003", "mediaType", "subStreamVideo"),
				mount("nertc-remote-view")
		};
		setProp(page[0], "userID", "1001");
		print("after mounting", page);
		for (UniComponent<?> component : page) {
			component.destroy();
		}
		print("after destroying", page);
	}

	private static void print(String when, UniComponent<?>[] page) {
		NERtcVideoViewStore store = NERtcVideoViewStore.shareInstance();
		System.out.println("== store " + when);
		show("local video", store.findLocalView(), page[0]);
		show("local subStreamVideo", store.findLocalSubStreamView(), page[1]);
		show("remote video 2002", store.findRemoteView("2002"), page[2]);
		show("remote subStreamVideo 2003", store.findRemoteSubStreamView("2003"), page[3]);
		show("remote video (no user)", store.findRemoteView(""), page[4]);
	}

	private static void show(String slot, NERtcTextureView found, UniComponent<?> component) {
		// After destroy the stub clears each host view, so a view still in the store then prints
		// by its toString instead of as its component's.
		System.out.println(slot + ": " + (found == null ? "none" : found == component.getHostView() ? "its component's host view" : found));
	}
}
