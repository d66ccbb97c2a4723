/*
 * Sets device values on Robolectric's shadow TelephonyManager and ConnectivityManager, builds a
 * CellularNetworkInfo from the context and checks its public fields. The first test sets up a full
 * GSM device on an LTE mobile connection and expects each value back. The second clears or empties
 * everything and expects every field to be null. All shadows are set before the constructor runs,
 * and the fields are then read with no further call.
 */
package com.yandex.metrica.impl.interact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.CellSignalStrength;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.CellSignalStrengthGsmBuilder;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.SignalStrengthBuilder;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class CellularNetworkInfoTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void fieldsCarryTheDevicesValues() {
        TelephonyManager telephonyManager = context.getSystemService(TelephonyManager.class);
        // Country code 250 and operator id 2 are expected back from this string.
        shadowOf(telephonyManager).setNetworkOperator("25002");
        shadowOf(telephonyManager).setNetworkOperatorName("Operator");
        GsmCellLocation location = new GsmCellLocation();
        // Area code 7700 and cell id 12345 are expected back unchanged.
        location.setLacAndCid(7700, 12345);
        shadowOf(telephonyManager).setCellLocation(location);
        // One GSM strength with RSSI -85, which the info reports as -85 dBm.
        shadowOf(telephonyManager).setSignalStrength(SignalStrengthBuilder.newBuilder().setCellSignalStrengths(
                Collections.<CellSignalStrength>singletonList(CellSignalStrengthGsmBuilder.newBuilder().setRssi(-85).build())).build());
        // A connected mobile network of LTE subtype, made the active one below.
        NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(network, "mTypeName", "MOBILE"); // the shadow leaves the name unset
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(network);

        CellularNetworkInfo info = new CellularNetworkInfo(context);

        assertEquals("MOBILE", info.networkType);
        assertEquals("Operator", info.operatorName);
        assertEquals(Integer.valueOf(250), info.countryCode);
        assertEquals(Integer.valueOf(2), info.operatorId);
        assertEquals(Integer.valueOf(7700), info.locationAreaCode);
        assertEquals(Integer.valueOf(12345), info.cellId);
        assertEquals(Integer.valueOf(-85), info.signalStrength);
    }

    @Test
    public void deviceWithoutConnectionOrOperatorGivesNulls() {
        TelephonyManager telephonyManager = context.getSystemService(TelephonyManager.class);
        // An empty operator and name, a fresh GsmCellLocation with no area or cell id, no signal
        // strength and no active network should each give null.
        shadowOf(telephonyManager).setNetworkOperator("");
        shadowOf(telephonyManager).setNetworkOperatorName("");
        shadowOf(telephonyManager).setCellLocation(new GsmCellLocation());
        shadowOf(telephonyManager).setSignalStrength(null);
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);

        CellularNetworkInfo info = new CellularNetworkInfo(context);

        assertNull(info.networkType);
        assertNull(info.operatorName);
        assertNull(info.countryCode);
        assertNull(info.operatorId);
        assertNull(info.locationAreaCode);
        assertNull(info.cellId);
        assertNull(info.signalStrength);
    }
}
