/*
 * Singleton Converter that writes an IdentifiedLanguageEvent into a ConversionContext as one
 * field, identifiedLanguage, whose descriptor carries a ConverterKey tag of 1 with the default
 * encoding.
 */
package unnamed;

import java.io.IOException;
import java.util.HashMap;

public final class IdentifiedLanguageEncoder implements Converter {
    public static final IdentifiedLanguageEncoder INSTANCE = new IdentifiedLanguageEncoder();
    public static final FieldDescriptor DESCRIPTOR;

    static {
        // Built once when the class loads: one annotation, ConverterType mapped to key 1, wrapped
        // in an unmodifiable map inside the descriptor.
        Class<ConverterType> annotationType = ConverterType.class;
        ConverterDefault defaultEncoding = ConverterDefault.DEFAULT;
        HashMap annotations = PayUtils2.singletonMap(annotationType, new ConverterKey(1, defaultEncoding));
        DESCRIPTOR = new FieldDescriptor("identifiedLanguage", PayUtils2.toUnmodifiableMap(annotations));
    }

    /**
     * Casts obj to the event and obj2 to the context, throwing ClassCastException on other types,
     * then adds the event's language under DESCRIPTOR.
     */
    @Override
    public final void write(Object obj, Object obj2) throws IOException {
        IdentifiedLanguageEvent identifiedLanguageEvent = (IdentifiedLanguageEvent) obj;
        ConversionContext conversionContext = (ConversionContext) obj2;
        LanguageInfo languageInfo = identifiedLanguageEvent.language;
        conversionContext.add(DESCRIPTOR, languageInfo);
    }
}
