package com.jaltelio.QDReader.paging;

final class Range {
    final ExitAppListener owner;
    public int start;
    public int end;

    public Range(ExitAppListener owner, int i, int i2) {
        this.owner = owner;
        this.start = i;
        this.end = i2;
    }

    /**
     * Copies start and end; the owner reference stays shared.
     */
    public final Range copy() {
        return new Range(this.owner, this.start, this.end);
    }

    /**
     * Delegates to copy rather than super.clone, so Cloneable is not needed.
     */
    @Override
    public final Object clone() {
        return copy();
    }
}
