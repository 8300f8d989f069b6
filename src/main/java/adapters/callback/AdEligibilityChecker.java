/*
 * Lets a controller fetch its callback; every provider in these files returns one fixed callback.
 */
package adapters.callback;

/**
 * Gives an ad controller the callback its events go to.
 */
public interface AdEligibilityChecker {
    AdCallback getCallback(AdEvent event);
}
