/*
 * Sets up the process-wide state when the application starts: the static instance, the processing
 * queue as LiveData over an empty list, the item list and the default preferences. It then quiets
 * FFmpegKit logging and queues StartupTask on a background thread. Last, it starts the mobile ads
 * SDK at most once, using flags that are checked under a lock. Flags decide which thread finishes
 * that setup. Other classes read App.instance, and ProcessingService reads App.instance.itemList,
 * so they need onCreate to have run first.
 */
package com.lorleto.videoflip;

import adsclient.AdsSettingManager;
import adsclient.ClientFlags;
import adsclient.InitializationCallback;
import adsclient.InitializationTask;
import adsclient.RequestConfigurationParcel;

import adsconfig.RequestSettings;

import adslog.AdsLog;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.RemoteException;
import android.preference.PreferenceManager;

import androidx.lifecycle.MutableLiveData;

import com.arthenica.ffmpegkit.FFmpegKitConfig;
import com.arthenica.ffmpegkit.Level;
import com.google.android.gms.internal.ads.hs;
import com.google.android.gms.internal.ads.nl;
import com.google.android.gms.internal.ads.vf;
import com.google.android.gms.internal.ads.we;

import java.util.ArrayList;

import startup.StartupTask;

public class App extends Application {
    /**
     * Each path is built once when the class loads and ends with a slash, so a file name can be
     * added straight after it.
     */
    public static final String moviesDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getAbsolutePath() + "/VideoFlip/";
    public static final String picturesDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/VideoFlip/";
    public static App instance;
    public MutableLiveData processingQueue;
    public ArrayList itemList;
    public SharedPreferences preferences;

    @Override
    public final void onCreate() {
        super.onCreate();
        // Set before the background startup task is queued, so code reached from that task can
        // already use App.instance.
        instance = this;
        processingQueue = new MutableLiveData(new ArrayList());
        itemList = new ArrayList();
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // AV_LOG_PANIC is FFmpeg's least verbose level that still logs, so only panic messages get
        // through.
        FFmpegKitConfig.setLogLevel(Level.AV_LOG_PANIC);
        AsyncTask.execute(new StartupTask());
        AdsSettingManager settingManager = AdsSettingManager.getInstance();

        // Mobile ads
        synchronized (settingManager.lock) {
            // The flags are checked and set in one synchronized block, so only one caller gets
            // past it. A caller turned away here returns from onCreate itself, so nothing that
            // must always run may be added below this point.
            if (settingManager.initializing) {
                return;
            }
            if (settingManager.initialized) {
                return;
            }
            settingManager.initializing = true;
        }
        synchronized (settingManager.managerLock) {
            try {
                settingManager.ensureManager(this);
                settingManager.remoteManager.setInitializationCallback(new InitializationCallback(settingManager));
                settingManager.remoteManager.setAdapterCreator(new nl());
                RequestSettings requestSettings = settingManager.requestSettings;
                // -1 in both fields is treated as not set, so the configuration is sent only when
                // at least one of them differs from -1.
                if (requestSettings.childDirectedTreatment != -1 || requestSettings.underAgeOfConsent != -1) {
                    try {
                        settingManager.remoteManager.setRequestConfiguration(new RequestConfigurationParcel(requestSettings));
                    } catch (RemoteException e) {
                        AdsLog.warn(e, "Unable to set request configuration parcel.");
                    }
                }
            } catch (RemoteException e) {
                // Even after this failure, the code goes on to call we.a and start initialization
                // below.
                AdsLog.error(e, "MobileAdsSettingManager initialization failed");
            }
            we.a(this);
            // Chooses the thread the ads SDK finishes initializing on
            if (((Boolean) vf.a.l()).booleanValue()
                    && ((Boolean) ClientFlags.shared.store.get(we.p9)).booleanValue()) {
                AdsLog.debug("Initializing on bg thread");
                // Both branches that use another thread also need the we.p9 value in ClientFlags
                // to be true. Otherwise the code falls through to the calling thread, and the last
                // argument (0 or 1) marks which branch built the task.
                hs.a.execute(new InitializationTask(settingManager, this, 0));
            } else if (((Boolean) vf.b.l()).booleanValue()
                    && ((Boolean) ClientFlags.shared.store.get(we.p9)).booleanValue()) {
                hs.b.execute(new InitializationTask(settingManager, this, 1));
            } else {
                AdsLog.debug("Initializing on calling thread");
                // This runs on the main thread while managerLock is held.
                settingManager.startInitialization(this);
            }
        }
    }
}
