/*
 * Coordinates one session with an alarm station: a single shared manager holds the view, the
 * connection-state listeners, several flags, and lazily built per-model protocol and status
 * handlers picked from the dispatcher's current station. Each user command first checks
 * isConnected, then shows a sending message, builds a packet with the status handler and sends it
 * through CommandDispatcher with this manager as listener. Incoming bytes enter at onDataReceived,
 * which routes them by origin and by one byte to connection-response handling, error display, the
 * protocol, the status handler or the registration sender. onConnect marks the session connected
 * and starts the protocol, while onCommandFinished and finishRequest release those handlers and
 * decide from commandSent and programmingFlag whether to close the dialog. Every show* error path
 * calls resetAsync, which stops the protocol, disconnects and clears the flags on another thread.
 */
package br.com.brisaro.communication;

import android.content.Context;
import android.util.Log;

import br.com.brisaro.R;
import br.com.brisaro.activity.ConnectionStateListener;
import br.com.brisaro.domain.AlarmStation;
import br.com.brisaro.domain.AlarmStationModel;
import br.com.brisaro.domain.Partition;
import br.com.brisaro.domain.Pgm;
import br.com.brisaro.domain.Zone;
import br.com.brisaro.utils.GcmHelper;
import br.com.brisaro.utils.JCAMApplication;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Classe centralizadora de conexões com a central
 */
public class CommunicationManager {

    /**
     * Created by whichever of getInstance or initialize runs first and then reused; nothing here
     * sets it back to null.
     */
    private static CommunicationManager instance = null;

    /**
     * Atributos para guardar objetos relacionados com a comunicação com a
     * central
     */
    CommunicationView view = null;
    /**
     * Built on demand by getProtocol and set back to null by onCommandFinished, so each finished
     * command leads to a fresh object on the next use.
     */
    ProgrammingSession protocol = null;

    /**
     * Responsável por interpretar o status das partições
     */
    AbstractCommandCodec statusHandler = null;

    /**
     * Responsável por enviar os dados de registro do DEVICE para a central
     */
    private ChunkedSender registration = null;

    /**
     * Lista de ouvintes de mudanças no status da conexão
     */
    private List<ConnectionStateListener> listeners =
            new ArrayList<ConnectionStateListener>();

    /**
     * Referência para objeto de dados da estação conectada no momento
     */
    private AlarmStation station = null;

    /**
     * Flag que indica que é necessário enviar o id para a central para o
     * então finalizar o comando em execução
     */
    boolean pendingPush = false;

    /**
     * Flag que indica que foi feita uma solicitação de status a central
     * que ainda não foi finalizado
     */
    boolean statusRequested = false;

    /**
     * Flag que indica o estado atual de conexão do aplicativo
     */
    boolean connected = false;

    /**
     * Indica que um comando foi enviado à central
     */
    boolean commandSent = false;

    /**
     * Utilizada para controlar o momento em que tem que receber a programação
     */
    boolean programmingFlag = false;

    private CommunicationManager() {
    }

    private CommunicationManager(CommunicationView view) {
        this.view = view;
    }

    /**
     * An instance created here has no view, so every view call below is skipped until initialize
     * supplies one.
     */
    public static CommunicationManager getInstance() {
        if (instance == null) {
            instance = new CommunicationManager();
        }
        return instance;
    }

    /**
     * Unlike getInstance, this replaces the view even on an existing instance, so the most recent
     * caller's view receives all later UI calls.
     */
    public static CommunicationManager initialize(CommunicationView view) {
        if (instance == null) {
            instance = new CommunicationManager(view);
        }
        instance.view = view;
        return instance;
    }

    /**
     * ConnectionResetTask removes this manager as the dispatcher's listener, so it is set again
     * before every send to stay attached after a reset.
     */
    private void sendPacket(byte[] packet) {
        CommandDispatcher.getInstance().setListener(this);
        CommandDispatcher.getInstance().sendCommand(packet);
    }

    /**
     * Position 1 reads index 0, position 2 reads index 1, and any other position falls back to
     * index 0.
     */
    private byte byteAt(byte[] data, Integer position) {
        byte value = 0;
        switch (position) {
            case 1:
                value = data[0];
                break;

            case 2:
                value = data[1];
                break;

            default:
                value = data[0];
        }
        return value;
    }

