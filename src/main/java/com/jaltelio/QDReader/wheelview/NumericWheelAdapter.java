/*
 * Wheel adapter that offers the integers from minValue to maxValue inclusive, optionally formatted
 * with a String.format pattern. The shown constructors always set minValue to 0, so item i shows
 * the number i.
 */
package com.jaltelio.QDReader.wheelview;

public final class NumericWheelAdapter implements WheelAdapter {

    public NumericWheelAdapter() {
        // Default range is 0 to 9, which gives ten items.
        this(9);
    }

    public NumericWheelAdapter(int i) {
        this(i, null);
    }

    public NumericWheelAdapter(int i, String s) {
        minValue = 0;
        maxValue = i;
        format = s;
    }

    @Override
    public final int getMaximumLength() {
        // Width in characters of the widest value, plus one for a minus sign when the range goes
        // below zero; a max of 123 gives 3.
        int i = Integer.toString(Math.max(Math.abs(maxValue), Math.abs(minValue))).length();
        if (minValue < 0) {
            i++;
        }
        return i;
    }

    @Override
    public final String getItem(int i) {
        if (i >= 0 && i < getItemsCount()) {
            // The index is shifted by minValue to get the value shown.
            i += minValue;
            if (format != null) {
                return String.format(format, new Object[] {
                        Integer.valueOf(i)
                });
            } else {
                return Integer.toString(i);
            }
        } else {
            // An out-of-range index returns null instead of throwing.
            return null;
        }
    }

    @Override
    public final int getItemsCount() {
        return (maxValue - minValue) + 1;
    }

    private String format;
    private int maxValue;
    private int minValue;
}
