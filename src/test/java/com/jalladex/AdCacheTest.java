package com.jalladex;

import static org.junit.Assert.*;

import com.common.ad.data.DownloadInfo;
import com.common.adwall.AdListCallback;
import com.common.adwall.AdWallManager;
import com.common.update.UpdateChecker;
import core.storage.StorageUtil;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import org.junit.Test;

public class AdCacheTest extends AppHost {
    ArrayList cached;
    ArrayList network;

    private void load() throws InterruptedException {
        // Both lists are reset so that waitFor sees only what this load delivers.
        cached = network = null;
        new AdWallManager(app).loadAdWalls(new AdListCallback() {
            public void onCachedLoaded(ArrayList walls) { cached = walls; }
            public void onNetworkLoaded(ArrayList walls) { network = walls; }
        });
        waitFor("the network list", () -> network != null);
    }

    @Test
    public void networkListIsCachedEncodedAndReadBackOnTheNextLoad() throws Exception {
        load();
        // On the first load there is no cache file yet, so the cached list is empty and only the
        // network gives items.
        assertEquals(0, cached.size());
        assertEquals(3, network.size());
        File cache = new File(StorageUtil.rootDir + "Cache/FileCache/adwallcache");
        // The cache is written encoded, so an item's name must not appear in it as plain UTF-8
        // text.
        assertFalse(new String(Files.readAllBytes(cache.toPath()), "UTF-8").contains("Snake Run"));
        // The second load must read back, decoded, what the first one wrote.
        load();
        assertEquals(3, cached.size());
        assertEquals(((DownloadInfo) network.get(0)).name, ((DownloadInfo) cached.get(0)).name);
    }

    @Test
    public void userIdIsRegisteredOnceAndKeptButNotWhenTheServerFails() {
        String url = UpdateChecker.serverUrl;
        // Nothing listens on port 1, so registration fails and 0 is returned. That 0 must not be
        // stored, because the next call has to register again.
        UpdateChecker.serverUrl = "http://localhost:1/";
        assertEquals(0, AdWallManager.getUserId(app));
        UpdateChecker.serverUrl = url;
        long id = AdWallManager.getUserId(app);
        assertTrue(id > 0);
        assertEquals(id, AdWallManager.getUserId(app));
        // The later calls reuse the stored id, and the failed call never reached this server, so
        // it sees exactly one register request.
        assertEquals(1, server.requests.stream().filter(r -> r.startsWith("/register.php")).count());
    }
}
