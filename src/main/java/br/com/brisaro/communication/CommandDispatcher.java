/*
 * Sends byte commands to an alarm station over one shared socket and passes validated replies to a
 * CommunicationManager listener. sendCommand starts a thread that holds the instance lock and the
 * busy flag while it runs sendWithRetry. sendWithRetry calls connectIfNeeded, which resets the
 * attempt count and calls openSocket only when the static connected flag or the socket calls for
 * it. sendAndReceive then writes the command, reads one buffer, and accepts it either as a list of
 * '{' frames or as a single checksummed reply. The station and the connected flag are static and
 * are shared with getStation and isConnected, so initialize must run before the first command.
 */
package br.com.brisaro.communication;

import android.util.Log;

import br.com.brisaro.domain.AlarmStation;
import br.com.brisaro.exception.InvalidDataException;
import br.com.brisaro.utils.ConnectionUtils;
import br.com.brisaro.utils.JCAMApplication;
import br.com.brisaro.utils.StationTypeResolver;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.List;

import javax.net.ssl.SSLHandshakeException;

/**
 * Envia comandos para a central de alarme por socket, com novas tentativas
 * e validação da resposta recebida.
 */
public class CommandDispatcher {
	/**
	 * Single shared instance; reset clears it, so the next getInstance call builds a new one.
	 */
	private static CommandDispatcher instance;

	/**
	 * Set by connectIfNeeded and cleared by initialize, disconnect and reset; connect reopens the
	 * socket whenever this is false.
	 */
	private static boolean connected = false;
	private static AlarmStation station;
	
	private CommunicationManager listener;
	private int attempts = 0;

	private Socket socket = null;	
	private OutputStream output = null;
	private InputStream input = null;
	
	/**
	 * Set just before sendWithRetry and cleared in the finally block, both inside the lock on this
	 * instance.
	 */
	boolean busy = false;							// Flag que avisa se está ocupado
	/**
	 * Read once by sendWithRetry to choose a connection-lost notice over a connection-failure
	 * notice, then reset to false.
	 */
	private boolean socketError = false;		// Indica que a conexão falhou por erro de socket
	/**
	 * When true, an empty read in readResponse reopens the socket and throws so that attempt
	 * fails; it is switched off after one use.
	 */
	private boolean readRetry = false;
	
	private CommandDispatcher() {

	}

	/**
	 * Retorna a instancia se ja existir ou uma nova instancia
	 */
	public static CommandDispatcher getInstance() {
		if (instance == null) {
			instance = new CommandDispatcher();
		}
		
		return instance;
	}

	/**
	 * Clearing the flag makes the next command open a new socket to this station before it sends.
	 */
	public static CommandDispatcher initialize(AlarmStation station) {
		connected = false;
		CommandDispatcher.station = station;
		return CommandDispatcher.getInstance();
	}

	private Socket createSslSocket(Socket socket, int port, String host) throws IOException {
		return TrustAllSocketFactory.getInstance().createSocket(socket, host, port, true);
	}

	private void notifyWarning(String message) {
		if (listener != null) {
			listener.showWarning(message);
		}
	}

	private void notifyResponse(byte[] message, Integer messageType) {
		if (listener != null) {
			listener.onDataReceived(message, messageType);
		}
	}

	/**
	 * Byte 1 of the command is the message type and must equal byte 0 of the reply, except type
	 * 116, which accepts a reply of 116 or -18. For type 70, command byte 2 must equal reply byte
	 * 1 and command byte 7 must equal reply byte 51. Example: a type 70 command with byte 2 = 5
	 * and byte 7 = 9 passes only if the reply starts with 70, 5, has 9 at index 51 and has a valid
	 * checksum.
	 */
	private boolean isValidResponse(byte[] message, byte[] response) {
		boolean isValid = false;
		
		if (response == null) {
			Log.i("SendCommand", "Resposta inv\u00e1lida: null");
		} else if (response.length == 0) {
			Log.i("SendCommand", "Resposta inv\u00e1lida: length == 0");
		} else if (!StationCommunication.isChecksumValid(response)) {
			Log.i("SendCommand", "Checksum inv\u00e1lido");
		} else if (message[1] == 116 && response[0] != 116 && response[0] != -18) {
			Log.i("SendCommand", "Mensagem de autentica\u00e7\u00e3o com resposta inv\u00e1lida. Message type: " + message[1] + " / Response type: " + response[0]);
		} else if (message[1] != 116 && message[1] != response[0]) {
			Log.i("SendCommand", "Mensagem gen\u00e9rica com resposta inv\u00e1lida. Message type: " + message[1] + " / Response type: " + response[0]);
		} else if (message[1] == 70 && message[2] != response[1]) {
			Log.i("SendCommand", "Mensagem de comando com fun\u00e7\u00e3o da resposta inv\u00e1lida. Message function: " + message[2] + " / Response function: " + response[1]);
		} else if (message[1] == 70 && message[7] != response[51]) {
			Log.i("SendCommand", "Mensagem de comando com contador da resposta inv\u00e1lida. Message counter: " + message[7] + " / Response counter: " + response[51]);
		} else {
			isValid = true;
		}
		
		return isValid;
	}
	
