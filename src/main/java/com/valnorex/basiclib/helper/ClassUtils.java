/*
 * Helpers for a fixed set of boxed types. isSimpleType accepts Integer, Long, Float, Double,
 * Boolean and String; toPrimitive maps wrapper classes to their primitive classes; convert turns a
 * value into one of the simple types by parsing its toString text. convert relies on isSimpleType
 * to decide whether it handles the target at all.
 */
package com.valnorex.basiclib.helper;

public class ClassUtils {
    /**
     * Byte, Short, Character and the primitive classes do not count as simple, so convert returns
     * null for them.
     */
    public static boolean isSimpleType(Class<?> typeClass) {
        if (typeClass == Integer.class
        || typeClass == Long.class
        || typeClass == Float.class
        || typeClass == Double.class
        || typeClass == Boolean.class
        || typeClass == String.class
        ) {
            return true;
        }
        return false;
    }

    /**
     * A class with no mapping here, including one that is already primitive, is returned
     * unchanged.
     */
    public static Class<?> toPrimitive(Class<?> clazz) {
        if (clazz == Integer.class) {
            return int.class;
        }
        if (clazz == Long.class) {
            return long.class;
        }
        if (clazz == Float.class) {
            return float.class;
        }
        if (clazz == Double.class) {
            return double.class;
        }
        if (clazz == Boolean.class) {
            return boolean.class;
        }
        if (clazz == Byte.class) {
            return byte.class;
        }
        if (clazz == Character.class) {
            return char.class;
        }
        if (clazz == Short.class) {
            return short.class;
        }
        if (clazz == Void.class) {
            return void.class;
        }
        return clazz;
    }

    public static boolean isArray(Object object){
        if(object==null){
            return false;
        }
        return object.getClass().isArray();
    }
    /**
     * The unchecked casts hold because each branch builds a value of exactly the type that cls
     * names.
     */
    @SuppressWarnings("unchecked")
    public static <T> T convert(Object src, Class<T> cls) {
        if (ClassUtils.isSimpleType(cls)) {
            if (src == null) {
                // For a null source, each numeric type gets 0 by calling convert again with
                // Integer 0, whose text "0" parses into any of the four types. Boolean gets false
                // and String gets null.
                if (cls == Integer.class || cls == Long.class || cls == Float.class || cls == Double.class) {
                    // 返回对应类型的 0
                    return convert(0, cls);
                } else if (cls == Boolean.class) {
                    return (T) Boolean.FALSE;
                }
                return null;
            } else {
                if (cls == Integer.class) {
                    // Parsing goes through toString. So convert(3.5, Integer.class) throws
                    // NumberFormatException on the text 3.5, while convert("7", Long.class) gives
                    // 7L.
                    return (T) Integer.valueOf(Integer.parseInt(src.toString()));
                } else if (cls == Long.class) {
                    return (T) Long.valueOf(Long.parseLong(src.toString()));
                } else if (cls == Float.class) {
                    return (T) Float.valueOf(Float.parseFloat(src.toString()));
                } else if (cls == Double.class) {
                    return (T) Double.valueOf(Double.parseDouble(src.toString()));
                } else if (cls == Boolean.class) {
                    // parseBoolean gives true only for the text true in any letter case; anything
                    // else, including 1, gives false.
                    return (T) Boolean.valueOf(Boolean.parseBoolean(src.toString()));
                } else {
                    return (T) src.toString();
                }
            }
        } else {
            // A target outside the simple types gives null whatever the source is.
            return null;
        }
    }

    /**
     * Two nulls count as equal; otherwise o1.equals decides.
     */
    public static boolean equalsSafe(Object o1, Object o2) {
        if (null == o1) {
            return o2 == null;
        }
        return o1.equals(o2);
    }
}
