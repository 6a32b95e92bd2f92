/*
 * Declares an empty public interface with no methods or constants.
 */
package app.net.contract;

public interface ErrorContract {
}
