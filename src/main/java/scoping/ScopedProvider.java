package scoping;

/**
 * Marker type with no methods beyond L6.a_2.
 */
public interface ScopedProvider extends L6.a_2 {}
