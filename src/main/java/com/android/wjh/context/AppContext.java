/*
 * Holds process-wide state as an Application subclass: a static ImageLoader with shared display
 * options, the lazily opened "WJH" preferences, login data with a counter for MAC codes, three
 * server URLs and a Client. onCreate configures the image loader, creates the Client and registers
 * receiveListener on it, so a successful BaseUrlResponse arriving later fills the URL fields.
 * Screens register LoginOutTime callbacks, at most one per class, and notifyOutTime calls each of
 * them. getMacCode depends on setLoginInfo having been called first, since it reads the trans key
 * from it.
 */
package com.android.wjh.context;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.telephony.TelephonyManager;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.android.wjh.bean.DiscoverStudent;
import com.android.wjh.client.Client;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.request.BaseUrlRequest;
import com.android.wjh.client.request.BaseUrlResponse;
import com.android.wjh.data.LoginInfo;
import com.android.wjh.data.Rich;
import com.android.wjh.data.UserInfo;
import com.android.wjh.util.BinaryUtil;
import com.android.wjh.util.DESUtil;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;

public class AppContext extends Application {
    private SharedPreferences settings;
    /**
     * Set to the application in onCreate; static so code without its own context can reach it.
     */
    public static   Context  Context;
    public static  ImageLoader mImageLoader=ImageLoader.getInstance();
    /**
     * Shared by displayGeneralImg: caches in memory and on disk, honours EXIF orientation and
     * decodes as RGB_565, which takes two bytes per pixel instead of four.
     */
    static DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .considerExifParams(true)

            .bitmapConfig(Bitmap.Config.RGB_565).build();

    private DiscoverStudent discoverstudent;
    private boolean isLogin = false;
    private LoginInfo LoginInfo;
    private UserInfo userInfo ;
    private String imageUploadUrl ;//图片上传地址
    private String contractDownloadUrl;//合同图片下载地址
    private String infoImageReadUrl;//消息图片下载地址
    private Rich rich;
    private Client client;
    /**
     * Login timeout callbacks; addListenerIfNotExist keeps at most one per concrete class.
     */
    private List<LoginOutTime> listeners = new ArrayList<>();
    public interface LoginOutTime{
        void outTime();
    }
    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned here so getInstance returns the running application instead of constructing a
        // new one.
        appContext = this;
        initImageLoader(getApplicationContext());
        // 初始化Client
        client = new Client();
        // Registered right after creation so replies to requests such as sendReq reach the URL
        // fields.
        client.addOnReceiveListener(receiveListener);
        Context=this;

