/*
 * Holds a single public int constant named closeInfo.
 */
package injection;

public abstract class DrawableIds {

    public static final int closeInfo = 2131231323;

}
