/*
 * Lets one Gson TypeAdapter serve two raw classes. create returns the stored adapter when the
 * requested raw type is exactly firstType or secondType, and null otherwise so that Gson tries its
 * next registered factory.
 */
package adapters;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

// Hands out the given adapter for either of two raw types
public final class DualTypeAdapterFactory implements TypeAdapterFactory {
    public final Class firstType;
    public final Class secondType;
    public final TypeAdapter adapter;

    public DualTypeAdapterFactory(Class firstType, Class secondType, TypeAdapter adapter) {
        this.firstType = firstType;
        this.secondType = secondType;
        this.adapter = adapter;
    }

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
        Class<? super T> rawType = typeToken.getRawType();
        // This is an identity comparison, so a subclass of either type does not match, and type
        // arguments are ignored: List<String> and List<Integer> both match List.class.
        if (rawType != firstType && rawType != secondType) {
            return null;
        }
        return adapter;
    }

    @Override
    public String toString() {
        return "Factory[type=" + secondType.getName() + "+" + firstType.getName() + ",adapter=" + adapter + "]";
    }
}
