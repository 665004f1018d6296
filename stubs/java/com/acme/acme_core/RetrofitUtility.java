// Stand-in for com.acme.acme_core.RetrofitUtility from the maker's own acme_core library, which is
// not served: it builds the Retrofit services against a settable base URL.
package com.acme.acme_core;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitUtility {

    /**
     * Forgets a cached service, so that the next call builds it against the current base URL.
     */
    public interface RetrofitServiceResetter {
        void Reset();
    }

    private static String sBaseUrl;
    private static final List<RetrofitServiceResetter> sResetters = new ArrayList<>();

    public static synchronized String GetBaseUrl() {
        return sBaseUrl;
    }

    /**
     * Sets the base URL (ending in "/") and resets every service built against the old one.
     */
    public static synchronized void SetBaseUrl(String baseUrl) {
        sBaseUrl = baseUrl;
        for (RetrofitServiceResetter resetter : sResetters) {
            resetter.Reset();
        }
    }

    protected static synchronized <T> T Create(Class<T> service, RetrofitServiceResetter resetter) {
        if (!sResetters.contains(resetter)) {
            sResetters.add(resetter);
        }
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(sBaseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(service);
    }
}
