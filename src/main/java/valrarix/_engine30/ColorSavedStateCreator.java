/*
 * Rebuilds PreferenceColor.SavedState objects from a Parcel and makes arrays of them, with the
 * untyped Parcelable.Creator methods forwarding to the typed ones.
 */
package valrarix._engine30;

import android.os.Parcel;
import android.os.Parcelable;

class ColorSavedStateCreator implements Parcelable.Creator {
    public PreferenceColor.SavedState create(Parcel source) {
	return new PreferenceColor.SavedState(source);
    }

    public PreferenceColor.SavedState[] createArray(int size) {
	return new PreferenceColor.SavedState[size];
    }

    @Override
    public Object createFromParcel(Parcel source) {
	return create(source);
    }

    @Override
    public Object[] newArray(int size) {
	return createArray(size);
    }
}
