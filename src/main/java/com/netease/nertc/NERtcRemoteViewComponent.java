/*
 * Hosts one remote user's video, main stream or sub-stream, keyed by a userID taken from the
 * "userID" or "viewID" attribute. initComponentHostView reuses the view NERtcVideoViewStore holds
 * for that userID or creates one. onHostViewInitialized stores it under the userID and counts it
 * in the static sShownViews list, and destroy drops the store entry once no other live remote
 * component shows that view. Components for the same user and media type thus share one view, as
 * on the local side.
 */
package com.netease.nertc;

import android.content.Context;
import android.text.TextUtils;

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
 * 用来展示远端音视频流
 */
public class NERtcRemoteViewComponent extends UniComponent<NERtcTextureView> {

	private static final String TAG = "NERtcRemoteViewComponent";

	/**
	 * Stays null when no "channel" attribute is given; only setChannel writes it afterwards.
	 */
	private String channel;
	private String mediaType = "video";//video,screenShare,subStreamVideo
	private String userID = "";
	private String viewID = "";
	// 远端画布
	private NERtcTextureView mCloudView = null;
	// 远端辅流画布
	private NERtcTextureView mCloudSubStreamView = null;
	// userID the view was registered under; setUserID does not change it
	private String registeredUserID = "";
	// Views registered by the live remote components; an entry is removed only once none shows it.
	private static final List<NERtcTextureView> sShownViews = new ArrayList<>();

	public NERtcRemoteViewComponent(UniSDKInstance instance, AbsVContainer parent, AbsComponentData basicComponentData) {
		super(instance, parent, basicComponentData);
		AbsAttr attrs = basicComponentData.getAttrs();
		NERtcLogger.i(TAG, "NERtcRemoteViewComponent 构造函数: attrs = " + attrs);
		if (attrs.get("mediaType") != null) {
			mediaType = attrs.get("mediaType").toString();
		}

		if (attrs.get("channel") != null) {
			channel = attrs.get("channel").toString();
		}

		if (attrs.get("viewID") != null) {
			viewID = attrs.get("viewID").toString();
			userID = viewID;
		}

		// A "userID" attribute wins over "viewID": viewID "5" with userID "7" gives userID "7",
		// while viewID stays "5".
		if (attrs.get("userID") != null) {
			userID = attrs.get("userID").toString();
		}

		// As on the local side, any value but "subStreamVideo", such as "screenShare", is turned
		// into "video".
		if(mediaType.equals("subStreamVideo")){

		}else{
			mediaType = "video";//screenShare这里并没有
		}

		NERtcLogger.i(TAG, "[NERtcRemoteViewComponent] view is created. streamID: " + userID + ", mediaType: " + mediaType);

	}

	@Override
	protected NERtcTextureView initComponentHostView(Context context) {
		NERtcLogger.i(TAG,"initComponentHostView 初始化: "+mediaType);
		if(mediaType.equals("video")){
			// Unlike the local component, a newly created view is not stored here;
			// onHostViewInitialized stores it, and only for a non-empty userID.
			NERtcTextureView view = NERtcVideoViewStore.shareInstance().findRemoteView(userID);
			if(null == view){
				view = new NERtcTextureView(mUniSDKInstance.getContext());
			}
			mCloudView = view;
			return view;
		}else if(mediaType.equals("subStreamVideo")){
			NERtcTextureView view = NERtcVideoViewStore.shareInstance().findRemoteSubStreamView(userID);
			if(null == view){
				view =  new NERtcTextureView(mUniSDKInstance.getContext());
			}
			mCloudSubStreamView = view;
			return view;
		}
		NERtcLogger.i(TAG,"initComponentHostView 初始化: 这里返回是不对的");
		return new NERtcTextureView(mUniSDKInstance.getContext());
	}

	@Override
	protected void onHostViewInitialized(NERtcTextureView host) {
		super.onHostViewInitialized(host);
		NERtcLogger.d(TAG,"onHostViewInitialized userID= "+ userID +", mediaType= "+ mediaType);
		if(mediaType.equals("video")){
			NERtcTextureView remoteView = mCloudView;
			// mCloudView is set by initComponentHostView only when mediaType was "video" there;
			// otherwise the actual host view is used.
			if(null == remoteView){
				remoteView = getHostView();
			}
			// With an empty userID the view is shown but never stored or counted, and
			// registeredUserID stays empty, so destroy leaves the store alone.
			if(!TextUtils.isEmpty(userID)){
				NERtcLogger.i(TAG, "onHostViewInitialized 添加远端videw: "+remoteView);
				// put replaces any view stored for this userID; initComponentHostView reused the
				// stored one, so normally it is the same view.
				NERtcVideoViewStore.shareInstance().addRemoteView(userID,remoteView);
				registeredUserID = userID;
				sShownViews.add(remoteView);
			}
		}else if(mediaType.equals("subStreamVideo")){
			NERtcTextureView remoteView = mCloudSubStreamView;
			if(null == remoteView){
				remoteView = getHostView();
			}
			if(!TextUtils.isEmpty(userID)){
				NERtcLogger.i(TAG, "onHostViewInitialized 添加远端 subStreamvidew: "+remoteView);
				NERtcVideoViewStore.shareInstance().addRemoteSubStreamView(userID,remoteView);
				registeredUserID = userID;
				sShownViews.add(remoteView);
			}
		}
	}

	@Override
	public void destroy() {
		super.destroy();
		NERtcLogger.d(TAG,"destroy userID= "+ userID +", mediaType= "+ mediaType);

		// Only the store entry is removed; the engine canvas for this user is not touched here.
		// The removal uses the userID of the registration, even if setUserID changed it since, and
		// waits until no other live component shows the stored view.
		sShownViews.remove(mCloudView);
		// One of the two fields is normally null, and removing null changes nothing because only
		// non-null views are added.
		sShownViews.remove(mCloudSubStreamView);
		if(!TextUtils.isEmpty(registeredUserID)){
			if(mediaType.equals("video")){
				// Example: two components for user "7" share view V, so the list is [V, V]; the
				// first destroy returns here, the second removes the "7" entry.
				if(sShownViews.contains(NERtcVideoViewStore.shareInstance().findRemoteView(registeredUserID))) return;
				NERtcVideoViewStore.shareInstance().removeRemoteView(registeredUserID);
			}else if(mediaType.equals("subStreamVideo")){
				if(sShownViews.contains(NERtcVideoViewStore.shareInstance().findRemoteSubStreamView(registeredUserID))) return;
				NERtcVideoViewStore.shareInstance().removeRemoteSubStreamView(registeredUserID);
			}
		}

	}

	public String getUserID() {
		return this.userID;
	}

	@UniComponentProp(name = "mediaType")
	public void setMediaType(String mediaType) {
		NERtcLogger.d(TAG, "[NERtcRemoteViewComponent] setMediaType is called. mediaType: %d"+mediaType);
		this.mediaType = mediaType;
	}

	@UniComponentProp(name = "channel")
	public void setChannel(String channel) {
		NERtcLogger.d(TAG, "[NERtcRemoteViewComponent] setChannel is called. channel: " + channel);
		this.channel = channel;
	}

	@UniComponentProp(name = "userID")
	public void setUserID(String userID) {
		NERtcLogger.d(TAG, "[NERtcRemoteViewComponent] setUserID is called. userID: " + userID);
		this.userID = userID;
	}


}
