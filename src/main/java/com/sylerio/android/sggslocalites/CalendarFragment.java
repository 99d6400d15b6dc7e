/*
 * Shows a calendar and the timetable image for the chosen day, starting with today. The heading
 * and sub text format dates at a fixed GMT+05:30 offset. The day's key, in d-M-yyyy form, is
 * stored in selectedDate, and loadImage reads it. loadImage fetches one Firestore document whose
 * fields map these keys to image names, then turns "<name>.jpg" at the storage root into a
 * download URL that Glide loads into the image view. Each day tap updates the sub text and the
 * key, then calls loadImage again.
 */
package com.sylerio.android.sggslocalites;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.applandeo.materialcalendarview.CalendarView;
import com.bumptech.glide.Glide;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class CalendarFragment extends Fragment {

    private static final String TAG = "CalendarFragment";

    private FirebaseStorage firebaseStorage = FirebaseStorage.getInstance();
    private FirebaseFirestore db = FirebaseFirestore.getInstance();
    /**
     * A single document holds every date-to-image mapping; each load reads it whole and picks out
     * one field.
     */
    private DocumentReference docRef = db.collection("timetables").document("timetable");
    private StorageReference storageReference;
    private ImageView timetableImage;
    /**
     * Field key for the document, with no leading zeros: the 5th day of the 3rd month gives a key
     * beginning "5-3-" followed by the four-digit year.
     */
    private String selectedDate;
    private String timetableName;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_calendar, container, false);
        CalendarView calendarView = view.findViewById(R.id.calendarView);
        TextView ourHeading = view.findViewById(R.id.heading_2);
        timetableImage = view.findViewById(R.id.timetable_image);

        Date currentDate = Calendar.getInstance().getTime();
        // The heading uses the same fixed offset as the first key built below, so both name the
        // same day whatever the device time zone.
        SimpleDateFormat simpleDateFormatOurHeading = new SimpleDateFormat("MMMM dd yyyy", Locale.getDefault());
        simpleDateFormatOurHeading.setTimeZone(TimeZone.getTimeZone("GMT+05:30"));
        ourHeading.setText(simpleDateFormatOurHeading.format(currentDate));

        TextView calendarSubTextView = view.findViewById(R.id.sub_text);
        Date dateForCalendarSubTextView = new Date();

        SimpleDateFormat simpleDateFormatCalendar = new SimpleDateFormat("EEE, dd MMM", Locale.getDefault());
        simpleDateFormatCalendar.setTimeZone(TimeZone.getTimeZone("GMT+05:30"));
        calendarSubTextView.setText("Timetable for " + simpleDateFormatCalendar.format(dateForCalendarSubTextView));

        Date dateForFile = new Date();
        SimpleDateFormat simpleDateFormatForFile = new SimpleDateFormat("d-M-yyyy",Locale.getDefault());
        simpleDateFormatForFile.setTimeZone(TimeZone.getTimeZone("GMT+05:30"));
        // Today's key must be set before the first loadImage call. The callback reads selectedDate
        // when the answer arrives, not when the fetch starts.
        selectedDate = simpleDateFormatForFile.format(dateForFile);
        loadImage();

        calendarView.setOnDayClickListener(eventDay -> {

            // The tapped day's millis drive both the sub text and the new key, so the two describe
            // the same day.
            long longDateSelected = eventDay.getCalendar().getTimeInMillis();
            Date dateSelected = new Date(longDateSelected);
            SimpleDateFormat simpleDateFormatSelected = new SimpleDateFormat("EEE, dd MMM", Locale.getDefault());
            simpleDateFormatSelected.setTimeZone(TimeZone.getTimeZone("GMT+05:30"));
            String dateSelectedText = simpleDateFormatSelected.format(dateSelected);
            calendarSubTextView.setText("Timetable for " + dateSelectedText);
            // The key is updated before loadImage so the reload looks up the tapped day rather
            // than the one shown before.
            setDateForFile(longDateSelected);
            loadImage();

        });

        return view;
    }

    /**
     * Turns the picked millis into the d-M-yyyy key used as a field name in the document; only
     * selectedDate changes, and the views are left to the caller.
     */
    private void setDateForFile(long longDateSelected) {

        Date dateSelected = new Date(longDateSelected);
        SimpleDateFormat simpleDateFormatForFile = new SimpleDateFormat("d-M-yyyy",Locale.getDefault());
        selectedDate = simpleDateFormatForFile.format(dateSelected);
        Log.v(TAG, "Selected date is " + selectedDate);
    }

    private void loadImage() {
        // The root reference makes image names resolve at the top level of the default bucket.
        storageReference = firebaseStorage.getReference();
        docRef.get().addOnCompleteListener(task -> {
            // The fetch is asynchronous. If the fragment has left its activity by the time it
            // answers, there is no context for the Toast or Glide, so the result is dropped.
            if (getActivity() == null)
                return;
            if (task.isSuccessful()) {
                DocumentSnapshot document = task.getResult();
                if (document != null) {
                    timetableName = document.getString(selectedDate);
                    // A missing field means there is no timetable for that day, and a placeholder
                    // replaces whatever image the previous day showed.
                    if(timetableName == null) {
                        Toast.makeText(getActivity(), "No timetable found", Toast.LENGTH_SHORT).show();
                        timetableImage.setImageResource(R.drawable.no_timetable_image);
                    } else {
                        Log.v(TAG, "Date received from database is "+  timetableName);
                        // Stored names carry no extension, so ".jpg" is appended to form the
                        // storage path.
                        String fileName = timetableName + ".jpg";
                        storageReference.child(fileName).getDownloadUrl()
                                .addOnSuccessListener(uri -> {
                                    // The second asynchronous step gets the same detach check,
                                    // since Glide.with needs a live activity.
                                    if (getActivity() == null)
                                        return;
                                    Glide.with(getActivity()).load(uri).into(timetableImage);
                                }).addOnFailureListener(exception -> Log.v(TAG, "Failed to get download url: " + exception.toString()));
                    }
                } else {
                    Log.v(TAG, "No such document");
                }
            } else {
                Log.d(TAG, "get failed with ", task.getException());
            }
        });
    }

}
