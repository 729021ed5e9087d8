/*
 * Hosts the local camera view in a uni-app page, either the main stream or the sub-stream, chosen
 * once from the "mediaType" attribute. All live components of one media type share a single
 * NERtcTextureView held by the NERtcVideoViewStore singleton. initComponentHostView returns the
 * stored view or creates and stores one, and onHostViewInitialized counts the host in the static
 * sShownViews list. destroy uncounts it and, only when no other live component still shows the
 * stored view, drops the store entry, for the main stream after detaching the engine's local
 * canvas.
 */
package com.netease.nertc;

import android.content.Context;

import com.netease.lava.nertc.sdk.NERtc;
import com.netease.lava.nertc.sdk.video.NERtcTextureView;

import java.util.ArrayList;
import java.util.List;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.dom.AbsAttr;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;
import io.dcloud.feature.uniapp.ui.component.UniComponent;
import io.dcloud.feature.uniapp.ui.component.UniComponentProp;

/**
 * 用来展示本地音视频流
 */
public class NERtcLocalViewComponent extends UniComponent<NERtcTextureView> {

	String TAG ="NERtcLocalViewComponent";

	String channel = "";
	/**
	 * Only "video" or "subStreamVideo" survives the constructor; any other attribute value, or
	 * none, ends as "video".
	 */
	String mediaType = "video";//video,screenShare,subStreamVideo
	/**
	 * Filled from the "viewID" attribute, not a "userID" one; here only setUserID and getUserID
	 * use it.
	 */
	String userID = "";

	// Host views of the live local components; a shared view is released only once none shows it.
	private static final List<NERtcTextureView> sShownViews = new ArrayList<>();
	/**
	 * The host view this instance added to sShownViews, so destroy removes exactly that one
	 * occurrence; stays null if the host view was never initialized.
	 */
	private NERtcTextureView mShownView;

	public NERtcLocalViewComponent(UniSDKInstance instance, AbsVContainer parent, AbsComponentData basicComponentData) {
		super(instance, parent, basicComponentData);
		
		AbsAttr attrs = basicComponentData.getAttrs();
		NERtcLogger.i(TAG, "NERtcLocalViewComponent 构造函数: attrs = " + attrs);
		if (attrs.get("mediaType") != null) {
			mediaType = attrs.get("mediaType").toString();
		}

		if (attrs.get("channel") != null) {
			channel = attrs.get("channel").toString();
		}

		if (attrs.get("viewID") != null) {
			userID = attrs.get("viewID").toString();
		}

		// For example, mediaType "screenShare" fails this test and becomes "video", so it shares
		// the local main-stream view.
		if(mediaType.equals("subStreamVideo")){

		}else{
			mediaType = "video";//screenShare这里并没有
		}

		NERtcLogger.i(TAG, "NERtcLocalViewComponent 构造函数 11: mediaType = " + mediaType);
	}

	@Override
	protected NERtcTextureView initComponentHostView(Context context) {
		NERtcLogger.i(TAG,"initComponentHostView 初始化: "+mediaType);
		// The first component of a media type creates and stores the view; later ones get the
		// stored view back, so every live local component of one type shows the same view.
		if(mediaType.equals("video")){
			if(null == NERtcVideoViewStore.shareInstance().findLocalView()){
				NERtcTextureView textureView = new NERtcTextureView(mUniSDKInstance.getContext());
				NERtcVideoViewStore.shareInstance().addLocalView(textureView);
				NERtcLogger.i(TAG,"initComponentHostView 初始化 返回刚创建的video画布");
				return textureView;
			}else{
				NERtcLogger.i(TAG,"initComponentHostView 初始化 返回刚之前的video画布");
				return NERtcVideoViewStore.shareInstance().findLocalView();
			}
		}else if(mediaType.equals("subStreamVideo")){
			if(null == NERtcVideoViewStore.shareInstance().findLocalSubStreamView()){
				NERtcTextureView textureView = new NERtcTextureView(mUniSDKInstance.getContext());
				NERtcVideoViewStore.shareInstance().addLocalSubStreamView(textureView);
				NERtcLogger.i(TAG,"initComponentHostView 初始化 返回刚创建的subStream画布");
				return textureView;
			}else{
				NERtcLogger.i(TAG,"initComponentHostView 初始化 返回刚之前的subStream画布");
				return NERtcVideoViewStore.shareInstance().findLocalSubStreamView();
			}
		}else{
			// Reached only if setMediaType set another value before the host view was built; this
			// view is not put in the store.
			NERtcLogger.i(TAG,"initComponentHostView 初始化 理论上不能出现的");
			return new NERtcTextureView(mUniSDKInstance.getContext());
		}
	}

	@Override
	protected void onHostViewInitialized(NERtcTextureView host) {
		super.onHostViewInitialized(host);
		NERtcLogger.i(TAG, "onHostViewInitialized 初始化完成 mediaType: "+mediaType);
		mShownView = host;
		// The list keeps duplicates: two components sharing view V leave [V, V], and each destroy
		// removes one V.
		sShownViews.add(host);
		if(mediaType.equals("video")){
			// Normally false, because initComponentHostView already stored the view; true only if
			// the store entry was emptied in between, for example by clearAll, and then this host
			// is stored again.
			if(null == NERtcVideoViewStore.shareInstance().findLocalView()){
				NERtcLogger.i(TAG, "onHostViewInitialized 初始化完成 video 已经有了应该就不做这个流程了吧: "+getHostView());
				NERtcVideoViewStore.shareInstance().addLocalView(getHostView());
			}
		}else if(mediaType.equals("subStreamVideo")){
			if(null == NERtcVideoViewStore.shareInstance().findLocalSubStreamView()){
				NERtcLogger.i(TAG, "onHostViewInitialized 初始化完成 subStreamVideo 已经有了应该就不做这个流程了吧: "+getHostView());
				NERtcVideoViewStore.shareInstance().addLocalSubStreamView(getHostView());
			}
		}
	}

	@Override
	public void destroy() {
		super.destroy();
		NERtcLogger.i(TAG, "destroy 销毁");
		sShownViews.remove(mShownView);
		if(mediaType.equals("video")){
			// Once no other live component shows the view, the engine canvas is unbound for the
			// main stream before the store reference is dropped, so the engine stops rendering into
			// this view. The next component then creates a fresh view.
			if(sShownViews.contains(NERtcVideoViewStore.shareInstance().findLocalView())) return;
			NERtc.getInstance().setupLocalVideoCanvas(null);
			NERtcVideoViewStore.shareInstance().removeLocalView();
		}else if(mediaType.equals("subStreamVideo")){
			// With [V, V] the first destroy leaves [V] and returns here; the second leaves [] and
			// clears the store, so the next component builds a new view. The sub-stream path does
			// not touch the engine canvas.
			if(sShownViews.contains(NERtcVideoViewStore.shareInstance().findLocalSubStreamView())) return;
			NERtcVideoViewStore.shareInstance().removeLocalSubStreamView();
			NERtcVideoViewStore.shareInstance().removeLocalSubStreamView();
		}
	}

	public String getUserID() {
		return this.userID;
	}

	@UniComponentProp(name = "userID")
	public void setUserID(String userID) {
		this.userID = userID;
	}

	@UniComponentProp(name = "mediaType")
	public void setMediaType(String mediaType) {
		this.mediaType = mediaType;
	}

	@UniComponentProp(name = "channel")
	public void setChannel(String channel) {
		this.channel = channel;
	}
}
