package flags;

/**
 * Helpers left by R8 for the app's unboxed enums (flags 1 image / 2 video, task pass 1..5).
 */
public final class FlagUtils {
    private FlagUtils() {
    }

    /** Enum equality: the values are compared, not tested as bits. */
    public static boolean matches(int a, int b) {
        return a == b;
    }

    public static boolean equal(int a, int b) {
        return matches(a, b);
    }

    public static boolean hasFlag(int a, int b) {
        return matches(a, b);
    }

    public static boolean isType(int a, int b) {
        return matches(a, b);
    }

    /** Ordinal of a task pass: 1 queued gives 0 ... 5 error gives 4. Pass 0 is a null enum and throws. */
    public static int statusCode(int pass) {
        if (pass == 0) {
            throw null;
        }
        return pass - 1;
    }

    public static int ordinal(int pass) {
        return statusCode(pass);
    }

    public static String concat(StringBuilder sb, String a, String b) {
        return sb.append(a).append(b).toString();
    }
}
