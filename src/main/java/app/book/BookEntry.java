/*
 * Fields map one-to-one to the note table columns that NoteDao writes. The notes and extraNotes
 * lists exist only in memory, and BookRepository.clearBookData empties them.
 */
package app.book;

import app.wage.WageRecord;

import java.util.ArrayList;
import java.util.List;

public final class BookEntry {
    public String id = "";
    public String memberId = "";
    public int bookType = 0;
    public String title = "";
    public int isBase = 0;
    public int showType = 0;
    public int startDay = 1;
    public int defHour = -1;
    public int defMinute = -1;
    public int defShift = 0;
    public int status = 1;
    public int sort = 1;

    // 0 表示本地有待同步的修改，此时云端同步不覆盖该账本；默认为1（已同步）
    public int addFlag = 1;
    public int editFlag = 1;

    public List<WageRecord> notes = new ArrayList<>();
    public ArrayList extraNotes = new ArrayList<>();
}
