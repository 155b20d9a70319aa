package libs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.amazon.dcp.common.BuildInfo;
import com.amazon.dcp.common.ThirdPartyDeviceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The jobs of com.amazon.dcp.common, framework, settings and sso. */
@RunWith(RobolectricTestRunner.class)
public class DcpJobsTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void buildInfoFindsTheDcpVersionOnlyWhenSignedAlike() {
        assertEquals(1315010, BuildInfo.getVersion());
        assertEquals(BuildInfo.DCP_NOT_FOUND, BuildInfo.getDcpVersion(app));
        PackageInfo dcp = new PackageInfo();
        dcp.packageName = BuildInfo.DCP_PACKAGE_NAME;
        dcp.versionCode = 1400000;
        dcp.signatures = new Signature[] {new Signature("0102")};
        shadowOf(app.getPackageManager()).installPackage(dcp);
        assertEquals("signed otherwise", BuildInfo.DCP_NOT_FOUND, BuildInfo.getDcpVersion(app));
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = dcp.signatures;
        assertEquals(1400000, BuildInfo.getDcpVersion(app));
    }

    @Test
    public void serialNumberIsKeptInPreferences() {
        String serial = ThirdPartyDeviceUtils.getSerialNumber(app);
        assertTrue(serial, serial.matches("[0-9a-f]{32}"));
        assertEquals(serial, ThirdPartyDeviceUtils.getSerialNumber(app));
        assertEquals(serial, app.getSharedPreferences("dcp.third.party.device.state", 0).getString("serial.number", null));
    }
}
