// Stand-in for the Mobile Ads SDK (an ad service, not rebuilt here): an ad request, made from its builder.
package w3;

public class f_2 {
    public f_2(j2.f_2 builder) {
    }
}
