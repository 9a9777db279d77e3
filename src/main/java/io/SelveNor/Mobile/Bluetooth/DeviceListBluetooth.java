/*
 * Lists the bonded devices and keeps each address in addresses at the same index as its label.
 * RESULT_CANCELED is set first, so any way of leaving other than a valid tap returns a cancel.
 */
package io.SelveNor.Mobile.Bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the paired Bluetooth devices; a tap returns RESULT_OK with the device's address in
 * EXTRA_DEVICE_ADDRESS. Back returns RESULT_CANCELED.
 */
public class DeviceListBluetooth extends Activity {
    public static final String EXTRA_DEVICE_ADDRESS = "device_address";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Choisir une imprimante");
        setResult(RESULT_CANCELED);

        final List<String> addresses = new ArrayList<String>();
        List<String> labels = new ArrayList<String>();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && adapter.getBondedDevices() != null) {
            for (BluetoothDevice device : adapter.getBondedDevices()) {
                addresses.add(device.getAddress());
                labels.add(device.getName() + "\n" + device.getAddress());
            }
        }
        // With no paired device, a single placeholder label is shown that has no address behind
        // it.
        if (labels.isEmpty()) labels.add("Aucun appareil appairé");

        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, labels));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores a tap on the placeholder row: position 0 is not below the size of the
                // empty address list.
                if (position >= addresses.size()) return;
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                // Discovery is stopped before returning, so it does not slow the connection the
                // caller starts next.
                if (adapter != null) adapter.cancelDiscovery();
                setResult(RESULT_OK, new Intent().putExtra(EXTRA_DEVICE_ADDRESS, addresses.get(position)));
                finish();
            }
        });
        setContentView(list);
    }
}
