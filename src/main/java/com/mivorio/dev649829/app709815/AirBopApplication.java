package com.mivorio.dev649829.app709815;

import android.app.Application;

/**
 * Base application class; MivorioApplication adds the app's start-up work.
 */
public class AirBopApplication extends Application {
}
