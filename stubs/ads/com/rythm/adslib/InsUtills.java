// Stand-in for the maker's ads library (com.rythm.adslib), which no registry serves: its install
// helpers do nothing here.
package com.rythm.adslib;

import android.content.Context;

public class InsUtills {

    public static void scheduleRepeatingLocalNotification(Context context) {
    }

    public static void printAndroidID(Context context) {
    }
}
