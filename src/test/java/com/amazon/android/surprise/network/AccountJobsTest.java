/*
 * Runs the app's account-side requests (config, setup, test login, contacts, occasions, feedback)
 * against the local BackendServer, then checks both the server's per-user records and the
 * SurpriseCache singleton. Each test starts a request with itself as listener and takes the
 * callbacks in arrival order through next, ok and error from BackendTestBase, so every expected
 * callback must be consumed in order or later checks misalign. Tests that call newUser get their
 * own server user keyed by a random token, so their writes never touch the default user that other
 * tests read.
 */
package com.amazon.android.surprise.network;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;

import backend.BackendServer;

import com.amazon.android.surprise.R;
import com.amazon.android.surprise.StartDriver;
import com.amazon.android.surprise.cache.SurpriseCache;
import com.amazon.android.surprise.model.*;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** Config, setup, test login, contacts and occasions, feedback: through the app's classes against the stand-in. */
public class AccountJobsTest extends BackendTestBase {

    private static JSONObject catalogue() throws Exception {
        // The path is relative to the working directory, so the tests must run from the project
        // root. The expected values come from the same file the server answers with, so the
        // assertions follow edits to it.
        return new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/backend/catalogue.json")), UTF_8));
    }

    /** {"contacts":[...]} for one new contact, as the app writes it. */
    private static String contact(String name, Occasion... occasions) throws Exception {
        CompositeContact contact = new CompositeContact();
        contact.setName(name);
        for (Occasion occasion : occasions) {
            contact.addOccasion(occasion);
        }
        return ContactsJsonWriter.contactToJson(contact).toString();
    }

    /** Runs the app's setup so that nothing is pending in the cache. */
    private void loadAll() throws Exception {
        // Setup reports four progress values and then a completion, so five next calls consume all
        // of it. Fewer would leave events queued that a test's later ok calls would take by
        // mistake.
        new SurpriseSetupTracker().start(app, this);
        for (int i = 0; i < 5; i++) {
            next();
        }
        assertFalse(SurpriseCache.getInstance().hasPending());
    }

    /** Fetches the timeline into the cache; returns its occasion tiles. */
    private List<TimelineOccasionTile> occasionTiles() throws Exception {
        // The reply comes back under code 13. The cache must accept it through loadTimeline before
        // getTimeline reflects it, and loading it also clears hasPending.
        ServiceClient.fetchTimeline(app, this, 13);
        assertTrue(SurpriseCache.getInstance().loadTimeline(ok(13)));
        List<TimelineOccasionTile> found = new ArrayList<TimelineOccasionTile>();
        for (TimelineTile tile : SurpriseCache.getInstance().getTimeline().getTiles()) {
            if (tile instanceof TimelineOccasionTile) {
                found.add((TimelineOccasionTile) tile);
            }
        }
        return found;
    }

    @Test
    public void configGivesTheCataloguesValues() throws Exception {
        ServiceClient.fetchConfig(app, this, 30);
        assertTrue(SurpriseCache.getInstance().loadProfile(ok(30)));
        SurpriseConfig profile = SurpriseCache.getInstance().getProfile();
        JSONObject config = catalogue().getJSONObject("config");
        assertEquals(config.getInt("maxPhotoSide"), profile.getMaxPhotoSide());
        assertEquals(config.getJSONArray("popularOccasions").toString(), new JSONArray(profile.getPopularOccasions()).toString());
        assertEquals(7, profile.getDefaultReminderOffset()); // the catalogue's "default" reminder offset
        assertEquals(config.getJSONObject("giftCards").getJSONArray("cards").length(), profile.getGiftCardConfig().getCards().size());
        // The server base is prepended, but the {id}, {page_index} and {type} placeholders are
        // left for the app to fill in.
        assertEquals(server.base() + "/images/card/{id}_{page_index}_{type}.png", profile.getCardImage());
    }

