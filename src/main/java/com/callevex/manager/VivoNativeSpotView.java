/*
 * Fetches one vivo native ad and renders it into this frame. Construction starts a load at once,
 * and the SDK then calls onADLoaded or onNoAD. onADLoaded picks the first response of type 2, 5 or
 * 6 for the icon layout, or otherwise the first of type 1 for the image layout, and reports 1 or 0
 * through the NativeCall. Each layout is inflated by resource name and screen-adapted, and it gets
 * a close button that empties the frame. Exposure and clicks are reported to the ad response. When
 * the "showtip" or "clicktip" switch is on, a per-day counter stored through MySDK limits prompt
 * toasts to the configured "tipnum".
 */
package com.callevex.manager;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.callevex.sdk.Configure;
import com.callevex.sdk.MySDK;
import com.callevex.util.PChannel;
import com.callevex.util.Utils;
import com.umeng.analytics.game.UMGameAgent;
import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.VivoNativeAd;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class VivoNativeSpotView extends FrameLayout implements NativeAdListener{
    private final static String TAG = "Vivonat-my";
	private VivoNativeAd mVivoNativeAd;
    private NativeResponse adItem;
    private Activity mContext;
    /**
     * Root and clickable ad area of the layout inflated last; both are looked up again after each
     * inflate.
     */
    private ViewGroup vivo_view_ad_layout,vivo_native_ad_layout;
    /**
     * Resource names resolved at runtime through Utils, so the inflated layouts must contain ids
     * with exactly these names.
     */
    final String id_vivo_view_ad_layout = "vivo_view_ad_layout";
    final String id_vivo_native_ad_layout = "vivo_native_ad_layout";
    final String id_vivo_img_close = "vivo_img_close";
    final String id_img_logo = "img_logo";
    final String id_text_name = "text_name";
    final String id_text_desc = "text_desc";
    final String id_app_ad_logo = "app_ad_logo";
    final String id_img_poster = "img_poster";
    final String id_vivo_btn_click = "vivo_btn_click";
    private NativeCall mCall = null;
	/**
	 * The context must be an Activity or the cast throws; the load is requested here, and results
	 * arrive later through the listener callbacks.
	 */
	public VivoNativeSpotView(Context context,NativeCall call) {
		super(context);
		mCall = call;
		mContext = (Activity)context;
		loadAD();
		setId(0x424202);
	}
	
	/**
	 * Creates the native ad object once, keyed by the vivo native id from MySDK, and requests ads
	 * on every call with this view as listener.
	 */
	public void loadAD(){		
		if(mVivoNativeAd==null){
			mVivoNativeAd = new VivoNativeAd(mContext, 
					MySDK.getIdModel(PChannel.TAG_VIVO).getNatid(), 
					this);
		}
		mVivoNativeAd.loadAd();
	}
	
	static void log(String s){
		Log.d(TAG, s);
	} 
	
	/**
	 * Skips the call when the frame is already empty and swallows any exception, so close clicks
	 * and failure callbacks can call it freely.
	 */
	@Override
	public void removeAllViews() {
		try{
			if(getChildCount()>0)
				super.removeAllViews();
		}catch(Exception e){
			
		}
		
	}
	
	/**
	 * Rebound to the freshly inflated view by each show method, so later id lookups target that
	 * layout.
	 */
	protected AQuery mAQuery;
	/**
	 * The close button is wired even when adItem is null, but content, reporting and visibility
	 * are set only when an item is present.
	 */
	private void showADIcon(){
        
	    View view = View.inflate(mContext, Utils.getLayoutId(mContext, "vivo_native_spot_icon"), null);
	    addView(view);
	    mAQuery = new AQuery(view);
	    
        UIUtils.doLayoutScreenAdaptation(mContext,
        		(ViewGroup) mAQuery.id(Utils.getfindId(mContext, id_vivo_view_ad_layout)).getView());
        
        vivo_view_ad_layout = (ViewGroup) findViewById(Utils.getfindId(mContext, id_vivo_view_ad_layout));
        vivo_native_ad_layout = (ViewGroup) findViewById(Utils.getfindId(mContext, id_vivo_native_ad_layout));
        
        mAQuery.id(Utils.getfindId(mContext, id_vivo_img_close)).clicked(new OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			removeAllViews();
    		}
    	});
            
        if (adItem != null) {
        	log("showAD:"+adItem.getAdType()+" "+adItem.getDesc());

             mAQuery.id(Utils.getfindId(mContext, id_img_logo))
                     .image(adItem.getIconUrl(), false, true);
             mAQuery.id(Utils.getfindId(mContext, id_text_name)).text(adItem.getTitle());
             mAQuery.id(Utils.getfindId(mContext, id_text_desc)).text(adItem.getDesc());
             mAQuery.id(Utils.getfindId(mContext, id_app_ad_logo)).image(adItem.getAdLogo());
             
             // Exposure is reported against the clickable ad area, so that view must be found
             // before this call.
             adItem.onExposured(vivo_native_ad_layout);//上报
             
             // The button and the whole ad area share the same click logic. With tipnum 3, the
             // toast shows for daily counts 0, 1 and 2, and the counter keeps rising after that.
             mAQuery.id(Utils.getfindId(mContext, id_vivo_btn_click)).clicked(new OnClickListener() {
 				@Override
 				public void onClick(View v) {
 					adItem.onClicked(v);//上报
 					
 					if(Configure.isOpen(mContext, "clicktip")){
 						int tipnum = Configure.getInt(mContext, "tipnum");
 						// The key is the event name followed by the yyyyMMdd date, so the count
 						// starts again each day.
 						String keyN = getDateFmtKey("clicktip");
 						int num = MySDK.getSDK().get(mContext, keyN);
 						if(num < tipnum){
 							Toast.makeText(mContext, "安装app,体验后可获得奖励!", Toast.LENGTH_LONG).show();
 						}
 						MySDK.getSDK().put(mContext, keyN, num+1);		

 						showAdCount("vivo_native",  "clicktip");
 					}else{
 						showAdCount("vivo_native",  "click");
 					}
 				}
 			});
             
             mAQuery.id(Utils.getfindId(mContext, id_vivo_native_ad_layout)).clicked(new OnClickListener() {
 				@Override
 				public void onClick(View v) {
 					adItem.onClicked(v);//上报
 					
 					if(Configure.isOpen(mContext, "clicktip")){
 						int tipnum = Configure.getInt(mContext, "tipnum");
 						String keyN = getDateFmtKey("clicktip");
 						int num = MySDK.getSDK().get(mContext, keyN);
 						if(num < tipnum){
 							Toast.makeText(mContext, "安装app,体验后可获得奖励!", Toast.LENGTH_LONG).show();
 						}
 						MySDK.getSDK().put(mContext, keyN, num+1);		

 						showAdCount("vivo_native",  "clicktip");
 					}else{
 						showAdCount("vivo_native",  "click");
 					}
 				}
 			});

             vivo_view_ad_layout.setVisibility(View.VISIBLE);
        }
	}
	
	/**
	 * The image layout adds a poster image; here only the ad area reports clicks, with no tip
	 * toast and no analytics event.
	 */
	private void showADImg(){
        
	    View view = View.inflate(mContext, Utils.getLayoutId(mContext, "vivo_native_spot_img"), null);
	    addView(view);
	    mAQuery = new AQuery(view);
	    
        UIUtils.doLayoutScreenAdaptation(mContext,
        		(ViewGroup) mAQuery.id(Utils.getfindId(mContext, id_vivo_view_ad_layout)).getView());
        
        vivo_view_ad_layout = (ViewGroup) findViewById(Utils.getfindId(mContext, id_vivo_view_ad_layout));
        vivo_native_ad_layout = (ViewGroup) findViewById(Utils.getfindId(mContext, id_vivo_native_ad_layout));
        
        mAQuery.id(Utils.getfindId(mContext, id_vivo_img_close)).clicked(new OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			removeAllViews();
    		}
    	});
            
        if (adItem != null) {
        	log("showAD:"+adItem.getAdType()+" "+adItem.getDesc());

            mAQuery.id(Utils.getfindId(mContext, id_img_logo)).image(adItem.getIconUrl(), false, true);
             mAQuery.id(Utils.getfindId(mContext, id_img_poster)).image(adItem.getImgUrl(), false, true);
             mAQuery.id(Utils.getfindId(mContext, id_text_name)).text(adItem.getTitle());
             mAQuery.id(Utils.getfindId(mContext, id_text_desc)).text(adItem.getDesc());
             mAQuery.id(Utils.getfindId(mContext, id_app_ad_logo)).image(adItem.getAdLogo());
             
             adItem.onExposured(vivo_native_ad_layout);//上报                          
             
             mAQuery.id(Utils.getfindId(mContext, id_vivo_native_ad_layout)).clicked(new OnClickListener() {
 				@Override
 				public void onClick(View v) {
 					adItem.onClicked(v);//上报
 				}
 			});
             vivo_view_ad_layout.setVisibility(View.VISIBLE);
        }
	}
	
	
	/**
	 * Sends type_event, for example vivo_native_click, as a Umeng event.
	 */
	void showAdCount(String type,String event){
			UMGameAgent.onEvent(mContext, type+"_"+event);
	}
	
	/**
	 * If formatting throws, the bare key is returned, so the counter is no longer per day.
	 */
	String getDateFmtKey(String tipKey){
		try{			
			SimpleDateFormat formatter = new SimpleDateFormat ("yyyyMMdd");
			tipKey +=formatter.format(new Date());
		}catch(Exception e){
		}
		return tipKey;
	}
	
	/**
	 * The search runs in two passes: icon types first, then the image type only as a fallback.
	 */
	@Override
	public void onADLoaded(List<NativeResponse> list) {
		if(list!=null && list.size()>0){
	    	boolean isShow = false;
	    	for(NativeResponse e:list){
	    		adItem = e;
	    		// The first item of type 2, 5 or 6 is shown, and the loop stops there.
	    		if(adItem.getAdType() == 2 ||
	    				adItem.getAdType() == 5||
	    				adItem.getAdType() == 6){
	    			showADIcon();
	    			isShow = true;
	    			if(Configure.isOpen(mContext, "showtip")){
	    				showAdCount("vivo_native",  "showtip");
	    				int tipnum = Configure.getInt(mContext, "tipnum");
	    				String keyN = getDateFmtKey("showtip");
	    				int num = MySDK.getSDK().get(mContext, keyN);
	    				if(num < tipnum){
	    					Toast.makeText(mContext, "点击安装app可获得奖励!", Toast.LENGTH_LONG).show();
	    				}
	    				MySDK.getSDK().put(mContext, keyN, num+1);
	    			}else{
	    				showAdCount("vivo_native",  "show");
	    			}
	    			break;
	    		}
	    	}
	    	// If neither pass finds a match, nothing is shown, adItem stays at the last list
	    	// entry, and the callback still receives 1.
	    	if(!isShow){
	    		for(NativeResponse e:list){
		    		adItem = e;
		    		if(adItem.getAdType() == 1){
		    			showADImg();
		    			break;
		    		}
		    	}
	    	}
			// adItem here is either the shown item or the last entry of the list.
			log("loaded:"+list.size()+"  type:"+adItem.getAdType());
			if(mCall != null)
				mCall.callback(1);
		}else{
			if(mCall != null)
				mCall.callback(0);
			log("NOADReturn");
			removeAllViews();
		}
	}

	/**
	 * Clears any earlier layout before reporting failure to the caller.
	 */
	@Override
	public void onNoAD(AdError adError) {
		log("onNoAD:"+adError);
		removeAllViews();
		if(mCall != null)
			mCall.callback(0);
	}

	/**
	 * Receives 1 when a non-empty list arrived and 0 on an empty list or an SDK error.
	 */
	interface NativeCall{
		public void callback(int res);
	}

}
