/*
 * Checks three things: that SurpriseUploader uploads each asset file and writes the resulting
 * tokens into the surprise; that create-surprise accepts only tokens the server issued, and each
 * surpriseId only once; and that history comes in pages, newest first, with a continuation key.
 * Assets are compared against the bytes the server hands back from uploaded(token), and creates go
 * through ServerRequestTask as the app sends them.
 */
package com.amazon.android.surprise.network;

import static org.junit.Assert.*;

import com.amazon.android.surprise.cache.SurpriseCache;
import com.amazon.android.surprise.model.AssetType;
import com.amazon.android.surprise.model.Surprise;
import com.amazon.android.surprise.model.SurpriseHistoryItem;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** Encrypted upload of a surprise's assets, create-surprise and the history pages. */
public class SurpriseJobsTest extends BackendTestBase {

    /** As RevealPickerActivity does: POST Surprise.toJson() to CREATE_SURPRISE_<environment>, code 10. */
    private void create(Surprise surprise) {
        // The resource is looked up by name for the current environment, which is DEVO after
        // newUser, so the URL follows that environment.
        int url = app.getResources().getIdentifier("CREATE_SURPRISE_" + ServiceClient.getEnvironment().name(),
                "string", app.getPackageName());
        new ServerRequestTask(app, url, this, HttpMethod.POST, 10).execute(surprise.toJson(), "");
    }

    private String file(String name, byte[] content) throws Exception {
        // The uploader reads real files by path, so each asset is written into the app's cache
        // directory.
        File file = new File(app.getCacheDir(), name);
        Files.write(file.toPath(), content);
        return file.getPath();
    }

    @Test
    public void assetsUploadEncryptedAndCreateSurpriseTakesTheirTokens() throws Exception {
        String token = newUser();
        Map<String, byte[]> assets = new HashMap<String, byte[]>();
        Random random = new Random(7);
        // The fixed seed makes the contents repeatable. sizes is indexed by ordinal, so it needs
        // one entry per AssetType; it includes an empty asset and a 16-byte one.
        int[] sizes = {1000, 16, 0, 5000};
        for (AssetType type : AssetType.values()) {
            byte[] content = new byte[sizes[type.ordinal()]];
            random.nextBytes(content);
            assets.put(type.name(), content);
        }
        Surprise surprise = new Surprise("bday-balloons", false, "birthday");
        surprise.setRecipientName("Ann Example");
        // Each path goes in through a different setter. The final loop matches contents by the
        // type named in the sent JSON, so a path sent under the wrong type fails there.
        surprise.setSubtitle(file("photo.png", assets.get("image")));
        surprise.setFooter(file("clip.mp4", assets.get("video")));
        surprise.setHeadline(file("voice.m4a", assets.get("audio")));
        surprise.setTagline(file("signature.png", assets.get("signature")));
        new SurpriseUploader().start(app, this, surprise);
        // Completion comes through onUploadComplete with the same Surprise instance that was
        // passed in.
        assertSame(surprise, next());

        JSONObject body = new JSONObject(surprise.toJson());
        // card is itself a JSON string inside the body, which is why it is parsed a second time.
        JSONArray sent = new JSONObject(body.getString("card")).getJSONArray("assets");
        assertEquals(4, sent.length());
        for (int i = 0; i < sent.length(); i++) {
            JSONObject asset = sent.getJSONObject(i);
            assertArrayEquals(asset.getString("type"), assets.get(asset.getString("type")),
                    server.uploaded(asset.getString("token")));
        }
        create(surprise);
        JSONObject created = ok(10);
        JSONObject stored = server.user(token).surprises.get(0);
        assertEquals(body.getString("surpriseId"), stored.getString("surpriseId"));
        // The cdsId in the create reply must be the one the server stored for the surprise.
        assertEquals(created.getString("cdsId"), stored.getString("cdsId"));
    }

    @Test
    public void createRefusesUnknownMediaAndARepeatedSurprise() throws Exception {
        String token = newUser();
        Surprise unknown = new Surprise("bday-balloons", false, "birthday");
        // The server never issued this token, so the create is refused with 400.
        unknown.putMediaToken(AssetType.image, "m-never-reserved");
        create(unknown);
        assertEquals("Bad Request", error(10));
        Surprise surprise = new Surprise("bday-balloons", false, "birthday");
        create(surprise);
        ok(10);
        create(surprise); // toJson keeps the surpriseId
        assertEquals("Customization mismatch error", error(10));
        // Only the first create of the repeated surprise was stored.
        assertEquals(1, server.user(token).surprises.size());
    }

    @Test
    public void uploaderReportsOnlyTheFirstFailedAssetWithCode12() throws Exception {
        newUser();
        Surprise surprise = new Surprise("bday-balloons", false, "birthday");
        // Both files are missing, but only the first failure may be reported, under code 12.
        // assertNoMoreCallbacks then rules out the second.
        surprise.setSubtitle("/no/such/photo.png");
        surprise.setTagline("/no/such/signature.png");
        new SurpriseUploader().start(app, this, surprise);
        assertTrue(error(12).contains("/no/such/"));
        assertNoMoreCallbacks();
    }

    @Test
    public void historyPagesThroughCreatedSurprises() throws Exception {
        newUser();
        for (int i = 0; i < 12; i++) {
            Surprise surprise = new Surprise("card-" + i, false, "birthday");
            surprise.setRecipientName("Friend " + i);
            surprise.setDeliveryDate("2027-01-" + (10 + i));
            create(surprise);
        }
        // The twelve creates queue on AsyncTask's serial executor and run in order card-0 to
        // card-11, so their replies are collected after all of them have been queued.
        for (int i = 0; i < 12; i++) {
            ok(10);
        }
        // A null key asks for the first page. Twelve surprises come back as a page of 10 and then
        // a page of 2.
        ServiceClient.fetchHistory(app, this, 8, null);
        JSONObject page = ok(8);
        List<SurpriseHistoryItem> items = SurpriseCache.parseHistory(page);
        assertEquals(10, items.size());
        assertEquals("Friend 11", items.get(0).getRecipientName()); // newest first
        assertEquals("2027-01-21", items.get(0).getDate());
        assertEquals("card-11", items.get(0).getCardId());
        String key = SurpriseCache.parseContinuationKey(page);
        ServiceClient.fetchHistory(app, this, 8, key);
        page = ok(8);
        items = SurpriseCache.parseHistory(page);
        assertEquals(2, items.size());
        assertEquals("Friend 0", items.get(1).getRecipientName());
        // The last page has no continuation key, so paging stops there.
        assertNull(SurpriseCache.parseContinuationKey(page));
    }
}
