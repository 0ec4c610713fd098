/*
 * Two static shortcuts: one starts the login activity from the given context, the other begins a
 * Glide load of a URL that the caller completes, for example with into().
 */
package common.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.welritec.yuanyi.view.LoginActivity;

public class AccountNavigator {

    /** Opens the login screen. */
    public static void openLogin(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    /** Glide's request for the image at url; the caller puts it into a view. */
    public static RequestBuilder<Drawable> loadImage(Context context, String url) {
        return Glide.with(context).load(url);
    }
}
