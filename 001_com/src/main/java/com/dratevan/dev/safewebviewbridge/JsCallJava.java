package com.dratevan.dev.safewebviewbridge;

import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * The JavaScript-to-Java bridge. Every public static method of the bridge class whose first
 * parameter is the WebView is offered to the page as window.&lt;name&gt;.&lt;method&gt;(…). A call
 * travels through prompt() as {"method", "types", "args"}; the types (S string, N number, B boolean,
 * O object, F function) pick the overload. The answer is {"code": 200, "result": …}, or code 500
 * with the reason.
 */
public class JsCallJava {
    static final int CODE_OK = 200;
    static final int CODE_ERROR = 500;

    private final String injectedName;
    private final Map<String, Method> methods = new HashMap<>();
    private final String preloadJs;

    public JsCallJava(String injectedName, Class<?> bridge) {
        this.injectedName = injectedName;
        Set<String> names = new LinkedHashSet<>();
        for (Method method : bridge.getDeclaredMethods()) {
            Class<?>[] params = method.getParameterTypes();
            int mod = method.getModifiers();
            if (!Modifier.isPublic(mod) || !Modifier.isStatic(mod) || params.length == 0
                    || params[0] != WebView.class) {
                continue;
            }
            methods.put(signature(method.getName(), params), method);
            names.add(method.getName());
        }
        preloadJs = buildPreloadJs(names);
    }

    /** The script that defines the page's bridge object. */
    public String getPreloadInterfaceJS() {
        return preloadJs;
    }

    private static String signature(String name, Class<?>[] params) {
        StringBuilder sign = new StringBuilder(name);
        for (int i = 1; i < params.length; i++) {
            sign.append('_').append(typeCode(params[i]));
        }
        return sign.toString();
    }

    private static char typeCode(Class<?> type) {
        if (type == String.class) {
            return 'S';
        }
        if (type == int.class || type == long.class || type == float.class || type == double.class
                || Number.class.isAssignableFrom(type)) {
            return 'N';
        }
        if (type == boolean.class || type == Boolean.class) {
            return 'B';
        }
        if (type == JsCallback.class) {
            return 'F';
        }
        return 'O';
    }

    private String buildPreloadJs(Set<String> names) {
        StringBuilder js = new StringBuilder("javascript:(function(w){if(w['").append(injectedName)
                .append("'])return;var b={queue:[],callback:function(i,keep,args){var f=this.queue[i];")
                .append("if(!keep)delete this.queue[i];if(f)f.apply(this,args);},")
                .append("call:function(m,a){var t=[],v=[];for(var i=0;i<a.length;i++){var x=a[i],k=typeof x;")
                .append("if(k=='string'){t.push('S');v.push(x);}else if(k=='number'){t.push('N');v.push(x);}")
                .append("else if(k=='boolean'){t.push('B');v.push(x);}else if(k=='function'){t.push('F');")
                .append("this.queue.push(x);v.push(this.queue.length-1);}else{t.push('O');v.push(x==null?null:JSON.stringify(x));}}")
                .append("var r=JSON.parse(prompt(JSON.stringify({method:m,types:t,args:v})));")
                .append("if(r.code!=").append(CODE_OK).append(")throw r.result;return r.result;}};");
        for (String name : names) {
            js.append("b['").append(name).append("']=function(){return b.call('").append(name)
                    .append("',arguments);};");
        }
        js.append("w['").append(injectedName).append("']=b;})(window);");
        return js.toString();
    }

    /** Runs the call the page sent and answers it; null when the message is not a bridge call. */
    public String call(WebView view, String message) {
        JSONObject request;
        try {
            request = new JSONObject(message);
            if (!request.has("method")) {
                return null;
            }
        } catch (JSONException e) {
            return null;
        }
        try {
            String name = request.getString("method");
            JSONArray types = request.optJSONArray("types");
            JSONArray args = request.optJSONArray("args");
            int count = types == null ? 0 : types.length();
            StringBuilder sign = new StringBuilder(name);
            for (int i = 0; i < count; i++) {
                sign.append('_').append(types.getString(i));
            }
            Method method = methods.get(sign.toString());
            if (method == null) {
                return answer(CODE_ERROR, "no method " + sign);
            }
            Class<?>[] params = method.getParameterTypes();
            Object[] values = new Object[params.length];
            values[0] = view;
            for (int i = 0; i < count; i++) {
                values[i + 1] = convert(view, params[i + 1], args, i);
            }
            Object result = method.invoke(null, values);
            return answer(CODE_OK, result);
        } catch (InvocationTargetException e) {
            return answer(CODE_ERROR, String.valueOf(e.getCause()));
        } catch (Exception e) {
            return answer(CODE_ERROR, String.valueOf(e));
        }
    }

    private Object convert(WebView view, Class<?> type, JSONArray args, int i) throws JSONException {
        if (args.isNull(i)) {
            return type.isPrimitive() ? primitiveZero(type) : null;
        }
        switch (typeCode(type)) {
            case 'S':
                return args.getString(i);
            case 'N':
                if (type == int.class || type == Integer.class) {
                    return args.getInt(i);
                }
                if (type == long.class || type == Long.class) {
                    return args.getLong(i);
                }
                if (type == float.class || type == Float.class) {
                    return (float) args.getDouble(i);
                }
                return args.getDouble(i);
            case 'B':
                return args.getBoolean(i);
            case 'F':
                return new JsCallback(view, injectedName, args.getInt(i));
            default:
                return new JSONObject(args.getString(i));
        }
    }

    private static Object primitiveZero(Class<?> type) {
        if (type == boolean.class) {
            return false;
        }
        if (type == long.class) {
            return 0L;
        }
        if (type == float.class) {
            return 0f;
        }
        if (type == double.class) {
            return 0d;
        }
        return 0;
    }

    private static String answer(int code, Object result) {
        JSONObject answer = new JSONObject();
        try {
            answer.put("code", code);
            if (result instanceof Iterable || (result != null && result.getClass().isArray())) {
                result = new JSONArray(new com.google.gson.Gson().toJson(result));
            } else if (result != null && !(result instanceof String || result instanceof Number
                    || result instanceof Boolean || result instanceof JSONObject)) {
                result = new JSONObject(new com.google.gson.Gson().toJson(result));
            }
            answer.put("result", result == null ? JSONObject.NULL : result);
        } catch (JSONException e) {
            return "{\"code\":" + CODE_ERROR + ",\"result\":" + JSONObject.quote(String.valueOf(e)) + "}";
        }
        return answer.toString();
    }
}
