// Stand-in for LilyPad Connect's client API (an outside message hub): a message from a server.
package lilypad.client.connect.api.event;

import java.io.UnsupportedEncodingException;

public class MessageEvent {
    private final String sender;
    private final String channel;
    private final byte[] message;

    public MessageEvent(String sender, String channel, byte[] message) {
        this.sender = sender;
        this.channel = channel;
        this.message = message;
    }

    public String getSender() {
        return sender;
    }

    public String getChannel() {
        return channel;
    }

    public String getMessageAsString() throws UnsupportedEncodingException {
        return new String(message, "UTF-8");
    }
}
