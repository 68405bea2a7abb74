package app.clima.premper;

/**
 * One element's place in one design format: its left edge x, its top t and bottom b (either may be
 * Float.NEGATIVE_INFINITY when unset), its width w and height h, all in the format's design pixels.
 */
public class LayoutDesc
{
    public int format;
    public float x;
    public float t;
    public float b;
    public float w;
    public float h;

    // the keyline offsets and the flow offset are unset until a caller assigns them
    public float offsetToHorizontalKeylineT = Float.NEGATIVE_INFINITY;
    public float offsetToHorizontalKeylineB = Float.NEGATIVE_INFINITY;
    public float offsetInFlow = Float.NEGATIVE_INFINITY;
    public String contentTransformMatricesString;
    public boolean floatsInFlow;

    public LayoutDesc( int format, float x, float t, float b, float w, float h )
    {
        this.format = format;
        this.x = x;
        this.t = t;
        this.b = b;
        this.w = w;
        this.h = h;
    }
}