    /**
     * Origin 1 frames are routed by their first byte, and type 1 is passed on so each handler
     * knows the frame layout; an unknown byte becomes an invalid-answer error, which also resets
     * the connection.
     */
    private void handleFrame(byte[] data) throws SQLException {
        switch (byteAt(data, 1)) {
            case 0x74:
                processFrame(data, 1);
                break;

            case (byte) 0xEE:
                sendResponse(data, 1);
                break;

            case (byte) 0x88:
                forwardToProtocol(data, 1);
                break;

            case 0x46:
                handleStatus(data, 1);
                break;

            case 0x50:
                forwardToRegistration(data, 1);
                break;
            default:
                showInvalidAnswer(data);
                break;
        }
    }

    /**
     * Uses the station passed in rather than getCurrentStation, because before the dispatcher is
     * initialized in connect there is no current station.
     */
    private byte[] buildRequest(String password, AlarmStation station) {
        StationConnectionHandler connectionHandler = new StationConnectionHandler(
                JCAMApplication.getAppContext().getResources(), station);
        return connectionHandler.buildRequest(password, station);
    }

    /**
     * Origin 2 frames are routed by their second byte, and the eight values from 0x4D to 0x54 all
     * go to status handling. For 0x43, the byte at index 6 decides: 1 means processFrame(data, 2),
     * anything else shows the error message from the frame. A frame shorter than seven bytes
     * throws here, and onDataReceived reports that as an error.
     */
    private void handleSecondaryFrame(byte[] data) throws SQLException {
        switch (byteAt(data, 2)) {
            case 0x4D:
            case 0x4E:
            case 0x4F:
            case 0x50:
            case 0x51:
            case 0x52:
            case 0x53:
            case 0x54:
                handleStatus(data, 2);
                break;

            case 0x57:
                forwardToRegistration(data, 2);
                break;

            case 0x43:
                if (data[6] == 1) {
                    processFrame(data, 2);
                } else {
                    sendResponse(data, 2);
                }
                break;

            case 0x44:
                forwardToProtocol(data, 2);
                break;

            default:
                showInvalidAnswer(data);
                break;
        }
    }

    /**
     * A new handler is built for each frame, and this manager is its listener only during
     * handleResponse, so any callbacks it makes to the manager happen inside that call.
     */
    private void processFrame(byte[] data, Integer type) throws SQLException {
        StationConnectionHandler proc = new StationConnectionHandler(
                JCAMApplication.getAppContext().getResources(),
                getCurrentStation());
        proc.setListener(this);
        proc.handleResponse(data, type);
        proc.removeListener(this);
    }

    /**
     * The frame contents are ignored; going through showError also starts a connection reset.
     */
    private void showInvalidAnswer(byte[] data) {
        showError(JCAMApplication.getAppContext()
                .getText(R.string.error_connection_invalid_answer)
                .toString());
    }

    /**
     * The refusal is shown with the message that getErrorMessage reads from the received frame.
     */
    private void sendResponse(byte[] data, Integer type) {
        // Going through showStatus starts a reset and makes the view show the text with a retry
        // prompt.
        StationConnectionHandler proc = new StationConnectionHandler(
                JCAMApplication.getAppContext().getResources(),
                getCurrentStation());
        proc.setListener(this);
        showStatus(proc.getErrorMessage(data, type));
        proc.removeListener(this);
    }

    /**
     * Because getRegistrationHandler creates a sender on demand, a registration frame still finds
     * a sender bound to the current station.
     */
    private void forwardToRegistration(byte[] data, Integer type) {
        getRegistrationHandler().onReceive(data, type);
    }

    private void forwardToProtocol(byte[] data, Integer type)
            throws SQLException {
        // Protocol frames are dropped silently before onConnect, after a reset, or while the
        // dispatcher reports no station.
        if (isConnected()) {
            getProtocol().onReceive(data, type);
        }
    }

