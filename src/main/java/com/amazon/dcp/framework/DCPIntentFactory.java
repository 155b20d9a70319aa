/*
 * Subclasses resolve a component once through findDCPComponent and pass it to the constructor;
 * buildIntent then makes explicit intents aimed at that component. The lookup scans every
 * installed package, lets a ComponentFinder pick which declared components to compare, and prefers
 * the DCP package over the first other match.
 */
package com.amazon.dcp.framework;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.amazon.dcp.common.BuildInfo;

/**
 * Base of the factories of explicit intents to a DCP component, found by its class name among the
 * installed packages (the DCP package first).
 */
public abstract class DCPIntentFactory {

    /**
     * The components of one kind that a package declares.
     */
    protected interface ComponentFinder {
        ComponentInfo[] components(PackageInfo packageInfo);
    }

    protected static final ComponentFinder SERVICE_FINDER = new ComponentFinder() {
        @Override
        public ComponentInfo[] components(PackageInfo packageInfo) {
            return packageInfo.services;
        }
    };

    private final ComponentName mComponentName;

    /**
     * A null name from findDCPComponent is stored as is, and the intents built from it then carry
     * no component.
     */
    protected DCPIntentFactory(ComponentName componentName) {
        mComponentName = componentName;
    }

    /**
     * The component of that class name, in the DCP package if it has one, else in the first package
     * that does; null when none does.
     */
    protected static ComponentName findDCPComponent(Context context, String className, ComponentFinder finder) {
        ComponentName found = null;
        for (PackageInfo packageInfo : context.getPackageManager().getInstalledPackages(PackageManager.GET_SERVICES)) {
            ComponentInfo[] components = finder.components(packageInfo);
            // A package that declares none of these components gives a null array, which the null
            // check skips.
            for (int i = 0; components != null && i < components.length; i++) {
                if (className.equals(components[i].name)) {
                    ComponentName name = new ComponentName(packageInfo.packageName, className);
                    if (BuildInfo.DCP_PACKAGE_NAME.equals(packageInfo.packageName)) {
                        return name;
                    }
                    // Only the first non-DCP match is kept. For example, packages P, Q and DCP all
                    // declaring the class, in that order, give the DCP one, while P and Q alone
                    // give P's.
                    found = found == null ? name : found;
                }
            }
        }
        return found;
    }

    public Intent buildIntent() {
        return new Intent().setComponent(mComponentName);
    }

    public Intent buildIntent(String action) {
        return buildIntent().setAction(action);
    }
}
