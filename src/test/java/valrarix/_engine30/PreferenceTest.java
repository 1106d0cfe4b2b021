/*
 * Robolectric tests, run with native graphics so that bitmaps hold real pixels. They check the
 * colour and slider preferences' saved-state round trip and TintedDrawable's recolouring.
 * throughParcel writes a saved state and reads it back through its creator, as the platform does
 * when state crosses processes.
 */
package valrarix._engine30;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.os.Parcel;
import android.os.Parcelable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreferenceTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static Object throughParcel(Parcelable state, Parcelable.Creator creator) {
        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        // Rewinds so that the creator reads from the start of what was written.
        parcel.setDataPosition(0);
        return creator.createFromParcel(parcel);
    }

    @Test
    public void colorSurvivesSaveParcelAndRestore() {
        PreferenceColor saved = new PreferenceColor(context, null);
        saved.setColor(0xff336699);

        PreferenceColor restored = new PreferenceColor(context, null);
        // A fresh preference must get its colour only from the parcelled state.
        restored.onRestoreInstanceState((Parcelable)throughParcel(saved.onSaveInstanceState(), PreferenceColor.SavedState.CREATOR));
        assertEquals(0xff336699, restored.getColor());
    }

    @Test
    public void sliderSurvivesSaveParcelAndRestore() {
        PreferenceSlider saved = new PreferenceSlider(context, null);
        saved.setValue(42);

        PreferenceSlider restored = new PreferenceSlider(context, null);
        // A fresh slider must get 42 only from the parcelled state.
        restored.onRestoreInstanceState((Parcelable)throughParcel(saved.onSaveInstanceState(), PreferenceSlider.SavedState.CREATOR));
        assertEquals(42, restored.getValue());
    }

    @Test
    public void tintedDrawableRecoloursOnlyTheSourceShape() {
        // The left half of the source is opaque red, the right half clear.
        Bitmap source = Bitmap.createBitmap(10, 12, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 12; y++) {
            for (int x = 0; x < 5; x++) {
                source.setPixel(x, y, 0xffff0000);
            }
        }
        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), source);
        drawable.setBounds(0, 0, 10, 12);

        TintedDrawable tinted = new TintedDrawable(drawable);
        // Where the source is opaque, the pixel must become the tint colour; where it is clear,
        // the pixel must stay fully transparent.
        tinted.setColorFilter(0xff0000ff, PorterDuff.Mode.MULTIPLY);
        // Height 8 puts the 12-pixel image's centre at 6, three quarters down: the image fills the
        // canvas.
        tinted.setBounds(0, 0, 10, 8);
        Bitmap screen = Bitmap.createBitmap(10, 12, Bitmap.Config.ARGB_8888);
        tinted.draw(new Canvas(screen));

        // (2, 6) lies in the red half, and (8, 6) in the clear half.
        assertEquals(0xff0000ff, screen.getPixel(2, 6));
        assertEquals(0, screen.getPixel(8, 6));
    }
}
