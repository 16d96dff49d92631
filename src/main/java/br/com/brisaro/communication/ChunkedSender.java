/*
 * Sends a text message to the panel as a queue of framed chunks of up to 250 payload bytes. One
 * frame goes out per acknowledgement: send builds the queue and dispatches its head, and each
 * onReceive drops the head and dispatches the next. When the queue runs out,
 * listener.onRegistrationSent fires. send must run before onReceive, because chunks starts out
 * null.
 */
package br.com.brisaro.communication;

import br.com.brisaro.domain.AlarmStation;
import br.com.brisaro.utils.StationTypeResolver;

import java.util.LinkedList;
import java.util.List;

/**
 * Efetua o envio de mensagens via pacotes
 * 
 * Preparando as mensagens para que possam ser lidas pela central
 * 
 */
public class ChunkedSender extends StationCommunication {

	private List<byte[]> chunks=null;

	public ChunkedSender(AlarmStation station) {
		super(station);
	}

	private void dispatchFrame(byte[] message) {
		CommandDispatcher.getInstance().sendCommand(message);
	}

	/**
	 * Type 1 uses a fixed 254-byte frame: the bytes 0xB3 and 80, then the chunk index, then 250
	 * payload bytes padded with 0xFF, then a checksum computed while the last slot is still zero.
	 * Other types wrap 0x57, the index and the payload in FrameBuilder. For example, chunk 2 of a
	 * 600-byte message gives a chunkLength of 102, which carries 100 payload bytes.
	 */
	private byte[] buildFrame(byte[] bytes, int chunkIndex) {
		byte[] result;

		int stationType = StationTypeResolver.getStationType(station);

		if ( stationType == 1 ) {

			result = new byte[254];
			int chunkResultIndex = 0;

			result[ chunkResultIndex++ ] = (byte) 0xB3;
			result[ chunkResultIndex++ ] = (byte) 80;
			result[ chunkResultIndex++ ] = (byte) chunkIndex;

			for ( int index = 3; index < ( result.length - 1 ); index++ )
			{
				int currentIndex = ( chunkIndex * 250 ) + ( index - 3 );

				if ( currentIndex < bytes.length )
				{
					result[ chunkResultIndex++ ] = bytes[ currentIndex ];
				}
				else
				{
					result[ chunkResultIndex++ ] = (byte) 0xFF;
				}
			}

			result[ chunkResultIndex ] = checksum(result);
		}
		else {

			int chunkLength = bytes.length - chunkIndex * 250 + 2;
			if (chunkLength > 250)
				chunkLength = 250 + 2;

			byte[] content = new byte[chunkLength];

			int chunkResultIndex = 0;

			content[ chunkResultIndex++ ] = 0x57;
			content[ chunkResultIndex++ ] = (byte) chunkIndex;

			for ( int index = chunkResultIndex; index < chunkLength; index++ )
			{
				int currentIndex = ( chunkIndex * 250 ) + ( index - 2 );

				if ( currentIndex >= bytes.length )
				{
					break;
				}

				content[ index ] = bytes[ currentIndex ];
			}

			result = new FrameBuilder().buildFrame(content);
		}

		return result;
	}

	public List<byte[]> splitMessage(String value){
		List<byte[]> chunks = new LinkedList<byte[]>();
		byte[] bytes = value.getBytes();

		// Ceiling division: 250 bytes give 1 chunk and 251 give 2. An empty string still gives 1
		// chunk, because (-1)/250 truncates to 0.
		int numberOfChunks = (bytes.length - 1) / 250 + 1;

		for(int chunkIndex = 0; chunkIndex < numberOfChunks; chunkIndex++){ chunks.add(buildFrame(bytes, chunkIndex)); }

		return chunks;
	}


	/**
	 * The result bytes and code are not inspected; any reply counts as an acknowledgement of the
	 * head frame.
	 */
	public void onReceive(byte[] result, Integer resultCode) {
		chunks.remove(0);
		if (chunks.size() > 0) dispatchFrame(chunks.get(0));
		else listener.onRegistrationSent();
	}

	public void send(String text) {
		this.chunks = splitMessage(text);
		if (this.chunks.size()>0)dispatchFrame(this.chunks.get(0));
		else this.listener.onRegistrationSent();
	}

}
