/*
 * Reads an HTTP response body as text, parses it as JSON and passes its integer "timestamp" field
 * to the callback. Read or parse failures, including a missing field, are printed, and the
 * callback is not invoked.
 */
package app.network.rx;

import io.reactivex.functions.Consumer;

import java.io.IOException;

import kotlin.jvm.functions.Function1;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public final class TimestampConsumer<T> implements Consumer<ResponseBody> {
  public final Function1 onTimestamp;

  @Override // io.reactivex.functions.Consumer
  public void accept(ResponseBody body) {
    try {
      this.onTimestamp.invoke(new JSONObject(body.string()).getInt("timestamp"));
    } catch (IOException e) {
      e.printStackTrace();
    } catch (JSONException e2) {
      e2.printStackTrace();
    }
  }

  public TimestampConsumer(Function1 function1) {
    this.onTimestamp = function1;
  }
}