    @Test
    public void setupLoadsTheCacheAndTheTimelineIsBuiltFromContactsCategoriesAndCatalogue() throws Exception {
        new SurpriseSetupTracker().start(app, this);
        // Progress arrives as doubles and completion as the string from onComplete, so the
        // expected list is typed Object.
        assertEquals(Arrays.<Object>asList(0.25, 0.5, 0.75, 1.0, "complete"), Arrays.asList(next(), next(), next(), next(), next()));
        assertNoMoreCallbacks();
        SurpriseCache cache = SurpriseCache.getInstance();
        assertFalse(cache.hasPending());
        assertEquals(server.user(null).contacts.size(), cache.getContacts().size());
        assertEquals("Jane Doe", cache.getContact("r-1").getName());
        assertFalse(cache.getCategories().getOccasions().isEmpty());

        LocalDate today = LocalDate.now();
        LocalDate birthday = LocalDate.parse("1990-03-14").withYear(today.getYear()); // Jane's, annual
        // The birthday is expected this year unless it has already passed. If today is past the
        // fourteenth of March, next year's tile is expected; on the day itself isBefore is false,
        // so this year's stays.
        birthday = birthday.isBefore(today) ? birthday.plusYears(1) : birthday;
        List<String> seen = new ArrayList<String>();
        String month = "";
        int marketing = 0;
        for (TimelineTile tile : cache.getTimeline().getTiles()) { // each month opens with a separator
            // month carries over from the last separator. A tile whose yyyy-MM differs from it
            // fails the next assertion, as does a first tile that is not a separator, because
            // month then starts as "".
            month = tile instanceof TimelineSeparatorTile ? tile.getDate().substring(0, 7) : month;
            assertEquals(tile.toString(), month, tile.getDate().substring(0, 7));
            seen.add(tile.getType() + " " + tile.getCatalogId() + " " + tile.getDate());
            marketing += tile instanceof TimelineMarketingTile ? 1 : 0;
        }
        assertTrue(seen.contains("OCCASION birthday " + birthday));
        // The New Year tile for next year always lies ahead of today, so it is expected whatever
        // day the test runs.
        assertTrue(seen.contains("HOLIDAY newyear " + (today.getYear() + 1) + "-01-01"));
        assertEquals(catalogue().getJSONArray("marketingTiles").length(), marketing);
    }

    @Test
    public void setupReportsOnlyTheFirstFailure() throws Exception {
        // With the server down, the first setup request fails with an IOException, and
        // assertNoMoreCallbacks proves that later failures are not reported.
        server.stop();
        try {
            new SurpriseSetupTracker().start(app, this);
            assertTrue(error(1).contains("IOException"));
            assertNoMoreCallbacks();
        } finally {
            // A new server on the same port is started because server is static and shared with
            // the class's other tests and with stopServer.
            server = new BackendServer().start(8765);
        }
    }

    @Test
    public void testLoginGivesATokenThatKeepsTheUsersDataApart() throws Exception {
        StartDriver.setEnvironment("DEVO");
        String url = app.getString(R.string.TEST_LOGIN_URL);
        // With this URL constructor, the replies come back under code 2 for both the refusal and
        // the success.
        new ServerRequestTask(url, this, HttpMethod.POST).execute("{\"username\":\"tester\",\"password\":\"nope\"}");
        assertEquals("Unauthorized", error(2));
        new ServerRequestTask(url, this, HttpMethod.POST).execute("{\"username\":\"tester\",\"password\":\"test123\"}");
        String token = ok(2).getJSONObject("response").getJSONObject("success").getJSONObject("tokens")
                .getJSONObject("bearer").getString("access_token");
        // From here on, requests carry the token, so they read and write the server user it names.
        ServiceClient.setServerOverride(token);

        ServiceClient.fetchContacts(app, this, 1);
        assertTrue(SurpriseCache.getInstance().loadContacts(ok(1)));
        // The token's user starts with one contact, which is why the count below is 2 after one
        // add.
        assertEquals("Mary Major", SurpriseCache.getInstance().getContacts().get(0).getName());
        int defaultContacts = server.user(null).contacts.size();
        ServiceClient.updateFriendFeed(app, this, contact("Ann Example"), 6);
        ok(6);
        assertEquals(2, server.user(token).contacts.size());
        // The default user's count is unchanged, which shows that writes under a token stay with
        // that user.
        assertEquals(defaultContacts, server.user(null).contacts.size());

        StartDriver.setEnvironment("PRODUCTION"); // the token is only sent in developer environments
        ServiceClient.fetchContacts(app, this, 1);
        // In PRODUCTION the fetch goes to the default user, so it sees defaultContacts rather than
        // the token user's two.
        assertEquals(defaultContacts, ok(1).getJSONArray("contacts").length());
    }

