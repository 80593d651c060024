// Stand-in for the Shopify Mobile Buy SDK (com.shopify.buy3, not served by any registry): the generic machinery under Storefront.
package com.shopify.buy3;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.shopify.graphql.support.AbstractResponse;
import com.shopify.graphql.support.ID;
import com.shopify.graphql.support.Input;
import com.shopify.graphql.support.SchemaViolationError;

import org.joda.time.DateTime;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;
import java.util.function.Function;

/**
 * Responses parse their JSON by the return types of their getters; selections, arguments and inputs render GraphQL text.
 */
public final class StorefrontSupport {

    private StorefrontSupport() {
    }

    /**
     * A response object. The parsed fields live in responseData under their JSON keys (aliased ones as "field__alias");
     * a field is one getter, `public X getField() { return field("field"); }`, whose return type says how to parse it.
     */
    public abstract static class Response<T extends Response<T>> extends AbstractResponse<T> {

        private static final Map<Class<?>, Map<String, Type>> FIELD_TYPES = new ConcurrentHashMap<>();

        @SuppressWarnings("unchecked")
        protected <V> V field(String name) {
            return (V) get(name);
        }

        public String getGraphQlTypeName() {
            Object typeName = responseData.get("__typename");
            return typeName != null ? (String) typeName : getClass().getSimpleName();
        }

        @Override
        public boolean unwrapsToObject(String key) {
            return responseData.get(key) instanceof AbstractResponse;
        }

        /** Types that take any fields and keep only those they have a getter for. */
        protected boolean isLenient() {
            return false;
        }

        @SuppressWarnings("unchecked")
        public T parse(JsonObject fields) throws SchemaViolationError {
            for (Map.Entry<String, JsonElement> entry : fields.entrySet()) {
                String key = entry.getKey();
                Type type = key.equals("__typename") ? String.class : fieldTypes(getClass()).get(getFieldName(key));
                if (type == null) {
                    // Here a type that overrides isLenient drops a key it has no getter for, while
                    // the Buy SDK's generated response classes throw SchemaViolationError for any
                    // key they do not model.
                    if (isLenient()) continue;
                    throw new SchemaViolationError(this, key, entry.getValue());
                }
                responseData.put(key, value(type, entry.getValue(), key));
            }
            return (T) this;
        }

        private Object value(Type type, JsonElement json, String key) throws SchemaViolationError {
            if (json == null || json.isJsonNull()) return null;
            if (type instanceof ParameterizedType) {
                Type itemType = ((ParameterizedType) type).getActualTypeArguments()[0];
                ArrayList<Object> list = new ArrayList<>();
                for (JsonElement item : jsonAsArray(json, key)) list.add(value(itemType, item, key));
                return list;
            }
            Class<?> c = (Class<?>) type;
            if (c == String.class) return jsonAsString(json, key);
            if (c == Boolean.class) return jsonAsBoolean(json, key);
            if (c == Integer.class) return jsonAsInteger(json, key);
            if (c == Double.class) return jsonAsDouble(json, key);
            if (c == ID.class) return new ID(jsonAsString(json, key));
            if (c == DateTime.class) return new DateTime(jsonAsString(json, key));
            if (c.isEnum()) return enumValue(c, jsonAsString(json, key));
            JsonObject object = jsonAsObject(json, key);
            Class<?> concrete = concreteClass(c, object);
            if (concrete == null) throw new SchemaViolationError(this, key, json);
            return newInstance(concrete).parse(object);
        }

        private static Object enumValue(Class<?> c, String name) {
            Object unknown = null;
            for (Object constant : c.getEnumConstants()) {
                if (((Enum<?>) constant).name().equals(name)) return constant;
                if (((Enum<?>) constant).name().equals("UNKNOWN_VALUE")) unknown = constant;
            }
            return unknown;
        }

        /** An interface field (Node, Media, ...) takes the Storefront class its __typename names, else Storefront.Unknown. */
        private static Class<?> concreteClass(Class<?> c, JsonObject object) {
            if (!c.isInterface() && !Modifier.isAbstract(c.getModifiers())) return c;
            JsonElement typeName = object.get("__typename");
            if (typeName != null && typeName.isJsonPrimitive()) {
                try {
                    Class<?> k = Class.forName(Storefront.class.getName() + "$" + typeName.getAsString(), true, Storefront.class.getClassLoader());
                    if (c.isAssignableFrom(k) && !Modifier.isAbstract(k.getModifiers())) return k;
                } catch (ClassNotFoundException ignored) {
                    // an unmodelled type
                }
            }
            // Every interface here falls back to the single Storefront.Unknown class when
            // __typename names no known class, while the Buy SDK's generated code gives each
            // interface its own unknown type, such as UnknownNode.
            return c.isAssignableFrom(Storefront.Unknown.class) ? Storefront.Unknown.class : null;
        }

        private static Response<?> newInstance(Class<?> c) {
            try {
                return (Response<?>) c.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create " + c, e);
            }
        }

        /** field name -> the generic return type of its getter, for every getX() declared on a response type */
        private static Map<String, Type> fieldTypes(Class<?> c) {
            Map<String, Type> types = FIELD_TYPES.get(c);
            if (types != null) return types;
            types = new HashMap<>();
            for (Method m : c.getMethods()) {
                String name = m.getName();
                if (m.isBridge() || Modifier.isStatic(m.getModifiers()) || m.getParameterCount() != 0 || name.length() < 4
                    || !name.startsWith("get") || !AbstractResponse.class.isAssignableFrom(m.getDeclaringClass())
                    && !m.getDeclaringClass().getName().startsWith(Storefront.class.getName())) continue;
                types.put(Character.toLowerCase(name.charAt(3)) + name.substring(4), m.getGenericReturnType());
            }
            FIELD_TYPES.put(c, types);
            return types;
        }
    }

