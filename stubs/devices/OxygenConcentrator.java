// Stand-in for the oxygen concentrator (service FEE9, aa55 commands / 55aa acknowledgements): a plain stand-in, not its firmware.
package devices;

import java.util.UUID;

/**
 * Service FEE9: commands aa 55 03 CMD VALUE.. written to d44bc439-..600 (11 work on/off, 12 flow,
 * 13 switch-off time, 14 anion, 15 breathing light); each is acknowledged on ..601 with
 * 55 aa 03 CMD+10 STATUS CHK (STATUS 00 accepted, 01 refused; CHK = LEN + CMD + STATUS - 1, low
 * byte, as the app's fixed acknowledgements 55aa03210023 / 55aa03210124 carry it). Its working
 * state goes out as the 14-byte 55 aa 0b 51 + 9 state bytes + CHK.
 */
public class OxygenConcentrator extends StandInDevice {
    public static final UUID SERVICE = UUID.fromString("0000fee9-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE = UUID.fromString("d44bc439-abfd-45a2-b575-925416129600");
    public static final UUID NOTIFY = UUID.fromString("d44bc439-abfd-45a2-b575-925416129601");

    private int status;
    private boolean working;
    private boolean anion;
    private boolean light;
    private int flow;
    private int offMinutes;

    public OxygenConcentrator(String mac) {
        this("OC-ICHOICE", mac);
    }

    public OxygenConcentrator(String name, String mac) {
        super(name, mac);
        characteristic(SERVICE, WRITE, StandInDevice.WRITE);
        characteristic(SERVICE, NOTIFY, StandInDevice.NOTIFY);
    }

    /** 0 accepts commands, 1 refuses them. */
    public OxygenConcentrator answerStatus(int status) {
        this.status = status;
        return this;
    }

    public boolean isWorking() {
        return working;
    }

    public boolean isAnionOn() {
        return anion;
    }

    public boolean isLightOn() {
        return light;
    }

    public int flow() {
        return flow;
    }

    public int offMinutes() {
        return offMinutes;
    }

    static byte[] frame(byte[] body) {
        int sum = 0;
        for (byte b : body) {
            sum += b & 0xff;
        }
        return concat(bytes(0x55, 0xAA), body, bytes(sum - 1));
    }

    /**
     * The working-state frame with these 9 state bytes (work on/off, O2 %, flow, minutes to
     * switch-off, anion, breathing light, ...), which become its state.
     */
    public void sendState(int... nine) {
        working = nine[0] == 1;
        flow = nine[2];
        offMinutes = nine[3];
        anion = nine[4] == 1;
        light = nine[5] == 1;
        byte[] body = new byte[11];
        body[0] = 0x0b;
        body[1] = 0x51;
        for (int i = 0; i < 9 && i < nine.length; i++) {
            body[2 + i] = (byte) nine[i];
        }
        sendWhole(NOTIFY, frame(body));
    }

    @Override
    protected void onWrite(UUID characteristic, byte[] value) {
        if (!WRITE.equals(characteristic) || value.length < 5 || (value[0] & 0xff) != 0xAA || (value[1] & 0xff) != 0x55) {
            return;
        }
        int cmd = value[3] & 0xff;
        int v = value[4] & 0xff;
        if (status == 0) {
            switch (cmd) {
                case 0x11: working = v == 1; break;
                case 0x12: flow = v; break;
                case 0x13: offMinutes = v; break;
                case 0x14: anion = v == 1; break;
                case 0x15: light = v == 1; break;
                default: return;
            }
        }
        send(NOTIFY, frame(bytes(0x03, cmd + 0x10, status)));
    }
}
