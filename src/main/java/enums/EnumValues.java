package enums;

/**
 * Values of an enum kept as ints: codes 1 to count, in declaration order.
 */
public final class EnumValues {
    public static int[] values(int count) {
        // A count of 3 gives {1, 2, 3}, a count of 0 gives an empty array, and a negative count
        // throws.
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = i + 1;
        }
        return values;
    }
}
