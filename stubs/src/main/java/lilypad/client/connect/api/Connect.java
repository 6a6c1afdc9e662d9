// Stand-in for LilyPad Connect's client API (an outside message hub): one server's client,
// connected to the stand-in hub (standin.Hub) on loopback.
package lilypad.client.connect.api;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import lilypad.client.connect.api.event.EventListener;
import lilypad.client.connect.api.event.MessageEvent;
import lilypad.client.connect.api.request.impl.MessageRequest;

public class Connect {
    private final ConnectSettings settings;
    private final Socket socket;
    private final DataInputStream in;
    private final DataOutputStream out;
    private final List<Object> listeners = new CopyOnWriteArrayList<>();

    /** Connects to the hub on this machine under the server's name, and waits for its answer. */
    public Connect(int port, String username) throws IOException {
        settings = new ConnectSettings(username);
        socket = new Socket(InetAddress.getLoopbackAddress(), port);
        in = new DataInputStream(socket.getInputStream());
        out = new DataOutputStream(socket.getOutputStream());
        out.writeUTF(username);
        out.flush();
        in.readUTF();
        Thread reader = new Thread(this::receive, "connect-" + username);
        reader.setDaemon(true);
        reader.start();
    }

    public ConnectSettings getSettings() {
        return settings;
    }

    public void registerEvents(Object listener) {
        listeners.add(listener);
    }

    public void unregisterEvents(Object listener) {
        listeners.remove(listener);
    }

    public synchronized void request(MessageRequest request) throws IOException {
        out.writeUTF(String.join(",", request.getServers()));
        out.writeUTF(request.getChannel());
        out.writeUTF(request.getMessage());
        out.flush();
    }

    public void close() throws IOException {
        socket.close();
    }

    /** Hands each message from the hub to every @EventListener method that takes a MessageEvent. */
    private void receive() {
        try {
            while (true) {
                MessageEvent event = new MessageEvent(in.readUTF(), in.readUTF(), in.readUTF().getBytes(StandardCharsets.UTF_8));
                for (Object listener : listeners)
                    for (Method method : listener.getClass().getMethods())
                        if (method.isAnnotationPresent(EventListener.class) && method.getParameterCount() == 1
                                && method.getParameterTypes()[0] == MessageEvent.class)
                            try {
                                method.invoke(listener, event);
                            } catch (ReflectiveOperationException e) {
                                e.printStackTrace();
                            }
            }
        } catch (IOException e) {
            // The hub or close() ended the connection.
        }
    }
}
