/*
 * Holds one int identifier constant in a class that cannot be instantiated directly.
 */
package app.ui;

public abstract class ResourceIds {

    public static final int viewId = 2131_363_075;
}
