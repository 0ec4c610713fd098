package com.welritec.yuanyi.view;

/**
 * The same main screen as MainActivity, started for users routed past the face check; only the
 * routing that opens it differs.
 */
public class NoFaceMainActivity extends MainActivity {
}
