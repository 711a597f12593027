package com.lanrador.gsd.net;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.lanrador.gsd.bean.TypeInfo;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns an HTTP response body into the Java type described by a TypeInfo.
 */
public class ReqJsonUtils {

    /**
     * Map with primitive wrapper type as key and corresponding primitive
     * type as value, for example: Integer.class -> Integer.TYPE.
     */
    private static final Map primitiveWrapperTypeMap = new HashMap<Class, Class>(8);

    static {
        // Exactly eight wrapper classes are keys, and Void is not among them, so
        // isPrimitiveWrapper(Void.class) is false.
        primitiveWrapperTypeMap.put(Boolean.class, boolean.class);
        primitiveWrapperTypeMap.put(Byte.class, byte.class);
        primitiveWrapperTypeMap.put(Character.class, char.class);
        primitiveWrapperTypeMap.put(Double.class, double.class);
        primitiveWrapperTypeMap.put(Float.class, float.class);
        primitiveWrapperTypeMap.put(Integer.class, int.class);
        primitiveWrapperTypeMap.put(Long.class, long.class);
        primitiveWrapperTypeMap.put(Short.class, short.class);
    }

    /**
     * here we use the information provided by Type info to determine
     * how to parse the json from the http api result
     */
    @SuppressWarnings("unchecked")
    public static <T> T parseHttpResult(TypeInfo typeInfo, String jsonString) throws JSONException {
        // A Void component type returns null without reading jsonString. getComponentType must not
        // return null, or this line throws.
        if (Void.class.isAssignableFrom(typeInfo.getComponentType())) {
            return null;
        }

        T tResult = null;

        // With a null raw type all three flags stay false, and parsing falls through to the
        // component-type branches.
        Class<?> type = typeInfo.getRawType();
        boolean isArray = type != null && type.isArray();
        boolean isCollection = type != null && Collection.class.isAssignableFrom(type);
        boolean isMap = type != null && Map.class.isAssignableFrom(type);

        //the instance of component type
        Class<?> componentType = typeInfo.getComponentType();
        // Collections are checked first, so a type that is both a Collection and a Map is parsed
        // as a JSON array.
        if (isCollection) {
            tResult = (T) JSON.parseArray(jsonString, componentType);
        } else if (isArray) {
            List<?> objList = JSON.parseArray(jsonString, componentType);
            tResult = (T) objList.toArray();
        } else {
            //support Map<K,V> parse
            if (isMap) {
                // Uses the full generic type, so the key and value types are applied, not just the
                // raw Map.
                tResult = JSONObject.parseObject(jsonString, typeInfo.getType());
            } else {
                //if the component type is String, the simple parse

                if (componentType.isAssignableFrom(String.class)) {
                    // This is true for String and also for its supertypes such as Object or
                    // CharSequence, so those component types get the raw text back unparsed.
                    tResult = (T) jsonString;
                    //if the component type is primitive, parse it as that type
                } else if (isPrimitiveOrWrapper(componentType)) {
                    tResult = (T) JSON.parseObject(jsonString, componentType);
                } else {
                    tResult = JSON.parseObject(jsonString, componentType);
                }
            }
        }

        return tResult;
    }

    /**
     * Check if the given class represents a primitive (i.e. boolean, byte,
     * char, short, int, long, float, or double) or a primitive wrapper
     * (i.e. Boolean, Byte, Character, Short, Integer, Long, Float, or Double).
     *
     * @param clazz the class to check
     * @return whether the given class is a primitive or primitive wrapper class
     */
    public static boolean isPrimitiveOrWrapper(Class clazz) {
        return (clazz.isPrimitive() || isPrimitiveWrapper(clazz));
    }

    /**
     * Check if the given class represents a primitive wrapper,
     * i.e. Boolean, Byte, Character, Short, Integer, Long, Float, or Double.
     *
     * @param clazz the class to check
     * @return whether the given class is a primitive wrapper class
     */
    public static boolean isPrimitiveWrapper(Class clazz) {
        return primitiveWrapperTypeMap.containsKey(clazz);
    }
}
