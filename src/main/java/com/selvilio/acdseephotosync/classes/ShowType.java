/*
 * Holds the display settings for a browsing screen (display mode, grid adapter kind, which item
 * types are shown, folder path, spinner position and the only-new flag) and passes them between
 * Android components as a Parcelable. The Context constructor builds defaults and reads a stored
 * selection-style preference to choose the grid adapter. The Parcel constructor restores the
 * fields in exactly the order writeToParcel writes them.
 */
package com.selvilio.acdseephotosync.classes;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;

import com.selvilio.acdseephotosync.utils.ItemType;
import com.selvilio.acdseephotosync.utils.PhotoVideoPreviewer;
import com.selvilio.acdseephotosync.utils.SettingsTargetNameCodes;

public  class ShowType implements Parcelable {
    public static final String TAG = "MS-com.selvilio.acdseephotosync.classes.ShowType";
    /**
     * Parcelable requires this static CREATOR; it rebuilds instances through the protected Parcel
     * constructor.
     */
    public static final Creator<ShowType> CREATOR = new Creator<ShowType>() {
        @Override
        public ShowType createFromParcel(Parcel in) {
            return new ShowType(in);
        }

        @Override
        public ShowType[] newArray(int size) {
            return new ShowType[size];
        }
    };
    /**
     * GRID and LIST are values for currentDisplayType, while GRID_ADAPTER and RECYCLE_ADAPTER are
     * values for gridDisplayType. These are separate from ViewType's constants, where GRID_ADAPTER
     * is 1.
     */
    public static final int GRID = 1;
    public static final int LIST = 2;
    public static final int GRID_ADAPTER = 3;
    public static final int RECYCLE_ADAPTER = 4;
    public int currentDisplayType;
    public int gridDisplayType;
    public int currentFileShown;
    public String folderAbsPath;
    public int spinnerPos;
    public boolean currentOnlyNew;

    public ShowType(Context context) {
        currentDisplayType = GRID;
        gridDisplayType = GRID_ADAPTER;
        //use the recycle adapter when the range selection style is set
        if (context != null) {
            SharedPreferences selectionStylePref = context.getSharedPreferences("Pref_SelectionStyle", 0);
            // When no value is stored, the first rangeSelectionResourceIDs entry is the default,
            // so only a stored value equal to the second entry switches to RECYCLE_ADAPTER. A null
            // context keeps GRID_ADAPTER.
            int selectionStylePrefVal = selectionStylePref.getInt("Data_SelectionStyle", SettingsTargetNameCodes.rangeSelectionResourceIDs[0]);
            if (selectionStylePrefVal == SettingsTargetNameCodes.rangeSelectionResourceIDs[1])
                gridDisplayType = RECYCLE_ADAPTER;

        }

        currentFileShown = ItemType.PHOTO_AND_VIDEO;
        folderAbsPath = PhotoVideoPreviewer.ITEMS_ALL_ABS_PATH;
        spinnerPos = 0;
        currentOnlyNew = false;
    }

    /**
     * Reads must follow writeToParcel's order (int, int, int, String, int, byte); any reordering
     * would shift every later field.
     */
    protected ShowType(Parcel in) {
        currentDisplayType = in.readInt();
        gridDisplayType = in.readInt();
        currentFileShown = in.readInt();
        folderAbsPath = in.readString();
        spinnerPos = in.readInt();
        currentOnlyNew = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(currentDisplayType);
        dest.writeInt(gridDisplayType);
        dest.writeInt(currentFileShown);
        dest.writeString(folderAbsPath);
        dest.writeInt(spinnerPos);
        // The boolean travels as one byte, 1 or 0, and is read back as true for any nonzero byte.
        dest.writeByte((byte) (currentOnlyNew ? 1 : 0));
    }
}
