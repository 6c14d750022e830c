/*
 * Declares one fixed int constant in an abstract holder class that has no other members.
 */
package app.ids;

public abstract class SingleResourceIds {
    public static final int resourceId = 2130968800;
}
