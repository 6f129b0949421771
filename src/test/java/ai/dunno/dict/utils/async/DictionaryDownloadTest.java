package ai.dunno.dict.utils.async;

import ai.dunno.dict.utils.app.GlobalHelper;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import java.io.File;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The dictionary download: the app's URL, over https, reaches the stand-in server and gives a usable DB. */
@RunWith(RobolectricTestRunner.class)
public class DictionaryDownloadTest {

    @Test
    public void downloadedZipHoldsTheDictionary() throws Exception {
        StubServer.start();
        Request request = new Request.Builder()
                .url(GlobalHelper.INSTANCE.getBASE_URL_DUNNO_NET() + GlobalHelper.DB_NAME_VI + ".zip").build();
        File db = File.createTempFile("envi", ".db");
        try (Response response = new OkHttpClient().newCall(request).execute();
             ZipInputStream zip = new ZipInputStream(response.body().byteStream())) {
            assertTrue(response.body().contentLength() > 0);
            ZipEntry entry = zip.getNextEntry();
            assertEquals(GlobalHelper.DB_NAME_VI, entry.getName());
            Files.write(db.toPath(), zip.readAllBytes());
        }
        SQLiteDatabase sqlite = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = sqlite.rawQuery("select content from envi where word match ? and word = ?",
                new String[]{"apple", "apple"})) {
            assertTrue(c.moveToFirst());
            assertTrue(c.getString(0).contains("quả táo"));
        }
        sqlite.close();
    }
}
