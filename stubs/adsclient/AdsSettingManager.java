// Stand-in for the Mobile Ads SDK (an ad service, not rebuilt here): the settings manager that App.onCreate initializes. No network call is made.
package adsclient;

import android.content.Context;
import android.os.RemoteException;

import adsconfig.RequestSettings;

public class AdsSettingManager {
    private static final AdsSettingManager INSTANCE = new AdsSettingManager();

    public final Object lock = new Object();
    public final Object managerLock = new Object();
    public boolean initializing;
    public boolean initialized;
    public RemoteManager remoteManager;
    public final RequestSettings requestSettings = new RequestSettings();

    public static AdsSettingManager getInstance() {
        return INSTANCE;
    }

    public void ensureManager(Context context) throws RemoteException {
        if (remoteManager == null) {
            remoteManager = new RemoteManager();
        }
    }

    /** Finishes initialization: nothing is loaded, the manager only records that it is ready. */
    public void startInitialization(Context context) {
        synchronized (lock) {
            initializing = false;
            initialized = true;
        }
    }

    /** The SDK's remote manager; it keeps what it is given. */
    public static class RemoteManager {
        public InitializationCallback initializationCallback;
        public Object adapterCreator;
        public RequestConfigurationParcel requestConfiguration;

        public void setInitializationCallback(InitializationCallback callback) throws RemoteException {
            initializationCallback = callback;
        }

        public void setAdapterCreator(Object creator) throws RemoteException {
            adapterCreator = creator;
        }

        public void setRequestConfiguration(RequestConfigurationParcel parcel) throws RemoteException {
            requestConfiguration = parcel;
        }
    }
}
