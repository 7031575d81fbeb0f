// Stand-in for the Firebase client's FirebaseApp: it keeps the app's Context for Remote Config.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    private static FirebaseApp instance;
    private Context applicationContext;

    public static FirebaseApp initializeApp(Context context) {
        instance = new FirebaseApp();
        instance.applicationContext = context.getApplicationContext();
        return instance;
    }

    public static FirebaseApp getInstance() {
        return instance;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
