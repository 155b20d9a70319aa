/*
 * Runs the device-framework helpers under Robolectric. It covers version lookup gated on package
 * signatures, a serial number persisted in shared preferences, collection and string helpers, and
 * a timeout. It also covers binding a service, component information fetched through a bound
 * service, typed settings read from a test cache, and an account-property interface driven through
 * its binder stub and proxy. Every test starts from the application captured in setUp. Calls that
 * wait for a service to answer refuse the main thread, so they run through
 * DeviceServices.offMainThread, which keeps the main looper moving while they block.
 */
package libs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.amazon.dcp.common.BuildInfo;
import com.amazon.dcp.common.ThirdPartyDeviceUtils;
import com.amazon.dcp.framework.CollectionHelpers;
import com.amazon.dcp.framework.DCPComponentInformationProvider;
import com.amazon.dcp.framework.DCPComponentInformationProvider.DCPComponentInformation;
import com.amazon.dcp.framework.DCPComponentInformationProvider.DCPComponentType;
import com.amazon.dcp.framework.IDCPComponentInformationProvider;
import com.amazon.dcp.framework.ServiceBinder;
import com.amazon.dcp.framework.StringUtils;
import com.amazon.dcp.framework.Timeout;
import com.amazon.dcp.settings.SettingBoolean;
import com.amazon.dcp.settings.SettingInteger;
import com.amazon.dcp.settings.SettingStringList;
import com.amazon.dcp.settings.SettingsNamespace;
import com.amazon.dcp.settings.TestSettingsCache;
import com.amazon.dcp.sso.IAmazonAccountProperty;
import com.amazon.dcp.sso.IAmazonAccountProperty$Stub;
import com.amazon.dcp.sso.IAmazonAccountPropertyResponse;
import com.amazon.dcp.sso.IAmazonAccountPropertyResponse$Stub;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The jobs of com.amazon.dcp.common, framework, settings and sso. */
@RunWith(RobolectricTestRunner.class)
public class DcpJobsTest {
    /**
     * Assigned in setUp before every test, so each test works on the current Robolectric
     * application.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void buildInfoFindsTheDcpVersionOnlyWhenSignedAlike() {
        assertEquals(1315010, BuildInfo.getVersion());
        // Before any package with the framework's name is installed, the lookup reports
        // DCP_NOT_FOUND.
        assertEquals(BuildInfo.DCP_NOT_FOUND, BuildInfo.getDcpVersion(app));
        PackageInfo dcp = new PackageInfo();
        dcp.packageName = BuildInfo.DCP_PACKAGE_NAME;
        dcp.versionCode = 1400000;
        dcp.signatures = new Signature[] {new Signature("0102")};
        shadowOf(app.getPackageManager()).installPackage(dcp);
        // Installing the package is not enough: its signature differs from this app's, so the
        // version is still not reported.
        assertEquals("signed otherwise", BuildInfo.DCP_NOT_FOUND, BuildInfo.getDcpVersion(app));
        // Giving this app the same signature array makes the two packages match, after which the
        // installed versionCode is returned.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = dcp.signatures;
        assertEquals(1400000, BuildInfo.getDcpVersion(app));
    }

    @Test
    public void serialNumberIsKeptInPreferences() {
        String serial = ThirdPartyDeviceUtils.getSerialNumber(app);
        // The serial is 32 lowercase hex digits and stays the same on a second call. It is stored
        // under serial.number in the dcp.third.party.device.state preferences, so later calls read
        // it back instead of making a new one.
        assertTrue(serial, serial.matches("[0-9a-f]{32}"));
        assertEquals(serial, ThirdPartyDeviceUtils.getSerialNumber(app));
        assertEquals(serial, app.getSharedPreferences("dcp.third.party.device.state", 0).getString("serial.number", null));
    }

    @Test
    public void helpersAndTimeout() throws Exception {
        // containsAny is true when any one of the varargs values is in the collection.
        assertTrue(CollectionHelpers.containsAny(Arrays.asList("a", "b"), "x", "b"));
        assertFalse(CollectionHelpers.containsAny(Arrays.asList("a", "b"), "x"));
        assertArrayEquals(new String[] {"a", "b"}, CollectionHelpers.toArray(Arrays.asList("a", "b"), String.class));
        // join places the separator only between elements, and emptyWhenNull turns null into an
        // empty string.
        assertEquals("a, b", StringUtils.join(", ", Arrays.asList("a", "b")));
        assertEquals("", StringUtils.emptyWhenNull(null));
        assertTrue(StringUtils.equalsAny("b", "a", "b"));
        // A 50 ms timeout checked at once has not expired. After a 60 ms sleep it has, and the
        // remaining time is zero or negative.
        Timeout timeout = new Timeout(app, 50, TimeUnit.MILLISECONDS);
        assertFalse(timeout.hasExpired());
        Thread.sleep(60);
        assertTrue(timeout.hasExpired() && timeout.getRemainingTime() <= 0);
    }

    @Test
    public void serviceBinderBindsOnceOffTheMainThread() throws Exception {
        final Intent intent = new Intent("example.BIND").setPackage("example");
        final ComponentName component = new ComponentName("example", "example.Service");
        final IBinder binder = new Binder();
        // Robolectric answers bindService for this intent by connecting to this component and
        // handing over this binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, component, binder);
        final ServiceBinder serviceBinder = new ServiceBinder(app, intent, Context.BIND_AUTO_CREATE);
        try {
            // bind waits for the connection, so on the main thread it throws IllegalStateException
            // instead.
            serviceBinder.bind(1, TimeUnit.SECONDS);
            fail("main thread");
        } catch (IllegalStateException expected) {
        }
        // Off the main thread, bind returns the binder Robolectric handed over and records the
        // component it connected to.
        assertSame(binder, DeviceServices.offMainThread(app, () -> serviceBinder.bind(5, TimeUnit.SECONDS)));
        assertEquals(component, serviceBinder.getComponentName());
        serviceBinder.unbind();
        // unbind releases exactly one connection.
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
        try {
            // A ServiceBinder binds only once: after unbind, a new bind throws
            // IllegalStateException, which arrives as the cause of the future's
            // ExecutionException.
            DeviceServices.offMainThread(app, () -> serviceBinder.bind(1, TimeUnit.SECONDS));
            fail("second bind");
        } catch (java.util.concurrent.ExecutionException expected) {
            assertTrue(expected.getCause() instanceof IllegalStateException);
        }
    }

    @Test
    public void componentInformationComesFromTheBoundService() throws Exception {
        // The provider lookup is gated on the framework package's signature, as the version lookup
        // is, so the package is installed and this app is given the same signature.
        PackageInfo dcp = new PackageInfo();
        dcp.packageName = BuildInfo.DCP_PACKAGE_NAME;
        dcp.signatures = new Signature[] {new Signature("0102")};
        shadowOf(app.getPackageManager()).installPackage(dcp);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = dcp.signatures;
        // Only getComponentVersion is overridden; the Stub itself is the binder the bind receives.
        IDCPComponentInformationProvider.Stub provider = new IDCPComponentInformationProvider.Stub() {
            @Override public String getComponentVersion() { return "ota-7"; }
        };
        // The OTA type's action, aimed at the framework package, resolves to this provider.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(DCPComponentType.DCPComponentTypeOTA.getAction()).setPackage("com.amazon.dcp"), new ComponentName("com.amazon.dcp", "Ota"), provider);
        // The lookup's result is read with get(), which waits on the bound service, so it runs off
        // the main thread while the looper is pumped.
        DCPComponentInformation info = DeviceServices.offMainThread(app, () -> DCPComponentInformationProvider
                .getComponentInformationFor(app, DCPComponentType.DCPComponentTypeOTA).get());
        assertEquals(DCPComponentType.DCPComponentTypeOTA, info.getType());
        assertEquals("ota-7", info.getVersion());
    }

    @Test
    public void typedSettingsReadTheCache() {
        // The settings cache is static, so it is cleared first to keep out values left by other
        // tests.
        TestSettingsCache.clear();
        SettingBoolean flag = new SettingBoolean(SettingsNamespace.AppLocal, "flag", false);
        SettingInteger count = new SettingInteger(SettingsNamespace.AppLocal, "count", 7);
        // With nothing set, the default given to the constructor is returned.
        assertFalse(flag.getValue());
        // Values are stored as strings and parsed on every getValue: TRUE reads as true, 42 as an
        // int, and "a,b" splits on the comma into a two-element list.
        TestSettingsCache.setValue(SettingsNamespace.AppLocal, "flag", "TRUE");
        TestSettingsCache.setValue(SettingsNamespace.AppLocal, "count", "42");
        TestSettingsCache.setValue(SettingsNamespace.AppLocal, "hosts", "a,b");
        assertTrue(flag.getValue());
        assertEquals(42, count.getValue());
        assertEquals(Arrays.asList("a", "b"), new SettingStringList(SettingsNamespace.AppLocal, "hosts", Arrays.<String>asList()).getValue());
        // "yes" is not accepted as a boolean, and 2147483648 is one past Integer.MAX_VALUE, so
        // both fall back to their defaults instead of throwing.
        TestSettingsCache.setValue(SettingsNamespace.AppLocal, "flag", "yes");
        TestSettingsCache.setValue(SettingsNamespace.AppLocal, "count", "2147483648");
        assertFalse("unparsable gives the default", flag.getValue());
        assertEquals("out of range gives the default", 7, count.getValue());
        // Removing the value falls back to the default as well.
        TestSettingsCache.unsetValue(SettingsNamespace.AppLocal, "count");
        assertEquals(7, count.getValue());
    }

    @Test
    public void accountPropertyGoesThroughStubAndProxy() throws Exception {
        final List<String> calls = new ArrayList<String>();
        // The service side keeps the name set through setDeviceName and answers every setProperty
        // with error code 3.
        final IAmazonAccountProperty$Stub service = new IAmazonAccountProperty$Stub() {
            private String name;
            @Override public String getDeviceEmail() { return null; }
            @Override public String getDeviceName() { return name; }
            @Override public void setDeviceEmail(String email) { }
            // The callback is invoked before returning, so "success" is recorded before the proxy
            // call comes back.
            @Override public void setDeviceName(String deviceName, IAmazonAccountPropertyResponse callback)
                    throws RemoteException {
                name = deviceName;
                callback.onSuccess();
            }
            @Override public void setProperty(IAmazonAccountPropertyResponse callback, String property,
                    String value, String email, String token) throws RemoteException {
                callback.onError(3, property + " not settable");
            }
        };
        // A binder of another process: it holds no local interface, so asInterface gives the Proxy.
        IBinder remote = new Binder() {
            // Every transaction is forwarded to the stub's onTransact, so arguments are written to
            // and read from parcels as they would be between processes.
            @Override protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return service.onTransact(code, data, reply, flags);
            }
        };
        // asInterface finds no local interface on this binder, so it returns a proxy rather than
        // the stub.
        IAmazonAccountProperty proxy = IAmazonAccountProperty$Stub.asInterface(remote);
        assertNotSame(service, proxy);
        IAmazonAccountPropertyResponse$Stub response = new IAmazonAccountPropertyResponse$Stub() {
            @Override public void onSuccess() { calls.add("success"); }
            @Override public void onError(int code, String message) { calls.add(code + " " + message); }
        };
        // Each call is marshalled through the proxy into the stub, and the callbacks arrive in
        // call order: success first, then the error code with its message.
        proxy.setDeviceName("Kitchen tablet", response);
        proxy.setProperty(response, "pfm", "DE", "a@example.com", "token");
        assertEquals("Kitchen tablet", proxy.getDeviceName());
        assertEquals(Arrays.asList("success", "3 pfm not settable"), calls);
        // Given the stub itself, asInterface returns it unchanged, because the stub is its own
        // local interface.
        assertSame(service, IAmazonAccountProperty$Stub.asInterface(service));
    }
}
