/*
 * Loads one vivo native ad and shows it as a VivoContainerNormalUI card through the inherited
 * container helpers. loadNativeAD either requests two runtime permissions, or clears any previous
 * ad with destroy() and starts a new load. The SDK listener then picks one response, builds the
 * card, adds it, reports success and records the exposure. destroy() stops the card's download
 * worker and removes the container, and it also runs when the card's close button is tapped.
 */
package com.callevex.nativead.vivo;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import com.callevex.nativead.common.container.ADLoadListener;
import com.callevex.nativead.common.container.ContainerNativeCustomImpl;
import com.callevex.nativead.common.container.UIListener;
import com.callevex.nativead.common.utils.CYLogUtils;
import com.callevex.sdk.MySDK;
import com.callevex.util.PChannel;
import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.VivoNativeAd;

import java.util.List;

public class VivoNativeCustomContainer extends ContainerNativeCustomImpl {

    /**
     * Holds the SDK loader. destroy() clears it only when a card exists.
     */
    private VivoNativeAd vivoNativeAd;
    /**
     * The chosen response. The card's click listener forwards each tap to whatever response this
     * field holds when the tap happens.
     */
    private NativeResponse nativeResponse;

    @Override
    public void destroy() {
        if (containerUI != null) {//回收线程池
            containerUI.shutDownExecutor();
            vivoNativeAd = null;
        }
        removeContainer();
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void loadNativeAD(final Activity activity, final float y, final float scale, final ADLoadListener adLoadListener) {
        // When either permission is missing, this only asks for both with request code 0 and
        // returns. Nothing here retries, so the ad loads only on a later call once both are
        // granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)) {
            //API level 不低于 23(Android 6.0) 且缺少权限时请求权限
            activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE}, 0);
        } else {
            // Removes any previous card and stops its worker before the new load starts.
            destroy();
            String posID = MySDK.getIdModel(PChannel.TAG_VIVO).getNatid();
            vivoNativeAd = new VivoNativeAd(activity, posID, new NativeAdListener() {
                @Override
                public void onADLoaded(List<NativeResponse> list) {
                    // An empty list returns without calling adLoadListener, so the caller gets no
                    // result.
                    int size = list.size();
                    if (size == 0) {
                        return;
                    } else {
                        // 优先选择下载类广告，没有则取第一条
                        nativeResponse = null;
                        for (int i = 0; i < size; i++) {
                            if (list.get(i).getAdType() == 2) {
                                CYLogUtils.log("下载类广告");
                                nativeResponse = list.get(i);
                                break;
                            }
                        }
                        if (nativeResponse == null) {
                            nativeResponse = list.get(0);
                        }
                        if(nativeResponse.getImgUrl() != null) {
                            CYLogUtils.log("getImgUrl", nativeResponse.getImgUrl());
                        }
                        if (nativeResponse != null) {
                            VivoUIBean vivoUIBean = new VivoUIBean(nativeResponse.getIconUrl(), nativeResponse.getTitle(),
                                    nativeResponse.getImgUrl(), nativeResponse.getAdLogo(), nativeResponse.getDesc());
                            containerUI = new VivoContainerNormalUI(activity, vivoUIBean, new UIListener() {
                                @Override
                                public void onClosed() { // 回收线程池
                                    destroy();
                                }

                                @Override
                                public void onClicked(View view) { // 点击事件
                                    nativeResponse.onClicked(view);
                                }
                            });
                            // The card is added before success is reported, and the exposure is
                            // recorded with the card's view once it is in place.
                            addContainer(activity, containerUI, y, scale);
                            if (adLoadListener != null) {
                                adLoadListener.onADLoadSuccess();
                            }
                            nativeResponse.onExposured(containerUI.getView());
                        }
                    }
                }

                @Override
                public void onNoAD(AdError adError) {
                    // A failure is only logged. adLoadListener is not told.
                    CYLogUtils.log("原生广告加载失败", adError.getErrorCode() + adError.getErrorMsg());
                }
            });
            vivoNativeAd.loadAd();
        }
    }


}
