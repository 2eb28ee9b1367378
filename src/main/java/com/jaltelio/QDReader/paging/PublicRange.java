package com.jaltelio.QDReader.paging;

public final class PublicRange {
    final Owner owner;
    public int start;
    public int end;

    public PublicRange(Owner owner, int i, int i2) {
        this.owner = owner;
        this.start = i;
        this.end = i2;
    }

    /**
     * New instance with the same bounds; owner is shared, not duplicated.
     */
    public final PublicRange copy() {
        return new PublicRange(this.owner, this.start, this.end);
    }

    /**
     * Avoids super.clone, so no CloneNotSupportedException without Cloneable.
     */
    @Override
    public final Object clone() {
        return copy();
    }
}
