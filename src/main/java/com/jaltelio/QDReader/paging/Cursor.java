package com.jaltelio.QDReader.paging;

final class Cursor {
    final SegmentList owner;
    public int segmentIndex;
    public int offset;

    public Cursor(SegmentList owner, int i, int i2) {
        this.owner = owner;
        this.segmentIndex = i;
        this.offset = i2;
    }

    /**
     * Copies segmentIndex and offset; the owner reference stays shared.
     */
    public final Cursor copy() {
        return new Cursor(this.owner, this.segmentIndex, this.offset);
    }

    /**
     * Delegates to copy rather than super.clone, so Cloneable is not needed.
     */
    @Override
    public final Object clone() {
        return copy();
    }
}
