// Stand-in for Firebase Realtime Database's bean mapping (its CustomClassMapper).
package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** Beans to the stored tree and back through public fields, getters and setters, renamed by @PropertyName. */
class ValueMapper {

    /** Any value to the stored form: Long, Double, String, Boolean or a key-ordered map; empty is null. */
    static Object toTree(Object value) {
        try {
            if (value == null || value instanceof String || value instanceof Boolean) return value;
            if (value instanceof Double || value instanceof Float) return ((Number) value).doubleValue();
            if (value instanceof Number) return ((Number) value).longValue();
            TreeMap<String, Object> map = new TreeMap<>(FirebaseDatabase.KEY_ORDER);
            if (value instanceof Map) {
                for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) put(map, String.valueOf(e.getKey()), e.getValue());
            } else if (value instanceof List) {
                List<?> list = (List<?>) value;
                for (int i = 0; i < list.size(); i++) put(map, String.valueOf(i), list.get(i));
            } else {
                // An array falls through to this bean branch and stores nothing, and an enum is
                // walked as a bean rather than stored as its name; Firebase throws for arrays and
                // stores enums by name.
                for (Field f : value.getClass().getFields()) {
                    if (!Modifier.isStatic(f.getModifiers())) put(map, name(f.getAnnotation(PropertyName.class), f.getName()), f.get(value));
                }
                for (Method m : value.getClass().getMethods()) {
                    String property = accessor(m, "get", 0);
                    if (property == null) property = accessor(m, "is", 0);
                    if (property != null && m.getDeclaringClass() != Object.class) put(map, property, m.invoke(value));
                }
            }
            return map.isEmpty() ? null : map;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    private static void put(Map<String, Object> map, String key, Object value) {
        Object tree = toTree(value);
        if (tree != null) map.put(key, tree);
    }

    private static String name(PropertyName annotation, String name) {
        return annotation != null ? annotation.value() : name;
    }

    /** The property name of a public instance getter or setter, or null. */
    private static String accessor(Method m, String prefix, int params) {
        String n = m.getName();
        if (Modifier.isStatic(m.getModifiers()) || m.getParameterTypes().length != params
                || !n.startsWith(prefix) || n.length() == prefix.length()) return null;
        return name(m.getAnnotation(PropertyName.class),
                Character.toLowerCase(n.charAt(prefix.length())) + n.substring(prefix.length() + 1));
    }

    /** A stored value as the given type: numbers converted, lists from index keys, beans filled. */
    static Object fromTree(Object tree, Type type) {
        if (tree == null) return null;
        Class<?> c = (Class<?>) (type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type);
        Type[] args = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments() : new Type[]{Object.class, Object.class};
        try {
            if (tree instanceof Number) {
                Number n = (Number) tree;
                if (c == Integer.class || c == int.class) return n.intValue();
                if (c == Long.class || c == long.class) return n.longValue();
                if (c == Double.class || c == double.class) return n.doubleValue();
                if (c == Float.class || c == float.class) return n.floatValue();
            }
            // A leaf asked for as another type, such as a Long asked for as String, comes back
            // unchanged, so DataSnapshot's cast throws ClassCastException where Firebase throws
            // DatabaseException.
            if (!(tree instanceof Map)) return tree;
            Map<?, ?> map = (Map<?, ?>) tree;
            if (List.class.isAssignableFrom(c)) {
                List<Object> list = new ArrayList<>();
                // Keys are not read as indexes: a list stored at 0 and 2 comes back with two
                // elements, where Firebase puts null at index 1.
                for (Object v : map.values()) list.add(fromTree(v, args[0]));
                return list;
            }
            if (Map.class.isAssignableFrom(c) || c == Object.class) {
                Map<Object, Object> res = new LinkedHashMap<>();
                for (Map.Entry<?, ?> e : map.entrySet()) res.put(e.getKey(), fromTree(e.getValue(), args[args.length - 1]));
                return res;
            }
            Constructor<?> constructor = c.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object bean = constructor.newInstance();
            for (Map.Entry<?, ?> e : map.entrySet()) set(bean, (String) e.getKey(), e.getValue());
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** Unknown keys are skipped, as the real mapper does after a warning. */
    private static void set(Object bean, String key, Object tree) throws ReflectiveOperationException {
        for (Method m : bean.getClass().getMethods()) {
            if (key.equals(accessor(m, "set", 1))) {
                m.invoke(bean, fromTree(tree, m.getGenericParameterTypes()[0]));
                return;
            }
        }
        for (Field f : bean.getClass().getFields()) {
            if (!Modifier.isStatic(f.getModifiers()) && key.equals(name(f.getAnnotation(PropertyName.class), f.getName()))) {
                f.set(bean, fromTree(tree, f.getGenericType()));
                return;
            }
        }
    }
}
