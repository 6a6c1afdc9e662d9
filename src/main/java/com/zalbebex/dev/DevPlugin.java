/*
 * Main Bukkit plugin class: on enable it publishes a static instance, builds the player cache and
 * listeners, starts a per-tick effect task, and registers listeners and the history command. It
 * then looks up an optional zPermissions service, initializes the database and looks up a Vault
 * chat provider, disabling itself if database setup throws. Static fields share the logger,
 * instance, permission service and chat provider with other classes.
 */
package com.zalbebex.dev;

import com.zalbebex.dev.api.DB;
import com.zalbebex.dev.cache.GlobalPlayerCache;
import com.zalbebex.dev.commands.HistoryCommand;
import com.zalbebex.dev.effect.EffectTask;
import com.zalbebex.dev.listener.ConnectListener;
import com.zalbebex.dev.listener.DevListener;
import com.zalbebex.dev.util.ConnectUtil;
import com.zalbebex.dev.util.Database;

import java.util.logging.Logger;

import net.milkbowl.vault.chat.Chat;

import org.bukkit.Bukkit;
import org.bukkit.event.Listener;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;
import org.tyrannyofheaven.bukkit.zPermissions.ZPermissionsService;

public class DevPlugin extends JavaPlugin implements Listener {

    public static Logger log = Logger.getLogger("Minecraft");
    public GlobalPlayerCache globalPlayers;
    public EffectTask effectTask;
    private ConnectListener connectListener;
    private DevListener devListener;
    public static ZPermissionsService zperm = null;
    private static DevPlugin instance;
    public static Chat chat = null;

    @Override
    public void onEnable() {
        // Set first so get() already returns this plugin while the constructors below run.
        instance = this;
        globalPlayers = new GlobalPlayerCache(this);
        connectListener = new ConnectListener(this);
        devListener = new DevListener(this);
        effectTask = new EffectTask();
        // No initial delay and a period of one tick, so the task runs every server tick.
        effectTask.runTaskTimer(this, 0, 1);
        // The connect listener goes through ConnectUtil's event system, not Bukkit's plugin
        // manager.
        ConnectUtil.getBukkitConnect().registerEvents(connectListener);
        getServer().getPluginManager().registerEvents(devListener, this);
        getCommand("history").setExecutor(new HistoryCommand());
        // Catching NoClassDefFoundError lets the plugin enable without zPermissions installed;
        // zperm then stays null.
        try {
            zperm = Bukkit.getServicesManager().load(ZPermissionsService.class);
        } catch (NoClassDefFoundError e) {
        }
        try {
            DB.initialize();
        } catch (Exception e) {
            getServer().getLogger().severe(e.getMessage());
            getPluginLoader().disablePlugin(this);
            // Returning skips the remaining setup once the plugin has been disabled.
            return;
        }

        try {
            new Database();
        } catch (Exception e) {
            getServer().getLogger().severe("Invalid database connection.  Disabling plugin...");
            getPluginLoader().disablePlugin(this);
            return;
        }

        // The result is ignored; chat stays null when no Chat provider is registered.
        setupChat();
        log.info(String.format("[%s] Enabled Version %s", getDescription().getName(), getDescription().getVersion()));
    }
 
    @Override
    public void onDisable() {
        ConnectUtil.getBukkitConnect().unregisterEvents(connectListener);
        ConnectUtil.getBukkitConnect().unregisterEvents(devListener);
        log.info(String.format("[%s] Disabled Version %s", getDescription().getName(), getDescription().getVersion()));
    }

    private boolean setupChat() {
        RegisteredServiceProvider<Chat> chatProvider = getServer().getServicesManager().getRegistration(Chat.class);
        if (chatProvider != null) {
            chat = chatProvider.getProvider();
        }

        return (chat != null);
    }

    /**
     * Returns null until onEnable has run.
     */
    public static DevPlugin get() {
        return instance;
    }
}
