/*
 * Rebuilds PreferenceSlider.SavedState objects from a Parcel and makes arrays of them, with the
 * untyped Parcelable.Creator methods forwarding to the typed ones.
 */
package valrarix._engine30;

import android.os.Parcel;
import android.os.Parcelable;

class SliderSavedStateCreator implements Parcelable.Creator {
    public PreferenceSlider.SavedState create(Parcel source) {
	return new PreferenceSlider.SavedState(source);
    }

    public PreferenceSlider.SavedState[] createArray(int size) {
	return new PreferenceSlider.SavedState[size];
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
