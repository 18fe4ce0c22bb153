// Stand-in for the Mobile Ads SDK (an ad service, not rebuilt here): the parameters of a loader that loads nothing.
package d4;

public class o2_2 {
}
