/*
 * Holds a static table of 60 emoji drawable resource ids, filled once when the class is first
 * initialised. Index n holds newface_(n+1), so turning an index into a drawable name needs an
 * offset of one. For example, FaceImageGetter2 resolves the source "5" to newface_5, which sits at
 * index 4 here.
 */
package com.jaltelio.QDReader.ui.view;

import com.jaltelio.QDReader_C2851753.R;

public final class FaceIds
{
  /**
   * Entries are boxed Integers in a fixed-length array. Valid indexes run from 0 to 59, and index
   * 60 throws ArrayIndexOutOfBoundsException.
   */
  public static Integer[] faceResIds = new Integer[60];

  /**
   * A static initializer runs once, before the first access to faceResIds, so every read sees all
   * 60 slots already filled.
   */
  static
  {
    // The first slot takes newface_1, which sets the off-by-one mapping used for every entry
    // below.
    faceResIds[0] = Integer.valueOf(R.drawable.newface_1);
    faceResIds[1] = Integer.valueOf(R.drawable.newface_2);
    faceResIds[2] = Integer.valueOf(R.drawable.newface_3);
    faceResIds[3] = Integer.valueOf(R.drawable.newface_4);
    faceResIds[4] = Integer.valueOf(R.drawable.newface_5);
    faceResIds[5] = Integer.valueOf(R.drawable.newface_6);
    faceResIds[6] = Integer.valueOf(R.drawable.newface_7);
    faceResIds[7] = Integer.valueOf(R.drawable.newface_8);
    faceResIds[8] = Integer.valueOf(R.drawable.newface_9);
    faceResIds[9] = Integer.valueOf(R.drawable.newface_10);
    faceResIds[10] = Integer.valueOf(R.drawable.newface_11);
    faceResIds[11] = Integer.valueOf(R.drawable.newface_12);
    faceResIds[12] = Integer.valueOf(R.drawable.newface_13);
    faceResIds[13] = Integer.valueOf(R.drawable.newface_14);
    faceResIds[14] = Integer.valueOf(R.drawable.newface_15);
    faceResIds[15] = Integer.valueOf(R.drawable.newface_16);
    faceResIds[16] = Integer.valueOf(R.drawable.newface_17);
    faceResIds[17] = Integer.valueOf(R.drawable.newface_18);
    faceResIds[18] = Integer.valueOf(R.drawable.newface_19);
    faceResIds[19] = Integer.valueOf(R.drawable.newface_20);
    faceResIds[20] = Integer.valueOf(R.drawable.newface_21);
    faceResIds[21] = Integer.valueOf(R.drawable.newface_22);
    faceResIds[22] = Integer.valueOf(R.drawable.newface_23);
    faceResIds[23] = Integer.valueOf(R.drawable.newface_24);
    faceResIds[24] = Integer.valueOf(R.drawable.newface_25);
    faceResIds[25] = Integer.valueOf(R.drawable.newface_26);
    faceResIds[26] = Integer.valueOf(R.drawable.newface_27);
    faceResIds[27] = Integer.valueOf(R.drawable.newface_28);
    faceResIds[28] = Integer.valueOf(R.drawable.newface_29);
    // Index 29, the midpoint, holds newface_30, following the same rule of index plus one.
    faceResIds[29] = Integer.valueOf(R.drawable.newface_30);
    faceResIds[30] = Integer.valueOf(R.drawable.newface_31);
    faceResIds[31] = Integer.valueOf(R.drawable.newface_32);
    faceResIds[32] = Integer.valueOf(R.drawable.newface_33);
    faceResIds[33] = Integer.valueOf(R.drawable.newface_34);
    faceResIds[34] = Integer.valueOf(R.drawable.newface_35);
    faceResIds[35] = Integer.valueOf(R.drawable.newface_36);
    faceResIds[36] = Integer.valueOf(R.drawable.newface_37);
    faceResIds[37] = Integer.valueOf(R.drawable.newface_38);
    faceResIds[38] = Integer.valueOf(R.drawable.newface_39);
    faceResIds[39] = Integer.valueOf(R.drawable.newface_40);
    faceResIds[40] = Integer.valueOf(R.drawable.newface_41);
    faceResIds[41] = Integer.valueOf(R.drawable.newface_42);
    faceResIds[42] = Integer.valueOf(R.drawable.newface_43);
    faceResIds[43] = Integer.valueOf(R.drawable.newface_44);
    faceResIds[44] = Integer.valueOf(R.drawable.newface_45);
    faceResIds[45] = Integer.valueOf(R.drawable.newface_46);
    faceResIds[46] = Integer.valueOf(R.drawable.newface_47);
    faceResIds[47] = Integer.valueOf(R.drawable.newface_48);
    faceResIds[48] = Integer.valueOf(R.drawable.newface_49);
    faceResIds[49] = Integer.valueOf(R.drawable.newface_50);
    faceResIds[50] = Integer.valueOf(R.drawable.newface_51);
    faceResIds[51] = Integer.valueOf(R.drawable.newface_52);
    faceResIds[52] = Integer.valueOf(R.drawable.newface_53);
    faceResIds[53] = Integer.valueOf(R.drawable.newface_54);
    faceResIds[54] = Integer.valueOf(R.drawable.newface_55);
    faceResIds[55] = Integer.valueOf(R.drawable.newface_56);
    faceResIds[56] = Integer.valueOf(R.drawable.newface_57);
    faceResIds[57] = Integer.valueOf(R.drawable.newface_58);
    faceResIds[58] = Integer.valueOf(R.drawable.newface_59);
    // The last index, 59 (the length minus one), holds newface_60, so the names run unbroken from
    // 1 to 60.
    faceResIds[59] = Integer.valueOf(R.drawable.newface_60);
  }
}
