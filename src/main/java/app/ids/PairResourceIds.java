/*
 * Declares two fixed int constants in an abstract holder class that has no other members.
 */
package app.ids;

public abstract class PairResourceIds {
    public static final int firstResourceId = 2131099739;

    public static final int secondResourceId = 2131099740;
}
