/*
 * Handles clicks on the default-shift page, with each listener bound to one index that picks its
 * branch in onClick. Time presets change the activity's hour and minute, case 11 changes
 * shiftType, and each then redraws. Case 17 writes the book locally through NoteDao, starts a
 * server sync through ThemeColors and closes the page. All state lives on the activity, so
 * listeners share it with ConfirmClickListener, which sets hour and minute from the picker.
 */
package listeners;

import android.view.View;

import com.ralmedor.hour.Page.mine.book.BookSetDefaultActivity;

import org.json.JSONObject;

import app.book.BookEntry;
import app.book.NoteDao;
import app.queue.QueueCallback;
import theme.ThemeColors;

/**
 * The third group of default-shift controls, next to BookSetDefaultTimeClickListener and
 * BookSetDefaultDayClickListener: time presets with the same toggle rule (a repeat tap on the
 * selected preset sets hour and minute to -1), case 0 opens the picker, case 11 toggles the early
 * shift and case 17 saves the defaults to the current book. Index to time: 1 to 7 give 6:00, 9:00,
 * 12:00, 14:00, 17:00, 20:00, 23:00; 8 to 10 give 0:30, 3:30, 6:30; 12 to 16 give 11:30, 14:30,
 * 17:30, 19:30, 22:30; any other index gives 1:00.
 */
public final class ShiftClickListener implements View.OnClickListener {
    /**
     * Fixed for the listener's life; any value outside 0 to 17 falls to the default 1:00 preset.
     */
    private final int index;
    /**
     * Every branch reads or writes the shared hour, minute, shiftType and currentBook fields on
     * this activity.
     */
    private final BookSetDefaultActivity activity;

    public ShiftClickListener(BookSetDefaultActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        BookSetDefaultActivity act = activity;
        switch (index) {
            case 0:
                // The picker's confirm button, ConfirmClickListener, later sets hour and minute
                // and redraws with true instead of false.
                act.showTimePicker();
                break;
            case 1:
                // Both fields must match for a repeat tap, so at 6:00 a tap sets hour and minute
                // to -1 and a second tap sets 6:00 again.
                if (act.hour == 6 && act.minute == 0) {
                    act.hour = -1;
                    act.minute = -1;
                } else {
                    act.hour = 6;
                    act.minute = 0;
                }
                // Redraw runs in both branches, so clearing a preset is shown as well as setting
                // one.
                act.updateTimeDisplay(false);
                break;
            case 2:
                if (act.hour == 9 && act.minute == 0) {
                    act.hour = -1;
                    act.minute = -1;
                } else {
                    act.hour = 9;
                    act.minute = 0;
                }
                act.updateTimeDisplay(false);
                break;
            case 3:
                if (act.hour == 12 && act.minute == 0) {
                    act.hour = -1;
                    act.minute = -1;
                } else {
                    act.hour = 12;
                    act.minute = 0;
                }
                act.updateTimeDisplay(false);
                break;
            case 4:
                if (act.hour == 14 && act.minute == 0) {
                    act.hour = -1;
                    act.minute = -1;
                } else {
                    act.hour = 14;
                    act.minute = 0;
                }
                act.updateTimeDisplay(false);
                break;
            case 5:
                if (act.hour == 17 && act.minute == 0) {
                    act.hour = -1;
                    act.minute = -1;
                } else {
                    act.hour = 17;
                    act.minute = 0;
                }
                act.updateTimeDisplay(false);
                break;
            case 6:
                if (act.hour == 20 && act.minute == 0) {
                    act.hour = -1;
                    act.minute = -1;
                } else {
                    act.hour = 20;
                    act.minute = 0;
                }
                act.updateTimeDisplay(false);
                break;
            case 7:
                if (act.hour == 23 && act.minute == 0) {
                    act.hour = -1;
                    act.minute = -1;
                } else {
                    act.hour = 23;
                    act.minute = 0;
                }
                act.updateTimeDisplay(false);
                break;
            case 8:
                // A start time of 0:00 does not match because the minute is 0, so tapping here
                // sets 0:30 instead of clearing.
                if (act.hour == 0 && act.minute == 30) {
                    act.hour = -1;
                    act.minute = -1;
                } else {
                    act.hour = 0;
                    act.minute = 30;
                }
                act.updateTimeDisplay(false);
                break;
            case 9:
                if (act.hour == 3 && act.minute == 30) {
                    act.hour = -1;
                    act.minute = -1;
                } else {
                    act.hour = 3;
                    act.minute = 30;
                }
                act.updateTimeDisplay(false);
                break;
            case 10:
                // Shares hour 6 with case 1; at 6:00 the minute check fails, so this tap sets 6:30
                // instead of clearing.
                if (act.hour == 6 && act.minute == 30) {
                    act.hour = -1;
                    act.minute = -1;
                } else {
                    act.hour = 6;
                    act.minute = 30;
                }
                act.updateTimeDisplay(false);
                break;
            case 11:
                // shiftType flips between 3 and 0; from any other shift it becomes 3.
                act.shiftType = (act.shiftType == 3) ? 0 : 3;
                // Only shiftType changed, so the time strip is not redrawn and hour and minute are
                // kept.
                act.updateShiftDisplay();
                break;
            case 12:
                if (act.hour == 11 && act.minute == 30) {
                    act.hour = -1;
                    act.minute = -1;
                } else {
                    act.hour = 11;
                    act.minute = 30;
                }
                act.updateTimeDisplay(false);
                break;
            case 13:
                if (act.hour == 14 && act.minute == 30) {
                    act.hour = -1;
                    act.minute = -1;
                } else {
                    act.hour = 14;
                    act.minute = 30;
                }
                act.updateTimeDisplay(false);
                break;
            case 14:
                if (act.hour == 17 && act.minute == 30) {
                    act.hour = -1;
                    act.minute = -1;
                } else {
                    act.hour = 17;
                    act.minute = 30;
                }
                act.updateTimeDisplay(false);
                break;
            case 15:
                if (act.hour == 19 && act.minute == 30) {
                    act.hour = -1;
                    act.minute = -1;
                } else {
                    act.hour = 19;
                    act.minute = 30;
                }
                act.updateTimeDisplay(false);
                break;
            case 16:
                if (act.hour == 22 && act.minute == 30) {
                    act.hour = -1;
                    act.minute = -1;
                } else {
                    act.hour = 22;
                    act.minute = 30;
                }
                act.updateTimeDisplay(false);
                break;
            case 17:
                // save takes whatever hour, minute and shiftType are current, including -1 after a
                // preset was cleared.
                save(act);
                break;
            default:
                // For example, index 18 or -1 toggles 1:00 the same way the numbered presets do.
                if (act.hour == 1 && act.minute == 0) {
                    act.hour = -1;
                    act.minute = -1;
                } else {
                    act.hour = 1;
                    act.minute = 0;
                }
                act.updateTimeDisplay(false);
                break;
        }
    }

