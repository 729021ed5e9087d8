/*
 * Tests NERtcVideoViewStore together with the view components, mounting them by tag through
 * UniAppHostExample.mount so each case builds components from the same registry the host reads.
 * Each case mounts components and checks which store slot holds their host view. It then destroys
 * them in a set order to check that a shared view survives until its last component is gone. The
 * stub NERtc engine is read back by reflection to see the local canvas.
 */
package com.netease.nertc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static renratia.app.UniAppHostExample.mount;
import static renratia.app.UniAppHostExample.setProp;

import android.util.Log;

import com.netease.lava.nertc.sdk.NERtc;
import com.netease.lava.nertc.sdk.video.NERtcTextureView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;

import io.dcloud.feature.uniapp.ui.component.UniComponent;

/**
 * Each job through the components as the host mounts them from dcloud_uniplugins.json.
 */
@RunWith(RobolectricTestRunner.class)
public class NERtcVideoViewTest {

	private final NERtcVideoViewStore store = NERtcVideoViewStore.shareInstance();

	@Before
	public void clearStore() {
		// Empties all four slots; without it a view left by an earlier case would make the
		// assertNull checks fail.
		store.clearAll();
	}

	@Test
	public void localVideoViewIsSharedAndReleasedByTheLastComponent() throws Exception {
		// mediaType "screenShare" still fills the main local slot, not the sub-stream slot, as the
		// next assertion expects.
		UniComponent<?> local = mount("nertc-local-view", "viewID", "1", "mediaType", "screenShare");
		assertNotNull(local.getHostView());
		assertSame(local.getHostView(), store.findLocalView());
		assertNull(store.findLocalSubStreamView());
		// A second local component with no attributes reuses the view already in the slot instead
		// of making its own.
		UniComponent<?> other = mount("nertc-local-view");
		NERtcTextureView view = store.findLocalView();
		assertSame(view, other.getHostView());

		// Hands the shared view to the engine so the last destroy can be checked to clear the
		// engine's canvas too.
		NERtc.getInstance().setupLocalVideoCanvas(view);
		// Destroying one of two holders must leave both the store entry and the engine canvas in
		// place.
		local.destroy();
		assertSame(view, localCanvas());
		assertSame(view, store.findLocalView());
		other.destroy();
		assertNull(localCanvas());
		assertNull(store.findLocalView());
		// Once the last holder is gone, a new mount must build a fresh view rather than reuse the
		// released one.
		assertNotSame(view, mount("nertc-local-view").getHostView());
	}

	@Test
	public void localSubStreamViewUsesItsOwnSlot() throws Exception {
		mount("nertc-local-view");
		NERtcTextureView mainView = store.findLocalView();
		UniComponent<?> local = mount("nertc-local-view", "mediaType", "subStreamVideo");
		NERtcTextureView view = store.findLocalSubStreamView();
		assertSame(local.getHostView(), view);
		assertNotSame(mainView, view);
		UniComponent<?> other = mount("nertc-local-view", "mediaType", "subStreamVideo");
		assertSame(view, other.getHostView());

		local.destroy();
		assertSame(view, store.findLocalSubStreamView());
		other.destroy();
		assertNull(store.findLocalSubStreamView());
		assertSame(mainView, store.findLocalView());
		assertNotSame(view, mount("nertc-local-view", "mediaType", "subStreamVideo").getHostView());
	}

	@Test
	public void remoteVideoViewIsRegisteredUnderItsUser() throws Exception {
		// The remote view is keyed by userID "2", not by viewID "1".
		UniComponent<?> remote = mount("nertc-remote-view", "viewID", "1", "userID", "2");
		assertSame(remote.getHostView(), store.findRemoteView("2"));
		assertNull(store.findRemoteView("1"));
		assertNull(store.findRemoteSubStreamView("2"));
		// A component with only viewID "2" is expected to get the view already registered under
		// user "2".
		UniComponent<?> other = mount("nertc-remote-view", "viewID", "2");
		assertSame(remote.getHostView(), other.getHostView());

		remote.destroy();
		assertSame(other.getHostView(), store.findRemoteView("2"));
		other.destroy();
		assertNull(store.findRemoteView("2"));

		// A remote component with neither userID nor viewID must register nothing under the empty
		// key.
		mount("nertc-remote-view");
		assertNull(store.findRemoteView(""));
	}

