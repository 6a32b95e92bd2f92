/*
 * Marker interface with no methods, so any class can implement it.
 */
package app.health.core.oxygen.source;

public interface HttpDataSource {
}
