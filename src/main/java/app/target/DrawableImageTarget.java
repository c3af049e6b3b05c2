/*
 * Shows a loaded Drawable in the ImageView; one that implements Animatable is started by
 * AbstractImageTarget after it is shown.
 */
package app.target;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

public final class DrawableImageTarget extends AbstractImageTarget<Drawable> {
    public DrawableImageTarget(ImageView imageView){
        super(imageView);
    }

    @Override
    public final void showResource(@Nullable Drawable drawable) {
        ((ImageView) this.view).setImageDrawable(drawable);
    }
}