        CrashReport.initCrashReport(getApplicationContext(), "900034846", false);
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
    }

    @Override
    public void onTerminate() {
        // Listeners are detached before the reference is dropped; getClient would afterwards build
        // a fresh Client with no listener.
        client.removeAllOnReceiveListener();
        client = null;
        ImageLoader.getInstance().stop();
        ImageLoader.getInstance().destroy();
        super.onTerminate();


    }

    private static AppContext appContext = null;

    /**
     * Returns the instance set in onCreate; only before onCreate has run does it construct a bare
     * AppContext that has not gone through onCreate.
     */
    public static synchronized AppContext getInstance() {
        if (appContext == null) {
            appContext = new AppContext();
        }

        return appContext;
    }

    /**
     * 初始化ImageLoader
     *
     * @param context
     */
    public static void initImageLoader(Context context) {
        // Image work runs two steps below normal thread priority, and LIFO makes the most recently
        // requested image load first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                // 不在内存中缓存同一图片的多个尺寸，避免OOM异常
                .denyCacheImageMultipleSizesInMemory()
                // 磁盘缓存文件名使用MD5
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                // 线程执行顺序 后进先出
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                        // 写入调试日志
                .writeDebugLogs().build();
        ImageLoader.getInstance().init(config);
    }

    public static String getIMIE(Context context) {
        // The caller needs the phone-state permission for getDeviceId; the id is returned with an
        // "imie:" prefix.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE);
        return "imie:" + tm.getDeviceId();
    }

    public static void displayGeneralImg(String url,ImageView imageView){
        if(!url.contains("http://") && !url.contains("https://")){
            mImageLoader.displayImage("http://"+url, imageView, options);
        }else{
            mImageLoader.displayImage(url, imageView, options);
        }
    }
    /**
     * Opens the private "WJH" preferences once and caches them; the context passed on the first
     * call is the one used.
     */
    public SharedPreferences getSettings(Context context) {
        if (settings == null) {
            settings = context.getSharedPreferences("WJH", context.MODE_PRIVATE);
        }
        return settings;
    }

    /**
     * Writes one string and commits synchronously, so the value is stored when this returns.
     */
    public void setSettingItem(Context context, String settingName,
                               String settingValue) {
        if (settings == null) {
            settings = context.getSharedPreferences("WJH", context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(settingName, settingValue);
        editor.commit();
    }

    /**
     * Same lazy open as getSettings; removing a key that is absent still commits without error.
     */
    public void removeSettingItem(Context context, String settingName) {
        if (settings == null) {
            settings = context.getSharedPreferences("WJH", context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = settings.edit();
        editor.remove(settingName);
        editor.commit();
    }





    public DiscoverStudent getDiscoverstudent() {
        return discoverstudent;
    }

    public void setDiscoverstudent(DiscoverStudent discoverstudent) {
        this.discoverstudent = discoverstudent;
    }


    public boolean isLogin() {
        return isLogin;
    }

    /**
     * Any change of login state restarts the MAC counter at 0, so codes after a new login begin
     * again from index 0.
     */
    public void setLogin(boolean login) {
        index = 0;
        isLogin = login;
    }
    public LoginInfo getLoginInfo() {
        return LoginInfo;
    }

    public void setLoginInfo(LoginInfo loginInfo) {
        LoginInfo = loginInfo;
    }



    /**
     * Counter mixed into the DES key by getMacCode; it runs from 0 to 9999 and then wraps.
     */
    private int index = 0;

    /**
     * Encrypts the fixed eight ASCII zeros with DES under a key built from the login trans key
     * followed by the counter filled to 8 characters by BinaryUtil.getFillString, hex-encodes the
     * result and keeps its first 4 hex characters, i.e. two bytes. Each call advances the counter,
     * so consecutive calls use different keys.
     */
    public String getMacCode(){
        String src="00000000";
        // Once index reaches 10000 it is reset; e.g. the call after the one using 9999 uses 0
        // again.
        if(index > 9999){
            index = 0;
        }
        String desKey=LoginInfo.getTransKey()+BinaryUtil.getFillString(String.valueOf(index),8);
        String macc = BinaryUtil.bytesToHexString(DESUtil.DESEncrypt(src.getBytes(), BinaryUtil.hexStringToByteArray(desKey)));
        index ++;
        return macc.substring(0,4);
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public String getImageUploadUrl() {
        return imageUploadUrl;
    }

    public void setImageUploadUrl(String imageUploadUrl){
        this.imageUploadUrl = imageUploadUrl;
    }

    /**
     * Only a successful BaseUrlResponse changes state, overwriting all three URLs together; any
     * other or failed response is ignored.
     */
    private Client.OnReceiveListener receiveListener = new Client.OnReceiveListener() {
        @Override
        public void onReceive(Response response, Object tag) {
            if (response != null && response.isSuccess()) {
                if (response instanceof BaseUrlResponse) {
                    BaseUrlResponse baseUrlResponse = (BaseUrlResponse) response
                            ;
                    imageUploadUrl = baseUrlResponse.getImageUploadUrl();
                    contractDownloadUrl = baseUrlResponse.getContractDownloadUrl();
                    infoImageReadUrl = baseUrlResponse.getInfoImageReadUrl();
                }

            }
        }
    };

    public Client.OnReceiveListener getReceiveListener() {
        return receiveListener;
    }

    /**
     * Only swaps the field; the Client keeps the listener that onCreate registered.
     */
    public void setReceiveListener(Client.OnReceiveListener receiveListener) {
        this.receiveListener = receiveListener;
    }

    /**
     * Sends the URL request asynchronously; the reply comes back through the Client's listeners,
     * where receiveListener stores the URLs.
     */
    private void sendReq(){
        BaseUrlRequest request = new BaseUrlRequest();
        request.setMessageCode("00001");
        request.setRequestEnd("02");
        client.asyncSendRequest(request);
    }

    public String getContractDownloadUrl() {
        return contractDownloadUrl;
    }

    public void setContractDownloadUrl(String contractDownloadUrl) {
        this.contractDownloadUrl = contractDownloadUrl;
    }

    public String getInfoImageReadUrl() {
        return infoImageReadUrl;
    }

    public void setInfoImageReadUrl(String infoImageReadUrl) {
        this.infoImageReadUrl = infoImageReadUrl;
    }

    public Rich getRich() {
        return rich;
    }

    public void setRich(Rich rich) {
        this.rich = rich;
    }

    /**
     * Calls each registered callback in insertion order on the caller's thread.
     */
    public synchronized void notifyOutTime() {
        for (LoginOutTime listener : listeners) {
            listener.outTime();
        }
    }
    /**
     * Duplicates are judged by class: a second instance of an already registered class is dropped
     * even if it is a different object; null is ignored.
     */
    public void addListenerIfNotExist(LoginOutTime listener) {
        if (listener != null) {
            for (LoginOutTime l : listeners) {
                if (l.getClass() == listener.getClass()) {
                    return; // 已有同类监听，则不用添加新监听
                }
            }
            listeners.add(listener);
        }
    }

    /**
     * Removes by equals, so an instance that addListenerIfNotExist dropped is simply not found.
     */
    public void removeListener(LoginOutTime listener) {
        listeners.remove(listener);
    }

    /**
     * Creates a Client lazily, e.g. after onTerminate cleared it; a Client made here has no
     * receiveListener registered.
     */
    public Client getClient() {
        if (client == null) {
            client  = new Client();
        }
        return client;
    }

    public void setClient(Client client) {
        this.client = client;
    }
}
