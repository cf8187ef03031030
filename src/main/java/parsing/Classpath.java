package parsing;

public final class Classpath {

    /**
     * True when the named class can be loaded, so an optional library is on the classpath.
     */
    public static boolean isClassAvailable(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
