package scoping;

/**
 * Marker type with no methods beyond javax.inject.Provider.
 */
public interface ScopedProvider extends javax.inject.Provider {}
