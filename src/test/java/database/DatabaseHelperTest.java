package database;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    @Test
    public void createsTablesAndKeepsARecord() {
        DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues v = new ContentValues();
        v.put("id", "r1");
        v.put("bookid", "b1");
        v.put("date", "2026-12-01");
        v.put("h", 8);
        v.put("m", 30);
        v.put("amount", 2550L);
        db.insert("record", null, v);
        try (Cursor c = db.rawQuery("select h, m, amount from record where id = ?", new String[]{"r1"})) {
            c.moveToFirst();
            assertEquals(8, c.getInt(0));
            assertEquals(30, c.getInt(1));
            assertEquals(2550L, c.getLong(2));
        }
        for (String table : new String[]{"note", "amount", "evrino", "record_evrino", "record_addsubmonth"}) {
            try (Cursor c = db.rawQuery("select count(*) from " + table, null)) {
                c.moveToFirst();
                assertEquals(0, c.getInt(0));
            }
        }
        helper.close();
    }
}