	private Socket createTlsSocket(Socket socket, int port, String host) throws IOException {
		return TrustAllSocketFactory.getInstance().createTlsSocket(socket, host, port, true);
	}

	private void notifyError(String message) {
		if (listener != null) {
			listener.showError(message);
		}
	}

	/**
	 * Conecta se necessário e envia o comando, com até 3 tentativas
	 * 
	 * @param request Dados do comando a ser enviado.
	 */
	private void sendWithRetry(byte[] request) throws InvalidDataException, IOException {
		boolean isSuccess = false;
		
		// Tenta 3X
		if (connectIfNeeded(station)) {
			// connectIfNeeded sets attempts to 1 and each failure adds one, so this body runs at
			// most for attempts 1, 2 and 3.
			while (attempts <= 3) {
				// Stops without any notice when disconnect or reset has cleared the station or the
				// socket from another thread.
				if ((station == null) || (socket == null) || (socket != null) && socket.isClosed()) {
					Log.i("Socket", "Abortado porque foi desconectado");
					return;
				} else {
					notifyAttempt();
					isSuccess = sendAndReceive(request);

					if (isSuccess) {
						break;
					} else {
						incrementAttempts();
					}
				}
			}
			
			// Se não obteve sucesso, deu timeout ou algum erro.
			if (!isSuccess) {
				// The null socket left here makes connect reopen the connection on the next
				// command, even though connected is still true.
				closeStreams();
				notifyError("N\u00e3o foi poss\u00edvel processar o comando ou a conex\u00e3o com a central foi perdida");
			}
		} else {
			closeStreams();
			// socketError is consumed here, so a later failure of another kind is reported as a
			// connection failure.
			if (socketError) {
				socketError = false;
				notifyConnectionLost();	
			} else {
				notifyConnectionFailure();	
			}
		}
	}

	/**
	 * Verifica se está conectado e tenta conectar
	 */
	private boolean connectIfNeeded(AlarmStation station) throws InvalidDataException, IOException {
		// Reinicializa a contagem de tentativas
		resetAttempts();
		// Stored in the static flag that isConnected reports.
		connected = connect(station);
		
		return connected;
	}

	private boolean isConnected(byte[] message, byte[] response) {
		// A parsed frame matches when its first two bytes equal bytes 2 and 3 of the command that
		// was sent.
		boolean isDataValid = message[2] == response[0];
		isDataValid = isDataValid && message[3] == response[1];
		return isDataValid;
	}

	public static AlarmStation getStation() {
		return station;
	}

	private void notifyNotice(String message) {
		if (listener != null) {
			listener.showNotice(message);	
		}
	}

	/**
	 * Se nao estiver conectado, abre uma nova conexão com a central.
	 */
	private boolean connect(AlarmStation station) throws InvalidDataException, IOException {
		boolean connected = true;
		
		// Reconnects when the flag is false or the socket is missing, unconnected or closed;
		// otherwise it returns true and leaves the socket as it is.
		if (!CommandDispatcher.connected || (socket == null) || !socket.isConnected() || socket.isClosed()) {
			if (station == null) {
				// A null station is the only failure thrown to the caller; every other connect
				// error is logged and returned as false.
				throw new InvalidDataException();
			}
						
			try {
				notifyAttempt();
				// Any earlier socket and streams are closed first, so only one connection is held
				// at a time.
				closeStreams();
				openSocket(station);
				Log.i("Socket", "Socket openned");
			} catch (SocketException se) {
				Log.e("GeneralError", se.getMessage(), se);
				closeStreams();
				socketError =true;
				connected = false;
			} catch (Exception e) {
				Log.e("GeneralError", e.getMessage(), e);
				closeStreams();
				connected = false;
			}
		}
		
		return connected;
	}

