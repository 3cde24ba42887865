// Stand-in for the Kotlin runtime's EnumEntriesKt (kotlin.enums.EnumEntriesKt), under its obfuscated name b4.b_2.
package b4;

public final class b_2 {
    private b_2() {}

    /** enumEntries(values()): an unmodifiable list of the constants. */
    public static <E extends Enum<E>> a_2<E> a(E[] entries) {
        return new a_2<>(entries);
    }
}
