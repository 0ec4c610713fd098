/*
 * WebView chrome client that ignores page progress updates and claims every file-chooser request
 * without opening a chooser.
 */
package app.audit;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.welritec.yuanyi.activity.MatchProActivity;

public class MatchProWebChromeClient extends WebChromeClient {
  public MatchProWebChromeClient(MatchProActivity activity){
     super();
  }
  @Override
  public void onProgressChanged(WebView view, int newProgress){

  }
  @Override
  public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams){
     // Returning true tells WebView this client has taken over the request and its
     // filePathCallback.
     return true;
  }
}
