package app.reflect;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Objects;

import com.google.gson.internal.$Gson$Types;

/**
 * Captures a generic type together with its raw class.
 *
 * @param <T> the captured type
 */
public class TypeToken<T> {
    public final int typeHash;
    public final Type runtimeType;
    public final Class<? super T> rawType;
    public TypeToken() {
        Type superclass = getClass().getGenericSuperclass();
        if (superclass instanceof Class){
            throw new RuntimeException("Missing type parameter.");
        }
        this.runtimeType= $Gson$Types.canonicalize( ( (ParameterizedType)superclass ).getActualTypeArguments()[0]);
        this.rawType =(Class<? super T>)$Gson$Types.getRawType(runtimeType);
        this.typeHash=runtimeType.hashCode();
    }

    /**
     * Creates a token for the given type.
     *
     * @param runtimeType the type to wrap
     */
    public TypeToken(Type runtimeType) {
        Objects.requireNonNull(runtimeType);
        this.runtimeType= $Gson$Types.canonicalize(runtimeType);
        this.rawType =(Class<? super T>)$Gson$Types.getRawType(this.runtimeType);
        this.typeHash= this.runtimeType.hashCode();
    }

    /**
     * Returns true if both tokens wrap equal types.
     */
    @Override
    public final boolean equals(Object o) {
        return o instanceof TypeToken<?>
                && $Gson$Types.equals(this.runtimeType,((TypeToken<?>) o).runtimeType);
    }

    @Override
    public final int hashCode() {
        return this.typeHash;
    }

    /**
     * Returns the string representation of the type.
     */
    @Override
    public final String toString() {
        return $Gson$Types.typeToString(this.runtimeType);
    }

    /**
     * Creates a token for rawType parameterized with the given type arguments.
     *
     * @param rawType the generic type
     * @param typeArguments the type arguments
     * @return the token for the parameterized type
     */
    public static TypeToken<?> parameterized(Type rawType, Type... typeArguments) {
        return new TypeToken<Object>($Gson$Types.newParameterizedTypeWithOwner(null,rawType,typeArguments));
    }
}
