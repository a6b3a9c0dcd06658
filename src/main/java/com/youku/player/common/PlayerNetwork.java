/*
 * Tracks the current network type and tells observers when it changes. NetworkObserver, as a
 * broadcast receiver, asks NetworkUtil for the type on each broadcast and hands it to the single
 * NetworkObservable, which notifies registered observers with the new int only when it differs
 * from the stored one.
 */
package com.youku.player.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.youku.player.base.logger.LG;
import com.youku.player.base.utils.NetworkUtil;

import java.util.Observable;

public class PlayerNetwork {
	
	public static class NetworkObserver extends BroadcastReceiver {


		@Override
		public void onReceive(Context context, Intent intent) {
			int nettype = NetworkUtil.getNetworkType(context);
			LG.d("PlayerNetwork", "NetworkObserver result : " + nettype);
			NetworkObservable.getInstance().setCurrentNettype(nettype);
		}
	}
	
	public static class NetworkObservable extends Observable {
		private int currentNettype;
		private static NetworkObservable mInstance;
		private NetworkObservable() {
			// -1 until the first report, so the first reported type other than -1 notifies
			// observers.
			currentNettype = -1;
		}
		public static synchronized NetworkObservable getInstance() {
			if (null == mInstance) {
				mInstance = new NetworkObservable();
			}
			return mInstance;
		}
		
		@Override
		protected void setChanged() {
			super.setChanged();
		}
		
		public int getCurrentNettype() {
			return currentNettype;
		}
		
		public void setCurrentNettype(int nettype) {
			LG.d("PlayerNetwork", "setCurrentNettype : " + nettype);
			if (this.currentNettype != nettype) {
				currentNettype = nettype;
				// setChanged must come before notifyObservers, since Observable only notifies
				// after being marked changed.
				this.setChanged();
				this.notifyObservers(currentNettype);
			}
		}
	}

}
