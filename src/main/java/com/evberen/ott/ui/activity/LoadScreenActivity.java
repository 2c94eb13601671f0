/*
 * Declares an empty FragmentActivity subclass with no members or behaviour of its own.
 */
package com.evberen.ott.ui.activity;

import androidx.fragment.app.FragmentActivity;

public class LoadScreenActivity extends FragmentActivity {
}
