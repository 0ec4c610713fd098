/*
 * Handles the answer to the product URL request for SecondFragment. A url is passed to the
 * fragment's handler as message 1. Every failure is shown as a toast posted to that handler,
 * because answers arrive on the HTTP thread.
 */
package app.listeners;

import android.os.Message;
import android.widget.Toast;

import app.core.ResultCallback;
import com.welritec.yuanyi.bean.ProUrlBean;
import com.welritec.yuanyi.view.SecondFragment;

public class ProductUrlCallback implements ResultCallback {
    public final SecondFragment fragment;

    public ProductUrlCallback(SecondFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * A url goes to the fragment's handler as what 1; a missing url shows the server's msg.
     */
    @Override
    public void onSuccess(Object obj) {
        // The loading indicator is dismissed first on every path.
        fragment.dismissLoading();
        ProUrlBean bean = (ProUrlBean) obj;
        // A null bean or a null data part is treated like a failed request.
        if (bean == null || bean.getData() == null) {
            toast("获取商品url失败");
        } else if (bean.getData().getUrl() != null) {
            Message m = new Message();
            m.what = 1;
            m.obj = bean.getData().getUrl();
            fragment.handler.sendMessage(m);
        } else {
            toast(bean.getData().getMsg());
        }
    }

    @Override
    public void onError(String msg) {
        fragment.dismissLoading();
        // The passed msg is ignored; the toast always shows the fixed failure text.
        toast("获取商品url失败");
    }

    /** Posted to the main-looper handler, as the callback runs on the HTTP thread. */
    public void toast(final String text) {
        fragment.handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(fragment.getActivity(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
