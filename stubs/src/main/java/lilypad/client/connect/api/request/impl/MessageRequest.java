// Stand-in for LilyPad Connect's client API (an outside message hub): a message to some servers,
// or to all when the list is empty.
package lilypad.client.connect.api.request.impl;

import java.util.List;

public class MessageRequest {
    private final List<String> servers;
    private final String channel;
    private final String message;

    public MessageRequest(List<String> servers, String channel, String message) {
        this.servers = servers;
        this.channel = channel;
        this.message = message;
    }

    public List<String> getServers() {
        return servers;
    }

    public String getChannel() {
        return channel;
    }

    public String getMessage() {
        return message;
    }
}
