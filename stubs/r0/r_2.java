// Stand-in for a shrunk Kotlin runtime's failure factory: a wraps a throwable as a failed result.
package r0;

public final class r_2 {
    public static final class Failure {
        public final Throwable exception;

        Failure(Throwable exception) {
            this.exception = exception;
        }
    }

    public static Object a(Throwable throwable) {
        return new Failure(throwable);
    }
}
