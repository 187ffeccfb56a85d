package unnamed;

import java.lang.reflect.Type;

/**
 * supports takes a raw class while convert takes a full Type, so generic details reach only
 * convert.
 */
public interface ObjectConverter {
    /**
     * Convert the {@code value} to {@code type}.
     *
     * @param value the object will be converted.
     * @param type  the expected type of the result.
     * @return the converted object.
     */
    Object convert(Object value, Type type);

    /**
     * The {@code type} is supported by the converter or not.
     *
     * @param type the expected type.
     * @return true if the conversion to the type is supported by the converter. Otherwise false.
     */
    boolean supports(Class<?> type);
}
