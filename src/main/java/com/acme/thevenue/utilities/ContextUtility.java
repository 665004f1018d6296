/*
 * Holds static references to the current Activity, Service and Application, which callers register
 * through the Set methods so that code without its own Context, such as SharedPreferencesUtility,
 * can reach one. The getters choose among them in a fixed order and return null or throw when
 * nothing suitable has been registered.
 */
package com.acme.thevenue.utilities;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;

public class ContextUtility {

    protected static Activity sActivity;

    protected static Service sService;

    protected static Application sApplication;



    public static boolean ActivityIsInitialized() {

        if (sActivity == null)
            return false;

        return true;

    }



    public static void SetApplication(Application application) {

        sApplication = application;

    }



    public static void SetService(Service service) {

        sService = service;

    }



    public static void SetActivity(Activity activity) {

        sActivity = activity;

    }



    public static Context GetContext() throws IllegalStateException {

        // Order is Activity, then Application, then Service; with none set this returns null
        // rather than throwing.
        Context context = sActivity == null ? sApplication : sActivity;



        if (context == null) {

            context = sService;

        }



        return context;



    }



    public static Context GetApplicationContext() throws IllegalStateException {

        // Unlike GetContext, this ignores sApplication, so an app that only called SetApplication
        // still gets the exception.
        if (sActivity == null && sService == null)

            throw new IllegalStateException("You must call Examplekit.Init() from your Activity or Service's onCreate()");

        else if (sActivity == null)

            return sService.getApplicationContext();

        else

            return sActivity.getApplicationContext();

    }



    public static String GetPackageName() {

        // Throws NullPointerException when GetContext finds nothing registered.
        return GetContext().getPackageName();

    }



    public static Activity GetActivity() {

        return sActivity;

    }

}
