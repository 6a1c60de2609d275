/*
 * Drives vivo banner, interstitial and splash ads behind the ISdk interface, as a lazily created
 * singleton. init must run first: it stores the activity, reads the vivo ids from MySDK, starts
 * the vivo ad manager and creates the wrapper layout that hosts banners. showBanner builds a new
 * banner on every call. The interstitial object is created once in loadSpot and kept loaded
 * through its listener, which reloads after close and retries some failures through a delayed
 * Runnable. When the "isAdCount" switch is on, each ad event goes to Umeng as vivo_ad_type_event.
 */
package com.callevex.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.callevex.entry.AdIdModel;
import com.callevex.sdk.Configure;
import com.callevex.sdk.MySDK;
import com.callevex.util.PChannel;
import com.umeng.analytics.game.UMGameAgent;
import com.vivo.mobilead.banner.VivoBannerAd;
import com.vivo.mobilead.interstitial.VivoInterstialAd;
import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.VivoAdError;

import java.util.ArrayList;
import java.util.List;

public class VivoSdk implements ISdk {

	 private Activity mAct;
	 private AdIdModel ai;
	 private VivoBannerAd bannerAd;
	 private VivoInterstialAd iad;
	 private static VivoSdk vivo;
	 RelativeLayout bannerLayout;
	 private VivoSdk(){}
     /**
      * Not synchronized, so the instance is meant to be obtained from one thread.
      */
     public static VivoSdk getInstance(){
		 if(vivo == null) vivo = new VivoSdk();
		 return vivo;
	 }

	 @Override
	 public void init(Activity act) {
		  mAct = act;
		  ai = MySDK.getIdModel(PChannel.TAG_VIVO);
		  VivoAdManager.getInstance().init(act, ai.getAppid());
		  isAdCount = Configure.isOpen(mAct, "isAdCount");
		  bannerLayout = new RelativeLayout(mAct);
		  bannerLayout.setGravity(Gravity.CENTER_HORIZONTAL);
	  }

	 void log(String s){
        Log.d("Vivo-my", s);
	 }
	 
	 /**
	  * Read again from configuration in init and on each showBanner.
	  */
	 boolean isAdCount = true;
	 boolean close;
	 void showAdCount(String type,String event){
		if(isAdCount)
		 	UMGameAgent.onEvent(mAct, String.format("vivo_ad_%s_%s", type,event));
	  }
	 /**
	  * bannerLoad counts banner failures and is reset on ready, close or click; bannerMaxLoad
	  * comes from bMaxLaod, with 5 used when the value is unset or not positive.
	  */
	 int bannerLoad = 0;
	 int bannerMaxLoad = 0;
	 long btimes = 0;

	 /**
	  * Walks the tree depth first, putting each parent before its children; a view that is not a
	  * group gives a list holding only itself.
	  */
	 private ArrayList<View> getAllChildren(View v) {
		 if (!(v instanceof ViewGroup)) {
			 ArrayList<View> viewArrayList = new ArrayList<View>();
			 viewArrayList.add(v);
			 return viewArrayList;
		 }

		 ArrayList<View> result = new ArrayList<View>();
		 result.add(v);

		 ViewGroup viewGroup = (ViewGroup) v;
		 for (int i = 0; i < viewGroup.getChildCount(); i++) {

			 View child = viewGroup.getChildAt(i);

			 result.addAll(getAllChildren(child));
		 }
		 return result;
	 }

