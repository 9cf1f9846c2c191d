package errors.ads.use.util;

/**
 * Its one method tells whether a class of the given name can be loaded.
 */
public final class AdUtil {

    // Whether a class of that name loads
    public static boolean check(String className) {
        try {
            // This also initializes the class, so an error in its static setup reads as absent.
            Class.forName(className);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
