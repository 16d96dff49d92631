/*
 * Unit checks of the panel protocol helpers that need no panel or connection. They cover the
 * programming CRC, frame splitting and rejection, the login request layout for two models, and the
 * messages for refusal codes.
 */
package br.com.brisaro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import br.com.brisaro.communication.FrameBuilder;
import br.com.brisaro.communication.ProgrammingChecker;
import br.com.brisaro.communication.StationCommunication;
import br.com.brisaro.communication.StationConnectionHandler;
import br.com.brisaro.domain.AlarmStation;
import br.com.brisaro.domain.AlarmStationModel;
import br.com.brisaro.utils.JCAMApplication;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

public class ProtocolRulesTest extends AppTest {

    /**
     * An unsaved station carrying only a name and a model, which is enough for the request and
     * message code exercised here.
     */
    private static AlarmStation station(AlarmStationModel model) {
        AlarmStation station = new AlarmStation();
        station.setName("Casa");
        station.setModel(model);
        return station;
    }

    private static StationConnectionHandler handler(AlarmStation station) {
        return new StationConnectionHandler(JCAMApplication.getAppContext().getResources(), station);
    }

    @Test
    public void programmingCrcIsCrc16Xmodem() {
        assertEquals(0x31C3, new ProgrammingChecker(null).computeCrc("123456789".getBytes(StandardCharsets.US_ASCII)));
        // An empty input yields 0, so the CRC register starts at zero.
        assertEquals(0, new ProgrammingChecker(null).computeCrc(new byte[0]));
    }

    @Test
    public void framesAreSplitAndACorruptOneStopsTheParse() {
        byte[] first = new FrameBuilder().buildFrame(new byte[] { 0x4D });
        byte[] second = new FrameBuilder().buildFrame(new byte[] { 0x57, 1, 2 });
        // Two built frames are concatenated into a single buffer for one parse.
        byte[] both = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, both, first.length, second.length);

        List<byte[]> frames = FrameBuilder.parseFrames(both);
        assertEquals(2, frames.size());
        // Each parsed frame begins with byte 2 of its built frame followed by the payload; the
        // bytes around them are stripped.
        assertArrayEquals(new byte[] { first[2], 0x4D }, frames.get(0));
        assertArrayEquals(new byte[] { second[2], 0x57, 1, 2 }, frames.get(1));

        // The truncated tail is built from a copy taken before the corruption below, so this check
        // is not affected by it.
        byte[] shortLength = Arrays.copyOf(both, both.length + 2);
        shortLength[both.length] = '{';
        shortLength[both.length + 1] = 2;
        assertEquals("a frame too short to hold a checksum stops the parse after the good ones", 2, FrameBuilder.parseFrames(shortLength).size());

        // Flipping the low bit of the first frame's last byte makes the whole parse return
        // nothing, not just drop that frame.
        both[first.length - 1] ^= 1;
        assertTrue(FrameBuilder.parseFrames(both).isEmpty());
    }

    @Test
    public void loginCarriesTheCodeAsHexDigitPairs() {
        AlarmStation duo = station(AlarmStationModel.ACTIVE_32_DUO);
        byte[] four = handler(duo).buildRequest("1234", duo);
        // The Duo request is a single unframed 52-byte buffer. After two leading bytes, the code
        // 1234 is packed as 0x12 0x34, followed by 0xFF and 1, and the checksum over the buffer is
        // valid.
        assertEquals(52, four.length);
        assertArrayEquals(new byte[] { (byte) 0xB3, 0x74, 0x12, 0x34, (byte) 0xFF, 1 }, Arrays.copyOf(four, 6));
        assertTrue(StationCommunication.isChecksumValid(four));

        AlarmStation bus = station(AlarmStationModel.ACTIVE_100_BUS);
        byte[] six = handler(bus).buildRequest("123456", bus);
        // The Bus request is framed instead, and its one frame carries 0x43, then 123456 as the
        // three bytes 0x12 0x34 0x56, then 1.
        List<byte[]> frames = FrameBuilder.parseFrames(six);
        assertEquals(1, frames.size());
        assertArrayEquals(new byte[] { 0x43, 0x12, 0x34, 0x56, 1 }, Arrays.copyOfRange(frames.get(0), 1, 6));
    }

    @Test
    public void refusalCodesDifferBetweenTheTwoProtocols() {
        StationConnectionHandler type1 = handler(station(AlarmStationModel.ACTIVE_20_ULTRA));
        // With argument 1 the code is taken from byte 1, after 0xEE: 1 gives the invalid-code
        // message and 2 the no-permission one.
        assertEquals("Código inválido.", type1.getErrorMessage(new byte[] { (byte) 0xEE, 1, 0 }, 1));
        assertEquals("Usuário sem permissão.", type1.getErrorMessage(new byte[] { (byte) 0xEE, 2, 0 }, 1));
        byte[] refusal = { 0, 0x43, (byte) 0xA4, '3', '0', '0', 2 };
        // With argument 2 the code sits at index 6 of the longer reply: 2 gives the invalid-code
        // message, and after the array is edited to 4, the not-programmed one.
        assertEquals("Código inválido.", type1.getErrorMessage(refusal, 2));
        refusal[6] = 4;
        assertEquals("Central não programada.", type1.getErrorMessage(refusal, 2));
    }
}
