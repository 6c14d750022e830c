package app.resid;

/**
 * Holds fixed integer attribute resource identifiers. The values run consecutively from 0x7f010031
 * to 0x7f010034.
 */
public abstract class AttrIds {

    /**
     * The resource identifier of attrFirst.
     */
    public static final int attrFirst = 0x7f010031;

    /**
     * The resource identifier of attrSecond.
     */
    public static final int attrSecond = 0x7f010032;

    /**
     * The resource identifier of attrThird.
     */
    public static final int attrThird = 0x7f010033;

    /**
     * The resource identifier of attrFourth.
     */
    public static final int attrFourth = 0x7f010034;

}