    private void handleStatus(byte[] data, Integer type) {
        // onCommandFinished and finishRequest read this flag to decide whether to close the dialog
        // after a command. For type 2 status frames, index 1 holds the routed value, between 0x4D
        // (77) and 0x54 (84), which is never 24, so those frames always set it to true.
        programmingFlag = data[1] != 24;
        getStatusHandler().processFrame(data, type);
        // Each status frame restarts the protocol when connected.
        refreshIfConnected();
    }

    /**
     * The sender is kept until onRegistrationSent releases it.
     */
    private ChunkedSender getRegistrationHandler() {
        if (registration == null) {
            registration = new ChunkedSender(getCurrentStation());
            registration.setListener(this);
        }

        return registration;
    }

    private void refreshIfConnected() {
        if (isConnected()) {
            getProtocol().start();
        }
    }

    /**
     * The model is read from getCurrentStation, which is null without a dispatcher connection, so
     * callers reach this only after an isConnected check. The chosen object is cached until
     * onCommandFinished clears it, and the listener is bound again on every call.
     */
    private ProgrammingSession getProtocol() {
        if (protocol == null) {
            AlarmStation station = getCurrentStation();
            if (station.getModel() == AlarmStationModel.ACTIVE_8_ULTRA) {
                protocol = new Ultra8Protocol(getCurrentStation());
            } else if (station.getModel() == AlarmStationModel.ACTIVE_20_ULTRA) {
                protocol = new Ultra20Protocol(getCurrentStation());
            } else if (station.getModel() == AlarmStationModel.ACTIVE_32_DUO) {
                protocol = new Duo32Protocol(getCurrentStation());
            } else if (station.getModel() ==
                    AlarmStationModel.ACTIVE_20_ETHERNET) {
                protocol = new Ethernet20Protocol(getCurrentStation());
            } else if (station.getModel() ==
                    AlarmStationModel.ACTIVE_100_BUS) {
                protocol = new ModelLayout(getCurrentStation());
            } else {
                protocol = null;
            }
        }

        protocol.setListener(this);
        return protocol;
    }

    /**
     * Chosen by station model like getProtocol and cached until finishRequest or
     * ConnectionResetTask clears it; it builds every outgoing command packet.
     */
    private AbstractCommandCodec getStatusHandler() {
        if (statusHandler == null) {
            AlarmStation station = getCurrentStation();
            if (station.getModel() == AlarmStationModel.ACTIVE_8_ULTRA) {
                statusHandler = new ProblemStatusMessage(getCurrentStation());
            } else if (station.getModel() == AlarmStationModel.ACTIVE_20_ULTRA) {
                statusHandler = new AlarmStatusDecoderV2(getCurrentStation());
            } else if (station.getModel() == AlarmStationModel.ACTIVE_32_DUO) {
                statusHandler = new StatusFrameParser(getCurrentStation());
            } else if (station.getModel() ==
                    AlarmStationModel.ACTIVE_20_ETHERNET) {
                statusHandler = new AlarmStatusDecoderV1(getCurrentStation());
            } else if (station.getModel() ==
                    AlarmStationModel.ACTIVE_100_BUS) {
                statusHandler = new StationStatusParser(getCurrentStation());
            } else {
                statusHandler = null;
            }
        }

        statusHandler.setListener(this);
        return statusHandler;
    }

    /**
     * Each notifier calls its event on every registered listener, in the order they were added.
     */
    private void notifyListenersReconnected() {
        for (ConnectionStateListener listener : listeners) {
            listener.onReconnected();
        }
    }

    private void notifyListenersIdle() {
        for (ConnectionStateListener listener : listeners) {
            listener.onIdle();
        }
    }

    private void notifyListenersConnected() {
        for (ConnectionStateListener listener : listeners) {
            listener.onConnected();
        }
    }

    /**
     * Package-visible so that ConnectionResetTask can announce the disconnect after clearing the
     * flags.
     */
    final void notifyListenersDisconnected() {
        for (ConnectionStateListener listener : listeners) {
            listener.onDisconnected();
        }
    }

    public void setProgress(int fileSize, int bytes) {
        if (view != null) {
            view.onProgress(fileSize, bytes);
        }
    }

