/*
 * Declares what an application offers its frames: current preferences with their file names,
 * default load class, help and saving; the UI manager and its resources; keystrokes, commands,
 * locale and title; launch and shut-down calls that report a boolean; error display; its frames
 * and an applet. ApplicationFrame forwards most of its shared-service accessors to this interface.
 */
package com.fensanix.application;

import com.fensanix.generic.command.CommandRegistry;
import com.fensanix.generic.util.prefs.Preferences;
import com.fensanix.gui.KeyStrokeProvider;
import com.fensanix.gui.UIManager;
import com.fensanix.gui.component.Applet;

import java.util.List;
import java.util.Locale;

public interface Application {
    Preferences getPreferences();

    String getPreferencesFileName();

    String getDefaultPreferencesFileName();

    Class getDefaultPreferencesLoadClass();

    PreferenceHelp getPreferenceHelp();

    void setPreferenceHelp(PreferenceHelp preferenceHelp);

    void setPreferences(Preferences preferences);

    void savePreferences();

    UIManager getUIManager();

    List getUIManagerResources();

    KeyStrokeProvider getKeyStrokeProvider();

    CommandRegistry getCommandRegistry();

    Locale getLocale();

    String getTitle();

    boolean shutDown();

    boolean launch();

    void showError(String text);

    ApplicationFrame getApplicationFrame();

    ApplicationFrame[] getApplicationFrames();

    Applet getApplet();
}
