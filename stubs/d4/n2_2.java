// Stand-in for the Mobile Ads SDK (an ad service, not rebuilt here): the remote ad loader; it loads nothing.
package d4;

public class n2_2 {
    public final o2_2 params;

    public n2_2(o2_2 params) {
        this.params = params;
    }
}