	  /**
	   * Also resets the timestamp that loadSpot uses to hold back interstitial requests for three
	   * seconds.
	   */
	  @Override
	  public void showBanner(final ViewGroup viewGroup){
		   times = System.currentTimeMillis();
		   isAdCount = Configure.isOpen(mAct, "isAdCount");
		   // The codes list is replaced only when the config holds at least two comma-separated
		   // entries; a single value keeps the previous list.
		   String[] configCodes = Configure.getConfigParams(mAct, "codes").split(",");
			  if(configCodes.length>1)
				  codes = configCodes;
		   showAdCount("banner",  "start");
		   int maxLoad = Configure.getInt(mAct, "bMaxLaod");
			if(maxLoad<=0) maxLoad = 5;
			bannerMaxLoad = maxLoad;
		   bannerLoad = 0;
		   AdIdModel ai = MySDK.getIdModel(PChannel.TAG_VIVO);
		   // The older banner is destroyed before the new one is built, so only one stays active.
		   if(bannerAd != null){
			   bannerAd.destroy();
			   bannerAd = null;
		   }
		   bannerAd = new VivoBannerAd(mAct, ai.getBid(), new IAdListener(){
			  @Override
			  public void onAdShow() {
                 log("banner onAdShow");
				  showAdCount("banner", "finish");

				  List<View> views = getAllChildren(bannerAd.getAdView());
				  for(View view:views){
					  if(view instanceof Button){
                         log("banner onAdShow: button");
					  }
				  }
			  }

			  @Override
			  public void onAdReady() {
                 log("banner onAdReady");
				  showAdCount("banner", "ready");
				  bannerLoad = 0;
			  }

			  @Override
			  public void onAdFailed(VivoAdError err) {
                log("banner onAdFailed:"+err+"  "+bannerLoad);
				  showAdCount("banner", "fail");
		  		  bannerLoad++;
		  		 if(bannerLoad>bannerMaxLoad){
				 }
			  }

			  @Override
			  public void onAdClosed() {
				  showAdCount("banner", "close");
                log("banner onAdClose");
				  bannerLoad = 0;
			  }

			  @Override
			  public void onAdClick() {
                log("banner onAdClick");
				  showAdCount("banner", "click");
				  bannerLoad = 0;
			  }
		  });
		  // Refresh interval and close button are set before the view is taken and attached.
		  bannerAd.setRefresh(15);
		  bannerAd.setShowClose(true);
          		   
          View adView = bannerAd.getAdView();
        log("show banner");
          if(adView != null){
			   log("show banner2");
				  // Both containers are emptied so repeated calls never stack banners; the wrapper
				  // is then attached at full width, centered at the bottom.
				  bannerLayout.removeAllViews();
			      viewGroup.removeAllViews();
				  try{
					  FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
							  ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					  params.bottomMargin = 0;
					  params.gravity = Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM;
					  bannerLayout.addView(adView);
					  viewGroup.addView(bannerLayout, params);
				  }catch (Exception e){
					  log(e.getMessage());
				  }
			  }
	  }

    /**
     * Bound to the looper of the thread that builds this singleton, which is where spotRun runs.
     */
    Handler handler = new Handler();
    private void asyncLoadSpot(long delay){
	  	handler.postDelayed(spotRun, delay);
	  }
    /**
     * Requests a fresh interstitial without showing it; after onDestory clears iad, it does
     * nothing.
     */
    Runnable spotRun = new Runnable() {
		  @Override
		  public void run() {
			  if(iad != null){
				  isLoadShow = false;
				  iad.load();
				  showAdCount("spot", "request");
                 log("spot fail loadAD");
			  }
		  }
	   };

	 
	 @Override
	 public void closeBanner(ViewGroup viewGroup) {				 
		 	if(bannerAd != null){
			 bannerAd.destroy();
			 bannerAd = null;			 
		 	}
		 	bannerLayout.removeAllViews();
			viewGroup.removeAllViews();
	  }

