/*
 * Static-only utility that builds one multi-line log entry by reflection. The entry starts with
 * the runtime class name, followed by one "name = value" line per non-static field.
 */
package com.amazon.android.surprise.ui.test;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Debug helper of the test screens: logs every instance field of an object, its own class and
 * superclasses.
 */
final class ObjectDumper {
  private static final String TAG = "ObjectDumper";

  private ObjectDumper() {
  }

  static void dump(Object object) {
    if (object == null) {
      Log.d(TAG, "null");
      return;
    }
    StringBuilder sb = new StringBuilder(object.getClass().getName()).append(" {");
    // The walk goes from the subclass upward and stops before Object. A field name hidden by a
    // subclass therefore appears once for each class that declares it.
    for (Class<?> c = object.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
      for (Field field : c.getDeclaredFields()) {
        if (Modifier.isStatic(field.getModifiers())) {
          continue;
        }
        // A field that cannot be read is still listed, with "?" as its value, so one failure does
        // not stop the dump. A null value prints as "null".
        try {
          field.setAccessible(true);
          sb.append("\n  ").append(field.getName()).append(" = ").append(field.get(object));
        } catch (Exception e) {
          sb.append("\n  ").append(field.getName()).append(" = ?");
        }
      }
    }
    Log.d(TAG, sb.append("\n}").toString());
  }
}
