/*
 * Exercises the social-network requests for a fresh newUser against the local server: connect with
 * an access token, status, profile, friends, friend lists, albums, photos, videos and disconnect,
 * as well as AlbumLoader and FileDownloadTask. Each SocialNetworkTask reply comes back under the
 * code its caller gave, while AlbumLoader always reports under 705 and the missing download under
 * 707. Graph-style replies carry their payload as a JSON string, which graph parses a second time.
 */
package com.amazon.android.surprise.network;

import static org.junit.Assert.*;

import com.amazon.android.surprise.SurpriseFolder;
import com.amazon.android.surprise.model.CompositeContact;
import com.amazon.android.surprise.model.ContactGroup;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** The social-network service through SocialNetworkTask and its request classes, AlbumLoader, FileDownloadTask. */
public class SocialJobsTest extends BackendTestBase {

    private JSONObject social(RequestType type, int code, String... args) throws Exception {
        // args become the task's execute parameters, for example the album id for GET_PHOTOS.
        new SocialNetworkTask(app, this, type, code).execute(args);
        return ok(code);
    }

    /** The Graph reply's "data" list, which the service hands on as a JSON string in data.response. */
    private static JSONArray graph(JSONObject reply) throws Exception {
        // data.response is a string rather than an object, so it must be parsed again before
        // "data" can be read.
        return new JSONObject(reply.getJSONObject("data").getString("response")).getJSONArray("data");
    }

    private void connect(String accessToken) throws Exception {
        SocialNetworkTask task = new SocialNetworkTask(app, this, RequestType.CONNECTION_REQUEST, 701);
        task.setAccessToken(accessToken);
        // connect does not wait for the reply, so callers must consume the 701 callback
        // themselves.
        task.execute();
    }

    @Test
    public void accountConnectsReadsTheGraphAndDisconnects() throws Exception {
        String token = newUser();
        assertFalse(social(RequestType.CONNECTION_STATUS, 700).getBoolean("isConnected"));
        connect("fb-token");
        assertTrue(ok(701).getBoolean("isConnected"));
        assertEquals("fb-token", server.user(token).socialToken);
        assertTrue(social(RequestType.CONNECTION_STATUS, 700).getBoolean("isConnected"));

        JSONObject me = social(RequestType.GET_ME, 702);
        assertEquals("100", new JSONObject(me.getJSONObject("data").getString("response")).getString("id"));
        JSONArray friends = graph(social(RequestType.GET_FRIENDS, 703));
        assertEquals(4, friends.length());
        // The app's own constructor turns the first friend's JSON into a contact, which checks how
        // it maps the server's fields.
        CompositeContact ann = new CompositeContact(friends.getJSONObject(0), true);
        assertEquals(Arrays.asList("Ann Lee", "201", "ann@example.com"), Arrays.asList(ann.getName(), ann.getFacebookId(), ann.getEmail()));
        assertTrue(ann.hasBirthday());
        JSONArray lists = graph(social(RequestType.GET_FRIENDS_LISTS, 704));
        assertEquals("Family", lists.getJSONObject(0).getString("name"));
        assertEquals("204", lists.getJSONObject(0).getJSONObject("members").getJSONArray("data").getJSONObject(1).getString("id"));
        assertEquals("Family", graph(social(RequestType.GET_ALBUMS, 705)).getJSONObject(1).getString("name"));
        JSONArray photos = graph(social(RequestType.GET_PHOTOS, 706, "401"));
        assertEquals("Mountains", photos.getJSONObject(1).getString("name"));
        assertTrue(photos.getJSONObject(1).getString("source").startsWith(server.base()));
        JSONArray videos = graph(social(RequestType.GET_VIDEOS, 707));
        // A delta of 0 means the length must match exactly.
        assertEquals(12.5, videos.getJSONObject(0).getDouble("length"), 0);

        new SocialNetworkTask(app, this, RequestType.DISCONNECT_REQUEST, 708).execute();
        // A successful disconnect carries no JSON, so ok returns null.
        assertNull(ok(708));
        assertFalse(server.user(token).connected);
    }

    @Test
    public void albumLoaderGathersAlbumsWithPhotosAndAVideoDownloads() throws Exception {
        newUser();
        connect("fb-token");
        ok(701);
        AlbumLoader loader = new AlbumLoader(app, this);
        loader.loadAlbums();
        // When 705 arrives the albums are already filled, and no further callbacks follow.
        ok(705);
        assertNoMoreCallbacks();
        List<ContactGroup> albums = loader.getAlbums();
        assertEquals("Holidays", albums.get(0).getName());
        assertEquals(Arrays.asList(2, 1), Arrays.asList(albums.get(0).getContacts().size(), albums.get(1).getContacts().size()));

        // 706 is only the code this caller picked for the videos request. The second video's src
        // is a URL on the local server.
        String src = graph(social(RequestType.GET_VIDEOS, 706)).getJSONObject(1).getString("src");
        new FileDownloadTask(this, src, "toast.mp4").execute();
        assertEquals("downloaded", next());
        // The file is written into SurpriseFolder under the given name and must match the served
        // clip byte for byte.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/backend/clip.mp4")),
                Files.readAllBytes(new File(SurpriseFolder.getFolder(), "toast.mp4").toPath()));
    }

    @Test
    public void refusedCallsReportOneErrorEach() throws Exception {
        String token = newUser();
        // Without setAccessToken the server answers 400, and the task reports "Response code =
        // <code> : <reason>".
        new SocialNetworkTask(app, this, RequestType.CONNECTION_REQUEST, 701).execute(); // no token set
        assertEquals("Response code = 400 : Bad Request", error(701));
        new SocialNetworkTask(app, this, RequestType.GET_FRIENDS, 703).execute(); // not connected
        assertEquals("Response code = 403 : Forbidden", error(703));
        // Because the connect above failed, loading the albums reports a single error under 705.
        new AlbumLoader(app, this).loadAlbums();
        error(705);
        new FileDownloadTask(this, server.base() + "/media-missing/clip.mp4", "missing.mp4").execute();
        // A missing media path makes FileDownloadTask report its error under 707.
        error(707);
        server.stop(); // a disconnect that doesn't reach the server
        new SocialNetworkTask(app, this, RequestType.DISCONNECT_REQUEST, 708).execute();
        assertTrue(error(708).startsWith("IOException"));
        // The same server object is restarted on its port so that the following checks can reach
        // it.
        server.start(8765);
        assertNoMoreCallbacks();
        // The connect was refused earlier, so the user was never connected, and the failed
        // disconnect leaves it that way.
        assertFalse(server.user(token).connected);
    }
}
