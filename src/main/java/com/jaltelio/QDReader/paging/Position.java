package com.jaltelio.QDReader.paging;

public final class Position {
    final EpubPageLoader owner;
    public int segmentIndex;
    public int offset;

    public Position(EpubPageLoader owner, int i, int i2) {
        this.owner = owner;
        this.segmentIndex = i;
        this.offset = i2;
    }

    /**
     * New instance with the same bounds; owner is shared, not duplicated.
     */
    public final Position copy() {
        return new Position(this.owner, this.segmentIndex, this.offset);
    }

    /**
     * Avoids super.clone, so no CloneNotSupportedException without Cloneable.
     */
    @Override
    public final Object clone() {
        return copy();
    }
}
