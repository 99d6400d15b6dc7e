/*
 * Robolectric tests of MainActivity that run over the Firebase stubs. One test writes timetable
 * files and checks the calendar heading, the caption for each tapped day and the timetable
 * drawable. The other seeds fifty-one chat messages and checks the list, the send button and the
 * reload after a pause. Results arrive as posted main-looper work, so the helpers idle the looper
 * before they check.
 */
package com.sylerio.android.sggslocalites;

import static org.junit.Assert.*;

import android.text.format.DateFormat;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.nio.file.*;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;

    @Test
    public void showsTimetableOfTodayAndOfTappedDay() throws Exception {
        // -1 is the resource id Robolectric reports for a drawable not built from a resource,
        // which is what the check expects when a timetable exists.
        Date day = timetable(new Date());
        activity = Robolectric.setupActivity(MainActivity.class);
        assertShown(R.id.heading_2, DateFormat.format("MMMM dd yyyy", day), -1);
        GridView month = activity.findViewById(R.id.calendarGridView);
        day = (Date) month.getAdapter().getItem(10);
        // The first pass puts the timetable on the epoch day, so tapped cell 10 has none and shows
        // the placeholder; the second pass puts it on that cell.
        for (int image : new int[] {R.drawable.no_timetable_image, -1}) {
            timetable(image == -1 ? day : new Date(0));
            month.performItemClick(month.getChildAt(10), 10, 0);
            assertShown(R.id.sub_text, "Timetable for " + DateFormat.format("EEE, dd MMM", day), image);
        }
        assertEquals("No timetable found", ShadowToast.getTextOfLatestToast());
        month.performItemClick(month.getChildAt(9), 9, 0);
        showChat();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void startsOnCalendarThenChatsNewestFifty() {
        // Fifty-one messages at time zero; the last one, which is newest by key, has null text.
        for (int i = 0; i <= 50; i++)
            FirebaseDatabase.getInstance().getReference("chats").push().setValue(new ChatMessage(i < 50 ? "m" + i : null, "ann", "0"));
        var app = Robolectric.buildActivity(MainActivity.class).setup();
        activity = app.get();
        showChat();
        RecyclerView list = activity.findViewById(R.id.shimmer_recycler_view);
        assertNull(list.getAdapter());
        // Null text renders empty, hence the double space.
        assertEquals("ann  1-1-70 05:30:00 AM", newestRow(list));
        EditText input = activity.findViewById(R.id.input);
        input.setText(" ");
        assertFalse(activity.findViewById(R.id.fab).isEnabled());
        input.setText("hi");
        activity.findViewById(R.id.fab).performClick();
        assertEquals("", input.getText().toString());
        assertTrue(newestRow(list).startsWith(System.getProperty("user.name") + " hi "));
        app.pause().resume();
        // Fifty-two messages now exist, but the reloaded list keeps the newest fifty.
        assertEquals(50, list.getAdapter().getItemCount());
    }

    private void showChat() {
        // Clicks the view whose id is 1, the Chat item's id; commit is asynchronous, hence the
        // flush.
        activity.findViewById(1).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
    }

    private Date timetable(Date day) throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+05:30"));
        System.setProperty("firebase.stub.dir", "target/test-classes");
        // Single-quoted JSON, which org.json accepts, keys the day in unpadded d-M-yyyy form; the
        // Firestore stub reads the file as document timetables/timetable.
        Files.writeString(Files.createDirectories(Path.of("target/test-classes/firestore/timetables")).resolve("timetable.json"), "{'" + DateFormat.format("d-M-yyyy", day) + "': 'tt'}");
        return day;
    }

    private void assertShown(int text, CharSequence expected, int image) throws Exception {
        assertEquals(expected.toString(), ((TextView) activity.findViewById(text)).getText().toString());
        ImageView view = activity.findViewById(R.id.timetable_image);
        // Runs up to 99 rounds of 50 ms, about five seconds, idling the looper until the expected
        // drawable appears.
        for (int i = 0; i < 99 && (view.getDrawable() == null || Shadows.shadowOf(view.getDrawable()).getCreatedFromResId() != image); i++, Thread.sleep(50))
            ShadowLooper.idleMainLooper();
        assertEquals(image, Shadows.shadowOf(view.getDrawable()).getCreatedFromResId());
    }

    private String newestRow(RecyclerView list) {
        ShadowLooper.idleMainLooper();
        // The last adapter position holds the newest message, because the stub orders children by
        // their zero-padded push keys.
        var row = (ChatFragment.ViewHolder) list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1);
        return row.userName.getText() + " " + row.userMessage.getText() + " " + row.messageTime.getText();
    }
}