	@Test
	public void remoteSubStreamViewIsRegisteredInTheSubStreamMap() throws Exception {
		UniComponent<?> remote = mount("nertc-remote-view", "viewID", "3", "mediaType", "subStreamVideo");
		assertSame(remote.getHostView(), store.findRemoteSubStreamView("3"));
		assertNull(store.findRemoteView("3"));

		remote.destroy();
		assertNull(store.findRemoteSubStreamView("3"));
	}

	@Test
	public void pagePropertiesReachBothComponents() throws Exception {
		UniComponent<?> remote = mount("nertc-remote-view", "userID", "a");
		UniComponent<?> other = mount("nertc-remote-view", "userID", "b");
		// Moving this component from user "a" to "b" and destroying it must empty "a" while
		// other's view stays under "b".
		setProp(remote, "channel", "room");
		setProp(remote, "userID", "b");
		remote.destroy();
		assertNull(store.findRemoteView("a"));
		assertSame(other.getHostView(), store.findRemoteView("b"));
		store.addRemoteSubStreamView("b", new NERtcTextureView(RuntimeEnvironment.getApplication()));
		// Switching mediaType after mounting makes destroy release the sub-stream entry for "b"
		// and keep the main one, as the next two assertions expect.
		setProp(other, "mediaType", "subStreamVideo");
		other.destroy();
		assertNull(store.findRemoteSubStreamView("b"));
		assertNotNull(store.findRemoteView("b"));

		UniComponent<?> local = mount("nertc-local-view");
		NERtcTextureView mainView = store.findLocalView();
		setProp(local, "channel", "room");
		setProp(local, "userID", "c");
		// After switching to subStreamVideo, destroying the only local component is expected to
		// leave the main local view in place.
		setProp(local, "mediaType", "subStreamVideo");
		local.destroy();
		assertSame(mainView, store.findLocalView());
	}

	@Test
	public void storeClearsEverythingAndIgnoresEmptyUsers() {
		NERtcTextureView view = new NERtcTextureView(RuntimeEnvironment.getApplication());
		store.addLocalView(view);
		store.addLocalSubStreamView(view);
		store.addRemoteView("u", view);
		store.addRemoteSubStreamView("u", view);
		// Empty user keys must be ignored by add, find and remove alike, leaving the "u" entries
		// intact.
		store.addRemoteView("", view);
		store.addRemoteSubStreamView("", view);
		assertNull(store.findRemoteView(""));
		assertNull(store.findRemoteSubStreamView(""));
		store.removeRemoteView("");
		store.removeRemoteSubStreamView("");
		assertSame(view, store.findRemoteView("u"));
		assertSame(view, store.findRemoteSubStreamView("u"));

		store.clearAll();
		assertNull(store.findLocalView());
		assertNull(store.findLocalSubStreamView());
		assertNull(store.findRemoteView("u"));
		assertNull(store.findRemoteSubStreamView("u"));
	}

	@Test
	public void logsGoToAndroidLog() throws Exception {
		// Drops earlier entries so only logs written from here on are counted.
		ShadowLog.clear();
		mount("nertc-remote-view", "userID", "2");
		assertTrue(ShadowLog.getLogsForTag("NERtcRemoteViewComponent").stream().anyMatch(log -> log.type == Log.INFO));
		assertTrue(ShadowLog.getLogsForTag("NERtcRemoteViewComponent").stream().anyMatch(log -> log.type == Log.DEBUG));
		// Mounting with a user must not log under the store's tag; only the lookup of the empty
		// local slot below writes a warning.
		assertTrue(ShadowLog.getLogsForTag("NERtc view管理器").isEmpty());
		store.findLocalView();
		assertEquals(Log.WARN, ShadowLog.getLogsForTag("NERtc view管理器").get(0).type);
	}

	/**
	 * Reads the stub engine's private mLocalCanvas field, which has no getter; renaming that field
	 * makes getDeclaredField throw NoSuchFieldException.
	 */
	private static NERtcTextureView localCanvas() throws Exception {
		Field canvas = NERtc.class.getDeclaredField("mLocalCanvas");
		canvas.setAccessible(true);
		return (NERtcTextureView) canvas.get(NERtc.getInstance());
	}
}
