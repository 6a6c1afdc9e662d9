// Stand-in for the LilyPad message hub (an outside server): relays messages between the servers of
// one network over loopback TCP, to the named servers or to all of them, the sender included.
package standin;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Hub {
    private final ServerSocket socket;
    private final Map<String, DataOutputStream> servers = new ConcurrentHashMap<>();

    public Hub(int port) throws IOException {
        socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        start(this::accept, "hub");
    }

    public static void main(String[] args) throws Exception {
        Hub hub = new Hub(args.length > 0 ? Integer.parseInt(args[0]) : 5091);
        System.out.println("Hub listening on port " + hub.getPort());
        Thread.currentThread().join();
    }

    public int getPort() {
        return socket.getLocalPort();
    }

    private void accept() {
        try {
            while (true) {
                Socket client = socket.accept();
                start(() -> serve(client), "hub-client");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Reads the server's name, answers it, then relays each (targets, channel, message) it sends. */
    private void serve(Socket client) {
        String name = null;
        DataOutputStream out = null;
        try {
            DataInputStream in = new DataInputStream(client.getInputStream());
            out = new DataOutputStream(client.getOutputStream());
            name = in.readUTF();
            servers.put(name, out);
            send(out, name);
            System.out.println(name + " connected");
            while (true) {
                String targets = in.readUTF();
                String channel = in.readUTF();
                String message = in.readUTF();
                for (Map.Entry<String, DataOutputStream> server : servers.entrySet())
                    if (targets.isEmpty() || Arrays.asList(targets.split(",")).contains(server.getKey()))
                        send(server.getValue(), name, channel, message);
            }
        } catch (IOException e) {
            if (name != null && servers.remove(name, out))
                System.out.println(name + " disconnected");
        }
    }

    private static void send(DataOutputStream out, String... parts) {
        synchronized (out) {
            try {
                for (String part : parts)
                    out.writeUTF(part);
                out.flush();
            } catch (IOException e) {
                // That server is gone; its own reader removes it.
            }
        }
    }

    private static void start(Runnable task, String name) {
        Thread thread = new Thread(task, name);
        thread.setDaemon(true);
        thread.start();
    }
}
