// Stand-in for a shrunk Kotlin runtime's setOf: d returns the elements as an ordered set.
package s0;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public final class O_2 {
    public static <T> Set<T> d(T[] elements) {
        return new LinkedHashSet<>(Arrays.asList(elements));
    }
}
