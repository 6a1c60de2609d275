/*
 * Shows a vivo splash ad when the activity starts and finishes the activity once the ad is
 * dismissed, fails to load or cannot be requested. On Android 6.0 and later, onCreate first checks
 * two runtime permissions. The ad request in fetchSplashAD runs only once both are held, either
 * right away or from onRequestPermissionsResult. A denial opens the app's settings page and closes
 * the activity. The SDK reports back through the SplashADListener methods on this same activity,
 * and the canJump flag makes a dismissal that arrives while the activity is in the background wait
 * until it is resumed.
 */
package com.callevex.manager;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.callevex.sdk.MySDK;
import com.callevex.util.PChannel;
import com.callevex.util.Utils;
import com.vivo.ad.model.AdError;
import com.vivo.ad.splash.SplashADListener;
import com.vivo.mobilead.splash.SplashAdParams;
import com.vivo.mobilead.splash.VivoSplashAd;

import java.util.ArrayList;
import java.util.List;

public class VivoSplash extends Activity implements SplashADListener {

    private static final String TAG = "vivo-my";
    private static final int FETCH_TIME_OUT = 3000;

    /**
     * The builder always gets the values assigned at the top of fetchSplashAD, so these initial
     * strings never reach it.
     */
    private static String APP_TITLE = "Vivo广告联盟";
    private static String APP_DESC = "让天下没有难做的广告";

    /**
     * Gate for leaving the screen. next() finishes only when this is already true and otherwise
     * just sets it. onResume sets it true and onPause clears it.
     */
    public boolean canJump = false;

    private String VIVO_SPLASH_ID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        VIVO_SPLASH_ID = MySDK.getIdModel(PChannel.TAG_VIVO).getSpsid();


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //系统版本不低于６．０时需要动态申请权限
            checkAndRequestPermission();
        } else {
            //６．０以下的版本无需动态申请权限
            fetchSplashAD(this, VIVO_SPLASH_ID, this);
        }
    }


    static void log(String msg) {
        Log.d(TAG, msg);
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void checkAndRequestPermission() {
        List<String> lackedPermission = new ArrayList<String>();
        if (!(checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (!(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        // 全部授权了才去进行广告请求
        if (lackedPermission.size() == 0) {
            fetchSplashAD(this, VIVO_SPLASH_ID, this);
        } else {
            // 请求权限方法
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            // Request code 1024 must match the one checked in onRequestPermissionsResult, or the
            // result is handled as a denial.
            requestPermissions(requestPermissions, 1024);
        }
    }

    /**
     * Returns false at the first denied entry. An empty array never enters the loop, so it counts
     * as all granted.
     */
    private boolean hasAllPermissionsGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any other request code or any denial takes the else branch: a long toast, then this
        // package's app details settings page, then finish(), so no ad is requested.
        if (requestCode == 1024 && hasAllPermissionsGranted(grantResults)) {
            // 全部授权了才去进行广告请求
            fetchSplashAD(this, VIVO_SPLASH_ID, this);
        } else {
            Toast.makeText(this, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
            finish();
        }
    }

    private void fetchSplashAD(Activity activity, String posId, SplashADListener adListener) {
        // Each call replaces both static strings: the title comes from the string that Utils finds
        // under the name app_name, and the description is a fixed text.
        APP_TITLE = Utils.getString(activity, Utils.getStringId(activity,"app_name"));
        APP_DESC = "经典趣味休闲小游戏";
        try {
            SplashAdParams.Builder builder = new SplashAdParams.Builder();
            builder.setFetchTimeout(FETCH_TIME_OUT);
            builder.setTitle(APP_TITLE);
            builder.setDesc(APP_DESC);


            // The ad object is not stored, and results arrive through adListener, which is always
            // this activity here. Any exception while building or constructing it skips the ad and
            // finishes at once.
            new VivoSplashAd(activity, posId, adListener, builder.build());
        } catch (Exception e) {
            log("error:" + e);
            e.printStackTrace();
            //直接跳转到主页面
            toNextActivity();
        }

    }

    @Override
    public void onADDismissed() {
        log("onADDismissed");
        // Goes through the canJump gate rather than finishing directly, so a dismissal while
        // paused waits for onResume.
        next();
    }

    @Override
    public void onNoAD(AdError vivoAdError) {
        // Unlike a dismissal, a failure bypasses canJump and finishes even if the activity is
        // paused.
        log("onNoAD:" + vivoAdError.getErrorMsg());
        //直接跳转到主页面
        toNextActivity();
    }

    @Override
    public void onADPresent() {
        log("onADPresent");
    }

    @Override
    public void onADClicked() {
        log("onADClicked");
    }


    /**
     * Example: after onResume canJump is true, so a dismissal finishes at once. After onPause it
     * is false, so the dismissal only sets it, and the next onResume calls next() again, which
     * then finishes.
     */
    private void next() {
        if (canJump) {
            toNextActivity();
        } else {
            canJump = true;
        }
    }

    /**
     * Only finishes this activity. No other activity is started here.
     */
    private void toNextActivity() {
        finish();
    }


    @Override
    protected void onPause() {
        super.onPause();
        //离开页面时重置，避免返回此页面时立即跳转
        canJump = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // True here only if a dismissal arrived after onPause cleared the flag, so next()
        // finishes. Setting it true afterwards lets a later dismissal finish directly.
        if (canJump) {
            next();
        }
        canJump = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back and home key codes so a key press does not leave the splash. All other
        // keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
