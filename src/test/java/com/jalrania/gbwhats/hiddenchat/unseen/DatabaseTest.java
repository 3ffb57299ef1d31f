/*
 * Tests how Repository stores backed-up file records and chat messages, using the singleton opened
 * before and closed after each test. record saves a file as uploaded under a name and path, and
 * BackupTest also uses it to mark files as already copied. message saves one chat message.
 */
package com.jalrania.gbwhats.hiddenchat.unseen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.jalrania.gbwhats.hiddenchat.unseen.Models.BackupFileModel;
import com.jalrania.gbwhats.hiddenchat.unseen.Models.ChatModel;
import com.jalrania.gbwhats.hiddenchat.unseen.database.Repository;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    @Before
    public void open() {
        Repository.INSTANCE.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void close() {
        Repository.INSTANCE.close();
    }

    static void record(String name, String path) {
        BackupFileModel model = new BackupFileModel();
        model.setName(name);
        model.setPath(path);
        // Every record made by this helper is marked uploaded, which the test below reads back.
        model.setUploaded(true);
        Repository.INSTANCE.saveTrackUploadedFile(model);
    }

    static void message(String name, String text, String pack) {
        ChatModel model = new ChatModel();
        model.setName(name);
        model.setText(text);
        model.setPack(pack);
        Repository.INSTANCE.saveChat(model);
    }

    @Test
    public void findFileMatchesNameAndPathAndARepeatedPairReplacesItsRow() {
        record("a.jpg", "/x/a.jpg");
        // The first id is kept so the test can show that the repeated save made a new row.
        int firstId = Repository.INSTANCE.findFile("a.jpg", "/x/a.jpg").get(0).getId();
        // Saving the same name and path again replaces the row. A different path with the same
        // name is a separate row.
        record("a.jpg", "/x/a.jpg");
        record("a.jpg", "/y/a.jpg");

        List<BackupFileModel> found = Repository.INSTANCE.findFile("a.jpg", "/x/a.jpg");
        // One row matches, with a new id, so the pair was replaced and not duplicated.
        assertEquals(1, found.size());
        assertNotEquals(firstId, found.get(0).getId());
        assertEquals(true, found.get(0).isUploaded());
        // Both name and path must match: a changed path or a changed name finds nothing.
        assertEquals(0, Repository.INSTANCE.findFile("a.jpg", "/z/a.jpg").size());
        assertEquals(0, Repository.INSTANCE.findFile("b.jpg", "/x/a.jpg").size());
    }

    @Test
    public void deleteTrackRemovesOneMessageAndDeleteAllRemovesThemAll() {
        message("Ann", "one", "WhatsApp");
        message("Ann", "two", "WhatsApp");
        message("Ann", "three", "Messenger");
        // Deletes Ann's first WhatsApp message, "one". Her Messenger message is a separate
        // conversation and is not touched.
        Repository.INSTANCE.deleteTrack(Repository.INSTANCE.findAll("Ann", "WhatsApp").get(0));

        List<ChatModel> left = Repository.INSTANCE.findAll("Ann", "WhatsApp");
        assertEquals(1, left.size());
        assertEquals("two", left.get(0).getText());

        Repository.INSTANCE.deleteAll();
        // deleteAll removes the messages of both packs, so no conversation is left.
        assertEquals(0, Repository.INSTANCE.getConversations().size());
    }

    @Test
    public void theRepositoryOpensAgainAfterABackupServiceClosedIt() {
        message("Ann", "one", "WhatsApp");
        // Saving after close works, and both rows can be read back, so the repository reopens by
        // itself.
        Repository.INSTANCE.close();
        message("Ann", "two", "WhatsApp");
        assertEquals(2, Repository.INSTANCE.findAll("Ann", "WhatsApp").size());
    }
}
