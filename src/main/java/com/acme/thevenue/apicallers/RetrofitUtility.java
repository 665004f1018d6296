/*
 * Holds one lazily built ApiInterface shared by the whole app. GetService is synchronized so that
 * concurrent first calls build it only once. The resetter's Reset clears the cached instance so
 * the next GetService call builds a new one.
 */
package com.acme.thevenue.apicallers;

public class RetrofitUtility extends com.acme.acme_core.RetrofitUtility {
    private static ApiInterface sApiInterface = null;
    private static RetrofitServiceResetter sServiceResetter = new RetrofitServiceResetter()
    {
        @Override
        public void Reset()
        {
            sApiInterface = null;
        }
    };
    public static synchronized ApiInterface GetService()
    {
        if(sApiInterface == null)
        {
            sApiInterface = Create(ApiInterface.class, sServiceResetter);
        }
        return sApiInterface;
    }
}
