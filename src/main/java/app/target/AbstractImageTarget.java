/*
 * Displays a loaded resource of type Z in an ImageView and keeps it animated when it implements
 * Animatable. Subclasses supply showResource, and setResource stores any animatable so onStart and
 * onStop can restart or stop it. When a load starts, fails or is cleared, the view first drops the
 * resource and then shows the supplied placeholder drawable.
 */
package app.target;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class AbstractImageTarget<Z> extends ItemGroup<ImageView, Z> {
    @Nullable
    public Animatable animatable;

    public AbstractImageTarget(ImageView imageView) {
        super(imageView);
    }

    public final void setDrawable(Drawable drawable) {
        ((ImageView) this.view).setImageDrawable(drawable);
    }

    /**
     * showResource runs before the animation starts; null or a non-animatable resource clears the
     * stored reference, so later onStart and onStop do nothing.
     */
    public final void setResource(@Nullable Z z) {
        showResource(z);
        if (z instanceof Animatable) {
            Animatable animatable = (Animatable) z;
            this.animatable = animatable;
            animatable.start();
            return;
        }
        this.animatable = null;
    }

    public abstract void showResource(@Nullable Z z);

    @Override
    public final void onStart() {
        Animatable animatable = this.animatable;
        if (animatable != null) {
            animatable.start();
        }
    }

    @Override
    public final void onStop() {
        Animatable animatable = this.animatable;
        if (animatable != null) {
            animatable.stop();
        }
    }

    @Override
    public final void onLoadCleared(@Nullable Drawable drawable) {
        // Stops the animation before setResource(null) drops the reference; otherwise it could
        // keep running with nothing left to stop it.
        Animatable animatable = this.animatable;
        if (animatable != null) {
            animatable.stop();
        }
        setResource(null);
        // Set after showResource(null) so the placeholder is not overwritten by the null resource.
        setDrawable(drawable);
    }

    @Override
    public final void onLoadFailed(@Nullable Drawable drawable) {
        viewHelper.clear();
        Animatable animatable = this.animatable;
        if (animatable != null) {
            animatable.stop();
        }
        setResource(null);
        setDrawable(drawable);
    }

    @Override
    public final void onLoadStarted(@Nullable Drawable drawable) {
        setResource(null);
        setDrawable(drawable);
    }

    @Override
    public final void onResourceReady(@NonNull Object obj) {
        // Unchecked cast: an object that is not a Z fails with ClassCastException when a
        // subclass's showResource receives it.
        setResource((Z) obj);
    }
}
