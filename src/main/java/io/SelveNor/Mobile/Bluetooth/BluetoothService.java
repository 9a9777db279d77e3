/*
 * Keeps at most one printer connection. connect starts a ConnectThread that opens the socket away
 * from the caller. On success, connected stores the socket and its output stream and moves the
 * state to STATE_CONNECTED, after which write sends bytes on the caller's thread. Every state
 * change goes through setState, which also posts message 1. mState, mConnectThread, mSocket and
 * mOut are guarded by this object's monitor. A thread that is no longer mConnectThread drops its
 * result, so a later connect, start or stop wins over an earlier attempt.
 */
package io.SelveNor.Mobile.Bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

/**
 * The link to a Bluetooth ticket printer over the serial port profile (RFCOMM). It reports to the caller's
 * Handler with the codes of Profil_Document_Vente: 1 state change (arg1 = state), 4 device name (key
 * "device_name"), 5 toast (key "toast"), 6 connection lost, 7 unable to connect.
 */
public class BluetoothService {
    public static final int STATE_NONE = 0;
    public static final int STATE_LISTEN = 1;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_CONNECTED = 3;

    /**
     * The standard Serial Port Profile UUID.
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private static final int MESSAGE_STATE_CHANGE = 1;
    private static final int MESSAGE_DEVICE_NAME = 4;
    private static final int MESSAGE_TOAST = 5;
    private static final int MESSAGE_CONNECTION_LOST = 6;
    private static final int MESSAGE_UNABLE_CONNECT = 7;

    private final Handler mHandler;
    private int mState = STATE_NONE;
    private ConnectThread mConnectThread;
    private BluetoothSocket mSocket;
    private OutputStream mOut;

    public BluetoothService(Context context, Handler handler) {
        mHandler = handler;
    }

    public synchronized int getState() {
        return mState;
    }

    private synchronized void setState(int state) {
        mState = state;
        // arg1 carries the new state; arg2 is always -1.
        mHandler.obtainMessage(MESSAGE_STATE_CHANGE, state, -1).sendToTarget();
    }

    /** Drops any connection and waits for the next connect. */
    public synchronized void start() {
        cancel();
        setState(STATE_LISTEN);
    }

    /** Connects to the printer on a worker thread; the handler hears of the result. */
    public synchronized void connect(BluetoothDevice device) {
        // cancel closes the previous attempt's socket, which makes its blocked connect throw. Its
        // catch block then finds it is no longer current and exits without reporting.
        cancel();
        mConnectThread = new ConnectThread(device);
        mConnectThread.start();
        setState(STATE_CONNECTING);
    }

    /** Sends bytes to the connected printer; a failed write ends the connection and tells the handler. */
    public void write(byte[] out) {
        OutputStream stream;
        // The stream is copied under the lock and written outside it, so a slow write does not
        // block getState or connect. When not connected, the bytes are dropped without any
        // message.
        synchronized (this) {
            if (mState != STATE_CONNECTED) return;
            stream = mOut;
        }
        try {
            stream.write(out);
            stream.flush();
        } catch (IOException e) {
            connectionLost();
        }
    }

    public synchronized void stop() {
        cancel();
        setState(STATE_NONE);
    }

    /**
     * Releases resources but leaves mState unchanged; each caller sets the next state itself.
     */
    private synchronized void cancel() {
        if (mConnectThread != null) {
            mConnectThread.close();
            mConnectThread = null;
        }
        closeSocket(mSocket);
        mSocket = null;
        mOut = null;
    }

    /**
     * If getOutputStream throws, run's catch sees mSocket == socket and reports the failure even
     * though mConnectThread is already null.
     */
    private synchronized void connected(BluetoothSocket socket, BluetoothDevice device) throws IOException {
        mConnectThread = null;
        mSocket = socket;
        mOut = socket.getOutputStream();
        Message msg = mHandler.obtainMessage(MESSAGE_DEVICE_NAME);
        Bundle bundle = new Bundle();
        bundle.putString("device_name", device.getName());
        msg.setData(bundle);
        mHandler.sendMessage(msg);
        setState(STATE_CONNECTED);
    }

    /**
     * The socket is closed under the lock, but the messages are posted after it is released. The
     * handler receives state 0 first, then message 6.
     */
    private void connectionLost() {
        synchronized (this) {
            closeSocket(mSocket);
            mSocket = null;
            mOut = null;
        }
        setState(STATE_NONE);
        mHandler.obtainMessage(MESSAGE_CONNECTION_LOST).sendToTarget();
    }

    /**
     * The handler hears, in order, state 0, message 7 and then the toast carrying the reason.
     */
    private void connectionFailed(String reason) {
        setState(STATE_NONE);
        mHandler.obtainMessage(MESSAGE_UNABLE_CONNECT).sendToTarget();
        Message msg = mHandler.obtainMessage(MESSAGE_TOAST);
        Bundle bundle = new Bundle();
        bundle.putString("toast", reason);
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }

    private static void closeSocket(BluetoothSocket socket) {
        if (socket == null) return;
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }

    private class ConnectThread extends Thread {
        private final BluetoothDevice device;
        private BluetoothSocket socket;

        ConnectThread(BluetoothDevice device) {
            this.device = device;
        }

        @Override
        public void run() {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            // Discovery is cancelled before connecting because a running discovery slows
            // connections.
            if (adapter != null) adapter.cancelDiscovery();
            try {
                // The socket is stored in the field before the blocking connect, so close() called
                // from cancel can interrupt the attempt.
                socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
                socket.connect();
                synchronized (BluetoothService.this) {
                    if (mConnectThread != this) {
                        closeSocket(socket);
                        return;
                    }
                    connected(socket, device);
                }
            } catch (IOException e) {
                closeSocket(socket);
                synchronized (BluetoothService.this) {
                    if (mConnectThread != this && (socket == null || mSocket != socket)) return;
                    connectionFailed("Unable to connect device");
                }
            }
        }

        /**
         * Called by cancel while it holds the service's lock. It works even while run is still
         * blocked in connect.
         */
        void close() {
            closeSocket(socket);
        }
    }
}
