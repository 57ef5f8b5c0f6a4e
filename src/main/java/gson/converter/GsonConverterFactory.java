/*
 * Connects Gson to Retrofit as its body converter. For each request or response body type, it asks
 * the one shared Gson instance for a TypeAdapter of that type and wraps the adapter in a converter
 * that uses the same Gson. The no-argument create builds the factory around a default Gson.
 */
package gson.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Converter.Factory 을 상속한 GsonConverterFactory 만들기
 */
public final class GsonConverterFactory extends Converter.Factory {
    private final Gson gson;

    public static GsonConverterFactory create() {
        return create(new Gson());
    }

    public static GsonConverterFactory create(Gson gson) {
        return new GsonConverterFactory(gson);
    }

    private GsonConverterFactory(Gson gson) {
        // Rejecting null here means the converters built later never receive a null Gson, and the
        // failure appears when the factory is built.
        if (gson == null) throw new NullPointerException("gson == null");
        this.gson = gson;
    }

    /*
     * 주요 메소드 (responseBodyConverter)를 구현합니다.
     */

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // TypeToken.get keeps generic information, so a type such as a parameterised list gets an
        // adapter for its element type rather than a raw one.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonResponseBodyConverter<>(gson, adapter);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(
            Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonRequestBodyConverter<>(gson, adapter);
    }
}
