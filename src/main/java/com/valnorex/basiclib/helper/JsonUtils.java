/*
 * Reads typed values out of JSON and turns objects into JSON text, using org.json to walk nested
 * keys and a shared Gson to bind classes. The key varargs name a path: every key but the last
 * steps into a nested object, and the last is read as the requested type. Failures are printed or
 * swallowed and come back as null, false or an empty string.
 */
package com.valnorex.basiclib.helper;

import androidx.annotation.NonNull;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 封装JSON工具类 */
public class JsonUtils {
  private Gson gson;

  public static Gson getGson() {
    // Lazily creates one Gson on the holder's instance and reuses it afterwards.
    if (SingletonHolder.instance.gson == null) {
      SingletonHolder.instance.gson = new Gson();
    }
    return SingletonHolder.instance.gson;
  }

  private static final class SingletonHolder {
    private static final JsonUtils instance = new JsonUtils();
  }

  @SuppressWarnings("Deprecated")
  public static <T> T getValue(Object data, Class<T> clazz, String... key) {
    T t = null;
    try {
      if (key == null || key.length == 0) {
        // With no keys the whole data is converted: String returns its JSON text, List reads it as
        // an array, and any other class is bound by Gson.
        if (clazz == String.class) {
          return (T) toJsonString(data);
        } else if (clazz == List.class) {
          return (T) getList(toJsonString(data), clazz);
        } else {
          t = getGson().fromJson(toJsonString(data), clazz);
        }
      } else {
        // The keyed path parses data.toString(), so data must be JSON text or print as JSON.
        JSONObject jsonObj = new JSONObject(data.toString());
        for (int i = 0; i < key.length; i++) {
          String name = key[i];
          if (i < key.length - 1) {
            jsonObj = jsonObj.getJSONObject(name);
          } else {
            if (clazz == String.class) {
              t = (T) jsonObj.getString(name);
            } else if (clazz == boolean.class || clazz == Boolean.class) {
              t = (T) (Boolean) jsonObj.getBoolean(name);
            } else if (clazz == int.class || clazz == Integer.class) {
              t = (T) (Integer) jsonObj.getInt(name);
            } else if (clazz == long.class || clazz == Long.class) {
              t = (T) (Long) jsonObj.getLong(name);
            } else if (clazz == double.class || clazz == Double.class) {
              t = (T) (Double) jsonObj.getDouble(name);
            } else if (clazz == List.class) {
              // The array's elements are read as they are (objects as maps), not as lists.
              t = (T) getList(jsonObj.toString(), Object.class, name);
            } else {
              // Any other class needs the last key to hold an object; a missing key or a different
              // value type throws, and the method returns null.
              jsonObj = jsonObj.getJSONObject(name);
              t = getGson().fromJson(jsonObj.toString(), clazz);
            }
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return t;
  }

  public static int getInt(@NonNull Object data, @NonNull String... key) {
    // A failed lookup returns a boxed null that unboxes here and throws NullPointerException, so
    // the path must exist and hold the requested type.
    return getValue(data, int.class, key);
  }

  public static long getLong(@NonNull Object data, @NonNull String... key) {
    return getValue(data, long.class, key);
  }

  public static double getDouble(@NonNull Object data, @NonNull String... key) {
    return getValue(data, double.class, key);
  }

  public static String getString(@NonNull Object data, @NonNull String... key) {
    return getValue(data, String.class, key);
  }

  public static boolean getBoolean(@NonNull Object data, @NonNull String... key) {
    return getValue(data, boolean.class, key);
  }

  /**
   * Works like getValue but targets an array: for data whose JSON is {"a":{"b":[1,2]}} and keys a,
   * b, it steps into a, reads array b and gives [1, 2] for Integer.class; any failure returns
   * null.
   */
  public static <T> List<T> getList(Object data, Class<T> clazz, String... key) {
    List<T> list = null;
    try {
      if (key == null || key.length == 0) {
        JSONArray jsonObj = new JSONArray(toJsonString(data));
        list = fromJsonArray(jsonObj, clazz);
      } else {
        JSONObject jsonObj = new JSONObject(toJsonString(data));
        for (int i = 0; i < key.length; i++) {
          String name = key[i];
          if (i < key.length - 1) {
            jsonObj = jsonObj.getJSONObject(name);
          } else {
            list = fromJsonArray(jsonObj.getJSONArray(name), clazz);
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return list;
  }

  /**
   * @function ObjectToString
   */
  public static String toJsonString(@NonNull Object data) {
    try {
      // Simple types become their plain text, lists go element by element through toJsonObject,
      // and maps go through Gson. Other objects use a fresh Gson and a JSONObject round trip,
      // which fails for anything not serializing to an object. Any exception yields an empty
      // string.
      if (ClassUtils.isSimpleType(data.getClass()))
        return "" + data;
      else if (data instanceof List) {
        @SuppressWarnings("unchecked")
        List<Object> list = (List<Object>) data;
        return toJsonArray(list).toString();
      } else if (data instanceof Map) {
        return toJson((Map) data);
      } else {
        return new JSONObject(new Gson().toJson(data)).toString();
      }
    } catch (Exception e) {
      return "".toString();
    }
  }

  /**
   * @function JSONArray to List<T> T commonly is class bean
   */
  public static <T> List<T> fromJsonArray(JSONArray jsonArray, Class<T> clazz) {
    List<T> result = new ArrayList<T>();
    if (jsonArray != null) {
      Gson gson = getGson();
      for (int i = 0; i < jsonArray.length(); i++) {
        // Objects, arrays, numbers and booleans are JSON as they print; a string is quoted first.
        Object item = jsonArray.opt(i);
        // Example: the string item abc is quoted to "abc" so Gson reads it as a String; a JSON
        // null prints as null and binds to null.
        result.add(gson.fromJson(item instanceof String ? JSONObject.quote((String) item) : item.toString(), clazz));
      }
    }
    return result;
  }

  /**
   * @function toJSONArray(List<T> list)
   */
  public static <T> JSONArray toJsonArray(List<T> list) {
    JSONArray result = new JSONArray();
    for (T t : list) {
      result.put(toJsonObject(t));
    }
    return result;
  }

  public static <T> String toJson(Map map) {
    return getGson().toJson(map);
  }

  public static <T> JSONObject toJsonObject(T t) {
    Gson gson = getGson();
    JSONObject json = null;
    try {
      json = new JSONObject(gson.toJson(t));
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return json;
  }
  /*
   * @function 是否包含KEY
   *
   */
  public static boolean hasKey(@NonNull Object object, @NonNull String... key) {
    if (object == null) return false;
    try {
      JSONObject jsonObject = new JSONObject(object.toString());
      // True only when every key but the last names a nested object and the last key exists; a
      // missing step throws and gives false, and an empty key list also gives false.
      for (int i = 0; i < key.length; i++) {
        String name = key[i];
        if (i < key.length - 1) {
          jsonObject = jsonObject.getJSONObject(name);
        } else {
          return jsonObject.has(name);
        }
      }
    } catch (Exception e) {
      return false;
    }
    return false;
  }

  public static String formatJson(String jsonStr) {
    String LINE_SEPARATOR = System.getProperty("line.separator");
    try {
      // Only text starting with { or [ is re-indented by four spaces; other text, and text that
      // fails to parse, passes through unchanged.
      if (jsonStr.startsWith("{")) {
        jsonStr = new JSONObject(jsonStr).toString(4);
      } else if (jsonStr.startsWith("[")) {
        jsonStr = new JSONArray(jsonStr).toString(4);
      }
    } catch (JSONException e) {
    }
    // Rejoining with \n makes every line, including the last, end with a newline.
    String[] jsonArr = jsonStr.split(LINE_SEPARATOR);
    StringBuilder builder = new StringBuilder();
    for (String value : jsonArr) {
      builder.append(value);
      builder.append("\n");
    }
    return builder.toString();
  }
}
