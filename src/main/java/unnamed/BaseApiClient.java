package unnamed;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Base HTTP service client using Retrofit.
 */
public abstract class BaseApiClient {
    public final ApiRetrofitHolder retrofit;

    public BaseApiClient() {
        // Sets a 30-second default for connect, read and write. The hook below may replace these.
        OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS);
        // Runs inside the base constructor, before any subclass field initializers or constructor
        // body have run. Overrides must not rely on subclass state.
        configureClient(httpBuilder);

        OkHttpClient client = httpBuilder.build();

        RetrofitBuilder retrofitBuilder = new RetrofitBuilder();
        retrofitBuilder.baseUrl(ServerHosts.apiBase());
        // Fails here with a clear message instead of later inside the builder.
        Objects.requireNonNull(client, "client == null");
        retrofitBuilder.client = client;
        com.google.gson.a gson = new com.google.gson.a();
        com.google.gson.a configuredGson = new GsonFactory(gson).create();
        retrofitBuilder.converterFactories.add(new GsonConverter(configuredGson));
        // Built once per client instance and never reassigned.
        retrofit = retrofitBuilder.build();
    }

    /**
     * Hook for subclasses to apply additional OkHttp configuration
     * before the client is built.
     */
    public abstract void configureClient(OkHttpClient.Builder builder);
}