    /**
     * CommunicationView.setContext closes any showing dialog and builds a new one for the new
     * context, so a later message appears in the new activity.
     */
    public void attachContext(Context context) {
        if (view != null) {
            view.setContext(context);
        }
    }

    /**
     * A listener is added only once, so repeated registration does not repeat callbacks.
     */
    public void addListener(ConnectionStateListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * All command methods share this pattern. When not connected, the connection-lost text goes
     * through showError and starts a reset. showSendingCommand sets commandSent before the packet
     * is built. Any exception is logged and shown, which also resets the connection.
     */
    public void armPartition(Partition partition) {
        try {
            if (isConnected()) {
                showSendingCommand();

                byte[] packet = getStatusHandler()
                        .buildArmCommand(partition);
                sendPacket(packet);
            } else {
                showError(JCAMApplication.getAppContext()
                        .getText(R.string.connection_lost).toString());
            }
        } catch (Exception e) {
            Log.e("GeneralError", e.getMessage(), e);
            showError(e.getMessage());
        }
    }

    public void armPartitionWithZones(Partition partition,
                                      List<Zone> inhibitedZones) {
        try {
            if (isConnected()) {
                showSendingCommand();

                // The partition and the zones to inhibit are both encoded into the packet by the
                // model-specific status handler.
                byte[] packet = getStatusHandler()
                        .buildInhibitCommand(partition, inhibitedZones);
                sendPacket(packet);
            } else {
                showError(JCAMApplication.getAppContext()
                        .getText(R.string.connection_lost).toString());
            }
        } catch (Exception e) {
            Log.e("GeneralError", e.getMessage(), e);
            showError(e.getMessage());
        }
    }

    public void activatePgm(Pgm pgm) {

        try {
            if (isConnected()) {
                showSendingCommand();

                byte[] packet = getStatusHandler()
                        .buildPgmOnCommand(pgm);
                sendPacket(packet);
            } else {
                showError(JCAMApplication.getAppContext()
                        .getText(R.string.connection_lost).toString());
            }
        } catch (Exception e) {
            Log.e("GeneralError", e.getMessage(), e);
            showError(e.getMessage());
        }
    }

    /**
     * The reset is started before the view is asked to show the message, and the view adds the
     * try-again text.
     */
    public void showStatus(String message) {
        resetAsync();

        if (view != null) {
            view.showErrorRetry(message);
        }
    }

    public void connect(String password, AlarmStation station) {
        try {
            // Stored for the dialogs that call getStation; getCurrentStation instead reads the
            // station from the dispatcher.
            this.station = station;
            if (view != null) {
                // While running is true, the view redraws the connecting dialog on each progress
                // update; onConnect sets it back to false.
                view.setRunning(true);
            }
            byte[] buffer;
            buffer = this.buildRequest(password, station);
            // Only the request is sent here; connected stays false until onConnect.
            CommandDispatcher dispatcher = CommandDispatcher.initialize(station);
            dispatcher.setListener(this);
            dispatcher.sendCommand(buffer);
        } catch (Exception e) {
            Log.e("GeneralError", e.getMessage(), e);
            showError(e.getMessage());
        }
    }

    public void setKeepAlive(boolean keepAlive) {
        // Ignored when not connected, so the keep-alive choice must be made again after each
        // connection.
        if (this.isConnected()) {
            CommandDispatcher.getInstance().setReadRetry(keepAlive);
        }
    }


    /**
     * Null data is ignored. Origin 1 frames must pass the checksum before routing, origin 2 frames
     * are routed without that check, and any other origin is dropped. A failure in any handler,
     * including SQLException, is shown and logged, and showing it resets the connection.
     */
    public void onDataReceived(byte[] data, Integer origin) {
        if (data != null) {
            try {
                switch (origin) {
                    case 1:
                        if (StationCommunication.isChecksumValid(data)) {
                            handleFrame(data);
                        } else {
                            showError(JCAMApplication.getAppContext()
                                    .getText(R.string.error_connection_corrupted_package)
                                    .toString());
                        }
                        break;
                    case 2:
                        handleSecondaryFrame(data);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                showError(e.getMessage());
                Log.e("GeneralError", e.getMessage(), e);
            }
        }
    }

    /**
     * Returns the station from the last connect call, even after a reset, whereas
     * getCurrentStation returns null when the dispatcher is not connected.
     */
    public AlarmStation getStation() {
        return this.station;
    }

    public void removeListener(ConnectionStateListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    public void disarmPartition(Partition partition) {
        try {
            if (isConnected()) {
                showSendingCommand();

                byte[] packet = getStatusHandler()
                        .buildDisarmCommand(partition);
                sendPacket(packet);
            } else {
                showError(JCAMApplication.getAppContext()
                        .getText(R.string.connection_lost).toString());
            }
        } catch (Exception e) {
            Log.e("GeneralError", e.getMessage(), e);
            showError(e.getMessage());
        }
    }

    public void deactivatePgm(Pgm pgm) {
        try {
            if (isConnected()) {
                showSendingCommand();

                byte[] packet = getStatusHandler().buildPgmOffCommand(pgm);
                sendPacket(packet);
            } else {
                showError(JCAMApplication.getAppContext()
                        .getText(R.string.connection_lost).toString());
            }
        } catch (Exception e) {
            Log.e("GeneralError", e.getMessage(), e);
            showError(e.getMessage());
        }
    }

    /**
     * Like the other show methods, this starts a connection reset before the view is told.
     */
    public void showWarning(String message) {
        resetAsync();

        if (view != null) {
            view.showAlert(message);
        }
    }

    public void stayArmPartition(Partition partition) {
        try {
            if (isConnected()) {
                showSendingCommand();

                byte[] packet = getStatusHandler()
                        .buildArmStayCommand(partition);
                sendPacket(packet);
            } else {
                showError(JCAMApplication.getAppContext()
                        .getText(R.string.connection_lost).toString());
            }
        } catch (Exception e) {
            Log.e("GeneralError", e.getMessage(), e);
            showError(e.getMessage());
        }
    }

    public void showError(String message) {
        resetAsync();

        if (view != null) {
            view.showFailure(message);
        }
    }

    /**
     * Both conditions are required: the local flag set in onConnect and a station reported by the
     * dispatcher.
     */
    public boolean isConnected() {
        return connected && getCurrentStation() != null;
    }

    /**
     * The message is posted first so the dialog already shows it while the status request is sent.
     */
    public void onConnectionReady() {
        showUpdatingStatus();
        requestStatus();
    }

    public void forceArmPartition(Partition partition) {
        try {
            if (isConnected()) {
                showSendingCommand();

                byte[] packet = getStatusHandler()
                        .buildArmAwayCommand(partition);
                sendPacket(packet);
            } else {
                showError(JCAMApplication.getAppContext()
                        .getText(R.string.connection_lost).toString());
            }
        } catch (Exception e) {
            Log.e("GeneralError", e.getMessage(), e);
            showError(e.getMessage());
        }
    }

    public void showNotice(String message) {
        resetAsync();

        if (view != null) {
            view.showNotice(message);
        }
    }

    public void requestStatus() {
        try {
            if (isConnected()) {
                // The flag stops duplicate requests: two calls before a reply send only one
                // packet, until finishRequest or a reset clears it.
                if (!statusRequested) {
                    statusRequested = true;

                    byte[] packet = getStatusHandler().buildStatusRequest();
                    sendPacket(packet);
                }
            } else {
                showError(JCAMApplication.getAppContext()
                        .getText(R.string.connection_lost).toString());
            }
        } catch (Exception e) {
            Log.e("GeneralError", e.getMessage(), e);
            showError(e.getMessage());
        }
    }

    public void resetAsync() {
        // A new thread starts on each call, so the cleanup in ConnectionResetTask does not run on
        // the caller's thread.
        Thread t = new Thread(new ConnectionResetTask(this));
        t.start();
    }

    public AlarmStation getCurrentStation() {
        return CommandDispatcher.isConnected() ?
                CommandDispatcher.getStation() :
                null;
    }

    public void onConnect() throws SQLException {

        // Set before refreshIfConnected below, which would skip starting the protocol while this
        // is still false.
        connected = true;

        if (view != null) {
            view.setRunning(false);
            view.dismissAndUnlock();
        }

        // Makes the first onCommandFinished after connecting send the push registration id and
        // announce the connection.
        pendingPush = true;

        AlarmStation station = getCurrentStation();

        if (station != null) {
            // Zones are refreshed in each partition before the station updates zone status across
            // the partitions.
            for (Partition partition : station.getPartitions()) {
                partition.updateZones();
            }
            station.updateZoneStatusInPartitions();
            refreshIfConnected();
        }
    }

    public void showConnectionLost() {
        resetAsync();
        if (view != null) {
            view.showVerifyIpAndPort();
        }
    }

    public void showConnectionFailure() {
        resetAsync();
        if (view != null) {
            view.showConnectionTimeout();
        }
    }

    public void hideProgressDialog() {
        if (view != null) {
            view.hideProgress();
        }
    }

    public void showProgrammingMessage() {
        if (view != null) {
            view.showMessage(JCAMApplication.getAppContext()
                    .getText(R.string.receiving_control_panel_programming)
                    .toString());
        }
    }

    public void showUpdatingStatus() {
        if (view != null) {
            view.showMessage(
                    JCAMApplication.getAppContext()
                            .getText(R.string.updating_status)
                            .toString()
            );
        }
    }


    public void showSendingCommand() {
        // Marks that a command is in flight, which keeps the dialog open after the next finish
        // until programmingFlag is also set.
        commandSent = true;

        if (view != null) {
            view.showMessage(JCAMApplication.getAppContext()
                    .getText(R.string.sending_command)
                    .toString());
        }
    }

    /**
     * Expects a protocol to be set, because it is released here without a check so the next
     * getProtocol builds a new one. If a status handler is still held, finishRequest closes that
     * status request too.
     */
    public void onCommandFinished() {

        protocol.removeListener(this);
        protocol = null;

        if (statusHandler != null) {
            finishRequest();
        }

        notifyListenersIdle();

        if (pendingPush) {
            pendingPush = false;

            AlarmStation station = getCurrentStation();

            //Apenas envia id para central, se ela estiver configurada para
            //tal e se o dispostivo estiver devidamente registrado nos
            //serviços da google
            if (station != null &&
                    station.isEnabledToPush() &&
                    GcmHelper.isRegistered()) {
                // Here the dialog stays open; onRegistrationSent closes it once the id has been
                // sent.
                ChunkedSender sender = getRegistrationHandler();
                sender.send(GcmHelper.getRegistrationId());
            } else if (view != null) {
                view.dismissDialog();
            }
            // Announced after the first command finishes following onConnect, whether or not the
            // id was sent.
            notifyListenersConnected();
        } else if (view != null) {
            //apenas não remover dialogo quando tiver enviado comando
            //e ainda não tiver recebido a programação
            if (!commandSent || commandSent && programmingFlag) {
                view.dismissDialog();

                // The condition above works out to !commandSent || programmingFlag: with
                // commandSent false the dialog closes, with both true it closes and both flags
                // reset, and with commandSent true and programmingFlag false it stays open.
                if (commandSent && programmingFlag) {
                    commandSent = false;
                    programmingFlag = false;
                }
            }
        }
    }

    /**
     * Expects statusHandler to be non-null; onCommandFinished checks this before calling. The
     * handler is released first, so the next status request builds a fresh one.
     */
    public void finishRequest() {
        statusHandler.removeListener(this);
        statusHandler = null;

        if (view != null) {
            if (!commandSent || commandSent && programmingFlag) {
                view.dismissDialog();

                if (commandSent && programmingFlag) {
                    commandSent = false;
                    programmingFlag = false;
                }
            }
        }

        notifyListenersReconnected();

        // Cleared last, so a new requestStatus can send again only after listeners have been told.
        statusRequested = false;
    }

    public void onRegistrationSent() {
        // Expects a registration send in progress; the sender is released so the next registration
        // frame or push builds a new one.
        registration.removeListener(this);
        registration = null;
        Log.i("RegistrationId",
                "RegistrationId (" + GcmHelper.getRegistrationId() +
                        ") enviado com sucesso"
        );

        if (view != null) {
            view.dismissDialog();
        }
    }
}
