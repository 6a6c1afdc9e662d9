// Stand-in for LilyPad Connect's client API (an outside message hub): the client's settings.
package lilypad.client.connect.api;

public class ConnectSettings {
    private final String username;

    public ConnectSettings(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }
}
