// Stand-in for the Mobile Ads SDK (an ad service, not rebuilt here): the request configuration sent to the remote manager.
package adsclient;

import adsconfig.RequestSettings;

public class RequestConfigurationParcel {
    public final int childDirectedTreatment;
    public final int underAgeOfConsent;

    public RequestConfigurationParcel(RequestSettings settings) {
        childDirectedTreatment = settings.childDirectedTreatment;
        underAgeOfConsent = settings.underAgeOfConsent;
    }
}
