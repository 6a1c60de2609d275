/*
 * Loads one vivo native ad for the 1280x720 picture slot and shows it in a scaled container. On
 * Android M and above it needs storage and phone-state permissions; if either is missing it
 * requests both and returns without loading, so the caller must call again once they are granted.
 * Each load first tears down the previous container. The SDK callback then picks a response, wraps
 * its fields in a VivoUIBean and attaches the UI. It then reports success and exposure. Closing
 * the UI destroys it, and clicks are forwarded to the chosen response.
 */
package com.callevex.nativead.vivo;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import com.callevex.nativead.common.container.ADLoadListener;
import com.callevex.nativead.common.container.ContainerNativeCustomScaleFixedImpl;
import com.callevex.nativead.common.container.UIListener;
import com.callevex.nativead.common.utils.CYLogUtils;
import com.callevex.sdk.MySDK;
import com.callevex.util.PChannel;
import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.VivoNativeAd;

import java.util.List;

/**
 * 大图容器
 *
 */
public class VivoNativeCustomOnePic1280x720Container extends ContainerNativeCustomScaleFixedImpl {
	/**
	 * SDK loader, created anew on every load.
	 */
	private VivoNativeAd vivoNativeAd;
	/**
	 * Response picked in onADLoaded; the click callback reads this field rather than a local copy.
	 */
	private NativeResponse nativeResponse;


	@Override
	public void destroy() {
		if (containerUI != null) {
			containerUI.shutDownExecutor();
			vivoNativeAd=null;
		}
		removeContainer();
	}

	@Override
	public void loadNativeADTemplet1280x720(final Activity activity, final float scale, final ADLoadListener adLoadListener) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
					!= PackageManager.PERMISSION_GRANTED
					|| activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
					!= PackageManager.PERMISSION_GRANTED) {
				activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, 0);
				return;
			}
		}
		// Removes any container from an earlier load before starting a new one.
		destroy();

		String id = MySDK.getIdModel(PChannel.TAG_VIVO).getNatid_pic_1280x720();

		vivoNativeAd = new VivoNativeAd(activity, id, new NativeAdListener() {

			@Override
			public void onADLoaded(List<NativeResponse> ads) {
				// An empty list returns without calling adLoadListener.
				int size = ads.size();
				if (size == 0) {
					return;
				}
				nativeResponse = ads.get(0);
				// The first download-type response (type 2) wins, else the first. Example: types
				// [1, 2, 2] pick index 1; [1, 3] keep index 0.
				for (int i = 0; i < size; i++) {
					// 2: 下载类广告
					if (ads.get(i).getAdType() == 2) {
						CYLogUtils.log("下载类广告");
						nativeResponse = ads.get(i);
						break;
					}
				}

				if (nativeResponse.getImgUrl() != null) {
					CYLogUtils.log("getImgUrl", nativeResponse.getImgUrl());
				}
				if (nativeResponse != null) {

					VivoUIBean uiBean = new VivoUIBean(nativeResponse.getIconUrl(), nativeResponse.getTitle(), nativeResponse.getImgUrl(), nativeResponse.getAdLogo(), nativeResponse.getDesc());
					containerUI = new VivoContainerOnePic1280x720UI(activity, uiBean, new UIListener() {

						@Override
						public void onClosed() {
							destroy();
						}

						@Override
						public void onClicked(View v) {
							// 调用原生回调
							nativeResponse.onClicked(v);
						}
					});
					// The container is attached before success is reported, so exposure is
					// reported on a view that is already added.
					addContainer(activity, containerUI, scale, adLoadListener);
					if (adLoadListener != null) {
						adLoadListener.onADLoadSuccess();
					}
					// 调用onExposured上报曝光
					nativeResponse.onExposured(containerUI.getView());
				}

			}

			@Override
			public void onNoAD(AdError error) {
				// Failure is only logged; adLoadListener is not notified.
				CYLogUtils.log("原生广告加载失败", error.getErrorCode() + error.getErrorMsg());
			}

		});
		// The listener is already set, so results arrive only through its callbacks.
		vivoNativeAd.loadAd();

	}

}
