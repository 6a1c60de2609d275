/*
 * Serves a rewarded-video request with a vivo splash ad. It uses the same permission gate as the
 * native container, requesting and returning when permissions are missing. Each load destroys the
 * previous splash, stores the listener, and builds params with a 3000 ms fetch timeout and the app
 * name as title. A click grants the reward. So does a dismissal at least 3000 ms after the ad
 * appeared; an earlier dismissal or a load failure reports onNoReward. show is empty.
 */
package com.callevex.video.vivo;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.callevex.entry.AdIdModel;
import com.callevex.sdk.MySDK;
import com.callevex.util.PChannel;
import com.callevex.util.Utils;
import com.callevex.video.common.ToastUtils;
import com.callevex.video.common.VideoADListener;
import com.callevex.video.common.VideoContainerImpl;
import com.vivo.ad.model.AdError;
import com.vivo.ad.splash.SplashADListener;
import com.vivo.mobilead.splash.SplashAdParams;
import com.vivo.mobilead.splash.VivoSplashAd;

/**
 * 伪装视频,使用开屏广告实现
 *
 */
public class VivoPretendVideoContainer extends VideoContainerImpl {
	private VivoSplashAd vivoSplashAd;
	private VideoADListener videoADListener;
	/**
	 * Presentation time in milliseconds, set in onADPresent and compared on dismissal.
	 */
	private long currTime = 0;


	@TargetApi(Build.VERSION_CODES.M)
	@Override
	public void loadVideoAD(final Activity activity, VideoADListener adListener) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
					!= PackageManager.PERMISSION_GRANTED
					|| activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
					!= PackageManager.PERMISSION_GRANTED) {
				activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, 0);
				return;
			}
		}
		destroy();
		// Kept in a field so the callbacks report to the listener of the latest load.
		this.videoADListener = adListener;

		AdIdModel idModel = MySDK.getIdModel(PChannel.TAG_VIVO);

		String id = idModel.getAwardid();
		SplashAdParams.Builder builder = new SplashAdParams.Builder();
		// Timeout in milliseconds for fetching the splash ad.
		builder.setFetchTimeout(3000);
		builder.setTitle(Utils.getString(activity, Utils.getStringId(activity, "app_name")));
		builder.setDesc("点击广告可获取激励");

		vivoSplashAd = new VivoSplashAd(activity, id, new SplashADListener() {
			@Override
			public void onADPresent() {
				currTime =  System.currentTimeMillis();
				ToastUtils.showToast(activity, "点击广告可获取奖励");
			}


			@Override
			public void onADDismissed() {
				// The splash view is removed before the listener is notified.
				destroy();
				// Example: presented at t, dismissed at t+3500 gives 3500 >= 3000, so onReward;
				// dismissed at t+2000 gives onNoReward plus a toast.
				if ((System.currentTimeMillis() - currTime) >= 3000) {
					if (videoADListener != null) {
						videoADListener.onReward();
					}
				} else {
					if (videoADListener != null) {
						videoADListener.onNoReward();
						ToastUtils.showToast(activity, "点击广告可获取奖励");
					}
				}

			}


			@Override
			public void onNoAD(AdError error) {
				// 获取广告失败的回调
				Log.d("vivoAD", "Vivo开屏广告伪装视频加载失败" + error.getErrorCode() + error.getErrorMsg());
				if (videoADListener != null) {
					videoADListener.onNoReward();
				}
				destroy();
			}

			@Override
			public void onADClicked() {
				// A click rewards at once, regardless of elapsed time.
				destroy();
				if (videoADListener != null) {
					videoADListener.onReward();
				}
			}



		}, builder.build());



	}


	@Override
	public void show() {
	}


	@Override
	public void destroy() {
		// The null check lets destroy run before any load, and run twice.
		if (vivoSplashAd != null) {
			vivoSplashAd.removeSplashView();
		}
		vivoSplashAd = null;

	}


}
