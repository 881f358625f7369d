/*
 * Holds four float edge values, each 0 in a new instance.
 */
package c.g.a.ads;

public class NativeAdStyle {
    public float top;
    public float left;
    public float right;
    public float bottom;

    public NativeAdStyle() {
        super();
    }
}
