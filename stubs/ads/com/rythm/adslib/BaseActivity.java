// Stand-in for the maker's ads library (com.rythm.adslib), which no registry serves: the base of
// every screen, a plain AppCompatActivity.
package com.rythm.adslib;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
}
