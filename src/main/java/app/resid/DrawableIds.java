package app.resid;

/**
 * Holds fixed integer drawable resource identifiers. The values run consecutively from 0x7f020022
 * to 0x7f020025.
 */
public abstract class DrawableIds {

    /**
     * The resource identifier of drawableFirst.
     */
    public static final int drawableFirst = 0x7f020022;

    /**
     * The resource identifier of drawableSecond.
     */
    public static final int drawableSecond = 0x7f020023;

    /**
     * The resource identifier of drawableThird.
     */
    public static final int drawableThird = 0x7f020024;

    /**
     * The resource identifier of drawableFourth.
     */
    public static final int drawableFourth = 0x7f020025;

}
