package io.SelveNor.Mobile.Bluetooth;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.Collections;
import java.util.UUID;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The ticket printer, as Profil_Document_Vente drives it: the paired printer is picked in DeviceListBluetooth,
 * BluetoothService connects to it, and the ticket bytes begin with ESC @ then LF. The printer is Robolectric's
 * shadow Bluetooth adapter with one paired device.
 */
@RunWith(RobolectricTestRunner.class)
public class BluetoothTicketTest {

    @Test
    public void pickedPrinterReceivesTicketStartingWithEscAt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance("AA:BB:CC:DD:EE:FF");
        shadowOf(printer).setName("Imprimante");
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter).setBondedDevices(Collections.singleton(printer));

        // Profil_Document_Vente: startActivityForResult(new Intent(this, DeviceListBluetooth.class), 1)
        Activity picker = Robolectric.buildActivity(DeviceListBluetooth.class, new Intent()).setup().get();
        ListView list = (ListView) shadowOf(picker).getContentView();
        list.performItemClick(null, 0, 0);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        String address = shadowOf(picker).getResultIntent().getStringExtra(DeviceListBluetooth.EXTRA_DEVICE_ADDRESS);
        assertEquals("AA:BB:CC:DD:EE:FF", address);
        assertTrue(BluetoothAdapter.checkBluetoothAddress(address));

        // What the printer receives (every RFCOMM socket of the shadow device is this one).
        BluetoothSocket socket = printer.createRfcommSocketToServiceRecord(UUID.randomUUID());
        PipedInputStream printed = new PipedInputStream(4096);
        shadowOf(socket).setOutputStream(new PipedOutputStream(printed));

        BluetoothService service = new BluetoothService(app, new Handler(Looper.getMainLooper()));
        service.connect(adapter.getRemoteDevice(address));
        for (int i = 0; i < 100 && service.getState() != BluetoothService.STATE_CONNECTED; i++) Thread.sleep(50);
        assertEquals(BluetoothService.STATE_CONNECTED, service.getState());

        // Print_Ex is preceded by SendDataByte(Command.ESC_Init) and SendDataByte(Command.LF).
        service.write(Command.ESC_Init);
        service.write(Command.LF);
        service.write("  SOCIETE ".getBytes("GBK"));
        byte[] head = new byte[5];
        int n = 0;
        while (n < head.length) n += printed.read(head, n, head.length - n);
        assertArrayEquals(new byte[]{0x1B, 0x40, 0x0A, ' ', ' '}, head);

        service.stop();
        assertEquals(BluetoothService.STATE_NONE, service.getState());
    }
}
