// Stand-in for the Mobile Ads SDK (an ad service, not rebuilt here): the remote ad loader builder.
package d4;

import android.os.RemoteException;

import com.google.android.gms.internal.ads.ni;

public class e0_2 {
    public e0_2(String adUnitId) {
    }

    public void w3(ni listener) throws RemoteException {
    }

    public n2_2 d() throws RemoteException {
        return new n2_2(new o2_2());
    }
}
