package com.lanrador.gsd.bean;

import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;

/**
 * Describes the type a response is parsed into (see net/ReqJsonUtils): the full generic type, its
 * raw class, and the element class. For List&lt;Foo&gt; these are List&lt;Foo&gt;, List and Foo;
 * for Map&lt;K, V&gt; the element is V; for Foo[] the raw class is Foo[] and the element Foo; for
 * a plain Foo both are Foo.
 */
public class TypeInfo {

    private final Type type;
    private final Class<?> rawType;
    private final Class<?> componentType;

    public TypeInfo(Type type) {
        this.type = type;
        this.rawType = toClass(type);
        if (type instanceof ParameterizedType) {
            // The last type argument: the element of a collection, the value of a map.
            Type[] args = ((ParameterizedType) type).getActualTypeArguments();
            this.componentType = toClass(args[args.length - 1]);
        } else if (type instanceof GenericArrayType) {
            this.componentType = toClass(((GenericArrayType) type).getGenericComponentType());
        } else if (rawType.isArray()) {
            this.componentType = rawType.getComponentType();
        } else {
            this.componentType = rawType;
        }
    }

    public Type getType() {
        return type;
    }

    public Class<?> getRawType() {
        return rawType;
    }

    public Class<?> getComponentType() {
        return componentType;
    }

    /**
     * The class a type erases to; a type variable or wildcard erases to its first upper bound.
     */
    private static Class<?> toClass(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        } else if (type instanceof ParameterizedType) {
            return toClass(((ParameterizedType) type).getRawType());
        } else if (type instanceof GenericArrayType) {
            Class<?> component = toClass(((GenericArrayType) type).getGenericComponentType());
            return Array.newInstance(component, 0).getClass();
        } else if (type instanceof WildcardType) {
            return toClass(((WildcardType) type).getUpperBounds()[0]);
        } else if (type instanceof TypeVariable) {
            return toClass(((TypeVariable<?>) type).getBounds()[0]);
        }
        return Object.class;
    }
}
