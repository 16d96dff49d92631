/*
 * Adds only a constructor that hands the station to AbstractCommandCodec; the subclasses supply
 * the decoding.
 */
package br.com.brisaro.communication;

import br.com.brisaro.domain.AlarmStation;

/**
 * Common base of the status decoders that read the status buffer at fixed offsets.
 */
public abstract class AlarmStatusDecoder extends AbstractCommandCodec {

    public AlarmStatusDecoder(AlarmStation station) {
        super(station);
    }
}
