/*
 * Lists the points of a route in a RecyclerView. The route comes from the JSON array string given
 * to the constructor. Each element's "lat" and "lng" become a RoutePoint with a label based on its
 * index: the first is the origin. A parse failure is only logged, so any points read before it
 * stay listed. The cancel button or the back key closes the dialog.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huranav.vpersian.R;
import com.manojbhadane.QButton;

import app.service.DirectionAdapter;
import app.model.RoutePoint;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RouteDialog extends Dialog {

    public Context context;
    public QButton cancelButton;
    public RecyclerView routeList;
    public DirectionAdapter adapter;
    public String routeJson;
    public ArrayList<RoutePoint> points = new ArrayList<>();

    public RouteDialog(Context context, String routeJson) {
        super(context);
        this.context = context;
        this.routeJson = routeJson;
    }

    @Override
    public final void onBackPressed() {
        dismiss();
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_direction);

        routeList = findViewById(R.id.rvDirections);
        cancelButton = findViewById(R.id.btnNO);

        // The list is emptied so that running onCreate again rebuilds it from routeJson rather
        // than appending duplicates.
        points.clear();
        // The adapter shares this same list object, so the points added below appear once the
        // adapter is notified.
        adapter = new DirectionAdapter(points, context);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        routeList.setLayoutManager(layoutManager);
        routeList.setAdapter(adapter);

        try {
            JSONArray jsonArray = new JSONArray(routeJson);
            // Labels: three points give the origin label, " مقصد 1" and " مقصد 2". Two points give
            // the origin label and " مقصد " with no number. A single point gives only the origin.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject point = jsonArray.getJSONObject(i);
                String lat = point.getString("lat");
                String lng = point.getString("lng");
                if (i == 0)
                    points.add(new RoutePoint(lat, lng, "مبداء"));
                else if (jsonArray.length() > 2)
                    points.add(new RoutePoint(lat, lng, " مقصد " + i));
                else
                    points.add(new RoutePoint(lat, lng, " مقصد "));
                // The adapter is notified after each point, so every point added before a parse
                // failure is already shown.
                adapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            // A missing "lat" or "lng" key, or a non-object element, ends the loop here. The rest
            // of the route is dropped.
            e.printStackTrace();
        }

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RouteDialog.this.dismiss();
            }
        });
    }
}
