/*
 * Country picker that returns the chosen country's ISO key, dialing code and name through the
 * activity result. CountryLoadTask receives the adapter and allCountries, and the adapter is built
 * over displayedCountries. Typing in the search field either restores the full list or, through
 * filterCountries, rebuilds displayedCountries as a sorted, grouped subset. Both paths recount the
 * adapter's section-size array. The alphabet bar shows a section hint while it is held. A nonzero
 * "extra_from" is required, and source 7 adds reporting and targets its result intent at
 * CallOutKeyboardActivity.
 */
package com.yy.iheima.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcm.infoc.report.MccConfirmReport;
import com.yy.iheima.BaseActivity;
import com.yy.iheima.contact.CallOutKeyboardActivity;
import com.yy.iheima.prefs.AppPrefs;
import com.yy.iheima.util.ContactItem2;
import com.yy.iheima.util.CountryUtil;
import com.yy.iheima.widget.AlphabetBar;
import com.yy.iheima.widget.topbar.DefaultRightTopBar;
import com.yy.sdk.cmcm.error.DeviceInfo;

import java.util.ArrayList;
import java.util.List;
import com.yy.iheima.R;

public class CountrySelectionActivity extends BaseActivity {
    private EditText searchInput;
    private ImageView clearSearchButton;
    /**
     * Starts as the country preselected from "extra_country_iso" and is replaced by the tapped
     * row's country.
     */
    private ContactItem2 selectedCountry;
    /**
     * Read from "extra_from". A value of 0 closes the screen, and 7 enables the call-out keyboard
     * behaviour.
     */
    private int fromSource;
    private InputMethodManager inputMethodManager;
    private YYCountryListView countryListView;
    private TextView sectionHintView;
    private CountryCodeAdapter adapter;
    /**
     * The adapter is constructed over this list, and filterCountries replaces its contents in
     * place. The empty-search path goes through adapter.clear and add instead.
     */
    private List<CountryItem> displayedCountries = new ArrayList<>();
    /**
     * The complete set handed to CountryLoadTask, including header and current-region rows. Search
     * always filters from here and never from the displayed subset.
     */
    private List<CountryItem> allCountries = new ArrayList<>();
    private DefaultRightTopBar topBar;
    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @SuppressLint("DefaultLocale")
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String text = s.toString().trim();
            if (text == null || text.equalsIgnoreCase("")) {
                clearSearchButton.setVisibility(View.GONE);
                adapter.clear();
                // ArrayAdapter-style addAll exists from Honeycomb on. Older versions add the rows
                // one at a time.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    adapter.addAll(allCountries);
                } else {
                    for (CountryItem item : allCountries) {
                        adapter.add(item);
                    }
                }
                // The adapter's section-size array is changed in place. It is zeroed, then every
                // row, headers included, is counted under the section of its label or country
                // name, except current-region rows (their header included), which count under
                // section 0. getSectionIndex must stay within the array.
                int[] sectionSize = adapter.getSectionSizes();
                for (int i = 0; i < sectionSize.length; i++) {
                    sectionSize[i] = 0;
                }
                for (CountryItem item : allCountries) {
                    if (item.isCurrent) {
                        sectionSize[0]++;
                    } else if (item.isHeader) {
                        sectionSize[adapter.getSectionIndex(item.label)]++;
                    } else {
                        ContactItem2 country = item.country;
                        sectionSize[adapter.getSectionIndex(country.name)]++;
                    }
                }
            } else {
                // Any non-blank text filters the list. For example, "+44" becomes a search for
                // "44".
                clearSearchButton.setVisibility(View.VISIBLE);
                filterCountries(text);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_selection);

        // A missing extra gives 0. finish() does not end onCreate, so the views below are still
        // set up before the screen closes.
        fromSource = getIntent().getIntExtra("extra_from", 0);
        if (fromSource == 0) {
            finish();
        }

        topBar = (DefaultRightTopBar) findViewById(R.id.default_top_bar_layout);
        topBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only source 7 reports the back tap, with code 5. simType stays 1 when
                // DeviceInfo's value is missing or not a number.
                if (fromSource == 7) {
                    int simType = 1;
                    try {
                        simType = Integer.valueOf(DeviceInfo.getSimType(CountrySelectionActivity.this));
                    } catch (Exception e) {
                        // error leads simType default value, no need to care
                    }

                    // report clicking return button
                    MccConfirmReport.report((byte) 5, simType);
                }

                finish();
            }
        });
        // The title depends on whether a country has been saved before.
        if (AppPrefs.isCountryNotSet(this)) {
            topBar.setTitle(getString(R.string.xiaohao_select_country));
        } else {
            topBar.setTitle(getString(R.string.xiaohao_change_other_country));
        }

        initSearchInput();

        countryListView = (YYCountryListView) findViewById(R.id.country_list);
        // Returning false hides the keyboard without consuming the touch, so scrolling and item
        // clicks still work.
        countryListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                hideSearchKeyboard();
                return false;
            }
        });

        // Passes 0 as the layout resource because the row layout is set separately through
        // setItemLayout.
        adapter = new CountryCodeAdapter(this, 0, displayedCountries);
        adapter.setItemLayout(R.layout.country_list_item);

        // An absent or unknown ISO leaves selectedCountry null, so nothing is marked as selected.
        String iso = getIntent().getStringExtra("extra_country_iso");
        if (!TextUtils.isEmpty(iso)) {
            selectedCountry = CountryUtil.findCountryByCode(this, iso);
        }
        if (selectedCountry != null) {
            adapter.setSelectedValue(selectedCountry);
        }
        countryListView.setAdapter(adapter);

        countryListView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows without a country, such as headers, are ignored and the screen stays open.
                CountryItem selectedItem = (CountryItem) parent.getAdapter().getItem(position);
                if (selectedItem == null || selectedItem.country == null) {
                    return;
                }
                // The tapped row is stored as a recent choice before the result is set.
                RecentCountryStore.saveRecent(selectedItem);
                selectedCountry = selectedItem.country;

                if (selectedCountry != null) {
                    Intent intent = new Intent();
                    // For source 7 the result intent also names CallOutKeyboardActivity as its
                    // component. Other sources get a plain intent carrying the same three extras.
                    if (fromSource == 7) {
                        intent.setClass(CountrySelectionActivity.this,
                                CallOutKeyboardActivity.class);
                    }
                    intent.putExtra("extra_country_iso",
                            selectedCountry.key);
                    intent.putExtra("extra_country_code",
                            selectedCountry.phone);
                    intent.putExtra("extra_country_name",
                            selectedCountry.name);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

        countryListView.setAlphabetVisibility(View.VISIBLE);
        sectionHintView = (TextView) findViewById(R.id.section_display);
        countryListView.getAlphabetBar()
                .setOnSectionChangedListener(new AlphabetBar.SectionListener() {
                    @Override
                    public void onSectionSelected(int sectionIndex) {
                        // Sections with an empty title hide the hint instead of showing a blank
                        // bubble.
                        String title = adapter.getSectionTitle(sectionIndex);
                        if (TextUtils.isEmpty(title)) {
                            sectionHintView.setVisibility(View.GONE);
                        } else {
                            sectionHintView.setVisibility(View.VISIBLE);
                            sectionHintView.setText(title);
                        }
                    }

                    @Override
                    public void onSectionReleased() {
                        sectionHintView.setVisibility(View.GONE);
                    }
                });

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        CountryLoadTask countryTask = new CountryLoadTask(this, adapter, allCountries);
        // Loading runs asynchronously, so allCountries stays empty and searches find nothing until
        // the task fills it.
        countryTask.execute2(new Boolean[]{false});
    }

    /**
     * The keyboard is hidden using the search field's window token with no flags, whichever view
     * is focused.
     */
    public void hideSearchKeyboard() {
        // Relies on searchInput having been set by initSearchInput, which onCreate calls before the
        // list gets this touch listener.
        inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
    }

    private void initSearchInput() {
        searchInput = (EditText) findViewById(R.id.country_dialing_prefix_search);
        searchInput.addTextChangedListener(searchWatcher);
        clearSearchButton = (ImageView) findViewById(R.id.country_clear_search_filter);
        clearSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchInput.setText("");
            }
        });
    }

    /**
     * Adds nothing beyond the base class behaviour.
     */
    @Override
    public void initAfterServiceBound() {
        super.initAfterServiceBound();
    }

    @SuppressLint("DefaultLocale")
    private void filterCountries(String countryPrefix) {
        if (!TextUtils.isEmpty(countryPrefix)) {
            countryPrefix = countryPrefix.toUpperCase();
            ArrayList<ContactItem2> countries = new ArrayList<>();

            for (CountryItem option : allCountries) {
                if (option.isHeader || option.isCurrent) {
                    continue;
                }

                ContactItem2 country = option.country;

                // For a lone "+", the name null check keeps rows without a name out of the
                // results.
                if (countryPrefix.equals("+") && country.name != null) {
                    countries.add(country);
                    continue;
                }
                // The else-if adds each country at most once per pass, even when both its name and
                // its phone match.
                if (country.name != null &&
                        country.name.toUpperCase().contains(countryPrefix.replace("+", ""))) {
                    countries.add(country);
                } else if (country.phone != null &&
                        country.phone.toUpperCase().contains(countryPrefix.replace("+", ""))) {
                    countries.add(country);
                }
            }

            ArrayList<CountryItem> filteredCountries = new ArrayList<>();
            // buildCountryList turns the matched countries back into rows with its flag set to
            // false, and sortAndGroup writes the sorted, sectioned result into filteredCountries.
            CountryLoadTask.sortAndGroup(
                    CountryLoadTask.buildCountryList(this, countries, false),
                    filteredCountries);
            // Unlike the empty-search path, section 0 gets no current-region count here: each
            // header counts under its label and each country under its name.
            int[] sectionSize = adapter.getSectionSizes();
            for (int i = 0; i < sectionSize.length; i++) {
                sectionSize[i] = 0;
            }
            for (CountryItem item : filteredCountries) {
                if (item.isHeader) {
                    sectionSize[adapter.getSectionIndex(item.label)]++;
                } else {
                    ContactItem2 country = item.country;
                    sectionSize[adapter.getSectionIndex(country.name)]++;
                }
            }
            // The contents are replaced rather than the reference, because the adapter keeps the
            // list it was constructed with.
            displayedCountries.clear();
            displayedCountries.addAll(filteredCountries);
            adapter.notifyDataSetChanged();
        }
    }
}
