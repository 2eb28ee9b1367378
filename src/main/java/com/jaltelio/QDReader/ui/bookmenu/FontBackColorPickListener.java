/*
 * Receives a picked colour and saves it through the activity's data access, under the font-colour
 * key when fontColor is true and the background-colour key otherwise.
 */
package com.jaltelio.QDReader.ui.bookmenu;

final class FontBackColorPickListener
    implements ColorChangeListener
{

    FontBackColorPickListener(SettingActivity settingactivity, boolean flag)
    {
        activity = settingactivity;
        fontColor = flag;
    }

    @Override
    public final void onColorChanged(int i)
    {
        if(fontColor)
        {
            // Colours are saved as the decimal text of the int, so opaque colours come out
            // negative: 0xFF000000 is stored as "-16777216".
            activity.getDataAccess().saveSetting("SettingFontColor", String.valueOf(i));
            return;
        } else
        {
            // A plain background colour replaces any background image
            activity.getDataAccess().saveSetting("SettingBackColor", String.valueOf(i));
            activity.getDataAccess().saveSetting("SettingBackImage", "-999");
            return;
        }
    }

    final SettingActivity activity;
    private final boolean fontColor;
}
