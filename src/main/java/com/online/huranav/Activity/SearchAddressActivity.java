/*
 * A screen where the user types an address and picks from a result list, returning a flag to its
 * caller on exit. onCreate binds the views and shows the list through an AddressAdapter built over
 * the addresses list. It hands text changes of the search box to SearchAddressWatcher and those of
 * tvHandler to FinishWatcher, each given this activity. finish always sets RESULT_OK with an
 * ExitParent extra: No after a back press, Yes otherwise.
 */
package com.online.huranav.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.FinishWatcher;
import app.listeners.SearchAddressWatcher;

import app.map.RouteService;

import app.service.AddressAdapter;

import com.huranav.vpersian.R;
import com.wang.avi.AVLoadingIndicatorView;

import app.model.SearchResult;

import locale.LocaleHelper;

import java.util.ArrayList;

public class SearchAddressActivity extends AppCompatActivity
{
    public TextView tvHandler;
    public TextView tvTitles;
    public EditText txtSearch;
    public RecyclerView rvAddresses;
    public AVLoadingIndicatorView searchProgress;
    public AddressAdapter addressAdapter;
    public ArrayList<SearchResult> addresses;
    public final RouteService routeService;
    /**
     * Read in finish. It starts as Yes, and only onBackPressed sets it to No among the methods
     * here; being public, other classes can also change it.
     */
    public String exitParent;

    public SearchAddressActivity()
    {
        this.addresses = new ArrayList<>();
        this.routeService = new RouteService();
        this.exitParent = "Yes";
    }
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_address);
        tvHandler = findViewById(R.id.tvHandler);
        tvTitles = findViewById(R.id.tvTitles);
        txtSearch = findViewById(R.id.txtSearch);
        rvAddresses = findViewById(R.id.rvAddresses);
        searchProgress = findViewById(R.id.searchProgress);

        // The progress indicator starts hidden; no method in this class shows it again.
        searchProgress.setVisibility(View.GONE);
        tvTitles.setText("جستجو...");

        // The adapter is given the list created in the constructor together with this activity.
        addressAdapter = new AddressAdapter(addresses, this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rvAddresses.setLayoutManager(manager);
        rvAddresses.setAdapter(addressAdapter);
        txtSearch.addTextChangedListener(new SearchAddressWatcher(this));
        tvHandler.addTextChangedListener(new FinishWatcher(this));
    }

    @Override
    public final void attachBaseContext(Context newBase)
    {
        super.attachBaseContext(LocaleHelper.applyLocale(newBase));
    }
    @Override
    public final void onBackPressed()
    {
        // Set before finish() so finish can report it.
        exitParent = "No";
        finish();
    }

    @Override
    public final void finish()
    {
        final Intent intent = new Intent();
        if (exitParent.equals("No"))
        {
            intent.putExtra("ExitParent", "No");
        }
        else
        {
            intent.putExtra("ExitParent", "Yes");
        }
        setResult(Activity.RESULT_OK, intent);
        // Every exit reports RESULT_OK, so a caller must read ExitParent, not the result code, to
        // tell a back press from any other finish.
        super.finish();
    }
}
