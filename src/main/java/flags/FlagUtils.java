package flags;

/**
 * Helpers for the app's int-coded kinds (flags 1 image / 2 video, task pass 1..5).
 */
public final class FlagUtils {
    private FlagUtils() {
    }

    /** Kind equality: the values are compared, not tested as bits. */
    public static boolean matches(int a, int b) {
        return a == b;
    }

    /** Ordinal of a task pass: 1 queued gives 0 ... 5 error gives 4. Pass 0 is no pass and throws. */
    public static int statusCode(int pass) {
        if (pass == 0) {
            throw null;
        }
        return pass - 1;
    }

    public static String concat(StringBuilder sb, String a, String b) {
        return sb.append(a).append(b).toString();
    }
}
