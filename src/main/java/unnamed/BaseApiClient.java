/*
 * Creates one Retrofit instance per client object. It sets up an OkHttp builder with 30-second
 * connect, read and write timeouts and passes it to the subclass through configureClient. It then
 * builds the client and sets it on Retrofit with the base URL from ServerHosts.apiBase() and a
 * Gson converter.
 */
package unnamed;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Base HTTP service client using Retrofit.
 */
public abstract class BaseApiClient {
    public final Retrofit retrofit;

    public BaseApiClient() {
        OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS);
        // Runs inside the base constructor, before subclass field initializers and constructor
        // bodies, so overrides must not rely on subclass fields. Settings made here can replace
        // the default timeouts because build() comes after.
        configureClient(httpBuilder);

        OkHttpClient client = httpBuilder.build();

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.baseUrl(ServerHosts.apiBase());
        Objects.requireNonNull(client, "client == null");
        retrofitBuilder.client(client);
        Gson gson = new Gson();
        Gson configuredGson = gson.newBuilder().create();
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create(configuredGson));
        retrofit = retrofitBuilder.build();
    }

    /**
     * Hook for subclasses to apply additional OkHttp configuration
     * before the client is built.
     */
    public abstract void configureClient(OkHttpClient.Builder builder);
}
