package color.appearance;

/**
 * Conditions in which the measurement of a color is rendered.
 */
public final class ViewingConditions {
    /**
     * rgbD is kept as passed, so later writes to that array change this instance.
     */
    public ViewingConditions(float n, float aw, float nbb, float ncb, float c, float nc, float[] rgbD,
                      float fl, float flRoot, float z) {
        this.n = n;
        this.aw = aw;
        this.nbb = nbb;
        this.ncb = ncb;
        this.surround = c;
        this.nc = nc;
        this.rgbD = rgbD;
        this.fl = fl;
        this.flRoot = flRoot;
        this.z = z;
    }

    /** Default viewing conditions. */
    public static final ViewingConditions DEFAULT;
    static {
        float adaptingLuminance =
                (float) (androidx.activity.j_2.midGreyLuminance() * 63.66197723675813 / 100.0);

        float surround = 1.0f;

        float[] whitePoint = androidx.activity.j_2.WHITE_POINT_D65;
        float adaptingLuminance1 = adaptingLuminance;
        float[][] matrix = androidx.activity.j_2.XYZ_TO_CAM16RGB;
        // Transform white point XYZ to 'cone'/'rgb' responses
        float[] xyz = whitePoint;
        float rW = xyz[0] * matrix[0][0] + xyz[1] * matrix[0][1] + xyz[2] * matrix[0][2];
        float gW = xyz[0] * matrix[1][0] + xyz[1] * matrix[1][1] + xyz[2] * matrix[1][2];
        float bW = xyz[0] * matrix[2][0] + xyz[1] * matrix[2][1] + xyz[2] * matrix[2][2];
        // Surround is fixed at 1.0 above, so c is always 0.69 here; 0.655 would apply only below
        // 0.9.
        float c = surround >= 0.9 ? 0.69f : 0.655f;
        float f = 1.0f;
        float d =
                f * (1.0f - ((1.0f / 3.6f) * (float) Math.exp((-adaptingLuminance1 - 42.0f) / 92.0f)));
        // The degree of adaptation is clamped to 0..1, so each rgbD entry lies between 1 (no
        // adaptation) and 100 divided by that channel's white response (full adaptation).
        d = d > 1.0 ? 1.0f : d < 0.0 ? 0.0f : d;
        float[] rgbD = {
                d * (100.0f / rW) + 1.0f - d,
                d * (100.0f / gW) + 1.0f - d,
                d * (100.0f / bW) + 1.0f - d
        };
        float k = 1.0f / (5.0f * adaptingLuminance1 + 1.0f);
        float k4 = k * k * k * k;
        float k4F = 1.0f - k4;
        float fl = k4 * adaptingLuminance1 + 0.1f * k4F * k4F * (float) Math.cbrt(adaptingLuminance1 * 5.0);
        // A zero second white point component makes n infinite, and z and ncb are derived from it.
        float n = androidx.activity.j_2.midGreyLuminance() / whitePoint[1];
        // For example, n = 0.2 gives z = 1.48 + 0.447 = 1.927.
        float z = 1.48f + (float) Math.sqrt(n);
        // With n = 0.2, 0.2^0.2 is about 0.7248, so ncb is about 1.0003; nbb takes the same value.
        float ncb = 0.725f / (float) Math.pow(n, 0.2);
        float nbb = ncb;
        float[] rgbAFactors = new float[]{
                (float) Math.pow((fl * rgbD[0] * rW) / 100.0, 0.42),
                (float) Math.pow((fl * rgbD[1] * gW) / 100.0, 0.42),
                (float) Math.pow((fl * rgbD[2] * bW) / 100.0, 0.42),
        };
        float aw =
                ((400.0f * rgbAFactors[0] / (rgbAFactors[0] + 27.13f)) * 2
                        + ((400.0f * rgbAFactors[1]) / (rgbAFactors[1] + 27.13f))
                        + ((400.0f * rgbAFactors[2]) / (rgbAFactors[2] + 27.13f)) * 0.05f) * nbb;
        DEFAULT = new ViewingConditions(
                /* n= */ n,
                /* aw= */ aw,
                /* nbb= */ nbb,
                /* ncb= */ ncb,
                /* c= */ c,
                /* nc= */ f,
                /* rgbD= */ rgbD,
                /* fl= */ fl,
                /* flRoot= */ (float) Math.pow(fl, 0.25),
                /* z= */ z);
    }

    /** Parameter n, defined in CAM16 */
    public final float n;
    /** Parameter Aw, defined in CAM16 */
    public final float aw;
    /** Parameter Nbb, defined in CAM16 */
    public final float nbb;
    /** Parameter Ncb, defined in CAM16 */
    public final float ncb;
    /** Parameter c, defined in CAM16 */
    public final float surround;
    /** Parameter Nc, defined in CAM16 */
    public final float nc;
    /** Parameter RGB_d, defined in CAM16 */
    public final float[] rgbD;
    /** Parameter FL, defined in CAM16 */
    public final float fl;
    /** Parameter FL^0.25, defined in CAM16 */
    public final float flRoot;
    /** Parameter z, defined in CAM16 */
    public final float z;
}
