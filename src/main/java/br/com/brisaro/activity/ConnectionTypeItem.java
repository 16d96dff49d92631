package br.com.brisaro.activity;

/**
 * Panel found on the network. Name (its model), address and MAC are trimmed on construction, so
 * none of them may be null.
 */
class ConnectionTypeItem {
    final AlarmStationEditActivity connectionActivity;
    private String address;
    private String name;
    private String mac;

    ConnectionTypeItem(AlarmStationEditActivity connectionActivity, String name, String address, String mac) {
        this.connectionActivity = connectionActivity;
        this.name = name.trim();
        this.address = address.trim();
        this.mac = mac.trim();
    }

    public String getName() {
        return this.name;
    }

    public String getAddress() {
        return this.address;
    }

    public String getMac() {
        return this.mac;
    }

    @Override
    public String toString() {
        return new StringBuilder(String.valueOf(this.name)).append(" ").append("(").append(this.address).append(", ").append(this.mac).append(")").toString();
    }
}
