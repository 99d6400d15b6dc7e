/*
 * Runs a group chat screen backed by the Realtime Database "chats" node. Sending pushes a
 * ChatMessage with the input text and the signed-in user's display name under a new child key.
 * fetch builds a FirebaseRecyclerAdapter over the last 50 children ordered by key, parsing each
 * snapshot by hand into a ChatMessage that ViewHolder binds to one row. The adapter gets updates
 * only between startListening in onStart and stopListening in onStop, so fetch must have run in
 * onCreateView first. A shimmer placeholder shows from onStart until onDataChanged or onPause.
 */
package com.sylerio.android.sggslocalites;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.mikelau.views.shimmer.ShimmerRecyclerViewX;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

public class ChatFragment extends Fragment {

    private static final String TAG = "ChatFragment";
    private ShimmerRecyclerViewX recyclerView;
    /**
     * Created in fetch during onCreateView and used in onStart and onStop, which relies on
     * onCreateView having run before them.
     */
    private FirebaseRecyclerAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_chat, container, false);
        recyclerView = view.findViewById(R.id.shimmer_recycler_view);
        FloatingActionButton fab = view.findViewById(R.id.fab);
        EditText editText = view.findViewById(R.id.input);
        Toolbar toolbar = view.findViewById(R.id.toolbar_chat);
        toolbar.setLogo(R.drawable.ic_forum_white_24dp);
        TextView toolbarTitle = view.findViewById(R.id.toolbar_title);
        toolbarTitle.setText("Chat");
        // Starts disabled because the input is empty; the watcher below enables it only for text
        // with at least one non-blank character.
        fab.setEnabled(false);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace-only text keeps the button off, but the text that is sent is not
                // trimmed.
                fab.setEnabled(!s.toString().trim().isEmpty());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        fab.setOnClickListener(view1 -> {
            // push() creates a new time-ordered key, which is what orderByKey in fetch relies on
            // to list messages in sending order.
            FirebaseDatabase.getInstance().getReference("chats").push().setValue(new ChatMessage(editText.getText().toString(), FirebaseAuth.getInstance().getCurrentUser().getDisplayName()));
            // Clearing the input fires the watcher, which disables the button again.
            editText.setText("");
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        // Stacking from the end puts the newest of the loaded messages at the bottom and opens the
        // list there.
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);

        fetch();

        return view;
    }

    private void fetch() {

        // limitToLast on a key ordering keeps the 50 most recently pushed messages; as new ones
        // arrive, the oldest drop out of the window.
        Query query = FirebaseDatabase.getInstance().getReference().child("chats").orderByKey().limitToLast(50);

        // Messages are built explicitly from the snapshot's child values
        FirebaseRecyclerOptions<ChatMessage> options = new FirebaseRecyclerOptions.Builder<ChatMessage>()
                .setQuery(query, snapshot -> new ChatMessage(Objects.toString(snapshot.child("messageText").getValue(), "")
                        , Objects.toString(snapshot.child("messageUser").getValue(), ""), Objects.toString(snapshot.child("messageTime").getValue(), "0") ))
                .build();

        // Rows receive the parsed messages from the options above, where a missing text or user
        // field becomes an empty string and a missing time becomes "0".
        adapter = new FirebaseRecyclerAdapter<ChatMessage, ViewHolder>(options) {
            @NonNull
            @Override
            public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.message, parent, false);

                return new ViewHolder(view);
            }

            @Override
            protected void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull ChatMessage model) {

                holder.setUserName(model.getMessageUser());
                holder.setUserMessage(model.getMessageText());
                holder.setMessageTime(model.getMessageTime());

            }

            @Override
            public void onDataChanged() {
                // Runs after the adapter has applied a batch of updates, so the placeholder stays
                // only until the data first arrives.
                recyclerView.hideShimmerAdapter();
            }
        };

        recyclerView.setAdapter(adapter);

    }

    @Override
    public void onStart() {
        super.onStart();
        // The shimmer goes up before listening starts so it covers the list until onDataChanged
        // hides it.
        recyclerView.showShimmerAdapter();
        // Paired with stopListening in onStop, so the adapter holds the live query only while the
        // fragment is started.
        adapter.startListening();
        Log.v(TAG, "On start called adapter starts listening");
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout root;
        public TextView userName, userMessage, messageTime;

        public ViewHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.list_root);
            userName = itemView.findViewById(R.id.message_user);
            userMessage =  itemView.findViewById(R.id.message_text);
            messageTime = itemView.findViewById(R.id.message_time);
        }

        public void setUserName(String name) {
            userName.setText(name);
        }

        public void setUserMessage(String message) {
            userMessage.setText(message);
        }

        /**
         * Formats epoch millis at the fixed GMT+05:30 offset with a 12-hour clock and AM/PM marker
         * after a d-M-yy date, so 13:05 at that offset shows as 01:05:00 PM.
         */
        public void setMessageTime(long timeInMillis){

            Date date = new Date(timeInMillis);
            SimpleDateFormat sdf = new SimpleDateFormat("d-M-yy hh:mm:ss a", Locale.getDefault());
            sdf.setTimeZone(TimeZone.getTimeZone("GMT+05:30"));
            String dateString = sdf.format(date);
            messageTime.setText(dateString);

        }
    }

    @Override
    public void onStop() {
        super.onStop();
        adapter.stopListening();
        Log.v(TAG, "On stop called adapter stops listening");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.v(TAG, "On resume called adapter starts listening");
    }

    @Override
    public void onPause() {
        Log.v(TAG, "On pause called adapter stops listening");
        // Hides the placeholder on the way out; a later onStart shows it again before new data
        // arrives.
        recyclerView.hideShimmerAdapter();
        super.onPause();
    }

}
