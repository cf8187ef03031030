/*
 * Checks type tokens. A token captured by an anonymous subclass equals one built from a raw class
 * and its type arguments, with matching hashes, raw type and string form. Tokens of different
 * types differ. A token made without a type argument, or from null, is refused.
 */
package app.reflect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import java.util.List;
import java.util.Map;

import org.junit.Test;

public class TypeTokenTest {

    @Test
    public void aCapturedGenericTypeEqualsTheSameTypeBuiltFromItsParts() {
        // The anonymous subclass is what captures the generic argument.
        TypeToken<Map<String, List<Integer>>> captured = new TypeToken<Map<String, List<Integer>>>() {};
        // Built from the raw Map class, its first argument, and the runtime type of the nested
        // List<Integer> token.
        TypeToken<?> built = TypeToken.parameterized(Map.class, String.class,
                TypeToken.parameterized(List.class, Integer.class).runtimeType);
        assertEquals(built, captured);
        assertEquals(built.hashCode(), captured.hashCode());
        assertEquals(Map.class, captured.rawType);
        assertEquals("java.util.Map<java.lang.String, java.util.List<java.lang.Integer>>", captured.toString());
    }

    @Test
    public void tokensOfOtherTypesDifferAndArrayTypesMatchTheirClass() {
        assertNotEquals(new TypeToken<List<String>>() {}, new TypeToken<List<Integer>>() {});
        // A raw List class is not equal to a parameterized List.
        assertNotEquals(new TypeToken<List<String>>() {}, new TypeToken<Object>(List.class));
        TypeToken<String[]> array = new TypeToken<String[]>() {};
        // An array type captured generically equals a token made from the array class.
        assertEquals(new TypeToken<Object>(String[].class), array);
        assertEquals(new TypeToken<Object>(String[].class).hashCode(), array.hashCode());
        assertEquals(String[].class, array.rawType);
    }

    @Test
    public void aTokenWithoutTypeParameterIsRefused() {
        // A plain instantiation has no captured type argument, so construction fails with this
        // message.
        RuntimeException e = assertThrows(RuntimeException.class, () -> new TypeToken<String>());
        assertEquals("Missing type parameter.", e.getMessage());
        assertThrows(NullPointerException.class, () -> new TypeToken<Object>(null));
    }
}
