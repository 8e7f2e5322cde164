/*
 * Saves the application context in a static field during Application.onCreate, so static helpers
 * can load resources without being handed a context.
 */
package co.galdevex.donhiptim;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the application context for code that has no context of its own, such as Active.toString.
 */
public class App extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
