/*
 * Registry of transcoder entries, each mapping a source class to a target class.
 * getTranscodeClasses lists the target classes that can be produced from a given resource class
 * and are assignable to a requested type.
 */
package transcode;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public final class TranscoderRegistry {
    /**
     * Raw list of Entry objects; getTranscodeClasses casts it to ArrayList<Entry> when iterating.
     */
    public final ArrayList transcoders = new ArrayList();

    @NonNull
    public synchronized <Z, R> List<Class<R>> getTranscodeClasses(
            @NonNull Class<Z> resourceClass, @NonNull Class<R> transcodeClass) {
        ArrayList<Class<R>> transcodeClasses = new ArrayList<>();
        // If the resource already is the requested type, only that class is returned, and the
        // entries are not consulted.
        if (transcodeClass.isAssignableFrom(resourceClass)) {
            transcodeClasses.add(transcodeClass);
            return transcodeClasses;
        }

        for (Entry entry : (ArrayList<Entry>) transcoders) {
            // An entry qualifies when it accepts the resource class and its output fits the
            // requested type. Duplicate target classes are added once, in list order.
            if (entry.fromClass.isAssignableFrom(resourceClass)
                    && transcodeClass.isAssignableFrom(entry.toClass) && !transcodeClasses.contains(entry.toClass)) {
                transcodeClasses.add(entry.toClass);
            }
        }
        return transcodeClasses;
    }

    public static final class Entry<Z, R> {
        public final Class<Z> fromClass;
        public final Class<R> toClass;
        public final ResourceTranscoder<Z, R> transcoder;

        public Entry(@NonNull Class<Z> fromClass, @NonNull Class<R> toClass,
              @NonNull ResourceTranscoder<Z, R> transcoder) {
            this.fromClass = fromClass;
            this.toClass = toClass;
            this.transcoder = transcoder;
        }
    }
}
