/*
 * Runtime description of a generic type such as List<String>, implementing
 * java.lang.reflect.ParameterizedType. The constructor validates the owner and every argument,
 * then keeps a private copy of the arguments. equals delegates to RetrofitTypes.typesEqual, and
 * toString renders Raw<A, B> through RetrofitTypes.typeToString.
 */
package unnamed;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Objects;

public final class ParameterizedTypeImpl implements ParameterizedType {
    public final Type ownerType;
    public final Type rawType;
    public final Type[] typeArguments;

    public ParameterizedTypeImpl(Type ownerType, Type rawType, Type... typeArguments) {
        if (rawType instanceof Class) {
            Class<?> rawTypeAsClass = (Class<?>) rawType;
            boolean isStaticOrTopLevelClass = rawTypeAsClass.getEnclosingClass() == null;
            // An owner is required exactly when the raw class is nested. Map.Entry needs Map as
            // owner, while List must have a null owner; a mismatch throws
            // IllegalArgumentException. Raw types that are not a Class skip this check.
            if ((ownerType == null) != isStaticOrTopLevelClass) {
                throw new IllegalArgumentException();
            }
        }

        for (Type typeArgument : typeArguments) {
            Objects.requireNonNull(typeArgument, "typeArgument == null");
            RetrofitTypes.checkNotPrimitive(typeArgument);
        }

        this.ownerType = ownerType;
        this.rawType = rawType;
        // Cloned so later writes to the caller's array cannot change this type.
        this.typeArguments = typeArguments.clone();
    }

    @Override
    public Type[] getActualTypeArguments() {
        // Returns a fresh copy each time, so callers cannot modify the stored arguments.
        return typeArguments.clone();
    }

    @Override
    public Type getRawType() {
        return rawType;
    }

    @Override
    public Type getOwnerType() {
        return ownerType;
    }

    @Override public boolean equals(Object other) {
        return other instanceof ParameterizedType
                && RetrofitTypes.typesEqual(this, (ParameterizedType) other);
    }

    @Override public int hashCode() {
        // A null owner contributes 0. For List<String>, the hash is Arrays.hashCode of
        // [String.class] XOR List.class.hashCode().
        return Arrays.hashCode(typeArguments) ^ rawType.hashCode() ^ (ownerType != null ? ownerType.hashCode() : 0);
    }

    @Override public String toString() {
        if (typeArguments.length == 0) return RetrofitTypes.typeToString(rawType);
        // Reserves 30 characters per type: two arguments give a capacity of 90.
        StringBuilder stringBuilder = new StringBuilder(30 * (typeArguments.length + 1));
        stringBuilder.append(RetrofitTypes.typeToString(rawType)).append("<").append(RetrofitTypes.typeToString(typeArguments[0]));
        for (int i = 1; i < typeArguments.length; i++) {
            stringBuilder.append(", ").append(RetrofitTypes.typeToString(typeArguments[i]));
        }
        return stringBuilder.append(">").toString();
    }
}
