/*
 * Stand-in for com.cc680.http.BackendServerManager, the app maker's HTTP library (not served by
 * any registry), written from how webserver/OkHttpManager and the callbacks use it and handing
 * on to OkHttp.
 *
 * Envelope (shared with the stand-in backend in stubs/server): every API answer is
 *     {"code":0,"msg":"…","data":…}
 *   code 0    success: data is parsed into the callback's type T (a class, ArrayList<X>, …),
 *             the processor (if any) runs on it, then onSucceed(result);
 *   code 401  session invalid: callback.zoomAuthCheck(msg), then onError(401, msg);
 *   other     onError(code, msg).
 * A response header x-access-token hands a new login token to callback.authToken(value).
 * No answer, a non-envelope answer or a parse failure → onFailed(throwable). onFinal() follows
 * every outcome. Callbacks run on the main looper; I/O runs on a background thread.
 *
 * Requests: a relative url is joined to the gate given to init (absolute urls are used as they
 * are); the header map goes out as HTTP headers; GET sends the request map as the query, POST as
 * a Gson JSON body, fileUpload as multipart (the file as part "file", the map as form fields);
 * fileDownload writes the body to savePath and answers onSucceed(Boolean.TRUE).
 */
package com.cc680.http;

import android.os.Handler;
import android.os.Looper;

