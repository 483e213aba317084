package com.mivorio.dev649829.app709815;

import android.support.v7.preference.PreferenceFragmentCompat;

/**
 * Empty subclass; it adds nothing to PreferenceFragmentCompat's behaviour.
 */
public class MivorioPreferencesFragment extends PreferenceFragmentCompat {
}
