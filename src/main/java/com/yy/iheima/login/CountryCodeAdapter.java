/*
 * Backs a country picker list by drawing header rows and country rows from CountryItem entries,
 * and gives a fast-scroll index for jumping between letter sections. Headers and countries are two
 * view types, so a recycled view only comes back to a row of the same kind. Section lookup maps
 * text to an index in SECTION_LETTERS by its first letter, converting non-letter text to pinyin
 * first. The start position of each section is derived from the counts held in sectionSizes.
 */
package com.yy.iheima.login;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.cmcm.country.RegionResolver;
import com.yy.iheima.R;
import com.yy.iheima.prefs.AppPrefs;
import com.yy.iheima.util.ContactItem2;
import com.yy.iheima.util.PinyinUtils;
import com.yy.iheima.util.StringUtil;

import java.util.List;

public class CountryCodeAdapter extends ArrayAdapter<CountryItem> implements SectionIndexer {

    /**
     * Index 0 holds the escaped symbol and indices 1 to 26 hold A to Z, so a letter's index is its
     * offset from 'A' plus one. The array is public, static and not final, and getSections hands
     * out the array itself.
     */
    public static String[] SECTION_LETTERS = new String[] { //
    "\u24e1", "A", "B", "C", "D", "E", "F", "G", //
        "H", "I", "J", "K", "L", "M", "N", "O", //
        "P", "Q", "R", "S", "T", "U", "V", "W", //
        "X", "Y", "Z" //
    };

    /**
     * getView inflates this layout for country rows instead of the resource given to the
     * constructor, so it must contain the two TextViews that getView looks up by id.
     */
    private int itemLayout = android.R.layout.simple_list_item_1;
    /**
     * Compared with each row's country to set the check mark when the row view is a
     * CheckedTextView; while it is null, no row is checked.
     */
    private Object selectedValue;
    /**
     * Holds one count per section, read by getPositionForSection. getSectionSizes returns this
     * array itself, so writes through that reference change the positions it computes.
     */
    private int[] sectionSizes = new int[SECTION_LETTERS.length];

    public CountryCodeAdapter(Context context, int resource, List<CountryItem> list) {
        super(context, resource, list);
    }

    public void setItemLayout(int layout) {
        itemLayout = layout;
    }

    public void setSelectedValue(Object value) {
        selectedValue = value;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CountryItem item = getItem(position);
        View view = convertView;
        // getItemViewType separates headers from countries, so a non-null convertView here was
        // built from the header layout and already has the label view.
        if (item.isHeader) {
            if (view == null) {
                view = View.inflate(getContext(), R.layout.contact_selection_header, null);
            }
            TextView labelView = (TextView) view.findViewById(R.id.label);
            labelView.setText(item.label);
        } else {
            if (view == null) {
                view = View.inflate(getContext(), itemLayout, null);
            }
            ContactItem2 country = item.country;
            TextView nameTv = (TextView) view.findViewById(R.id.latest_login_phone_textview);
            TextView phoneTv = (TextView) view.findViewById(R.id.latest_login_wechat_textview);
            nameTv.setText(country.name);
            if (AppPrefs.isShowDialingCode(getContext())) {
                phoneTv.setText("(+" + country.phone + ")");
            }
            // The flag is loaded for every country row and set left of the name in every branch
            // below; the branches differ only in text colours.
            Bitmap countryFlg = RegionResolver.getInstance().loadFlag(country.key);
            BitmapDrawable dr = new BitmapDrawable(getContext().getResources(), countryFlg);
            String lastRegion = AppPrefs.getLastSelectCountryRegion(getContext());
            // A current row at position 1 keeps the normal colours only when a different
            // last-selected region is stored. With lastRegion empty, or equal to this key, it gets
            // the tips colour.
            if (position == 1 && item.isCurrent) {
                if (!TextUtils.equals(country.key, lastRegion) && !TextUtils.isEmpty(lastRegion)) {
                    nameTv.setTextColor(getContext().getResources().getColor(R.color.black));
                    phoneTv.setTextColor(getContext().getResources().getColor(2131558456));
                    nameTv.setCompoundDrawablesWithIntrinsicBounds(dr, null, null, null);
                } else {
                    phoneTv.setTextColor(getContext().getResources().getColor(R.color.nocircle_tips_color));
                    nameTv.setTextColor(getContext().getResources().getColor(R.color.nocircle_tips_color));
                    nameTv.setCompoundDrawablesWithIntrinsicBounds(dr, null, null, null);
                }
            } else {
                // Every other row is highlighted only when it is marked current and its key equals
                // the last-selected region; all remaining rows get black and the normal phone
                // colour.
                if (TextUtils.equals(country.key, lastRegion) && item.isCurrent) {
                    phoneTv.setTextColor(getContext().getResources().getColor(R.color.nocircle_tips_color));
                    nameTv.setTextColor(getContext().getResources().getColor(R.color.nocircle_tips_color));
                    nameTv.setCompoundDrawablesWithIntrinsicBounds(dr, null, null, null);
                } else {
                    nameTv.setTextColor(getContext().getResources().getColor(R.color.black));
                    phoneTv.setTextColor(getContext().getResources().getColor(2131558456));
                    nameTv.setCompoundDrawablesWithIntrinsicBounds(dr, null, null, null);
                }
            }
            if (view instanceof CheckedTextView) {
                ((CheckedTextView) view).setChecked(selectedValue != null && item.country.equals(selectedValue));
            }
        }
        return view;
    }

