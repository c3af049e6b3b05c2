/*
 * Lets one Gson TypeAdapter serve two raw classes. create hands back the stored adapter when the
 * raw type of the requested TypeToken is identical to firstType or secondType, and returns null
 * otherwise so that Gson moves on to its next registered factory.
 */
package adapters;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

// Hands out the given adapter for either of two raw types; names them in declaration order
public final class ReversedDualTypeAdapterFactory implements TypeAdapterFactory {
    public final Class firstType;
    public final Class secondType;
    public final TypeAdapter adapter;

    public ReversedDualTypeAdapterFactory(Class firstType, Class secondType, TypeAdapter adapter) {
        this.firstType = firstType;
        this.secondType = secondType;
        this.adapter = adapter;
    }

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
        Class<? super T> rawType = typeToken.getRawType();
        // A subclass of either type fails this test and gets null.
        if (rawType != firstType && rawType != secondType) {
            return null;
        }
        return adapter;
    }

    @Override
    public String toString() {
        return "Factory[type=" + firstType.getName() + "+" + secondType.getName() + ",adapter=" + adapter + "]";
    }
}
