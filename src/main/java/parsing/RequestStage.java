/*
 * Callback that receives an OkHttp Call through onStart.
 */
package parsing;

import okhttp3.Call;

public interface RequestStage {
    void onStart(Call call);
}
