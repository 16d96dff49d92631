package br.com.brisaro.activity;

/**
 * Connection preset. Name, address and port are trimmed on construction, so none of them may be
 * null.
 */
class ConnectionTypeItem {
    final AlarmStationEditActivity connectionActivity;
    private String address;
    private String name;
    private String port;

    ConnectionTypeItem(AlarmStationEditActivity connectionActivity, String name, String address, String port) {
        this.connectionActivity = connectionActivity;
        this.name = name.trim();
        this.address = address.trim();
        this.port = port.trim();
    }

    public String getName() {
        return this.name;
    }

    public String getAddress() {
        return this.address;
    }

    public String getPort() {
        return this.port;
    }

    @Override
    public String toString() {
        return new StringBuilder(String.valueOf(this.name)).append(" ").append("(").append(this.address).append(":").append(this.port).append(")").toString();
    }
}
