package com.zhouyou.http.request;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.body.UIProgressResponseCallBack;
import com.zhouyou.http.callback.CallClazzProxy;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.ApiResult;
import com.zhouyou.http.model.HttpParams;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Part of the EasyHttp stand-in: one GET or POST request. The answer's envelope {"code","msg","data"} is unwrapped:
 * code 0 gives data as the asked type (a String type gets data's JSON text, or the text itself when data is a
 * string); another code gives ApiException(msg); an HTTP error or no connection gives ApiException too.
 */
public class HttpRequest {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private final String method;
    private final String url;
    private String baseUrl = EasyHttp.getBaseUrl();
    private final HttpParams params = new HttpParams();
    private String json;

    public HttpRequest(String method, String url) {
        this.method = method;
        this.url = url;
    }

    public HttpRequest baseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public HttpRequest params(HttpParams params) {
        this.params.urlParamsMap.putAll(params.urlParamsMap);
        this.params.fileParamsMap.putAll(params.fileParamsMap);
        return this;
    }

    public HttpRequest params(String key, String value) {
        params.put(key, value);
        return this;
    }

    public HttpRequest upJson(String json) {
        this.json = json;
        return this;
    }

    public <T> Observable<T> execute(Class<T> clazz) {
        return execute((Type) clazz);
    }

    public <T> Observable<T> execute(CallClazzProxy<? extends ApiResult<T>, T> proxy) {
        return execute(proxy.getType());
    }

    /**
     * Only onSuccess and onError are called here; EasyHttp's own callbacks also get onStart and
     * onCompleted.
     */
    public <T> Disposable execute(SimpleCallBack<T> callBack) {
        Type type = ((ParameterizedType) callBack.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return this.<T>execute(type).subscribeWith(new BaseSubscriber<T>() {
            @Override
            public void onNext(T t) {
                callBack.onSuccess(t);
            }

            @Override
            public void onError(ApiException e) {
                callBack.onError(e);
            }
        });
    }

    @SuppressWarnings("unchecked")
    public <T> Observable<T> execute(Type type) {
        return Observable.fromCallable(() -> (T) parse(call(), type))
                .subscribeOn(Schedulers.io())
                .observeOn(EasyHttp.MAIN);
    }

    private String call() throws Exception {
        Request.Builder builder = new Request.Builder().url(buildUrl());
        for (Map.Entry<String, String> header : EasyHttp.getCommonHeaders().headersMap.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        if (method.equals("POST")) {
            builder.post(body());
        }
        Request request = builder.build();
        for (int attempt = 0; ; attempt++) {
            try (Response response = EasyHttp.getOkHttpClient().newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    throw new ApiException("HTTP " + response.code() + " " + response.message());
                }
                return response.body().string();
            } catch (IOException e) {
                if (attempt >= EasyHttp.getRetryCount()) {
                    throw new ApiException(e.getMessage());
                }
                Thread.sleep(EasyHttp.getRetryDelay(attempt));
            }
        }
    }

    private HttpUrl buildUrl() throws ApiException {
        HttpUrl base = HttpUrl.parse(url);
        if (base == null && baseUrl != null && HttpUrl.parse(baseUrl) != null) {
            base = HttpUrl.parse(baseUrl).resolve(url);
        }
        if (base == null) {
            throw new ApiException("bad url: " + url);
        }
        HttpUrl.Builder builder = base.newBuilder();
        // POST forms carry their fields in the body; otherwise the params go in the query
        if (method.equals("GET") || json != null) {
            for (Map.Entry<String, String> param : params.urlParamsMap.entrySet()) {
                builder.addQueryParameter(param.getKey(), param.getValue());
            }
        }
        return builder.build();
    }

    private RequestBody body() {
        if (json != null) {
            return RequestBody.create(JSON, json);
        }
        if (params.fileParamsMap.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> param : params.urlParamsMap.entrySet()) {
                form.add(param.getKey(), param.getValue());
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> param : params.urlParamsMap.entrySet()) {
            multipart.addFormDataPart(param.getKey(), param.getValue());
        }
        UIProgressResponseCallBack callBack = null;
        for (Map.Entry<String, List<HttpParams.FileWrapper>> files : params.fileParamsMap.entrySet()) {
            for (HttpParams.FileWrapper file : files.getValue()) {
                multipart.addFormDataPart(files.getKey(), file.fileName,
                        RequestBody.create(MediaType.parse("application/octet-stream"), file.file));
                callBack = file.callBack;
            }
        }
        return callBack == null ? multipart.build() : new ProgressBody(multipart.build(), callBack);
    }

    private Object parse(String body, Type type) throws Exception {
        Gson gson = new Gson();
        ApiResult<JsonElement> result = gson.fromJson(body, new TypeToken<ApiResult<JsonElement>>() {
        }.getType());
        if (result == null) {
            throw new ApiException("empty answer");
        }
        if (result.getCode() != 0) {
            // The server's code is dropped, because this stub's ApiException carries only the
            // message, whereas EasyHttp's ApiException also carries the code.
            throw new ApiException(result.getMsg());
        }
        JsonElement data = result.getData();
        if (type == String.class) {
            return data == null || data.isJsonNull() ? "" : data.isJsonPrimitive() ? data.getAsString() : data.toString();
        }
        return EasyHttp.getConverterFactory().responseBodyConverter(type, new Annotation[0], null)
                .convert(ResponseBody.create(JSON, String.valueOf(data)));
    }

    /** Reports the bytes written of a multipart upload to its progress callback. */
    private static class ProgressBody extends RequestBody {
        private final RequestBody delegate;
        private final UIProgressResponseCallBack callBack;

        ProgressBody(RequestBody delegate, UIProgressResponseCallBack callBack) {
            this.delegate = delegate;
            this.callBack = callBack;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            long total = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                private long written;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    callBack.onResponseProgress(written, total, written == total);
                }
            });
            delegate.writeTo(counting);
            counting.flush();
        }
    }
}
