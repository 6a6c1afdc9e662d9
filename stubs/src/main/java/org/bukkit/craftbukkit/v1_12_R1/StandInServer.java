// Stand-in for the Bukkit host server: loads the jars in plugins/, runs 20 ticks a second on one
// main thread, and reads players' actions and console commands from standard input. Its package
// ends in the version it stands for, as the real host's does.
package org.bukkit.craftbukkit.v1_12_R1;

import com.zawmg.dev.uuid.UUIDService;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.jar.JarFile;
import java.util.logging.Level;
import java.util.logging.Logger;

import lilypad.client.connect.api.Connect;
import net.milkbowl.vault.chat.Chat;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginLoader;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.tyrannyofheaven.bukkit.zPermissions.ZPermissionsService;

public class StandInServer implements Server, PluginManager, ServicesManager, PluginLoader, BukkitScheduler {
    private static final Logger LOG = Logger.getLogger("Minecraft");

    private final File folder;
    private final Properties settings;
    private final Connect connect;
    private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
    private final List<Map.Entry<Plugin, Listener>> listeners = new CopyOnWriteArrayList<>();
    private final Map<Class<?>, Object> services = new ConcurrentHashMap<>();
    private final Map<String, Player> players = new ConcurrentHashMap<>();
    private final List<Task> tasks = new CopyOnWriteArrayList<>();
    private final Queue<String> console = new ConcurrentLinkedQueue<>();
    private final CommandSender consoleSender = message -> System.out.println(message);
    private final ExecutorService async = Executors.newCachedThreadPool(task -> {
        Thread thread = new Thread(task, "async");
        thread.setDaemon(true);
        return thread;
    });
    private volatile long currentTick;
    private volatile boolean running = true;

    /**
     * Becomes the running server, connects to the message hub under its server-name and registers
     * the services that the network's other plugins would provide.
     */
    public StandInServer(File folder, Properties settings) throws IOException {
        this.folder = folder;
        this.settings = settings;
        Bukkit.setServer(this);
        connect = new Connect(Integer.parseInt(settings.getProperty("hub-port", "5091")),
                settings.getProperty("server-name", "server"));
        SettingsProvider provider = new SettingsProvider(settings);
        register(Connect.class, connect);
        register(Chat.class, provider);
        register(ZPermissionsService.class, provider);
        register(UUIDService.class, new UUIDService() {
        });
    }

