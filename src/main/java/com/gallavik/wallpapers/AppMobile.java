/*
 * Application class; its multidex base loads classes from several dex files.
 */
package com.gallavik.wallpapers;

import android.support.multidex.MultiDexApplication;

public class AppMobile extends MultiDexApplication {

}