    @Test
    public void contactAndOccasionWritesChangeTheStandInAndTheCache() throws Exception {
        String token = newUser();
        // Setup runs for the fresh user, leaving nothing pending before the writes below.
        loadAll();
        SurpriseCache cache = SurpriseCache.getInstance();
        Occasion party = new Occasion();
        party.setTitle("Party");
        party.setExternalTypeId("birthday");
        party.setDate(LocalDate.now().plusDays(20).toString());
        ServiceClient.updateFriendFeed(app, this, contact("Ann Example", party), 6);
        ok(6);
        JSONObject stored = server.user(token).contacts.get(0);
        // registryId and occasionId are assigned by the server. The cache takes the same
        // registryId from the reply and marks the timeline pending until it is fetched again.
        String registryId = stored.getString("registryId");
        String occasionId = stored.getJSONArray("occasions").getJSONObject(0).getString("occasionId");
        assertEquals(registryId, cache.getContacts().get(0).getRegistryId());
        assertTrue(cache.hasPending());
        TimelineOccasionTile tile = occasionTiles().get(0);
        assertEquals(Arrays.asList(registryId, occasionId, "Party", party.getDate()),
                Arrays.asList(tile.getRegistryId(), tile.getOccasionId(), tile.getTitle(), tile.getDate()));
        assertFalse(cache.hasPending());

        // DeleteRequests.updateFriendFeed also adds a contact, as the counts of 2 on both sides
        // show.
        new DeleteRequests().updateFriendFeed(app, this, contact("Bob Example"), 6);
        ok(6);
        assertEquals(2, server.user(token).contacts.size());
        assertEquals(2, cache.getContacts().size());

        // The timeline is fetched again so that nothing is pending before the delete, which makes
        // the hasPending check below a result of the delete alone.
        occasionTiles();
        new DeleteRequests().deleteOccasion(app, this, registryId, occasionId);
        // deleteOccasion takes no request code from the caller; its reply always arrives under 7.
        ok(7);
        assertEquals(0, server.user(token).contacts.get(0).getJSONArray("occasions").length());
        assertTrue(cache.getContact(registryId).getOccasions().isEmpty());
        assertTrue(cache.hasPending());
        assertTrue(occasionTiles().isEmpty());

        // ContactRemover takes a JSON body of registry ids and replies under code 0.
        new ContactRemover().remove(app, this, "{\"registryIds\":[\"" + registryId + "\"]}");
        ok(0);
        assertEquals("Bob Example", server.user(token).contacts.get(0).getString("fullName"));
        assertNull(cache.getContact(registryId));
        assertTrue(cache.hasPending());
        // The server now holds only the contact that was not removed.
        ServiceClient.fetchContacts(app, this, 1);
        assertEquals(1, ok(1).getJSONArray("contacts").length());
    }

    @Test
    public void refusedContactWritesLeaveTheStandInAndTheCacheAlone() throws Exception {
        String token = newUser();
        // The contact is written before loadAll, so setup loads it into the cache and leaves one
        // contact there.
        ServiceClient.updateFriendFeed(app, this, contact("Ann Example"), 6);
        ok(6);
        loadAll();
        new DeleteRequests().deleteOccasion(app, this, "r-unknown", "o-unknown");
        // Unknown ids get a 404, and its reason phrase reaches the listener as the error message.
        assertEquals("Not Found", error(7));
        StartDriver.setEnvironment("GORTEX"); // the mock backend cannot remove contacts: refused before sending
        new ContactRemover().remove(app, this, "{\"registryIds\":[\"" + server.user(token).contacts.get(0).getString("registryId") + "\"]}");
        // The refusal names the environment under code 0. Nothing reaches the server, so the
        // server, the cache and the pending flag all stay as they were.
        assertTrue(error(0).contains("GORTEX"));
        assertNoMoreCallbacks();
        assertEquals(1, server.user(token).contacts.size());
        assertEquals(1, SurpriseCache.getInstance().getContacts().size());
        assertFalse(SurpriseCache.getInstance().hasPending());
    }

    @Test
    public void feedbackIsStored() throws Exception {
        String token = newUser();
        // Feedback replies under code 0 and is stored under the token's user.
        ServiceClient.sendFeedback(app, this, "Lovely cards");
        ok(0);
        assertEquals(Arrays.asList("Lovely cards"), server.user(token).feedback);
    }
}
