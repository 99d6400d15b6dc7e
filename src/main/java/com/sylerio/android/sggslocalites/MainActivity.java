/*
 * Adds Calendar (id 0) and Chat (id 1) to the bottom bar in code. Each selection replaces the
 * container with a new fragment: chat for id 1 and calendar for any other id.
 */
package com.sylerio.android.sggslocalites;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        BottomNavigationView navigation = findViewById(R.id.navigation);
        navigation.getMenu().add(0, 0, 0, "Calendar");
        navigation.getMenu().add(0, 1, 1, "Chat");
        navigation.setOnNavigationItemSelectedListener(item -> {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, item.getItemId() == 1 ? new ChatFragment() : new CalendarFragment()).commit();
            return true;
        });
        // Only a fresh start selects the calendar and so fires the listener; a recreated activity
        // keeps the fragment it restored.
        if (savedInstanceState == null)
            navigation.setSelectedItemId(0);
    }
}
