package com.caltavik.clean.app.ui.appmanager.state;

import android.content.Context;

import com.caltavik.clean.app.ui.appmanager.listener.AppSelectionListener;

import java.util.ArrayList;

/**
 * 记录已选中的应用包名
 */
public class SelectedAppsManager {

    /**
     * Single shared selection list; the Context argument of getInstance is not used.
     */
    private static SelectedAppsManager instance;
    private ArrayList<String> selectedPackages;
    private ArrayList<AppSelectionListener> listeners;

    private SelectedAppsManager() {
        selectedPackages = new ArrayList<>();
        listeners = new ArrayList<>();
    }

    public static SelectedAppsManager getInstance(Context c) {
        if (instance == null) {
            instance = new SelectedAppsManager();
        }
        return instance;
    }

    /**
     * Duplicates are ignored, so repeated resume calls register a listener once.
     */
    public void addListener(AppSelectionListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Listeners hear a selection through onPackageSelected, and only when the package was not yet
     * selected, so a repeated selection fires nothing.
     */
    public void selectPackage(String packageName) {
        if (!selectedPackages.contains(packageName)) {
            selectedPackages.add(packageName);
            for (AppSelectionListener listener : listeners) {
                listener.onPackageSelected(packageName);
            }
        }
    }

    /**
     * Returns the live list, not a copy, and changes made through it notify no listener.
     */
    public ArrayList<String> getSelectedPackages() {
        return selectedPackages;
    }

    public boolean isSelected(String packageName) {
        return selectedPackages.contains(packageName);
    }

    /**
     * Remove an application selection listener
     */
    public void removeListener(AppSelectionListener listener) {
        if (!listeners.remove(listener)) {
            listeners.remove(listener);
        }
    }

    /**
     * Deselection is reported through onPackageDeselected, and only if the package was selected.
     */
    public void deselectPackage(String packageName) {
        if (selectedPackages.contains(packageName)) {
            selectedPackages.remove(packageName);
            for (AppSelectionListener listener : listeners) {
                listener.onPackageDeselected(packageName);
            }
        }
    }

    /**
     * Removal is reported through onSelectedPackageRemoved, and only if the package was selected.
     */
    public void removePackage(String packageName) {
        if (selectedPackages.contains(packageName)) {
            selectedPackages.remove(packageName);
            for (AppSelectionListener listener : listeners) {
                listener.onSelectedPackageRemoved(packageName);
            }
        }
    }
}
