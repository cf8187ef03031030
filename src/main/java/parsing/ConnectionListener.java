/*
 * Callback that receives an OkHttp Call through onCancel.
 */
package parsing;

import okhttp3.Call;

public interface ConnectionListener {
    void onCancel(Call call);
}
