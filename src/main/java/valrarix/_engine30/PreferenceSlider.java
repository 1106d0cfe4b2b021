/*
 * Keeps a slider position as an int for a Preference: setValue stores it, persists it and asks for
 * a redraw, and the framework hooks supply the XML default, the persisted value or saved instance
 * state. SavedState moves the int through a Parcel.
 */
package valrarix._engine30;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.Preference;
import android.util.AttributeSet;

/**
 * A preference holding a slider position as an int, persisted as the preference's value.
 */
public class PreferenceSlider extends Preference {
    private int value;

    public PreferenceSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
        persistInt(value);
        notifyChanged();
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        // The default attribute is read as an int, falling back to 0 when it is not defined.
        return a.getInt(index, 0);
    }

    @Override
    protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
        // When nothing is persisted yet, the current field is the fallback, 0 unless setValue
        // already ran.
        setValue(restorePersistedValue ? getPersistedInt(value) : (Integer)defaultValue);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        SavedState state = new SavedState(super.onSaveInstanceState());
        state.value = value;
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        SavedState savedState = (SavedState)state;
        super.onRestoreInstanceState(savedState.getSuperState());
        setValue(savedState.value);
    }

    static class SavedState extends BaseSavedState {
        public static final Parcelable.Creator CREATOR = new SliderSavedStateCreator();

        int value;

        SavedState(Parcel source) {
            super(source);
            // Read order matches writeToParcel: the superclass state first, then the value int.
            value = source.readInt();
        }

        SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(value);
        }
    }
}
