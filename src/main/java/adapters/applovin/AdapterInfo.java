/*
 * Declares an empty public class with no fields or methods.
 */
package adapters.applovin;

public class AdapterInfo {

}
