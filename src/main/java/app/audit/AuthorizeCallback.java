/*
 * Result callback that stores a successful result on the activity as its MatchBean, then posts an
 * empty form to the channel match authorize endpoint under AppConfig.baseUrl. The Authorization
 * header is built from a bearer prefix and the stored access_token preference. The follow-up
 * request's own callback does nothing with its result, and errors from either step are dropped.
 */
package app.audit;

import app.core.AppConfig;
import app.core.HttpCallback;
import app.core.ResultCallback;

import com.welritec.yuanyi.activity.AuditActivity;
import com.welritec.yuanyi.bean.MatchBean;
import com.welritec.yuanyi.util.HttpUtils;

import common.text.StringAppender;

import java.util.Objects;

import okhttp3.FormBody;
import okhttp3.Request;

public class AuthorizeCallback implements ResultCallback {
  public final AuditActivity activity;
  public AuthorizeCallback(AuditActivity activity){
     super();
     this.activity = activity;
  }
  @Override
  public void onError(String msg){

  }
  @Override
  public void onSuccess(Object result){
     // The cast expects a MatchBean; any other non-null type throws ClassCastException before the
     // request is sent.
     this.activity.matchBean = ((MatchBean)result);
     HttpUtils utils = HttpUtils.getInstance();
     ResultCallback callback = new ResultCallback() {
    @Override
    public void onError(String msg){

    }
    @Override
    public void onSuccess(Object result){

    }
};
     Objects.requireNonNull(utils);
     // An empty form body makes this a POST with no fields.
     FormBody body = new FormBody.Builder().build();
     Request.Builder builder = new Request.Builder();
     // The builder starts with the "Bearer " prefix so the value read from utils.store under
     // access_token, with an empty default, is appended after it.
     StringBuilder bearerBuilder = new StringBuilder("Bearer ");
     Request request = builder.addHeader("Authorization", StringAppender.appendPreference(utils.store, "access_token", "", bearerBuilder)).url(AppConfig.baseUrl + "/api/channel/match/authorize").post(body).build();
     // enqueue returns at once; the response reaches the inner callback through HttpCallback.
     utils.httpClient.newCall(request).enqueue(new HttpCallback(utils, callback));
  }
}
