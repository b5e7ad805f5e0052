/*
 * Supplies Retrofit with response-body converters. The single Gson made in create() is shared by
 * every HXGsonResponseBodyConverter built for a response type.
 */
package com.obrolio.hxd.net;

import com.google.gson.Gson;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Reads the answers through HXGsonResponseBodyConverter (ret_code >= 1000 becomes ApiException).
 */
public class HXGsonConverterFactory extends Converter.Factory {
    private final Gson gson;

    private HXGsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    public static HXGsonConverterFactory create() {
        return new HXGsonConverterFactory(new Gson());
    }

    /**
     * Returns a converter for every type, so Retrofit never falls through to a later converter
     * factory for responses.
     */
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return new HXGsonResponseBodyConverter<>(gson, type);
    }
}
