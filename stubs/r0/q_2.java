// Stand-in for a shrunk Kotlin runtime's result wrapper: o is its companion, b wraps a value.
package r0;

public final class q_2 {
    public static final a_2 o = new a_2();

    public static final class a_2 {
    }

    public static Object b(Object value) {
        return value;
    }
}
