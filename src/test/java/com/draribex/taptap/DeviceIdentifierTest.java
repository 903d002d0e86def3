/*
 * Tests DeviceIdentifier on Robolectric. Each test starts HelloLua, grants phone-state permission
 * and sets the telephony and settings values, then compares each device fact with the planted
 * value or with what the host's own files hold. One test clears HelloLua.mainActivityContext first
 * and expects null, empty, -1 or false answers, so the facts depend on a started activity. The
 * device and second identifiers are kept after the first call, so later changes to the device id
 * do not alter them.
 */
package com.draribex.taptap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.tendcloud.tenddata.TalkingDataGA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Robolectric simulates Android, so the telephony, settings and started activities can be set and
 * inspected by the test.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceIdentifierTest {
    private HelloLua activity;
    private ShadowTelephonyManager telephony;

    /** Starts the game on a phone with a ready SIM, a device id and the settings that the code reads. */
    private void startOnPhone(String simOperator, String airplaneModeOn) {
        // setup() runs create, start and resume, so onCreate has already stored the activity in
        // HelloLua.mainActivityContext.
        activity = Robolectric.buildActivity(HelloLua.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        telephony = shadowOf((TelephonyManager) activity.getSystemService(TelephonyManager.class));
        telephony.setDeviceId("864290030000001");
        telephony.setSimState(TelephonyManager.SIM_STATE_READY);
        telephony.setSimOperator(simOperator);
        // The code reads both through Settings.System. A phone forwards the moved keys to
        // Secure and Global; Robolectric's settings do not, so they are set where they are read.
        ContentResolver resolver = activity.getContentResolver();
        Settings.System.putString(resolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        Settings.System.putString(resolver, Settings.System.AIRPLANE_MODE_ON, airplaneModeOn);
    }

    /**
     * Version 3 (MD5) name-based UUID of the text's bytes in the default charset. The identifiers
     * are expected in this form.
     */
    private static String nameUuid(String text) {
        return UUID.nameUUIDFromBytes(text.getBytes()).toString();
    }

    @Test
    public void factsOfTheDevice() throws Exception {
        startOnPhone("46000", "0");

        // genUUID is expected to create the installation id once, return it again on the next
        // call, and store it in the INSTALLATION file. 36 is the length of a hyphenated UUID
        // string.
        String installation = DeviceIdentifier.genUUID();
        assertEquals(36, installation.length());
        assertEquals(installation, DeviceIdentifier.genUUID());
        assertEquals(installation, new String(Files.readAllBytes(new File(activity.getFilesDir(), "INSTALLATION").toPath())));

        assertEquals("a1b2c3d4e5f60718", DeviceIdentifier.getAndroidId());
        assertEquals("864290030000001", DeviceIdentifier.getDeviceId());
        assertEquals("default", DeviceIdentifier.getChannel());
        String cpu = DeviceIdentifier.getCPUSerial();
        // Device id, Android id, CPU serial and model are joined by underscores, followed by the
        // TalkingDataGA device id with the channel appended directly, e.g.
        // "..._<model>_<tdid>default".
        String expected = "864290030000001_a1b2c3d4e5f60718_" + cpu + "_" + Build.MODEL + "_"
                + TalkingDataGA.getDeviceId(activity) + "default";
        assertEquals(nameUuid(expected), DeviceIdentifier.getDeviceIdnetifier2());

        // The name UUID of the device id is kept once made; getUUIDFromString replaces it.
        assertEquals(nameUuid("864290030000001"), DeviceIdentifier.getDeviceIdnetifier());
        telephony.setDeviceId("864290030000002");
        assertEquals(nameUuid("864290030000001"), DeviceIdentifier.getDeviceIdnetifier());
        // getUUIDFromString returns the name UUID of its argument.
        assertEquals(nameUuid("player"), DeviceIdentifier.getUUIDFromString("player"));
        assertEquals(nameUuid("player"), DeviceIdentifier.getDeviceIdnetifier());
        // expected still holds the old device id 864290030000001, so the second identifier is also
        // kept from its first computation above.
        assertEquals(nameUuid(expected), DeviceIdentifier.getDeviceIdnetifier2());

        // The MAC checks read the host's /sys files. A missing wlan0 address file means null is
        // expected.
        File wlan0 = new File("/sys/class/net/wlan0/address");
        assertEquals(wlan0.exists() ? new String(Files.readAllBytes(wlan0.toPath())).trim() : null,
                DeviceIdentifier.getMACSerial());
        List<String> macs = new ArrayList<String>();
        // Loopback is skipped. getLinuxMac must return one of the remaining addresses, or an empty
        // string when no other interface exists.
        for (File network : new File("/sys/class/net").listFiles()) {
            if (!network.getName().equals("lo")) {
                macs.add(new String(Files.readAllBytes(new File(network, "address").toPath())).trim());
            }
        }
        String mac = DeviceIdentifier.getLinuxMac();
        assertTrue(mac, macs.isEmpty() ? mac.isEmpty() : macs.contains(mac));
        // The serial is either the literal in the first clause or a value that appears after ": "
        // in the host's /proc/cpuinfo.
        assertTrue(cpu.equals("0000000000000000")
                || new String(Files.readAllBytes(Paths.get("/proc/cpuinfo"))).contains(": " + cpu));
        assertEquals(System.getProperty("os.version"), DeviceIdentifier.getKernelVersion());
        // Model, the word Android and the release, separated by ", ", e.g. "<model>, Android,
        // <release>".
        assertEquals(Build.MODEL + ", Android, " + Build.VERSION.RELEASE, DeviceIdentifier.getDeviceInfo());

        // true means an activity was started. Its data URI carries the group key at the end.
        assertTrue(DeviceIdentifier.joinQQGroup("k123"));
        Intent qq = shadowOf(activity).getNextStartedActivity();
        assertTrue(qq.getDataString().startsWith("mqqopensdkapi://bizAgent/qm/qr?url="));
        assertTrue(qq.getDataString().endsWith("k123"));
    }

    @Test
    public void beforeTheStartTheCheckedFactsAreEmpty() {
        HelloLua.mainActivityContext = null;
        assertNull(DeviceIdentifier.getAndroidId());
        assertNull(DeviceIdentifier.genUUID());
        assertNull(DeviceIdentifier.getDeviceIdnetifier());
        assertEquals("", DeviceIdentifier.getDeviceIdnetifier2());
        assertEquals(-1, DeviceIdentifier.getDeviceAirPlaneSetting());
        assertEquals(-1, DeviceIdentifier.getSimState());
        assertFalse(DeviceIdentifier.joinQQGroup("k123"));
    }

    @Test
    public void simOperatorGivesTheCarrierType() {
        startOnPhone("46000", "0");
        // Paired by index: the first three codes give 1, the next two give 2 and 3, and a code not
        // in any group gives 0.
        String[] operators = {"46000", "46002", "46007", "46001", "46003", "31026"};
        int[] types = {1, 1, 1, 2, 3, 0};
        for (int i = 0; i < operators.length; i++) {
            telephony.setSimOperator(operators[i]);
            assertEquals(operators[i], types[i], DeviceIdentifier.getSimState());
        }
        // Without a ready SIM the answer is -1 whatever the operator code is.
        telephony.setSimState(TelephonyManager.SIM_STATE_ABSENT);
        assertEquals(-1, DeviceIdentifier.getSimState());
    }

    @Test
    public void airplaneModeIsReadAndItsSettingsOpenOnlyWhenOn() {
        startOnPhone("46000", "0");
        // startOnPhone stored "0", which reads back as 0, so asking to open the settings starts
        // nothing.
        assertEquals(0, DeviceIdentifier.getDeviceAirPlaneSetting());
        DeviceIdentifier.setDeviceAirPlaneSetting();
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Written to the same table the code reads, as startOnPhone does.
        Settings.System.putString(activity.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, "1");
        assertEquals(1, DeviceIdentifier.getDeviceAirPlaneSetting());
        DeviceIdentifier.setDeviceAirPlaneSetting();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
