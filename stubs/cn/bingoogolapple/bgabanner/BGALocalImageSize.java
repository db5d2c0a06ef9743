// Stand-in for BGABanner's BGALocalImageSize (cn.bingoogolapple.bgabanner, missing from the served
// bga-banner 2.1.7): the largest and smallest size at which local guide images are decoded.
package cn.bingoogolapple.bgabanner;

public class BGALocalImageSize {

    public final int maxWidth;
    public final int maxHeight;
    public final float minWidth;
    public final float minHeight;

    public BGALocalImageSize(int maxWidth, int maxHeight, float minWidth, float minHeight) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.minWidth = minWidth;
        this.minHeight = minHeight;
    }
}
