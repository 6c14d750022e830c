/*
 * Holds four public int constants, one per name, with no other members or behavior.
 */
package injection;

public abstract class LayoutIds {

    public static final int autocompleteMenuItem = 2131558466;

    public static final int infoSheet = 2131558501;

    public static final int pageView = 2131558579;

    public static final int scoreLayout = 2131558639;

}
