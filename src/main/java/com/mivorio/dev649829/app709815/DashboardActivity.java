package com.mivorio.dev649829.app709815;

/**
 * Base for dashboard screens.
 */
public abstract class DashboardActivity extends MivorioActivity {
}
