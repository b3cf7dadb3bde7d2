package buffer;

import java.util.RandomAccess;


public final class SegmentedByteString extends zm.f implements RandomAccess {

    /**
     * Both arrays are stored as given, not copied.
     */
    public final int[] directory;
    public final ByteString[] segments;

    public SegmentedByteString(ByteString[] segments, int[] directory) {
        super(0);
        this.segments = segments;
        this.directory = directory;
    }

    @Override // java.util.List, java.util.Collection, zm.f
    public final boolean contains(Object element) {
        // Only ByteString elements can match. Other types give false here, or -1 in the index methods,
        // without calling super.
        if (element instanceof ByteString) {
            return super.contains((ByteString) element);
        }
        return false;
    }

    @Override // java.util.List
    public final Object get(int index) {
        // An index outside the segments throws ArrayIndexOutOfBoundsException.
        return this.segments[index];
    }

    @Override // zm.f
    public final int getSize() {
        return this.segments.length;
    }

    @Override // java.util.List, java.util.Collection, zm.f
    public final int indexOf(Object element) {
        if (element instanceof ByteString) {
            return super.indexOf((ByteString) element);
        }
        return -1;
    }

    @Override // java.util.List, java.util.Collection, zm.f
    public final int lastIndexOf(Object element) {
        if (element instanceof ByteString) {
            return super.lastIndexOf((ByteString) element);
        }
        return -1;
    }
}