    @Override
    public int getItemViewType(int position) {
        CountryItem item = getItem(position);
        // Returns 1 for headers and 0 for countries; both values must stay below getViewTypeCount.
        return item.isHeader ? 1 : 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public boolean isEnabled(int position) {
        CountryItem item = getItem(position);
        // Header rows cannot be clicked or selected.
        return !item.isHeader;
    }

    @Override
    public int getPositionForSection(int section) {
        // Section 0 and negative sections map to the top, and a section past the array maps to
        // getCount(). Otherwise the counts of all earlier sections are summed and one is added:
        // with sizes starting 0, 4, 6, section 2 gives 0 + 4 + 1 = 5.
        int pos = 0;
        if (section > 0) {
            if (section >= SECTION_LETTERS.length) {
                pos = getCount();
            } else {
                for (int i = 0; i < section; i++) {
                    pos += sectionSizes[i];
                }
                pos += 1;
            }
        }
        return pos;
    }

    @Override
    public int getSectionForPosition(int position) {
        int section;
        // A position past the end falls into the last section. A header is classified by its label
        // and a country by the pinyin of its name.
        if (position >= getCount()) {
            section = SECTION_LETTERS.length - 1;
        } else {
            String text;
            CountryItem item = getItem(position);
            if (item.isHeader) {
                text = item.label;
            } else {
                text = PinyinUtils.toPinyin(getContext(), item.country.name);
            }
            section = getSectionIndex(text);
        }
        return section;
    }

    @Override
    public Object[] getSections() {
        return SECTION_LETTERS;
    }

    public int getSectionIndex(String text) {
        // Blank text yields 0. Text that counts as starting with a letter uses its first char:
        // "China" gives 'C' - 'A' + 1 = 3, which is "C". Otherwise the pinyin is tried, and the
        // last section is used if that still fails. Results at or below zero become 0, and results
        // past the end, such as 35 for a first char 'c', are clamped to 26.
        int index = 0;
        if (!StringUtil.isBlank(text)) {
            int sectionIndex;
            if (StringUtil.startsWithLetter(text)) {
                sectionIndex = text.charAt(0) - 'A' + 1;
            } else {
                String pinyin = PinyinUtils.toPinyin(getContext(), text);
                if (StringUtil.startsWithLetter(pinyin)) {
                    sectionIndex = pinyin.charAt(0) - 'A' + 1;
                } else {
                    sectionIndex = SECTION_LETTERS.length - 1;
                }
            }
            if (sectionIndex > 0) {
                if (sectionIndex >= SECTION_LETTERS.length) {
                    sectionIndex = SECTION_LETTERS.length - 1;
                }
                index = sectionIndex;
            }
        }
        return index;
    }

    public String getSectionTitle(int index) {
        // An out-of-range index returns null instead of throwing.
        if (index < 0 || index >= SECTION_LETTERS.length) {
            return null;
        } else {
            return SECTION_LETTERS[index];
        }
    }

    public int[] getSectionSizes() {
        return sectionSizes;
    }
}