    /** A selection set: each field method appends to the shared query text and returns the selection, so calls chain. */
    public abstract static class Selection<T extends Selection<T>> extends com.shopify.graphql.support.Query<T> {

        protected Selection(StringBuilder builder) {
            super(builder);
        }

        @SuppressWarnings("unchecked")
        private T self() {
            return (T) this;
        }

        protected T field(String name) {
            return field(name, Collections.emptyMap());
        }

        protected T field(String name, Map<String, ?> arguments) {
            startField(name);
            appendArguments(_queryBuilder, arguments);
            return self();
        }

        protected <Q> T object(String name, Function<StringBuilder, Q> selection, Consumer<Q> definition) {
            return object(name, Collections.emptyMap(), selection, definition);
        }

        protected <Q> T object(String name, Map<String, ?> arguments, Function<StringBuilder, Q> selection, Consumer<Q> definition) {
            field(name, arguments);
            _queryBuilder.append('{');
            definition.accept(selection.apply(_queryBuilder));
            _queryBuilder.append('}');
            return self();
        }

        /** An inline fragment: `... on Type{...}` */
        protected <Q> T on(String typeName, Function<StringBuilder, Q> selection, Consumer<Q> definition) {
            startInlineFragment(typeName);
            definition.accept(selection.apply(_queryBuilder));
            _queryBuilder.append('}');
            return self();
        }

        @Override
        public String toString() {
            return _queryBuilder.toString();
        }
    }

    /** Optional arguments of a field, set by fluent methods; required arguments come first. */
    public abstract static class Arguments<A extends Arguments<A>> {

        final LinkedHashMap<String, Object> values = new LinkedHashMap<>();

        @SuppressWarnings("unchecked")
        protected A put(String name, Object value) {
            values.put(name, value);
            return (A) this;
        }
    }

    /** Paging arguments shared by connections. */
    public abstract static class PageArguments<A extends PageArguments<A>> extends Arguments<A> {
        public A first(Integer value) { return put("first", value); }
        public A last(Integer value) { return put("last", value); }
        public A after(String value) { return put("after", value); }
        public A before(String value) { return put("before", value); }
        public A reverse(Boolean value) { return put("reverse", value); }
    }

    /** An input object: each field is an Input (undefined ones are left out of the literal). */
    public abstract static class InputObject<T extends InputObject<T>> implements Serializable {

        private final LinkedHashMap<String, Input<?>> fields = new LinkedHashMap<>();

        @SuppressWarnings("unchecked")
        protected <V> V value(String name) {
            Input<?> input = fields.get(name);
            return input == null ? null : (V) input.getValue();
        }

        @SuppressWarnings("unchecked")
        protected <V> Input<V> input(String name) {
            Input<?> input = fields.get(name);
            return input == null ? Input.undefined() : (Input<V>) input;
        }

        /** A required field: always written, null included. */
        @SuppressWarnings("unchecked")
        protected T required(String name, Object value) {
            fields.put(name, Input.value(value));
            return (T) this;
        }

        /** An optional field: null leaves it undefined. */
        protected T set(String name, Object value) {
            return setInput(name, Input.optional(value));
        }

        @SuppressWarnings("unchecked")
        protected T setInput(String name, Input<?> input) {
            fields.put(name, input == null ? Input.undefined() : input);
            return (T) this;
        }

        void appendTo(StringBuilder builder) {
            builder.append('{');
            appendFields(builder, fields);
            builder.append('}');
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            appendTo(builder);
            return builder.toString();
        }
    }

    static Map<String, Object> args(Object... namesAndValues) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < namesAndValues.length; i += 2) map.put((String) namesAndValues[i], namesAndValues[i + 1]);
        return map;
    }

    /** Required arguments (name, value pairs) followed by the optional ones the definition sets. */
    static <A extends Arguments<A>> Map<String, Object> args(A arguments, Consumer<A> definition, Object... required) {
        Map<String, Object> map = args(required);
        definition.accept(arguments);
        map.putAll(arguments.values);
        return map;
    }

    static void appendArguments(StringBuilder builder, Map<String, ?> arguments) {
        if (arguments.isEmpty()) return;
        builder.append('(');
        appendFields(builder, arguments);
        builder.append(')');
    }

    private static void appendFields(StringBuilder builder, Map<String, ?> fields) {
        boolean first = true;
        for (Map.Entry<String, ?> entry : fields.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Input && !((Input<?>) value).isDefined()) continue;
            if (!first) builder.append(',');
            first = false;
            builder.append(entry.getKey()).append(':');
            appendLiteral(builder, value);
        }
    }

    /** A value as a GraphQL literal: strings and IDs quoted and escaped, enums bare, lists and input objects nested. */
    static void appendLiteral(StringBuilder builder, Object value) {
        if (value instanceof Input) value = ((Input<?>) value).getValue();
        if (value == null) {
            builder.append("null");
        } else if (value instanceof InputObject) {
            ((InputObject<?>) value).appendTo(builder);
        } else if (value instanceof Iterable) {
            builder.append('[');
            boolean first = true;
            for (Object item : (Iterable<?>) value) {
                if (!first) builder.append(',');
                first = false;
                appendLiteral(builder, item);
            }
            builder.append(']');
        } else if (value instanceof Enum || value instanceof Boolean || value instanceof Number) {
            builder.append(value);
        } else {
            com.shopify.graphql.support.Query.appendQuotedString(builder, value.toString());
        }
    }
}