	/**
	 * Envia o comando e valida a resposta recebida
	 */
	private synchronized boolean sendAndReceive(byte[] command) {
		boolean isSuccess = false;
		
		try {
			if (socket.isConnected()) {
				writeBytes(command);
				byte[] data = readResponse();
				
				// An empty list, from a buffer that does not start with a valid frame or from a
				// null read, sends the data to isValidResponse as one plain reply.
				List<byte[]> framesList = FrameBuilder.parseFrames(data);

				if (framesList.size() > 0) {
					// The first frame that matches the command goes to the listener with type 2;
					// later frames in the same buffer are dropped.
					for (byte[] frame : framesList) {
						isSuccess = isConnected(command, frame);
						
						if (isSuccess) {
							notifyResponse(frame, 2);
							break;
						}
					}
				} else {
					isSuccess = isValidResponse(command, data);

					if (isSuccess) {
						// Plain replies are passed to the listener with type 1.
						notifyResponse(data, 1);
						String message = "Mensagem enviada com sucesso " + command[1] + "/" + data[0];
						
						if (command[1] == 70) {
							message += " (fun\u00e7\u00e3o: " + data[1] + ")";
						}
						
						Log.i("SendCommand", message);
					}
				}

			} else {
				Log.i("SendCommand", "Socket n\u00e3o est\u00e1 conectado");

			}
		} catch (Exception e) {
			Log.e("GeneralError", e.getMessage(), e);
			String message = e.getMessage() + " ao enviar comando: " + command[1];
			
			if (command[1] == 70) {
				message += " (fun\u00e7\u00e3o: " + command[2] + ")";
			}
			
			Log.i("SendCommand", message);
		}
		
		return isSuccess;
	}

	/**
	 * Abre o socket e a conexão
	 */
	private void openSocket(AlarmStation station) throws IOException {
		try {
			socket = newSocket(station);
			InetSocketAddress address = new InetSocketAddress(resolveHost(station), station.getPort());
			// The connect call waits up to 30 seconds.
			socket.connect(address, 30000);

			// When JCAMApplication.isAvailable, the connected plain socket is wrapped by
			// createSslSocket; if that handshake throws, the catch opens a second plain connection
			// and wraps it with createTlsSocket instead.
			if (JCAMApplication.isAvailable()) {
				socket = createSslSocket(socket, station.getPort(), resolveHost(station));
			}
		} catch (SSLHandshakeException e) {
			closeStreams();
			
			socket = newSocket(station);
			InetSocketAddress address = new InetSocketAddress(resolveHost(station), station.getPort());
			socket.connect(address, 30000);

			if (JCAMApplication.isAvailable()) {
				socket = createTlsSocket(socket, station.getPort(), resolveHost(station));
			}
		}

		// A read blocks for at most 9 seconds, after which it throws SocketTimeoutException and
		// sendAndReceive counts a failed attempt.
		socket.setSoTimeout(9000);
		output = new DataOutputStream(socket.getOutputStream());
		input = new DataInputStream(socket.getInputStream());
	}

	private void writeBytes(byte[] bytes) throws IOException {
		output.write(bytes);
		output.flush();
	}

	/**
	 * Retorna a informação se está conectado ou não
	 */
	public static boolean isConnected() {
		return connected;
	}

	/**
	 * Faz o resolve de DNS do host, preferindo um endereço IPv4
	 */
	private String resolveHost(AlarmStation station) throws UnknownHostException {
		String host = "";
		
		// getAllByName may also return IPv6 addresses. The loop stops at the first address without
		// a colon, which is an IPv4 literal; if every address is IPv6, the last one is used.
		InetAddress[] addresses = Inet4Address.getAllByName(station.getHost());
		
		for (InetAddress inetAddress : addresses) {
			host = inetAddress.getHostAddress();
			
			if (!inetAddress.getHostAddress().contains(":")) {
				host = inetAddress.getHostAddress();
				break;
			}
		}
		return host;
	}

	/**
	 * Cria um novo socket
	 */
	private Socket newSocket(AlarmStation station) throws SocketException {
		Socket socket = new Socket();
		socket.setSoLinger(false, 0);
		socket.setKeepAlive(false);

		return socket;
	}

	private void notifyConnectionLost() {
		if (listener != null) {
			listener.showConnectionLost();
		}
	}

	private void notifyConnectionFailure() {
		if (listener != null) {
			listener.showConnectionFailure();
		}
	}

	private void notifyAttempt() {
		if (listener != null) {
			// Reports the current attempt out of 3; inside connect this is the 1 set by
			// resetAttempts.
			listener.setProgress(attempts, 3);
		}
	}

