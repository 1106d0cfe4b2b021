/*
 * Keeps a colour int for a Preference: setColor stores it, persists it and asks for a redraw,
 * while the framework hooks feed it the XML default, the persisted value or saved instance state.
 * SavedState carries the int through a Parcel.
 */
package valrarix._engine30;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.Preference;
import android.util.AttributeSet;

/**
 * A preference holding a colour as an int, persisted as the preference's value.
 */
public class PreferenceColor extends Preference {
    private int color;

    public PreferenceColor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        persistInt(color);
        notifyChanged();
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        // Reads the default value attribute as an int, 0 when it is not defined.
        return a.getInt(index, 0);
    }

    @Override
    protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
        // On restore the current field, 0 unless already set, is the fallback when nothing has
        // been persisted yet.
        setColor(restorePersistedValue ? getPersistedInt(color) : (Integer)defaultValue);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        SavedState state = new SavedState(super.onSaveInstanceState());
        state.color = color;
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        SavedState savedState = (SavedState)state;
        super.onRestoreInstanceState(savedState.getSuperState());
        setColor(savedState.color);
    }

    static class SavedState extends BaseSavedState {
        public static final Parcelable.Creator CREATOR = new ColorSavedStateCreator();

        int color;

        SavedState(Parcel source) {
            super(source);
            // Reads fields in the order writeToParcel writes them: the superclass state, then the
            // colour int.
            color = source.readInt();
        }

        SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(color);
        }
    }
}
