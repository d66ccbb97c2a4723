/*
 * Collects one snapshot of the serving cell from TelephonyManager: operator codes, operator name,
 * GSM area and cell ids, and signal strength in dBm. Each value the device does not give becomes
 * null instead of a sentinel, so CellInfo holds either a real value or null. from builds a reader
 * around the system TelephonyManager, and each read call queries it again.
 */
package com.yandex.metrica.impl;

import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.CellSignalStrength;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

import java.util.List;

/**
 * Reads the cell that the device is registered on from its TelephonyManager.
 */
public class CellInfoReader {
    private final TelephonyManager telephonyManager;

    /**
     * The manager is fetched once; outside this class, from is the only way to build a reader.
     */
    private CellInfoReader(Context context) {
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static CellInfoReader from(Context context) {
        return new CellInfoReader(context);
    }

    public CellInfo read() {
        String operator = telephonyManager.getNetworkOperator();
        // The first three digits are the country code and the rest the operator id: 25002 gives
        // 250 and 2, the leading zero dropped by Integer.valueOf. Three characters or fewer give
        // null for both.
        boolean hasOperator = operator != null && operator.length() > 3;
        Integer locationAreaCode = null;
        Integer cellId = null;
        try {
            CellLocation location = telephonyManager.getCellLocation();
            // A location that is null or not GSM leaves both ids null.
            if (location instanceof GsmCellLocation) {
                locationAreaCode = given(((GsmCellLocation) location).getLac());
                cellId = given(((GsmCellLocation) location).getCid());
            }
        } catch (SecurityException e) {
            // without the location permission the device gives no cell
        }
        Integer signalStrength = null;
        SignalStrength strength = telephonyManager.getSignalStrength();
        // Only the first entry is used; a null SignalStrength or an empty list leaves the strength
        // null.
        List<CellSignalStrength> strengths = strength != null ? strength.getCellSignalStrengths() : null;
        if (strengths != null && !strengths.isEmpty()) {
            signalStrength = given(strengths.get(0).getDbm());
        }
        // An empty or null name becomes null.
        String operatorName = telephonyManager.getNetworkOperatorName();
        return new CellInfo(signalStrength,
                hasOperator ? Integer.valueOf(operator.substring(0, 3)) : null,
                hasOperator ? Integer.valueOf(operator.substring(3)) : null,
                TextUtils.isEmpty(operatorName) ? null : operatorName,
                locationAreaCode, cellId);
    }

    // -1 and CellInfo.UNAVAILABLE stand for a value that the device does not give
    private static Integer given(int value) {
        return value == -1 || value == Integer.MAX_VALUE ? null : value;
    }

    /**
     * Immutable result of read, where each getter may return null.
     */
    public static class CellInfo {
        private final Integer signalStrength;
        private final Integer countryCode;
        private final Integer operatorId;
        private final String operatorName;
        private final Integer locationAreaCode;
        private final Integer cellId;

        CellInfo(Integer signalStrength, Integer countryCode, Integer operatorId, String operatorName,
                Integer locationAreaCode, Integer cellId) {
            this.signalStrength = signalStrength;
            this.countryCode = countryCode;
            this.operatorId = operatorId;
            this.operatorName = operatorName;
            this.locationAreaCode = locationAreaCode;
            this.cellId = cellId;
        }

        public Integer getSignalStrength() {
            return signalStrength;
        }

        public Integer getCountryCode() {
            return countryCode;
        }

        public Integer getOperatorId() {
            return operatorId;
        }

        public String getOperatorName() {
            return operatorName;
        }

        public Integer getLocationAreaCode() {
            return locationAreaCode;
        }

        public Integer getCellId() {
            return cellId;
        }
    }
}
