// Stand-in for the Mobile Ads SDK (an ad service, not rebuilt here): the ad request builder; the callers pass 18 as its kind, which it does not read.
package j2;

public class f_2 {
    public f_2(int kind) {
    }
}
