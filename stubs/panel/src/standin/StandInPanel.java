/*
 * Stand-in alarm panel: a plain replacement for the device, for runs and tests on one machine.
 * It listens with TLS on 127.0.0.1 on the port it is given (0 picks a free one) and speaks the
 * panel protocol as the app's code writes and parses it: login with the code it is given (a
 * wrong code is refused), the programming memory of its model (the names and settings it holds,
 * with their CRC-16), status frames built from its own state, and commands that change that
 * state. It also answers the UDP discovery datagram on port 30303.
 *
 * Where the app's code does not say what a panel sends, it does the plainest thing: every user
 * permission is granted, zones 1-8 are enabled and closed, a partition is ready while none of its
 * zones is open, and a push id that arrives in chunks is kept as it is. The firmware it reports is
 * a setting (3.0 unless given); from 3.5 (type 1 models) or 4.0 (100 Bus) on it also has an
 * electrifier (target 99 of the commands), reported in the status frame's electrifier bytes. Each
 * zone's type is a setting too (zoneType, 1 unless set; 0x17 tamper, 0x18 bypass).
 *
 * Start: java stubs/panel/src/standin/StandInPanel.java MODEL PORT CODE [FIRMWARE]
 *    or: java stubs/panel/src/standin/StandInPanel.java discover MODEL MAC (answers discovery only;
 *        run it in the namespace that stubs/panel/netns.sh makes)
 * MODEL is one of ULTRA_20, DUO_32, ETHERNET_20, BUS_100.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;

public class StandInPanel {

    /** The models on the station form, with their model byte and memory layout. */
    public enum Model {
        ULTRA_20(1, 0xA1, "Active 20 Ultra", 2, 22, 28, 30, 64, 80, 88),
        DUO_32(1, 0xA0, "Active 32 Duo", 4, 32, 28, 30, 64, 80, 91),
        ETHERNET_20(1, 0xA3, "Active20E", 2, 22, 28, 30, 64, 80, 88),
        BUS_100(2, 0xA4, "Active100 Bus", 16, 99, 0, 0, 0, 0, 0);

        final int type;
        final int modelByte;
        final String description;
        final int partitions;
        final int zones;
        final int pgmLine;
        final int partitionLine;
        final int zoneConfigLine;
        final int zoneNameLine;
        final int lastLine;

        Model(int type, int modelByte, String description, int partitions, int zones, int pgmLine, int partitionLine, int zoneConfigLine, int zoneNameLine, int lastLine) {
            this.type = type;
            this.modelByte = modelByte;
            this.description = description;
            this.partitions = partitions;
            this.zones = zones;
            this.pgmLine = pgmLine;
            this.partitionLine = partitionLine;
            this.zoneConfigLine = zoneConfigLine;
            this.zoneNameLine = zoneNameLine;
            this.lastLine = lastLine;
        }

        /** Type 1: the 24-byte lines read, in the app's order. */
        List<Integer> lines() {
            List<Integer> lines = new ArrayList<>();
            for (int line = pgmLine; line < zoneConfigLine + (zones + 3) / 4; line++) {
                if (line < partitionLine + (partitions * 9 + 23) / 24 || line >= zoneConfigLine) {
                    lines.add(line);
                }
            }
            for (int line = zoneNameLine; line <= lastLine; line++) {
                lines.add(line);
            }
            return lines;
        }
    }

    /** Zone states, encoded per protocol type. */
    public enum ZoneState {
        DISABLED(0, 0), INHIBITED(1, 1), FIRING(2, 2), SHORT(3, 4), TAMPER(4, 5), LOW_BATTERY(5, 6), NO_SIGNAL(6, 3), OPEN(7, 7), CLOSED(8, 8);

        final int type1;
        final int type2;

        ZoneState(int type1, int type2) {
            this.type1 = type1;
            this.type2 = type2;
        }
    }

    /** Partition states: 1 disarmed, 2 armed, 3 stay (type 2 uses the same numbers). */
    public static final int DISARMED = 1;
    public static final int ARMED = 2;
    public static final int STAY = 3;

    /** The commands' target number for the electrifier. */
    private static final int ELECTRIFIER = 99;

    /** 100 Bus memory: the blocks the app reads, as (address, size). */
    private static final int[][] BUS_LINES = { { 0x0060, 0xa0 }, { 0x01C0, 0x40 }, { 0x1000, 0xf0 }, { 0x10F0, 0xf0 }, { 0x11E0, 0xf0 }, { 0x12D0, 0xf0 }, { 0x13C0, 0xf0 }, { 0x14B0, 0xf0 }, { 0x15A0, 0x90 } };

    private static final int DISCOVERY_PORT = 30303;

    public final Model model;
    private final String code;
    public final String[] partitionNames;
    public final String[] zoneNames;
    public final String[] pgmNames = { "Portao", "Luz", "Irrigacao", "Bomba" };
    /** Partition of each zone, 0-based; -1 for none. */
    public final int[] zonePartition;
    public final int[] partitionState;
    public final ZoneState[] zoneState;
    /** Type of each zone as programmed, 0-based: 1 unless set; 0x17 tamper, 0x18 bypass. */
    public final int[] zoneType;
    public final boolean[] pgmOn = new boolean[4];
    /** The firmware version the login reports, as "3.0". */
    public String firmware = "3.0";
    /** The electrifier's state, reported only on firmware that has one. */
    public int electrifierState = DISARMED;
    /** The problem bytes of the status frame (type 1 bytes 40-43, type 2 bytes 79-82). */
    public final byte[] problems = new byte[4];
    /** Whether the login reply tells the app to send its push id. */
    public boolean pushEnabled = false;
    /** The push id received in chunks, in chunk order. */
    public final ByteArrayOutputStream pushId = new ByteArrayOutputStream();
    /** Every request received, as it arrived. */
    public final List<byte[]> requests = new ArrayList<>();

    private ServerSocket server;
    private final List<Socket> clients = new ArrayList<>();
    private DatagramSocket discovery;

    public StandInPanel(Model model, String code) {
        this.model = model;
        this.code = code;
        int active = model.type == 1 ? model.partitions : 4;
        partitionNames = new String[model.partitions];
        partitionState = new int[model.partitions];
        String[] names = { "Sala", "Garagem", "Loja", "Escritor" };
        for (int p = 0; p < model.partitions; p++) {
            partitionNames[p] = p < names.length ? names[p] : "Setor " + (p + 1);
            partitionState[p] = p < active ? DISARMED : 0;
        }
        zoneNames = new String[model.zones];
        zonePartition = new int[model.zones];
        zoneState = new ZoneState[model.zones];
        zoneType = new int[model.zones];
        Arrays.fill(zoneType, 1);
        for (int z = 0; z < model.zones; z++) {
            boolean used = z < 8;
            zoneNames[z] = used ? "Sensor " + (z + 1) : "";
            zonePartition[z] = used ? z % Math.min(active, 2) : -1;
            zoneState[z] = used ? ZoneState.CLOSED : ZoneState.DISABLED;
        }
    }

    /** Listens for the app on 127.0.0.1; returns the port. */
    public int start(int port) throws Exception {
        SSLContext context = SSLContext.getInstance("TLS");
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore(), "standin".toCharArray());
        context.init(keys.getKeyManagers(), null, null);
        SSLServerSocket socket = (SSLServerSocket) context.getServerSocketFactory().createServerSocket();
        socket.setEnabledProtocols(new String[] { "TLSv1.2" });
        socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        server = socket;
        Thread accept = new Thread(this::acceptLoop, "stand-in panel");
        accept.setDaemon(true);
        accept.start();
        return server.getLocalPort();
    }

    /** Answers discovery datagrams on UDP 30303 with this panel's model and MAC. */
    public void answerDiscovery(String mac) throws IOException {
        discovery = new DatagramSocket(DISCOVERY_PORT);
        Thread thread = new Thread(() -> {
            byte[] buffer = new byte[512];
            while (!discovery.isClosed()) {
                try {
                    DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                    discovery.receive(packet);
                    if (new String(packet.getData(), 0, packet.getLength(), StandardCharsets.US_ASCII).startsWith("Discovery")) {
                        byte[] reply = ("\u0001" + model.description + "\n\u0003" + mac).getBytes(StandardCharsets.ISO_8859_1);
                        discovery.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
                    }
                } catch (IOException e) {
                    return;
                }
            }
        }, "stand-in discovery");
        thread.setDaemon(true);
        thread.start();
    }

    /** Goes away as a panel that loses power: the app's open connection ends too. */
    public void stop() throws IOException {
        if (server != null) {
            server.close();
        }
        synchronized (clients) {
            for (Socket client : clients) {
                client.close();
            }
        }
        if (discovery != null) {
            discovery.close();
        }
    }

    private static KeyStore keyStore() throws Exception {
        File dir = Files.createTempDirectory("standin").toFile();
        File file = new File(dir, "panel.p12");
        String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", "panel", "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=panel", "-validity", "3650", "-storetype", "PKCS12", "-keystore", file.getPath(), "-storepass", "standin", "-keypass", "standin").redirectErrorStream(true).start();
        process.getInputStream().readAllBytes();
        if (process.waitFor() != 0) {
            throw new IOException("keytool failed");
        }
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file)) {
            store.load(in, "standin".toCharArray());
        }
        file.delete();
        dir.delete();
        return store;
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket client = server.accept();
                synchronized (clients) {
                    clients.add(client);
                }
                Thread thread = new Thread(() -> serve(client), "stand-in client");
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket client) {
        try (Socket socket = client) {
            InputStream in = socket.getInputStream();
            OutputStream out = socket.getOutputStream();
            byte[] buffer = new byte[1024];
            int size;
            while ((size = in.read(buffer)) > 0) {
                byte[] request = Arrays.copyOf(buffer, size);
                byte[] reply;
                synchronized (this) {
                    requests.add(request);
                    reply = model.type == 1 ? answerType1(request) : answerType2(request);
                }
                if (reply != null) {
                    out.write(reply);
                    out.flush();
                }
            }
        } catch (IOException e) {
            // The app's first attempt (SSLv3) ends in a failed handshake, and the app closes its
            // socket when it leaves: both just end this connection.
        }
    }

    // ---- type 1: raw frames, XOR of all preceding bytes last ----

    private byte[] answerType1(byte[] request) {
        switch (request[1] & 0xFF) {
        case 0x74:
            return withXor(codeMatches(request[2], request[3], request[4]) ? loginType1() : new byte[] { (byte) 0xEE, 1, 0 });
        case 0x88:
            return withXor(lineType1(request[2] & 0xFF));
        case 0x46:
            execute(request[2] & 0xFF, Arrays.copyOfRange(request, 3, 7), request[3] & 0xFF);
            return withXor(statusType1(request[2], request[7]));
        case 0x50:
            pushId.write(request, 3, 250);
            return withXor(new byte[] { 0x50, 0 });
        default:
            return null;
        }
    }

    private byte[] loginType1() {
        byte[] reply = new byte[34];
        reply[0] = 0x74;
        reply[1] = (byte) model.modelByte;
        reply[2] = (byte) Integer.parseInt(firmware.replace(".", ""), 16);
        int crc = crc();
        reply[3] = (byte) (crc >> 8);
        reply[4] = (byte) crc;
        put(reply, 5, "356938035643809");
        put(reply, 20, "00112233AABB");
        reply[32] = (byte) (pushEnabled ? 'T' : 'F');
        return reply;
    }

    private byte[] lineType1(int line) {
        List<Integer> lines = model.lines();
        byte[] memory = memoryType1();
        byte[] reply = new byte[51];
        reply[0] = (byte) 0x88;
        reply[1] = (byte) line;
        int index = lines.indexOf(line);
        if (index >= 0) {
            System.arraycopy(memory, index * 24, reply, 2, 24);
            if (index + 1 < lines.size()) {
                System.arraycopy(memory, (index + 1) * 24, reply, 26, 24);
            }
        }
        return reply;
    }

    /** The lines of model.lines(), 24 bytes each, in that order. */
    private byte[] memoryType1() {
        List<Integer> lines = model.lines();
        Map<Integer, byte[]> memory = new LinkedHashMap<>();
        for (int line : lines) {
            memory.put(line, new byte[24]);
        }
        packNames(memory, model.pgmLine, pgmNames);
        packNames(memory, model.partitionLine, partitionNames);
        packNames(memory, model.zoneNameLine, zoneNames);
        for (int z = 0; z < model.zones; z++) {
            byte[] line = memory.get(model.zoneConfigLine + z / 4);
            int slot = (z % 4) * 6;
            line[slot] = 1;
            line[slot + 1] = (byte) (zonePartition[z] < 0 ? 0 : 1 << zonePartition[z]);
            line[slot + 2] = (byte) zoneType[z];
        }
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        for (byte[] line : memory.values()) {
            all.write(line, 0, 24);
        }
        return all.toByteArray();
    }

    /** Names of 9 bytes packed back to back over 24-byte lines. */
    private static void packNames(Map<Integer, byte[]> memory, int firstLine, String[] names) {
        for (int n = 0; n < names.length; n++) {
            byte[] name = Arrays.copyOf(names[n].getBytes(StandardCharsets.ISO_8859_1), 9);
            for (int i = 0; i < 9; i++) {
                int position = n * 9 + i;
                memory.get(firstLine + position / 24)[position % 24] = name[i];
            }
        }
    }

    private byte[] statusType1(byte function, byte sequence) {
        boolean duo = model == Model.DUO_32;
        byte[] frame = new byte[57];
        frame[0] = 0x46;
        frame[1] = function;
        for (int z = 0; z < Math.min(32, model.zones); z++) {
            frame[z + 2] = (byte) zoneState[z].type1;
        }
        int all = duo ? 0x0F : 0x03;
        frame[34] = (byte) all;
        for (int p = 0; p < 4; p++) {
            frame[35 + p] = (byte) (p < model.partitions ? partitionState[p] : DISARMED);
        }
        for (int g = 0; g < 4; g++) {
            frame[39] |= (byte) ((pgmOn[g] ? 1 << g : 0) | 1 << (g + 4));
        }
        System.arraycopy(problems, 0, frame, 40, 4);
        int crc = crc();
        frame[44] = (byte) (crc >> 8);
        frame[45] = (byte) crc;
        frame[46] = (byte) (all | all << 4);
        frame[47] = 0x0F;
        frame[48] = 1;
        frame[49] = (byte) (all | all << 4);
        for (int p = 0; p < 4; p++) {
            frame[50] |= (byte) (ready(p) ? 1 << p : 0);
        }
        frame[50] &= (byte) all;
        frame[51] = sequence;
        if (hasElectrifier()) {
            frame[52] = 1;
            frame[53] = (byte) electrifierState;
            frame[54] = 1;
            frame[55] = 1;
        }
        return frame;
    }

    // ---- type 2: '{' LEN SEQ CMD ... CHK ----

    private byte[] answerType2(byte[] frame) {
        byte sequence = frame[2];
        byte[] payload = Arrays.copyOfRange(frame, 3, frame.length - 1);
        switch (payload[0] & 0xFF) {
        case 0x43:
            return frameType2(sequence, loginType2(codeMatches(payload[1], payload[2], payload[3])));
        case 0x44:
            return frameType2(sequence, blockType2(((payload[1] & 0xFF) << 8) | (payload[2] & 0xFF), payload[3] & 0xFF));
        case 0x4D: case 0x4E: case 0x4F: case 0x50: case 0x51: case 0x52: case 0x53: case 0x54:
            int command = payload[0] & 0xFF;
            execute(command == 0x4D ? 0x18 : command - 0x4D, bitReversed(Arrays.copyOfRange(payload, 1, payload.length)), payload.length > 1 ? payload[1] & 0xFF : 0);
            return frameType2(sequence, statusType2(payload[0]));
        case 0x57:
            pushId.write(payload, 2, payload.length - 2);
            return frameType2(sequence, new byte[] { 0x57 });
        default:
            return null;
        }
    }

    private static byte[] frameType2(byte sequence, byte[] body) {
        byte[] frame = new byte[body.length + 4];
        frame[0] = '{';
        frame[1] = (byte) frame.length;
        frame[2] = sequence;
        System.arraycopy(body, 0, frame, 3, body.length);
        return withXor(frame);
    }

    /** Body after SEQ: 43 MODEL V V V RESULT CRC CRC SERIAL[10] IMEI[15] MAC[12] PUSH. */
    private byte[] loginType2(boolean accepted) {
        byte[] body = new byte[46];
        body[0] = 0x43;
        body[1] = (byte) model.modelByte;
        put(body, 2, firmware.replace(".", "") + "0");
        body[5] = (byte) (accepted ? 1 : 2);
        int crc = crc();
        body[6] = (byte) (crc >> 8);
        body[7] = (byte) crc;
        put(body, 8, "0000012345");
        put(body, 18, "356938035643809");
        put(body, 33, "00112233AABB");
        body[45] = (byte) (pushEnabled ? 'T' : 'F');
        return body;
    }

    private byte[] blockType2(int address, int size) {
        byte[] memory = memoryType2();
        int offset = 0;
        for (int[] line : BUS_LINES) {
            if (line[0] == address) {
                break;
            }
            offset += line[1];
        }
        byte[] body = new byte[6 + size];
        body[0] = 0x44;
        body[1] = (byte) (address >> 8);
        body[2] = (byte) address;
        body[3] = (byte) size;
        System.arraycopy(memory, offset, body, 6, Math.min(size, memory.length - offset));
        return body;
    }

    /** The blocks of BUS_LINES back to back, filled from the memory map by address. */
    private byte[] memoryType2() {
        byte[] space = new byte[0x1630];
        for (int p = 0; p < model.partitions; p++) {
            put(space, 0x70 + 9 * p, partitionNames[p], 9);
        }
        for (int g = 0; g < 4; g++) {
            put(space, 0x1C0 + 16 * g, pgmNames[g], 9);
        }
        for (int z = 0; z < model.zones; z++) {
            int record = 0x1000 + 16 * z;
            put(space, record, zoneNames[z], 9);
            space[record + 9] = (byte) zoneType[z];
            space[record + 10] = (byte) (zonePartition[z] < 0 ? 0xFF : zonePartition[z]);
            space[record + 12] = 1;
        }
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        for (int[] line : BUS_LINES) {
            all.write(space, line[0], line[1]);
        }
        return all.toByteArray();
    }

    /** Body after SEQ: CMD, then the status bytes at payload offsets 2-117. */
    private byte[] statusType2(byte command) {
        byte[] body = new byte[117];
        body[0] = command;
        int crc = crc();
        body[1] = (byte) (crc >> 8);
        body[2] = (byte) crc;
        for (int g = 0; g < 4; g++) {
            body[10] |= (byte) (pgmOn[g] ? 1 << g : 0);
        }
        for (int p = 0; p < model.partitions; p++) {
            body[11 + p] = (byte) partitionState[p];
        }
        if (hasElectrifier()) {
            body[27] = (byte) electrifierState;
            body[83] = 0x08;
        }
        for (int z = 0; z < model.zones; z++) {
            body[28 + z / 2] |= (byte) (z % 2 == 0 ? zoneState[z].type2 << 4 : zoneState[z].type2);
        }
        System.arraycopy(problems, 0, body, 78, 4);
        body[84] = 0x0F;
        for (int p = 0; p < model.partitions; p++) {
            body[85 + p] = (byte) (partitionState[p] == 0 ? 0 : ready(p) ? 0x1F : 0x0F);
        }
        body[101] = 1;
        return body;
    }

    // ---- state shared by both types ----

    /**
     * Function numbers of type 1 (type 2 commands are mapped onto them): 0x18 status, 1 arm,
     * 2 disarm, 3 PGM on, 4 PGM off, 5 inhibit (zone bits, lowest zone in bit 0) and arm,
     * 6 stay, 7 away. target is the partition (1-16, 99 the electrifier) or PGM (1-4).
     */
    private void execute(int function, byte[] zoneBits, int target) {
        int p = target - 1;
        switch (function) {
        case 1:
        case 7:
            setPartition(p, ARMED);
            break;
        case 2:
            setPartition(p, DISARMED);
            break;
        case 6:
            setPartition(p, STAY);
            break;
        case 3:
        case 4:
            if (p >= 0 && p < 4) {
                pgmOn[p] = function == 3;
            }
            break;
        case 5:
            for (int z = 0; z < model.zones; z++) {
                boolean inhibit = z / 8 < zoneBits.length && (zoneBits[z / 8] >> (z % 8) & 1) == 1;
                if (inhibit && zoneState[z] != ZoneState.INHIBITED) {
                    zoneState[z] = ZoneState.INHIBITED;
                    setPartition(zonePartition[z], ARMED);
                } else if (!inhibit && zoneState[z] == ZoneState.INHIBITED) {
                    zoneState[z] = ZoneState.CLOSED;
                }
            }
            break;
        default:
            break;
        }
    }

    private void setPartition(int p, int state) {
        if (p == ELECTRIFIER - 1) {
            electrifierState = state;
        } else if (p >= 0 && p < model.partitions && partitionState[p] != 0) {
            partitionState[p] = state;
        }
    }

    /** A partition is not ready while one of its zones is open. */
    private boolean ready(int p) {
        for (int z = 0; z < model.zones; z++) {
            if (zonePartition[z] == p && zoneState[z] == ZoneState.OPEN) {
                return false;
            }
        }
        return true;
    }

    /** The electrifier came with firmware 3.5 on the type 1 models and 4.0 on the 100 Bus. */
    private boolean hasElectrifier() {
        return firmware.compareTo(model.type == 1 ? "3.5" : "4.0") >= 0;
    }

    /** Type 2 sends zone bits with the lowest zone in bit 7: turned round to bit 0 here. */
    private static byte[] bitReversed(byte[] bytes) {
        byte[] result = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            result[i] = (byte) (Integer.reverse(bytes[i] & 0xFF) >>> 24);
        }
        return result;
    }

    /** The code as the app sends it: digit pairs read as hex, 0xFF after a 4-digit code. */
    private boolean codeMatches(byte b1, byte b2, byte b3) {
        String sent = String.format("%02x%02x", b1 & 0xFF, b2 & 0xFF) + ((b3 & 0xFF) == 0xFF ? "" : String.format("%02x", b3 & 0xFF));
        return sent.equalsIgnoreCase(code);
    }

    /** CRC-16 (polynomial 0x1021, initial 0) over the programming the app reads. */
    public int crc() {
        int crc = 0;
        for (byte b : model.type == 1 ? memoryType1() : memoryType2()) {
            crc ^= (b & 0xFF) << 8;
            for (int k = 0; k < 8; k++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
            crc &= 0xFFFF;
        }
        return crc;
    }

    private static byte[] withXor(byte[] frame) {
        byte xor = 0;
        for (int i = 0; i < frame.length - 1; i++) {
            xor ^= frame[i];
        }
        frame[frame.length - 1] = xor;
        return frame;
    }

    private static void put(byte[] target, int offset, String text) {
        put(target, offset, text, text.length());
    }

    private static void put(byte[] target, int offset, String text, int size) {
        byte[] bytes = text.getBytes(StandardCharsets.ISO_8859_1);
        System.arraycopy(bytes, 0, target, offset, Math.min(size, bytes.length));
    }

    public static void main(String[] args) throws Exception {
        if (args[0].equals("discover")) {
            new StandInPanel(Model.valueOf(args[1]), "").answerDiscovery(args[2]);
            System.out.println("answering discovery");
            Thread.currentThread().join();
        }
        StandInPanel panel = new StandInPanel(Model.valueOf(args[0]), args[2]);
        if (args.length > 3) {
            panel.firmware = args[3];
        }
        int port = panel.start(Integer.parseInt(args[1]));
        System.out.println(panel.model + " stand-in panel on 127.0.0.1:" + port);
        Thread.currentThread().join();
    }
}
