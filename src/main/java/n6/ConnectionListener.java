package n6;

import okhttp3.Call;

public interface ConnectionListener {
    void onCancel(Call client);
}
