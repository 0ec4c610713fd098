package app.listeners;

import android.text.TextUtils;
import android.view.View;

import app.core.AppConfig;
import com.welritec.yuanyi.util.OneLoginUtils;
import com.welritec.yuanyi.view.MineFragment;

public class MineLoginClickListener implements View.OnClickListener {
    public final MineFragment fragment;

    public MineLoginClickListener(MineFragment a) {
        fragment = a;
    }

    /**
     * Does nothing while accessToken is null or empty.
     */
    @Override
    public void onClick(View view) {
        if (!TextUtils.isEmpty(fragment.accessToken)) {
            // This is an exact float compare. At scale 2.0 the D1 path wins even when
            // oneLoginEnabled is set.
            if (AppConfig.scale == 2.0f) {
                d.b.a.o.D1(fragment.f());
            } else if (AppConfig.oneLoginEnabled) {
                // Each click builds a new OneLoginUtils and replaces the previous one.
                fragment.oneLoginUtils = new OneLoginUtils(fragment.f(), fragment.loginCallback);
                fragment.oneLoginUtils.requestToken();
            } else {
                d.b.a.o.D1(fragment.f());
            }
        }
    }
}
