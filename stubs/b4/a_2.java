// Stand-in for the Kotlin runtime's EnumEntries (kotlin.enums.EnumEntries), under its obfuscated name b4.a_2.
package b4;

import java.util.AbstractList;

public final class a_2<E extends Enum<E>> extends AbstractList<E> {
    private final E[] entries;

    a_2(E[] entries) {
        this.entries = entries;
    }

    @Override
    public E get(int index) {
        return entries[index];
    }

    @Override
    public int size() {
        return entries.length;
    }
}