	private void resetAttempts() {
		// Starts at 1, so the first try is shown as 1 of 3.
		attempts = 1;
	}

	private void incrementAttempts() {
		attempts++;
	}

	/**
	 * Le a resposta da central
	 */
	private byte[] readResponse() throws IOException, InterruptedException {
		byte[] tempData;
		byte[] data;
		int size = 0;
		
		// Tamanho do buffer conforme o tipo de central
		switch (StationTypeResolver.getStationType(station)) {
			case 1:
				tempData = new byte[57];
				break;
			case 2:
				tempData = new byte[256];
				break;
			default:
				tempData = new byte[256];
				break;
		}

		// A single read call; the count it returns, not the buffer size, sets the length of data.
		size = input.read(tempData);

		// With readRetry on, an end-of-stream read reconnects to the same station, turns the flag
		// off and throws, so this attempt fails and the next one writes on the new socket.
		if (size <= 0 && readRetry) {
			closeStreams();
			openSocket(station);
			readRetry = false;

			throw new IOException("Read length -1");
		} else if (size > 0) {
			data = new byte[size];

			for (int i = 0; i < size; i++) {
				data[i] = tempData[i];
			}

			tempData = null;
		} else {
			// Without readRetry, an empty read returns null after a half-second pause, and the
			// caller treats that as an invalid reply.
			data = null;
			Thread.sleep(500);
		}

		return data;
	}

	/**
	 * Fecha o socket e os streams e atribui nulo para liberar espaço na memória
	 */
	private void closeStreams() throws IOException {
		if (socket != null) {
			Log.i("Socket", "socket closed");
			socket.close();
		}
		if (input != null) {
			Log.i("Socket", "in closed");
			input.close();
		}
		if (output != null) {
			Log.i("Socket", "out closed");
			output.close();
		}

		// Clearing the fields makes connect and sendWithRetry treat the connection as gone.
		socket = null;
		input = null;
		output = null;
	}

	/**
	 * Define a implementação do listener para uso durante a comunicação
	 */
	public void setListener(CommunicationManager listener) {
		this.listener = listener;
	}

	/**
	 * Informa se há retentativas na leitura
	 */
	public void setReadRetry(boolean readRetry) {
		this.readRetry = readRetry;
	}

	/**
	 * Processa e envia o comando em uma thread separada
	 */
	public void sendCommand(byte[] command) {
		final byte[] request = command;
		// The thread starts only when a network is active; otherwise the listener gets an empty
		// warning.
		if (isNetworkAvailable()) {	
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Somente um comando de cada vez. Ao finalizar o anterior, executa o seguinte
					synchronized (CommandDispatcher.this) {
						// The lock on this instance is held for the whole send, so commands from
						// several threads run one after another.
						try {
							waitWhileBusy(request);
							markBusy();
							sendWithRetry(request);
						} catch (Exception e) {
							Log.e("GeneralError", e.getMessage(), e);
							// Exceptions that escape sendWithRetry, such as InvalidDataException
							// for a null station, reach the user as a notice carrying the
							// exception message.
							notifyNotice(e.getMessage());
						} finally {
							clearBusy();
						}
					}
				}

				private void clearBusy() {
					busy = false;
				}

				private void waitWhileBusy(byte[] request) throws InterruptedException {
					while (busy) {
						String message = "Ocupado para o comando " + request[1];
						
						if (request[1] == 70) {
							message += " (fun\u00e7\u00e3o: " + request[2] + ")";
						}
						
						Log.i("SendCommand", message);
						Thread.sleep(100);
					}
				}

				private void markBusy() {
					busy = true;
				}
			}).start();
		} else {
			notifyWarning("");
		}
	}

	public void reset() {
		// Clears the singleton and all static and instance state, so the next getInstance returns
		// a new dispatcher with no station or listener.
		instance = null;
		station = null;
		connected = false;
		attempts = 0;
		socket = null;
		output = null;
		input = null;
		listener = null;
		busy = false;
		socketError = false;
		readRetry = false;
	}

	/**
	 * Remove o listener quando não for mais necessário
	 */
	public void removeListener(CommunicationManager listener) {
		this.listener = null;
	}

	/**
	 * Fecha a conexão
	 */
	public void disconnect() throws IOException {
		// Closing the socket and then clearing the station makes any running retry loop stop at
		// its next check.
		closeStreams();
		station = null;
		connected = false;
	}

	/**
	 * Verifica se existe uma conexão ativa
	 */
	public boolean isNetworkAvailable() {
		return ConnectionUtils.hasActiveNetwork();
	}


}
