/*
 * Android entry point of the game, built on the ad-enabled GL game base. A static block picks the
 * store links for the fixed store constant. getStartScreen chooses between a promotion screen and
 * the main menu. onSurfaceCreated loads the shared Assets once and reloads them each time the GL
 * surface is created again.
 */
package com.velviren.game2048;

import android.content.pm.PackageManager;

import com.velviren.framework.Screen;
import com.velviren.framework.impl.GLGameAdMob;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class Game2048 extends GLGameAdMob {
    public static String TOUCH_PROMO_KEY = "farm.heroes.touched";
    public enum EStore {
        eGoogle,
        eSamsung
    }
    public static final EStore store = EStore.eGoogle;
    
    public static String shareLink;
    public static String promoLinkFibo;
    public static String promoLinkEvo;
    public static String promoLinkZ;
    public static String rateLink;
    
    static {
        // store is a constant, so only one branch ever runs. The second branch sets only three
        // links, which leaves promoLinkEvo and promoLinkZ null in that case.
        switch (store) {
        case eGoogle:
            shareLink = "https://play.google.com/store/apps/details?id=com.velviren.game2048";
            promoLinkFibo = "market://details?id=com.velviren.game2048Fibonacci";
            promoLinkEvo = "market://details?id=com.velviren.evo";
            promoLinkZ = "market://details?id=com.velviren.questz";
            rateLink = "market://details?id=com.velviren.game2048";
            break;
        case eSamsung:
            shareLink = "http://apps.samsung.com/venus/topApps/topAppsDetail.as?productId=000000815191&listYN=Y";
            promoLinkFibo = "samsungapps://ProductDetail/com.velviren.game2048Fibonacci";
            rateLink = "samsungapps://ProductDetail/com.velviren.game2048";
            break;
        }
    }

    /**
     * This is a per-instance flag: only the first surface creation of this game object loads the
     * assets, and every later one reloads the textures that already exist.
     */
    boolean            firstTimeCreate = true;
    @Override
    public Screen getStartScreen() {
        if (store == EStore.eGoogle && showPromo()) {
            return new ScreenPromo(this);
        }
        return new ScreenMainMenu(this);
    }
    
    /**
     * Returns true only when the stored promo flag is unset and the named package is not
     * installed. If the package is found, the flag is saved as true, so later calls skip the
     * package lookup and return false.
     */
    private boolean showPromo() {
        if (!getStorage().getBoolean(TOUCH_PROMO_KEY, false)) {
            PackageManager pm = getPackageManager();
            String packageName = "com.velviren.farmfall";
            try {
                pm.getPackageInfo(packageName, PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                return true;
            }
            getStorage().putBoolean(TOUCH_PROMO_KEY, true);
        }
        return false;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        super.onSurfaceCreated(gl, config);
        if(firstTimeCreate) {
            Assets.load(this);
            firstTimeCreate = false;
        } else {
            Assets.reload();
        }
    }
    
    

}
