/*
 * Gathers the host app's package name, label, version code and version name from the
 * PackageManager. It passes each one to aa.a for a JSON object under the keys 'lbl', 'pn', 'v' and
 * 'vn'. a() then returns that object as a string.
 */
package com.amazon.device.a;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import org.json.JSONObject;

final class f
{
    private String a;
    private String b;
    private String c;
    private String d;
    private JSONObject e;

    /**
     * Leaves e null, so a() on such an instance returns null.
     */
    protected f() {}

    public f(Context context)
    {
        this.a = context.getPackageName();

        PackageManager pm = context.getPackageManager();
        this.b = ((String)pm.getApplicationLabel(context.getApplicationInfo()));

        PackageInfo pi = null;
        try
        {
            pi = pm.getPackageInfo(this.a, 0);
        }
        catch (PackageManager.NameNotFoundException localNameNotFoundException) {}
        // If the package lookup fails, both version fields become empty strings rather than null.
        this.d = (pi != null ? pi.versionName : "");
        this.c = (pi != null ? Integer.toString(pi.versionCode) : "");

        this.e = new JSONObject();
        aa.a(this.e, "lbl", this.b);
        aa.a(this.e, "pn", this.a);
        aa.a(this.e, "v", this.c);
        aa.a(this.e, "vn", this.d);
    }

    public final String a()
    {
        return this.e != null ? this.e.toString() : null;
    }
}
