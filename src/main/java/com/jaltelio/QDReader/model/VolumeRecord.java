/*
 * Holds one volume's id, name, times, display order and expand state. toContentValues maps it to
 * database column names.
 */
package com.jaltelio.QDReader.model;

import android.content.ContentValues;

public final class VolumeRecord {
    public int volumeId;
    public String name;
    public long createTime;
    public long   updateTime;
    public int    showOrder;
    public int expand;

    /**
     * volumeId is stored under the key "Id". updateTime is not put, so only the other five fields
     * reach the map.
     */
    public final ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("Id", volumeId);
        values.put("CreateTime", createTime);
        values.put("Name", name);
        values.put("Expand", expand);
        values.put("ShowOrder", showOrder);
        return values;
    }
}
