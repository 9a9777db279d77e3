package io.SelveNor.Mobile.Bluetooth;

/** ESC/POS commands sent to the ticket printer. */
public class Command {
    /** ESC @: resets the printer before a ticket. */
    public static final byte[] ESC_Init = {0x1B, 0x40};
    /** Line feed. */
    public static final byte[] LF = {0x0A};
}
