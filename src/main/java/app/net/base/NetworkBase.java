/*
 * Declares an empty public base class with no fields or methods.
 */
package app.net.base;

public class NetworkBase {
}