	  @Override
	  public void showSplash(ViewGroup viewGroup) {
		 mAct.startActivity(new Intent(mAct, VivoSplash.class));
	 }
	 /**
	  * countLoad counts interstitial failures since the last ready or show request, and codes
	  * lists the error codes that trigger a delayed retry.
	  */
	 int countLoad = 0;
	 int spotMaxLoad = 10;
 	String [] codes = {"1005","1013","1003"};
     /**
      * Needs init first because it reads ai; the listener is attached only when the ad object is
      * first created.
      */
     @Override
     public void loadSpot() {
		 countLoad = 0;
		 if(iad == null){
			 iad = new VivoInterstialAd(mAct, ai.getSpoid(), new IAdListener(){
			 @Override
			 public void onAdShow() {
                isReady = false;
				 showAdCount("spot", "finish");
                log("spot-onAdShow");
			 }

			 @Override
			 public void onAdReady() {
				 isReady = true;
				 countLoad = 0;
				showAdCount("spot", "ready");
				 // showSpot sets isLoadShow when no ad was ready, so the ad appears as soon as
				 // that load finishes.
				 if(isLoadShow){
					 iad.showAd();
					 isLoadShow = false;
				 }
                 log("spot-onAdReady");
			 }

			 @Override
			 public void onAdFailed(VivoAdError error) {
                 log("spot-onAdFailed:"+error+"  "+countLoad);
				 showAdCount("spot", "fail");
				 countLoad++;
				 // After more than spotMaxLoad failures, no retry is scheduled and isReady is left
				 // as it was.
				 if(countLoad > spotMaxLoad)
				 	return;
				 // retry later only for the configured error codes

				 for(String code:codes){
					 if(code.equals(error.getErrorCode())){
						 // Retries are rate limited: a matching code schedules a reload one second
						 // later only if the previous one was scheduled over 800 ms ago. Two
						 // failures 500 ms apart therefore give one retry.
						 if(System.currentTimeMillis()-stimes > 800){
							 stimes = System.currentTimeMillis();
							 asyncLoadSpot(1000);
						 }
						 break;
					 }
				 }
				 isReady = false;
			 }

			 // Reloads right after close so the next showSpot can display at once.
			 @Override
			 public void onAdClosed() {
				showAdCount("spot", "close");
				 showAdCount("spot", "request");
				 isLoadShow = false;
				iad.load();
			 }

			 @Override
			 public void onAdClick() {
				showAdCount("spot", "click");
			 }
			 });
		 }
		 // Sends no request while an ad is ready or within 3 seconds of the last showBanner or
		 // showSpot; a loadSpot call 2 s after showSpot sends nothing.
		 if(!isReady&&System.currentTimeMillis()-times>3000){
            		 log("loadAd spot");
        			 showAdCount("spot", "request");         		 
        			 isLoadShow = false;
				iad.load();
		 }
     }

	 /**
	  * Requires loadSpot to have created iad first. When no ad is ready, it resets the failure
	  * budget from sMaxLaod (default 5) and loads with auto-show.
	  */
	 @Override
	 public void showSpot(ViewGroup viewGroup) {
		times = System.currentTimeMillis();
        log("show spot isReady:"+isReady);
	    showAdCount("spot", "start");
		if(isReady){
			iad.showAd();
		}else{
			int maxLoad = Configure.getInt(mAct, "sMaxLaod");
			if(maxLoad<=0) maxLoad = 5;
			spotMaxLoad = maxLoad;
			countLoad = 0;
			isLoadShow = true;
			iad.load();
		}
		
	  }
      boolean isReady = false;
      boolean isLoadShow = false;
	  @Override
	  public void onDestory() {
		 if(bannerAd != null){
			  bannerAd.destroy();
			  bannerAd = null;
			  handler.removeCallbacks(spotRun);
		 }
		if(iad != null){
			iad = null;
		}
	  }
 	long stimes = 0,times = 0;
	 /**
	  * Clears the group at once, or five seconds later through a Handler on the calling thread's
	  * looper.
	  */
	 private void removeAd(final ViewGroup view,boolean isDelay){
        log("removeAd splashad isDelay:"+isDelay);
		 if(!isDelay){
			 view.removeAllViews();			
		 }else{
			 new Handler().postDelayed(new Runnable() {					
				 @Override
				 public void run() {
					view.removeAllViews();
				 }
			 }, 5*1000);								
		 }
				
	 }

}