import com.cc680.http.callback.BaseCallback;
import com.cc680.http.processor.BaseProcessor;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class BackendServerManager {

    private static final String TAG = "BackendServerManager";
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static final MediaType OCTET_STREAM = MediaType.get("application/octet-stream");
    private static final int CODE_SUCCESS = 0;
    private static final int CODE_SESSION_INVALID = 401;
    private static final String HEADER_TOKEN = "x-access-token";

    private static volatile BackendServerManager sInstance;

    private final OkHttpClient mClient;
    private final Gson mGson = new Gson();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService mExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "backend-http");
            thread.setDaemon(true);
            return thread;
        }
    });
    private volatile String mGate;
    private volatile boolean mDebug;

    private BackendServerManager() {
        mClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    /**
     * gate: base URL of the API (ends with "/"); may be called again to switch servers.
     * debug: log every request and its outcome.
     */
    public static void init(String gate, boolean debug) {
        BackendServerManager manager = getInstance();
        manager.mGate = gate;
        manager.mDebug = debug;
    }

    public static BackendServerManager getInstance() {
        if (sInstance == null) {
            synchronized (BackendServerManager.class) {
                if (sInstance == null) {
                    sInstance = new BackendServerManager();
                }
            }
        }
        return sInstance;
    }

    public void post(boolean isAsync, String url, Map<String, String> header, Map<String, Object> request,
                     BaseProcessor processor, BaseCallback callback) {
        final Request.Builder builder = new Request.Builder();
        try {
            String body = mGson.toJson(request == null ? new HashMap<String, Object>() : request);
            builder.url(fullUrl(url)).post(RequestBody.create(body, JSON));
            addHeaders(builder, header);
        } catch (RuntimeException e) {
            fail(callback, e);
            return;
        }
        enqueue(isAsync, builder.build(), processor, callback);
    }

    public void get(boolean isAsync, String url, Map<String, String> header, Map<String, Object> request,
                    BaseProcessor processor, BaseCallback callback) {
        final Request.Builder builder = new Request.Builder();
        try {
            HttpUrl.Builder urlBuilder = HttpUrl.get(fullUrl(url)).newBuilder();
            if (request != null) {
                for (Map.Entry<String, Object> entry : request.entrySet()) {
                    if (entry.getValue() != null) {
                        urlBuilder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
                    }
                }
            }
            builder.url(urlBuilder.build()).get();
            addHeaders(builder, header);
        } catch (RuntimeException e) {
            fail(callback, e);
            return;
        }
        enqueue(isAsync, builder.build(), processor, callback);
    }

    public void fileUpload(boolean isAsync, String url, Map<String, String> header, Map<String, Object> request,
                           File file, BaseProcessor processor, BaseCallback callback) {
        final Request.Builder builder = new Request.Builder();
        try {
            if (file == null || !file.isFile()) {
                throw new IllegalArgumentException("upload file missing: " + file);
            }
            MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
            if (request != null) {
                for (Map.Entry<String, Object> entry : request.entrySet()) {
                    if (entry.getValue() != null) {
                        body.addFormDataPart(entry.getKey(), String.valueOf(entry.getValue()));
                    }
                }
            }
            body.addFormDataPart("file", file.getName(), RequestBody.create(file, mediaTypeOf(file)));
            builder.url(fullUrl(url)).post(body.build());
            addHeaders(builder, header);
        } catch (RuntimeException e) {
            fail(callback, e);
            return;
        }
        enqueue(isAsync, builder.build(), processor, callback);
    }

    public void fileDownload(boolean isAsync, String url, final String savePath, final BaseCallback callback) {
        final Request request;
        try {
            request = new Request.Builder().url(fullUrl(url)).get().build();
        } catch (RuntimeException e) {
            fail(callback, e);
            return;
        }
        run(isAsync, new Runnable() {
            @Override
            public void run() {
                try (Response response = mClient.newCall(request).execute()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + request.url());
                    }
                    File target = new File(savePath);
                    File parent = target.getParentFile();
                    if (parent != null && !parent.exists() && !parent.mkdirs()) {
                        throw new IOException("cannot create " + parent);
                    }
                    ResponseBody body = response.body();
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(target)) {
                        byte[] buffer = new byte[8192];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                        }
                    }
                    log("download " + request.url() + " -> " + savePath);
                    deliver(callback, null, Outcome.success(Boolean.TRUE));
                } catch (Exception e) {
                    log("download " + request.url() + " failed: " + e);
                    deliver(callback, null, Outcome.failed(e));
                }
            }
        });
    }

    // ---------------------------------------------------------------------------------------

    private void enqueue(boolean isAsync, final Request request, final BaseProcessor processor,
                         final BaseCallback callback) {
        run(isAsync, new Runnable() {
            @Override
            public void run() {
                String token = null;
                Outcome outcome;
                try (Response response = mClient.newCall(request).execute()) {
                    token = response.header(HEADER_TOKEN);
                    String text = response.body() == null ? "" : response.body().string();
                    log(request.method() + " " + request.url() + " -> " + response.code() + " " + text);
                    outcome = parse(response.code(), text, processor, callback);
                } catch (Exception e) {
                    log(request.method() + " " + request.url() + " failed: " + e);
                    outcome = Outcome.failed(e);
                }
                deliver(callback, token, outcome);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private Outcome parse(int httpCode, String text, BaseProcessor processor, BaseCallback callback)
            throws IOException {
        JsonElement root;
        try {
            root = JsonParser.parseString(text);
        } catch (RuntimeException e) {
            throw new IOException("HTTP " + httpCode + ": not a JSON envelope", e);
        }
        if (!root.isJsonObject() || !root.getAsJsonObject().has("code")) {
            throw new IOException("HTTP " + httpCode + ": not a JSON envelope");
        }
        JsonObject envelope = root.getAsJsonObject();
        int code = envelope.get("code").getAsInt();
        JsonElement msgElement = envelope.get("msg");
        String msg = msgElement == null || msgElement.isJsonNull() ? "" : msgElement.getAsString();
        if (code != CODE_SUCCESS) {
            return Outcome.error(code, msg);
        }
        JsonElement data = envelope.get("data");
        if (data == null) {
            data = JsonNull.INSTANCE;
        }
        Object result = mGson.fromJson(data, resultType(callback, processor));
        if (processor != null) {
            result = processor.onProcessor(result);
        }
        return Outcome.success(result);
    }

    @SuppressWarnings("unchecked")
    private void deliver(final BaseCallback callback, final String token, final Outcome outcome) {
        if (callback == null) {
            return;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (token != null && token.length() > 0) {
                        callback.authToken(token);
                    }
                    switch (outcome.kind) {
                        case Outcome.SUCCESS:
                            callback.onSucceed(outcome.result);
                            break;
                        case Outcome.ERROR:
                            if (outcome.code == CODE_SESSION_INVALID) {
                                callback.zoomAuthCheck(outcome.msg);
                            }
                            callback.onError(outcome.code, outcome.msg);
                            break;
                        default:
                            callback.onFailed(outcome.throwable);
                            break;
                    }
                } finally {
                    callback.onFinal();
                }
            }
        });
    }

    private void fail(BaseCallback callback, Throwable throwable) {
        log("request not sent: " + throwable);
        deliver(callback, null, Outcome.failed(throwable));
    }

    private void run(boolean isAsync, Runnable task) {
        if (isAsync) {
            mExecutor.execute(task);
        } else {
            task.run();
        }
    }

    private String fullUrl(String url) {
        if (url == null) {
            throw new IllegalArgumentException("url is null");
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        String gate = mGate;
        if (gate == null) {
            throw new IllegalStateException("BackendServerManager.init was not called");
        }
        if (gate.endsWith("/") && url.startsWith("/")) {
            return gate + url.substring(1);
        }
        if (!gate.endsWith("/") && !url.startsWith("/")) {
            return gate + "/" + url;
        }
        return gate + url;
    }

    private static void addHeaders(Request.Builder builder, Map<String, String> header) {
        if (header == null) {
            return;
        }
        for (Map.Entry<String, String> entry : header.entrySet()) {
            builder.header(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
    }

    private static MediaType mediaTypeOf(File file) {
        String name = file.getName().toLowerCase();
        if (name.endsWith(".jpg") || name.endsWith(".jpeg")) {
            return MediaType.get("image/jpeg");
        }
        if (name.endsWith(".png")) {
            return MediaType.get("image/png");
        }
        return OCTET_STREAM;
    }

    /**
     * The T of BaseCallback<T> as the callback's class fixes it, following type variables down
     * through generic subclasses (e.g. new MyAppServerCallBack<ArrayList<X>>() {}). When the
     * callback leaves T open, the processor's BaseProcessor<A, B> gives A; otherwise the data is
     * parsed as plain JSON values.
     */
    static Type resultType(Object callback, Object processor) {
        Type type = callback == null ? null : typeArgument(callback.getClass(), BaseCallback.class);
        if (type == null && processor != null) {
            type = typeArgument(processor.getClass(), BaseProcessor.class);
        }
        return type == null ? Object.class : type;
    }

    private static Type typeArgument(Class<?> start, Class<?> target) {
        Map<TypeVariable<?>, Type> bindings = new HashMap<>();
        for (Class<?> c = start; c != null && c != Object.class; c = c.getSuperclass()) {
            Type found = fromSupertype(c.getGenericSuperclass(), target, bindings);
            if (found != null) {
                return found;
            }
            for (Type itf : c.getGenericInterfaces()) {
                found = fromSupertype(itf, target, bindings);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Type fromSupertype(Type supertype, Class<?> target, Map<TypeVariable<?>, Type> bindings) {
        if (!(supertype instanceof ParameterizedType)) {
            return null;
        }
        ParameterizedType p = (ParameterizedType) supertype;
        Class<?> raw = (Class<?>) p.getRawType();
        Type[] args = p.getActualTypeArguments();
        TypeVariable<?>[] params = raw.getTypeParameters();
        for (int i = 0; i < args.length; i++) {
            bindings.put(params[i], resolve(args[i], bindings));
        }
        if (raw == target) {
            Type first = bindings.get(params[0]);
            return first instanceof TypeVariable ? null : first;
        }
        return null;
    }

    private static Type resolve(Type type, Map<TypeVariable<?>, Type> bindings) {
        if (type instanceof TypeVariable) {
            Type bound = bindings.get(type);
            return bound == null ? type : bound;
        }
        if (type instanceof ParameterizedType) {
            ParameterizedType p = (ParameterizedType) type;
            Type[] args = p.getActualTypeArguments();
            Type[] resolved = new Type[args.length];
            boolean changed = false;
            for (int i = 0; i < args.length; i++) {
                resolved[i] = resolve(args[i], bindings);
                changed |= resolved[i] != args[i];
            }
            return changed ? TypeToken.getParameterized(p.getRawType(), resolved).getType() : type;
        }
        if (type instanceof GenericArrayType) {
            Type component = resolve(((GenericArrayType) type).getGenericComponentType(), bindings);
            return TypeToken.getArray(component).getType();
        }
        return type;
    }

    private void log(String text) {
        if (mDebug) {
            android.util.Log.d(TAG, text);
        }
    }

    /**
     * One finished request: success with its result, a business error, or a failure.
     */
    private static final class Outcome {
        static final int SUCCESS = 0;
        static final int ERROR = 1;
        static final int FAILED = 2;

        final int kind;
        final Object result;
        final int code;
        final String msg;
        final Throwable throwable;

        private Outcome(int kind, Object result, int code, String msg, Throwable throwable) {
            this.kind = kind;
            this.result = result;
            this.code = code;
            this.msg = msg;
            this.throwable = throwable;
        }

        static Outcome success(Object result) {
            return new Outcome(SUCCESS, result, CODE_SUCCESS, "", null);
        }

        static Outcome error(int code, String msg) {
            return new Outcome(ERROR, null, code, msg, null);
        }

        static Outcome failed(Throwable throwable) {
            return new Outcome(FAILED, null, -1, null, throwable);
        }
    }
}
