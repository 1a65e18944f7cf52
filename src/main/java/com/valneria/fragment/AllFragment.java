package com.valneria.fragment;

import android.support.v4.app.Fragment;

/**
 * Empty page. MyorderActivity.data() builds four of these, but never shows them.
 */
public class AllFragment extends Fragment {
}
