/*
 * Built only through Builder, which fills two insertion-ordered maps. intercept reads them on
 * every request, so entries put into the public maps later apply to later requests. Headers
 * replace any header of the same name, and params go after the existing form fields or query
 * parameters.
 */
package com.obrolio.hxd.net;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the common headers to every request, and the common params to its form body (a form
 * POST) or else to its query. A null value is left out.
 */
public class BasicParamsInterceptor implements Interceptor {
    public Map<String, String> headerParamsMap = new LinkedHashMap<>();
    public Map<String, String> paramsMap = new LinkedHashMap<>();

    private BasicParamsInterceptor() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        for (Map.Entry<String, String> e : headerParamsMap.entrySet()) {
            // header replaces an existing value of the same name rather than adding a second one.
            if (e.getValue() != null) builder.header(e.getKey(), e.getValue());
        }
        // Only a POST with a form body gets the params in its body; a POST with any other body,
        // and every other method, gets them in the query.
        if ("POST".equals(request.method()) && request.body() instanceof FormBody) {
            FormBody old = (FormBody) request.body();
            FormBody.Builder form = new FormBody.Builder();
            // Existing fields are copied already encoded so they are not encoded twice; add
            // encodes the new ones.
            for (int i = 0; i < old.size(); i++) form.addEncoded(old.encodedName(i), old.encodedValue(i));
            for (Map.Entry<String, String> e : paramsMap.entrySet()) {
                if (e.getValue() != null) form.add(e.getKey(), e.getValue());
            }
            builder.post(form.build());
        } else {
            HttpUrl.Builder url = request.url().newBuilder();
            for (Map.Entry<String, String> e : paramsMap.entrySet()) {
                // Appends even if the name is already present. GET /api?a=1 with token x becomes
                // /api?a=1&token=x, and a URL that already carried a token would end up with two.
                if (e.getValue() != null) url.addQueryParameter(e.getKey(), e.getValue());
            }
            builder.url(url.build());
        }
        return chain.proceed(builder.build());
    }

    public static class Builder {
        private final BasicParamsInterceptor interceptor = new BasicParamsInterceptor();

        public Builder addHeaderParam(String key, String value) {
            // put keeps only the last value given for a key.
            interceptor.headerParamsMap.put(key, value);
            return this;
        }

        public Builder addParam(String key, String value) {
            interceptor.paramsMap.put(key, value);
            return this;
        }

        /**
         * Returns the same instance each time, so adding to this builder afterwards still changes
         * the interceptor already built.
         */
        public BasicParamsInterceptor build() {
            return interceptor;
        }
    }
}
