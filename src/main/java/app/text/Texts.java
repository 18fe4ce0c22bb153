package app.text;

/**
 * String-template helpers: the pieces are appended as StringBuilder.append would ("null" for null).
 */
public final class Texts {
    private Texts() {
    }

    public static StringBuilder startWith(String text) {
        return new StringBuilder().append(text);
    }

    public static StringBuilder startWithParts(String a, int b, String c, int d, String e) {
        return new StringBuilder().append(a).append(b).append(c).append(d).append(e);
    }

    public static String concat(String a, String b) {
        return a + b;
    }
}
