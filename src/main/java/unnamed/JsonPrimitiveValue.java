/*
 * Immutable JSON primitive holding a Boolean, Number or String, never null because each
 * constructor rejects null. Typed getters convert between these forms: numbers are read directly,
 * strings are parsed, and getAsNumber wraps a string in a lazily parsed number. equals compares by
 * numeric value rather than by Java type, while hashCode folds integral values as a long and other
 * numbers by their double bits.
 */
package unnamed;

import com.google.gson.internal.LazilyParsedNumber;
import com.google.gson.internal.NumberLimits;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Objects;

public final class JsonPrimitiveValue extends JsonElement {
    public final Serializable value;

    @Override
    public final boolean getAsBoolean() {
        Serializable serializable = this.value;
        if (serializable instanceof Boolean) {
            return (Boolean) serializable;
        }
        // Strings and numbers go through Boolean.parseBoolean, so only text equal to true in any
        // letter case gives true; the number 1 gives false.
        return Boolean.parseBoolean(getAsString());
    }

    @Override
    public final float getAsFloat() {
        return value instanceof Number ? getAsNumber().floatValue() : Float.parseFloat(getAsString());
    }

    @Override
    public final int getAsInt() {
        // A Boolean value reaches Integer.parseInt as true or false and throws
        // NumberFormatException; the other parse-based getters behave the same way.
        return value instanceof Number ? getAsNumber().intValue() : Integer.parseInt(getAsString());
    }

    @Override
    public final boolean equals(Object obj) {
        boolean z = true;
        if (this == obj) {
            return true;
        }
        if (obj == null || JsonPrimitiveValue.class != obj.getClass()) {
            return false;
        }
        JsonPrimitiveValue other = (JsonPrimitiveValue) obj;
        Serializable serializable = this.value;
        Serializable serializable2 = other.value;
        if (serializable == null) {
            return serializable2 == null;
        }
        // Integral means BigInteger, Long, Integer, Short or Byte, so Integer 1 equals Long 1
        // through their long values, while the string 1 never equals Integer 1.
        if (isIntegral(this) && isIntegral(other)) {
            if (serializable instanceof BigInteger || serializable2 instanceof BigInteger) {
                return getAsBigInteger().equals(other.getAsBigInteger());
            }
            if (getAsNumber().longValue() != other.getAsNumber().longValue()) {
                z = false;
            }
            return z;
        } else if (!(serializable instanceof Number) || !(serializable2 instanceof Number)) {
            return serializable.equals(serializable2);
        } else {
            // Mixed or floating numbers compare as doubles, with NaN equal to NaN; two BigDecimals
            // use compareTo, so 1.0 and 1.00 are equal despite different scales.
            if (!(serializable instanceof BigDecimal) || !(serializable2 instanceof BigDecimal)) {
                double thisDouble = getAsDouble();
                double otherDouble = other.getAsDouble();
                if (!(thisDouble == otherDouble || (Double.isNaN(thisDouble) && Double.isNaN(otherDouble)))) {
                    return false;
                }
                return z;
            } else if (getAsBigDecimal().compareTo(other.getAsBigDecimal()) != 0) {
                z = false;
            }
            return z;
        }
    }

    public final BigDecimal getAsBigDecimal() {
        Serializable serializable = this.value;
        return serializable instanceof BigDecimal ? (BigDecimal) serializable : NumberLimits.parseBigDecimal(getAsString());
    }

    public final BigInteger getAsBigInteger() {
        Serializable serializable = this.value;
        // A non-integral number is reparsed from its text, so a value such as 2.5 is rejected by
        // the BigInteger parser.
        return serializable instanceof BigInteger ? (BigInteger) serializable : isIntegral(this) ? BigInteger.valueOf(getAsNumber().longValue()) : NumberLimits.parseBigInteger(getAsString());
    }

    public final double getAsDouble() {
        return value instanceof Number ? getAsNumber().doubleValue() : Double.parseDouble(getAsString());
    }

    public final Number getAsNumber() {
        Serializable serializable = this.value;
        if (serializable instanceof Number) {
            return (Number) serializable;
        }
        if (serializable instanceof String) {
            // LazilyParsedNumber defers parsing, so an invalid string fails only when a numeric
            // value is read from it.
            return new LazilyParsedNumber((String) serializable);
        }
        throw new UnsupportedOperationException("Primitive is neither a number nor a string");
    }

    @Override
    public final long getAsLong() {
        return value instanceof Number ? getAsNumber().longValue() : Long.parseLong(getAsString());
    }

    @Override
    public final String getAsString() {
        Serializable serializable = this.value;
        if (serializable instanceof String) {
            return (String) serializable;
        }
        if (serializable instanceof Number) {
            return getAsNumber().toString();
        }
        if (serializable instanceof Boolean) {
            return ((Boolean) serializable).toString();
        }
        throw new AssertionError("Unexpected value type: " + serializable.getClass());
    }

    @Override
    public final int hashCode() {
        long longValue;
        Serializable serializable = this.value;
        if (serializable == null) {
            return 31;
        }
        if (isIntegral(this)) {
            longValue = getAsNumber().longValue();
        } else if (!(serializable instanceof Number)) {
            return serializable.hashCode();
        } else {
            longValue = Double.doubleToLongBits(getAsNumber().doubleValue());
        }
        // Folds the 64 bits into 32 as Long.hashCode does; for example -1L becomes
        // 0xFFFFFFFF00000000, which casts to 0.
        return (int) (longValue ^ (longValue >>> 32));
    }

    public static boolean isIntegral(JsonPrimitiveValue primitive) {
        Serializable serializable = primitive.value;
        if (serializable instanceof Number) {
            Number number = (Number) serializable;
            // Float, Double, BigDecimal and LazilyParsedNumber are not integral here, so they take
            // the double or BigDecimal branches in equals.
            if ((number instanceof BigInteger) || (number instanceof Long) || (number instanceof Integer) || (number instanceof Short) || (number instanceof Byte)) {
                return true;
            }
        }
        return false;
    }

    public JsonPrimitiveValue(Boolean bool) {
        Objects.requireNonNull(bool);
        this.value = bool;
    }

    public JsonPrimitiveValue(Number number) {
        Objects.requireNonNull(number);
        this.value = number;
    }

    public JsonPrimitiveValue(String str) {
        Objects.requireNonNull(str);
        this.value = str;
    }
}
