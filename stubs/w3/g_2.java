// Stand-in for the Mobile Ads SDK (an ad service, not rebuilt here): a banner size; k is the invalid size, d marks an anchored adaptive size.
package w3;

public class g_2 {
    public static final g_2 k = new g_2(0, 0);

    public final int width;
    public final int height;
    public boolean d;

    public g_2(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
