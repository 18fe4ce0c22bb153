// Stand-in for the Mobile Ads SDK (an ad service, not rebuilt here): the ad request builder (merged class id 18).
package j2;

public class f_2 {
    public f_2(int kind) {
    }
}
