/*
 * Shows a loaded Bitmap in the ImageView; animation and placeholder handling come from
 * AbstractImageTarget.
 */
package app.target;

import android.graphics.Bitmap;
import android.widget.ImageView;

public final class BitmapImageTarget extends AbstractImageTarget<Bitmap> {
    public BitmapImageTarget(ImageView imageView) {
        super(imageView);
    }

    @Override
    public final void showResource(Bitmap bitmap) {
        ((ImageView) this.view).setImageBitmap(bitmap);
    }
}
