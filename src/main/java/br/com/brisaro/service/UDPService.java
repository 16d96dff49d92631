/*
 * Discovers alarm panels on the local Wi‑Fi network by broadcasting a UDP discovery datagram to
 * port 30303 and collecting replies until the socket times out. Each reply is parsed into a model,
 * an IP address and a MAC address. Replies that name a recognised model go to the ResultReceiver
 * found under the "receiverTag" extra, as a "ServiceTag" string joined by semicolons. When
 * listening ends by timeout, or an I/O step fails, a final "DialogDismiss" ServiceTag is sent
 * instead. The receiver extra must be present, because both the result path and the end path call
 * send on it.
 */
package br.com.brisaro.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;

import br.com.brisaro.domain.AlarmStationModel;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class UDPService extends IntentService {

	public UDPService() {
		super("UDPService");
	}
	
	private InetAddress localBroadcastAddress() throws UnknownHostException {
		final WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		final DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
		if (dhcpInfo != null) {
			InetAddress address;
			final int ip = ((dhcpInfo.ipAddress & dhcpInfo.netmask) | ~(dhcpInfo.netmask));
			final byte[] quads = new byte[4];
			
			for (int k = 0; k < 4; k++)
				quads[k] = (byte) ((ip >> k * 8) & 0XFF);
			
			address = InetAddress.getByAddress(quads);
			return address;
			
		} else {
			System.out.println("Could not get broadcast address");
			return null;
		}
	}
	
	private void sendDiscovery(final DatagramSocket socket) throws IOException {
		final InetAddress broadcastAddress = localBroadcastAddress();
		// The length comes from the string length, which equals the byte count because the text is
		// plain ASCII; port 30303 is both the destination and the local port bound in
		// onHandleIntent.
		socket.send(new DatagramPacket("Discovery: Who is out there?".getBytes(), "Discovery: Who is out there?".length(), broadcastAddress, 30303));
	}
	
	private void listenForResponses(final DatagramSocket socket, Intent intent) throws IOException {
		// One buffer is reused for every packet; getLength limits each decode to the current
		// reply, and replies longer than 2048 bytes are truncated.
		final byte[] buffer = new byte[2048];
		final ResultReceiver receiver = intent.getParcelableExtra("receiverTag");
		
		try {
			// The loop ends only through an exception; the 5000 ms receive timeout set in
			// onHandleIntent turns silence into a SocketTimeoutException, which finishes the scan.
			while (true) {
				AlarmStationModel model = null;
				String macAddress = null;
				String ipAddress;
				
				final DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
				socket.receive(packet);
				final String packetString = new String(packet.getData(), 0, packet.getLength());
				final String[] packetArray = packetString.split("\n");
				
				// A first line starting with byte 0x01 marks a tagged reply. Each line's first
				// byte then names its field: 0x01 is the model text, 0x03 the MAC and 0x04 the IP.
				// The sender's address is used as the IP unless a 0x04 line overrides it. A reply
				// whose first line is empty has no byte at index 0, so this check throws.
				if (packetArray[0].getBytes()[0] == 0x01) {
					// InetAddress.toString gives "/a.b.c.d" when no host name is attached;
					// substring(1) drops the slash.
					ipAddress = packet.getAddress().toString().substring(1);
					
					for (final String fields : packetArray) {
						final Byte field = fields.getBytes()[0];
						switch (field) {
							case 0x01:
								model = parseModel(fields.substring(1));
							break;
							
							case 0x03:
								// Carriage returns are stripped so that CRLF-terminated lines
								// leave no trailing \r in the value.
								macAddress = fields.substring(1).replaceAll("\r", "");
							break;
							
							case 0x04:
								ipAddress = fields.substring(1).replaceAll("\r", "");
							break;
							
							default:
								break;
						}
					}
					
					// Only replies that mention a known model name are reported; all others are
					// ignored without notice.
					if (isActiveModel(packetString)) {
						final Bundle data = new Bundle();

						// The format is "model;ip;mac". If no 0x03 line arrived, macAddress is
						// null and StringBuilder appends the text "null".
						data.putString("ServiceTag", new StringBuilder().append(model.toString()).append(";")
								.append(ipAddress).append(";").append(macAddress).toString());
						receiver.send(0, data);
					}
					
				} else {
					// For an untagged reply, this loop leaves macAddress set to the packet's last
					// line, and the model is parsed from the whole text.
					for (final String s : packetArray) {
						macAddress = s;
					}
					
					ipAddress = packet.getAddress().toString().substring(1);
					
					if (isActiveModel(packetString)) {
						final Bundle data = new Bundle();
						
						data.putString("ServiceTag", new StringBuilder().append(parseModel(packetString).toString()).append(";")
								.append(ipAddress).append(";").append(macAddress).toString());
						receiver.send(0, data);
					}
				}
			}
		
		} catch (SocketTimeoutException ex) {
			Log.e("GeneralError", ex.getMessage(), ex);
			final Bundle data = new Bundle();
			data.putString("ServiceTag", "DialogDismiss");
			receiver.send(0, data);
		}
	}
	
	/**
	 * Case-insensitive substring match against eight accepted spellings; parseModel checks the
	 * same spellings, so any text that passes here yields a non-null model there.
	 */
	private boolean isActiveModel(final String message) {
		if (message.toLowerCase().contains("active 8") || message.toLowerCase().contains("active-8") || 
				message.toLowerCase().contains("active 20") || message.toLowerCase().contains("active-20") || 
				message.toLowerCase().contains("active 32") || message.toLowerCase().contains("active-32") || 
				message.toLowerCase().contains("active20e") ||
				message.toLowerCase().contains("active100"))
			return true;
		else
			return false;
	}
	
	/**
	 * The first matching branch wins, in the order written; for example, "Active-32 v2" gives
	 * ACTIVE_32_DUO. Returns null when nothing matches.
	 */
	private AlarmStationModel parseModel(final String message) {
		AlarmStationModel alarmStationModel = null;
		
		if (message.toLowerCase().contains("active 8") || message.toLowerCase().contains("active-8")) {
			alarmStationModel = AlarmStationModel.ACTIVE_8_ULTRA;
			
		} else if (message.toLowerCase().contains("active 20") || message.toLowerCase().contains("active-20")) {
			alarmStationModel = AlarmStationModel.ACTIVE_20_ULTRA;
			
		} else if (message.toLowerCase().contains("active 32") || message.toLowerCase().contains("active-32")) {
			alarmStationModel = AlarmStationModel.ACTIVE_32_DUO;
			
		} else if (message.toLowerCase().contains("active20e")) {
			alarmStationModel = AlarmStationModel.ACTIVE_20_ETHERNET;
			
		} else if (message.toLowerCase().contains("active100")) {
			alarmStationModel = AlarmStationModel.ACTIVE_100_BUS;
		}
		
		return alarmStationModel;
	}
	
	@Override
	protected void onHandleIntent(Intent intent) {
		try {
			// Binding to 30303 is what lets the replies arrive here; if the port is already taken,
			// for example by a second scan running at the same time, binding fails and control
			// goes straight to the DialogDismiss path below.
			final DatagramSocket socket = new DatagramSocket(30303);
			socket.setBroadcast(true);
			socket.setSoTimeout(5000);
			
			sendDiscovery(socket);
			listenForResponses(socket, intent);
			// listenForResponses handles its own timeout and returns, so close runs once listening
			// has ended.
			socket.close();
			
		} catch (IOException ex) {
			Log.e("GeneralError", ex.getMessage(), ex);
			final Bundle data = new Bundle();
			final ResultReceiver receiver = intent.getParcelableExtra("receiverTag");
			data.putString("ServiceTag", "DialogDismiss");
			receiver.send(0, data);
		}
	}

}
