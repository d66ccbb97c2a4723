/*
 * Takes a snapshot of the device's cellular state when constructed and keeps it in final public
 * fields. Network type comes from ActiveNetworkReader; the operator, country, cell, area and
 * signal values come from CellInfoReader. toString turns the fields into one line of key/value
 * pairs, using keys and separators returned by StringDecryptor.decrypt.
 */
package com.yandex.metrica.impl.interact;

import android.content.Context;
import android.text.TextUtils;

import com.yandex.metrica.impl.ActiveNetworkReader;
import com.yandex.metrica.impl.CellInfoReader;

import java.util.HashMap;
import java.util.Map;

public class CellularNetworkInfo {
    public final Integer cellId;
    public final String networkType;
    public final Integer countryCode;
    public final Integer operatorId;
    public final String operatorName;
    public final Integer locationAreaCode;
    public final Integer signalStrength;

    public CellularNetworkInfo(Context context) {
        CellInfoReader.CellInfo cellInfo = CellInfoReader.from(context).read();
        ActiveNetworkReader.ActiveNetwork networkInfo = ActiveNetworkReader.read(context);
        // networkType is left null when ActiveNetworkReader returns no network, and toString then
        // leaves that pair out.
        this.networkType = networkInfo != null ? networkInfo.typeName : null;
        this.operatorName = cellInfo.getOperatorName();
        this.operatorId = cellInfo.getOperatorId();
        this.countryCode = cellInfo.getCountryCode();
        this.cellId = cellInfo.getCellId();
        this.locationAreaCode = cellInfo.getLocationAreaCode();
        this.signalStrength = cellInfo.getSignalStrength();
    }

    @Override
    public String toString() {
        // A HashMap orders the output pairs by key hash, not by the order of the put calls.
        HashMap<String, String> fields = new HashMap<>();
        fields.put(StringDecryptor.decrypt(""), this.networkType);
        fields.put(StringDecryptor.decrypt(""), this.operatorName);
        // An absent number is stored as null rather than "null", so the isEmpty check below drops
        // it: a null countryCode gives no pair at all.
        fields.put(StringDecryptor.decrypt(""), this.countryCode != null ? String.valueOf(this.countryCode) : null);
        fields.put(StringDecryptor.decrypt(""), this.operatorId != null ? String.valueOf(this.operatorId) : null);
        fields.put(StringDecryptor.decrypt(""), this.cellId != null ? String.valueOf(this.cellId) : null);
        fields.put(StringDecryptor.decrypt(""), this.locationAreaCode != null ? String.valueOf(this.locationAreaCode) : null);
        fields.put(StringDecryptor.decrypt(""), this.signalStrength != null ? String.valueOf(this.signalStrength) : null);
        StringBuilder stringBuilder = new StringBuilder();
        // The separator stays empty until the first pair is appended, so the text never starts
        // with one.
        String separator = "";
        for (Map.Entry<String, String> entry : fields.entrySet()) {
            String value = entry.getValue();
            if (!TextUtils.isEmpty(value)) {
                stringBuilder.append(separator).append(entry.getKey()).append(StringDecryptor.decrypt("")).append(value);
                separator = StringDecryptor.decrypt("");
            }
        }
        return stringBuilder.toString();
    }
}
