// Stand-in for the Mobile Ads SDK (an ad service, not rebuilt here): request configuration of the settings manager; -1 means unset.
package adsconfig;

public class RequestSettings {
    public int childDirectedTreatment = -1;
    public int underAgeOfConsent = -1;
}
