/*
 * Process-wide registry of the video views the components share: one local main-stream view, one
 * local sub-stream view, and a map from userID to view for each remote media type. Components look
 * views up here before creating one, and register and drop them as they appear and go; the store
 * only holds references and never creates views.
 */
package com.netease.nertc;

import android.text.TextUtils;

import com.netease.lava.nertc.sdk.video.NERtcTextureView;

import java.util.HashMap;
import java.util.Map;

public class NERtcVideoViewStore {

	private NERtcTextureView mLocalView;
	private NERtcTextureView mLocalSubStreamView;

	private final Map<String, NERtcTextureView> mRemoteViewMap = new HashMap<>();
	private final Map<String, NERtcTextureView> mRemoteSubStreamViewMap = new HashMap<>();

	private static NERtcVideoViewStore sInstance;

	public static NERtcVideoViewStore shareInstance(){
		if(null == sInstance){
			synchronized (NERtcVideoViewStore.class){
				// Double-checked creation: the lock is taken only while the instance is still
				// null.
				if(null == sInstance) sInstance = new NERtcVideoViewStore();
			}
		}
		return sInstance;
	}

	private NERtcVideoViewStore(){

	}

	/**
	 * Replaces any view held; with no null check, passing null acts like removeLocalView.
	 */
	public void addLocalView(NERtcTextureView textureView){
		NERtcLogger.w("NERtc view管理器","addLocalView view: "+textureView);
		mLocalView = textureView;
	}

	public void removeLocalView( ){
		NERtcLogger.w("NERtc view管理器","removeLocalView mLocalView: "+mLocalView);
		mLocalView = null;
	}

	public NERtcTextureView findLocalView(){
		NERtcLogger.w("NERtc view管理器","findLocalView view: "+mLocalView);
		return mLocalView;
	}

	public void addLocalSubStreamView(NERtcTextureView textureView){
		mLocalSubStreamView = textureView;
	}

	public void removeLocalSubStreamView( ){
		mLocalSubStreamView = null;
	}

	public NERtcTextureView findLocalSubStreamView(){
		return mLocalSubStreamView;
	}

	public void addRemoteView(String userID,NERtcTextureView textureView){
		// TextUtils.isEmpty is true for null as well, so neither null nor "" ever becomes a key,
		// and finding with them returns null.
		if(TextUtils.isEmpty(userID)) return;
		mRemoteViewMap.put(userID,textureView);
	}

	public void removeRemoteView(String userID){
		if(TextUtils.isEmpty(userID)) return;
		mRemoteViewMap.remove(userID);
	}

	public NERtcTextureView findRemoteView(String userID){
		return mRemoteViewMap.get(userID);
	}

	public void addRemoteSubStreamView(String userID,NERtcTextureView textureView){
		if(TextUtils.isEmpty(userID)) return;
		mRemoteSubStreamViewMap.put(userID,textureView);
	}

	public void removeRemoteSubStreamView(String userID){
		if(TextUtils.isEmpty(userID)) return;
		mRemoteSubStreamViewMap.remove(userID);
	}

	public NERtcTextureView findRemoteSubStreamView(String userID){
		return mRemoteSubStreamViewMap.get(userID);
	}


	/**
	 * Unlike the per-entry removals, this also drops views that live components still show; their
	 * next lookup returns null, so a new view gets built or registered.
	 */
	public void clearAll(){
		NERtcLogger.w("NERtc view管理器","clearAll view: "+mLocalView);
		mLocalView = null;
		mLocalSubStreamView = null;
		mRemoteViewMap.clear();
		mRemoteSubStreamViewMap.clear();
	}

}
