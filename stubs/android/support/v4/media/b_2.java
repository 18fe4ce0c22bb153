// Stand-in for the Mobile Ads SDK (an ad service, not rebuilt here): the client API broker that the native ad loader is built with.
package android.support.v4.media;

public class b_2 {
}