    /** Started in the server's folder, which holds server.properties and plugins/. */
    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %5$s%6$s%n");
        Properties settings = new Properties();
        try (Reader in = Files.newBufferedReader(Paths.get("server.properties"))) {
            settings.load(in);
        }
        StandInServer server = new StandInServer(new File("."), settings);
        File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        List<URL> urls = new ArrayList<>();
        for (File jar : jars == null ? new File[0] : jars)
            urls.add(jar.toURI().toURL());
        ClassLoader loader = new URLClassLoader(urls.toArray(new URL[0]), StandInServer.class.getClassLoader());
        for (URL url : urls)
            try (JarFile jar = new JarFile(new File(url.toURI()))) {
                server.loadPlugin(jar.getInputStream(jar.getEntry("plugin.yml")), loader);
            }
        server.enablePlugins();
        LOG.info("Done: " + settings.getProperty("server-name") + " is running");
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = in.readLine()) != null;)
                    server.console.add(line);
            } catch (IOException e) {
                e.printStackTrace();
            }
            server.console.add("stop");
        }, "console");
        reader.setDaemon(true);
        reader.start();
        while (server.running) {
            server.tick();
            Thread.sleep(50);
        }
        System.exit(0);
    }

    /** Creates a plugin's main class from its plugin.yml; enablePlugins starts it. */
    public JavaPlugin loadPlugin(InputStream pluginYml, ClassLoader loader) throws ReflectiveOperationException {
        PluginDescriptionFile description = new PluginDescriptionFile(pluginYml);
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
        plugin.init(this, this, description, new File(folder, "plugins/" + description.getName()));
        plugins.put(description.getName(), plugin);
        return plugin;
    }

    public void enablePlugins() {
        for (JavaPlugin plugin : plugins.values()) {
            LOG.info("Enabling " + plugin.getDescription().getName() + " " + plugin.getDescription().getVersion());
            try {
                plugin.setEnabled(true);
            } catch (RuntimeException e) {
                LOG.log(Level.SEVERE, "Error enabling " + plugin.getDescription().getName(), e);
                disablePlugin(plugin);
            }
        }
    }

    /**
     * Services the plugin registered stay registered here, and the plugin is disabled again even
     * if it is already off; Bukkit's disablePlugin skips disabled plugins and also unregisters
     * their services.
     */
    @Override
    public void disablePlugin(Plugin plugin) {
        ((JavaPlugin) plugin).setEnabled(false);
        tasks.removeIf(task -> task.plugin == plugin);
        listeners.removeIf(entry -> entry.getKey() == plugin);
    }

    /** Disables the plugins and leaves the network; the main loop then ends. */
    public void stop() throws IOException {
        // Disables in load order, where Bukkit's disablePlugins goes in reverse load order.
        for (JavaPlugin plugin : plugins.values())
            disablePlugin(plugin);
        running = false;
        connect.close();
    }

    /** One server tick: the console lines that came in, then every task that is due. */
    public void tick() {
        for (String line; (line = console.poll()) != null;)
            dispatch(line);
        currentTick++;
        for (Task task : tasks)
            if (task.due <= currentTick) {
                if (task.period > 0)
                    task.due += task.period;
                else
                    tasks.remove(task);
                if (task.async)
                    async.execute(task.runnable);
                else
                    try {
                        task.runnable.run();
                    } catch (RuntimeException e) {
                        LOG.log(Level.SEVERE, "Task failed", e);
                    }
            }
    }

    /**
     * Runs one console line on the calling thread: join NAME UUID, quit NAME, chat NAME TEXT,
     * tab NAME COMMAND-LINE, stop, or else a command as the console.
     */
    public void dispatch(String line) {
        String[] words = line.trim().split(" ", 3);
        try {
            switch (words[0]) {
                case "join":
                    join(words[1], UUID.fromString(words[2]));
                    break;
                case "quit":
                    quit(online(words[1]));
                    break;
                case "chat":
                    chat(online(words[1]), words[2]);
                    break;
                case "tab":
                    tab(online(words[1]), words[2]);
                    break;
                case "stop":
                    stop();
                    break;
                case "":
                    break;
                default:
                    command(consoleSender, line.trim());
            }
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            LOG.warning("Could not run: " + line + " (" + e.getMessage() + "); the console takes join NAME UUID,"
                    + " quit NAME, chat NAME TEXT, tab NAME COMMAND-LINE, stop, or a command");
        } catch (IOException | RuntimeException e) {
            LOG.log(Level.WARNING, "Could not run: " + line, e);
        }
    }

    private Player online(String name) {
        Player player = players.get(name);
        if (player == null)
            throw new IllegalArgumentException("no player " + name + " is online");
        return player;
    }

    private void join(String name, UUID uuid) {
        Player player = new StandInPlayer(name, uuid, settings);
        // The login event's outcome is not checked, so the player always joins; Bukkit turns the
        // player away when a handler disallows the login.
        callEvent(new PlayerLoginEvent(player));
        players.put(name, player);
        PlayerJoinEvent event = new PlayerJoinEvent(player, ChatColor.YELLOW + name + " joined the game");
        callEvent(event);
        System.out.println(event.getJoinMessage());
    }

    private void quit(Player player) {
        PlayerQuitEvent event = new PlayerQuitEvent(player, ChatColor.YELLOW + player.getName() + " left the game");
        callEvent(event);
        players.remove(player.getName());
        System.out.println(event.getQuitMessage());
    }

    private void chat(Player player, String text) {
        // Plain chat fires no event here, where Bukkit fires AsyncPlayerChatEvent.
        if (!text.startsWith("/")) {
            System.out.println("<" + player.getName() + "> " + text);
            return;
        }
        PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player, text);
        callEvent(event);
        if (!event.isCancelled())
            command(player, text);
    }

    /** Runs a plugin command; an executor that answers false gets the command's usage sent. */
    private void command(CommandSender sender, String line) {
        // No permission is tested before the executor runs, and the usage goes out as written;
        // Bukkit tests the command's permission first and replaces <command> in the usage with the
        // label.
        String[] words = line.replaceFirst("^/", "").split(" ");
        PluginCommand command = findCommand(words[0]);
        if (command == null)
            sender.sendMessage("Unknown command.");
        else if (!command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length)))
            sender.sendMessage(command.getUsage());
    }

    /** Prints the completions of a command line, from an executor that is also a TabCompleter. */
    private void tab(Player player, String line) {
        // When the completer gives null this prints null; Bukkit then offers the names of online
        // players instead.
        String[] words = line.replaceFirst("^/", "").split(" ", -1);
        PluginCommand command = findCommand(words[0]);
        if (command != null && command.getExecutor() instanceof TabCompleter)
            System.out.println(((TabCompleter) command.getExecutor()).onTabComplete(player, command, words[0],
                    Arrays.copyOfRange(words, 1, words.length)));
    }

    private PluginCommand findCommand(String name) {
        for (JavaPlugin plugin : plugins.values())
            if (plugin.isEnabled() && plugin.getCommand(name) != null)
                return plugin.getCommand(name);
        return null;
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        listeners.add(new SimpleEntry<>(plugin, listener));
    }

    /** Calls every @EventHandler method of the registered listeners that takes this event. */
    @Override
    public void callEvent(Event event) {
        // Calls only public handler methods, in registration order, for any parameter type the
        // event is an instance of; Bukkit also finds non-public handlers, orders them by
        // EventPriority and honours ignoreCancelled.
        for (Map.Entry<Plugin, Listener> entry : listeners)
            for (Method method : entry.getValue().getClass().getMethods())
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
                        && method.getParameterTypes()[0].isInstance(event))
                    try {
                        method.invoke(entry.getValue(), event);
                    } catch (ReflectiveOperationException e) {
                        LOG.log(Level.SEVERE, "Could not pass " + event.getClass().getSimpleName(), e);
                    }
    }

    @Override
    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    @Override
    public <T> void register(Class<T> service, T provider) {
        // Keeps one provider per service, a later one replacing the earlier; Bukkit's keeps them
        // all and gives the one of highest priority.
        services.put(service, provider);
    }

    @Override
    public <T> T load(Class<T> service) {
        return service.cast(services.get(service));
    }

    @Override
    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        T provider = load(service);
        return provider == null ? null : new RegisteredServiceProvider<>(provider);
    }

    @Override
    public void scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
        tasks.add(new Task(plugin, task, delay, period, false));
    }

    @Override
    public void scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
        tasks.add(new Task(plugin, task, delay, 0, false));
    }

    @Override
    public void runTaskLaterAsynchronously(Plugin plugin, Runnable task, long delay) {
        tasks.add(new Task(plugin, task, delay, 0, true));
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }

    @Override
    public ServicesManager getServicesManager() {
        return this;
    }

    @Override
    public Logger getLogger() {
        return LOG;
    }

    @Override
    public Collection<Player> getOnlinePlayers() {
        // Gives the live view of the player map; Bukkit's getOnlinePlayers is unmodifiable.
        return players.values();
    }

    @Override
    public OfflinePlayer getOfflinePlayer(UUID uuid) {
        for (Player player : players.values())
            if (player.getUniqueId().equals(uuid))
                return player;
        return () -> uuid;
    }

    /** A task due at a tick; one with a period runs again that many ticks later. */
    private final class Task {
        final Plugin plugin;
        final Runnable runnable;
        final long period;
        final boolean async;
        long due;

        Task(Plugin plugin, Runnable runnable, long delay, long period, boolean async) {
            this.plugin = plugin;
            this.runnable = runnable;
            this.period = period;
            this.async = async;
            due = currentTick + delay;
        }
    }
}
