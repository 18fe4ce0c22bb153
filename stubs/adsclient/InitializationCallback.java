// Stand-in for the Mobile Ads SDK (an ad service, not rebuilt here): the initialization callback handed to the remote manager.
package adsclient;

public class InitializationCallback {
    public final AdsSettingManager manager;

    public InitializationCallback(AdsSettingManager manager) {
        this.manager = manager;
    }
}