    /**
     * Writes shift, hour and minute into the current book, stores it unsynced and sends it to the
     * server; the reply marks it synced. The page closes once the local write succeeds.
     */
    private static void save(final BookSetDefaultActivity act) {
        // Held final so the sync callback can still update this same object after the reply
        // arrives.
        final BookEntry book = act.currentBook;
        // With no current book nothing is written and the page stays open.
        if (book == null) {
            return;
        }
        book.defShift = act.shiftType;
        book.defHour = act.hour;
        book.defMinute = act.minute;
        // Marks the book unsynced before the local write; only a successful server reply sets it
        // back to 1.
        book.editFlag = 0;
        // If the local write fails, no sync starts and the page stays open so the user can retry.
        if (!NoteDao.update(book, act.context, null)) {
            act.showToast("保存出错了,请重试!!! 或联系客服");
            return;
        }
        // Any exception, such as a non-JSON result or a missing key, is swallowed and leaves the
        // book marked unsynced.
        QueueCallback callback = new QueueCallback() {
            @Override
            public void onSuccess(Object result) {
                try {
                    JSONObject json = (JSONObject) result;
                    if (json.getBoolean("status") && json.getString("message").equals("success")) {
                        // Setting addFlag to 1 makes the next save go through syncBookEdit instead
                        // of syncBookCreate.
                        book.addFlag = 1;
                        book.editFlag = 1;
                        // This second local write stores the synced flags; its result is not
                        // checked.
                        NoteDao.update(book, act.context, null);
                    }
                } catch (Exception ignored) {
                }
            }

            // A failed request changes nothing, so the local copy keeps editFlag 0.
            @Override
            public void onFailure(Object result) {
            }
        };
        // addFlag 0 means the book is not yet on the server, so it is created; otherwise it is
        // edited.
        if (book.addFlag == 0) {
            ThemeColors.syncBookCreate(book, callback);
        } else {
            ThemeColors.syncBookEdit(book, callback);
        }
        // The page closes without waiting for the server reply; the callback still writes through
        // act.context afterwards.
        act.activity.finish();
    }
}
