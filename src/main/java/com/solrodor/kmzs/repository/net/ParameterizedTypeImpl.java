/*
 * Fixed ParameterizedType built from a raw class and its type arguments, for describing a generic
 * type at runtime, such as List<Foo>.
 */
package com.solrodor.kmzs.repository.net;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 泛型类型
 */
public class ParameterizedTypeImpl implements ParameterizedType {

    public final Class rawType;
    public final Type[] typeArguments;

    public ParameterizedTypeImpl(Class rawType, Type[] typeArguments) {
        this.rawType = rawType;
        this.typeArguments = typeArguments;
    }

    @Override
    public final Type[] getActualTypeArguments() {
        return this.typeArguments;
    }

    @Override
    public final Type getOwnerType() {
        // Null marks the type as having no enclosing owner type.
        return null;
    }

    @Override
    public final Type getRawType() {
        return this.rawType;
    }

}
