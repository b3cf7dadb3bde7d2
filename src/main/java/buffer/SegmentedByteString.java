package buffer;

import java.util.RandomAccess;

import buffer.k_2;

public final class SegmentedByteString extends zm.f implements RandomAccess {

    /**
     * Both arrays are stored as given, not copied.
     */
    public final int[] directory;
    public final k_2[] segments;

    public SegmentedByteString(k_2[] segments, int[] directory) {
        super(0);
        this.segments = segments;
        this.directory = directory;
    }

    @Override // java.util.List, java.util.Collection, zm.f
    public final boolean contains(Object obj) {
        // Only k_2 elements can match. Other types give false here, or -1 in the index methods,
        // without calling super.
        if (obj instanceof k_2) {
            return super.contains((k_2) obj);
        }
        return false;
    }

    @Override // java.util.List
    public final Object get(int i) {
        // An index outside the segments throws ArrayIndexOutOfBoundsException.
        return this.segments[i];
    }

    @Override // zm.f
    public final int getSize() {
        return this.segments.length;
    }

    @Override // java.util.List, java.util.Collection, zm.f
    public final int indexOf(Object obj) {
        if (obj instanceof k_2) {
            return super.indexOf((k_2) obj);
        }
        return -1;
    }

    @Override // java.util.List, java.util.Collection, zm.f
    public final int lastIndexOf(Object obj) {
        if (obj instanceof k_2) {
            return super.lastIndexOf((k_2) obj);
        }
        return -1;
    }
}
